/*
 * Samples four pixels of the back buffer at the table and then hides the canvas behind a Form.
 * While it is hidden, the test paints the buffer black, then shows the canvas again. The same
 * colours are expected back, so the table must be drawn again in full.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HideShowTest {
    /**
     * Points as x, y on the 240 by 320 screen, which the sample and check loops both read.
     */
    static final int[][] SPOTS = { { 170, 220 }, { 20, 300 }, { 25, 220 }, { 5, 5 } };

    /** Job 11: after the MIDlet is hidden and shown again the whole table is drawn again. */
    @Test
    public void theTableIsDrawnAgainAfterItWasHidden() {
        Game.toTable();
        Game.waitForTurnOrResult();
        Game.pause(300);
        int[] before = new int[SPOTS.length];
        for (int i = 0; i < SPOTS.length; i++) {
            before[i] = Game.pixel(SPOTS[i][0], SPOTS[i][1]);
        }
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(new Form("hidden"));
        Game.pause(200);
        // The clip is reset first, so the fill covers the whole buffer whatever clip the game's
        // drawing left.
        GameCanvas.screenGraphics.setClip(0, 0, 240, 320);
        GameCanvas.screenGraphics.setColor(0);
        GameCanvas.screenGraphics.fillRect(0, 0, 240, 320);
        display.setCurrent(GameCanvas.instance);
        // Gives the frame loop several frames to draw the table again into the blacked-out buffer.
        Game.pause(500);
        for (int i = 0; i < SPOTS.length; i++) {
            assertEquals("at " + SPOTS[i][0] + ", " + SPOTS[i][1], before[i], Game.pixel(SPOTS[i][0], SPOTS[i][1]));
        }
    }
}

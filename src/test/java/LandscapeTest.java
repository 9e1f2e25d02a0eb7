/*
 * Starts the emulator with a resizable 320 by 240 device so the canvas is wider than tall. The
 * game is expected to show only its message and to stay in state 0, step 0. A touch ends it,
 * leaving state -1 and the MIDlet gone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class LandscapeTest {
    /** Job 10: on a screen wider than tall only the message runs, and a touch ends the game. */
    @Test
    public void landscapeShowsTheMessageAndATouchEnds() {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "320",
                "240", "KingOfPokerMIDlet" });
        Game.waitFor("the message", () -> GameCanvas.instance != null && ((GameScreen) GameCanvas.instance).landscapeWarning);
        assertTrue(GameCanvas.instance.getWidth() > GameCanvas.instance.getHeight());
        // Four seconds pass with no input, to show that the message does not move the game on by
        // itself.
        Game.pause(4000);
        assertEquals(0, GameCanvas.currentState);
        assertEquals(0, GameScreen.stateStep);
        // A released touch counts as any key, which is what ends the game here.
        Game.touch(160, 120);
        Game.waitFor("the MIDlet to be destroyed",
                () -> !(MIDletBridge.getCurrentMIDlet() instanceof KingOfPokerMIDlet));
        assertEquals(-1, GameCanvas.currentState);
    }
}

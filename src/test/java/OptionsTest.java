/*
 * In Options, FIRE on the Sound row switches sound on and off without leaving state 6. The row's
 * suffix shows text 22 after the selection leaves and comes back. The About and Help rows open
 * states 7 and 11, whose texts scroll upward, and BACK leads back out to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsTest {
    /** Job 5: the Sound row toggles in place; About and Help scroll their texts; back returns. */
    @Test
    public void soundTogglesAndAboutAndHelpScroll() {
        Game.toMainMenu();
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitForState(6);
        Game.key(Game.FIRE);
        Game.pause(100);
        assertTrue(GameCanvas.isSoundEnabled());
        Game.key(Game.FIRE);
        Game.pause(100);
        assertFalse(GameCanvas.isSoundEnabled());
        assertEquals(6, GameCanvas.currentState);
        Game.key(Game.DOWN);
        Game.key(Game.UP);
        assertEquals(": " + TextRenderer.getText(22), GameScreen.menuSuffix);

        for (int row = 2; row <= 3; row++) {
            // Pressing DOWN row times reaches the row only if the selection is at the top each
            // time, including after BACK from the previous text.
            for (int i = 0; i < row; i++) {
                Game.key(Game.DOWN);
            }
            Game.key(Game.FIRE);
            Game.waitForState(row == 2 ? 7 : 11);
            // The scroll offset must fall within 600 ms, so the text moves up without any key.
            int first = TextRenderer.scrollY;
            Game.pause(600);
            assertTrue(TextRenderer.scrollY < first);
            Game.key(Game.BACK);
            Game.waitForState(6);
        }
        Game.key(Game.BACK);
        Game.waitForState(4);
    }
}

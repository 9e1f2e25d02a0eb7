/*
 * FIRE on the first language row is expected to load the Spanish texts. The test then goes through
 * Options back to the language picker, where the third row loads French and returns to Options
 * rather than going on to the sound question.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageTest {
    /** Job 2: the row picked loads its texts; reached from Options, the menu returns there. */
    @Test
    public void pickedLanguageIsShownAndOptionsLeadBackToOptions() {
        Game.start();
        Game.waitForState(1);
        Game.key(Game.FIRE);
        Game.waitForState(2);
        assertEquals("Salir", TextRenderer.getText(1));
        assertEquals("¿Sonido?", TextRenderer.getText(37));
        Game.key(Game.FIRE);
        Game.waitForState(3);
        Game.key(Game.FIRE);
        Game.waitForState(4);
        // DOWN and FIRE on the main menu open Options (state 6); DOWN and FIRE there go back to
        // the language picker (state 1).
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitForState(6);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitForState(1);
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitForState(6);
        assertEquals("Quitter", TextRenderer.getText(1));
    }
}

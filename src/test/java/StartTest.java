import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    /** Job 1: the intro for at least 3 s, the loading screen, then the language menu. */
    @Test
    public void introThenLoadingThenLanguageMenu() {
        long start = System.currentTimeMillis();
        Game.start();
        Game.waitFor("the loading screen", () -> GameCanvas.currentState == 9);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertTrue(GameScreen.transitionActive);
        Game.waitForState(1);
        assertTrue(TextRenderer.hasTexts());
        assertEquals("English", TextRenderer.getText(7));
        assertEquals(5, GameScreen.menuCount);
    }
}

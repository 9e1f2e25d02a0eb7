import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest {
    /** Job 3: On by touch on the OK soft key sets the sound flag; a touch then opens the main menu. */
    @Test
    public void soundChoiceSetsTheFlagAndATouchOpensTheMainMenu() {
        Game.start();
        Game.waitForState(1);
        Game.key(Game.DOWN);
        Game.key(Game.OK);
        Game.waitForState(2);
        assertFalse(GameCanvas.isSoundEnabled());
        Game.key(Game.DOWN);
        Game.touch(GameScreen.softKeyWidth / 2, GameScreen.softKeyY + GameScreen.softKeyHeight / 2);
        Game.waitForState(3);
        assertTrue(GameCanvas.isSoundEnabled());
        assertTrue(GameScreen.pointerEvents);
        Game.touch(120, 160);
        Game.waitForState(4);
    }
}

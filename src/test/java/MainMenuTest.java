/*
 * From the main menu, the second row opens Options and BACK returns. UP then reaches Exit, whose
 * FIRE sets state -1; the frame loop then stops and the emulator drops the MIDlet.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {
    /** Job 4: Options opens the options, back returns, Exit ends the MIDlet. */
    @Test
    public void optionsAndBackThenExitEndsTheMidlet() {
        Game.toMainMenu();
        assertSame(GameScreen.mainMenuIds, GameScreen.menuItems);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof KingOfPokerMIDlet);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitForState(6);
        Game.key(Game.BACK);
        Game.waitForState(4);
        Game.key(Game.UP);
        Game.key(Game.FIRE);
        Game.waitForState(-1);
        Game.waitFor("the MIDlet to be destroyed",
                () -> !(MIDletBridge.getCurrentMIDlet() instanceof KingOfPokerMIDlet));
    }
}

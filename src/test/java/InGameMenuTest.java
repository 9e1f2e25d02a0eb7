/*
 * At the table, BACK opens the in-game panel (state 8), and FIRE on its first row resumes the same
 * hand with the same seat, chips and hand index. A touch on the bar then opens the panel again,
 * and its second row leads to the main menu (state 4).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class InGameMenuTest {
    /** Job 9: back opens the panel and Resume returns to the hand; the icon slot and Main menu leave. */
    @Test
    public void resumeReturnsToTheHandAndMainMenuLeaves() {
        Game.toTable();
        PokerSeat me = GameScreen.playerSeat;
        while (Game.waitForTurnOrResult()) {
            Game.key(Game.FIRE);
        }
        int chips = me.chips, hand = PokerSeat.handIndex;
        Game.key(Game.BACK);
        Game.waitForState(8);
        assertSame(GameScreen.inGameMenuIds, GameScreen.menuItems);
        Game.key(Game.FIRE);
        Game.waitForState(10);
        assertSame(me, GameScreen.playerSeat);
        assertEquals(chips, me.chips);
        assertEquals(hand, PokerSeat.handIndex);

        Game.waitForTurnOrResult();
        // Touches 20 pixels left of the board's right edge, halfway down the bar at the foot of
        // the 320-pixel screen.
        Game.touch(GameScreen.boardWidth - 20, 320 - GameScreen.barHeight / 2);
        Game.waitForState(8);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitForState(4);
    }
}

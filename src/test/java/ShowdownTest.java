import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ShowdownTest {
    /**
     * Job 7: calls to the showdown; the hands are ranked as PokerEvaluator ranks them, the loser's
     * cards are covered, and Continue deals the next hand with the chips carried over.
     */
    @Test
    public void callsToTheShowdownThenContinue() {
        Game.toTable();
        PokerSeat me = GameScreen.playerSeat, phone = GameScreen.phoneSeat, board = GameScreen.mainBoard;
        while (!PokerSeat.cardsRevealed) {
            while (!Game.waitForTurnOrResult()) {
                Game.key(Game.FIRE);
            }
            if (!PokerSeat.cardsRevealed) {
                Game.key(Game.FIRE);
                Game.waitFor("the next hand", () -> me.state != 6);
            }
        }
        int[] result = PokerEvaluator.evaluate(me, phone, board)[2];
        assertEquals(result[0], PokerSeat.winner);
        assertEquals(result[1], PokerSeat.resultCode);
        assertSame(GameScreen.singleItemIds, GameScreen.menuItems);
        if (PokerSeat.winner != 0) {
            assertEquals(5000, me.chips + phone.chips);
            Game.pause(300);
            // The loser's first card, near its lower right corner: white on a face, dim when covered.
            int x = PokerSeat.winner == 1 ? 235 - 5 - 2 * 40 + 35 : 5 + 35;
            int y = GameScreen.playerSeat.positionY + 50;
            assertNotEquals(0xFFFFFF, Game.pixel(x, y));
        }
        boolean backToMenu = GameScreen.reloadPending;
        int mine = me.chips;
        Game.key(Game.FIRE);
        if (!backToMenu && mine > 0 && phone.chips > 0) {
            Game.waitFor("the next hand", () -> me.state != 6 && PokerSeat.handIndex == 1);
            assertEquals(mine, me.chips + me.roundBet);
        }
    }
}

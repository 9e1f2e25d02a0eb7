/*
 * Plays the real game in the emulator until the player may act, bets every chip through the bet
 * row, and checks that the hand runs to its result with the whole stack in. Unless the hand is
 * split, it then checks that the result leads through the main menu to a new table with 5000 chips
 * in play again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AllInTest {
    /** Job 8: a bet of all the chips deals the board out, then the result leads to the main menu. */
    @Test
    public void allInDealsTheBoardAndReturnsToTheMainMenu() {
        Game.toTable();
        PokerSeat me = GameScreen.playerSeat;
        // waitForTurnOrResult is true while a result is showing, and FIRE dismisses that result,
        // so the loop ends at the first turn where the player may act.
        while (Game.waitForTurnOrResult()) {
            Game.key(Game.FIRE);
        }
        // RIGHT and FIRE open the bet row, and RIGHT moves to the add item; the thirty FIRE
        // presses are expected to reach the cap of the chips left, which the next assertion
        // checks.
        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        Game.key(Game.RIGHT);
        for (int i = 0; i < 30; i++) {
            Game.key(Game.FIRE);
        }
        assertEquals(me.chips, GameScreen.betAmount);
        // The chips left plus what is already bet this round make up the whole stack, which the
        // round bet should equal once the bet is placed.
        int all = me.chips + me.roundBet;
        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        Game.waitFor("the result", Game::resultShown);
        assertEquals(all, me.roundBet);
        assertEquals(5, PokerSeat.handIndex);
        assertTrue(PokerSeat.cardsRevealed);
        // A reload is expected exactly when there is a winner; winner 0 means a split.
        assertEquals(PokerSeat.winner != 0, GameScreen.reloadPending);
        boolean split = PokerSeat.winner == 0;
        Game.key(Game.FIRE);
        if (!split) {
            Game.waitForState(4);
            Game.key(Game.FIRE);
            Game.waitForState(10);
            Game.waitFor("a new game", () -> GameScreen.playerSeat != me);
            assertEquals(5000, Game.chipsInPlay());
        }
    }
}

/*
 * Plays one hand through the keys: it raises from the bet row, then calls, then folds. After each
 * step it checks that the chips in play still total 5000. Each early return ends the test quietly
 * when the hand reached its result before the player's next turn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandTest {
    /** Job 6: the blind, then a bet from the bet row, a call and a fold, with the chips kept. */
    @Test
    public void betCallAndFold() {
        Game.toTable();
        PokerSeat me = GameScreen.playerSeat, phone = GameScreen.phoneSeat;
        assertEquals(5000, Game.chipsInPlay());
        if (Game.waitForTurnOrResult()) {
            return;
        }
        // The blinds posted at the start of the hand are expected to total at least 100 between
        // the two seats.
        assertTrue(me.roundBet + phone.roundBet >= 100);

        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        assertSame(GameScreen.betIds, GameScreen.menuItems);
        int min = GameScreen.minBet;
        // The smallest bet offered is what the player owes plus the pending bet.
        assertEquals(PokerSeat.getActionAmount() + PokerSeat.getPendingBet(), min);
        Game.key(Game.FIRE);
        assertEquals(min, GameScreen.betAmount);
        // Moving one item right and pressing FIRE adds 100, so a minimum of 200 becomes 300.
        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        assertEquals(min + 100, GameScreen.betAmount);
        int chips = me.chips;
        // The third item places the bet, so the stack drops by min + 100.
        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        assertEquals(chips - min - 100, me.chips);
        assertSame(GameScreen.actionIds, GameScreen.menuItems);
        assertEquals(5000, Game.chipsInPlay());

        if (Game.waitForTurnOrResult()) {
            return;
        }
        // FIRE on the first action item calls, which evens the two round bets.
        Game.key(Game.FIRE);
        assertEquals(me.roundBet, phone.roundBet);
        assertEquals(5000, Game.chipsInPlay());

        if (Game.waitForTurnOrResult()) {
            return;
        }
        int pot = me.roundBet + phone.roundBet;
        int phoneChips = phone.chips;
        // The third action item folds, so the phone is expected to take the whole pot (winner -1,
        // result 11).
        Game.key(Game.RIGHT);
        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        Game.waitFor("the result", Game::resultShown);
        assertEquals(11, PokerSeat.resultCode);
        assertEquals(-1, PokerSeat.winner);
        assertEquals(phoneChips + pot, phone.chips);
        assertEquals(5000, me.chips + phone.chips);
    }
}

/*
 * Tests the hand ranking and the betting rules directly, without the emulator. Each test builds
 * fresh seats, deals card ids to the player, phone and board seats, and reads PokerEvaluator's
 * winner and stage. The betting tests set seat 3's state and call its update, then check chips,
 * round bets and the result. The assertions imply that each seat starts with 2500 chips.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a hand rests on, through the seats as GameScreen's loadTable creates them (3, 2,
 * 0, 1) and PokerEvaluator as seat 3's showdown calls it.
 */
public class PokerRulesTest {
    PokerSeat table, board, player, phone;

    @BeforeClass
    public static void texts() {
        // Loads text set 1 once for the class, before any seat is built.
        TextRenderer.loadTexts(1);
    }

    @Before
    public void seats() {
        table = new PokerSeat(3);
        board = new PokerSeat(2);
        player = new PokerSeat(0);
        phone = new PokerSeat(1);
        // messagePending is static, so a value left by an earlier test would carry into the next
        // one.
        GameScreen.messagePending = false;
    }

    /** A card id: blocks of 13 as in HAND_TABLE (0 diamonds, 1 clubs, 2 hearts, 3 spades), rank 1 the ace. */
    static int card(int block, int rank) {
        // For example, card(S, 11) = 3 * 13 + 10 = 49, and card(D, 1) = 0.
        return block * 13 + rank - 1;
    }

    static final int D = 0, C = 1, H = 2, S = 3;

    /** Deals the cards and returns {winner, stage}: 1 the player wins, -1 the phone, 0 a split. */
    int[] showdown(int[] mine, int[] phones, int[] common) {
        // Fresh seats for every deal, so a test that calls showdown several times never adds cards
        // to an earlier hand.
        seats();
        for (int c : mine) {
            player.dealCard(c);
        }
        for (int c : phones) {
            phone.dealCard(c);
        }
        for (int c : common) {
            board.dealCard(c);
        }
        // Element 2 of the evaluator's result holds {winner, stage}.
        return PokerEvaluator.evaluate(player, phone, board)[2];
    }

    @Test
    public void everyStageIsRankedAboveTheOnesBelowIt() {
        int[] plain = { card(D, 2), card(C, 7), card(H, 9), card(S, 11), card(C, 4) };
        int[] low = { card(H, 3), card(S, 8) };
        // On the plain board (2, 4, 7, 9, J) these hands make a pair of nines, nines and sevens,
        // three nines, and 7 to J, which are stages 1 to 4. The low hand (3, 8) makes no pair and
        // no straight.
        int[][] hands = { { card(D, 9), card(C, 13) }, { card(D, 9), card(D, 7) }, { card(D, 9), card(C, 9) },
                { card(D, 8), card(D, 10) } };
        for (int stage = 1; stage <= 4; stage++) {
            assertEquals("stage " + stage, stage, showdown(hands[stage - 1], low, plain)[1]);
            assertEquals(1, showdown(hands[stage - 1], low, plain)[0]);
            assertEquals(-1, showdown(low, hands[stage - 1], plain)[0]);
        }
        // The board pairs the sevens and holds three diamonds. Two more diamonds make a flush (5),
        // two nines make a full house (6), and two sevens make four of a kind (7).
        int[] suited = { card(D, 2), card(D, 7), card(D, 9), card(S, 11), card(C, 7) };
        int[] pairOfSevens = { card(H, 3), card(S, 4) };
        int[][] strong = { { card(D, 13), card(D, 4) }, { card(C, 9), card(H, 9) }, { card(H, 7), card(S, 7) } };
        for (int stage = 5; stage <= 7; stage++) {
            assertEquals("stage " + stage, stage, showdown(strong[stage - 5], pairOfSevens, suited)[1]);
            assertEquals(-1, showdown(pairOfSevens, strong[stage - 5], suited)[0]);
        }
        // The 9 and K of diamonds make a 9-to-K straight flush (8); the ace and K make 10 to ace
        // in diamonds (9). On the plain board, 3 and 6 give 2, 3, 4, 6, 7, which is no straight,
        // so stage 0.
        int[] broadway = { card(D, 10), card(D, 11), card(D, 12), card(C, 3), card(H, 4) };
        int[] nothing = { card(S, 5), card(S, 6) };
        assertEquals(8, showdown(new int[] { card(D, 9), card(D, 13) }, nothing, broadway)[1]);
        assertEquals(9, showdown(new int[] { card(D, 1), card(D, 13) }, nothing, broadway)[1]);
        assertEquals(0, showdown(new int[] { card(C, 3), card(H, 6) }, nothing, plain)[1]);
    }

    @Test
    public void equalStagesAreBrokenByRankOrSplit() {
        int[] plain = { card(D, 2), card(C, 7), card(H, 9), card(S, 11), card(C, 4) };
        // A pair of jacks beats a pair of nines (1). Below, a pair of fours loses to a pair of
        // sevens (-1).
        assertEquals(1, showdown(new int[] { card(D, 11), card(C, 3) }, new int[] { card(D, 9), card(C, 13) }, plain)[0]);
        assertEquals(-1, showdown(new int[] { card(D, 4), card(C, 3) }, new int[] { card(D, 7), card(H, 6) }, plain)[0]);
        // Both hands play the board's 5-to-9 straight, so the pot is split at stage 4.
        int[] straight = { card(D, 5), card(C, 6), card(H, 7), card(S, 8), card(C, 9) };
        int[] split = showdown(new int[] { card(D, 2), card(C, 3) }, new int[] { card(H, 2), card(S, 3) }, straight);
        assertEquals(0, split[0]);
        assertEquals(4, split[1]);
    }

    @Test
    public void theAceCountsHighButLowFromAceToFive() {
        int[] plain = { card(D, 2), card(C, 7), card(H, 9), card(S, 11), card(C, 4) };
        // Aces beat kings, so the ace ranks above 13.
        assertEquals(1, showdown(new int[] { card(D, 1), card(C, 1) }, new int[] { card(D, 13), card(C, 13) }, plain)[0]);
        assertEquals(1, showdown(new int[] { card(D, 13), card(C, 3) }, new int[] { card(D, 12), card(H, 6) }, plain)[0]);
        // The ace and K complete 10 to ace, which beats the phone's 9-to-K straight.
        int[] broadway = { card(D, 10), card(C, 11), card(H, 12), card(S, 3), card(C, 4) };
        assertEquals(1, showdown(new int[] { card(D, 1), card(H, 13) }, new int[] { card(D, 13), card(H, 9) }, broadway)[0]);
        // A with 5 makes ace to five, but the phone's 2 to 6 wins, so that straight ranks lowest.
        int[] low = { card(D, 2), card(C, 3), card(H, 4), card(S, 13), card(C, 12) };
        assertEquals(-1, showdown(new int[] { card(D, 1), card(H, 5) }, new int[] { card(D, 5), card(S, 6) }, low)[0]);
        int[] suited = { card(D, 2), card(D, 7), card(D, 9), card(S, 11), card(C, 4) };
        assertEquals(1, showdown(new int[] { card(D, 1), card(D, 3) }, new int[] { card(D, 13), card(D, 12) }, suited)[0]);
        // Kings and nines beat queens and nines on a board that already holds two pairs.
        int[] pairs = { card(H, 9), card(S, 9), card(H, 2), card(S, 2), card(C, 4) };
        assertEquals(1, showdown(new int[] { card(D, 13), card(C, 13) }, new int[] { card(H, 12), card(S, 12) }, pairs)[0]);
    }

    @Test
    public void straightFlushesAreFoundAndNamed() {
        int[] nothing = { card(S, 5), card(S, 6) };
        int[] wheel = { card(D, 3), card(D, 4), card(D, 5), card(C, 9), card(H, 11) };
        // The ace, 2, 3, 4 and 5 of diamonds are counted as a straight flush (8).
        assertEquals(8, showdown(new int[] { card(D, 1), card(D, 2) }, nothing, wheel)[1]);
        // The 10 of spades also makes 6 to 10, but only 5 to 9 is all diamonds, and that is still
        // stage 8.
        int[] higherStraight = { card(D, 5), card(D, 6), card(D, 7), card(D, 8), card(S, 10) };
        assertEquals(8, showdown(new int[] { card(D, 9), card(C, 2) }, nothing, higherStraight)[1]);
        // Three kings with pairs of queens and jacks, in two suits, rank as a full house (6) and
        // not as any flush.
        int[] threeRanks = { card(H, 13), card(D, 12), card(C, 12), card(D, 11), card(C, 11) };
        assertEquals(6, showdown(new int[] { card(D, 13), card(C, 13) }, nothing, threeRanks)[1]);
    }

    @Test
    public void anAllInSplitReturnsEachStakeAndTheNextHandPostsTheBlind() {
        // Deals a hand that will split, so the all-in below ends with winner 0.
        showdown(new int[] { card(D, 2), card(C, 3) }, new int[] { card(H, 2), card(S, 3) },
                new int[] { card(D, 5), card(C, 6), card(H, 7), card(S, 8), card(C, 9) });
        // The phone bets 100 with state 3, then the player goes all in. The split is expected to
        // give each seat back its 2500. State 0 then starts the next hand, where the player posts
        // a blind of 100.
        PokerSeat.turnSeat = 0;
        phone.placeBet(100);
        table.state = 3;
        table.update();
        player.placeBet(player.chips);
        table.update();
        assertEquals(0, PokerSeat.winner);
        assertEquals(2500, player.chips);
        assertEquals(2500, phone.chips);
        table.state = 0;
        table.update();
        assertEquals(0, PokerSeat.turnSeat);
        assertEquals(100, player.roundBet);
    }

    @Test
    public void aRaiseThePhoneCannotAffordCallsWhatIsOwed() {
        // The phone's choice varies, so the deal repeats until it raises; a pending bet of 0 means
        // it called or folded. With 350 chips against a bet of 300, the raise is expected to end
        // as a call of 300, leaving the player with 2500 - 300 = 2200.
        do {
            seats();
            table.state = 2;
            PokerSeat.turnSeat = 1;
            player.placeBet(300);
            phone.chips = 350;
            table.update();
        } while (PokerSeat.getPendingBet() == 0); // a call or a fold leaves 0, a raise 100
        assertEquals(300, phone.roundBet);
        assertEquals(300, player.roundBet);
        assertEquals(2200, player.chips);
    }

    @Test
    public void aBetIsCappedAtTheChipsLeftAndGoesAllIn() {
        // A bet of 100 from 80 chips goes in as 80, empties the stack and marks the seat all in.
        player.chips = 80;
        player.placeBet(100);
        assertEquals(0, player.chips);
        assertEquals(80, player.roundBet);
        assertEquals(80, PokerSeat.getActionAmount());
        assertTrue(player.allIn);
        phone.placeBet(phone.chips);
        assertEquals(0, phone.chips);
        assertTrue(phone.allIn);
    }

    @Test
    public void aShortCallPaysWhatItHasAndReturnsTheRest() {
        // The player calls 200 with 150 chips, so both round bets become 150 and the phone's extra
        // 50 comes back: 2500 - 200 + 50 = 2350.
        phone.placeBet(200);
        player.chips = 150;
        player.callDifference();
        assertEquals(0, player.chips);
        assertEquals(150, player.roundBet);
        assertEquals(150, phone.roundBet);
        assertEquals(2350, phone.chips);
        assertTrue(player.allIn);
    }

    @Test
    public void aFoldGivesThePotToTheOtherSeat() {
        // After the fold the phone is expected to win the 400 pot (result 11): 2500 - 300 + 400 =
        // 2600. The player's seat is expected to end in state 6.
        player.placeBet(100);
        phone.placeBet(300);
        player.fold();
        table.state = 3;
        table.update();
        assertEquals(-1, PokerSeat.winner);
        assertEquals(11, PokerSeat.resultCode);
        assertEquals(2500 - 300 + 400, phone.chips);
        assertEquals(6, player.state);
    }
}

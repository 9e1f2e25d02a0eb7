/*
 * Runs a heads-up hold'em hand between the human seat 0 and the computer seat 1, with seat 2 as
 * the five-card board and seat 3 holding no cards but taking the table state. All instances share
 * static fields: the seats registry, whose turn it is, the last recorded action, the street
 * counter and the showdown highlights. update() waits while a card is moving or a message is
 * pending, then steps updateState through dealing, betting, showdown or fold, and lets the seat
 * whose turn it is act. Bets go through commitBet and callBet, which record an action that a later
 * update turns into the next turn, street or result.
 */
import javax.microedition.lcdui.Graphics;

public final class PokerSeat extends Player {
    /**
     * Two hole cards for seats 0 and 1 and five board slots for seat 2; left null for seat 3,
     * which paint then skips.
     */
    private Seat[] cards;
    public int positionX = 0;
    public int positionY = 0;
    /**
     * 0 = human, 1 = computer, 2 = board, 3 = the seat the turn handlers flag when an action is
     * ready to process.
     */
    public int seatIndex;
    public SpriteSheet renderer = null;
    public boolean needsRedraw = false;
    /**
     * -3 means no action is recorded; resetAction restores it.
     */
    private static int actionSeat = -3;
    private static int actionType = 0;  // 0 = none, 1 = call/check, 2 = bet/raise, 4 = fold
    /**
     * Chips named in the last bet or raise; calls and folds record 0 through setActionSeat.
     */
    private static int actionAmount = 0;
    /**
     * Extra raise the computer adds on top of actionAmount; cleared after its call or fold and by
     * resetAction.
     */
    private static int pendingBet = 0;
    /**
     * Filled by the constructor by seat index, so a later seat built for the same index replaces
     * the earlier one; every static method reaches the seats only through it.
     */
    private static PokerSeat[] seats = new PokerSeat[4];
    /**
     * 0 = human to act, 1 = computer to act; nextTurn flips it.
     */
    public static int turnSeat = -1;
    /**
     * 0 start hand, 1 deal next street, 2 waiting, 3 action recorded, 4 to act, 5 showdown, 6 hand
     * over; only 0, 1, 3 and 5 do work in updateState.
     */
    public int state = 0;
    /**
     * Starting stack; a stack of exactly 0 ends the match at the next hand start.
     */
    public int chips = 2500;
    /**
     * Chips this seat has put in during the current hand; a fold or win pays out the sum of both
     * seats' roundBet.
     */
    public int roundBet = 0;
    /**
     * Streets dealt: advanceHand deals for 0 to 3 and then increments, stopping at 5, so 1 means
     * only hole cards are out and 4 means the river is out.
     */
    public static int handIndex = 0;
    public static boolean cardsRevealed = false;
    /**
     * 999 until a result; then -1 computer wins, 1 human wins, anything else a split.
     */
    public static int winner = 999;
    /**
     * Showdown card lists to outline on the board, human and computer seats; paint clears each
     * after that seat's last card is drawn.
     */
    private static int[] highlightSeat2 = null;
    private static int[] highlightSeat0 = null;
    private static int[] highlightSeat1 = null;
    /**
     * Makes update run updateState a second time in the same call, so a state that has just queued
     * dealing or the showdown runs it without waiting for the next update.
     */
    private static boolean pendingUpdate = false;
    public static boolean roundEnded = false;
    /**
     * 10 or 11 after a fold, otherwise the evaluator's code from the showdown.
     */
    public static int resultCode = -1;
    /**
     * Set by paint while a card is still sliding; update does nothing until it clears.
     */
    public static boolean animating = false;
    /**
     * Counts bets and calls; reset per street, and by the raise case once it reaches 2.
     */
    public static int actionCount = 0;
    /**
     * Limits the human's automatic 100 blind to once per hand.
     */
    public boolean blindPosted = false;
    /**
     * Marks a showdown reached through an all-in, so it raises GameScreen.reloadPending once the
     * result is in.
     */
    public static boolean pendingReveal = false;
    /**
     * Actions on the current street, counted by nextTurn; set to 0 just before the nextTurn that
     * opens a street, so the first actor sees 1.
     */
    public static int turnNumber = 0;
    /**
     * Set when a bet or call empties this stack; update then deals the whole board and jumps to
     * the showdown.
     */
    public boolean allIn = false;

    /**
     * Registers the seat in seats and sizes its card array; seat 3 also picks the opening turnSeat
     * at random, which the nextTurn at each hand start flips.
     */
    public PokerSeat(int seatIndex) {
        this.seatIndex = seatIndex;
        switch(seatIndex) {
            case 0:
                cards = new Seat[2];
                seats[0] = this;
                state = 0;
                break;
            case 1:
                cards = new Seat[2];
                seats[1] = this;
                state = 0;
                break;
            case 2:
                cards = new Seat[5];
                seats[2] = this;
                state = 0;
                break;
            case 3:
                seats[3] = this;
                turnSeat = TextRenderer.randomInt(1);
                state = 0;
        }
    }

    /**
     * Puts the card in the first empty slot and returns false once every slot is filled; board
     * cards and hole cards get different Seat flags.
     */
    public final boolean dealCard(int card) {
        boolean dealt = false;
        for (int i = 0; i < cards.length; ++i) {
            if (cards[i] != null) continue;
            cards[i] = new Seat(card, renderer);
            if (seatIndex == 2) {
                cards[i].setFlags(0, 1);
            } else {
                cards[i].setFlags(1, 1);
            }
            dealt = true;
            needsRedraw = true;
            break;
        }
        return dealt;
    }

    public final void setCardPosition(int x, int y) {
        positionX = x;
        positionY = y;
    }

    /**
     * Draws only after needsRedraw was set, and clears it first, so an early return must set it
     * again to draw later. The loop advances each card; the first card not yet settled is sent
     * toward its slot and ends the pass, so cards slide in one at a time and the rest wait for a
     * later paint.
     */
    public final void paint(Graphics g, int alignment) {
        if (!needsRedraw) {
            return;
        }
        needsRedraw = false;
        try {
            if (renderer == null || cards == null || cards.length == 0 || cards[0] == null) {
                return;
            }
            if (seatIndex == -1) {
                return;
            }
            int horizOffset = 0;
            if (seatIndex == 2) {
                // Centres five cards with gaps of 5: with card width 20 the row is 5*25-5 = 120
                // wide, so it starts 60 left of positionX.
                horizOffset = 0 - (5 * (renderer.getWidth(cards[0].card) + 5) - 5) / 2;
            } else if (alignment == 8) {
                horizOffset = 0 - (5 + 2 * renderer.getWidth(cards[0].card));
            }
            for (int j = 0; cards != null && j < cards.length; ++j) {
                if (cards[j] == null) continue;
                cards[j].advance();
                // Cleared for each card and set again only for one still moving, so it is true
                // after a pass that returned early.
                animating = false;
                if (!cards[j].isSettled()) {
                    cards[j].setTarget(this.positionX + horizOffset + j * (renderer.getWidth(0) + 5), this.positionY);
                    cards[j].startMove();
                    this.needsRedraw = true;
                    animating = true;
                    return;
                }
                int shown = cards[j].card;
                // The computer's cards show frame 52 instead of their value until the showdown
                // sets cardsRevealed.
                if (seatIndex == 1 && !cardsRevealed) {
                    shown = 52;
                }
                renderer.buildFrame(0, shown);
                renderer.drawFrame(g, shown, this.positionX + horizOffset + j * (renderer.getWidth(shown) + 5), this.positionY, 0);
                // Highlights draw over the normal frame and are dropped after the last card, so
                // they last one paint.
                if (seatIndex == 2 && highlightSeat2 != null) {
                    this.drawHighlight(g, shown, j, horizOffset, highlightSeat2);
                    if (j == cards.length - 1) {
                        highlightSeat2 = null;
                    }
                }
                if (seatIndex == 0 && highlightSeat0 != null) {
                    this.drawHighlight(g, shown, j, horizOffset, highlightSeat0);
                    if (j == cards.length - 1) {
                        highlightSeat0 = null;
                    }
                }
                if (seatIndex == 1 && highlightSeat1 != null) {
                    this.drawHighlight(g, shown, j, horizOffset, highlightSeat1);
                    if (j == cards.length - 1) {
                        highlightSeat1 = null;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws a card on top: a card found in the hand list keeps its face, any other gets frame
     * 53. The local handIndex shadows the static field, which stays untouched.
     */
    private void drawHighlight(Graphics g, int shown, int j, int horizOffset, int[] hand) {
        int handIndex = TextRenderer.binarySearch(hand, shown);
        shown = handIndex != -1 ? shown : 53;
        renderer.drawFrame(g, shown, this.positionX + horizOffset + j * (renderer.getWidth(shown) + 5), this.positionY, 0);
    }

    /**
     * Seats 0 and 1 need both hole cards dealt; board slots not yet dealt stay 0 in the result,
     * and any other seat gets null.
     */
    public final int[] getCardValues() {
        int[] values;
        switch (seatIndex) {
            case 0: {
                values = new int[cards.length];
                for (int i = 0; i < values.length; ++i) {
                    values[i] = cards[i].card;
                }
                return values;
            }
            case 1: {
                values = new int[cards.length];
                for (int i = 0; i < values.length; ++i) {
                    values[i] = cards[i].card;
                }
                return values;
            }
            case 2: {
                values = new int[cards.length];
                for (int i = 0; i < values.length; ++i) {
                    if (cards[i] == null) continue;
                    values[i] = cards[i].card;
                }
                return values;
            }
        }
        return null;
    }

    public static final boolean isPlayerTurn() {
        if (turnSeat == 0) {
            return true;
        }
        return false;
    }

    /**
     * Zeroes both bets and has PokerEvaluator reset and shuffle its deck before the first card is
     * dealt.
     */
    private static void prepareRound() {
        seats[0].roundBet = 0;
        seats[1].roundBet = 0;
        PokerEvaluator.resetDeck();
        PokerEvaluator.shuffleDeck();
    }

    /**
     * Deals by street: 0 alternates two hole cards each, seat 0 first; 1 the three-card flop; 2
     * and 3 one board card each; 4 deals nothing.
     */
    private static void advanceHand() {
        actionCount = 0;
        switch (handIndex) {
            case 0: {
                PokerEvaluator.drawCard(seats[0]);
                Player.play(0, 2, 1, 100, 1);
                PokerEvaluator.drawCard(seats[1]);
                Player.play(0, 2, 1, 100, 1);
                PokerEvaluator.drawCard(seats[0]);
                PokerEvaluator.drawCard(seats[1]);
                Player.play(0, 2, 1, 100, 1);
                seats[0].needsRedraw = true;
                seats[1].needsRedraw = true;
                break;
            }
            case 1: {
                PokerEvaluator.drawCard(seats[2]);
                Player.play(0, 2, 1, 100, 1);
                PokerEvaluator.drawCard(seats[2]);
                PokerEvaluator.drawCard(seats[2]);
                seats[2].needsRedraw = true;
                break;
            }
            case 2: {
                PokerEvaluator.drawCard(seats[2]);
                Player.play(0, 2, 1, 100, 1);
                seats[2].needsRedraw = true;
                break;
            }
            case 3: {
                PokerEvaluator.drawCard(seats[2]);
                Player.play(0, 2, 1, 100, 1);
                seats[2].needsRedraw = true;
                break;
            }
        }
        if (handIndex < 5) {
            handIndex = handIndex + 1;
        }
    }

    /**
     * Steps the table state kept in this seat's state; the turn handlers set seats[3].state to 3,
     * so the action case runs for seat 3.
     */
    private void updateState() {
        switch (this.state) {
            case 0: {
                // A stack of exactly 0 ends the match: both players go to 6 and nothing is reset.
                if (seats[0].chips == 0) {
                    winner = -1;
                    seats[0].state = 6;
                    seats[1].state = 6;
                    return;
                }
                if (seats[1].chips == 0) {
                    winner = 1;
                    seats[0].state = 6;
                    seats[1].state = 6;
                    return;
                }
                // Every hand counts its turns afresh, however the last one ended.
                turnNumber = 0;
                roundEnded = false;
                highlightSeat2 = null;
                highlightSeat0 = null;
                highlightSeat1 = null;
                cardsRevealed = false;
                seats[0].state = 0;
                seats[1].state = 0;
                seats[2].state = 0;
                seats[0].cards = new Seat[2];
                seats[1].cards = new Seat[2];
                seats[2].cards = new Seat[5];
                seats[0].roundBet = 0;
                seats[1].roundBet = 0;
                seats[0].blindPosted = false;
                seats[1].blindPosted = false;
                actionCount = 0;
                handIndex = 0;
                PokerSeat.prepareRound();
                // Queues state 1 so the second updateState pass deals the hole cards at once;
                // nextTurn flips turnSeat and makes turnNumber 1.
                this.state = 1;
                pendingUpdate = true;
                PokerSeat.nextTurn();
                break;
            }
            case 1: {
                // Deals the next street, then waits in 2 until a turn handler flags an action.
                PokerSeat.advanceHand();
                this.state = 2;
                PokerSeat.resetAction();
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                // Back to waiting by default; the branches below override it.
                this.state = 2;
                switch (actionType) {
                    // A call or check: at turnNumber 1 it only passes the turn, later it closes
                    // the street, to the showdown once the river is out (handIndex 4), else to
                    // state 1. Example: the human raises at turn 1 and the computer calls at
                    // turnNumber 2, so the next street is dealt.
                    case 1: {
                        GameScreen.titleRedraw = true;
                        PokerSeat.resetAction();
                        if (handIndex == 4 && turnNumber > 1) {
                            turnNumber = 0;
                            this.state = 5;
                            pendingUpdate = true;
                            PokerSeat.nextTurn();
                            return;
                        }
                        if (turnNumber > 1) {
                            turnNumber = 0;
                            this.state = 1;
                            pendingUpdate = true;
                        }
                        PokerSeat.nextTurn();
                        break;
                    }
                    // A bet or raise keeps actionType and actionSeat set, so the other seat
                    // answers it on its turn.
                    case 2: {
                        PokerSeat.nextTurn();
                        if (actionCount == 2) {
                            actionCount = 0;
                        }
                        GameScreen.titleRedraw = true;
                        break;
                    }
                    // The folder loses: the other seat gets both bets, resultCode 11 if the human
                    // folded and 10 if the computer did.
                    case 4: {
                        roundEnded = true;
                        this.state = 6;
                        seats[0].state = 6;
                        seats[1].state = 6;
                        GameScreen.scoreTriggered = true;
                        winner = actionSeat == 0 ? -1 : 1;
                        if (winner == -1) {
                            seats[1].chips += seats[0].roundBet + seats[1].roundBet;
                            resultCode = 11;
                        } else if (winner == 1) {
                            seats[0].chips += seats[1].roundBet + seats[0].roundBet;
                            resultCode = 10;
                        }
                        PokerSeat.resetAction();
                    }
                }
                break;
            }
            case 5: {
                // results[0] and results[1] hold the card lists for seats 0 and 1, results[2] the
                // winner and result code.
                int[][] results = PokerEvaluator.evaluate(seats[0], seats[1], seats[2]);
                int[] hand1 = results[0];
                int[] hand2 = results[1];
                cardsRevealed = true;
                GameScreen.scoreTriggered = true;
                if (hand1 != null) {
                    // Sorted for the binarySearch lookups in drawHighlight.
                    TextRenderer.sort(hand1);
                }
                if (hand2 != null) {
                    TextRenderer.sort(hand2);
                }
                // A split returns each player's own bet, which may differ after an all-in.
                winner = results[2][0];  // -1 = computer (seat 1) wins, 1 = human (seat 0) wins, otherwise split
                resultCode = results[2][1];

                if (winner == -1) {
                    highlightSeat2 = highlightSeat1 = hand2;
                    // The loser's list holds only -1, which matches no card, so its cards take
                    // drawHighlight's frame-53 branch.
                    highlightSeat0 = new int[]{-1};
                    seats[1].chips += seats[1].roundBet + seats[0].roundBet;
                } else if (winner == 1) {
                    highlightSeat2 = highlightSeat0 = hand1;
                    highlightSeat1 = new int[]{-1};
                    seats[0].chips += seats[1].roundBet + seats[0].roundBet;
                } else {
                    seats[0].chips += seats[0].roundBet;
                    seats[1].chips += seats[1].roundBet;
                }
                this.state = 6;
                seats[0].state = 6;
                seats[1].state = 6;
                // An all-in showdown also raises GameScreen.reloadPending, once.
                if (pendingReveal) {
                    pendingReveal = false;
                    GameScreen.reloadPending = true;
                }
            }
        }
    }

    /**
     * On the human's turn, state 0 moves to 4 and recurses into it. In 4, once the human has acted
     * (actionSeat 0) it shows the matching message and flags seats[3] so update processes the
     * action. With nothing recorded on the hand's first action it posts the 100 blind once; that
     * blind is recorded as the human's bet, so the next update announces it with message 38.
     */
    private void playHumanAction() {
        switch (this.state) {
            case 0: {
                this.state = 4;
                seats[3].state = 3;
                this.playHumanAction();
                break;
            }
            case 2: {
                break;
            }
            case 4: {
                if (actionSeat == 0) {
                    switch (actionType) {
                        case 0: {
                            pendingBet = 100;
                            this.commitBet(pendingBet);
                            break;
                        }
                        case 1: {
                            GameScreen.setMessage(TextRenderer.getText(41));
                            break;
                        }
                        case 2: {
                            if (handIndex == 1 && turnNumber == 1) {
                                GameScreen.setMessage(new StringBuffer().append(TextRenderer.getText(38)).append(": ").append(actionAmount).toString());
                                break;
                            }
                            GameScreen.setMessage(new StringBuffer().append(TextRenderer.getText(39)).append(": ").append(actionAmount).toString());
                            break;
                        }
                        case 4: {
                            GameScreen.setMessage(TextRenderer.getText(40));
                        }
                    }
                    seats[3].state = 3;
                    break;
                }
                if (blindPosted || handIndex != 1 || turnNumber != 1 || actionType != 0) break;
                blindPosted = true;
                this.commitBet(100);
            }
        }
    }

    /**
     * Answers the human's recorded action: a call or raise goes to chooseComputerBet, a fold is
     * just cleared. Every pass through state 4 flags seats[3].
     */
    private void playComputerTurn() {
        switch (this.state) {
            case 0: {
                this.state = 4;
                this.playComputerTurn();
                break;
            }
            case 2: {
                break;
            }
            case 4: {
                if (actionSeat == 0) {
                    switch (actionType) {
                        case 0: {
                            pendingBet = 100;
                            this.commitBet(pendingBet);
                            GameScreen.setMessage(new StringBuffer().append(TextRenderer.getText(43)).append(": ").append(pendingBet).toString());
                            break;
                        }
                        case 1: {
                            this.chooseComputerBet();
                            break;
                        }
                        case 2: {
                            this.chooseComputerBet();
                            break;
                        }
                        case 4: {
                            PokerSeat.resetAction();
                        }
                    }
                } else if (actionType == 0) {
                    // Opening with nothing recorded: 100 is posted as the blind on the hand's
                    // first action, otherwise it is the raise base for chooseComputerBet.
                    pendingBet = 100;
                    if (handIndex == 1 && turnNumber == 1) {
                        this.commitBet(pendingBet);
                    } else {
                        this.chooseComputerBet();
                    }
                }
                seats[3].state = 3;
            }
        }
    }

    /**
     * Both the all-in path and the normal path wait while a card is moving or a message is
     * pending.
     */
    public final void update() {
        // an all-in deals the rest of the board and goes straight to the showdown
        if (seats[0].allIn || seats[1].allIn) {
            if (PokerSeat.animating || GameScreen.messagePending) {
                return;
            }
            seats[0].allIn = false;
            seats[1].allIn = false;
            // Five draws are enough to fill the board even before the flop.
            PokerEvaluator.drawCard(seats[2]);
            PokerEvaluator.drawCard(seats[2]);
            PokerEvaluator.drawCard(seats[2]);
            PokerEvaluator.drawCard(seats[2]);
            PokerEvaluator.drawCard(seats[2]);
            handIndex = 5;
            // Sends this seat to 5, so the updateState below runs the showdown instead of the next
            // street.
            this.state = 5;
            pendingReveal = true;
        }
        if (PokerSeat.animating || GameScreen.messagePending) {
            return;
        }
        this.updateState();
        // Lets a state that queued the next one (deal or showdown) run it in this same call.
        if (pendingUpdate) {
            pendingUpdate = false;
            this.updateState();
        }
        switch (turnSeat) {
            case 0: {
                seats[0].playHumanAction();
                break;
            }
            case 1: {
                seats[1].playComputerTurn();
            }
        }
    }

    /**
     * Chooses by chance: below 60 raise 100 over actionAmount, below 95 call, else fold. Example:
     * the human bet 200, the computer holds 1000 and draws 30, so toCall is 300, rest is 700, and
     * it commits and announces 300.
     */
    private void chooseComputerBet() {
        int chance = TextRenderer.randomInt(101);
        if (chance < 60) {
            pendingBet = 100;
            int toCall = actionAmount + pendingBet;
            int rest = this.chips - toCall;
            // A raise it cannot afford becomes an all-in call of what is owed; callBet covers a
            // shortfall.
            if (rest < 0) {
                this.allIn = true;
                GameScreen.setMessage(TextRenderer.getText(47));
                callBet(actionAmount);
            } else if (rest == 0) {
                this.allIn = true;
                GameScreen.setMessage(TextRenderer.getText(47));
                callBet(toCall);
            } else {
                GameScreen.setMessage(new StringBuffer().append(TextRenderer.getText(44)).append(": ").append(toCall).toString());
                commitBet(toCall);
            }
        } else if (chance < 95) {
            // toCall adds any pendingBet still set; when playComputerTurn opens with nothing owed,
            // that is 0 + 100 = 100.
            int toCall = actionAmount + pendingBet;
            int rest = this.chips - toCall;
            if (rest < 0) {
                this.callBet(toCall);
                this.allIn = true;
                GameScreen.setMessage(TextRenderer.getText(47));
            } else if (rest == 0) {
                this.allIn = true;
                GameScreen.setMessage(TextRenderer.getText(47));
                this.callBet(toCall);
            } else {
                GameScreen.setMessage(TextRenderer.getText(46));
                this.callBet(toCall);
            }
            pendingBet = 0;
        } else {
            markFolded();
            GameScreen.setMessage(TextRenderer.getText(45));
            pendingBet = 0;
        }
    }

    /**
     * Passes the turn: the seat that just acted waits in 2 and the other moves to 4; turnNumber
     * counts up even when turnSeat is neither 0 nor 1.
     */
    private static void nextTurn() {
        ++turnNumber;
        if (turnSeat == 0) {
            PokerSeat.turnSeat = 1;
            seats[0].state = 2;
            seats[1].state = 4;
        } else if (turnSeat == 1) {
            PokerSeat.turnSeat = 0;
            seats[1].state = 2;
            seats[0].state = 4;
        }
    }

    private static void resetAction() {
        actionType = 0;
        actionAmount = 0;
        pendingBet = 0;
        actionSeat = -3;
    }

    private static void setAction(int type, int seat, int amount) {
        actionType = type;
        actionAmount = amount;
        actionSeat = seat;
    }

    /**
     * Records an action with amount 0, as calls and folds do.
     */
    private static void setActionSeat(int type, int seat) {
        PokerSeat.setAction(type, seat, 0);
    }

    public static int getActionAmount() {
        return actionAmount;
    }

    public static int getPendingBet() {
        return pendingBet;
    }

    /**
     * Public entry for a bet; capped at the stack like commitBet.
     */
    public final void placeBet(int amount) {
        this.commitBet(amount);
    }

    /**
     * Bets amount as a raise, capped at the stack: 80 chips betting 100 gives rest -20, so 80 goes
     * in and allIn is set; an exact fit also sets allIn. The recorded amount is what actually went
     * in.
     */
    private final void commitBet(int amount) {
        int rest = this.chips - amount;
        if (rest <= 0) {
            amount += rest;
            this.allIn = true;
        }
        ++actionCount;
        this.chips -= amount;
        this.roundBet += amount;
        PokerSeat.setAction(2, this.seatIndex, amount);
    }

    /**
     * Calls the gap between the two seats' bets: 300 against 100 calls 200.
     */
    public final void callDifference() {
        this.callBet(Math.abs(seats[0].roundBet - seats[1].roundBet));
    }

    /**
     * Pays amount, or the whole stack if short, and gives the shortfall back to the other seat out
     * of its bet. Example: 60 chips calling 100 gives rest -40, so the opponent gets 40 chips back
     * and its roundBet drops by 40, while this seat pays 60.
     */
    private final void callBet(int amount) {
        ++actionCount;
        int rest = this.chips - amount;
        if (rest <= 0) {
            PokerSeat other = seats[0];
            if (this.seatIndex == 0) {
                other = seats[1];
            }
            other.chips += -1 * rest;
            other.roundBet += rest;
            amount += rest;
            this.allIn = true;
        }
        this.chips -= amount;
        this.roundBet += amount;
        PokerSeat.setActionSeat(1, this.seatIndex);
    }

    /**
     * Only records the fold; updateState pays the pot when it processes the action.
     */
    public final void fold() {
        this.markFolded();
    }

    private final void markFolded() {
        PokerSeat.setActionSeat(4, this.seatIndex);
    }
}

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts KingOfPokerMIDlet in MicroEmulator's headless mode and plays it as a player would,
 * through GameCanvas's keys and pointer. Each test class runs in a JVM of its own.
 */
public class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, OK = -6, BACK = -7;

    static void start() {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "KingOfPokerMIDlet" });
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (state " + GameCanvas.currentState + ")");
            }
            pause(10);
        }
    }

    static void waitForState(int state) {
        waitFor("state " + state, () -> GameCanvas.currentState == state);
        pause(100);
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A key, which the game counts once it is released. */
    static void key(int code) {
        GameCanvas.instance.keyReleased(code);
        pause(100);
    }

    static void touch(int x, int y) {
        GameCanvas.instance.pointerPressed(x, y);
        pause(60);
        GameCanvas.instance.pointerReleased(x, y);
        pause(100);
    }

    /** The player may act: a row is offered at the table. */
    static boolean playersTurn() {
        return PokerSeat.isPlayerTurn() && !GameScreen.messagePending && !PokerSeat.animating
                && GameScreen.playerSeat.state != 6 && GameScreen.menuItems == GameScreen.actionIds;
    }

    static boolean resultShown() {
        return GameScreen.playerSeat.state == 6 && GameScreen.resultShown;
    }

    /** Waits until the player may act or the hand's result is shown; true for the result. */
    static boolean waitForTurnOrResult() {
        do {
            waitFor("the player's turn or the result", () -> playersTurn() || resultShown());
            pause(300);
        } while (!playersTurn() && !resultShown());
        return resultShown();
    }

    /** The colour of a pixel of the screen the game drew. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        GameCanvas.backBuffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static int chipsInPlay() {
        PokerSeat p0 = GameScreen.playerSeat, p1 = GameScreen.phoneSeat;
        return p0.chips + p1.chips + p0.roundBet + p1.roundBet;
    }

    /** From the start to the table. */
    static void toTable() {
        toMainMenu();
        key(FIRE);
        waitForState(10);
        waitFor("the table", () -> GameScreen.phoneSeat != null);
    }

    /** From the start to the main menu: English, sound off, any key. */
    static void toMainMenu() {
        start();
        waitForState(1);
        key(DOWN);
        key(FIRE);
        waitForState(2);
        key(FIRE);
        waitForState(3);
        key(FIRE);
        waitForState(4);
    }
}

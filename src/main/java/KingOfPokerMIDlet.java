/*
 * Starts the game: the first startApp builds one GameScreen on this MIDlet's display and runs it
 * on a new thread, while pauseApp and destroyApp do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class KingOfPokerMIDlet extends MIDlet {
    public static GameScreen game;

    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {}

    public final void pauseApp() {}

    public final void startApp() throws MIDletStateChangeException {
        if (game == null) {
            game = new GameScreen(this, Display.getDisplay(this));
            new Thread(game).start();
        }
    }
}

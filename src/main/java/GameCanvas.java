import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The frame loop, the back buffer, the keys, the pointer and the sound flag. GameScreen draws each
 * frame into screenGraphics; the loop then shows the buffer until currentState is -1.
 */
public abstract class GameCanvas extends Canvas implements Runnable {
    public static GameCanvas instance;

    public static Graphics screenGraphics;

    public static int currentState = 0;

    private static int screenWidth = 240;

    private static int screenHeight = 320;

    private static long updateInterval = 15;

    private static boolean soundEnabled = false;

    private static Hashtable keyMap = new Hashtable();

    /**
     * Indexed by the game key that mapKey gives a key code; a key is set once it is released.
     */
    private static boolean[] keys = new boolean[32];

    private static boolean pointerDown = false;

    private static boolean pointerReleased = false;

    private static int pointerX, pointerY;

    private Object midlet;

    private Object display;

    static Image backBuffer;

    public GameCanvas(Object midlet, Object display) {
        this.midlet = midlet;
        this.display = display;
    }

    public static void setScreenWidth(int w) {
        screenWidth = w;
    }

    public static void setScreenHeight(int h) {
        screenHeight = h;
    }

    public static void setUpdateInterval(long ms) {
        updateInterval = ms;
    }

    /**
     * The buffer is at least the set screen size; a wider screen (landscape) gets a buffer as wide,
     * so its message can be drawn across it.
     */
    public void initialize() {
        instance = this;
        setFullScreenMode(true);
        backBuffer = Image.createImage(Math.max(screenWidth, getWidth()), Math.max(screenHeight, getHeight()));
        screenGraphics = backBuffer.getGraphics();
    }

    public void prepare() {
        ((Display) display).setCurrent(this);
    }

    public abstract void drawFrame();

    public void run() {
        while (currentState != -1) {
            long start = System.currentTimeMillis();
            try {
                drawFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            long wait = updateInterval - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (Exception e) {
                // Ignored
            }
        }
        ((MIDlet) midlet).notifyDestroyed();
    }

    protected void paint(Graphics g) {
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Maps a key code to a game key; unmap removes the key code's mapping instead.
     */
    public static void mapKey(boolean unmap, int keyCode, int key) {
        if (unmap) {
            keyMap.remove(new Integer(keyCode));
        } else {
            keyMap.put(new Integer(keyCode), new Integer(key));
        }
    }

    protected void keyReleased(int keyCode) {
        Integer key = (Integer) keyMap.get(new Integer(keyCode));
        if (key != null) {
            keys[key.intValue()] = true;
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerDown = true;
        pointerX = x;
        pointerY = y;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void pointerReleased(int x, int y) {
        pointerDown = false;
        pointerReleased = true;
        pointerX = x;
        pointerY = y;
    }

    public static boolean isKeyPressed(int key) {
        return keys[key];
    }

    public static boolean isUpPressed() {
        return keys[1] || keys[8];
    }

    public static boolean isDownPressed() {
        return keys[2] || keys[14];
    }

    public static boolean isLeftPressed() {
        return keys[3] || keys[10];
    }

    public static boolean isRightPressed() {
        return keys[4] || keys[12];
    }

    public static boolean isFirePressed() {
        return keys[5] || keys[11];
    }

    /**
     * A released touch counts as a key too, so "touch the screen" works where a key is asked for.
     */
    public static boolean isAnyKeyPressed() {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i]) {
                return true;
            }
        }
        return pointerReleased;
    }

    public static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
    }

    private static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static boolean isPointerDownIn(int x, int y, int w, int h) {
        return pointerDown && isPointerIn(x, y, w, h);
    }

    public static boolean isPointerReleasedIn(int x, int y, int w, int h) {
        return pointerReleased && isPointerIn(x, y, w, h);
    }

    public static void clearPointer() {
        pointerReleased = false;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    /**
     * Nothing reads the archive's entries: it is opened and let go.
     */
    public static void loadArchive(String name) {
        ResourcePackage.open(name);
        ResourcePackage.close();
    }
}

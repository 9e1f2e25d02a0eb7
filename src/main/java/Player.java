import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;

/**
 * A sprite of a SpriteSheet: a still frame or an animation at x, y, and a move toward a target.
 * The statics play the game's sounds through javax.microedition.media.
 */
public class Player {
    public SpriteSheet sheet;

    public int x, y;

    private int frame = 0;

    private int animation = -1;

    private int step = 0;

    private int ticks = 0;

    private int loops = 0;

    private boolean finished = false;

    private int targetX, targetY;

    private boolean moving = false;

    private boolean settled = false;

    private boolean moveX = true;

    private boolean moveY = true;

    /**
     * Pixels a card moves along an axis in one advance.
     */
    private static final int MOVE_STEP = 24;

    private static javax.microedition.media.Player[] sounds;

    public final void setSheet(SpriteSheet s) {
        sheet = s;
    }

    public void setPosition(int px, int py) {
        x = px;
        y = py;
    }

    public final void setFrame(int f) {
        frame = f;
        animation = -1;
    }

    /**
     * Plays the animation the given number of times, then holds its last frame.
     */
    public final void setAnimation(int anim, int times) {
        animation = anim;
        loops = times;
        step = 0;
        ticks = 0;
        finished = false;
        frame = sheet.animations[anim][0];
    }

    /**
     * One tick of the animation and of a move under way.
     */
    public final void advance() {
        if (animation >= 0 && !finished) {
            short[] steps = sheet.animations[animation];
            if (++ticks >= steps[step * 2 + 1]) {
                ticks = 0;
                if (++step * 2 >= steps.length) {
                    if (--loops <= 0) {
                        finished = true;
                        step--;
                    } else {
                        step = 0;
                    }
                }
                frame = steps[step * 2];
            }
        }
        if (moving) {
            x += Math.max(-MOVE_STEP, Math.min(MOVE_STEP, targetX - x));
            y += Math.max(-MOVE_STEP, Math.min(MOVE_STEP, targetY - y));
            if (x == targetX && y == targetY) {
                moving = false;
                settled = true;
            }
        }
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void paint() {
        sheet.drawFrame(GameCanvas.screenGraphics, frame, x, y, 0);
    }

    /**
     * horizontal and vertical tell along which axes the card travels to its slot; on the other
     * axis it goes straight to the slot's line.
     */
    public final void setFlags(int horizontal, int vertical) {
        moveX = horizontal != 0;
        moveY = vertical != 0;
    }

    public final void setTarget(int tx, int ty) {
        targetX = tx;
        targetY = ty;
    }

    /**
     * A move that is under way or done is not started again.
     */
    public final void startMove() {
        if (moving || settled) {
            return;
        }
        if (!moveX) {
            x = targetX;
        }
        if (!moveY) {
            y = targetY;
        }
        moving = true;
    }

    public final boolean isSettled() {
        return settled;
    }

    public static final void init(int n) {
        sounds = new javax.microedition.media.Player[n];
    }

    /**
     * Entry i of the package file becomes sound i. Where the machine has no sound device the
     * player cannot be made and the sound stays silent.
     */
    public static final void load(String file, int i) {
        try {
            ResourcePackage.open(file);
            byte[] data = ResourcePackage.readEntry(i);
            ResourcePackage.close();
            sounds[i] = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            sounds[i].realize();
            sounds[i].prefetch();
        } catch (Exception e) {
            System.out.println("Player.load: sound " + i + " not available");
        }
    }

    /**
     * Plays a sound while sound is on; channel and priority are not used, volume is not set.
     */
    public static final void play(int channel, int sound, int times, int volume, int priority) {
        if (!GameCanvas.isSoundEnabled() || sounds == null || sounds[sound] == null) {
            return;
        }
        try {
            sounds[sound].stop();
            sounds[sound].setMediaTime(0);
            sounds[sound].setLoopCount(times);
            sounds[sound].start();
        } catch (Exception e) {
            // no sound device: go on silently
        }
    }

    public static final void stopAll() {
        for (int i = 0; sounds != null && i < sounds.length; i++) {
            try {
                if (sounds[i] != null) {
                    sounds[i].stop();
                }
            } catch (Exception e) {
                // Ignored
            }
        }
    }
}

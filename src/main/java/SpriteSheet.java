import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet of sprites: one PNG, modules (rectangles of it), frames (modules at offsets) and
 * animations (frames, each held some ticks). Little-endian: a u32 PNG length and the PNG; a u16
 * module count and per module u16 x, y, w, h; a u16 frame count and per frame a u16 part count
 * and per part u16 module, s16 dx, s16 dy; a u16 animation count and per animation a u16 step
 * count and per step u16 frame, u16 ticks. The sheets carry one palette, 0.
 */
public final class SpriteSheet {
    private byte[] png;

    private Image sheetImage;

    private short[] modules;

    private short[][] frames;

    public short[][] animations;

    private Image[] moduleImages;

    private int readPos;

    private int readShort(byte[] data) {
        return (short) ((data[readPos++] & 0xFF) + ((data[readPos++] & 0xFF) << 8));
    }

    public final void load(byte[] data, int offset) {
        readPos = offset;
        int length = (readShort(data) & 0xFFFF) + ((readShort(data) & 0xFFFF) << 16);
        png = new byte[length];
        System.arraycopy(data, readPos, png, 0, length);
        readPos += length;
        modules = new short[readShort(data) * 4];
        for (int i = 0; i < modules.length; i++) {
            modules[i] = (short) readShort(data);
        }
        moduleImages = new Image[modules.length / 4];
        frames = new short[readShort(data)][];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new short[readShort(data) * 3];
            for (int j = 0; j < frames[i].length; j++) {
                frames[i][j] = (short) readShort(data);
            }
        }
        animations = new short[readShort(data)][];
        for (int i = 0; i < animations.length; i++) {
            animations[i] = new short[readShort(data) * 2];
            for (int j = 0; j < animations[i].length; j++) {
                animations[i][j] = (short) readShort(data);
            }
        }
    }

    public final void buildImage(int palette, int module) {
        if (moduleImages[module] != null) {
            return;
        }
        if (sheetImage == null) {
            sheetImage = Image.createImage(png, 0, png.length);
        }
        int m = module * 4;
        moduleImages[module] = Image.createImage(sheetImage, modules[m], modules[m + 1], modules[m + 2],
                modules[m + 3], 0);
    }

    public final void buildFrame(int palette, int frame) {
        for (int i = 0; i < frames[frame].length; i += 3) {
            buildImage(palette, frames[frame][i]);
        }
    }

    public final void buildAll() {
        for (int i = 0; i < moduleImages.length; i++) {
            buildImage(0, i);
        }
    }

    public final void drawModule(Graphics g, int module, int x, int y, int flags, int anchor) {
        buildImage(0, module);
        Image img = moduleImages[module];
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), flags, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    public final void drawFrame(Graphics g, int frame, int x, int y, int flags) {
        for (int i = 0; i < frames[frame].length; i += 3) {
            drawModule(g, frames[frame][i], x + frames[frame][i + 1], y + frames[frame][i + 2], flags, 0);
        }
    }

    /**
     * The width of the frame's box, from its left edge at x to the right edge of its widest part.
     */
    public final int getWidth(int frame) {
        int w = 0;
        for (int i = 0; i < frames[frame].length; i += 3) {
            w = Math.max(w, frames[frame][i + 1] + modules[frames[frame][i] * 4 + 2]);
        }
        return w;
    }

    public final int getHeight(int frame) {
        int h = 0;
        for (int i = 0; i < frames[frame].length; i += 3) {
            h = Math.max(h, frames[frame][i + 2] + modules[frames[frame][i] * 4 + 3]);
        }
        return h;
    }
}

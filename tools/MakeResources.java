import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the game's resources into src/main/resources from readable sources: the texts in
 * tools/texts (one file a language, in the order of the language menu's rows), the fonts drawn
 * from a system font, the cards with their rank and suit as text, and blank placeholder art.
 * Run by hand from the project's top folder: java tools/MakeResources.java
 */
public class MakeResources {
    static final File OUT = new File("src/main/resources");

    public static void main(String[] args) throws Exception {
        OUT.mkdirs();
        write("0", pack(new ArrayList<>()));
        write("1", pack(List.of(intro(), loading(), loading(), centre(), cards(), table(), bar(), corners(),
                menuBackgrounds(), panel())));
        List<byte[]> pictures = new ArrayList<>();
        Color[] pictureColors = { new Color(0xC8A040), new Color(0x40A0C8), new Color(0xA040C8), new Color(0xC84060) };
        for (Color c : pictureColors) {
            pictures.add(png(blank(160, 60, c)));
        }
        write("2", pack(pictures));
        write("3", pack(List.of(png(blank(240, 10, new Color(0x0B3D1C))), png(blank(1, 1, Color.BLACK)),
                png(blank(1, 1, Color.BLACK)), png(blank(160, 30, new Color(0x5070A0))),
                png(blank(160, 30, new Color(0xE0B020))), png(blank(60, 30, new Color(0x404040))),
                png(blank(60, 30, new Color(0x808080))), png(blank(20, 20, new Color(0xC04040))),
                png(blank(20, 20, new Color(0x40C040))), png(blank(160, 100, new Color(0x2040A0))),
                png(blank(240, 320, new Color(0x145A2A))))));
        // Font ids: 0 menu rows, 1 titles, 2 soft keys and the in-game menu, 3 scrolling texts and
        // messages, 4 the bar's buttons, 5 a spare. A blinking text takes turns between 0 and 1,
        // so they differ in colour only.
        Object[][] fonts = { { 14, Font.BOLD, Color.YELLOW, true }, { 14, Font.BOLD, Color.WHITE, true },
                { 12, Font.BOLD, Color.WHITE, true }, { 12, Font.PLAIN, Color.WHITE, true },
                { 10, Font.BOLD, Color.BLACK, false }, { 12, Font.PLAIN, Color.BLACK, false } };
        List<byte[]> images = new ArrayList<>();
        List<byte[]> metrics = new ArrayList<>();
        for (Object[] f : fonts) {
            font((Integer) f[0], (Integer) f[1], (Color) f[2], (Boolean) f[3], images, metrics);
        }
        write("4", pack(images));
        write("5", pack(metrics));
        write("6", pack(List.of(tone(440, 200), tone(880, 400), tone(1000, 60), tone(1500, 30))));
        write("Package_Text", texts());
    }

    static void write(String name, byte[] data) throws Exception {
        Files.write(new File(OUT, name).toPath(), data);
    }

    static class Le extends ByteArrayOutputStream {
        Le u16(int v) {
            write(v & 0xFF);
            write((v >> 8) & 0xFF);
            return this;
        }

        Le u32(int v) {
            return u16(v).u16(v >> 16);
        }

        Le bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }
    }

    /** A ResourcePackage: u16 count, u32 length per entry, the entries. */
    static byte[] pack(List<byte[]> entries) {
        Le out = new Le().u16(entries.size());
        for (byte[] e : entries) {
            out.u32(e.length);
        }
        for (byte[] e : entries) {
            out.bytes(e);
        }
        return out.toByteArray();
    }

    static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static BufferedImage blank(int w, int h, Color c) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    /**
     * A SpriteSheet: modules {x, y, w, h}; frames, each a list of parts {module, dx, dy};
     * animations, each a list of steps {frame, ticks}.
     */
    static byte[] sheet(BufferedImage img, int[][] modules, int[][][] frames, int[][][] anims) throws Exception {
        byte[] p = png(img);
        Le out = new Le().u32(p.length).bytes(p).u16(modules.length);
        for (int[] m : modules) {
            out.u16(m[0]).u16(m[1]).u16(m[2]).u16(m[3]);
        }
        out.u16(frames.length);
        for (int[][] f : frames) {
            out.u16(f.length);
            for (int[] part : f) {
                out.u16(part[0]).u16(part[1]).u16(part[2]);
            }
        }
        out.u16(anims.length);
        for (int[][] a : anims) {
            out.u16(a.length);
            for (int[] s : a) {
                out.u16(s[0]).u16(s[1]);
            }
        }
        return out.toByteArray();
    }

    /** Blocks side by side in one row, module i the block i, frame i the module i at (dx, dy). */
    static byte[] row(int w, int h, Color[] colors, int dx, int dy, int[][][] anims) throws Exception {
        BufferedImage img = new BufferedImage(w * colors.length, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        int[][] modules = new int[colors.length][];
        int[][][] frames = new int[colors.length][][];
        for (int i = 0; i < colors.length; i++) {
            g.setColor(colors[i]);
            g.fillRect(i * w, 0, w, h);
            modules[i] = new int[] { i * w, 0, w, h };
            frames[i] = new int[][] { { i, dx, dy } };
        }
        g.dispose();
        return sheet(img, modules, frames, anims);
    }

    /** Four blocks, each held 15 ticks, centred on the sprite's position. */
    static byte[] intro() throws Exception {
        Color[] c = { new Color(0x145A2A), new Color(0x1E7A3A), new Color(0x2A9A4A), new Color(0x38B85A) };
        return row(100, 60, c, -50, -30, new int[][][] { { { 0, 15 }, { 1, 15 }, { 2, 15 }, { 3, 15 } } });
    }

    /** A bar that grows over four frames, each held 10 ticks. */
    static byte[] loading() throws Exception {
        BufferedImage img = blank(60, 10, new Color(0xE0B020));
        int[][] modules = { { 0, 0, 15, 10 }, { 0, 0, 30, 10 }, { 0, 0, 45, 10 }, { 0, 0, 60, 10 } };
        int[][][] frames = { { { 3, 0, 0 } }, { { 0, 0, 0 } }, { { 1, 0, 0 } }, { { 2, 0, 0 } }, { { 3, 0, 0 } } };
        return sheet(img, modules, frames, new int[][][] { { { 1, 10 }, { 2, 10 }, { 3, 10 }, { 4, 10 } } });
    }

    static byte[] centre() throws Exception {
        return row(100, 50, new Color[] { new Color(0x0E4A22) }, 0, 0, new int[0][][]);
    }

    static final String[] RANKS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };

    static final String[] SUITS = { "\u2660", "\u2665", "\u2666", "\u2663" };

    /** Frames 0-51 by card id (suit as in PokerEvaluator.HAND_TABLE), 52 the back, 53 the cover. */
    static byte[] cards() throws Exception {
        int w = 40, h = 56;
        BufferedImage img = new BufferedImage(w * 9, h * 6, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int[] suitOfBlock = { 2, 3, 1, 0 };
        int[][] modules = new int[54][];
        int[][][] frames = new int[54][][];
        for (int id = 0; id < 54; id++) {
            int x = (id % 9) * w, y = (id / 9) * h;
            modules[id] = new int[] { x, y, w, h };
            frames[id] = new int[][] { { id, 0, 0 } };
            if (id == 52) {
                g.setColor(new Color(0x2040A0));
                g.fillRect(x, y, w, h);
            } else if (id == 53) {
                g.setColor(new Color(0, 0, 0, 150));
                g.fillRect(x, y, w, h);
            } else {
                int suit = suitOfBlock[id / 13];
                g.setColor(Color.WHITE);
                g.fillRect(x, y, w, h);
                g.setColor(Color.BLACK);
                g.drawRect(x, y, w - 1, h - 1);
                g.setColor(suit == 1 || suit == 2 ? Color.RED : Color.BLACK);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
                g.drawString(RANKS[id % 13], x + 4, y + 18);
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 22));
                g.drawString(SUITS[suit], x + 14, y + 48);
            }
        }
        g.dispose();
        return sheet(img, modules, frames, new int[0][][]);
    }

    /**
     * Module 0 the background, 1 its top strip (frame 0), 2 and 3 its bottom-right and bottom-left
     * pieces (frames 1 and 2).
     */
    static byte[] table() throws Exception {
        int[][] modules = { { 0, 0, 240, 320 }, { 0, 0, 240, 30 }, { 140, 250, 100, 70 }, { 0, 250, 100, 70 } };
        int[][][] frames = { { { 1, 0, 0 } }, { { 2, 0, 0 } }, { { 3, 0, 0 } } };
        return sheet(blank(240, 320, new Color(0x1E6B32)), modules, frames, new int[0][][]);
    }

    /** Frame 0 the bar, 1-2 a button, 3-4 a half-width one, 5-6 the icon button; each pair plain and selected. */
    static byte[] bar() throws Exception {
        BufferedImage img = new BufferedImage(240, 80, BufferedImage.TYPE_INT_ARGB);
        int[][] modules = { { 0, 0, 240, 40 }, { 0, 40, 50, 30 }, { 50, 40, 50, 30 }, { 100, 40, 25, 30 },
                { 125, 40, 25, 30 }, { 150, 40, 40, 40 }, { 190, 40, 40, 40 } };
        Color[] colors = { new Color(0x303030), new Color(0xB0B0B0), new Color(0xE0B020), new Color(0xB0B0B0),
                new Color(0xE0B020), new Color(0x707070), new Color(0xE0B020) };
        Graphics2D g = img.createGraphics();
        int[][][] frames = new int[modules.length][][];
        for (int i = 0; i < modules.length; i++) {
            g.setColor(colors[i]);
            g.fillRect(modules[i][0], modules[i][1], modules[i][2], modules[i][3]);
            frames[i] = new int[][] { { i, 0, 0 } };
        }
        g.dispose();
        return sheet(img, modules, frames, new int[0][][]);
    }

    static byte[] corners() throws Exception {
        Color c = new Color(0x1A2A50);
        return row(50, 40, new Color[] { c, c, c, c }, 0, 0, new int[0][][]);
    }

    static byte[] menuBackgrounds() throws Exception {
        return row(240, 320, new Color[] { new Color(0x203060), new Color(0x145A2A) }, 0, 0, new int[0][][]);
    }

    static byte[] panel() throws Exception {
        return row(180, 150, new Color[] { new Color(0x303850) }, 0, 0, new int[0][][]);
    }

    /**
     * A font image and its metrics: u16 highest character, then per character u16 code, u16 x,
     * u16 y, u8 width, u8 height. A glyph advances width - 1; character 32's height is the line
     * height, and character 24 stands in for a missing one.
     */
    static void font(int size, int style, Color color, boolean outline, List<byte[]> images, List<byte[]> metrics)
            throws Exception {
        StringBuilder chars = new StringBuilder("\u0018");
        for (char c = 32; c < 127; c++) {
            chars.append(c);
        }
        chars.append("ÀÁÂÄÇÈÉÊËÌÍÎÏÑÒÓÔÖÙÚÛÜŒ¿¡");
        Font f = new Font(Font.SANS_SERIF, style, size);
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics fm = probe.createGraphics().getFontMetrics(f);
        int pad = outline ? 1 : 0;
        int h = fm.getAscent() + fm.getDescent() + 2 * pad;
        int x = 0, y = 0, maxWidth = 256;
        int[][] places = new int[chars.length()][];
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            int w = (c == 24 ? fm.charWidth('?') : fm.charWidth(c)) + 1 + 2 * pad;
            if (x + w > maxWidth) {
                x = 0;
                y += h;
            }
            places[i] = new int[] { x, y, w };
            x += w;
        }
        BufferedImage img = new BufferedImage(maxWidth, y + h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setFont(f);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        int highest = 0;
        for (int i = 0; i < chars.length(); i++) {
            highest = Math.max(highest, chars.charAt(i));
        }
        Le out = new Le().u16(highest);
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            int[] p = places[i];
            String s = c == 24 ? "?" : String.valueOf(c);
            int bx = p[0] + pad, by = p[1] + pad + fm.getAscent();
            if (outline) {
                g.setColor(Color.BLACK);
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        g.drawString(s, bx + dx, by + dy);
                    }
                }
            }
            g.setColor(color);
            g.drawString(s, bx, by);
            if (c == 24) {
                g.setStroke(new BasicStroke(1));
                g.drawRect(p[0] + pad, p[1] + pad, p[2] - 2 * pad - 2, h - 2 * pad - 1);
            }
            out.u16(c).u16(p[0]).u16(p[1]);
            out.write(p[2]);
            out.write(h);
        }
        g.dispose();
        images.add(png(img));
        metrics.add(out.toByteArray());
    }

    /** A short tone: 8 kHz, 8-bit, mono PCM WAV. */
    static byte[] tone(int hz, int ms) {
        int n = 8 * ms;
        Le out = new Le();
        out.bytes("RIFF".getBytes()).u32(36 + n).bytes("WAVEfmt ".getBytes()).u32(16).u16(1).u16(1).u32(8000)
                .u32(8000).u16(1).u16(8).bytes("data".getBytes()).u32(n);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, (n - i) / 200.0);
            out.write((int) (128 + 90 * fade * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        }
        return out.toByteArray();
    }

    /**
     * Package_Text: per language a u16 length of the rest of the entry, a u16 data length, the
     * UTF-8 strings back to back, a u16 header size, a u16 string count and the u16 end offsets of
     * all strings but the last.
     */
    static byte[] texts() throws Exception {
        File[] files = new File("tools/texts").listFiles();
        java.util.Arrays.sort(files);
        Le out = new Le();
        for (File file : files) {
            String[] texts = new String[61];
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(": ");
                if (line.startsWith("#") || colon < 0) {
                    continue;
                }
                texts[Integer.parseInt(line.substring(0, colon))] = line.substring(colon + 2).replace("\\n", "\n");
            }
            Le data = new Le();
            int[] ends = new int[texts.length];
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] != null) {
                    data.bytes(texts[i].getBytes(StandardCharsets.UTF_8));
                }
                ends[i] = data.size();
            }
            Le header = new Le().u16(2 * texts.length).u16(texts.length);
            for (int i = 0; i < texts.length - 1; i++) {
                header.u16(ends[i]);
            }
            out.u16(2 + data.size() + header.size()).u16(data.size()).bytes(data.toByteArray())
                    .bytes(header.toByteArray());
        }
        return out.toByteArray();
    }
}

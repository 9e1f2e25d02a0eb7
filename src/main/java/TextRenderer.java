/*
 * Renders bitmap-font text through an LCDUI Graphics using per-font glyph images and a metrics
 * table of six bytes per character. It also loads string tables, drives a timed vertical text
 * scroll, and offers small random, sort and search helpers. loadFont must run for a font index
 * before text is measured or drawn with it, because every width and glyph lookup goes through
 * getFontMetric on currentFont. Drawing upper-cases a string and has computeWrapBreaks and
 * wrapText turn chosen spaces or '|' marks into newlines, then drawWrappedText measures each line
 * and draws its glyphs aligned. The readPos cursor is shared by loadFont and loadTexts, and each
 * resets it before parsing.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {

	/**
	 * Width of each line from the latest drawWrappedText measuring pass; index 0 is the first
	 * line.
	 */
	private static int lineWidths[] = new int[TextRenderer.MAX_BREAK_LINES];

	private static final short MAX_BREAK_LINES = 1000;

	/**
	 * Scratch buffer returned by computeWrapBreaks; it is overwritten on every call, so callers
	 * must use its contents before wrapping again.
	 */
	private static short lineBreaks[] = new short[MAX_BREAK_LINES];

	private static int textHeight;

	private static int maxLineWidth;

	/**
	 * When true, one drawWrappedText call only measures and then clears the flag.
	 */
	private static boolean skipNextDraw;

	/**
	 * One table per font: six bytes per character code, where bytes 0–1 and 2–3 are little-endian
	 * x and y of the glyph in the font image, byte 4 its width and byte 5 its height.
	 */
	private static byte fontMetrics[][];

	private static int lineHeights[];

	private static int baseLines[];

	private static Image fontImages[];

	private static int readPos;

	/**
	 * Selects which font's image, metrics and line height every lookup uses.
	 */
	private static int currentFont = 0;

	public static int frameCounter = 0;

	public static int fontIndexA = 1;

	public static int fontIndexB = 0;

	public static int frameLimit = 0;

	public static boolean useFontA = true;

	public static int boxHeight = 320 - GameScreen.boardHeight * 2;

	public static int boxX = 2;

	public static int boxY = (320 - boxHeight) / 2;

	private static long lastScrollTime = 0;

	public static int scrollY = 0;

	public static int scrollLength = 0;

	public static int scrollEnd = 0;

	public static boolean scrollActive = false;

	private static final int LINE_PADDING = 2;

	public static final void setClipRect(Graphics g, int x, int y, int w, int h) {
		// Intersecting with the fixed 240 by 320 rectangle keeps the resulting clip inside it
		// whatever the caller passes.
		g.setClip(x, y, w, h);
		g.clipRect(0, 0, 240, 320);
	}

	private static void logError(String where, String details, Throwable t) {
		System.out.println("-------------------------------------------------");
		System.out.println("-> Function " + where);
		System.out.println("-> Message: " + details);
		if (t != null) {
			System.out.println("--> Exception: ");
			t.printStackTrace();
		}

		System.out.println("-------------------------------------------------");
	}

	public static final void collectGarbage() {
		System.gc();
	}

	private static InputStream openResource(String name) {
		return TextRenderer.class.getResourceAsStream("/" + name);
	}

	/**
	 * The package is closed before decoding, so the entry bytes must be fully read by readEntry.
	 */
	public static final Image loadImage(String file, int id) {
		ResourcePackage.open(file);
		byte buff[] = ResourcePackage.readEntry(id);
		ResourcePackage.close();
		return Image.createImage(buff, 0, buff.length);
	}

	public static final boolean hasFontImage(int id) {
		if (fontImages == null || fontImages.length <= id || fontImages[id] == null) {
			return false;
		}
		return true;
	}

	public static String texts[];

	private static short textOffsets[];

	public static final boolean hasTexts() {
		if (texts == null || textOffsets == null) {
			return false;
		}
		return true;
	}

	public static final String getText(int id) {
		return texts[id];
	}

	public static final void setFontIndex(int index) {
		TextRenderer.currentFont = index;
	}

	private static int getLineHeight(int id) {
		return lineHeights[id];
	}

	public static final int getCurrentLineHeight() {
		return getLineHeight(currentFont);
	}

	public static final int measureText(String text) {
		int textWidth = 0;
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each glyph advances one pixel less than its width, matching the advance used when
			// drawing.
			textWidth += getFontMetric(chars[i], 4) - 1;
		}

		return textWidth;
	}

	/**
	 * Ids 0 to 5 map to themselves and any other id falls back to 0.
	 */
	private static final int mapFontIndex(int index) {
		switch (index) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			default:
				return 0;
		}
	}

	public static final void loadFont(int id) {
		if (fontImages == null) {
			fontImages = new Image[6];
		}
		// The id indexes arrays of length 6, so ids outside 0–5 throw.
		fontImages[id] = loadImage("/4", id);
		int fontId = mapFontIndex(id);
		{
			ResourcePackage.open("/5");
			byte[] buff = ResourcePackage.readEntry(fontId);
			ResourcePackage.close();
			readPos = 0;
			int maxChar = readShort(buff);
			if (fontMetrics == null) {
				fontMetrics = new byte[6][];
			}
			// The entry starts with a little-endian highest character code, sizing the table to
			// hold every code from 0 to it.
			fontMetrics[id] = new byte[(maxChar + 1) * 6];
			// Each record after the two-byte header is 8 bytes, a character code then six metric
			// bytes; for a 26-byte entry, 26 / 8 gives 3 records, with the header's 2 bytes
			// dropped by truncation.
			int charCount = buff.length / 8;
			if (lineHeights == null) {
				lineHeights = new int[6];
			}
			if (baseLines == null) {
				baseLines = new int[6];
			}
			for (int i = 0; i < charCount; i++) {
				int index = readShort(buff) * 6;
				System.arraycopy(buff, readPos, fontMetrics[id], index, 6);
				readPos += 6;
			}
			// Line height and baseline are taken from fixed byte offsets in the loaded table.
			lineHeights[id] = fontMetrics[id][197];
			baseLines[id] = fontMetrics[id][196];
		}
	}

	public static final void drawText(String str, Graphics g, int w, int x, int y, int align) {
		drawWrappedText(str, g, w, x, y, align, MAX_BREAK_LINES);
	}

	private static void drawWrappedText(String str, Graphics g, int w, int x, int y, int align, int maxLines) {
		try {
			char ch;
			int ix, iy;
			str = str.toUpperCase();
			// maxLines equal to MAX_BREAK_LINES means the text is never cut short in practice.
			str = wrapText(str, w, maxLines);
			lineWidths[0] = 0;
			maxLineWidth = 0;
			int numLines = 0;
			int breakIndex = 0;
			int strLen = str.length();
			for (int cIndex = 0; cIndex < strLen; cIndex++) {
				char toDraw = str.charAt(cIndex);
				// the escape sequence "\N" also ends a line
				if ((toDraw == '\n' && numLines < MAX_BREAK_LINES)
						|| (toDraw == '\\' && str.charAt(++cIndex) == 'N')) {
					lineWidths[numLines] += 1;
					if (lineWidths[numLines] > maxLineWidth) {
						maxLineWidth = lineWidths[numLines];
					}
					lineWidths[++numLines] = 0;
				} else {
					// Codes 0 and 1 add no width to the measured line, though the drawing pass
					// still draws them.
					if (toDraw != 0 && toDraw != 1)
						lineWidths[numLines] += getFontMetric(toDraw, 4) - 1;
				}
			}
			lineWidths[numLines] += 1;
			if (lineWidths[numLines] > maxLineWidth) {
				maxLineWidth = lineWidths[numLines];
			}
			// Lines are separated by LINE_PADDING pixels; three lines of height 10 give 3 * 10 + 2
			// * 2 = 34.
			textHeight = (numLines + 1) * lineHeights[currentFont] + numLines * 2;
			if (!skipNextDraw) {
				int h = y;
				h += (2 * numLines) / 2;
				int currentLine = 0;
				iy = 0;
				boolean newLine = true;
				// Bits follow the LCDUI anchor values: 32 (BOTTOM) lifts the block by its full
				// height, 2 (VCENTER) by half.
				if ((align & 32) != 0) {
					h -= textHeight;
				} else if ((align & 2) != 0) {
					h -= textHeight >> 1;
				}
				ix = x;
				for (int cIndex = 0; cIndex < strLen; cIndex++) {
					ch = str.charAt(cIndex);
					if (newLine) {
						ix = x;
						// 8 (RIGHT) shifts the line left by its measured width, 1 (HCENTER) by
						// half, so each line is aligned on its own width.
						if ((align & 8) != 0) {
							ix -= lineWidths[currentLine];
						} else if ((align & 1) != 0) {
							ix -= lineWidths[currentLine] >> 1;
						}
						newLine = false;
					}
					if ((ch == '\n' && currentLine < MAX_BREAK_LINES)
							|| (ch == '\\' && str.charAt(++cIndex) == 'N')) {
						iy += lineHeights[currentFont] + LINE_PADDING;
						currentLine++;
						newLine = true;
						continue;
					} else {
						int xp = getFontMetric(ch, 0);
						int yp = getFontMetric(ch, 2);
						int glyphWidth = getFontMetric(ch, 4);
						int glyphHeight = getFontMetric(ch, 5);
						// Glyphs whose source rectangle would extend past the bottom of the font
						// image are skipped, though the pen still advances.
						if (yp + glyphHeight <= fontImages[currentFont].getHeight())
							g.drawRegion(fontImages[currentFont], xp, yp, glyphWidth, glyphHeight, 0, ix, h + iy,
									20);
						ix += getFontMetric(ch, 4) - 1;
					}
				}
			} else {
				skipNextDraw = false;
			}
		} catch (Exception e) {
			// drawing errors are ignored
		}
	}

	public static final void setAlternation(int frames, int fontB, int fontA) {
		frameCounter = frames;
		frameLimit = frames;
		fontIndexB = fontB;
		fontIndexA = fontA;
	}

	public static final void drawAlternating(Graphics g, String str, int w, int x, int y,
			int align) {
		// The counter starts at the limit, so the first call draws; with a limit of 3 later draws
		// happen on every third call, switching between fontIndexA and fontIndexB each time.
		if (frameLimit <= frameCounter) {
			frameCounter = 0;
			setFontIndex(useFontA ? fontIndexA : fontIndexB);
			useFontA = !useFontA;
			drawText(str, g, w, x, y, align);
		}
		frameCounter++;
	}

	public static final void startScroll(String s, int height) {
		scrollActive = true;
		lastScrollTime = 0;
		int h = getLineHeight(3);
		setFontIndex(3);
		TextRenderer.boxHeight = height;
		TextRenderer.boxX = 2;
		TextRenderer.boxY = (320 - TextRenderer.boxHeight) / 2;
		// Starting one line height above the box bottom makes the first line appear at the bottom
		// of the box.
		scrollY = boxHeight - h;
		scrollLength = measureHeight(s, 236, h);
		// scrollEnd tracks the text's bottom edge relative to the box; the scroll wraps when it
		// reaches 0.
		scrollEnd = scrollLength + scrollY;
	}

	public static final boolean updateScroll() {
		if (!scrollActive)
			return false;
		long now = System.currentTimeMillis();
		// Moves 3 pixels at most once per 180 ms; with boxHeight 100, line height 10 and length
		// 50, scrollEnd starts at 140 and wraps after 47 steps.
		if (now > lastScrollTime + 180) {
			scrollY -= 3;
			scrollEnd -= 3;
			if (scrollEnd <= 0) {
				scrollY = boxHeight - getLineHeight(3);
				scrollEnd = scrollLength + scrollY;
			}
			lastScrollTime = now;
			return true;
		}
		return false;
	}

	public static final void drawScrollFrame(String s, Graphics g, SpriteSheet sheet, int frame) {
		if (!scrollActive)
			return;
		setClipRect(g, boxX, boxY, 236, boxHeight);
		if (sheet != null) {
			sheet.drawFrame(g, frame, boxX, boxY, 0);
		}
		TextRenderer.setFontIndex(3);
		// 17 is TOP | HCENTER, and 118 is half the 236-pixel width, so each line is centred in the
		// box.
		drawText(s, g, 236, 118, boxY + scrollY, 17);
		setClipRect(g, 0, 0, 240, 320);
	}

	private static final int countLines(String s) {
		int pos = 0, lines = 1;
		while (pos < s.length()) {
			int newPos = s.indexOf('\n', pos);
			if (newPos != -1) {
				pos = newPos + 1;
				lines++;
			} else {
				pos = s.length();
			}
		}
		System.out.println("Lines: " + lines);
		System.out.println(s);
		return lines;
	}

	private static int measureHeight(String s, int wid, int h) {
		// One is added to the newline count of the wrapped text, so three wrapped lines give 4 * h
		// + 6.
		int lines = countLines(wrapText(s.toUpperCase(), wid, MAX_BREAK_LINES)) + 1;
		return lines * h + lines * 2 - 2;
	}

	private static int readShort(byte[] from) {
		// Little-endian: low byte first; advances readPos by two.
		return (from[readPos++] & 0xFF) + ((from[readPos++] & 0xFF) << 8);
	}

	private static String wrapText(String text, int width, int maxLines) {
		short[] breakPoints = computeWrapBreaks(text, width);
		char c[] = text.toCharArray();
		int breakNum = 0;
		short breakPoint = 0;
		// The last recorded pair is skipped because, when the text does not end in a newline, it
		// marks the text's end rather than a break.
		for (int i = 0; i < breakPoints[0] - 1; i++) {
			if (breakNum >= maxLines)
				break;
			int cIndex = breakPoints[(i << 1) + 1];
			if (cIndex >= 0 && cIndex < c.length) {
				c[cIndex] = '\n';
				breakPoint = (short) cIndex;
				breakNum++;
			}
		}
		String wrapped;
		if (breakNum >= maxLines) {
			// When the break limit is hit, the text is cut at the last inserted break.
			wrapped = new String(c, 0, breakPoint);
		} else {
			wrapped = new String(c);
		}
		// '|' marks only a zero-width break chance, so any left unused become '\b'.
		return wrapped.replace('|', '\b');
	}

	/**
	 * Records pairs of (character index, line width up to it) from index 1 on and stores the pair
	 * count at index 0; with width 10 and each glyph width 4, "AB CD" yields break (2, 10) and end
	 * pair (5, 6), so wrapText gives "AB\nCD".
	 */
	private static short[] computeWrapBreaks(String text, int w) {
		int numChar = text.length();
		short indexCount = 1, lineWidth = 0, lastBreakWidth = 0;
		short indexAtLastBreak = -1;
		for (int i = 0; i < numChar; i++) {
			char cc = text.charAt(i);
			if (cc == ' ' || cc == '|') {
				if (cc != '|') {
					lineWidth += getFontMetric(cc, 4);
				}
				indexAtLastBreak = (short) i;
				lastBreakWidth = lineWidth;
			} else if (cc == '\n') {
				lineBreaks[indexCount++] = (short) i;
				lineBreaks[indexCount++] = lineWidth;
				lineWidth = lastBreakWidth = 0;
				indexAtLastBreak = -1;
			} else {
				lineWidth += getFontMetric(cc, 4) - 1;
			}
			// A space at index 0 is never used as a break point, since the test requires an index
			// above 0.
			if (lineWidth > w && indexAtLastBreak > 0) {
				lineBreaks[indexCount++] = indexAtLastBreak;
				lineBreaks[indexCount++] = lastBreakWidth;
				lineWidth -= lastBreakWidth;
				indexAtLastBreak = -1;
			}
		}
		if (lineWidth != 0) {
			lineBreaks[indexCount++] = (short) numChar;
			lineBreaks[indexCount++] = lineWidth;
		}
		lineBreaks[0] = (short) (indexCount / 2);
		return lineBreaks;
	}

	private static final int getFontMetric(int toDraw, int selection) {
		{
			try {
				if (selection == 0 || selection == 2) {
					int lo = fontMetrics[currentFont][toDraw * 6 + selection] & 0xFF;
					int hi = fontMetrics[currentFont][toDraw * 6 + selection + 1] & 0xFF;
					return (hi << 8) | lo;
				}
				return fontMetrics[currentFont][toDraw * 6 + selection] & 0xFF;
			} catch (Exception e) {
				logError("getFontMetric", "missing character: " + toDraw, e);
				return fontMetrics[currentFont][144 + selection] & 0xFF;
			}
		}
	}

	public static final void loadTexts(int id) {
		readPos = 0;
		InputStream is = openResource("Package_Text");
		byte[] buff = null;
		try {
			buff = new byte[is.available()];
			is.read(buff);
			is.close();
		} catch (Exception e) {
			logError("loadTexts", "reading file", e);
		}

		// Each preceding block starts with its byte length, so this skips straight to block id.
		for (int i = 0; i < id; i++) {
			int incr = readShort(buff);
			readPos += incr;
		}
		readShort(buff);
		int byteSize = readShort(buff);
		byte byteData[] = new byte[byteSize];
		System.arraycopy(buff, readPos, byteData, 0, byteData.length);
		readPos += byteData.length;
		// the header's size
		readShort(buff);
		int numStrings = (buff[readPos++] & 0xFF) | (buff[readPos++] & 0xFF) << 8;
		texts = new String[numStrings];
		textOffsets = new short[numStrings];
		// Only numStrings - 1 end offsets are stored; the last string ends at the data length.
		for (int i = 0; i < textOffsets.length - 1; i++) {
			textOffsets[i] = (short) ((buff[readPos++] & 0xFF) + ((buff[readPos++] & 0xFF) << 8));
		}
		textOffsets[textOffsets.length - 1] = (short) byteData.length;
		for (int i = 0; i < textOffsets.length; i++) {
			// String i spans from the previous end to its own end: offsets [3, 7] with 10 data
			// bytes give ranges 0–3, 3–7 and 7–10; an empty range leaves the entry null.
			int offset = i == 0 ? 0 : textOffsets[i - 1] & 0xFFFF;
			int len = (textOffsets[i] & 0xFFFF) - offset;
			if (len == 0) {
				continue;
			}
			try {
				texts[i] = new String(byteData, offset, len, "UTF-8");
			} catch (Exception e) {
				logError("loadTexts", "parsing byte array", e);
			}
		}
	}

	private static Random random = new Random();

	private static long randomSeed = 0;

	public static final int randomInt(int range) {
		// The seed accumulates across calls and is remixed with the hash of a fresh object's
		// string each time.
		randomSeed = (range + randomSeed) % 999999999;
		random.setSeed(new Object().toString().hashCode() * randomSeed);
		// The result lies in 0..range: for range 5, % 6 gives -5..5 and abs gives 0..5.
		return Math.abs(random.nextInt() % (range + 1));
	}

	private static void swapBytes(byte[] table, int i, int j) {
		byte temp = table[i];
		table[i] = table[j];
		table[j] = temp;
	}

	public static final void shuffle(byte[] table) {
		for (int i = 0, nOfElements = table.length; i < nOfElements; i++) {
			// Each position is swapped with a random index anywhere in the array.
			swapBytes(table, i, randomInt(nOfElements - 1));
		}
	}

	public static final void sort(int array[]) {
		quickSort(array, 0, array.length - 1);
	}

	private static final void quickSort(int a[], int l, int r) {
		int i = l;
		int j = r;
		// The middle element is the pivot; the scan stops on equal elements, so values equal to
		// the pivot may land on either side.
		int v = a[(i + j) / 2];
		for (;;) {
			while (a[i] < v)
				i++;
			while (a[j] > v)
				j--;
			if (i <= j) {
				int temp = a[i];
				a[i] = a[j];
				a[j] = temp;
				i++;
				j--;
			}
			if (i > j) {
				if (l < j) {
					quickSort(a, l, j);
				}
				if (i < r) {
					quickSort(a, i, r);
				}
				return;
			}
		}
	}

	/**
	 * The array must be in ascending order; the result is a matching index, or -1 if none matches.
	 */
	public static int binarySearch(int[] array, int key) {
		return binarySearchRange(array, 0, array.length, key);
	}

	private static int binarySearchRange(int array[], int fromIndex, int toIndex, int key) {
		int low = fromIndex;
		int high = toIndex - 1;
		while (low <= high) {
			// The unsigned shift keeps the midpoint correct even when low + high exceeds the int
			// range.
			int mid = (low + high) >>> 1;
			int midVal = array[mid];
			if (midVal < key)
				low = mid + 1;
			else if (midVal > key)
				high = mid - 1;
			else
				return mid; // key found
		}
		return -1;
	}
}

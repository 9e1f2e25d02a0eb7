/*
 * Runs a two-seat card betting game screen as a frame-driven state machine on a fixed 240 by 320
 * canvas. Each tick drawFrame checks orientation, then updateState runs the current state's logic
 * and input and drawState paints it. The currentState numbers are the intro (0), the loading
 * transition (9), the language and sound choices (1, 2), press-any-key (3), the main menu (4),
 * options (6), scrolling text (7), the in-game menu (8), the table (10) and help (11). changeState
 * clears input, lets leaveState free the old state's resources and zeroes stateStep so the new
 * state sets itself up; resumeState goes back with stateStep 512 so a state rebuilds its screen
 * without starting over. Nearly all data lives in static fields shared by these methods: dirty
 * flags decide what is repainted, and menus are told apart by which shared id array menuItems
 * holds.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Apart from landscapeWarning, every field and helper is static, so the methods talk to each other
 * through these fields rather than through arguments or return values.
 */
public final class GameScreen extends GameCanvas {
    /**
     * Set once in the constructor from hasPointerEvents. It picks the touch wording in
     * drawPressAnyKey (text 18 instead of 17) and in startText (text 4 instead of 3).
     */
    public static boolean pointerEvents = false;

    /**
     * True while the landscape message is on screen. On the first frame after it goes away,
     * drawFrame clears it and calls showNotify so everything painted over the message is drawn
     * again.
     */
    public boolean landscapeWarning = false;

    /**
     * Background for drawLoading. leaveState(0) loads it, and the transitions back to the menu
     * reuse titleImage. updateLoading nulls it when a transition ends; with null, drawLoading
     * fills the screen white instead.
     */
    public static Image splashImage = null;

    /**
     * Recorded by changeState before each switch. resumeState returns to it,
     * handleLanguageSelection checks it for 6 and startText checks it for 8.
     */
    public static int previousState = 0;

    /**
     * Set-up counter. It is 0 on a fresh entry and 512 on a resume, and updateState adds 513 when
     * it runs a state's set-up, so 513 or 1025 both mean the state is ready.
     */
    public static int stateStep = 0;

    /**
     * Guards drawIntro and updateIntro. startIntro sets it only after the animation exists, and
     * stopIntro clears it before dropping the animation.
     */
    public static boolean introReady = false;

    public static boolean introRedraw = false;

    /**
     * Time in milliseconds when the intro started. updateIntro leaves the intro only once 3000 ms
     * have passed since then.
     */
    public static long introStartTime = 0L;

    public static PokerSeat introAnimation = null;

    /**
     * Gates both drawLoading and updateLoading. startTransition sets it.
     */
    public static boolean transitionActive = false;

    /**
     * While true, drawLoading paints the full background and caption once. startTransition and
     * showNotify set it, and drawLoading clears it after that paint.
     */
    public static boolean firstFrame = true;

    /**
     * Type 1 animates transitionCurrent and waits for its animation to finish before leaving. Type
     * 2 uses a still frame in transitionSprite and leaves as soon as loadFrame reaches 100.
     */
    public static int transitionType = 1;

    public static PokerSeat transitionSprite = null;

    public static PokerSeat transitionCurrent = null;

    public static int defaultTransitionStyle = 0;

    /**
     * Only style 1 runs the staged loading in updateLoading; any other style skips straight to the
     * exit checks.
     */
    public static int transitionStyle = defaultTransitionStyle;

    /**
     * Loading progress. In style 1 it steps through the three bands 0-19, 20-39 and 40-59.
     * Starting from 0 it goes 0, 20, 40, 100 over three frames, and 100 meets the exit test in
     * updateLoading.
     */
    public static int loadFrame = 0;

    /**
     * State that changeState moves to when the loading transition ends.
     */
    public static int transitionTarget = 0;

    /**
     * One-shot flags used up by updateLoading's stages. loadPending loads the archive and sounds,
     * soundPending prepares the press-any-key screen and transitionStarted loads the menu sheets.
     * startTransition sets the first and last, and leaveState(0) sets soundPending.
     */
    public static boolean transitionStarted = false;
    public static boolean loadPending = false;
    public static boolean soundPending = false;

    /**
     * Built by loadMenuSheets from entries 7 and 8 of "/1". drawOverlay draws both, and the text
     * and help screens pass backgroundSheet to drawScrollFrame.
     */
    public static SpriteSheet cornerSheet = null;

    public static SpriteSheet backgroundSheet = null;

    public static Image pressAnyKeyImage = null;

    /**
     * Gates drawPressAnyKey and updatePressAnyKey. loadPressAnyKey sets it and releasePressAnyKey
     * clears it.
     */
    public static boolean pressAnyKeyVisible = false;

    /**
     * When true, drawPressAnyKey repaints the blue background and image; otherwise only the
     * alternating text is drawn.
     */
    public static boolean pressAnyKeyDirty = true;

    /**
     * Table action row. updateGameInput treats rows 0 to 3 as call, open the bet row, fold and
     * open the in-game menu. The -1 entry has no text and is drawn right-aligned in the bar by
     * drawItemRow.
     */
    public static final int[] actionIds = new int[] { 25, 24, 26, -1 };

    /**
     * Bet row. Slot 0 lowers the bet, slot 1 only shows betAmount, slot 2 raises it and slot 3
     * places it.
     */
    public static final int[] betIds = new int[] { 28, 29, 27, 30 };

    /**
     * One-entry row shown under a round's result. Confirming it starts the next round through
     * updateGameInput.
     */
    public static final int[] singleItemIds = new int[] { 33 };

    /**
     * The index of the row picked here, not the text id, is what handleLanguageSelection passes to
     * loadTexts.
     */
    public static final int[] languageIds = new int[] { 6, 7, 8, 10, 9 };

    public static final int[] yesNoIds = new int[] { 22, 21 };

    /**
     * Row order matters: handleMainMenuSelection maps rows 0, 1 and 2 to states 10, 6 and 5.
     */
    public static final int[] mainMenuIds = new int[] { 16, 19, 1 };

    /**
     * Row 0 (text 13) is the sound toggle that gets menuSuffix. handleOptionSelection maps rows 1
     * to 3 to states 1, 7 and 11.
     */
    public static int[] optionRowIds = new int[] { 13, 5, 2, 34 };

    /**
     * Indexed with 0 while sound is on and 1 while it is off, to build the sound suffix.
     */
    public static final int[] onOffIds = new int[] { 21, 22 };

    public static final int[] inGameMenuIds = new int[] { 23, 11 };

    /**
     * The shared id array on show. It is compared by reference across the screen, so it must hold
     * one of the arrays above, never a copy.
     */
    public static int[] menuItems = null;

    public static int menuCount = 0;

    /**
     * Index into menuItems of the highlighted row. setMenuItems resets it to 0.
     */
    public static int menuSelection = 0;

    /**
     * When true, drawMenu repaints all rows on the next frame and clears it again.
     */
    public static boolean menuDirty = true;

    /**
     * Lets drawOverlay paint its background once. drawOverlay clears it after painting, and
     * setMenuItems, showNotify and state 8's set-up set it again.
     */
    public static boolean menuVisible = true;

    /**
     * Second gate for drawOverlay. setMenuItems sets it outside states 8 and 10, and clearMenu
     * clears it.
     */
    public static boolean rowDirty = false;

    public static boolean menuActive = false;

    /**
     * A pending confirm that did not come from the fire key. It is set by a touch release on a row
     * or by the left soft key in states 1 and 2, and is consumed like a fire press.
     */
    public static boolean menuTouched = false;

    /**
     * Size of one menu row image. setMenuItems replaces these defaults with the loaded image's
     * size. itemSpacing leaves an 8-pixel gap between rows: a 30-pixel image gives 38.
     */
    public static int itemImageWidth = 90;

    public static int itemImageHeight = 30;

    public static int itemSpacing = itemImageHeight + 8;

    public static Image itemImage = null;

    public static Image itemSelectedImage = null;

    /**
     * Appended only to the sound row of optionRowIds. For example, ": " followed by text 21 while
     * sound is on.
     */
    public static String menuSuffix = "";

    /**
     * Last language row picked, or -1 before any pick. Once it is set, drawLoading shows text 20
     * in font 0 instead of the fixed "Loading" caption.
     */
    private static int lastSelection = -1;

    /**
     * Set from boardImage by loadBoard on each call.
     */
    public static int boardWidth = 240;

    public static int boardHeight = 10;

    public static boolean boardVisible = false;

    public static Image boardImage = null;

    /**
     * Soft key size from softKeyBackground. The initial rightKeyX and softKeyY, 240 and 320, are
     * recomputed by loadSoftKeys once the image is known.
     */
    public static int softKeyWidth = 0;

    public static int softKeyHeight = 0;

    public static int rightKeyX = 240 - softKeyWidth;

    public static int softKeyY = 320 - softKeyHeight;

    /**
     * When true, drawSoftKeys repaints both keys and clears it. Touch feedback and loadSoftKeys
     * set it.
     */
    public static boolean softKeysDirty = true;

    public static boolean softKeysLoaded = false;

    /**
     * Labels from the latest drawSoftKeys call, recorded even when nothing is repainted.
     * checkSoftKeyTouch only tests the side whose label is non-null, so state 4, which passes two
     * nulls, gets no soft key touch areas.
     */
    public static String leftKeyLabel = null;

    public static String rightKeyLabel = null;

    /**
     * Pick the pressed or normal background for each key in drawSoftKeys, driven by
     * checkSoftKeyTouch.
     */
    public static boolean leftKeyPressed = false;

    public static boolean rightKeyPressed = false;

    public static Image softKeyBackground = null;

    public static Image softKeyPressedBackground = null;

    public static Image okIcon = null;

    public static Image backIcon = null;

    public static boolean textVisible = false;

    /**
     * Text given to startScroll for state 7; drawText passes it again to drawScrollFrame.
     */
    public static String textValue = null;

    public static boolean helpVisible = false;

    /**
     * tableLoaded means the table sprites and seats exist. resumeState and updateLoading also read
     * it to decide where to return and when to free the table.
     */
    public static boolean tableDirty = false;

    public static boolean tableLoaded = false;

    /**
     * Created by loadTable and nulled by releaseTable. showNotify checks the seats and the board
     * for null because it can run before they exist.
     */
    public static PokerSeat mainBoard = null;

    public static PokerSeat playerSeat = null;

    public static PokerSeat phoneSeat = null;

    public static PokerSeat dealer = null;

    public static SpriteSheet cardSheet = null;

    public static SpriteSheet tableSheet = null;

    public static SpriteSheet barSheet = null;

    public static SpriteSheet panelSheet = null;

    /**
     * Loaded from entry 10 of "/3". It is redrawn clipped to small boxes to erase the score, drawn
     * whole on the result screen, and reused as the splash when leaving the table for the menu.
     */
    public static Image titleImage = null;

    /**
     * Layout read from tableSheet and barSheet in loadTable. rowY centres an item inside the
     * bottom bar, and rowPadding spreads four items across the bar width.
     */
    public static int titleHeight = 0;

    public static int barHeight = 0;

    public static int barWidth = 0;

    public static int rowY = 0;

    public static int rowPadding = 0;

    public static int itemWidth = 0;

    public static int itemHeight = 0;

    /**
     * One-shot request for drawTable to build the result screen. showNotify sets it again when
     * resultShown is set, so the result screen is rebuilt after the canvas is hidden.
     */
    public static boolean scoreTriggered = false;

    /**
     * titleDirty and titleRedraw make drawTable repaint the table background and the bottom bar
     * with stakes. rowsDirty makes the current bottom row repaint.
     */
    public static boolean titleDirty = true;

    /**
     * Entries of "/2" from which drawTable picks one picture at random for the result screen.
     */
    public static final int[] pickImageIds = new int[] { 0, 1, 2, 3 };

    public static Image randomImage = null;

    /**
     * Checked when the result row is confirmed; if set, play returns to the main menu through a
     * loading transition. drawTable clears it when PokerSeat.winner is 0.
     */
    public static boolean reloadPending = false;
    /**
     * True from the moment drawTable builds the result screen until the result row is confirmed.
     */
    public static boolean resultShown = false;
    public static boolean titleRedraw = true;
    public static boolean rowsDirty = true;

    /**
     * Half of itemWidth, recomputed before each use because itemWidth is still 0 when this
     * initialiser runs.
     */
    public static int halfItemWidth = itemWidth;

    /**
     * Bet being set in the bet row. minBet is its floor, set when the bet row opens.
     */
    public static int betAmount = 0;

    public static int minBet = 0;

    /**
     * messageFrames counts the frames a table message has been shown, and messageDuration is the
     * count it may reach before drawPendingMessage clears it.
     */
    public static int messageFrames = 0;

    public static int messageDuration = 35;

    /**
     * Set by setMessage. While true, updateTable draws pendingMessage and drops all input.
     */
    public static boolean messagePending = false;

    public static String pendingMessage = "";

    static {
        // The logical screen is fixed at 240 by 320, and the layout below hard-codes these sizes
        // and their halves, 120 and 160.
        GameCanvas.setScreenWidth(240);
        GameCanvas.setScreenHeight(320);
    }

    public GameScreen(Object midlet, Object display) {
        super(midlet, display);
        initialize();
        // State 0 with stateStep 0 makes the first updateState call run startIntro.
        currentState = 0;
        prepare();

        // Key codes 49 to 57 are the MIDP number keys 1 to 9, and 35 and 42 are the pound and star
        // keys; each is mapped to a game code. The raw codes -6 and -7 map to 18 and 19, the codes
        // updateSoftKeys treats as the left and right soft keys, and checkSoftKeyTouch injects the
        // same raw codes for touches.
        mapKey(false, 49, 7);
        mapKey(false, 50, 8);
        mapKey(false, 51, 9);
        mapKey(false, 52, 10);
        mapKey(false, 53, 11);
        mapKey(false, 54, 12);
        mapKey(false, 55, 13);
        mapKey(false, 56, 14);
        mapKey(false, 57, 15);
        mapKey(false, 35, 17);
        mapKey(false, 42, 16);
        mapKey(false, -1, 1);
        mapKey(false, -2, 2);
        mapKey(false, -3, 3);
        mapKey(false, -4, 4);
        mapKey(false, -5, 5);
        mapKey(false, -6, 18);
        mapKey(false, -7, 19);
        GameCanvas.setUpdateInterval(15);
        // Read after the key setup. Every touch branch in the screen follows this value.
        pointerEvents = hasPointerEvents();
    }

    public final void hideNotify() {
        super.hideNotify();
    }

    /**
     * Every dirty flag is set to force a full repaint. The seats and the board may not exist
     * yet, hence the null checks.
     */
    public final void showNotify() {
        super.showNotify();
        menuVisible = true;
        introRedraw = true;
        firstFrame = true;
        pressAnyKeyDirty = true;
        menuDirty = true;
        softKeysDirty = true;
        tableDirty = true;
        rowsDirty = true;
        titleRedraw = true;
        titleDirty = true;
        try {
            if (playerSeat != null) {
                playerSeat.needsRedraw = true;
            }
            if (phoneSeat != null) {
                phoneSeat.needsRedraw = true;
            }
            if (mainBoard != null) {
                mainBoard.needsRedraw = true;
            }
        } catch (Exception e) {
            // Ignored
        }
        // If a round's result was on screen, this makes drawTable rebuild the whole result screen
        // rather than just the score.
        if (resultShown) {
            scoreTriggered = true;
        }
        // Capping at 512 makes a ready state (513 or 1025) look resumed, so states that test for
        // 512 redo their set-up. For example, state 4 at 513 drops to 512, reloads its board, menu
        // and soft keys, and ends at 1025. State 0 tests only 0, so it is not restarted.
        if (stateStep > 512) {
            stateStep = 512;
        }
    }

    private boolean isPortrait() {
        // A square screen counts as portrait.
        if (getWidth() <= getHeight())
            return true;
        else
            return false;
    }

    public final void drawFrame() {
        // While the canvas is wider than tall, the red message is drawn and the frame ends here. A
        // touch released anywhere on the screen sets state -1, which has no case in updateState or
        // drawState, so nothing else runs from then on.
        if (currentState != -1 && !isPortrait()) {
            landscapeWarning = true;
            screenGraphics.setClip(0, 0, getWidth(), getHeight());
            screenGraphics.setColor(0x00ff0000);
            if (!TextRenderer.hasFontImage(2))
                TextRenderer.loadFont(2);
            TextRenderer.setFontIndex(2);
            TextRenderer.drawText("This game is not supported in Landscape Mode. Please switch your phone to Portrait mode or touch the screen to Exit", screenGraphics, getWidth(), getWidth() / 2, getHeight() / 2, 3);
            if (!isPointerReleasedIn(0, 0, getWidth(), getHeight())) {
                return;
            }
            currentState = -1;
        }
        // Reached on the first frame after the landscape message; showNotify marks every layer
        // dirty so the message is painted over.
        if (landscapeWarning) {
            landscapeWarning = false;
            showNotify();
        }
        // Update runs before draw, so any input or state change made in update is what gets
        // painted in this frame.
        updateState();
        drawState(screenGraphics);
    }

    private static void drawState(Graphics g) {
        // Each case draws only what its dirty flags allow. Labels passed to drawSoftKeys also
        // decide which soft keys accept touches: states 1 and 2 show OK on the left, state 6 shows
        // back on the right, and state 4 shows none.
        switch (currentState) {
            case 1:
                drawOverlay(g);
                drawMenu(g);
                drawSoftKeys(g, "SFK_ICON_OK", null);
                return;
            case 2:
                drawOverlay(g);
                drawMenu(g);
                drawSoftKeys(g, "SFK_ICON_OK", null);
                return;
            case 3:
                drawOverlay(g);
                drawPressAnyKey(g);
                return;
            case 4:
                drawOverlay(g);
                drawMenu(g);
                drawSoftKeys(g, null, null);
                return;
            case 5:
                // State 5 draws nothing and becomes -1, which has no case here or in updateState.
                currentState = -1;
                return;
            case 6:
                drawOverlay(g);
                drawMenu(g);
                drawSoftKeys(g, null, "SFK_ICON_BACK");
                return;
            case 7:
                drawText(g);
                return;
            case 8:
                drawOverlay(g);
                drawMenu(g);
                break;
            case 10:
                drawTable(g);
                return;
            case 11:
                drawOverlay(g);
                drawHelp(g);
                return;
            case 0:
                drawIntro(g);
                return;
            case 9:
                drawLoading(g, splashImage);
                return;
            default:
                return;
        }
    }

    // stateStep is 0 on first entry and 512 on return; adding 513 marks the state as set up
    private static void updateState() {
        switch (currentState) {
            case 0:
                if (stateStep == 0) {
                    // Only a fresh entry starts the intro, so a resume or a capped stateStep does
                    // not restart it.
                    stateStep += 513;
                    startIntro();
                }
                updateIntro();
                return;
            case 1:
                if (stateStep == 0 || stateStep == 512) {
                    stateStep += 513;
                    loadBoard();
                    setMenuItems(languageIds);
                    loadSoftKeys();
                }
                // The heading is drawn from update straight into screenGraphics every frame,
                // clipped to the top two text lines so the menu below is not touched.
                TextRenderer.setFontIndex(1);
                TextRenderer.setClipRect(screenGraphics, 0, 0, 240, TextRenderer.getCurrentLineHeight() * 2);
                TextRenderer.drawText(TextRenderer.getText(36), screenGraphics, 240, 120, TextRenderer.getCurrentLineHeight() / 2, 3);
                updateMenu();
                updateSoftKeys();
                return;
            case 2:
                if (stateStep == 0 || stateStep == 512) {
                    stateStep += 513;
                    loadBoard();
                    setMenuItems(yesNoIds);
                    loadSoftKeys();
                }
                TextRenderer.setFontIndex(1);
                TextRenderer.setClipRect(screenGraphics, 0, 0, 240, TextRenderer.getCurrentLineHeight() * 2);
                TextRenderer.drawText(TextRenderer.getText(37), screenGraphics, 240, 120, TextRenderer.getCurrentLineHeight(), 3);
                updateMenu();
                updateSoftKeys();
                return;
            case 3:
                updatePressAnyKey();
                return;
            case 4:
                if (stateStep == 0 || stateStep == 512) {
                    stateStep += 513;
                    loadBoard();
                    setMenuItems(mainMenuIds);
                    loadSoftKeys();
                }
                updateMenu();
                updateSoftKeys();
                return;
            case 6:
                if (stateStep == 0 || stateStep == 512) {
                    stateStep += 513;
                    loadBoard();
                    setMenuItems(optionRowIds);
                    loadSoftKeys();
                }
                updateMenu();
                updateSoftKeys();
                return;
            case 7:
                if (stateStep == 0 || stateStep == 512) {
                    stateStep += 513;
                    startText();
                }
                updateText();
                return;
            case 8:
                if (stateStep == 0 || stateStep == 512) {
                    stateStep += 513;
                    setMenuItems(inGameMenuIds);
                    // rowDirty and menuVisible are set before drawOverlay so both of its gates
                    // pass. Because menuItems is now inGameMenuIds, drawOverlay paints the centred
                    // panel over the table.
                    rowDirty = true;
                    menuVisible = true;
                    drawOverlay(screenGraphics);
                }
                updateMenu();
                return;
            case 9:
                updateLoading();
                return;
            case 10:
                // A fresh entry builds the table and seats. A resume at 512 keeps the existing
                // seats and only restores tableLoaded and marks everything for repaint, so a round
                // in progress carries on.
                if (stateStep == 0) {
                    stateStep += 513;
                    loadTable();
                    setMenuItems(actionIds);

                    drawSplash(screenGraphics);

                    loadSoftKeys();
                } else if (stateStep == 512) {
                    stateStep += 513;
                    tableLoaded = true;

                    drawSplash(screenGraphics);
                    refreshTable();
                    setMenuItems(actionIds);
                    loadSoftKeys();
                }
                updateSoftKeys();
                updateTable();
                // updateTable can leave state 10, for example through the in-game menu row, so the
                // extra input pass runs only while still on the table.
                if (currentState == 10) {
                    updateTableInput();
                }
                return;
            case 11:
                if (stateStep == 0 || stateStep == 512) {
                    stateStep += 513;
                    startHelp();
                    menuVisible = true;
                }
                updateHelp();
                return;
            default:
        }
    }

    private static void changeState(int state) {
        // Input is cleared so the press that caused the switch is not seen again by the new state.
        // leaveState runs before currentState changes, so it still sees the state being left along
        // with the target.
        GameCanvas.clearKeys();
        GameCanvas.clearPointer();
        leaveState(state);
        stateStep = 0;
        previousState = currentState;
        currentState = state;
    }

    private static void resumeState() {
        // Some states return somewhere other than where they were entered from. State 6 always
        // goes back to 4. While the table is loaded, 7 goes back to 8 and 8 goes back to 10.
        if (currentState == 6)
            previousState = 4;
        if (currentState == 7) {
            if (tableLoaded)
                previousState = 8;
        }
        if (currentState == 8) {
            if (tableLoaded)
                previousState = 10;
        }
        changeState(previousState);

        // Set after changeState, which zeroes it, so the returned-to state takes its resume
        // branch. For example, back from state 6 sets previousState to 4, changeState(4) runs, and
        // stateStep 512 makes state 4 reload its menu and end at 1025.
        stateStep = 512;
    }

    private static void leaveState(int state) {
        // Only states 0, 3 and 4 free anything on exit; the others keep their resources until a
        // later release.
        switch (currentState) {
            case 0:
                // Leaving the intro, which updateIntro does with changeState(9), starts a
                // transition whose target is 1. So the path is intro, then loading screen 9 with
                // this splash, then the language menu.
                stopIntro();
                splashImage = TextRenderer.loadImage("/3", 10);
                soundPending = true;
                startTransition(1, 1, null, 1);
                return;
            case 3:
                releasePressAnyKey();
                return;
            case 4:
                clearMenu();
                releaseSoftKeys();
                releaseBoard();
                // States 6 and 7 still draw with cornerSheet and backgroundSheet (the overlay and the
                // scroll frame), so those sheets are kept for them. Any other target frees them.
                if (state != 6 && state != 7) {
                    releaseMenuSheets();
                }
                return;
        }
    }

    private static void startIntro() {
        introStartTime = System.currentTimeMillis();
        introRedraw = true;
        SpriteSheet sheet = new SpriteSheet();
        ResourcePackage.open("/1");
        // Entry 0 of "/1" is the intro sheet. The package is closed before the image is built from
        // the loaded data.
        sheet.load(ResourcePackage.readEntry(0), 0);
        ResourcePackage.close();
        sheet.buildImage(0, 0);
        introAnimation = new PokerSeat(-1);
        introAnimation.setSheet(sheet);
        // The sprite is placed at x 120, the screen's horizontal centre, and y 128. introReady is
        // set last so the draw and update code never see a half-built intro.
        introAnimation.setPosition(120, 128);
        introAnimation.setAnimation(0, 1);
        introReady = true;
    }

    private static void stopIntro() {
        // introReady is cleared first so drawIntro and updateIntro stop before the animation is
        // dropped.
        introReady = false;
        introAnimation = null;
        TextRenderer.collectGarbage();
    }

    private static void drawIntro(Graphics g) {
        if (!introReady) {
            return;
        }
        // Each frame that updateIntro advanced the animation gets a white fill and a fresh paint.
        if (introRedraw) {
            introRedraw = false;
            TextRenderer.setClipRect(g, 0, 0, 240, 320);
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 240, 320);
            introAnimation.paint();
        }
    }

    private static void updateIntro() {
        if (!introReady) {
            return;
        }
        TextRenderer.loadFont(0);
        TextRenderer.loadFont(1);
        introAnimation.advance();
        introRedraw = true;
        // Both conditions are needed: at least 3000 ms since startIntro and the animation at its
        // end. A short animation waits for the time, and a long one runs past it.
        if (System.currentTimeMillis() >= introStartTime + 3000L)
            if (introAnimation.isFinished()) {
                changeState(9);
            }
    }

    private static void startTransition(int state, int style, PokerSeat ani, int type) {
        transitionTarget = state;
        transitionSprite = ani;
        transitionType = type;
        // The type must be stored before loadTransition runs, because it reads this field to
        // decide which sprite to fill. Its argument only picks the resource index.
        loadTransition(transitionType);
        // loadPending and transitionStarted arm the one-shot loads in updateLoading's second and
        // third stages.
        transitionStyle = style;
        transitionStarted = true;
        loadPending = true;
        firstFrame = true;
        transitionActive = true;
    }

    private static void loadTransition(int type) {
        ResourcePackage.open("/1");
        SpriteSheet sheet = new SpriteSheet();
        sheet.load(ResourcePackage.readEntry(type), 0);
        ResourcePackage.close();
        sheet.buildImage(0, 0);
        PokerSeat ani = new PokerSeat(-1);
        ani.setSheet(sheet);
        // The sprite is centred from its first frame's size. For a 64 by 48 frame, x is 120 - 32 =
        // 88 and y is (320 - 48) / 2 = 136.
        ani.setPosition(120 - sheet.getWidth(0) / 2, (320 - sheet.getHeight(0)) / 2);

        // Type 1 keeps an animating sprite in transitionCurrent. Any other type overwrites
        // transitionSprite, including the sprite passed to startTransition, with still frame 0.
        if (transitionType == 1) {
            transitionCurrent = ani;
            transitionCurrent.setAnimation(0, 1);
        } else {
            transitionSprite = ani;
            transitionSprite.setFrame(0);
        }
    }

    private static void paintTransition() {
        // Picks the same sprite that loadTransition filled for the current type; nothing is
        // painted if that one is null.
        PokerSeat ani = transitionCurrent;
        if (transitionType != 1)
            ani = transitionSprite;
        if (ani != null)
            ani.paint();
    }

    private static void advanceTransition() {
        // Advances the same sprite that paintTransition paints, chosen by transitionType.
        PokerSeat ani = transitionCurrent;
        if (transitionType != 1)
            ani = transitionSprite;
        if (ani != null)
            ani.advance();
    }

    private static void drawLoading(Graphics g, Image splash) {
        if (!transitionActive) {
            return;
        }
        // The background and caption are drawn only on the first frame after startTransition.
        // Later frames repaint just the transition sprite over them.
        if (firstFrame) {
            // Without a splash image the screen is filled white and the clip narrowed to one text
            // line at y 80, where the caption goes.
            if (splash == null) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, 240, 320);
                TextRenderer.setFontIndex(0);
                TextRenderer.setClipRect(g, 0, 80, 240, TextRenderer.getCurrentLineHeight());
            } else {
                g.drawImage(splash, 0, 0, 0);
            }
            String text = "Loading";
            TextRenderer.setFontIndex(1);
            // Before any language is chosen there are no loaded texts to pick from, so a fixed
            // caption is used.
            if (lastSelection != -1) {
                TextRenderer.setFontIndex(0);
                text = TextRenderer.getText(20);
            }
            TextRenderer.drawText(text, g, 240, 120, 80, 17);
            firstFrame = false;
        }
        paintTransition();
    }

    private static void updateLoading() {
        if (!transitionActive) {
            return;
        }
        switch (transitionStyle) {
            case 1:
                // Loading is spread over frames so the animation keeps moving. Band 0-19 loads
                // texts and font 2; band 20-39 loads font 3, the archive and four sounds from
                // "/6"; band 40-59 loads fonts 4 and 5 and the menu resources. A failure in the
                // middle band is printed and loading still moves on.
                if (0 <= loadFrame && loadFrame < 20) {
                    if (!TextRenderer.hasTexts()) {
                        TextRenderer.loadTexts(1);
                    }
                    if (!TextRenderer.hasFontImage(2)) {
                        TextRenderer.loadFont(2);
                    }
                    loadFrame += 20;
                } else if (20 <= loadFrame && loadFrame < 40) {
                    try {
                        if (!TextRenderer.hasFontImage(3)) {
                            TextRenderer.loadFont(3);
                        }
                        if (loadPending) {
                            loadPending = false;
                            loadArchive("/0");
                            Player.init(4);
                            Player.load("/6", 0);
                            Player.load("/6", 1);
                            Player.load("/6", 2);
                            Player.load("/6", 3);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    loadFrame += 20;
                } else if (40 <= loadFrame && loadFrame < 60) {
                    if (!TextRenderer.hasFontImage(4)) {
                        TextRenderer.loadFont(4);
                    }
                    if (!TextRenderer.hasFontImage(5)) {
                        TextRenderer.loadFont(5);
                    }
                    if (soundPending) {
                        soundPending = false;
                        loadPressAnyKey();
                    }
                    if (transitionStarted) {
                        transitionStarted = false;
                        loadMenuSheets();
                    }
                    loadFrame += 60;
                } else if (tableLoaded && transitionTarget == 4) {
                    releaseTable();
                    clearMenu();
                    loadMenuSheets();
                }
                break;
            default:
                break;
        }
        // Leaving is checked before advancing, so the last advance happens one frame before the
        // switch. splashImage is dropped because the next state no longer needs it.
        if (transitionType == 1 && loadFrame >= 100)
            if (transitionCurrent != null && transitionCurrent.isFinished()) {
                splashImage = null;
                changeState(transitionTarget);
                return;
            }
        if (transitionType == 2 && loadFrame >= 100) {
            splashImage = null;
            changeState(transitionTarget);
            return;
        }
        advanceTransition();
    }

    private static void loadMenuSheets() {
        // Entry 7 holds the menu corners and entry 8 the full-screen menu backgrounds. Both sheets
        // are built in full because drawOverlay uses several of their frames.
        ResourcePackage.open("/1");
        cornerSheet = new SpriteSheet();
        cornerSheet.load(ResourcePackage.readEntry(7), 0);
        cornerSheet.buildAll();
        backgroundSheet = new SpriteSheet();
        backgroundSheet.load(ResourcePackage.readEntry(8), 0);
        backgroundSheet.buildAll();
        ResourcePackage.close();
    }

    private static void releaseMenuSheets() {
        // Only the references are dropped; collectGarbage then gives the memory back before the
        // next screen loads.
        cornerSheet = null;
        backgroundSheet = null;
        TextRenderer.collectGarbage();
    }

    private static void loadPressAnyKey() {
        // This prepares the state-3 screen, its image and its text alternation. pressAnyKeyVisible
        // lets drawPressAnyKey and updatePressAnyKey run.
        pressAnyKeyImage = TextRenderer.loadImage("/3", 9);
        TextRenderer.setAlternation(10, 0, 1);
        pressAnyKeyVisible = true;
        pressAnyKeyDirty = true;
    }

    private static void releasePressAnyKey() {
        pressAnyKeyVisible = false;
        pressAnyKeyImage = null;
        TextRenderer.collectGarbage();
    }

    private static void drawPressAnyKey(Graphics g) {
        if (!pressAnyKeyVisible) {
            return;
        }
        TextRenderer.setClipRect(g, 0, 0, 240, 320);
        // The background and image are painted once per dirty flag. The prompt below is drawn
        // every frame through drawAlternating, using the alternation set in loadPressAnyKey.
        if (pressAnyKeyDirty) {
            g.setColor(0x4466FF);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(pressAnyKeyImage, 120, 160, 3);
        }
        pressAnyKeyDirty = false;
        String text = TextRenderer.texts[17];
        if (pointerEvents)
            text = TextRenderer.texts[18];
        TextRenderer.drawAlternating(g, text, 240, 120, 160, 3);
    }

    private static void updatePressAnyKey() {
        if (!pressAnyKeyVisible) {
            return;
        }
        // Any key or the fire key moves on to the main menu. The input is cleared here and again
        // inside changeState.
        if (isFirePressed() || isAnyKeyPressed()) {
            clearKeys();
            clearPointer();
            changeState(4);
        }
    }

    private static void setMenuItems(int[] items) {
        menuDirty = true;
        menuTouched = false;
        menuSelection = 0;
        menuItems = items;
        menuCount = items.length;
        // Menus are identified by array identity, here and in drawMenu, drawOverlay, drawTable
        // and updateGameInput, so pass the shared arrays, not copies. The suffix shows text 21
        // while sound is on and text 22 while it is off.
        if (menuItems == optionRowIds) {
            menuSuffix = ": " + TextRenderer.texts[onOffIds[GameCanvas.isSoundEnabled() ? 0 : 1]];
        }
        // The row images are loaded once and kept across menus until clearMenu drops them.
        if (itemImage == null) {
            itemImage = TextRenderer.loadImage("/3", 3);
        }
        if (itemSelectedImage == null) {
            itemSelectedImage = TextRenderer.loadImage("/3", 4);
        }
        // On the table the bottom row is drawn by drawTable, and state 8 sets rowDirty itself
        // during set-up, so neither state gets it here.
        if (currentState != 10 && currentState != 8) {
            rowDirty = true;
        }
        menuVisible = true;
        // Layout follows the loaded image. For example, a 30-pixel tall image gives an itemSpacing
        // of 38.
        if (itemImage != null) {
            itemImageWidth = itemImage.getWidth();
            itemImageHeight = itemImage.getHeight();
            itemSpacing = itemImageHeight + 8;
        }
        // Input is cleared so the press that opened this menu does not also pick its first row.
        clearKeys();
        clearPointer();
        menuActive = true;
    }

    private static void clearMenu() {
        // Drops the images along with the menu, so the next setMenuItems loads them again.
        menuActive = false;
        menuItems = null;
        itemImage = null;
        itemSelectedImage = null;
        rowDirty = false;
        menuSuffix = "";
        TextRenderer.collectGarbage();
    }

    private static void drawMenu(Graphics g) {
        if (!menuActive || !menuDirty) {
            return;
        }
        menuDirty = false;
        Image imgItem = null;
        // The in-game menu uses font 2 over its panel, and the other menus use font 0.
        if (currentState != 8) {
            TextRenderer.setFontIndex(0);
        } else {
            TextRenderer.setFontIndex(2);
        }
        // The rows are centred on (120, 160), and their total height leaves out the gap after the
        // last row. Three 30-pixel rows take 3 × 38 - 8 = 106 pixels, so y starts at 160 - 53 =
        // 107.
        int x = 120 - itemImageWidth / 2;
        int y = 160 - (itemSpacing * menuCount - 8) / 2;
        TextRenderer.setClipRect(g, x, y, itemImageWidth, itemSpacing * menuCount - 8);
        for (int i = 0; i < menuCount; i++) {
            if (i == menuSelection) {
                imgItem = itemSelectedImage;
            } else {
                imgItem = itemImage;
            }
            g.drawImage(imgItem, x, y + i * itemSpacing, 0);

            // Only item 13 of optionRowIds gets menuSuffix, which stays set for later redraws
            // until setMenuItems or handleOptionSelection rebuilds it.
            String suffix = menuSuffix;
            if (menuItems != optionRowIds || menuItems[i] != 13) {
                suffix = "";
            }
            TextRenderer.drawText(TextRenderer.texts[menuItems[i]] + suffix, g, itemImageWidth, x + itemImageWidth / 2, y + i * itemSpacing + itemImageHeight / 2, 3);
        }
    }

    private static void drawOverlay(Graphics g) {
        if (!rowDirty) {
            return;
        }
        // The background is painted once and then menuVisible is cleared, so the menu rows can
        // repaint on their own without the background being redrawn.
        if (menuVisible) {
            menuVisible = false;
            TextRenderer.setClipRect(g, 0, 0, 240, 320);
            if (menuItems == inGameMenuIds) {
                panelSheet.drawFrame(g, 0, 120 - panelSheet.getWidth(0) / 2, 160 - panelSheet.getHeight(0) / 2, 0);
                return;
            }
            // The main menu uses background frame 1 and every other menu uses frame 0.
            if (currentState == 4) {
                backgroundSheet.drawFrame(g, 1, 0, 0, 0);
            } else {
                backgroundSheet.drawFrame(g, 0, 0, 0, 0);
            }
            if (currentState == 2) {
                // The sound screen draws two corner frames side by side, centred at the bottom.
                // With frame 3 60 pixels wide, i is (240 - 120) / 2 = 60, so the frames sit at x
                // 60 and x 120.
                int i = (240 - cornerSheet.getWidth(3) * 2) / 2;
                cornerSheet.drawFrame(g, 3, i, 320 - cornerSheet.getHeight(3), 0);
                cornerSheet.drawFrame(g, 2, i + cornerSheet.getWidth(3), 320 - cornerSheet.getHeight(3), 0);
            }
            if (currentState == 1) {
                cornerSheet.drawFrame(g, 0, 0, 320 - cornerSheet.getHeight(0), 0);
                cornerSheet.drawFrame(g, 1, 240 - cornerSheet.getWidth(1), 320 - cornerSheet.getHeight(1), 0);
            }
        }
    }

    private static void checkMenuTouch() {
        // The same layout as drawMenu, so each touch box matches a drawn row.
        int touchX = 120 - itemImageWidth / 2;
        int touchY = 160 - (itemSpacing * menuCount - 8) / 2;
        for (int i = 0; i < menuCount; i++) {
            // Touching down on a row only highlights it; releasing on it confirms. clearPointer
            // stops one release from confirming twice.
            if (isPointerDownIn(touchX, touchY + i * itemSpacing, itemImageWidth, itemImageHeight)) {
                menuSelection = i;
                menuDirty = true;
            }
            if (isPointerReleasedIn(touchX, touchY + i * itemSpacing, itemImageWidth, itemImageHeight)) {
                menuTouched = true;
                menuDirty = true;
                clearPointer();
            }
        }
    }

    private static void updateMenu() {
        if (!menuActive) {
            return;
        }
        checkMenuTouch();
        for (int i = 0; i < menuCount; i++) {
            if (isUpPressed()) {
                // Selection wraps: up from row 0 goes to the last row, and down from the last row
                // goes to 0.
                menuSelection = menuSelection == 0 ? menuCount - 1 : menuSelection - 1;
                menuDirty = true;
                clearKeys();
            } else if (isDownPressed()) {
                menuSelection = menuSelection == menuCount - 1 ? 0 : menuSelection + 1;
                menuDirty = true;
                clearKeys();
            } else if (isFirePressed() || menuTouched) {
                menuTouched = false;
                switch (currentState) {
                    case 1:
                        handleLanguageSelection();
                        break;
                    case 2:
                        handleSoundSelection();
                        break;
                    case 4:
                        handleMainMenuSelection();
                        break;
                    case 8:
                        handleInGameMenuSelection();
                        break;
                    case 6:
                        handleOptionSelection();
                        break;
                    case 5:
                    case 7:
                    case 9:
                    default:
                        break;
                }
                clearKeys();
            }
        }
    }

    /**
     * The rows follow mainMenuIds. Row 0 opens the table (state 10) and row 1 the options (state
     * 6). Row 2 goes to state 5, which drawState turns into -1.
     */
    private static void handleMainMenuSelection() {
        switch (menuSelection) {
            case 0:
                changeState(10);
                return;
            case 1:
                changeState(6);
                return;
            case 2:
                changeState(5);
                return;
            default:
                return;
        }
    }

    /**
     * The rows follow yesNoIds {22, 21}. onOffIds shows 21 while sound is on and 22 while it is
     * off, so row 0 turns sound off and row 1 turns it on. Both rows continue to state 3.
     */
    private static void handleSoundSelection() {
        switch (menuSelection) {
            case 0:
                GameCanvas.setSoundEnabled(false);
                changeState(3);
                return;
            case 1:
                GameCanvas.setSoundEnabled(true);
                changeState(3);
                return;
            default:
                return;
        }
    }

    private static void handleOptionSelection() {
        // The rows follow optionRowIds: sound toggle, language, text, help.
        switch (menuSelection) {
            case 0: {
                // The suffix is rebuilt right after the toggle so the row shows the new setting.
                // Turning sound on plays sound 0 as feedback, and turning it off stops all sounds.
                GameCanvas.setSoundEnabled(!GameCanvas.isSoundEnabled());
                menuSuffix = ": " + TextRenderer.texts[onOffIds[GameCanvas.isSoundEnabled() ? 0 : 1]];
                if (GameCanvas.isSoundEnabled()) {
                    Player.play(0, 3, 1, 100, 1);
                } else {
                    Player.stopAll();
                }
                menuDirty = true;
                return;
            }
            case 1:
                changeState(1);
                return;
            case 2:
                changeState(7);
                return;
            case 3:
                changeState(11);
                return;
            default:
                return;
        }
    }

    /**
     * The index of the picked languageIds row is passed to loadTexts. The first pass goes on to the
     * sound choice in state 2. When reached from state 6, it returns there.
     */
    private static void handleLanguageSelection() {
        lastSelection = menuSelection;
        TextRenderer.loadTexts(lastSelection);
        if (previousState == 6) {
            changeState(6);
            return;
        }
        changeState(2);
    }

    private static void handleInGameMenuSelection() {
        switch (menuSelection) {
            case 0:
                // This is cleared before resumeState so that its 8-to-10 override is skipped and
                // previousState stays as changeState recorded it. The 512 branch of state 10 sets
                // tableLoaded back to true.
                tableLoaded = false;
                resumeState();
                return;
            case 1:
                // changeState runs first, so leaveState sees state 8 and frees nothing. The splash
                // and transition set up after it aim for the main menu, and updateLoading frees
                // the table once its loading bands are done.
                changeState(9);
                splashImage = titleImage;
                startTransition(4, 1, null, 1);
                return;
            case 2:
                loadMenuSheets();
                changeState(7);
                return;
            default:
                return;
        }
    }

    private static void loadBoard() {
        // The image is loaded once; its size is read on every call.
        if (boardImage == null) {
            boardImage = TextRenderer.loadImage("/3", 0);
        }
        boardWidth = boardImage.getWidth();
        boardHeight = boardImage.getHeight();
        boardVisible = true;
    }

    private static void releaseBoard() {
        boardVisible = false;
        boardImage = null;
        TextRenderer.collectGarbage();
    }

    private static void loadSoftKeys() {
        // The OK and back icons are reloaded on every call, and the two backgrounds only while
        // missing. A 60 by 30 background puts the right key at x 180 and both keys at y 290.
        okIcon = TextRenderer.loadImage("/3", 8);
        backIcon = TextRenderer.loadImage("/3", 7);
        if (softKeyBackground == null) {
            softKeyBackground = TextRenderer.loadImage("/3", 5);
        }
        if (softKeyPressedBackground == null) {
            softKeyPressedBackground = TextRenderer.loadImage("/3", 6);
        }
        softKeyWidth = softKeyBackground.getWidth();
        softKeyHeight = softKeyBackground.getHeight();
        rightKeyX = 240 - softKeyWidth;
        softKeyY = 320 - softKeyHeight;
        softKeysDirty = true;
        softKeysLoaded = true;
    }

    private static void releaseSoftKeys() {
        softKeysLoaded = false;
        softKeyBackground = null;
        softKeyPressedBackground = null;
        okIcon = null;
        backIcon = null;
        TextRenderer.collectGarbage();
    }

    private static void drawSoftKeys(Graphics g, String leftKey, String rightKey) {
        // The labels are recorded before the dirty check so touch handling follows the current
        // state even on frames where nothing is repainted.
        leftKeyLabel = leftKey;
        rightKeyLabel = rightKey;
        if (!softKeysDirty || !softKeysLoaded) {
            return;
        }
        softKeysDirty = false;
        Image imgRight = null;
        Image imgLeft = null;
        TextRenderer.setFontIndex(2);
        // "SFK_ICON_OK" and "SFK_ICON_BACK" stand for icons. Any other non-null label is drawn as
        // text, and a null label leaves that corner alone.
        if (leftKey != null) {
            if (leftKey.equals("SFK_ICON_OK"))
                imgLeft = okIcon;
            else if (leftKey.equals("SFK_ICON_BACK"))
                imgLeft = backIcon;
            Image imgL = leftKeyPressed ? softKeyPressedBackground : softKeyBackground;
            TextRenderer.setClipRect(g, 0, softKeyY, softKeyWidth, softKeyHeight);
            g.drawImage(imgL, 0, softKeyY, 0);
            if (imgLeft != null)
                g.drawImage(imgLeft, 0 + softKeyWidth / 2, softKeyY + softKeyHeight / 2, 3);
            else
                TextRenderer.drawText(leftKey, g, 240, 0 + softKeyWidth / 2, softKeyY + softKeyHeight / 2, 3);
        }
        if (rightKey != null) {
            if (rightKey.equals("SFK_ICON_OK"))
                imgRight = okIcon;
            else if (rightKey.equals("SFK_ICON_BACK"))
                imgRight = backIcon;
            Image imgR = rightKeyPressed ? softKeyPressedBackground : softKeyBackground;
            TextRenderer.setClipRect(g, rightKeyX, softKeyY, softKeyWidth, softKeyHeight);
            g.drawImage(imgR, rightKeyX, softKeyY, 0);
            if (imgRight != null)
                g.drawImage(imgRight, rightKeyX + softKeyWidth / 2, softKeyY + softKeyHeight / 2, 3);
            else
                TextRenderer.drawText(rightKey, g, 240, rightKeyX + softKeyWidth / 2, softKeyY + softKeyHeight / 2, 3);
        }
    }

    private static void updateSoftKeys() {
        if (!softKeysLoaded) {
            return;
        }
        // On the table, touches are read by the bottom row handlers instead.
        if (currentState != 10) {
            checkSoftKeyTouch();
        }
        // Code 19 is the right soft key and acts as back. Options, help and text go back through
        // resumeState, and the table opens the in-game menu after dropping its row.
        if (isKeyPressed(19)) {
            switch (currentState) {
                case 6:
                    resumeState();
                    break;
                case 11:
                    resumeState();
                    break;
                case 7:
                    resumeState();
                    break;
                case 10: {
                    clearMenu();
                    changeState(8);
                    break;
                }
                case 1:
                    break;
                case 2:
                    break;
                default:
                    break;
            }
            clearKeys();
        } else if (isKeyPressed(18)) {
            switch (currentState) {
                case 1:
                    menuTouched = true;
                    break;
                case 2:
                    menuTouched = true;
                    break;
            }
            clearKeys();
        }
    }

    private static void checkSoftKeyTouch() {
        if (leftKeyLabel != null) {
            // While the pointer is down on a key it is shown pressed, and any other frame shows
            // both keys released. A release on a key injects the raw soft key code, which the
            // constructor mapped to 18 or 19, so touch and hardware keys take the same path in
            // updateSoftKeys.
            if (isPointerDownIn(0, softKeyY, softKeyWidth, softKeyHeight)) {
                leftKeyPressed = true;
                rightKeyPressed = false;
                softKeysDirty = true;
            } else {
                leftKeyPressed = false;
                rightKeyPressed = false;
                softKeysDirty = true;
            }
            if (isPointerReleasedIn(0, softKeyY, softKeyWidth, softKeyHeight)) {
                leftKeyPressed = false;
                rightKeyPressed = false;
                softKeysDirty = true;
                instance.keyReleased(-6);
                clearPointer();
                return;
            }
        }
        if (rightKeyLabel != null) {
            if (isPointerDownIn(rightKeyX, softKeyY, softKeyWidth, softKeyHeight)) {
                leftKeyPressed = false;
                rightKeyPressed = true;
                softKeysDirty = true;
            } else {
                leftKeyPressed = false;
                rightKeyPressed = false;
                softKeysDirty = true;
            }
            if (isPointerReleasedIn(rightKeyX, softKeyY, softKeyWidth, softKeyHeight)) {
                leftKeyPressed = false;
                rightKeyPressed = false;
                softKeysDirty = true;
                instance.keyReleased(-7);
                clearPointer();
                return;
            }
        }
    }

    private static void startText() {
        textVisible = true;
        if (previousState == 8) {
            textValue = TextRenderer.texts[3];
        } else {
            textValue = TextRenderer.texts[3];
        }
        // Touch devices get text 4 in place of text 3.
        if (pointerEvents)
            textValue = TextRenderer.texts[4];
        // The scroll is set for the full 240-pixel width. The board and soft keys are loaded here
        // because this state's set-up in updateState loads nothing else.
        TextRenderer.startScroll(textValue, 240);
        loadBoard();
        loadSoftKeys();
    }

    private static void drawText(Graphics g) {
        if (!textVisible) {
            return;
        }
        TextRenderer.setFontIndex(0);
        // The heading, text 2, is drawn at the top, y 5. The scrolled body is repainted only on
        // frames where updateScroll returns true.
        TextRenderer.drawText(TextRenderer.getText(2), g, 240, 120, 5, 17);
        if (TextRenderer.updateScroll()) {
            TextRenderer.drawScrollFrame(textValue, g, backgroundSheet, 0);
        }
        drawSoftKeys(g, null, "SFK_ICON_BACK");
    }

    private static void updateText() {
        if (!textVisible) {
            return;
        }
        updateSoftKeys();
    }

    private static void startHelp() {
        helpVisible = true;
        loadBoard();
        loadSoftKeys();
        TextRenderer.startScroll(TextRenderer.getText(35), 240);
    }

    private static void drawHelp(Graphics g) {
        if (!helpVisible) {
            return;
        }
        TextRenderer.setFontIndex(0);
        // The same layout as drawText, with heading text 34 and body text 35.
        TextRenderer.drawText(TextRenderer.getText(34), g, 240, 120, 5, 17);
        if (TextRenderer.updateScroll()) {
            TextRenderer.drawScrollFrame(TextRenderer.getText(35), g, backgroundSheet, 0);
        }
        drawSoftKeys(g, null, "SFK_ICON_BACK");
    }

    private static void updateHelp() {
        if (!helpVisible) {
            return;
        }
        updateSoftKeys();
    }

    private static void loadTable() {
        tableDirty = true;
        tableLoaded = true;
        // The title image and all table sheets are loaded together; every sheet comes from "/1"
        // except the title.
        titleImage = TextRenderer.loadImage("/3", 10);
        ResourcePackage.open("/1");
        tableSheet = new SpriteSheet();
        tableSheet.load(ResourcePackage.readEntry(5), 0);
        tableSheet.buildImage(0, 0);
        tableSheet.buildImage(0, 1);
        titleHeight = tableSheet.getHeight(0);
        barSheet = new SpriteSheet();
        barSheet.load(ResourcePackage.readEntry(6), 0);
        barSheet.buildFrame(0, 0);
        barSheet.buildFrame(0, 1);
        barSheet.buildFrame(0, 2);
        barHeight = barSheet.getHeight(0);
        barWidth = barSheet.getWidth(0);
        // The bar sits at the bottom and rowY centres an item in it. With barHeight 40 and item
        // height 30, rowY is 280 + 5 = 285. With barWidth 240 and itemWidth 50, rowPadding is (240
        // - 200) / 4 = 10.
        rowY = 320 - barHeight + (barHeight - barSheet.getHeight(1)) / 2;
        itemWidth = barSheet.getWidth(1);
        itemHeight = barSheet.getHeight(1);
        rowPadding = (barWidth - itemWidth * 4) / 4;
        SpriteSheet centreSheet = new SpriteSheet();
        centreSheet.load(ResourcePackage.readEntry(3), 0);
        centreSheet.buildImage(0, 0);
        cardSheet = new SpriteSheet();
        cardSheet.load(ResourcePackage.readEntry(4), 0);
        cardSheet.buildAll();

        panelSheet = new SpriteSheet();
        panelSheet.load(ResourcePackage.readEntry(9), 0);
        ResourcePackage.close();
        dealer = new PokerSeat(3);
        mainBoard = new PokerSeat(2);
        mainBoard.setSheet(centreSheet);
        mainBoard.setFrame(0);
        mainBoard.renderer = cardSheet;
        mainBoard.setCardPosition(120, titleHeight / 10);
        playerSeat = new PokerSeat(0);
        playerSeat.renderer = cardSheet;
        playerSeat.setPosition(120, 160);
        // Both seats' cards sit just above the row items. With barHeight 40, item height 30 and
        // card height 50, cardsY is 320 - 40 - 30 - 50 = 200. The player's cards start at x 5 and
        // the other seat's at x 235.
        int cardsY = (320 - barHeight - barSheet.getHeight(1)) - cardSheet.getHeight(1);
        playerSeat.setCardPosition(5, cardsY);
        phoneSeat = new PokerSeat(1);
        phoneSeat.renderer = cardSheet;
        phoneSeat.setPosition(120, 160);
        phoneSeat.setCardPosition(235, cardsY);
        // phoneSeat is positioned first because the board's y is taken from phoneSeat.y, less two
        // thirds of the board frame's height.
        mainBoard.setPosition((240 - centreSheet.getWidth(0)) / 2, phoneSeat.y - 2 * centreSheet.getHeight(0) / 3);
    }

    private static void releaseTable() {
        // tableLoaded is cleared first, so every draw and update that checks it stops before the
        // seats go null.
        tableLoaded = false;
        mainBoard = null;
        playerSeat = null;
        phoneSeat = null;
        dealer = null;
        cardSheet = null;
        tableSheet = null;
        barSheet = null;
        panelSheet = null;
        titleImage = null;
        TextRenderer.collectGarbage();
    }

    private static void refreshTable() {
        // Marks every table layer and the seats for repaint without reloading anything. Used when
        // resuming the table and after a message clears.
        tableDirty = true;
        rowsDirty = true;
        titleRedraw = true;
        titleDirty = true;
        playerSeat.needsRedraw = true;
        phoneSeat.needsRedraw = true;
        mainBoard.needsRedraw = true;
    }

    private static void drawTable(Graphics g) {
        if (!tableLoaded) {
            return;
        }
        if (titleDirty) {
            titleDirty = false;
            tableSheet.drawModule(g, 0, 0, 0, 0, 0);
        }
        if (tableDirty) {
            tableDirty = false;
            tableSheet.drawModule(g, 0, 0, 0, 0, 0);
            mainBoard.paint();
        }
        // On the frame that scoreTriggered is set, the result screen is built once: a sound plays,
        // the row becomes singleItemIds, and the title image and a random picture are drawn
        // centred. Afterwards resultShown stays set until the row is confirmed.
        if (!scoreTriggered)
            drawScore(g);
        else {
            Player.play(0, 1, 1, 100, 1);
            scoreTriggered = false;
            resultShown = true;
            setMenuItems(singleItemIds);
            TextRenderer.setClipRect(g, 0, 0, 240, 320);
            if (PokerSeat.winner >= 0 && PokerSeat.winner == 0) {
                reloadPending = false;
            }
            TextRenderer.setClipRect(g, 0, 0, 240, 320);
            g.drawImage(titleImage, 120, 160, 3);
            // The picture is chosen by an index from randomInt and loaded fresh from "/2" each
            // time.
            int pick = TextRenderer.randomInt(pickImageIds.length - 1);
            randomImage = TextRenderer.loadImage("/2", pickImageIds[pick]);
            g.drawImage(randomImage, 120, 160, 3);
            if (!PokerSeat.roundEnded) {
                tableSheet.drawModule(g, 0, 0, 0, 0, 0);
                titleRedraw = true;
            }
            TextRenderer.setAlternation(10, 0, 1);
            rowsDirty = true;
        }
        // State 6 of playerSeat shows the result text and the single-item row. It also lets
        // updateTableInput run while PokerSeat is not waiting for input.
        if (playerSeat.state == 6) {
            TextRenderer.setFontIndex(1);
            // The pot shown is the sum of both seats' roundBet. Winner -1, 1 and 0 pick texts 32,
            // 31 and 50, and the winner-0 text is drawn higher, at y 106.
            int total = phoneSeat.roundBet + playerSeat.roundBet;
            String text = getResultLabel(PokerSeat.resultCode);
            if (PokerSeat.winner == -1) {
                TextRenderer.drawAlternating(g, text + "\n" + TextRenderer.getText(32) + " $" + total, 240, 120, 160, 3);
            } else if (PokerSeat.winner == 1) {
                TextRenderer.drawAlternating(g, text + "\n" + TextRenderer.getText(31) + " $" + total, 240, 120, 160, 3);
            } else if (PokerSeat.winner == 0) {
                TextRenderer.drawAlternating(g, text + "\n" + TextRenderer.getText(50) + " $" + total, 240, 120, 106, 3);
            }
        }
        // drawBottomBar repaints the bottom bar first, and the stakes are drawn on top of it. The
        // seats and board are then marked dirty so they are painted over the cleared area.
        if (titleRedraw) {
            drawBottomBar(g);

            TextRenderer.setFontIndex(3);
            TextRenderer.drawText("$" + playerSeat.roundBet, g, 240, 5, 320 - barHeight, 36);
            TextRenderer.drawText("$" + phoneSeat.roundBet, g, 240, 235, 320 - barHeight, 40);

            playerSeat.needsRedraw = true;
            phoneSeat.needsRedraw = true;
            mainBoard.needsRedraw = true;
        }

        playerSeat.paint(g, 4);
        phoneSeat.paint(g, 8);
        mainBoard.paint(g, 4);

        // In state 6 the result row is shown. Otherwise a row is shown only while PokerSeat waits for
        // input: the bet row uses the half-width layout and the action row the full-width one.
        if (!PokerSeat.isPlayerTurn() || playerSeat.state == 6) {
            if (playerSeat.state == 6) {
                drawSingleItem(g);
            }
        } else if (menuItems == betIds) {
            drawItemGrid(g);
        } else if (menuItems == actionIds) {
            drawItemRow(g);
        }
    }

    private static String getResultLabel(int i) {
        // Codes 0 to 9 map to texts 51 to 60, 10 to text 45 and 11 to text 40. A negative or any
        // other code gives an empty label.
        String s = "";
        if (i < 0)
            return s;
        switch (i) {
            case 0: {
                s = TextRenderer.getText(51);
                break;
            }
            case 1: {
                s = TextRenderer.getText(52);
                break;
            }
            case 2: {
                s = TextRenderer.getText(53);
                break;
            }
            case 3: {
                s = TextRenderer.getText(54);
                break;
            }
            case 4: {
                s = TextRenderer.getText(55);
                break;
            }
            case 5: {
                s = TextRenderer.getText(56);
                break;
            }
            case 6: {
                s = TextRenderer.getText(57);
                break;
            }
            case 7: {
                s = TextRenderer.getText(58);
                break;
            }
            case 8: {
                s = TextRenderer.getText(59);
                break;
            }
            case 9: {
                s = TextRenderer.getText(60);
                break;
            }
            case 10: {
                s = TextRenderer.getText(45);
                break;
            }
            case 11: {
                s = TextRenderer.getText(40);
                break;
            }
            default: {
                break;
            }
        }
        return s;
    }

    private static void updateTable() {
        if (!tableLoaded) {
            return;
        }
        // While PokerSeat is busy, input is thrown away. The title, bar and rows stay marked dirty, so
        // they are repainted once PokerSeat is done.
        if (PokerSeat.animating) {
            clearKeys();
            clearPointer();
            rowsDirty = true;
            titleRedraw = true;
            titleDirty = true;
            return;
        }
        // A pending message is drawn and counted first. While it lasts, input is dropped and
        // neither the board nor the dealer advances.
        drawPendingMessage();
        if (messagePending) {
            clearKeys();
            clearPointer();
            return;
        }
        updateTableInput();
        mainBoard.advance();
        dealer.update();
    }

    private static void drawSplash(Graphics g) {
        if (!tableLoaded) {
            return;
        }
        // Drawing the title over the whole screen wipes the table, for example to remove a message
        // before refreshTable repaints the rest.
        TextRenderer.setClipRect(g, 0, 0, 240, 320);
        g.drawImage(titleImage, 120, 160, 3);
    }

    private static void drawScore(Graphics g) {
        // During state 6 the money values are not shown.
        if (playerSeat.state == 6) {
            return;
        }
        String scoreChips = "$" + playerSeat.chips;
        String scorePayout = "$" + phoneSeat.chips;

        TextRenderer.setFontIndex(2);
        // Each value is erased by redrawing the title image clipped to the text box, then drawn
        // again. The y is the larger of the cardSheet and title heights, each plus a tenth of the
        // cardSheet height, plus 5. With heights 20 and 30 that is max(22, 32) + 5 = 37.
        TextRenderer.setClipRect(g, 5, Math.max(cardSheet.getHeight(0) + cardSheet.getHeight(0) / 10, titleHeight + cardSheet.getHeight(0) / 10) + 5, TextRenderer.measureText(scoreChips), TextRenderer.getCurrentLineHeight());
        g.drawImage(titleImage, 120, 160, 3);
        TextRenderer.drawText(scoreChips, g, 240, 5, Math.max(cardSheet.getHeight(0) + cardSheet.getHeight(0) / 10, titleHeight + cardSheet.getHeight(0) / 10) + 5, 0);
        // The right value is measured so its erase box ends at x 235, the right edge of the drawn
        // text.
        TextRenderer.setClipRect(g, 235 - TextRenderer.measureText(scorePayout), Math.max(cardSheet.getHeight(0) + cardSheet.getHeight(0) / 10, titleHeight + cardSheet.getHeight(0) / 10) + 5, TextRenderer.measureText(scorePayout), TextRenderer.getCurrentLineHeight());
        g.drawImage(titleImage, 120, 160, 3);
        TextRenderer.drawText(scorePayout, g, 240, 235, Math.max(cardSheet.getHeight(0) + cardSheet.getHeight(0) / 10, titleHeight + cardSheet.getHeight(0) / 10) + 5, 24);
        TextRenderer.setClipRect(g, 0, 0, 240, 320);
    }

    private static void drawItemRow(Graphics g) {
        if (!rowsDirty) {
            return;
        }
        rowsDirty = false;
        // Full-width slots start at rowPadding + i × (itemWidth + rowPadding). With itemWidth 50
        // and rowPadding 10 they are at 10, 70 and 130. Frame 1 is a normal slot and frame 2 the
        // highlighted one.
        int i = 0;
        while (i < menuCount) {
            int frame;
            if (i == menuSelection) {
                frame = 2;
            } else {
                frame = 1;
            }
            // The -1 entry of actionIds has no text. It is drawn with frame 5 or 6,
            // right-aligned in the bottom bar, instead of in a slot.
            if (menuItems[i] == -1) {
                frame += 4;
                barSheet.drawFrame(g, frame, 240 - barSheet.getWidth(frame), 320 - barHeight, 0);
            } else {
                barSheet.drawFrame(g, frame, rowPadding + i * (itemWidth + rowPadding), rowY, 0);
            }
            if (menuItems[i] != -1) {
                TextRenderer.setFontIndex(4);
                TextRenderer.drawText(TextRenderer.texts[menuItems[i]], g, itemWidth, rowPadding + i * (itemWidth + rowPadding) + itemWidth / 2, 320 - barHeight / 2, 3);
            }
            i++;
        }
    }

    /**
     * Used for betIds. The slots are half width. Slot 1 is not a button; it shows its text
     * followed by betAmount.
     */
    private static void drawItemGrid(Graphics g) {
        if (!rowsDirty) {
            return;
        }
        rowsDirty = false;
        halfItemWidth = itemWidth / 2;
        TextRenderer.setFontIndex(4);
        // Bar frame 0 is redrawn first to clear the previous row. Half-width slots use frame 3,
        // and frame 4 when highlighted.
        barSheet.drawFrame(g, 0, 0, 320 - barHeight, 0);
        for (int i = 0; i < menuCount; i++) {
            int frame;
            if (i == menuSelection) {
                frame = 4;
            } else {
                frame = 3;
            }
            if (i != 1) {
                // With itemWidth 50 and rowPadding 10, slot 0 starts at 10, slot 2 at 25 + 10 + 70
                // = 105 and slot 3 at 25 + 10 + 105 = 140. checkItemGridTouch uses the same
                // formula.
                barSheet.drawFrame(g, frame, (i == 0 ? 0 : halfItemWidth) + rowPadding + i * (itemWidth / 2 + rowPadding), rowY, 0);
                TextRenderer.drawText(TextRenderer.texts[menuItems[i]], g, itemWidth, (i == 0 ? 0 : halfItemWidth) + rowPadding + i * (itemWidth / 2 + rowPadding) + itemWidth / 4, 320 - barHeight / 2, 3);
            } else {
                // Slot 1 has no button; its text and betAmount are placed from the same slot
                // formula without the half-width offset. With itemWidth 50 and rowPadding 10, that
                // is 10 + 35 + 12 = 57.
                TextRenderer.drawText(TextRenderer.texts[menuItems[i]] + betAmount, g, itemWidth / 2, rowPadding + i * (itemWidth / 2 + rowPadding) + itemWidth / 4, 320 - barHeight / 2, 6);
            }
        }
    }

    private static void drawSingleItem(Graphics g) {
        if (!rowsDirty) {
            return;
        }
        rowsDirty = false;
        halfItemWidth = itemWidth / 2;
        TextRenderer.setFontIndex(4);
        barSheet.drawFrame(g, 0, 0, 320 - barHeight, 0);
        // The one button is centred and uses frame 2 while checkSingleTouch has set menuSelection
        // to 2 for a held touch, and frame 1 otherwise.
        barSheet.drawFrame(g, 1 + (menuSelection == 2 ? 1 : 0), 120 - itemWidth / 2, rowY, 0);
        TextRenderer.drawText(TextRenderer.texts[menuItems[0]], g, itemWidth, 120, 320 - barHeight / 2, 3);
    }

    /**
     * This matches the full-width slots of drawItemRow, which are used for actionIds.
     */
    private static void checkItemRowTouch() {
        for (int i = 0; i < menuCount; i++) {
            if (isPointerDownIn(rowPadding + i * (itemWidth + rowPadding), rowY, itemWidth, itemHeight)) {
                menuSelection = i;
                rowsDirty = true;
            }

            if (isPointerReleasedIn(rowPadding + i * (itemWidth + rowPadding), rowY, itemWidth, itemHeight)) {
                menuTouched = true;
                rowsDirty = true;
                clearPointer();
            }
        }
    }

    private static void checkSingleTouch() {
        // A touch held on the button selects 2 for the highlight, and any other frame selects 1.
        // Releasing on it sets 1 and flags a confirm.
        if (isPointerDownIn(120 - itemWidth / 2, rowY, itemWidth, itemHeight)) {
            menuSelection = 2;
            rowsDirty = true;
        } else {
            menuSelection = 1;
            rowsDirty = true;
        }

        if (isPointerReleasedIn(120 - itemWidth / 2, rowY, itemWidth, itemHeight)) {
            menuSelection = 1;
            menuTouched = true;
            clearPointer();
        }
    }

    /**
     * This matches the half-width slots of drawItemGrid, which are used for betIds.
     */
    private static void checkItemGridTouch() {
        halfItemWidth = itemWidth / 2;
        for (int i = 0; i < menuCount; i++) {
            int xRef = (i == 0 ? 0 : halfItemWidth) + rowPadding + i * (itemWidth / 2 + rowPadding);

            if (isPointerDownIn(xRef, rowY, itemWidth / 2, itemHeight)) {
                menuSelection = i;
                rowsDirty = true;
            }

            if (isPointerReleasedIn(xRef, rowY, itemWidth / 2, itemHeight)) {
                menuTouched = true;
                rowsDirty = true;
                clearPointer();
            }
        }
    }

    private static void updateGameInput() {
        if (!menuActive) {
            return;
        }
        // The touch handler is chosen by the row on show; anything other than the bet or action
        // row is treated as the one-button result row.
        if (menuItems == betIds) {
            checkItemGridTouch();
        } else if (menuItems == actionIds) {
            checkItemRowTouch();
        } else {
            checkSingleTouch();

            // Confirming the result row resets every seat's state and sets stateStep to 512 without
            // changing state, so state 10 runs its refresh branch on the next frame.
            if (isFirePressed() || menuTouched) {
                menuTouched = false;
                resultShown = false;
                stateStep = 512;
                playerSeat.state = 0;
                phoneSeat.state = 0;
                mainBoard.state = 0;
                dealer.state = 0;

                setMenuItems(actionIds);
                // A short pause lets the new round start before input is read again. If
                // reloadPending is set, the next round is replaced by a transition back to the
                // main menu.
                dealer.state = 0;
                try {
                    Thread.sleep(10L);
                } catch (Exception exception) {
                    //Ignored
                }
                clearKeys();
                if (reloadPending) {
                    reloadPending = false;
                    splashImage = titleImage;
                    changeState(9);
                    startTransition(4, 1, null, 1);
                }

                return;
            }
        }

        // Left and right wrap around the row. In the bet row, left from 0 wraps to 3 and right
        // from 3 wraps to 0.
        for (int i = 0; i < menuCount; i++) {
            if (isLeftPressed()) {
                menuSelection = menuSelection == 0 ? menuCount - 1 : menuSelection - 1;
                // In the bet row, slot 1 is only the bet display and is skipped in both
                // directions. Left from 2 lands on 0, and right from 0 lands on 2.
                menuSelection = menuSelection + (menuItems == betIds && menuSelection == 1 ? -1 : 0);
                rowsDirty = true;
                clearKeys();
            } else if (isRightPressed()) {
                menuSelection = menuSelection == menuCount - 1 ? 0 : menuSelection + 1;
                menuSelection = menuSelection + (menuItems == betIds && menuSelection == 1 ? 1 : 0);
                rowsDirty = true;
                clearKeys();
            } else {
                if (isFirePressed() || menuTouched) {
                    menuTouched = false;
                    if (menuItems == betIds) {
                        switch (menuSelection) {
                            case 0:
                                // The bet moves in steps of 100, never below minBet and never
                                // above playerSeat.chips.
                                if (betAmount - 100 >= minBet)
                                    betAmount = betAmount - 100;
                                Player.play(0, 3, 1, 100, 1);
                                rowsDirty = true;
                                break;
                            case 2:
                                if (betAmount + 100 <= playerSeat.chips)
                                    betAmount = betAmount + 100;
                                Player.play(0, 3, 1, 100, 1);
                                rowsDirty = true;
                                break;
                            case 1:
                            default:
                                break;
                            case 3:
                                // The bet is handed to the player's seat, reset to 0, and the row
                                // switches back to actions. The bar is cleared at once because the
                                // narrower bet slots differ from the action slots.
                                playerSeat.placeBet(betAmount);
                                betAmount = 0;
                                setMenuItems(actionIds);
                                barSheet.drawFrame(screenGraphics, 0, 0, 320 - barHeight, 0);
                                rowsDirty = true;
                                break;
                        }
                    } else {
                        switch (menuSelection) {
                            case 0:
                                playerSeat.callDifference();
                                break;
                            case 1:
                                // The bet row opens at the smallest allowed bet. For example, 200
                                // to act plus 100 pending gives 300, and slot 0 cannot go below
                                // it.
                                minBet = PokerSeat.getActionAmount() + PokerSeat.getPendingBet();
                                betAmount = minBet;
                                setMenuItems(betIds);
                                rowsDirty = true;
                                break;
                            case 2:
                                playerSeat.fold();
                                break;
                            // Row 3 is the -1 entry. Like the back key, it leaves the table for
                            // state 8.
                            case 3:
                                clearMenu();
                                changeState(8);
                                break;
                            case 4:
                            default:
                                break;
                        }
                    }
                    clearKeys();
                }

            }
        }
    }

    private static void drawBottomBar(Graphics g) {
        if (!tableLoaded) {
            return;
        }
        titleRedraw = false;
        // This draws the bottom-left and bottom-right tableSheet frames, then the bar. rowsDirty is
        // set so the row is painted over the new bar.
        tableSheet.drawFrame(g, 2, 0, 320 - tableSheet.getHeight(2), 0);
        tableSheet.drawFrame(g, 1, 240 - tableSheet.getWidth(1), 320 - tableSheet.getHeight(1), 0);

        barSheet.drawFrame(g, 0, 0, 320 - barHeight, 0);

        rowsDirty = true;
    }

    private static void updateTableInput() {
        // Input is read while PokerSeat says it is the player's move, or while the player's seat
        // is in state 6, where the result row waits for confirmation.
        if (!PokerSeat.isPlayerTurn()) {
            if (playerSeat.state != 6) {
                return;
            }
        }
        updateGameInput();
    }

    /**
     * updateTable draws the message and blocks input until it times out.
     */
    public static final void setMessage(String s) {
        pendingMessage = s;
        messagePending = true;
    }

    private static void drawMessage(String text, int w, int x, int y, int anchor) {
        // Drawn on top of whatever the table holds, with the full-screen clip and font 3.
        TextRenderer.setClipRect(screenGraphics, 0, 0, 240, 320);
        TextRenderer.setFontIndex(3);
        TextRenderer.drawText(text, screenGraphics, w, x, y, anchor);
    }

    private static void drawPendingMessage() {
        if (!messagePending) {
            return;
        }
        // The message is centred horizontally. Its y is the score line's base from drawScore plus
        // half of the board's frame height.
        drawMessage(pendingMessage, 240, 120, Math.max(cardSheet.getHeight(0) + cardSheet.getHeight(0) / 10, titleHeight + cardSheet.getHeight(0) / 10) + mainBoard.sheet.getHeight(0) / 2, 3);
        // The message stays while messageFrames is at most messageDuration. Starting from 0 with
        // duration 35, it is drawn on 36 calls and cleared on the 37th, when the table is wiped
        // and repainted. The increment after the reset leaves the counter at 1, so a following
        // message starts counting from 1.
        if (messageDuration >= messageFrames) {
            messagePending = true;
        } else {
            drawSplash(screenGraphics);
            refreshTable();
            messageFrames = 0;
            messagePending = false;
        }
        messageFrames++;
    }

}

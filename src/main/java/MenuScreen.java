/*
 * Draws and drives the game's menu screens inside a fixed frame: a centred top bar, a 176×144 blue
 * panel and a tiled bar beneath it, with each screen laid out against an inner box set up by the
 * constructor. One integer state chooses both which draw method paint calls and which branch of
 * keyPressed handles a key. Key handling moves between states, edits shared fields such as
 * playerNames, isAi, rampPicked and the cursors, and starts rounds on SkiSpringen.game. runLoop
 * repaints every 50 ms until a key handler clears running. All text goes through drawText and
 * textWidth, which render from a bitmap font strip with a per-character width table, while
 * wrapText and buildRampPages split text and the ramp list into pages that share pageIndex and
 * pageCount.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps all menu state in public fields; the constructor loads images and fixes the box layout,
 * after which paint and keyPressed both dispatch on state and share the cursors, name lists and
 * page fields below.
 */
public class MenuScreen {

    /**
     * Name confirmed in the last single-player name entry; a later New Game prefills it and puts
     * the key cursor on the confirm key.
     */
    public String playerName = null;
    /**
     * When true, the Multiplayer and Practice rows are drawn underlined, their fire actions do
     * nothing, and a final ranking against AI returns straight to the main menu.
     */
    public boolean restricted = false;

    /**
     * Set when a game ends or the loop resets; while a game is paused and this is false, the main
     * menu state shows the four-row pause menu instead.
     */
    public boolean inMainMenu = false;
    /**
     * Picks the title drawTextPage shows in the info state: instructions when true, credits when
     * false; cleared on leaving the last info page.
     */
    public boolean showInstructions = false;
    public int mode = 1;

    // ================== Ranking-Logik ==================
    public int[] scores; // Punkte der Spieler
    /**
     * Parallel to scores: entry i names the holder of scores[i], and sortScores moves both
     * together, so drawing them by the same index keeps each name next to its points.
     */
    public String[] rankNames; // Namen der Spieler

    /**
     * True when at least one entry of rampPicked is set; recomputed after every toggle in the ramp
     * selection, and it gates both the Start label and the left soft key there.
     */
    public boolean anyRampSelected = false;
    /**
     * Counts painted frames; every blink and the cursor animation test it modulo a small period,
     * e.g. frameCount % 10 < 5 shows an item for five frames out of ten.
     */
    public int frameCount = 0;
    /**
     * Row in the mode menu: 0 new game, 1 tutorial, 2 continue, which exists only while a saved
     * game is stored.
     */
    public int subSelection = 0;
    /**
     * Number of human players, 2 to 4 in the player count screen, where its value doubles as the
     * cursor's row; confirmName sets it to 1 for a single player.
     */
    public int playerCount = 2;
    /**
     * Ramp chosen in practice as its 1-based number from rampPages, or -1 when none; starting a
     * round subtracts 1 to get the game's ramp index.
     */
    public int selectedRamp = -1;
    /**
     * Name-entry cursor as {column, row} in the 7×5 key grid; the column wraps through 0–6 and the
     * row through 0–4.
     */
    public int[] keyCursor = {0, 0};
    public String[] playerNames = {""};
    public int[] scoreSlots = {0};
    /**
     * One flag per ramp, indexed by ramp number minus 1, toggled in the ramp selection; the lowest
     * set flag gives the starting ramp.
     */
    public boolean[] rampPicked = new boolean[8];
    /**
     * Parallel to playerNames; entry 1 being true is read as a game against AI opponents, so
     * isPlayerName and the final ranking need at least two entries here.
     */
    public boolean[] isAi = {true};
    /**
     * Index of the human whose name is being entered; confirmName advances it until the last of
     * playerCount players.
     */
    public int currentPlayer = 0;
    /**
     * Y of each screen title, computed in the constructor from the two bar heights alone.
     */
    public int titleY = 0;
    /**
     * Vertical step between text rows, the unit for most row offsets and for the number of lines
     * per page in wrapText.
     */
    public static int lineHeight = 12;
    /**
     * Distance kept from the bottom screen edge by the soft key labels.
     */
    public int bottomMargin = 8;
    public Image fontImage;
    public Image topBar, mainBar;
    public Image underlineImage;
    /**
     * Rows in the ramp lists are cellSize[1] plus 10 pixels apart, and buildRampPages uses the
     * height to decide where a page ends.
     */
    public final int[] cellSize = {40, 30}; // width/height of each ramp highlight
    /**
     * Changed only by scrollRamps in steps of 5 and kept between -(visibleRows × 40), that is -320
     * with eight rows, and 0; added to every ramp row's y in the practice view.
     */
    public int scrollY = 0; // vertical scroll offset
    /**
     * Row of the current practice page, from 0 up to that page's ramp count minus 1; wraps on up
     * and down and resets to 0 on a page change.
     */
    public int laneCursor = 0; // index für hervorgehobene Zeile/Rampe
    /**
     * Row in the multi-ramp selection; unlike laneCursor it stops at the first and last row
     * instead of wrapping.
     */
    public int rampCursor = 0; // Cursor in der Rampenauswahl
    /**
     * Serves as the total number of ramps: buildRampPages numbers rows 1 to visibleRows, and the
     * draw loops never go past it.
     */
    public int visibleRows = 8; // Anzahl der Rampen
    public boolean soundOn, vibrationOn;
    public boolean skipEnabled;
    public boolean multiAiOn = false;
    /**
     * Focused options row: 1 vibration, 2 show AI, 3 multi AI; row 3 can only be reached while no
     * game is running.
     */
    public int settingsFocus = 1;
    /**
     * State codes stored in state; paint and keyPressed both branch on them, and drawTextPage also
     * uses them to pick the gap above wrapped text.
     */
    public final int stateMainMenu = -10;
    public final int stateInfo = -11;
    public final int stateSettings = -12;
    public final int stateHighscore = -13;
    public final int statePractice = -14;
    public final int stateNameEntry = -15;
    public final int stateJumpInfo = -16;
    public final int statePlayerCount = -17;
    public final int stateRampSelect = -18;
    public final int stateRankings = -19;
    public final int stateFinalRankings = -20;
    public final int stateModeMenu = 21;
    public final int stateWon = -22;
    public final int stateLost = -23;
    public final int stateCompleted = -24;
    /**
     * Current screen; starts at the main menu, and resetState returns to it unless the mode menu
     * is showing.
     */
    public int state = stateMainMenu;
    /**
     * Selected row shared by the main menu, 0–7, and the pause menu, 0–3; the fire handler reads
     * it directly or through pauseMenuIndexes.
     */
    public int menuIndex = 0;
    /**
     * Labels looked up once in the constructor: slots 0–7 form the main menu, 8, 10, 11 and 12
     * hold the pause and mode texts, and the main menu draws only the first length − 5 = 8 slots.
     */
    public String[] menuLabels = new String[13];
    /**
     * Maps the pause menu's four rows to label slots and action numbers, so row 0 acts as action 8
     * (return to game) and row 3 as action 10 (exit to main).
     */
    public int[] pauseMenuIndexes = {8, 4, 5, 10};
    /**
     * Advance width per glyph, indexed by character code minus the space code; drawText and
     * textWidth read it the same way, and the umlauts and '?' use fixed slots instead.
     */
    public int[] charWidths = {3, 4, 3, 3, 3, 3, 3, 3, 5, 5, 3, 3, 4, 6, 4, 6, 7, 5, 7, 7, 6, 6, 7, 6, 7, 7, 4, 6, 8, 6, 8, 3, 3, 7, 7, 7, 7, 6, 6, 7, 7, 4, 5, 7, 6, 8, 8, 7, 7, 7, 7, 7, 6, 7, 7, 8, 8, 8, 7, 7, 7, 7, 3, 3, 8};
    /**
     * Keeps runLoop repainting; starting the tutorial and any key on the jump info screen clear it
     * to end the loop.
     */
    public boolean running = false;
    /**
     * Set when play is started or resumed, and cleared when the final ranking, result or completed
     * screens end the game.
     */
    public boolean gameRequested = false;
    public Font font;
    /**
     * Text last handed to wrapText for the credits or instructions page.
     */
    public String message = "";
    /**
     * Page count shared by the wrapped text pages and the ramp pages; wrapText and buildRampPages
     * each overwrite it together with pageIndex.
     */
    public int pageCount = 0;
    /**
     * Current page for both kinds of pages; a screen that wraps text on every frame sets it back
     * to 0 each time.
     */
    public int pageIndex = 0;
    /**
     * Scratch list of words for wrapText, holding at most 160 tokens including newline markers.
     */
    public String[] words = new String[160];
    /**
     * Cleared by the up key in the ramp selection; fire toggles a ramp only while it is false.
     */
    public boolean keyHeld = false;
    /**
     * Ramp icons indexed by ramp number minus 1; filled by loadRampImages and set to null by
     * unloadRampImages.
     */
    public Image[] rampImages = new Image[8];
    public Image[] goldImages = new Image[3];
    public Image[] cursorImages = new Image[3];
    public Image lockedImage;
    public Image unlockedImage;
    /**
     * Rolled at random in resetState and set to false before tutorial and continued games.
     */
    public boolean windy = false;
    /**
     * Cleared when a new single-player game starts from the mode menu.
     */
    public boolean saved = false;
    /**
     * While true, the mode menu or the pause menu shows a two-choice overlay, and up and down only
     * toggle dialogChoice.
     */
    public boolean confirmDialog = false;
    /**
     * Choice in the overlay, 0 or 1, toggled by up or down and kept when the overlay opens; in the
     * pause menu 0 means Yes, in the mode menu 1 confirms the new game.
     */
    public int dialogChoice = 0;
    /**
     * Table shown in the highscore screen: 0–7 for single ramps and 8 for the overall list; left
     * and right wrap through all nine.
     */
    public int highscoreIndex = 8;
    /**
     * Lets locked ramps be selected; set by confirmName for one particular name and cleared by
     * resetState and by any key in the main menu.
     */
    public boolean unlockAll = false;
    public Image[] arrowLeftImages = new Image[2];
    public Image[] arrowUpImages = new Image[2];
    /**
     * Set by runLoop once the jump info screen shows and SpriteLoader is no longer busy; cleared
     * at the start of runLoop.
     */
    public boolean gameStarted = false;

    /**
     * Six pages of fifteen line buffers, filled by wrapText and read by drawTextPage; every slot
     * holds a buffer so both can use them without null checks.
     */
    public StringBuffer[][] textLines = new StringBuffer[6][15];
    /**
     * Ramp pages from buildRampPages: slots 0–9 of each page hold 1-based ramp numbers, 0 marks an
     * unused slot, and slot 10 holds how many ramps the page has.
     */
    public int[][] rampPages = new int[5][11];
    /**
     * Inner content box in which the screens lay out their rows, fixed once by the constructor.
     */
    public int boxX, boxY, boxWidth, boxHeight;


    /**
     * Loads the menu sprites, computes the box, fills the text buffers and labels, then loads the
     * ramp icons and derives titleY; the layout lines read topBar and mainBar, so they rely on the
     * loads in the try block.
     */
    public MenuScreen() {
        // Sprite set 6 is requested before any of its sprites are fetched with getSprite below.
        SpriteLoader.loadSpriteSet(6);

        // A failure here is only printed, so every image after the failing call keeps its null
        // default.
        try {
            topBar = Image.createImage("/res/menuTop.png");
            fontImage = SpriteLoader.getSprite("Font8x8.kspr").frames[0];
            mainBar = SpriteLoader.getSprite("N60_MainBar.kspr").frames[0];
            goldImages[0] = SpriteLoader.getSprite("N60_MedGold.kspr").frames[0];
            cursorImages[0] = SpriteLoader.getSprite("cursor01.kspr").frames[0];
            cursorImages[1] = SpriteLoader.getSprite("cursor02.kspr").frames[0];
            cursorImages[2] = SpriteLoader.getSprite("cursor03.kspr").frames[0];
            lockedImage = SpriteLoader.getSprite("N60_Locked.kspr").frames[0];
            unlockedImage = SpriteLoader.getSprite("N60_Unlocked.kspr").frames[0];
            arrowLeftImages[0] = SpriteLoader.getSprite("left.kspr").frames[0];
            arrowLeftImages[1] = SpriteLoader.getSprite("right.kspr").frames[0];
            arrowUpImages[0] = SpriteLoader.getSprite("up.kspr").frames[0];
            arrowUpImages[1] = SpriteLoader.getSprite("down.kspr").frames[0];

        } catch (Exception e) {
            System.out.println("unable to load image: " + e.getMessage());
        }

        int boxW = SkiSpringen.screenWidth / 10;
        // The box is 136 wide and starts 68 left of the screen centre, leaving 20 pixels on each
        // side inside the 176-wide panel paint draws; its top sits 9 pixels below the panel's top,
        // and 134 of the panel's 144 rows are used.
        setBox(SkiSpringen.screenWidth / 2 - 88 + 20, 1 + SkiSpringen.screenHeight / 2 - (topBar.getHeight() + 144 + mainBar.getHeight()) / 2 + topBar.getHeight() + 8 + 1, 136, 134);


        // Every buffer starts empty so drawTextPage can render a page before wrapText has ever
        // run.
        for (int i = 0; i < textLines.length; i++) {
            for (int j = 0; j < textLines[i].length; j++) {
                textLines[i][j] = new StringBuffer("");
            }
        }


        // Slot 9 gets no label; the main menu draws slots 0–7 and the pause menu slots 8, 4, 5 and
        // 10.
        menuLabels[0] = LanguageText.get("MENU_SINGLE_PLAYER");
        menuLabels[12] = LanguageText.get("MENU_CONTINUE");
        menuLabels[1] = LanguageText.get("MENU_MULTIPLAYER");
        menuLabels[2] = LanguageText.get("MENU_PRACTICE");
        menuLabels[3] = LanguageText.get("MENU_HIGHSCORE");
        menuLabels[4] = LanguageText.get("MENU_OPTIONS");
        menuLabels[5] = LanguageText.get("MENU_INSTUCTIONS");
        menuLabels[6] = LanguageText.get("MENU_CREDITS");
        menuLabels[7] = LanguageText.get("MENU_EXIT");
        menuLabels[8] = LanguageText.get("MENU_RETURN_TO_GAME");
        menuLabels[10] = LanguageText.get("MENU_EXIT_TO_MAIN");
        menuLabels[11] = LanguageText.get("MENU_NEW_GAME");


        // Ramp icons load last, after every image from set 6 has been fetched.
        loadRampImages();

        // Title row from the bar heights: a 30-pixel top bar and a 20-pixel main bar, for example,
        // give 30 − 20 + 8 = 18.
        titleY = topBar.getHeight()
                - mainBar.getHeight() + 4 + 4;

    }


    /**
     * Loads the 8 ramp icons for the selection screen
     */
    public void loadRampImages() {
        // Switches to sprite set 5 before reading the eight icons named 01.kspr to 08.kspr, built
        // from "0" plus i + 1.
        SpriteLoader.loadSpriteSet(5);       // this loads all ramp images
        for (int i = 0; i < 8; i++) {
            rampImages[i] = SpriteLoader.getSprite("0" + (i + 1) + ".kspr").frames[0];
        }
    }

    /**
     * Unloads ramp images and clears memory
     */
    public void unloadRampImages() {
        // clear references to ramp images
        for (int i = 0; i < 8; i++) {
            // Dropping the references lets System.gc reclaim the icons; every ramp list and the
            // jump info screen need loadRampImages to run again before they draw.
            rampImages[i] = null;
        }
        // force garbage collection to free memory
        System.gc();
    }

    /**
     * Sets position and size of the menu box
     */
    private void setBox(int x, int y, int w, int h) {
        boxX = x;
        boxY = y;
        boxWidth = w;
        boxHeight = h;
    }

    /**
     * Main paint() method, chooses correct screen to draw
     */
    public void paint(Graphics g) {
        // Counted once per paint; all blink periods and cursor frames follow this counter.
        frameCount++;
        g.setColor(255, 255, 255);
        // Clears the whole screen to white before the fixed frame is drawn.
        g.fillRect(0, 0, SkiSpringen.screenWidth, SkiSpringen.screenHeight);

        // The top bar, the 144-pixel panel and the main bar form one stack centred vertically:
        // with a 208-pixel screen and bars of 30 and 20, the stack is 194 high and the top bar
        // starts at 1 + 104 − 97 = 8.
        g.drawImage(topBar, SkiSpringen.screenWidth / 2 - topBar.getWidth() / 2, 1 + SkiSpringen.screenHeight / 2 - (topBar.getHeight() + 144 + mainBar.getHeight()) / 2, 0);

        g.setColor(0, 0, 100);
        // Dark blue panel, 176 wide and centred, placed directly under the top bar.
        g.fillRect(SkiSpringen.screenWidth / 2 - 88, 1 + SkiSpringen.screenHeight / 2 - (topBar.getHeight() + 144 + mainBar.getHeight()) / 2 + topBar.getHeight(), 176, 144);

        // Copies of mainBar are placed side by side from x = 0 until one would start at or past
        // the right edge.
        for (int i = 0; i * mainBar.getWidth() < SkiSpringen.screenWidth; i++) {
            g.drawImage(mainBar, i * mainBar.getWidth(), 1 + SkiSpringen.screenHeight / 2 - (topBar.getHeight() + 144 + mainBar.getHeight()) / 2 + topBar.getHeight() + 144, 0); // tile the bar below the box
        }

        // Each state has one draw method; a state without a case here gets only the frame.
        switch (state) {
            case stateInfo:
                drawTextPage(g);
                break;
            case stateModeMenu:
                drawModeMenu(g);
                break;
            case stateSettings:
                drawOptions(g);
                break;
            case statePlayerCount:
                drawPlayerCount(g);
                break;
            case stateNameEntry:
                drawNameEntry(g);
                break;
            case stateFinalRankings:
                drawFinalRankings(g);
                break;
            case statePractice:
                drawPractice(g);
                break;
            case stateRampSelect:
                drawRampSelect(g);
                break;
            case stateRankings:
                drawRankings(g);
                break;
            case stateJumpInfo:
                // Height and record are both read from rampWidth of the current ramp and length
                // from rampLength; the temperature shown is the wind's startOffset turned into
                // text.
                int height = SkiSpringen.game.rampWidth[SkiSpringen.game.rampIndex];
                int length = SkiSpringen.game.rampLength[SkiSpringen.game.rampIndex];
                int record = SkiSpringen.game.rampWidth[SkiSpringen.game.rampIndex];
                String weather = SkiSpringen.game.wind.getWeatherName();
                String temperature = "" + SkiSpringen.game.wind.startOffset;
                // The title joins the LaneN and CityN texts with N = rampIndex + 1.
                drawJumpInfo(g, LanguageText.get("Lane" + (SkiSpringen.game.rampIndex + 1)) + " - " + LanguageText.get("City" + (SkiSpringen.game.rampIndex + 1)), height, length, record, weather, temperature);
                break;
            case stateMainMenu:
                drawMainMenu(g);
                break;
            case stateHighscore:
                drawHighscore(g);
                break;
            case stateWon:
                drawResult(g, true);
                break;
            case stateLost:
                drawResult(g, false);
                break;
            case stateCompleted:
                drawCompleted(g);
                break;

        }
         // Outside the jump info screen and while the game is not paused, the game's wind object
         // is drawn with its weather type and speed set to zero; these writes change the shared
         // game object on every such frame.
         if (SkiSpringen.game.paused == false && (state != stateJumpInfo)) {
            // The clip band starts topBar height plus 9 pixels below the screen top and is 144
            // rows high.
            g.setClip(0, topBar.getHeight()+9, SkiSpringen.screenWidth, 144);
            SkiSpringen.game.wind.weatherType = 0;
            SkiSpringen.game.wind.windSpeed = 0;
            SkiSpringen.game.wind.draw(g);

        }

    }

    /**
     * Draws New Game, Tutorial and, only while a save exists, Continue at rows 2–4; with
     * confirmDialog set it covers them with the warning overlay, and the cursor follows
     * subSelection or dialogChoice.
     */
    private void drawModeMenu(Graphics g) {
        drawText(g, LanguageText.get("MENU_SINGLE_PLAYER"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_SINGLE_PLAYER")) / 2, titleY);
        drawText(g, LanguageText.get("MENU_NEW_GAME"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_NEW_GAME")) / 2, boxY + 2 * lineHeight);
        drawText(g, LanguageText.get("MENU_TUTORIAL"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_TUTORIAL")) / 2, boxY + 3 * lineHeight);
        // SaveGame holds -1 when nothing is saved; keyPressed uses the same test to shorten the
        // list to two rows.
        if (SettingsStore.getInt("SaveGame") != -1) {
            drawText(g, LanguageText.get("MENU_CONTINUE"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_CONTINUE")) / 2, boxY + 4 * lineHeight);
        }
        // The overlay covers 6 rows from row 1 down, with Back drawn above Continue near the
        // screen centre and the wrapped warning one row below the box top.
        if (confirmDialog) {
            g.setColor(26, 43, 98);
            g.fillRect(boxX, boxY + 1 * lineHeight - 3, boxWidth, 6 * lineHeight + 3);
            g.setColor(255, 255, 255);
            g.drawRect(boxX, boxY + 1 * lineHeight - 3, boxWidth, 6 * lineHeight + 3);
            drawText(g, LanguageText.get("MENU_CONTINUE"), SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("MENU_CONTINUE")) / 2, (SkiSpringen.screenHeight / 2) + 40 - lineHeight);
            drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("Back")) / 2, SkiSpringen.screenHeight / 2 + 40 - 2 * lineHeight);
            // Wrapping on every frame also refills textLines and sets pageIndex back to 0 before
            // drawTextPage reads them.
            wrapText(LanguageText.get("WarnNewGame"));
            drawTextPage(g);

        }
        if (!confirmDialog) {
            // The cursor row is 2 + subSelection, so 0 points at New Game, 1 at Tutorial and 2 at
            // Continue.
            drawCursor(g, boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_NEW_GAME")) / 2 - 20, boxY + (2 + subSelection) * lineHeight);
        } else if (dialogChoice == 0) {
            drawCursor(g, SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("Back")) / 2 - 20, SkiSpringen.screenHeight / 2 + 40 - 2 * lineHeight);
        } else {
            drawCursor(g, SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("MENU_CONTINUE")) / 2 - 20, SkiSpringen.screenHeight / 2 + 40 - lineHeight);
        }

        if (!confirmDialog) {
            drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Back")), SkiSpringen.screenHeight - bottomMargin);
        }

    }


    /**
     * Draws the current practice page with lock and selection marks, a cursor on laneCursor, ramp
     * names on the right and blinking page arrows; rows sit cellSize[1] + 10 = 40 pixels apart,
     * shifted by scrollY.
     */
    private void drawPractice(Graphics g) {
        // Title
        drawText(g, LanguageText.get("MENU_PRACTICE"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_PRACTICE")) / 2, titleY);
        drawText(g, LanguageText.get("ChooseCountry"), boxX + boxWidth / 2 - textWidth(LanguageText.get("ChooseCountry")) / 2, boxY);

        // Clip to the screen area for the first ramp image
        g.setClip(0, 0, SkiSpringen.screenWidth,
                SkiSpringen.screenWidth);

        // Draw ramps, highlights, and locks in bulk
        for (int i = 0; i < visibleRows; i++) {
            // Row i's y is boxY + i × 30 + (i + 1) × 10 + scrollY, so with no scroll row 0 starts
            // 10 below the box top and row 1 at 50; the screen-wide clip set above covers only
            // this first icon and its mark, since the box clip is set right after.
            g.drawImage(rampImages[rampPages[pageIndex][i] - 1], boxX,
                    boxY + i * cellSize[1] + (i + 1) * 10 + scrollY, 0);

            // puts mark beside person's selection
            if (selectedRamp == rampPages[pageIndex][i])
                g.drawImage(unlockedImage,
                        boxX + rampImages[rampPages[pageIndex][i] - 1].getWidth()
                                - unlockedImage.getWidth() / 2,
                        boxY + i * cellSize[1] + (i + 1) * 10 + scrollY - (unlockedImage.getHeight() / 3),
                        0);

            // Clip the following drawing to the box
            g.setClip(boxX, boxY, boxWidth, boxHeight);

            // Add lock icon if this ramp is above the unlocked level
            if ((rampPages[pageIndex][i] - 1) > SettingsStore.getInt("LockPoint")) {
                // A ramp whose index, its number minus 1, is above the stored LockPoint gets the
                // lock icon: with LockPoint 2, ramps 1–3 are open and ramp 4 shows the lock.
                g.drawImage(lockedImage,
                        boxX + rampImages[rampPages[pageIndex][i] - 1].getWidth() - lockedImage.getWidth() / 2,
                        boxY + i * cellSize[1] + (i + 1) * 10 + scrollY + cellSize[1] - lockedImage.getHeight() / 2,
                        0);
            }
            // The loop ends once the slot after row i is 0, the page's end marker; this test is
            // skipped for row 0.
            if (i > 0) {
                if (rampPages[pageIndex][i + 1] == 0) {
                    break;
                }
            }
        }

        g.setColor(255, 255, 255);
        // A second pass draws the cursor and the names over the icons and stops at the same end
        // marker.
        for (int i = 0; i < visibleRows; i++) {
            // Draw the cursor at the highlighted row
            if (laneCursor == i) {
                g.setColor(255, 0, 0);
                // The cursor is centred on the screen horizontally and on the ramp icon's height
                // for that row vertically.
                drawCursor(g, SkiSpringen.screenWidth / 2 - cursorImages[0].getWidth() / 2,
                        boxY + i * cellSize[1] + (i + 1) * 10 + scrollY
                                + (rampImages[0].getHeight()) / 2
                                - (cursorImages[0].getHeight()) / 2);
            }
            // Ramp names come from the LaneN texts, right-aligned in the box and centred on the
            // row's cell height.
            drawText(g, LanguageText.get("Lane" + rampPages[pageIndex][i]),
                    boxX + boxWidth - textWidth(LanguageText.get("Lane" + rampPages[pageIndex][i])),
                    boxY + i * cellSize[1] + (i + 1) * 10 + scrollY + cellSize[1] / 2 - lineHeight / 2);

            g.setColor(255, 255, 255);
            if (rampPages[pageIndex][i + 1] == 0)

                break;
        }
        // Back and Start labels
        drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Back")), SkiSpringen.screenHeight - bottomMargin);
        // Start blinks only once a ramp has been chosen, the same condition the left soft key
        // needs in keyPressed.
        if ((selectedRamp != -1)) {
            if (frameCount % 10 < 5) {
                drawText(g, LanguageText.get("Start"), 2, SkiSpringen.screenHeight - bottomMargin);
            }
        }
        // The arrows beside both box edges blink on the same 5-of-10 frame cycle while the page
        // can be changed with left and right.
        if (frameCount % 10 < 5) {
            g.drawImage(SkiSpringen.game.arrowIcons[0], boxX - SkiSpringen.game.arrowIcons[0].getWidth() - 5, boxY + boxHeight / 2 - SkiSpringen.game.arrowIcons[0].getHeight() / 2, 0);
            g.drawImage(SkiSpringen.game.arrowIcons[1], boxX + boxWidth + 5, boxY + boxHeight / 2 - SkiSpringen.game.arrowIcons[1].getHeight() / 2, 0);

        }
    }

    /**
     * Draws the list of current players and their scores, human players blinking
     */
    private void drawRankings(Graphics g) {
        // Sorting here reorders scores and rankNames in place on every frame; once they are
        // sorted, further calls leave them unchanged.
        sortScores(scores, rankNames);
        drawText(g, LanguageText.get("currentRankings"), boxX + boxWidth / 2 - textWidth(LanguageText.get("currentRankings")) / 2, titleY);

        // Place/Name list
        for (int i = 0; i < (rankNames.length); i++) {
            // Highlight current player

            if (isPlayerName(rankNames[i])) {
                // Rows of human players show only when frameCount % 6 is 3, 4 or 5, so they blink
                // at half duty.
                if (frameCount % 6 > 2)
                    drawText(g, "" + (i + 1) + ". " + rankNames[i], boxX, boxY + i * lineHeight);
            } else {
                drawText(g, "" + (i + 1) + ". " + rankNames[i], boxX, boxY + i * lineHeight);
            }
        }

        // Score list
        for (int i = 0; i < (scores.length); i++) {
            // Score rows use the same test, so a human's name and points appear and vanish
            // together.
            if (isPlayerName(rankNames[i])) {
                if (frameCount % 6 > 2)
                    drawText(g, "" + formatScore(scores[i]) + " " + LanguageText.get("PTS"), boxX + boxWidth - textWidth("" + formatScore(scores[i]) + " " + LanguageText.get("PTS")), boxY + i * lineHeight);
            } else {
                drawText(g, "" + formatScore(scores[i]) + " " + LanguageText.get("PTS"), boxX + boxWidth - textWidth("" + formatScore(scores[i]) + " " + LanguageText.get("PTS")), boxY + i * lineHeight);
            }
        }
    }

    /**
     * Formats a score integer with one decimal point (ex: 805 -> "80.5")
     */
    public String formatScore(int i) {
        // Scores are kept in tenths: the last digit moves behind a point and a leading point gets
        // a 0, so 5 becomes "0.5" and 0 becomes "0.0".
        String s = i + "";
        s = s.substring(0, s.length() - 1) + "." + s.substring(s.length() - 1);
        if (s.charAt(0) == '.')
            s = "0" + s;
        return s;
    }

    /**
     * Handles drawing of the "completed" screen with animations
     */
    private void drawCompleted(Graphics g) {
        // The arm image alternates every 7 frames: frame 1 while frameCount % 14 is below 7, frame
        // 0 otherwise.
        int armFrame = 0;
        if (frameCount % 14 < 7)
            armFrame = 1;
        // The winner image is centred and placed 10 pixels above the box; the arm frame goes 17
        // pixels right of its left edge at the box top, since 5 + boxY − 5 = boxY.
        g.drawImage(SkiSpringen.game.winImage, SkiSpringen.screenWidth / 2 - SkiSpringen.game.winImage.getWidth() / 2, boxY - 10, 0);
        g.drawImage(SkiSpringen.game.winFrames[armFrame], 17 + SkiSpringen.screenWidth / 2 - SkiSpringen.game.winImage.getWidth() / 2, 5 + boxY - 5, 0);
        // The wrapped text starts 5 rows down, the gap drawTextPage uses for the completed state.
        wrapText(LanguageText.get("GameCompleted"));
        drawTextPage(g);
        drawText(g, LanguageText.get("Ok"), SkiSpringen.screenWidth / 2 - textWidth("Ok") / 2, SkiSpringen.screenHeight - 10);

    }


    /**
     * Shows the end-of-game list in one of three forms: one blinking score for a single entry, up
     * to ten names and scores with human rows blinking against AI, or, between humans only, steady
     * rows where only the players' rank numbers blink.
     */
    private void drawFinalRankings(Graphics g) {
        sortScores(scores, rankNames);
        drawText(g, LanguageText.get("FinalRankings"), boxX + boxWidth / 2 - textWidth(LanguageText.get("FinalRankings")) / 2, titleY);
        // With one entry in playerNames the PracticeScore text and scores[0] are shown, and the
        // method returns before the Ok label is drawn.
        if (playerNames.length == 1) {
            wrapText(LanguageText.get("PracticeScore"));
            drawTextPage(g);
            if (frameCount % 10 < 5)
                drawText(g, "" + formatScore(scores[0]) + " " + LanguageText.get("PTS"), boxX + boxWidth / 2 - textWidth("" + formatScore(scores[0]) + " " + LanguageText.get("PTS")) / 2, boxY + goldImages[0].getHeight() + 2 * lineHeight);
            return;

        } else {
            // isAi[1] set means the others are AI opponents; at most ten rows are listed in either
            // list.
            if (isAi[1]) {
// Place/Name list
                for (int i = 0; i < (10) && i < playerNames.length; i++) {
                    // Highlight current player

                    if (isPlayerName(rankNames[i])) {
                        if (frameCount % 6 > 2)
                            drawText(g, "" + (i + 1) + ". " + rankNames[i], boxX, boxY + i * lineHeight);
                    } else {
                        drawText(g, "" + (i + 1) + ". " + rankNames[i], boxX, boxY + i * lineHeight);
                    }
                }

                // Score list
                for (int i = 0; i < (10) && i < playerNames.length; i++) {
                    if (isPlayerName(rankNames[i])) {
                        if (frameCount % 6 > 2)
                            drawText(g, "" + formatScore(scores[i]) + " " + LanguageText.get("PTS"), boxX + boxWidth - textWidth("" + formatScore(scores[i]) + " " + LanguageText.get("PTS")), boxY + i * lineHeight);
                    } else {
                        drawText(g, "" + formatScore(scores[i]) + " " + LanguageText.get("PTS"), boxX + boxWidth - textWidth("" + formatScore(scores[i]) + " " + LanguageText.get("PTS")), boxY + i * lineHeight);
                    }
                }
            } else {
                // Place/Name list
                for (int i = 0; i < (10) && i < playerNames.length; i++) {
                    // Highlight current player
                    if (isPlayerName(rankNames[i])) {
                        // In a human-only game only the rank number blinks; the name after it is
                        // drawn on every frame.
                        if (frameCount % 6 > 2)
                            drawText(g, "" + (i + 1) + ". ", boxX, boxY + i * lineHeight);

                        drawText(g, rankNames[i], boxX + textWidth("" + (i + 1) + ". "), boxY + i * lineHeight);
                    } else {
                        drawText(g, "" + (i + 1) + ". ", boxX, boxY + i * lineHeight);

                        drawText(g, rankNames[i], boxX + textWidth("" + (i + 1) + ". "), boxY + i * lineHeight);
                    }
                }

                // Score list
                for (int i = 0; i < (10) && i < playerNames.length; i++) {

                    if (isPlayerName(rankNames[i]))
                        drawText(g, "" + formatScore(scores[i]) + " " + LanguageText.get("PTS"), boxX + boxWidth - textWidth("" + formatScore(scores[i]) + " " + LanguageText.get("PTS")), boxY + i * lineHeight);
                    else
                        drawText(g, "" + formatScore(scores[i]) + " " + LanguageText.get("PTS"), boxX + boxWidth - textWidth("" + formatScore(scores[i]) + " " + LanguageText.get("PTS")), boxY + i * lineHeight);
                }
            }
        }


        drawText(g, LanguageText.get("Ok"), SkiSpringen.screenWidth / 2 - textWidth("Ok") / 2, SkiSpringen.screenHeight - 10);
    }

    /**
     * Draws the "game won" or "game lost" result screen
     */
    private void drawResult(Graphics g, boolean won) {
        // A win shows the gold medal at the box top, Congratulations 4 rows down and the GameWon
        // text 6 rows down; a loss shows GameLost 3 rows down.
        if (won) {
            g.drawImage(goldImages[0], SkiSpringen.screenWidth / 2 - goldImages[0].getWidth() / 2, boxY, 0);
            drawText(g, LanguageText.get("Congratulations"), SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("Congratulations")) / 2, boxY + 4 * lineHeight);
            wrapText(LanguageText.get("GameWon"));
            drawTextPage(g);
        } else {
            // frameCount % 10 > 5 shows GameOver on 4 frames out of every 10.
            if (frameCount % 10 > 5)
                drawText(g, LanguageText.get("GameOver"), SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("GameOver")) / 2, boxY + 1 * lineHeight);
            wrapText(LanguageText.get("GameLost"));
            drawTextPage(g);
        }
        drawText(g, LanguageText.get("Ok"), SkiSpringen.screenWidth / 2 - textWidth("Ok") / 2, SkiSpringen.screenHeight - 10);

    }

    /**
     * Draws the ramp selection menu, where several ramps can be marked
     */
    private void drawRampSelect(Graphics g) {
        // Same layout as drawPractice, but rows start at the box top, 40 pixels apart, and each
        // ramp can carry its own mark from rampPicked.
        drawText(g, LanguageText.get("ChooseRamps"), boxX + boxWidth / 2 - textWidth(LanguageText.get("ChooseRamps")) / 2, titleY);

        for (int i = 0; i < visibleRows; i++) {
            // A filled cell of cellSize is drawn behind each icon in whichever colour was set
            // last.
            g.fillRect(boxX, boxY + i * cellSize[1] + i * 10 + scrollY, cellSize[0], cellSize[1]);
            g.drawImage(rampImages[rampPages[pageIndex][i] - 1], boxX,
                    boxY + i * cellSize[1] + i * 10 + scrollY, 0);

            // Marks come from rampPicked, indexed by ramp number minus 1.
            if (rampPicked[rampPages[pageIndex][i] - 1])
                g.drawImage(unlockedImage, boxX + rampImages[rampPages[pageIndex][i] - 1].getWidth() - unlockedImage.getWidth() / 2,
                        boxY + i * cellSize[1] + i * 10 + scrollY - (unlockedImage.getHeight() / 3), 0);
            // Clip the following drawing to the box
            g.setClip(boxX, boxY, boxWidth, boxHeight);

            // Add lock icon if this ramp is above the unlocked level
            if ((rampPages[pageIndex][i] - 1) > SettingsStore.getInt("LockPoint")) {
                g.drawImage(lockedImage,
                        boxX + rampImages[rampPages[pageIndex][i] - 1].getWidth() - lockedImage.getWidth() / 2,
                        boxY + i * cellSize[1] + i * 10 + scrollY + cellSize[1] - lockedImage.getHeight() / 2,
                        0);
            }
            if (i > 0) {
                if (rampPages[pageIndex][i + 1] == 0) {
                    break;
                }
            }
        }
        g.setColor(255, 255, 255);
        for (int i = 0; i < visibleRows; i++) {
            // Draw the cursor at the highlighted row
            if (rampCursor == i) {
                g.setColor(255, 0, 0);
                drawCursor(g, SkiSpringen.screenWidth / 2 - cursorImages[0].getWidth() / 2,
                        boxY + i * cellSize[1] + i * 10 + scrollY
                                + (rampImages[0].getHeight()) / 2
                                - (cursorImages[0].getHeight()) / 2);
            }
            drawText(g, LanguageText.get("Lane" + rampPages[pageIndex][i]),
                    boxX + boxWidth - textWidth(LanguageText.get("Lane" + rampPages[pageIndex][i])),
                    boxY + i * cellSize[1] + i * 10 + scrollY + cellSize[1] / 2 - lineHeight / 2);


            g.setColor(255, 255, 255);
            if (rampPages[pageIndex][i + 1] == 0)

                break;
        }
        // Back and Start labels
        drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Back")), SkiSpringen.screenHeight - bottomMargin);
        // Without any picked ramp the NoRamps hint appears on row 10 instead of a Start label.
        if (anyRampSelected) {
            if (frameCount % 10 < 5) {
                drawText(g, LanguageText.get("Start"), 2, SkiSpringen.screenHeight - bottomMargin);
            }
        } else {
            drawText(g, LanguageText.get("NoRamps"), boxX + boxWidth / 2 - textWidth(LanguageText.get("NoRamps")) / 2, boxY + 10 * lineHeight);
        }
        if (frameCount % 10 < 5) {
            g.drawImage(SkiSpringen.game.arrowIcons[0], boxX - SkiSpringen.game.arrowIcons[0].getWidth() - 5, boxY + boxHeight / 2 - SkiSpringen.game.arrowIcons[0].getHeight() / 2, 0);
            g.drawImage(SkiSpringen.game.arrowIcons[1], boxX + boxWidth + 5, boxY + boxHeight / 2 - SkiSpringen.game.arrowIcons[1].getHeight() / 2, 0);

        }
    }

    /**
     * Draws the current page of wrapped text lines, with navigation
     */
    private void drawTextPage(Graphics g) {
        // Wrapped text starts this many rows below the box top, depending on the screen that
        // wrapped it; the info screen uses no gap.
        int gap = 0;
        if (state == stateFinalRankings)
            gap = 2 * lineHeight;
        if (state == stateModeMenu)
            gap = 1 * lineHeight;
        if (state == stateMainMenu)
            gap = 3 * lineHeight;
        if (state == stateLost)
            gap = 3 * lineHeight;
        if (state == stateWon)
            gap = 6 * lineHeight;
        if (state == stateCompleted)
            gap = 5 * lineHeight;

        // All fifteen buffers of the current page are drawn centred; empty buffers have zero width
        // and draw nothing.
        for (int i = 0; i < textLines[pageIndex].length; i++) {
            drawText(g, textLines[pageIndex][i].toString(), boxX + boxWidth / 2 - textWidth(textLines[pageIndex][i].toString()) / 2,
                    boxY + i * lineHeight + gap);
        }
        // Navigation
        if (state != stateFinalRankings && state != stateModeMenu && state != stateMainMenu && state != stateLost && state != stateWon && state != stateCompleted) {
            // Of the screens that call this method, only the info screen passes the test above and
            // gets a title and a soft key label: Next while later pages remain, Back on the last
            // one, as the right soft key does in keyPressed.
            if (pageIndex < pageCount - 1) {
                drawText(g, LanguageText.get("Next"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Next")), SkiSpringen.screenHeight - bottomMargin);
            } else {
                drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Back")), SkiSpringen.screenHeight - bottomMargin);
            }
            if (showInstructions) {
                drawText(g, LanguageText.get("MENU_INSTUCTIONS"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_INSTUCTIONS")) / 2, titleY);
            } else {
                drawText(g, LanguageText.get("MENU_CREDITS"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_CREDITS")) / 2, titleY);
            }
        }
    }


    /**
     * Draws the name entry screen with its letter grid
     */
    private void drawNameEntry(Graphics g) {
        // One entry means single player; otherwise the prompt carries the player number, e.g.
        // currentPlayer 1 shows P2.
        if (playerNames.length == 1) {
            drawText(g, LanguageText.get("MENU_SINGLE_PLAYER"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_SINGLE_PLAYER")) / 2, titleY);
            drawText(g, LanguageText.get("EnterName"), boxX + boxWidth / 2 - textWidth(LanguageText.get("EnterName")) / 2, boxY + 0 * lineHeight);
        } else {
            drawText(g, LanguageText.get("MENU_MULTIPLAYER"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_MULTIPLAYER")) / 2, titleY);
            drawText(g, (LanguageText.get("P") + (currentPlayer + 1)) + " " + LanguageText.get("EnterName"), boxX + boxWidth / 2 - textWidth(LanguageText.get("P") + (currentPlayer + 1) + " " + LanguageText.get("EnterName")) / 2, boxY + 0 * lineHeight);
        }
        // The name typed so far is centred on row 1.
        drawText(g, playerNames[currentPlayer], boxX + boxWidth / 2 - textWidth(playerNames[currentPlayer]) / 2, boxY + 1 * lineHeight);
        // Text entry
        int keystartCol = 42, keystartRow = 30;
        // The 7×5 grid starts 42 pixels left of the box centre and 30 above its middle, with keys
        // 12 pixels apart.
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 7; col++) {
                // Row 4, columns 3 to 6 are the special keys !, ., < (delete) and > (confirm);
                // keyPressed treats the same cells the same way.
                if (row == 4 && col > 2) {
                    if (col == 3) {
                        drawText(g, "" + "!", boxX + boxWidth / 2 - keystartCol + col * 12, boxY + boxHeight / 2 - keystartRow + row * 12);
                    }
                    if (col == 4) {
                        drawText(g, "" + ".", boxX + boxWidth / 2 - keystartCol + col * 12, boxY + boxHeight / 2 - keystartRow + row * 12);
                    }

                    if (col == 5) {
                        drawText(g, "" + "<", boxX + boxWidth / 2 - keystartCol + col * 12, boxY + boxHeight / 2 - keystartRow + row * 12);
                    }
                    if (col == 6) {
                        drawText(g, "" + ">", boxX + boxWidth / 2 - keystartCol + col * 12, boxY + boxHeight / 2 - keystartRow + row * 12);
                    }
                } else {
                    // Other cells show 'A' + row × 7 + col, e.g. row 1, column 2 gives 'A' + 9 =
                    // 'J'.
                    drawText(g, "" + (char) ('A' + (row * 7 + col)), boxX + boxWidth / 2 - keystartCol + col * 12, boxY + boxHeight / 2 - keystartRow + row * 12);
                }
            }
        }
        g.setColor(255, 255, 255);
        // A blinking 9×9 frame surrounds the key at keyCursor, one pixel outside the glyph's 8×8
        // cell.
        if (frameCount % 10 < 5) g.drawRect(boxX + boxWidth / 2 - keystartCol + keyCursor[0] * 12 - 1,
                boxY + boxHeight / 2 - keystartRow + keyCursor[1] * 12 - 1, 9, 9);

        drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Back")), SkiSpringen.screenHeight - bottomMargin);
    }

    /**
     * The 4-row pause menu takes the main menu's place while a game is paused and inMainMenu is
     * clear; drawing and keys both ask here.
     */
    private boolean pauseMenuShown() {
        return SkiSpringen.game.paused && !inMainMenu;
    }

    /**
     * Main menu drawing, shows options in box
     */
    private void drawMainMenu(Graphics g) {
        // Draws either the eight-row main menu or the four-row pause menu, chosen by
        // pauseMenuShown; rows are 12 pixels apart starting one row below the box top.
        int rowPitch = 12;

        if (!pauseMenuShown()) {
            drawText(g, LanguageText.get("MainMenu"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MainMenu")) / 2, titleY);

            // menuLabels.length − 5 = 8, so slots 0–7 are drawn.
            for (int i = 0; i < (menuLabels.length - 5); i++) {

                g.setColor(255, 255, 255);
                if (i == menuIndex) {
                    g.setColor(255, 0, 0);
                    drawCursor(g, boxX + boxWidth / 2 - textWidth(menuLabels[i]) / 2 - 20,
                            boxY + (i + 1) * rowPitch);
                }
                drawText(g, menuLabels[i], boxX + boxWidth / 2 - textWidth(menuLabels[i]) / 2,
                        boxY + (i + 1) * rowPitch);
                // When restricted, rows 1 and 2 get underlineImage repeated six times, clipped to
                // the label's width and 8 pixels of height, then the clip is set back to the box.
                if (restricted) {
                    if ((i == 1 || i == 2)) {
                        g.setClip(boxX + boxWidth / 2 - textWidth(menuLabels[i]) / 2,
                                boxY + (i + 1) * rowPitch, textWidth(menuLabels[i]), 8);
                        for (int j = 0; j < 6; j++) {
                            g.drawImage(underlineImage, boxX + boxWidth / 2 - textWidth(menuLabels[i]) / 2 + j * underlineImage.getWidth(),
                                    boxY + (i + 1) * rowPitch, 0);
                        }
                        g.setClip(boxX, boxY, boxWidth, boxHeight);

                    }
                }

            }

        } else {
            drawText(g, LanguageText.get("PauseMenu"), boxX + boxWidth / 2 - textWidth(LanguageText.get("PauseMenu")) / 2,  titleY);
            // The pause rows use the label slots listed in pauseMenuIndexes, in the same order.
            drawText(g, menuLabels[8], boxX + boxWidth / 2 - textWidth(menuLabels[8]) / 2, boxY + 1 * rowPitch);
            drawText(g, menuLabels[4], boxX + boxWidth / 2 - textWidth(menuLabels[4]) / 2, boxY + 2 * rowPitch);
            drawText(g, menuLabels[5], boxX + boxWidth / 2 - textWidth(menuLabels[5]) / 2, boxY + 3 * rowPitch);
            drawText(g, menuLabels[10], boxX + boxWidth / 2 - textWidth(menuLabels[10]) / 2, boxY + 4 * rowPitch);
            g.setColor(255, 0, 0);

            // Overlay for leaving to the main menu: Yes sits above No, and the Sure text is
            // wrapped into it with the 3-row gap of the main menu state.
            if (confirmDialog) {
                g.setColor(26, 43, 98);
                g.fillRect(boxX, boxY + 2 * lineHeight - 3, boxWidth, 5 * lineHeight + 3);

                g.setColor(255, 255, 255);
                g.drawRect(boxX, boxY + 2 * lineHeight - 3, boxWidth, 5 * lineHeight + 3);

                drawText(g, LanguageText.get("No"), SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("No")) / 2, (SkiSpringen.screenHeight / 2) + 40 - lineHeight);
                drawText(g, LanguageText.get("Yes"), SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("Yes")) / 2, SkiSpringen.screenHeight / 2 + 40 - 2 * lineHeight);
                wrapText(LanguageText.get("Sure"));
                drawTextPage(g);

            }

            if (!confirmDialog) {
                // Outside the overlay the cursor's x comes from the width of menuLabels[8] for
                // every row.
                drawCursor(g, boxX + boxWidth / 2 - textWidth(menuLabels[8]) / 2 - 20, boxY + rowPitch * (menuIndex + 1));
            } else if (dialogChoice == 0) {
                // dialogChoice 0 marks Yes, matching the fire handler, where 0 ends the game.
                drawCursor(g, SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("Yes")) / 2 - 20, SkiSpringen.screenHeight / 2 + 40 - 2 * lineHeight);
            } else {
                drawCursor(g, SkiSpringen.screenWidth / 2 - textWidth(LanguageText.get("No")) / 2 - 20, SkiSpringen.screenHeight / 2 + 40 - lineHeight);
            }

        }
    }

    /**
     * Highscore display, allows to select which country's scores are shown
     */
    private void drawHighscore(Graphics g) {
        // Shows the table loaded into SkiSpringen.highscores for highscoreIndex: a ramp's LaneN -
        // CityN title for 0–7 or Overall for 8, then numbered names with their points
        // right-aligned.
        drawText(g, LanguageText.get("Highscore"), boxX + boxWidth / 2 - textWidth(LanguageText.get("Highscore")) / 2, titleY);
        if (highscoreIndex < 8) {
            drawText(g, LanguageText.get("Lane" + (highscoreIndex + 1)) + " - " + LanguageText.get("City" + (highscoreIndex + 1)), boxX + boxWidth / 2 - textWidth(LanguageText.get("Lane" + (highscoreIndex + 1)) + " - " + LanguageText.get("City" + (highscoreIndex + 1))) / 2, boxY);
        } else {
            drawText(g, LanguageText.get("Overall"), boxX + boxWidth / 2 - textWidth(LanguageText.get("Overall")) / 2, boxY);

        }

        // Score ranking list
        for (int i = 0; i < SkiSpringen.highscores.names.length; i++) {
            drawText(g, "" + (i + 1) + ". " + SkiSpringen.highscores.names[i], boxX, boxY + (i + 1) * lineHeight);
        }

        // Scores aligned to right
        for (int i = 0; i < SkiSpringen.highscores.names.length; i++) {
            // Stored scores are strings; each is parsed to an int and shown in tenths by
            // formatScore, so "805" reads as 80.5.
            drawText(g, "" + formatScore(Integer.parseInt(SkiSpringen.highscores.scores[i])) + " " + LanguageText.get("PTS"), boxX + boxWidth - textWidth("" + formatScore(Integer.parseInt(SkiSpringen.highscores.scores[i])) + " " + LanguageText.get("PTS")), boxY + (i + 1) * lineHeight);
        }

        // Navigation
        drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Back")), SkiSpringen.screenHeight - bottomMargin);
        g.setClip(0, 0, SkiSpringen.screenWidth,
                SkiSpringen.screenHeight);

        if (frameCount % 10 < 5) {
            g.drawImage(SkiSpringen.game.arrowIcons[0], boxX - SkiSpringen.game.arrowIcons[0].getWidth() - 5, boxY + boxHeight / 2 - SkiSpringen.game.arrowIcons[0].getHeight() / 2, 0);
            g.drawImage(SkiSpringen.game.arrowIcons[1], boxX + boxWidth + 5, boxY + boxHeight / 2 - SkiSpringen.game.arrowIcons[1].getHeight() / 2, 0);

        }
    }

    /**
     * Options menu, lets user change vibration, AI display and multi AI mode
     */
    private void
    drawOptions(Graphics g) {
        // Lists the vibration, show-AI and, only outside a running game, multi-AI settings, each
        // as a label row with an On/Off row beneath; the cursor sits left of the On/Off text of
        // the settingsFocus row.
        g.setColor(255, 255, 255);
        drawText(g, LanguageText.get("Options"), boxX + boxWidth / 2 - textWidth(LanguageText.get("Options")) / 2, titleY);
        String onoff = LanguageText.get("Off");

        //vibration option

        drawText(g, LanguageText.get("Vibration"), boxX + boxWidth / 2 - textWidth(LanguageText.get("Vibration")) / 2, boxY + 3 * lineHeight);
        onoff = LanguageText.get("Off");
        if (vibrationOn) onoff = LanguageText.get("On");
        if (settingsFocus == 1) {
            g.setColor(255, 0, 0);
            drawCursor(g, boxX + boxWidth / 2 - textWidth(onoff) / 2 - 20, boxY + 4 * lineHeight);
        }

        drawText(g, onoff, boxX + boxWidth / 2 - textWidth(onoff) / 2, boxY + 4 * lineHeight);


        //skip menu option

        drawText(g, LanguageText.get("ShowAI"), boxX + boxWidth / 2 - textWidth(LanguageText.get("ShowAI")) / 2, boxY + 6 * lineHeight);
        // The show-AI row displays skipEnabled.
        onoff = LanguageText.get("Off");
        if (skipEnabled) onoff = LanguageText.get("On");
        if (settingsFocus == 2) {
            g.setColor(255, 0, 0);
            drawCursor(g, boxX + boxWidth / 2 - textWidth(onoff) / 2 - 20, boxY + 7 * lineHeight);
        }

        drawText(g, onoff, boxX + boxWidth / 2 - textWidth(onoff) / 2, boxY + 7 * lineHeight);

        // The multi-AI row exists only while no game runs, matching keyPressed, which then limits
        // settingsFocus to 1 and 2.
        if (!SkiSpringen.game.running) {
            //multiplayer mode option

            drawText(g, LanguageText.get("MultiAI"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MultiAI")) / 2, boxY + 9 * lineHeight);
            onoff = LanguageText.get("Off");
            if (multiAiOn) onoff = LanguageText.get("On");
            if (settingsFocus == 3) {
                g.setColor(255, 0, 0);
                drawCursor(g, boxX + boxWidth / 2 - textWidth(onoff) / 2 - 20, boxY + 10 * lineHeight);
            }

            drawText(g, onoff, boxX + boxWidth / 2 - textWidth(onoff) / 2, boxY + 10 * lineHeight);
        }
        // Back button
        drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Back")), SkiSpringen.screenHeight - bottomMargin);
    }

    /**
     * Player count menu, for multiplayer games
     */

    private void drawPlayerCount(Graphics g) {
        drawText(g, LanguageText.get("MENU_MULTIPLAYER"), boxX + boxWidth / 2 - textWidth(LanguageText.get("MENU_MULTIPLAYER")) / 2, titleY);
        drawText(g, LanguageText.get("SelectNo"), boxX + boxWidth / 2 - textWidth(LanguageText.get("SelectNo")) / 2, boxY);
        drawText(g, "2", boxX + boxWidth / 2 - textWidth("2") / 2, boxY + 2 * lineHeight);
        drawText(g, "3", boxX + boxWidth / 2 - textWidth("3") / 2, boxY + 3 * lineHeight);
        drawText(g, "4", boxX + boxWidth / 2 - textWidth("4") / 2, boxY + 4 * lineHeight);

        g.setColor(255, 0, 0);

        // The choices 2, 3 and 4 sit on rows 2–4, so playerCount itself is the cursor's row.
        drawCursor(g, boxX + boxWidth / 2 - textWidth("2") / 2 - 20, boxY + playerCount * lineHeight);

        drawText(g, LanguageText.get("Back"), SkiSpringen.screenWidth - textWidth(LanguageText.get("Back")), SkiSpringen.screenHeight - bottomMargin);
    }


    /**
     * Draws arrow cursor at position (x, y) with a simple animation
     */
    private void drawCursor(Graphics g, int x, int y) {
        // (frameCount % 9) % 3 equals frameCount % 3, so the three cursor images take turns on
        // successive frames; each is drawn 2 pixels above y.
        int frame = 0;
        frame = frameCount % 9;
        frame %= 3;
        g.drawImage(cursorImages[frame], x, y - 2, 0);
    }

    /**
     * Draws the ramp info: height, length, record, weather and temperature
     */
    private void drawJumpInfo(Graphics g, String title, int height, int length, int record, String weather, String temperature) {
        // Shows the ramp number as title, the ramp's name, its icon and five label and value rows;
        // the values come from paint.
        drawText(g, LanguageText.get("Ramp") + ": " + (SkiSpringen.game.rampIndex + 1), boxX + boxWidth / 2 - textWidth(LanguageText.get("Ramp") + ": " + (SkiSpringen.game.rampIndex + 1)) / 2, titleY);

        g.setColor(255, 255, 255);
        drawText(g, title, SkiSpringen.screenWidth / 2 - textWidth(title) / 2, boxY);

        g.setColor(0, 0, 255);
        // The icon comes from rampImages at the game's 0-based rampIndex, so the ramp icons must
        // be loaded.
        g.drawImage(rampImages[SkiSpringen.game.rampIndex], boxX + boxWidth / 2 - rampImages[SkiSpringen.game.rampIndex].getWidth() / 2, boxY + 1 * font.getHeight(), 0);
        g.setColor(255, 255, 255);
        // (8 + 30) / 8 is 4 with integer division, plus 1 gives 5, so the first value row sits 5
        // lines below the box top, under the icon.
        int dataLine = (bottomMargin + cellSize[1]) / bottomMargin;
        dataLine++;


        drawText(g, LanguageText.get("Height"), boxX, boxY + (dataLine + 0) * lineHeight);
        drawText(g, "" + height + " M", boxX + boxWidth - textWidth("" + height + " M"), boxY + (dataLine + 0) * lineHeight);

        drawText(g, LanguageText.get("Length"), boxX, boxY + (dataLine + 1) * lineHeight);
        drawText(g, "" + length + " M", boxX + boxWidth - textWidth("" + length + " M"), boxY + (dataLine + 1) * lineHeight);

        drawText(g, LanguageText.get("Record"), boxX, boxY + (dataLine + 2) * lineHeight);
        drawText(g, "" + record + " M", boxX + boxWidth - textWidth("" + record + " M"), boxY + (dataLine + 2) * lineHeight);

        drawText(g, LanguageText.get("Weather"), boxX, boxY + (dataLine + 3) * lineHeight);
        drawText(g, "" + weather, boxX + boxWidth - textWidth("" + weather), boxY + (dataLine + 3) * lineHeight);

        drawText(g, LanguageText.get("Temperature"), boxX, boxY + (dataLine + 4) * lineHeight);
        drawText(g, "" + temperature, boxX + boxWidth - textWidth("" + temperature), boxY + (dataLine + 4) * lineHeight);


    }

    /**
     * Splits ramps 1 to visibleRows into pages by height: a row opens a new page when (rows
     * already on the page + 2) × 30 + 12 exceeds the box height. With the 134-pixel box that
     * happens at each page's fourth row, giving pages 1–3, 4–6 and 7–8 and pageCount 3.
     */
    private void buildRampPages() {

        int currentPageHeight = 0, pageStart = 0, currentCount = 0;
        int page = 1;


        for (int i = 0; i < visibleRows; i++) {
            int rowBottom = boxY + (((i - pageStart) + 2) * cellSize[1] + 12);
            if (rowBottom > boxY + boxHeight) {
                page++;
                pageStart = i;
                currentCount = 0;
            }
            // Slot 10 is rewritten after each ramp so it ends as the page's count; slots not
            // reached keep the values they already had.
            rampPages[page - 1][currentCount] = i + 1;
            currentCount++;
            rampPages[page - 1][10] = currentCount;
        }
        // This also resets pageIndex, which the wrapped text pages share.
        pageCount = page;
        pageIndex = 0;
    }

    /**
     * Splits text into words, then fills textLines line by line and page by page: a word joins the
     * current line while line + word + space stays narrower than the box, otherwise it starts the
     * next line, and a newline token always starts one.
     */
    private void wrapText(String text) {

        int maxLines = (boxHeight) / lineHeight;
        int pageNo = 0;
        int lineNo = 0;
        int wordNo = 0;
        String word = "";

        // All buffers are replaced first, so nothing from an earlier text remains.
        for (int j = 0; j < textLines.length; j++) {
            for (int k = 0; k < textLines[j].length; k++)
                textLines[j][k] = new StringBuffer("");
        }


        for (int i = 0; i < text.length(); i++) {
            // A space or newline ends a word; a newline also adds a "\n" token, and two separators
            // in a row give an empty word that later adds a single space.
            if (text.charAt(i) == ' ' || text.charAt(i) == '\n') {
                words[wordNo] = word;
                word = "";
                wordNo++;
                if (text.charAt(i) == '\n') {
                    words[wordNo] = "\n";
                    wordNo++;
                }
            } else {
                word += text.charAt(i);

            }
        }
        // The last word has no separator after it and is stored here, so wordNo is the index of
        // the final token.
        words[wordNo] = word;

        // The loop runs up to wordNo inclusive to take that last word.
        for (int i = 0; i <= wordNo; i++) {
            if (words[i].equals("\n")) {
                lineNo++;
                lineNo %= maxLines;
                if (lineNo == 0)
                    pageNo++;
            } else if (textWidth(textLines[pageNo][lineNo].toString() + words[i] + " ") < boxWidth) {
                textLines[pageNo][lineNo].append(words[i] + " ");
            } else {
                lineNo++;
                lineNo %= maxLines;
                if (lineNo == 0)
                    pageNo++;
                textLines[pageNo][lineNo].append(words[i] + " ");

            }

        }
        // pageCount counts the pages reached, and the view goes back to the first page.
        pageCount = pageNo + 1;

        pageIndex = 0;
    }

    /**
     * Main loop, updates snow effect and repaints canvas
     */
    public void runLoop() {
        // gameStarted is cleared and resetState runs before running is set, so each call starts
        // from freshly loaded settings and a cleared name list.
        gameStarted = false;
        resetState();

        running = true;

        while (running) {
            // The wind update takes the current frameCount, which paint advances.
            SkiSpringen.game.wind.update(frameCount);
            try {

                // The 50 ms pause paces the loop, giving at most about 20 repaint requests a
                // second.
                Thread.sleep(50);

                SkiSpringen.canvas.repaint();
                // gameStarted turns true once the jump info screen shows and SpriteLoader no
                // longer reports busy.
                if (!gameStarted) {
                    if (state == stateJumpInfo) {
                        if (!SpriteLoader.busy) {
                            gameStarted = true;
                        }
                    }
                }

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Resets all menu state variables to initial
     */
    private void resetState() {
        unlockAll = false;
        inMainMenu = true;
        highscoreIndex = 0;
        windy = false;
        // windy becomes true for an even random value, so about half of the resets.
        if ((Math.abs(SkiJumpGame.random.nextInt()) % 2) == 0)
            windy = true;
        // Each on/off setting is stored as 0 for on and 1 for off; keyPressed writes them back
        // with the same code.
        if (SettingsStore.getInt("skip") == 0) //skip yes
            skipEnabled = true;
        else
            skipEnabled = false;


        if (SettingsStore.getInt("sound") == 0) //sound yes
            soundOn = true;
        else
            soundOn = false;

        if (SettingsStore.getInt("vibra") == 0) //vibrator yes
            vibrationOn = true;
        else
            vibrationOn = false;
        if (SettingsStore.getInt("multi") == 0) //multiplayer yes
            multiAiOn = true;
        else
            multiAiOn = false;


        // Back to one empty name and one human flag, so the checks for playerNames.length == 1
        // treat the next game as single player.
        playerNames = null;
        playerNames = new String[]{""};
        isAi = null;
        isAi = new boolean[]{false};

        anyRampSelected = false;
        selectedRamp = -1;
        rampCursor = 0;
        subSelection = 0;
        playerCount = 2;
        // The mode menu survives a reset; any other screen goes back to the main menu.
        if (state != stateModeMenu)
            state = stateMainMenu;
        frameCount = 0;
        keyCursor = new int[]{0, 0};
        scoreSlots = new int[]{0};
        // A new array clears every ramp pick.
        rampPicked = new boolean[8];
        currentPlayer = 0;
        keyHeld = false;
    }


    /**
     * Key pressed handler, methods responds to navigation inputs for menus
     */
    public synchronized void keyPressed(int keyCode) {

        // Only the branch for the current state runs; keyPressed and scrollRamps both lock this
        // object, so the two never run at the same time.
        if (state == stateMainMenu) {
            // Any key in the main menu clears unlockAll and returns to the first player.
            unlockAll = false;
            currentPlayer = 0;
            if (pauseMenuShown()) {
                if (SkiSpringen.contains(keyCode, SkiSpringen.upKeys)) {
                    // In the overlay, up and down only toggle dialogChoice and return, so the same
                    // key cannot also fire.
                    if (confirmDialog) {
                        dialogChoice++;
                        dialogChoice %= 2;
                        return;

                    }
                    menuIndex--;
                    // The four pause rows wrap: up from 0 goes to 3 and down from 3 to 0.
                    if (menuIndex < 0) menuIndex = 3;

                }

                if (SkiSpringen.contains(keyCode, SkiSpringen.downKeys)) {
                    if (confirmDialog) {
                        dialogChoice++;
                        dialogChoice %= 2;
                        return;

                    }
                    menuIndex++;
                    menuIndex %= 4;

                }
                // main menu
            } else {
                if ((SkiSpringen.contains(keyCode, SkiSpringen.upKeys))) {
                    menuIndex--;
                    // The eight main rows wrap: up from 0 gives 13 − 1 − 5 = 7, and down from 7
                    // gives 8 % 8 = 0.
                    if (menuIndex < 0) menuIndex = menuLabels.length - 1 - 5;

                }

                if ((SkiSpringen.contains(keyCode, SkiSpringen.downKeys))) {
                    menuIndex++;
                    menuIndex %= (menuLabels.length - 5);

                }

            }

            if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys)) {
                // The row is the action number; in the pause menu it is mapped through
                // pauseMenuIndexes first.
                int action = menuIndex;
                // For example, pause row 2 acts as pauseMenuIndexes[2] = 5, the instructions.
                if (pauseMenuShown())
                    action = pauseMenuIndexes[menuIndex];


                // Single player starts with one empty name and opens the mode menu.
                if (action == 0) {
                    playerNames = new String[]{""};
                    currentPlayer = 0;
                    state = stateModeMenu;
                }
                if (action == 1) {
                    // Multiplayer and practice are ignored while restricted.
                    if (!restricted)
                        state = statePlayerCount;
                }

                // Resuming unpauses the game and sets skipPending and gameRequested.
                if (action == 8) {
                    SkiSpringen.game.skipPending = true;
                    gameRequested = true;
                    SkiSpringen.game.paused = false;
                }
                // Exit to main first opens the overlay; the next fire with choice 0 (Yes) stops
                // the game and returns to the main menu, while choice 1 only closes the overlay.
                if (action == 10) {
                    if (confirmDialog) {
                        if (dialogChoice == 0) {
                            SkiSpringen.game.running = false;
                            SkiSpringen.game.paused = false;
                            confirmDialog = false;
                            state = stateMainMenu;
                        } else {
                            confirmDialog = false;
                        }
                    } else {
                        confirmDialog = true;
                    }
                }

                if (action == 2) {

                    if (!restricted) {
                        state = statePractice;
                        // Practice pages are built on entry, which also sets pageIndex to 0.
                        buildRampPages();
                    }
                }

                if (action == 4) {
                    state = stateSettings;
                    settingsFocus = 1;
                }
                if (action == 3) {
                    // The highscore screen loads the table for the current highscoreIndex, which
                    // resetState sets to 0.
                    state = stateHighscore; SkiSpringen.highscores.load(highscoreIndex);
                }

                if (action == 6) {
                    // Credits text is About, a line break, then Version and the MIDlet-Version
                    // property from the application descriptor.
                    message = LanguageText.get("About") + " \n " + LanguageText.get("Version") + " " + SkiSpringen.instance.getAppProperty("MIDlet-Version");
                    wrapText(message);
                    state = stateInfo;
                }
                if (action == 5) {
                    message = LanguageText.get("Instructions");
                    // showInstructions makes the info screen use the instructions title.
                    showInstructions = true;
                    wrapText(message);
                    state = stateInfo;
                }

                if (action == 7) {
                    // Exit clears the display's current screen, then destroys the MIDlet
                    // unconditionally.
                    Display.getDisplay(SkiSpringen.instance).setCurrent(null);
                    SkiSpringen.instance.destroyApp(true);
                }
            }
            //modes menu (new/continue/tutorial)
        } else if (state == stateModeMenu) {
            // Three rows with a save and two without, so down wraps modulo maxIndex and up wraps
            // to maxIndex − 1.
            int maxIndex = 3;
            if (SettingsStore.getInt("SaveGame") == -1)
                maxIndex--;
            if (SkiSpringen.contains(keyCode, SkiSpringen.downKeys)) {
                if (confirmDialog) {
                    dialogChoice++;
                    dialogChoice %= 2;
                } else {
                    subSelection++;
                    subSelection %= maxIndex;
                }
            }

            // The right soft key returns to the main menu only while no overlay is open.
            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys)) && !confirmDialog) {
                state = stateMainMenu;

            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.upKeys))) {

                if (confirmDialog) {
                    dialogChoice++;
                    dialogChoice %= 2;
                } else {
                    subSelection--;
                    if (subSelection < 0)
                        subSelection = (maxIndex - 1);
                }
            }


            // Fire on New Game: with a save and no overlay it opens the warning; with choice 1 or
            // no save it clears the save and starts name entry; with choice 0 it only closes the
            // overlay.
            if ((SkiSpringen.contains(keyCode, SkiSpringen.fireKeys))) {
                if (subSelection == 0) {
                    if ((!confirmDialog) && (SettingsStore.getInt("SaveGame") != -1)) {

                        if (!confirmDialog) {
                            confirmDialog = true;
                        }
                    } else if ((dialogChoice == 1) || (SettingsStore.getInt("SaveGame") == -1)) {
                        // SaveGame −1 marks that nothing is saved, which also hides Continue.
                        SettingsStore.putInt("SaveGame", -1);
                        SettingsStore.save();
                        // A name from an earlier game is prefilled, with the key cursor on the
                        // confirm key at column 6, row 4.
                        if (playerName == null) {
                            playerNames = new String[]{""};
                        } else {
                            playerNames = new String[]{playerName};
                            keyCursor[0] = 6;
                            keyCursor[1] = 4;
                        }


                        isAi = new boolean[]{false};
                        state = stateNameEntry;
                        confirmDialog = false;
                        saved = false;

                    } else
                        confirmDialog = false;
                } else if (subSelection == 1) {


                    // Tutorial: the text buffers are replaced and collected before the round is
                    // set up on ramp index 0 with the Tutorial1 popup.
                    for (int i = 0; i < textLines.length; i++) {
                        for (int j = 0; j < textLines[i].length; j++) {
                            textLines[i][j] = new StringBuffer("");
                        }
                    }
                    System.gc();
                    playerNames = new String[]{""};
                    isAi = new boolean[]{false};

                    windy = false;
                    SkiSpringen.game.rampIndex = 0;
                    SkiSpringen.game.startRound(true, true);
                    SkiSpringen.game.wrapText(LanguageText.get("Tutorial1"));
                    SkiSpringen.game.popupShown = true;
                    SkiSpringen.game.paused = false;
                    SkiSpringen.game.startTimeMillis = System.currentTimeMillis();
                    SkiSpringen.game.showingIntro = true;
                    gameRequested = true;
                    // Clearing running ends runLoop, and the return skips any further checks for
                    // this key.
                    running = false;
                    return;


                } else if (subSelection == 2) {
                    // Continue rebuilds one human from the saved name followed by nine AI entries
                    // named AI2 to AI10, and restores the ramp and the overall score from the
                    // save.
                    playerNames = new String[]{SettingsStore.getString("SaveGameName"), "AI2", "AI3", "AI4", "AI5", "AI6", "AI7", "AI8", "AI9", "AI10"};
                    isAi = new boolean[]{false, true, true, true, true, true, true, true, true, true, true};
                    SkiSpringen.game.rampIndex = SettingsStore.getInt("SaveGame");
                    SkiSpringen.game.overallScore = SettingsStore.getInt("SaveGameScore");
                    windy = false;
                    SkiSpringen.game.startRound(true, true);
                    state = stateJumpInfo;
                }
            }
        } else if (state == stateInfo) {
            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys))) {
                // The right soft key pages forward, and on the last page leaves for the main menu
                // and clears showInstructions.
                if (pageIndex != pageCount - 1) {
                    pageIndex++;
                } else {
                    if (state != stateFinalRankings && state != stateModeMenu && state != stateLost && state != stateWon) {
                        state = stateMainMenu;
                        showInstructions = false;
                    }
                }
            }
        } else if (state == stateSettings) {
            // settingsFocus runs through 1–3 with no game running and 1–2 during a game; up from 1
            // wraps to the last row.
            if ((SkiSpringen.contains(keyCode, SkiSpringen.upKeys))) {
                settingsFocus--;
                if (settingsFocus < 1)
                    if (!SkiSpringen.game.running)
                        settingsFocus = 3;
                    else
                        settingsFocus = 2;
            }
            if ((SkiSpringen.contains(keyCode, SkiSpringen.downKeys))) {
                // Down wraps through 0 and then skips it: with no game, 3 + 1 = 4, 4 % 4 = 0, then
                // 1.
                settingsFocus++;
                if (!SkiSpringen.game.running)
                    settingsFocus %= 4;
                else
                    settingsFocus %= 3;
                if (settingsFocus == 0) settingsFocus++;
            }

            // Fire toggles the focused setting, with focus 1 meaning vibration, then puts all four
            // settings using 0 for on; SettingsStore.save is called only when the right soft key
            // leaves the screen.
            if ((SkiSpringen.contains(keyCode, SkiSpringen.fireKeys))) {
                if (settingsFocus == 0) {
                    soundOn = !soundOn;
                    if (!soundOn) {
                       
                    }
                } else if (settingsFocus == 2) {
                    skipEnabled = !skipEnabled;

                } else if (settingsFocus == 3) {
                    multiAiOn = !multiAiOn;
                } else {
                    vibrationOn = !vibrationOn;

                }
                if (skipEnabled)
                    SettingsStore.putInt("skip", 0);
                else
                    SettingsStore.putInt("skip", 1);

                if (soundOn)
                    SettingsStore.putInt("sound", 0);
                else
                    SettingsStore.putInt("sound", 1);


                if (vibrationOn)
                    SettingsStore.putInt("vibra", 0);
                else
                    SettingsStore.putInt("vibra", 1);

                if (multiAiOn)
                    SettingsStore.putInt("multi", 0);
                else
                    SettingsStore.putInt("multi", 1);


            }
            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys))) {
                SettingsStore.save();
                state = stateMainMenu;
            }

        } else if (state == statePractice) {
            if ((SkiSpringen.contains(keyCode, SkiSpringen.upKeys))) {
                // Up from row 0 wraps to the page's last row, taken from slot 10 of rampPages.
                laneCursor--;
                if (laneCursor < 0)
                    laneCursor = rampPages[pageIndex][10] - 1;
            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.downKeys)))
            {
                laneCursor++;
                // Down wraps with the same count, e.g. on a 3-ramp page row 2 + 1 = 3 and 3 % 3 =
                // 0.
                laneCursor %= rampPages[pageIndex][10];
            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightKeys))) {
                // Paging resets the cursor to the first row and stops at the first and last page.
                laneCursor = 0;
                if (pageIndex != pageCount - 1) pageIndex++;
            }
            if ((SkiSpringen.contains(keyCode, SkiSpringen.leftKeys))) {
                laneCursor = 0;
                if (pageIndex != 0) pageIndex--;
            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys))) {
                // Leaving practice drops the chosen ramp.
                selectedRamp = -1;
                state = stateMainMenu;
            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.fireKeys))) {
                // A ramp is chosen only if its index is at or below LockPoint or unlockAll is set;
                // selectedRamp stores the 1-based ramp number.
                if ((rampPages[pageIndex][laneCursor] - 1) <= SettingsStore.getInt("LockPoint") || unlockAll)
                    selectedRamp = rampPages[pageIndex][laneCursor];

            }


            else if ((SkiSpringen.contains(keyCode, SkiSpringen.fireKeys)) && selectedRamp == rampPages[pageIndex][laneCursor]) {

                        selectedRamp = -1;

            } else if ((SkiSpringen.contains(keyCode, SkiSpringen.leftSoftKeys)) && (selectedRamp != -1)) {

                        // The left soft key, with a ramp chosen, starts a round on index
                        // selectedRamp − 1 and shows its jump info.
                        SkiSpringen.game.rampIndex = selectedRamp - 1;
                        SkiSpringen.game.startRound(true, true);
                        state = stateJumpInfo;

            }


        } else if (state == stateJumpInfo) {
            // Any key on the jump info screen sets gameRequested, clears running so runLoop ends,
            // unpauses the game and records the start time.
            gameRequested = true;
            running = false;
            SkiSpringen.game.paused = false;
            SkiSpringen.game.startTimeMillis = System.currentTimeMillis();

        } else if (state == stateRankings) {

                    // Any key on the current rankings moves on to the next jump info.
                    state = stateJumpInfo;

        } else if (state == stateFinalRankings) {
            if ((SkiSpringen.contains(keyCode, SkiSpringen.fireKeys))) {
                // A single entry ends at the main menu with the game stopped.
                if (playerNames.length == 1) {
                    SkiSpringen.game.paused = false;
                    SkiSpringen.game.running = false;
                    state = stateMainMenu;
                    gameRequested = false;
                    inMainMenu = true;
                } else if (isAi[1]) {
                    if (restricted) {
                        SkiSpringen.game.paused = false;
                        SkiSpringen.game.running = false;
                        state = stateMainMenu;
                        gameRequested = false;
                        inMainMenu = true;
                    } else {
                        if (SkiSpringen.game.rampIndex == 7 && (isPlayerName(rankNames[0])))
                            state = stateCompleted;
                        else {
                            if (isPlayerName(rankNames[0])) {
                                state = stateWon;
                            } else {
                                if (SkiSpringen.game.rampIndex == 7) {
                                    SkiSpringen.game.paused = false;
                                    SkiSpringen.game.running = false;
                                    state = stateMainMenu;
                                    gameRequested = false;
                                    inMainMenu = true;

                                } else {
                                    state = stateLost;
                                }
                            }
                        }
                    }
                } else {
                    // Games between humans only go straight back to the main menu.
                    SkiSpringen.game.paused = false;
                    SkiSpringen.game.running = false;
                    state = stateMainMenu;
                    gameRequested = false;
                    inMainMenu = true;
                }
            }
        } else if ((state == stateLost) || (state == stateWon)) {
            if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys)) {
                // After a loss the game's running and paused flags and gameRequested are cleared.
                if (state == stateLost) {
                    SkiSpringen.game.paused = false;
                    SkiSpringen.game.running = false;
                    inMainMenu = true;

                    gameRequested = false;
                } else {
                    // After a win on ramps 0–6 the next ramp is unlocked if needed, the progress
                    // saved and the next round started; winning on ramp 2 with LockPoint 2 gives
                    // rampIndex 3, LockPoint 3 and SaveGame 3.
                    if (SkiSpringen.game.rampIndex < 7) {
                        SkiSpringen.game.rampIndex++;
                        if (SkiSpringen.game.rampIndex > SettingsStore.getInt("LockPoint"))
                            SettingsStore.putInt("LockPoint", SettingsStore.getInt("LockPoint") + 1);
                        SettingsStore.putInt("SaveGame", SkiSpringen.game.rampIndex);
                        // The saved name and overall score are what Continue reads back to rebuild
                        // this game.
                        SettingsStore.putString("SaveGameName", playerNames[0]);
                        SettingsStore.putInt("SaveGameScore", SkiSpringen.game.overallScore);
                        SettingsStore.save();
                        SkiSpringen.game.startRound(true, true);
                        state = stateJumpInfo;
                    } else {
                        state = stateMainMenu;
                        SkiSpringen.game.paused = false;
                        SkiSpringen.game.running = false;
                        inMainMenu = true;

                        gameRequested = false;
                    }
                }
            }
        } else if (state == stateCompleted) {
            if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys)) {
                state = stateMainMenu;
                SkiSpringen.game.paused = false;
                SkiSpringen.game.running = false;
                inMainMenu = true;
                gameRequested = false;
            }
        } else if (state == stateHighscore) {
              if (SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys)) {
                state = stateMainMenu;

            }
            if (SkiSpringen.contains(keyCode, SkiSpringen.rightKeys)) {
                // Right and left cycle through the nine tables and load the new one at once: right
                // from 8 gives 0, left from 0 gives 8.
                highscoreIndex++;
                highscoreIndex %= 9;
                SkiSpringen.highscores.load(highscoreIndex);
            }
            if ((SkiSpringen.contains(keyCode, SkiSpringen.leftKeys))) {

                highscoreIndex--;
                if (highscoreIndex < 0) highscoreIndex = 8;
                SkiSpringen.highscores.load(highscoreIndex);
            }
        } else if (state == statePlayerCount) {
            // Down steps 2 → 3 → 4 → 2, and up goes the other way.
            if ((SkiSpringen.contains(keyCode, SkiSpringen.downKeys))) {
                if (playerCount < 4) {
                    playerCount++;
                } else {
                    playerCount = 2;
                }


            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.upKeys))) {
                if (playerCount > 2) playerCount--;
                else
                    playerCount = 4;
            }
            // Back resets the count to 2 before returning to the main menu.
            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys))) {
                playerCount = 2;
                state = stateMainMenu;
            }

            if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys)) {
                // Spieleranzahl bestätigt → Namenseingabe
                if(SettingsStore.getInt("multi") == 0){
                    // With the multi setting on (0) the list is filled to ten entries, humans
                    // first and AI entries after them named by index, e.g. three humans give AI3
                    // to AI9; otherwise only the humans are listed.
                    playerNames = new String[10];
                    isAi = new boolean[10];
                }
                else{
                    playerNames = new String[playerCount];
                    isAi = new boolean[playerCount];
                }
                for (int i = 0; i < playerCount; i++) {
                    playerNames[i] = "";
                    isAi[i] = false;
                }
                for (int i = playerCount; i < playerNames.length; i++) {
                    playerNames[i] = "AI" + i;
                    isAi[i] = true;
                }
                state = stateNameEntry;

            }

        } else if (state == stateNameEntry) {
            if ((SkiSpringen.contains(keyCode, SkiSpringen.downKeys))) {
                // The name-entry cursor wraps both ways: up from row 0 gives 5 + (−1) = 4, and
                // left from column 0 gives 7 + (−1) = 6.
                keyCursor[1]++;
                keyCursor[1] %= 5;

            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.upKeys))) {
                keyCursor[1]--;
                if (keyCursor[1] < 0)
                    keyCursor[1] = 5 + keyCursor[1];

            }


            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightKeys))) {
                keyCursor[0]++;
                keyCursor[0] %= 7;


            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.leftKeys))) {
                keyCursor[0]--;
                if (keyCursor[0] < 0)
                    keyCursor[0] = 7 + keyCursor[0];


            }
            if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys)) {
                // Names hold at most five characters; below that, fire adds the key's character or
                // runs a special key.
                if (playerNames[currentPlayer].length() < 5) {
                    if ((keyCursor[1] == 4) && (keyCursor[0] > 2)) {
                        // Sonderzeichen
                        if (keyCursor[0] == 3)
                            playerNames[currentPlayer] += "!";
                        if (keyCursor[0] == 4)
                            playerNames[currentPlayer] += ".";

                        // Delete last character
                        if ((keyCursor[0] == 5) && (playerNames[currentPlayer].length() > 0)) {
                            // Delete acts only on a non-empty name.
                            playerNames[currentPlayer] = playerNames[currentPlayer].substring(0, playerNames[currentPlayer].length() - 1);
                        }
                        // Confirm name
                        if (keyCursor[0] == 6) {
                            confirmName();
                        }
                    } else {
                        // Letters follow the same 'A' + row × 7 + col rule as drawNameEntry.
                        playerNames[currentPlayer] += "" + (char) ('A' + (keyCursor[1] * 7 + keyCursor[0]));
                    }

                }
                else { // Name full: only delete and confirm work
                    // With five characters only delete and confirm work; any other key moves the
                    // cursor onto the confirm key.
                    if ((keyCursor[1] == 4) && (keyCursor[0] == 5)) {
                        playerNames[currentPlayer] = playerNames[currentPlayer].substring(0, playerNames[currentPlayer].length() - 1);
                    } else if ((keyCursor[1] == 4) && (keyCursor[0] == 6)) {
                        confirmName();
                    } else {

                        keyCursor[0] = 6;
                        keyCursor[1] = 4;
                    }
                }
            }
             // Back from name entry resets the player count and returns to the main menu.
             if ((SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys))) {
                playerCount = 2;
                state = stateMainMenu;
            }

        } else if (state == stateRampSelect) {
            if ((SkiSpringen.contains(keyCode, SkiSpringen.upKeys))) {
                keyHeld = false;
                rampCursor--;
                // Up stops at row 0, and down stops at the page's last row.
                if (rampCursor < 0) rampCursor = 0;

            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.downKeys)) && rampCursor < rampPages[pageIndex][10] - 1)
                rampCursor++;

            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightKeys))) {
                rampCursor = 0;
                if (pageIndex != pageCount - 1) pageIndex++;
            }
            if ((SkiSpringen.contains(keyCode, SkiSpringen.leftKeys))) {
                rampCursor = 0;
                if (pageIndex != 0) pageIndex--;
            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys))) {

                // Leaving clears every pick.
                anyRampSelected = false;
                for (int i = 0; i < rampPicked.length; i++)
                    rampPicked[i] = false;


                state = stateMainMenu;
            }


            // Fire toggles an unlocked ramp's pick, then rescans all eight flags so
            // anyRampSelected is true exactly when one is set; the return ends handling for this
            // key.
            if ((SkiSpringen.contains(keyCode, SkiSpringen.fireKeys)) && !keyHeld) {

                anyRampSelected = false;

                if ((rampPages[pageIndex][rampCursor] - 1) <= SettingsStore.getInt("LockPoint") || unlockAll)
                    rampPicked[rampPages[pageIndex][rampCursor] - 1] = !rampPicked[rampPages[pageIndex][rampCursor] - 1];
                    // The rescan runs whether or not the toggle happened.
                    for (int i = 0; i < rampPicked.length; i++)
                        if (rampPicked[i])
                            anyRampSelected = true;

               return;

            } else if ((SkiSpringen.contains(keyCode, SkiSpringen.leftSoftKeys)) && anyRampSelected) {


                // The round starts on the lowest picked ramp index.
                for (int i = 0; i < rampPicked.length; i++) {
                    if (rampPicked[i]) {
                        SkiSpringen.game.rampIndex = i;
                        break;
                    }
                }
                SkiSpringen.game.startRound(true, true);
                SkiSpringen.game.newRound = true;
                state = stateJumpInfo;

            }
        }
    }
    private void confirmName()
    {
        // Empty names become Joe plus the player number, e.g. Joe2 for the second player; one
        // particular name sets unlockAll instead.
        if (playerNames[currentPlayer].equals("")) playerNames[currentPlayer] = "Joe" + (currentPlayer + 1);
        else if (playerNames[currentPlayer].equals("PIZZA")) unlockAll = true;
        // A single player is widened to ten entries, AI1 to AI9 after the human, with ramp 1
        // picked and a round started at once on index 0; the name is kept in playerName for the
        // next New Game.
        if (playerNames.length == 1) {
            playerCount = 1;
            playerName = playerNames[0];
            playerNames = new String[10];
            isAi = new boolean[10];
            playerNames[0] = playerName;
            isAi[0] = false;
            rampPicked[0] = true; // first ramp is selected by default
            for (int i = 1; i < playerNames.length; i++) {
                playerNames[i] = "AI" + (i);
                isAi[i] = true;
            }
            state = stateJumpInfo;
            SkiSpringen.game.rampIndex = 0;
            SkiSpringen.game.startRound(true, true);
            SkiSpringen.game.newRound = true;
        } else {
            // In multiplayer the last human's confirmation opens the ramp selection with fresh
            // pages; earlier ones move on to the next player.
            if ((playerCount - 1) == currentPlayer) {
                state = stateRampSelect;
                buildRampPages();
            } else currentPlayer++;
        }


        // Each confirmation puts the key cursor back on the first key.
        keyCursor[0] = 0;
        keyCursor[1] = 0;
    }

    /**
     * Moves the practice list by 5 pixels per call without touching laneCursor, clamped between
     * −(visibleRows × 40) = −320 and 0; other states ignore it.
     */
    public synchronized void scrollRamps(int keyCode)
    {

        // scroll the ramp list without changing the selection
        if (state == statePractice) {
            if ((SkiSpringen.contains(keyCode, SkiSpringen.downKeys))) {
                scrollY -= 5;
                if (scrollY < -(visibleRows * (cellSize[1] + 10)))
                    scrollY = -(visibleRows * (cellSize[1] + 10));
            }

            if ((SkiSpringen.contains(keyCode, SkiSpringen.upKeys))) {
                scrollY += 5;
                if (scrollY > 0)
                    scrollY = 0;
            }
        }
    }


    /**
     * Draw a single text string by drawing each char from the font image
     */

    public void drawText(Graphics g, String s, int dx, int dy) {
        // Text is upper-cased first, so lower-case input uses the capital glyphs and widths.
        s = s.toUpperCase();
        int px = 0;
        for (int i = 0; i < s.length(); i++) {
            // Each glyph is cut out by an 8×8 clip at the pen position, and the font image is
            // shifted up so the wanted glyph row lands inside it.
            g.setClip(dx + px, dy, 8, 8);

            // Umlauts and '?' use fixed glyph rows; any other character c uses row c − 32, since
            // dy − 8c + 256 = dy − 8(c − 32). For 'A', code 65, the image moves up 8 × 65 − 256 =
            // 264 pixels.
            if (s.charAt(i) == '\u00e4' || s.charAt(i) == '\u00c4')
                g.drawImage(fontImage, dx + px, dy - 8 * 59, 0);
            else if (s.charAt(i) == '\u00f6' || s.charAt(i) == '\u00d6')
                g.drawImage(fontImage, dx + px, dy - 8 * 60, 0);
            else if (s.charAt(i) == '\u00fc' || s.charAt(i) == '\u00dc')
                g.drawImage(fontImage, dx + px, dy - 8 * 61, 0);
            else if (s.charAt(i) != '?')
                g.drawImage(fontImage, dx + px, dy - 8 * s.charAt(i) + 256, 0);
            else if (s.charAt(i) == '?')
                g.drawImage(fontImage, dx + px, dy - 216, 0);

            // The pen advances by the same widths textWidth adds, so centring with textWidth
            // matches what is drawn.
            if (s.charAt(i) == '\u00e4' || s.charAt(i) == '\u00c4')
                px += charWidths[58];
            else if (s.charAt(i) == '\u00f6' || s.charAt(i) == '\u00d6')
                px += charWidths[59];
            else if (s.charAt(i) == '\u00fc' || s.charAt(i) == '\u00dc')
                px += charWidths[60];
            else if (s.charAt(i) != '?')
                px += charWidths[s.charAt(i) - ' '];
            else if (s.charAt(i) == '?')
                px += charWidths[59-32];

        }

        // The clip ends as the full screen, replacing any clip the caller set; callers that need a
        // clip must set it again after drawing text.
        g.setClip(0, 0, SkiSpringen.screenWidth, SkiSpringen.screenHeight);
    }

    /**
     * Calculates pixel width of a string by indexing character widths
     */
    public int textWidth(String s) {
        // Must pick widths exactly as drawText advances, or centred text drifts; after
        // upper-casing, every character other than the umlauts and '?' must lie between space and
        // the character 64 codes above it to have an entry in charWidths.
        s = s.toUpperCase();
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00e4' || s.charAt(i) == '\u00c4')
                w += charWidths[58];
            else if (s.charAt(i) == '\u00f6' || s.charAt(i) == '\u00d6')
                w += charWidths[59];
            else if (s.charAt(i) == '\u00fc' || s.charAt(i) == '\u00dc')
                w += charWidths[60];
            else if (s.charAt(i) != '?')
                w += charWidths[s.charAt(i) - ' '];
            else if (s.charAt(i) == '?')
                w += charWidths[59-32];
        }
        return w;
    }


    /**
     * Insertion sort into descending order that moves each name with its score; equal scores keep
     * their order because only smaller ones are shifted, and [3, 7, 5] becomes [7, 5, 3].
     */
    public void sortScores(int[] scores, String[] rankNames)
    {
        for (int i = 0; i <= scores.length - 1; i++)
        {
            int j = i - 1;
            int temp_value = scores[i];
            String temp_name = rankNames[i];

            // compare previous with next value.
            while ((j >= 0) && (scores[j] < temp_value))
            {
                // A smaller score and its name move one place right to make room.
                scores[j + 1] = scores[j];
                rankNames[j+1]=rankNames[j];

                j--;

            }
            // j + 1 is the slot after the last score not smaller than the held one.
            scores[j + 1] = temp_value;
            rankNames[j+1]=temp_name;

        }
    }


    /**
     * Tells whether a name belongs to a human: against AI (isAi[1] true) only playerNames[0] is
     * compared, otherwise the first playerCount names are.
     */
    public boolean isPlayerName(String s){
        for (int i=0; i<playerCount; i++){
            if (isAi[1])
                if (i>0)
                    return false;
            if (s.equals(playerNames[i]))
                return true;
        }
        return false;
    }
    /**
     * Sorts only when playerNames has more than one entry; a single player's score needs no
     * ordering.
     */
    public void sortResults() {
        if (playerNames.length == 1) {
            return;
        }
        sortScores(scores, rankNames);

    }
}

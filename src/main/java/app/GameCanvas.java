/*
 * Draws and drives the game's menu screens on one full-screen canvas: main menu, settings, help
 * text, high-score table and pause menu, chosen by screenState (0, 2, 3, 5 and 7). Key handlers
 * move selectedIndex, subIndex or pauseIndex and switch screenState, and paint reads those same
 * fields to draw the matching screen, then lays out and draws the banner and image ads when ads
 * are enabled. Indices just past the last visible item stand for focus on the image ad or the
 * banner, and keyPressed and keyReleased share that numbering. buildMenu fills the static
 * menuItems array that the main-menu paint and the center key depend on, so it must run before the
 * main menu is shown. showNotify schedules a GameTimerTask holding this canvas, and keyReleased
 * calls onTick, which counts toward an ad refresh and repaints.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

import unnamed.DeviceAds;

/**
 * Also acts as the command listener for the name-entry form built in showNameForm, so OK and
 * Cancel on that form arrive in commandAction.
 */
public final class GameCanvas extends Canvas implements CommandListener {

    /**
     * Non-null while a schedule is active; showNotify only starts a new Timer when this is null.
     */
    private Timer timer;

    /**
     * The timer is only cancelled when ads are enabled; without ads it keeps running while the
     * canvas is hidden, and the next showNotify sees it non-null and does not start a second one.
     */
    public final void hideNotify() {
        if (DeviceAds.adsEnabled()) {
            if (timer != null) {
                timer.cancel();
                // A cancelled java.util.Timer cannot schedule again, so clearing the field lets
                // showNotify build a fresh one.
                timer = null;
            }
        }
    }

    public final void showNotify() {
        if (timer == null) {
            timer = new Timer();
            // First run after 10 ms, then once every 1000 ms.
            timer.schedule(new GameTimerTask(this), 10, 1000);
        }
    }
    /**
     * 1 means sound on and 0 off; the constructor copies it into soundIndex, and the settings
     * toggle writes both together.
     */
    public static int soundEnabled = 1;
    /**
     * Only startGame writes it here, and only ever to true.
     */
    public static boolean gameStarted = false; // static flag to track if game has started
    /**
     * Static, so every instance shares the array last built by buildMenu. Its length is also the
     * boundary for ad focus: selectedIndex equal to the length means the image ad, and the length
     * plus one means the banner.
     */
    private static String[] menuItems;
    private int width;
    /**
     * Refreshed from getHeight on every paint; drawing code below and the high-score layout take
     * sizes from it.
     */
    int height;
    private Mymidlet midlet;
    private TextWrapper helpScroller;
    private Font smallFont;
    private Font boldFont;
    /**
     * 0 is the main menu, 2 settings, 3 help, 5 high scores and 7 the pause menu; the -6 key also
     * checks for 4.
     */
    int screenState;
    /**
     * Fill colour painted under the level background image by drawBackground.
     */
    int bgColor;
    /**
     * True only during the startLevel call made by Resume Game in the pause menu, so code that
     * reads it during that call can tell a resume from a new game.
     */
    boolean resuming;
    /**
     * -1 highlights nothing; 0 up to menuItems.length - 1 are menu entries, menuItems.length is
     * the image ad and menuItems.length + 1 the banner.
     */
    private int selectedIndex = -1; // Default selection for the main menu
    /**
     * 0 is the sound row, 1 is Back, 2 stands for the image ad and 3 for the banner.
     */
    private int subIndex = -1; // Default selection for the settings menu
    /**
     * 0 to 2 are New Game, Resume Game and Menu; 3 stands for the image ad and 4 for the banner.
     */
    private int pauseIndex;
    /**
     * Left x of the score column; the constructor sets a first value and each high-score paint
     * recomputes it.
     */
    private int scoreX;
    /**
     * Five table slots filled in order by addHighScore and drawn directly by the high-score
     * screen.
     */
    private String[] highScoreNames = new String[5];
    private int[] highScores = new int[5];
    /**
     * Next free slot in the two arrays; resetHighScores sets it back to 0.
     */
    private int highScoreCount = 0;
    /**
     * Cleared after one use in keyReleased and never set true again in this class.
     */
    private boolean settingsKeyLatch = true; // latch for opening an ad on the settings screen
    /**
     * Cleared after one use in keyReleased and never set true again in this class.
     */
    private boolean pauseKeyLatch = true; // latch for opening an ad on the pause screen
    private HighScoreStore scoreStore;
    /**
     * Index into the settings labels, where 0 shows "Sound Off" and 1 "Sound On".
     */
    private int soundIndex;
    /**
     * The chosen soundIndex is written through it when Exit is picked from the main menu.
     */
    private SettingsStore soundSettings;
    /**
     * Flipped between 1 and 2 by the -6 key on screenState 4.
     */
    private int optionIndex;
    private Form nameForm;
    private TextField nameField;
    private Command okCommand;
    private Command cancelCommand;
    /**
     * Set only by buildMenu; together with hasRemoveAds it tells the center key which
     * index-to-action table matches the current menu.
     */
    private static boolean hasAppLink;
    private static boolean hasRemoveAds;
    /**
     * Index of the Exit entry; stays 6 until buildMenu sets it to menuItems.length - 1 (5, 6 or
     * 7).
     */
    private static int lastMenuIndex = 6;
    /**
     * Vertical gap added to UiLayout.startY before the first main-menu bar: 25 with ads, 35
     * without.
     */
    private int titleOffset;
    /**
     * Set while scanning a submitted name and cleared again before commandAction returns, so it
     * never carries over to the next OK.
     */
    private boolean invalidName;
    /**
     * Starts true so the first entry to settings attaches the canvas to DeviceAds; paint clears it
     * and the settings Back entry re-arms it.
     */
    private boolean attachPending;
    /**
     * Makes startGame load the saved level on its first call only.
     */
    private boolean firstGame;
    /**
     * Without ads, the first paint highlights item 0 in every menu; with ads the indices stay at
     * -1 until a key is pressed.
     */
    private boolean firstPaint;
    /**
     * Cleared after the first ad opened from the main menu in keyReleased and never set true again
     * in this class.
     */
    private boolean menuKeyLatch;
    /**
     * Height captured once in the constructor; initHelpScreen sizes the help text from it when ads
     * are enabled.
     */
    private int fullHeight;

    /**
     * Sets defaults and full-screen mode, then reads the canvas size, so width, height and
     * fullHeight are taken after the mode change.
     */
    public GameCanvas(Mymidlet midlet) {
        new Ticker("");
        soundIndex = 1;
        optionIndex = 1;
        highScoreNames = new String[5];
        highScores = new int[5];
        highScoreCount = 0;
        bgColor = 8421504;
        firstPaint = true;
        pauseIndex = -1; // Default selection for the pause menu
        menuKeyLatch = true;
        firstGame = true;
        resuming = false;
        invalidName = false;
        attachPending=true;
        this.midlet = midlet;
        setFullScreenMode(true);
        scoreStore = new HighScoreStore(this);
        width = getWidth();
        height = getHeight();
        fullHeight = height;
        soundSettings = new SettingsStore();
        // Replaces the 1 assigned above with the static sound setting, so a new canvas shows
        // whatever state the settings screen last chose.
        soundIndex = soundEnabled;
        smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // First score-column position, leaving room for two digits at the right edge; the
        // high-score paint overwrites it.
        scoreX = width - smallFont.stringWidth("10");

        new Alert("Note", "No speacial character allowed", null, AlertType.ERROR);
    }

    /**
     * The width and height parameters hide the fields of the same name, so the no-ads branch sizes
     * the text from the caller's height while the ads branch uses fullHeight. The help paint draws
     * its "HELP" header and frame only when textTop is 30, the last argument passed in the no-ads
     * branch.
     */
    public final void initHelpScreen(int width, int height) {
        String help = "Brick Mania is a game of strategy. The objective of Brick Mania is to remove all bricks from the playing board to proceed to next level. The Game has 5 difficulty levels. Direct the ball to hit the bricks around each level, collecting power ups,"
                + "bonuses, and while avoiding enemies, danger power"
                + "You can direct your ball by moving base pad right or left. You have to Hit the Ball back. If you miss to Hit the Ball, it will reduce 1 Chance. Try to collect Extra ball bonuses."
                + " In levels 4 and 5, bricks will come down 1 step after every time gap. Do not let the bricks reach down to the bottom of the playing board. Try to clear all bricks with limited time period.  Catch Score Multiplier (2x$,3x$,4x$,10x$) to make your Big score even Bigger.. ";
        if (DeviceAds.adsEnabled()) {
            // With ads the last argument is the small font height plus 25, which moves the text
            // below the space the ads take at the top.
            helpScroller = new TextWrapper(this, help, width - 40, fullHeight - smallFont.getHeight() - 25, smallFont.getHeight() + 25);
        } else {
            helpScroller = new TextWrapper(this, help, width - 40, height - 20, 30);
        }

    }

    /**
     * The background image is optional; with no level image loaded only the flat colour is drawn.
     */
    private void drawBackground(Graphics g) {
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        if (LoadingCanvas.levelBackground != null) {
            g.drawImage(LoadingCanvas.levelBackground, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Chooses one of four entry lists from isAppLinkAvailable and isRemoveAdsAvailable; the
     * ads-enabled and ads-disabled halves build the same four lists. Order is always Start, Score,
     * Settings, then the app link and Remove Ads when present, then About, Help, Exit, and
     * keyPressed relies on those positions.
     */
    public static void buildMenu() {
        if (DeviceAds.adsEnabled()) {
            if (!DeviceAds.isAppLinkAvailable() && DeviceAds.isRemoveAdsAvailable()) {
                hasAppLink = false;
                hasRemoveAds = true;
                String[] full = new String[7];
                full[0] = "Start";
                full[1] = "Score";
                full[2] = "Settings";
                full[3] = "Remove Ads";
                full[4] = "About";
                full[5] = "Help";
                full[6] = "Exit";
                menuItems = full;
                // Exit is the last entry, so this gives 6 for the seven-entry list; the up and
                // down keys use it to wrap.
                lastMenuIndex = menuItems.length - 1;
            } else if (DeviceAds.isAppLinkAvailable() && DeviceAds.isRemoveAdsAvailable()) {
                menuItems = new String[]{"App", "Setting", "About", "Help"};
                hasAppLink = true;//visible
                hasRemoveAds = true;//visible

                // build new menu array
                String[] newMenu = new String[8];
                newMenu[0] = "Start";
                newMenu[1] = "Score";
                newMenu[2] = "Settings";
                // The label comes from DeviceAds, and the main-menu paint draws any entry equal to
                // it in red.
                newMenu[3] = DeviceAds.getAppLinkLabel(); // Apps entry
                newMenu[4] = "Remove Ads";
                newMenu[5] = "About";
                newMenu[6] = "Help";
                newMenu[7] = "Exit";
                // Eight entries, so lastMenuIndex becomes 7 and ad focus uses indices 8 and 9.
                menuItems = newMenu;
                lastMenuIndex = menuItems.length - 1;
            } else if (DeviceAds.isAppLinkAvailable() && !DeviceAds.isRemoveAdsAvailable()) {
                hasAppLink = true;
                hasRemoveAds = false;

                String[] noRemove = new String[7];
                noRemove[0] = "Start";
                noRemove[1] = "Score";
                noRemove[2] = "Settings";
                noRemove[3] = DeviceAds.getAppLinkLabel();
                noRemove[4] = "About";
                noRemove[5] = "Help";
                noRemove[6] = "Exit";
                menuItems = noRemove;

                lastMenuIndex = menuItems.length - 1;
            } else if (!DeviceAds.isAppLinkAvailable() && !DeviceAds.isRemoveAdsAvailable()) {
                hasAppLink = false;
                hasRemoveAds = false;
                // Six entries, so lastMenuIndex becomes 5 and ad focus uses indices 6 and 7.
                String[] minimal = new String[6];
                minimal[0] = "Start";
                minimal[1] = "Score";
                minimal[2] = "Settings";
                minimal[3] = "About";
                minimal[4] = "Help";
                minimal[5] = "Exit";
                menuItems = minimal;
                lastMenuIndex = menuItems.length - 1;
            }
        } else if (!DeviceAds.adsEnabled()) {
            if (!DeviceAds.isAppLinkAvailable() && DeviceAds.isRemoveAdsAvailable()) {
                hasAppLink = false;
                hasRemoveAds = true;
                String[] full = new String[7];
                full[0] = "Start";
                full[1] = "Score";
                full[2] = "Settings";
                full[3] = "Remove Ads";
                full[4] = "About";
                full[5] = "Help";
                full[6] = "Exit";
                menuItems = full;
                lastMenuIndex = menuItems.length - 1;
            } else if (DeviceAds.isAppLinkAvailable() && DeviceAds.isRemoveAdsAvailable()) {
                hasAppLink = true;
                hasRemoveAds = true;

                String[] newMenu = new String[8];
                newMenu[0] = "Start";
                newMenu[1] = "Score";
                newMenu[2] = "Settings";
                newMenu[3] = DeviceAds.getAppLinkLabel();
                newMenu[4] = "Remove Ads";
                newMenu[5] = "About";
                newMenu[6] = "Help";
                newMenu[7] = "Exit";
                menuItems = newMenu;
                lastMenuIndex = menuItems.length - 1;
            } else if (DeviceAds.isAppLinkAvailable() && !DeviceAds.isRemoveAdsAvailable()) {
                hasAppLink = true;
                hasRemoveAds = false;
                String[] noRemove = new String[7];
                noRemove[0] = "Start";
                noRemove[1] = "Score";
                noRemove[2] = "Settings";
                noRemove[3] = DeviceAds.getAppLinkLabel();
                noRemove[4] = "About";
                noRemove[5] = "Help";
                noRemove[6] = "Exit";
                menuItems = noRemove;
                lastMenuIndex = menuItems.length - 1;
            } else if (!DeviceAds.isAppLinkAvailable() && !DeviceAds.isRemoveAdsAvailable()) {
                hasAppLink = false;
                hasRemoveAds = false;
                String[] minimal = new String[6];
                minimal[0] = "Start";
                minimal[1] = "Score";
                minimal[2] = "Settings";
                minimal[3] = "About";
                minimal[4] = "Help";
                minimal[5] = "Exit";
                menuItems = minimal;
                lastMenuIndex = menuItems.length - 1;
            }
        }
    }

    /**
     * Draws three bars centred as a block. Example: height 320, topBarHeight 30 and spacing 10
     * give pauseStartY (320 - 120) / 2 = 100, so bars start at 100, 140 and 180.
     */
    private void drawPauseMenu(Graphics g) {
        int i;
        String pauseItems[] = {"New Game", "Resume Game", "Menu"};
        int pauseStartY = (height - ((UiLayout.topBarHeight + UiLayout.spacing) * 3)) / 2;
        drawBackground(g);
        // Centres the label inside each bar: a 30 px bar and a 14 px font give an offset of 8.
        int textOffsetY = ((UiLayout.menuBars[0].getHeight() - smallFont.getHeight()) / 2);
        int textY = pauseStartY;
        g.setColor(0, 0, 0);
        for (i = 0; i < pauseItems.length; i++) {

            g.drawImage(UiLayout.menuBars[0], width / 2, textY, Graphics.TOP | Graphics.HCENTER);
            // pauseIndex 3 or 4 means an ad has focus, so no bar gets the highlight overlay.
            if (i == pauseIndex) {
                g.drawImage(UiLayout.menuBars[1], width / 2, textY, Graphics.TOP | Graphics.HCENTER);
            }
            g.drawString(pauseItems[i], width / 2, textY + textOffsetY, Graphics.TOP | Graphics.HCENTER);
            textY += UiLayout.topBarHeight + UiLayout.spacing;
        }
    }

    /**
     * Only the counter is reset; old names and scores stay in the arrays, and are drawn, until the
     * next five addHighScore calls overwrite them.
     */
    final void resetHighScores() {
        highScoreCount = 0;
    }

    /**
     * Each call fills the next slot, so at most five calls may follow a reset; a sixth would write
     * index 5 and throw ArrayIndexOutOfBoundsException.
     */
    final void addHighScore(String name, int score) {
        highScoreNames[highScoreCount] = name;
        highScores[highScoreCount] = score;
        highScoreCount++;
        // Sorting waits for the fifth entry, then orders all five by score, highest first,
        // swapping names along with scores. Example: 10, 50, 30, 50, 20 becomes 50, 50, 30, 20,
        // 10.
        if (highScoreCount == 5) {
            // sort descending
            for (int i = 0; i < 5; i++) {
                for (int j = i + 1; j < 5; j++) {
                    if (highScores[i] < highScores[j]) {
                        int tempScore = highScores[i];
                        String tempName = highScoreNames[i];
                        highScores[i] = highScores[j];
                        highScoreNames[i] = highScoreNames[j];
                        highScores[j] = tempScore;
                        highScoreNames[j] = tempName;
                    }
                }
            }
        }
    }

    /**
     * Paints a white strip one small-font line high along the bottom edge and writes the labels on
     * it in black, bottom-anchored at the screen's bottom edge; either label may be null to leave
     * that side empty.
     */
    final void drawSoftKeys(Graphics g, String rightLabel, String leftLabel) {
        Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int softkeyHeight = smallFont.getHeight();

        g.setColor(255, 255, 255);
        g.fillRect(0, height - softkeyHeight, width, softkeyHeight);

        g.setColor(0, 0, 0);

        if (rightLabel != null) {
            // The right label ends one space width short of the right edge; the left label starts
            // at x 0.
            int labelWidth = smallFont.stringWidth(rightLabel + " ");
            g.drawString(rightLabel, width - labelWidth, height, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (leftLabel != null) {
            g.drawString(leftLabel, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Replaces the canvas on the display with a form holding a 15-character text field; because
     * this object is the form's listener, the user's choice comes back through commandAction.
     */
    public final void showNameForm() {
        System.out.println("in enter name of this function");
        nameForm = new Form("");
        nameField = new TextField("Enter name: ", "", 15, TextField.ANY);
        nameForm.append(nameField);

        // Add OK and Cancel commands
        okCommand = new Command("Ok", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);

        nameForm.addCommand(okCommand);
        nameForm.addCommand(cancelCommand);

        nameForm.setCommandListener(this);
        midlet.display.setCurrent(nameForm);
    }

    /**
     * Writes the record only when the current game score would enter the table.
     */
    private void saveScore(String name) {
        int score = midlet.mainCanvas.score;
        if (isHighScore()) {
            scoreStore.writeRecord(name, score);
        }
    }

    /**
     * Refreshes the stored records, then returns true when the score from midlet.mainCanvas beats
     * any of the five table scores, which amounts to beating the lowest one. Example: table 500,
     * 400, 300, 200, 100 and score 150 beats 100, so true. Ties do not qualify, and with all five
     * slots at 0 any positive score does.
     */
    public final boolean isHighScore() {
        scoreStore.loadRecords();
        int score = midlet.mainCanvas.score;

        for (int i = 0; i < 5; i++) { // top 5 high scores
            if (score > highScores[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * OK checks the name, saves when valid and returns to the game canvas; Cancel returns without
     * saving. Any other command does nothing.
     */
    public final void commandAction(Command c, Displayable d) {
        System.out.println("In command action@@@@@@@@@@@@@@@@@@@@@@@@@");

        if (c == okCommand) {
            // A name containing any one of these characters is refused.
            char[] forbiddenChars = {'!', '@', '#', '$', '%', '^', '&', '*', ',', ';', ':', '|', '+', '~', '`', '/',};
            System.out.println("come in Enter Name");
            System.out.println("111111111111111" + (nameField));

            String name = nameField.getString();
            char nameChars[] = name.toCharArray();
            System.out.println("********************************");

            // Every forbidden character is checked against every name character; the flag is only
            // ever set here, so one match is enough.
            for (int i = 0; i < forbiddenChars.length; i++) {
                for (int j = 0; j < nameChars.length; j++) {
                    if (nameChars[j] == forbiddenChars[i]) {
                        invalidName = true;
                        System.out.println("*****************************************" + nameChars[j]);
                    }
                }
            }


            // The field is emptied and an alert shown for 1.5 s; returning here skips saving and
            // leaves the form to be submitted again.
            if (invalidName) {
                System.out.println("hIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII" );
                // clear text field so they can re-enter
                nameField.setString("");
                String msg = "No special character allowed.";

                Alert alert = new Alert("Alert", msg, null, AlertType.ERROR);
                alert.setTimeout(1500); 

                // show alert, then go back to nameForm
                midlet.display.setCurrent(alert);
                System.out.println("jhai da" );
                // reset flag so next ok is processed normally
                invalidName = false;
                return; // DO NOT save/continue in this ok press
            }

            System.out.println("in canvas show__________________________");

            // An empty entry is stored as "NoName"; a name of only spaces is not empty and is
            // saved as typed.
            if (name.length() == 0) {
                name = "NoName";
            }

            // The score is saved before the screen changes, since saveScore reads the score from
            // midlet.mainCanvas.
            saveScore(name);
            midlet.gotoGameCanvas();

        } else if (c == cancelCommand) {
            midlet.gotoGameCanvas();
        }
    }

    /**
     * Draws one screen chosen by screenState, after a landscape check for one device model, then
     * handles the ad layer when ads are enabled.
     */
    public final void paint(Graphics g) {
        // check your device width (phone width)
        int phoneWidth = getWidth();

        // Only for the "J205" model and only when wider than 250 px: the message is drawn and the
        // method returns before any menu or ad drawing.
        if (phoneWidth > 250 && DeviceAds.getDeviceModel().equals("J205")) {
            g.setColor(0xFFFFFF);
            g.setFont(boldFont);
            g.fillRect(0, 0, width, height);

            int startY = height / 3;
            g.setColor(0xFF0000);

            String[] lines = {" This application does ", "not support Landscape mode.", "Please shift your device", " to Portrait mode."};

            // Each line is bottom-anchored at startY, which moves down by the bold font height
            // plus 2. Example: height 240 puts the first baseline at 80.
            for (byte i = 0; i < lines.length; i++) {
                g.drawString(lines[i], getWidth() / 2, startY, Graphics.HCENTER | Graphics.BOTTOM);
                startY += boldFont.getHeight() + 2;
            }
            return; // don’t paint anything else
        }

        // With ads the indices stay at -1, so no entry is highlighted until the player presses a
        // key.
        if (!DeviceAds.adsEnabled()) {
            if (firstPaint) {
                firstPaint = false;

                selectedIndex = 0;//for both menues(main and pause)
                subIndex = 0;//for both menues(main and pause)
                pauseIndex = 0;// this is for pause menu for blocks ads key press
            }

        }
        // Size is read again each paint, and drawBackground and the layout below use these fields.
        width = getWidth();
        height = getHeight();
        g.setFont(smallFont);
        if (screenState == 2) {
            // The canvas is attached once each time the settings screen is entered; attachPending
            // is set true again when leaving via Back.
            if (DeviceAds.adsEnabled() && attachPending) {
                DeviceAds.attachCanvas(this);
                attachPending = false;
            }
            int i;
            // Row 0 shows settingsItems[soundIndex], the current sound state, and row 1 always
            // shows "Back".
            String settingsItems[] = {"Sound Off", "Sound On", "Back"};
            drawBackground(g);
            int textOffsetY = ((UiLayout.menuBars[0].getHeight() - smallFont.getHeight()) / 2);
            g.setColor(0, 0, 0);
            // Two rows centred as a block. Example: height 320 with 30 px bars and 10 px spacing
            // gives totalHeight 80 and startY 120.
            int totalHeight = 2 * (UiLayout.topBarHeight + UiLayout.spacing);
            int startY = (height - totalHeight) / 2;
            int textY = startY;
            for (i = 0; i < 2; i++) {

                g.drawImage(UiLayout.menuBars[0], width / 2, textY, Graphics.TOP | Graphics.HCENTER);
                if (i == subIndex) {
                    g.drawImage(UiLayout.menuBars[1], width / 2, textY, Graphics.TOP | Graphics.HCENTER);
                }
                if (i == 0) {
                    g.drawString(settingsItems[soundIndex], width / 2, textY + textOffsetY, Graphics.TOP | Graphics.HCENTER);
                }
                if (i == 1) {
                    g.drawString(settingsItems[2], width / 2, textY + textOffsetY, Graphics.TOP | Graphics.HCENTER);
                }
                textY += UiLayout.topBarHeight + UiLayout.spacing;
            }
        } else if (screenState == 0) {
            // The gap is smaller with ads so the list starts higher.
            if (DeviceAds.adsEnabled()) {
                titleOffset = 25;
            } else {
                titleOffset = 35;
            }

            drawBackground(g);

            int textOffsetY;
            int i;
            g.setColor(0, 0, 0);
            textOffsetY = ((UiLayout.menuBars[0].getHeight() - smallFont.getHeight()) / 2);
            int textY = UiLayout.startY + titleOffset;
            // Bars step by topBarHeight + spacing - 3, closer than in the settings and pause
            // menus. Example: startY 20, offset 35, 30 px bars and 10 px spacing put bars at 55,
            // 92, 129 and so on.
            for (i = 0; i < menuItems.length; i++) {

                g.drawImage(UiLayout.menuBars[0], width / 2, textY, Graphics.TOP | Graphics.HCENTER);
                if (i == selectedIndex) {
                    g.drawImage(UiLayout.menuBars[1], width / 2, textY, Graphics.TOP | Graphics.HCENTER);
                }
                // The app-link entry is drawn in red, all others in black.
                if (menuItems[i].equals(DeviceAds.getAppLinkLabel())) {
                    g.setColor(255, 0, 0);
                } else {
                    g.setColor(0, 0, 0);
                }
                g.drawString(menuItems[i], width / 2, textY + textOffsetY, Graphics.TOP | Graphics.HCENTER);
                textY += UiLayout.topBarHeight + UiLayout.spacing - 3;
            }
        } else if (screenState == 3) {
            // Help screen: white background, then the wrapped lines starting at tw.textY, which
            // the up and down keys change to scroll.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, width, height);
            TextWrapper tw = helpScroller;
            tw.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            // Draw each line
            int yPos = tw.textY;
            g.setColor(0, 100, 0);

            // textTop 30 comes from the no-ads layout in initHelpScreen; only then are the "HELP"
            // title and frame drawn.
            if (tw.textTop == 30) {
                g.drawString("HELP", UiLayout.screenWidth / 2 - tw.font.stringWidth("HELP") / 2, 2, Graphics.TOP | Graphics.LEFT);

                g.setColor(0);
                g.drawRect(0, tw.font.getHeight(), UiLayout.screenWidth, tw.owner.height - tw.font.getHeight());
            }

            // A 10 px wide, 10 px tall triangle with its point upward, centred at the bottom edge.
            g.fillTriangle(UiLayout.screenWidth / 2, tw.owner.height - 10,
                    UiLayout.screenWidth / 2 - 5, tw.owner.height,
                    UiLayout.screenWidth / 2 + 5, tw.owner.height);
            // Lines are clipped from y = textTop down to 20 px above the bottom, keeping scrolled
            // text out of the header and the arrow. With textTop 30 and height 320, lines show
            // between y 30 and 300.
            g.setClip(0, tw.textTop, UiLayout.screenWidth, tw.owner.height - (tw.textTop + 20));
            g.setColor(0);
            // Lines start at tw.textY and step by the font height plus 2; a textY above textTop
            // means the text has been scrolled, and the clip hides what falls outside.
            for (int i = 0; i < tw.lines.size(); i++) {

                tw.currentLine = tw.lines.elementAt(i);
                g.drawString(tw.currentLine.toString(), width / 2, yPos, Graphics.TOP | Graphics.HCENTER);
                yPos += tw.font.getHeight() + 2; // line height + spacing
            }
            // The clip is reset before the soft keys and ads are drawn, or they would be cut off
            // by the text region.
            g.setClip(0, 0, getWidth(), getHeight());
            drawSoftKeys(g, "Back", null);
        } else if (screenState == 5) {
            // High score table
            int textY = height * 25 / 100;
            drawBackground(g);
            g.setColor(255, 255, 255);
            g.drawString("Name", 20, textY - 35, Graphics.TOP | Graphics.LEFT);
            // The header uses scoreX as left by the previous paint or the constructor, since the
            // row loop below recomputes it.
            g.drawString("Score", scoreX, textY - 35, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < 5; i++) {
                g.drawString(highScoreNames[i], 20, textY, Graphics.TOP | Graphics.LEFT);
                // The column position follows the width of the top score, highScores[0], plus 2,
                // and is capped at the width minus the width of "Score". Example: width 240 and 7
                // px characters give 240 - 35 + 2 = 207 for "12345" and a cap of 205, so scores
                // start at x 205.
                scoreX = (width - smallFont.stringWidth("" + highScores[0])) + 2;
                int maxScoreX = width - smallFont.stringWidth("Score");
                if (scoreX > maxScoreX) {
                    scoreX = maxScoreX;
                }
                g.drawString(String.valueOf(highScores[i]), scoreX, textY, Graphics.TOP | Graphics.LEFT);
                // Spreads five rows over the space below the start. Example: height 320 and a 14
                // px font give (320 - (80 + 14)) / 5 - 5 = 40, so rows at 80, 120, 160, 200 and
                // 240.
                textY += (height - ((height * 25) / 100 + smallFont.getHeight())) / 5 - 5;
            }
            drawSoftKeys(g, "Back", null);
        } else if (screenState == 7) {
            drawPauseMenu(g);
        }

        // On the score and help screens the last layout argument is reduced by the soft-key strip
        // height, the strip those two screens draw at the bottom.
        if (DeviceAds.adsEnabled()) {
            //banner logic 
            if (screenState == 5 || screenState == 3) {
                DeviceAds.layoutAds(getWidth(), getHeight(), 3, getHeight() - smallFont.getHeight() - 3);
            } else {
                DeviceAds.layoutAds(getWidth(), getHeight(), 3, getHeight() - 3);
            }
            // A banner placed 25 px or more from the top is moved to y 30, keeping its x.
            if (DeviceAds.getBannerTop() >= 25) {
                DeviceAds.setBannerPosition(DeviceAds.getBannerLeft(), 30);
            }

            //image ad logic
            if (DeviceAds.getImageAdTop() >= 25) {
                DeviceAds.setImageAdPosition(DeviceAds.getImageAdLeft(), 30);
            }
            DeviceAds.drawBanner(g);
            DeviceAds.drawImageAd(g);

            // Every ads-enabled paint sets banner focus from midlet.isRunning, overriding any
            // banner focus a key handler set before this repaint.
            if (midlet.isRunning == true) {
                DeviceAds.setBannerFocus(true);
            } else {
                DeviceAds.setBannerFocus(false);
            }
        }
    }

    
    /**
     * First call loads the saved level into midlet.mainCanvas. A level above 0 opens the pause
     * menu with nothing highlighted, so the player picks New Game or Resume Game; level 0 starts
     * play at once. Example: saved level 3 shows the pause menu, where Resume Game calls
     * startLevel(3).
     */
    private void startGame() {
        gameStarted = true;
        // only load saved level the first time
        if (firstGame) {
            midlet.mainCanvas.loadSavedLevel();
            // The level is taken from the static PlayCanvas.savedLevel after loadSavedLevel runs.
            midlet.mainCanvas.level = PlayCanvas.savedLevel;
            firstGame = false;
        }

        if (midlet.mainCanvas.level > 0) {
            midlet.isRunning = true;
            screenState = 7;
            pauseIndex = -1;
        } else {
            // first game, start level 0 directly
            midlet.gotoGame();
            midlet.mainCanvas.startLevel(0);
        }
    }
    /**
     * Focus flags for the score and help screens; being static, they are shared by all instances
     * and keep their values between visits. handleDownPress uses atTop and atBottom, handleUpPress
     * uses atLeft and atRight.
     */
    private static boolean atTop = false;
    private static boolean atBottom = true;
    private static boolean atLeft = true;
    private static boolean atRight = false;

    /**
     * On release, opens the ad whose focus and index match: main menu length + 1 or length,
     * settings 3 or 2, pause 4 or 3, banner checked first. Each screen has its own latch, so each
     * opens at most one ad here. Every release then goes through onTick.
     */
    public final void keyReleased(int keyCode) {

        if (screenState == 0) {
            if (DeviceAds.isBannerFocused() && menuKeyLatch && selectedIndex == menuItems.length + 1) {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>KEY RLEASED111111111<<<<<<");
                menuKeyLatch = false;
                DeviceAds.openBanner();
            } else if (DeviceAds.isImageAdFocused() && menuKeyLatch && selectedIndex == menuItems.length) {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>KEY RLEASED222222222<<<<<<");
                menuKeyLatch = false;
                DeviceAds.openImageAd();
            }
        }

        if (screenState == 2) {
            if (DeviceAds.isBannerFocused() && settingsKeyLatch && subIndex == 3) {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>KEY RLEASED111111111<<<<<<");
                settingsKeyLatch = false;
                DeviceAds.openBanner();
            } else if (DeviceAds.isImageAdFocused() && settingsKeyLatch && subIndex == 2) {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>KEY RLEASED222222222<<<<<<");
                settingsKeyLatch = false;
                DeviceAds.openImageAd();
            }
        }

        if (screenState == 7) {
            if (DeviceAds.isBannerFocused() && pauseKeyLatch && pauseIndex == 4) {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>KEY RLEASED111111111<<<<<<");
                pauseKeyLatch = false;
                DeviceAds.openBanner();
            } else if (DeviceAds.isImageAdFocused() && pauseKeyLatch && pauseIndex == 3) {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>KEY RLEASED222222222<<<<<<");
                pauseKeyLatch = false;
                DeviceAds.openImageAd();
            }
        }

        // Every key release counts toward the ad refresh and repaints, on top of any timer
        // activity.
        onTick();
    }


    protected final void keyPressed(int keyCode) {
        // Any key other than the center, select (-6) and 5 keys drops ad focus, except on the
        // score screen. The up and down branches below may then give focus back to an ad.
        if (-5 != keyCode && KEY_NUM5 != keyCode && -6 != keyCode && screenState != 5) {
            DeviceAds.setBannerFocus(false);
            DeviceAds.setImageAdFocus(false);
        }
        // -2 and -1 move down and up, -5 and KEY_NUM5 select, -6 and -7 have their own handling
        // below; other codes only take effect through the focus drop above.
        switch (keyCode) {


            case -6:

                TextWrapper tw1 = null;
               
                if (screenState == 4) {
                    if (optionIndex == 1) {
                        optionIndex = 2;
                        tw1.textY = tw1.textTop;
                    } else if (optionIndex == 2) {
                        tw1.textY = tw1.textTop;
             
                        optionIndex = 1;
                    }
                }

                // With ads, -6 opens the focused ad, checking the banner before the image ad.
                if (DeviceAds.adsEnabled()) {
                    if (DeviceAds.isBannerFocused()) {
                        DeviceAds.openBanner();
                    } else if (DeviceAds.isImageAdFocused()) {
                        DeviceAds.openImageAd();
                    }
                }
                break;
            case -7:
                // On the main menu and settings this key does nothing.
                if (screenState == 0 || screenState == 2) {
                } else {
                    // Elsewhere it returns to the main menu; with ads it clears the selection and
                    // gives focus to the banner if ready, otherwise to the image ad, otherwise to
                    // neither.
                    if (DeviceAds.adsEnabled()) {

                        if (DeviceAds.isBannerReady()) {
                            selectedIndex = -1;
                            DeviceAds.setBannerFocus(true);
                        } else if (DeviceAds.isImageAdReady()) {
                            selectedIndex = -1;
                            DeviceAds.setImageAdFocus(true);
                        } else {
                            midlet.isRunning = true;
                            DeviceAds.setBannerFocus(false);
                            DeviceAds.setImageAdFocus(false);
                        }

                    } else {

                        midlet.isRunning = true;
                        DeviceAds.setBannerFocus(false);
                        DeviceAds.setImageAdFocus(false);
                    }
                    midlet.isRunning = true;
                    screenState = 0;

                }
               
                break;


            case -5:
            case KEY_NUM5: //Center key pressed
                // The score and help screens share the main-menu table, so a select there runs the
                // action of whatever selectedIndex holds. Indices that stand for an ad match no
                // branch and fall through to the ad-opening step at the end of this case.
                if (screenState == 0 || screenState == 5 || screenState == 3) {

                    // Each branch must match the array buildMenu built for the same
                    // hasAppLink/hasRemoveAds pair. The indices here are positions in that
                    // array, so reordering entries there means renumbering them here.
                    if (!hasAppLink && hasRemoveAds) {
                        // menu with Remove Ads but no app link
                        if (selectedIndex == 0) {
                            if (DeviceAds.adsEnabled()) {
                                midlet.isRunning = true;
                                selectedIndex = -1;
                            } else {

                                selectedIndex = 0;
                            }

                            startGame();
                        } else if (selectedIndex == 1) {
                            scoreStore.loadRecords();
                            midlet.isRunning = true;
                            screenState = 5;
                        } else if (selectedIndex == 2) {
                            if (DeviceAds.adsEnabled()) {
                                midlet.isRunning = true;
                            }
                            screenState = 2;
                        } else if (selectedIndex == 3) {

                            Mymidlet.clearAds();
                        } else if (selectedIndex == 4) {
                            if (DeviceAds.adsEnabled()) {
                                selectedIndex = -1;
                                midlet.isRunning = true;
                            }
                            midlet.stopAds();

                        } else if (selectedIndex == 5) {
                            
                            // Help always opens scrolled to the top.
                            helpScroller.textY = helpScroller.textTop;

                            midlet.isRunning = true;
                            screenState = 3;
                        } else if (selectedIndex == 6) {
                            soundSettings.saveValue(soundIndex);
                            if (DeviceAds.adsEnabled()) {

                                midlet.isRunning = true;
                                selectedIndex = -1;
                                DeviceAds.showDisplayable(DeviceAds.getExitScreen());
                            } else {
                                midlet.display.setCurrent(DeviceAds.getExitScreen());
                            }
                        }
                    } else if (hasAppLink && hasRemoveAds) {
                        // menu with app link and Remove Ads
                        if (selectedIndex == 0) {
                            if (DeviceAds.adsEnabled()) {
                                midlet.isRunning = true;
                                selectedIndex = -1;
                            } else {

                                selectedIndex = 0;
                            }

                            startGame();
                        } else if (selectedIndex == 1) {
                            midlet.isRunning = true;
                            scoreStore.loadRecords();
                            screenState = 5;
                        } else if (selectedIndex == 2) {
                            if (DeviceAds.adsEnabled()) {
                                midlet.isRunning = true;
                            }
                            screenState = 2;
                        } else if (selectedIndex == 3) {
                            DeviceAds.openAppLink();
                        } else if (selectedIndex == 4) {
                            midlet.isRunning = true;
                            Mymidlet.clearAds();
                        } else if (selectedIndex == 5) {

                            if (DeviceAds.adsEnabled()) {
                                selectedIndex = -1;
                                midlet.isRunning = true;
                            }
                            midlet.stopAds();
                        } else if (selectedIndex == 6) {
                       
                            midlet.isRunning = true;
                            helpScroller.textY = helpScroller.textTop;
                            screenState = 3;

                        } else if (selectedIndex == 7) {
                            soundSettings.saveValue(soundIndex);
                            if (DeviceAds.adsEnabled()) {
                                DeviceAds.showDisplayable(DeviceAds.getExitScreen());
                                selectedIndex = -1;
                                midlet.isRunning = true;
                            } else {
                                midlet.display.setCurrent(DeviceAds.getExitScreen());
                            }

                        }

                    } else if (hasAppLink && !hasRemoveAds) {
                        // menu with app link but no Remove Ads
                        if (selectedIndex == 0) {
                            if (DeviceAds.adsEnabled()) {
                                midlet.isRunning = true;
                                selectedIndex = -1;
                            } else {
                                selectedIndex = 0;
                            }

                            startGame();
                        } else if (selectedIndex == 1) {
                            scoreStore.loadRecords();
                            midlet.isRunning = true;
                            screenState = 5;
                        } else if (selectedIndex == 2) {
                            if (DeviceAds.adsEnabled()) {
                                midlet.isRunning = true;
                            }
                            screenState = 2;
                        } else if (selectedIndex == 3) {
                            DeviceAds.openAppLink();
                        } else if (selectedIndex == 4) {
                            if (DeviceAds.adsEnabled()) {
                                selectedIndex = -1;
                                midlet.isRunning = true;
                            }

                            midlet.stopAds();
                        } else if (selectedIndex == 5) {
                            midlet.isRunning = true;
                            
                            helpScroller.textY = helpScroller.textTop;
                            screenState = 3;

                        } else if (selectedIndex == 6) {
                            soundSettings.saveValue(soundIndex);
                            if (DeviceAds.adsEnabled()) {
                                DeviceAds.showDisplayable(DeviceAds.getExitScreen());
                                selectedIndex = -1;
                                midlet.isRunning = true;
                            } else {
                                midlet.display.setCurrent(DeviceAds.getExitScreen());
                            }
                        }

                    } else if (!hasAppLink && !hasRemoveAds) {
                        // menu without app link or Remove Ads
                        if (selectedIndex == 0) {
                            if (DeviceAds.adsEnabled()) {
                                midlet.isRunning = true;
                                selectedIndex = -1;
                            } else {
                                selectedIndex = 0;
                            }

                            startGame();
                        } else if (selectedIndex == 1) {
                            midlet.isRunning = true;
                            scoreStore.loadRecords();
                            screenState = 5;
                        } else if (selectedIndex == 2) {
                            if (DeviceAds.adsEnabled()) {
                                midlet.isRunning = true;
                            }
                            screenState = 2;
                        } else if (selectedIndex == 3) {

                            if (DeviceAds.adsEnabled()) {
                                selectedIndex = -1;
                                midlet.isRunning = true;
                            }

                            midlet.stopAds();
                        } else if (selectedIndex == 4) {
                            midlet.isRunning = true;
                            
                            helpScroller.textY = helpScroller.textTop;
                            screenState = 3;

                        } else if (selectedIndex == 5) {
                            soundSettings.saveValue(soundIndex);
                            if (DeviceAds.adsEnabled()) {
                                DeviceAds.showDisplayable(DeviceAds.getExitScreen());
                                midlet.isRunning = true;
                                selectedIndex = -1;
                            } else {

                                midlet.display.setCurrent(DeviceAds.getExitScreen());
                            }

                        }
                    }

                } else if (screenState == 2) {
                    // Row 0 toggles sound; turning it off also pauses the music, while turning it
                    // on only changes the state flags.
                    if (subIndex == 0) {
                        if (soundIndex == 1) {
                            soundIndex = 0;
                            soundEnabled = 0;
                            midlet.mainCanvas.sound.state = 0;
                            midlet.mainCanvas.pauseMusic();
                        } else if (soundIndex == 0) {
                            soundIndex = 1;
                            soundEnabled = 1;
                            midlet.mainCanvas.sound.state = 1;
                        }
                    } else if (subIndex == 1) {
                        System.out.println("iiiiiiiiiiiiiiiiiiiiiiii");
                        attachPending = true;
                        if (DeviceAds.adsEnabled()) {

                            midlet.isRunning = true;
                            selectedIndex = -1;
                            subIndex = -1;
                        } else {
                            subIndex = 0;
                        }
                        screenState = 0;
                    }
                } else if (screenState == 7) {
                    // New Game starts level 0.
                    if (pauseIndex == 0) {
                        midlet.gotoGame();
                        midlet.mainCanvas.startLevel(0);
                    } else if (pauseIndex == 1) {
                        midlet.gotoGame();
                        resuming = true;
                        midlet.mainCanvas.startLevel(midlet.mainCanvas.level);
                        resuming = false;
                    } else if (pauseIndex == 2) {
                        screenState = 0;
                        if (DeviceAds.adsEnabled()) {
                            midlet.isRunning = true;
                            selectedIndex = -1;
                            pauseIndex = -1;
                        } else {
                            pauseIndex = 0;
                        }
                    }
                }
                // After the screen action, a focused ad is opened as well, banner first.
                if (DeviceAds.adsEnabled()) {
                    if (DeviceAds.isBannerFocused()) {
                        DeviceAds.openBanner();
                    } else if (DeviceAds.isImageAdFocused()) {
                        DeviceAds.openImageAd();
                    }
                }

                break;



            case -2:
                
                // The help scroll runs on every down press, whatever the screen, so initHelpScreen
                // must have run before any up or down key.
                TextWrapper tw=helpScroller;
                int scrollStep = 10; // number of pixels to scroll per key press
                
                int textHeight =helpScroller.getTextHeight();
                if (tw.isOverflowing()) {
                    // Down pressed
                    if (tw.textY + textHeight >= tw.textBottom ) {
                        tw.textY -= scrollStep; // Scroll text down
                    }

                }
                
                // Clearing isRunning makes the next ads paint remove banner focus.
                midlet.isRunning = false;
                // From Exit, down visits the image ad (index length) and then the banner (length +
                // 1) when each is ready, then wraps to 0. Example with six entries: 5, 6, 7, 0.
                // From -1 the plain increment lands on 0.
                if (screenState == 0) {
                    if (this.selectedIndex == lastMenuIndex) {//when last is selected
                        if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            DeviceAds.setImageAdFocus(true);
                            selectedIndex = menuItems.length;
                        } else if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            selectedIndex = menuItems.length + 1;
                        } else {
                            selectedIndex = 0; // Wrap to the first item
                        }
                    } else if (this.selectedIndex == menuItems.length) {
                        if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            selectedIndex = menuItems.length + 1;
                        } else {
                            selectedIndex = 0; // Wrap to the first item
                        }
                    } else if (this.selectedIndex == menuItems.length + 1) {

                        selectedIndex = 0; // Wrap to the first item
                    } else {
                        this.selectedIndex++; // Move down
                    }

                } else if (screenState == 2) {
                    if (subIndex == 1) {
                        if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            DeviceAds.setImageAdFocus(true);
                            subIndex = 2;
                        } else if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            subIndex = 3;
                        } else {
                            subIndex = 0; // Wrap to the first item
                        }
                    } else if (subIndex == 2) {
                        if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            subIndex = 3;
                        } else {
                            subIndex = 0; // Wrap to the first item
                        }
                    } else if (subIndex == 3) {

                        subIndex = 0; // Wrap to the first item
                    } else {
                        this.subIndex++; // Move down
                    }

                } else if (screenState == 7) {

                    // Pause menu: Menu (2), image ad (3), banner (4), then New Game (0).
                    if (pauseIndex == 2) {
                        if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            DeviceAds.setImageAdFocus(true);
                            pauseIndex = 3;
                        } else if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            pauseIndex = 4;
                        } else {
                            pauseIndex = 0;
                        }
                    } else if (pauseIndex == 3) {
                        if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            pauseIndex = 4;
                        } else {
                            pauseIndex = 0;
                        }
                    } else if (pauseIndex == 4) {
                        pauseIndex = 0;
                    } else {
                        this.pauseIndex++; // Move down
                    }

                } else if (screenState == 5 || screenState == 3) {
                    handleDownPress();
                }

                break;

            case -1:
                
                tw=helpScroller;
                scrollStep = 10; // number of pixels to scroll per key press
                
                textHeight =helpScroller.getTextHeight();
              
                // Moves the text back down 10 px at a time until textY reaches textTop. Scrolling
                // that started at textTop moves in 10 px steps, so this lands exactly back on
                // textTop: textTop 30, two downs give 10, two ups give 30.
                if (tw.isOverflowing()) {
                   
                    // Up pressed
                    if (tw.textY < tw.textTop) {
                      
                        tw.textY += scrollStep; // Scroll text up
                    }
                }
                midlet.isRunning = false;
                // Up runs the down order in reverse: from 0 it goes to the banner, then the image
                // ad, then wraps to Exit. Example with six entries: 0, 7, 6, 5.
                if (screenState == 0) {
                    if (this.selectedIndex == 0) {//when first is selected//back move case
                        if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            selectedIndex = menuItems.length + 1;
                        } else if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            selectedIndex = menuItems.length;
                            DeviceAds.setImageAdFocus(true);
                        } else {
                            selectedIndex = lastMenuIndex; // Wrap to the last item
                            DeviceAds.setBannerFocus(false);
                            DeviceAds.setImageAdFocus(false);
                        }
                    } else if (this.selectedIndex == menuItems.length + 1) {
                        if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            selectedIndex = menuItems.length;
                            DeviceAds.setImageAdFocus(true);
                        } else {
                            selectedIndex = lastMenuIndex; // Wrap to the last item
                        }
                    } else if (this.selectedIndex == menuItems.length) {
                        selectedIndex = lastMenuIndex; // Wrap to the last item
                    } else {
                        this.selectedIndex--; // Move up
                    }
                } else if (screenState == 2) {
                    // From row 0 or an ad, with ads enabled and no further ad ready, the index
                    // stays where it is and isRunning is set; without ads it wraps to Back.
                    if (subIndex == 0) {
                        if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            subIndex = 3;
                        } else if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            subIndex = 2;
                            DeviceAds.setImageAdFocus(true);
                        } else if (DeviceAds.adsEnabled()) {
                            midlet.isRunning = true;
                        } else {
                            subIndex = 1; // Wrap to the last item
                        }
                    } else if (subIndex == 3) {
                        if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            subIndex = 2;
                            DeviceAds.setImageAdFocus(true);
                        } else if (DeviceAds.adsEnabled()) {
                            midlet.isRunning = true;
                        } else {
                            subIndex = 1; // Wrap to the last item
                        }
                    } else if (subIndex == 2) {
                        if (DeviceAds.adsEnabled()) {
                            midlet.isRunning = true;
                        } else {
                            subIndex = 1; // Wrap to the last item
                        }
                    } else {
                        this.subIndex--; // Move up
                    }
                } else if (screenState == 7) {

                    // Pause menu reverse order: New Game (0), banner (4), image ad (3), then Menu
                    // (2).
                    if (pauseIndex == 0) {
                        if (DeviceAds.isBannerReady() && !DeviceAds.isBannerFocused()) {
                            DeviceAds.setBannerFocus(true);
                            pauseIndex = 4;
                        } else if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            pauseIndex = 3;
                            DeviceAds.setImageAdFocus(true);
                        } else {
                            pauseIndex = 2;
                        }
                    } else if (pauseIndex == 4) {
                        if (DeviceAds.isImageAdReady() && !DeviceAds.isImageAdFocused()) {
                            pauseIndex = 3;
                            DeviceAds.setImageAdFocus(true);
                        } else {
                            pauseIndex = 2;
                        }
                    } else if (pauseIndex == 3) {
                        pauseIndex = 2;
                    } else {
                        this.pauseIndex--;
                    }

                } else if (screenState == 5 || screenState == 3) {

                    handleUpPress();
                }
                break;

        }
    }
    /**
     * Counts onTick calls since the last ad refresh.
     */
    private int adCounter = 0;

    /**
     * Alternates focus from banner to image ad and back, but only moves when the target ad is
     * ready; otherwise focus and flags stay unchanged. atBottom starts true, so the first
     * successful press goes to the image ad.
     */
    public static void handleDownPress() {
        System.out.println("-------isbottom------" + atBottom + "---istop---" + atTop);
        if (DeviceAds.adsEnabled()) {
            if (atBottom) {
                if (DeviceAds.isImageAdReady()) {

                    DeviceAds.setImageAdFocus(true);
                    DeviceAds.setBannerFocus(false);
                    atBottom = false;
                    atTop = true;

                }
            } else if (atTop) {
                if (DeviceAds.isBannerReady()) {
                    DeviceAds.setImageAdFocus(false);
                    DeviceAds.setBannerFocus(true);
                    atBottom = true;
                    atTop = false;

                }
            }
        }
    }

    /**
     * Alternates banner and image-ad focus on each call without checking readiness, using its own
     * atLeft and atRight pair, so it does not follow the state handleDownPress keeps.
     */
    public static void handleUpPress() {
        // toggle focus between banner and image ad
        if (DeviceAds.adsEnabled()) {
            if (atLeft) {
                DeviceAds.setBannerFocus(true);
                DeviceAds.setImageAdFocus(false);
                atLeft = false;
                atRight = true;
            } else if (atRight) {
                atLeft = true;
                atRight = false;
                DeviceAds.setBannerFocus(false);
                DeviceAds.setImageAdFocus(true);

            }
        }
    }

    /**
     * Refreshes the ads once the counter reaches the DeviceAds refresh interval, then always
     * repaints. Example: an interval of 30 refreshes on the 30th call and restarts the count; an
     * interval of 0 or less refreshes on every call.
     */
    public final void onTick() {
        adCounter++;
        System.out.println("in updated ads---in nhh------------------" + adCounter);

        if (adCounter >= DeviceAds.getRefreshInterval()) {
            System.out.println("in updated ads---------------------" + adCounter);
            adCounter = 0;
            DeviceAds.refreshAds();

        }
        repaint();
    }
}

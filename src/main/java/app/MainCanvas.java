/*
 * Full-screen MIDP canvas that acts as the menu controller. It draws one of three screens chosen
 * by screenState (1 main menu, 2 level selector, 3 options) and routes key and pointer events to
 * the matching menu object. A press marks an item, a drag clears it, and the release reads the
 * marked item and acts on it: it changes screenState, hands off to another Displayable, or toggles
 * sound and vibration. When MainLauncher is enabled, paint sizes its top and bottom areas from
 * menuTop and screenBottom, and the pointer handlers record which area was touched. A Timer
 * started in showNotify calls tick through TickTask; main and options menu items are added only in
 * buildMenus, which the constructor does not call.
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
import javax.microedition.lcdui.Graphics;

import unnamed.MainLauncher;

public final class MainCanvas extends Canvas implements CommandListener {

    /**
     * Used for the display, click sounds via router, the controller reached in commandAction, and
     * the other screens.
     */
    private StartMidlet midlet;
    private ItemMenu mainMenu;
    private ItemMenu optionsMenu;
    /**
     * Public so commandAction can relabel it through midlet.controller after a progress reset.
     */
    public PagedMenu levelSelector;
    private int screenWidth;
    private int screenHeight;
    private Alert resetAlert;
    private Command yesCommand;
    private Command noCommand;

    public HelpCanvas helpScreen;
    private GameCanvas2 scoreScreen;

    /**
     * Read by paint and every input handler; values 1 to 3 pick a screen, and any other value
     * draws only the MainLauncher areas.
     */
    private int screenState = 0;

    /**
     * Checked only when a main-menu release matches no other item; buildMenus adds the freeApp
     * item either way.
     */
    private boolean freeAppAllowed = true; // Set this to false if you dont want
                                           // Free Apps in Menu

    protected boolean soundOn = true;
    /**
     * Toggled in handleAction; each overlay shows the image of the opposite state, so with sound
     * on the button carries sfxOffImage.
     */
    protected boolean vibrationOn = true;

    /**
     * Top edge of the MainLauncher top area; paint sets it per screen and pointerPressed uses it
     * for hit testing.
     */
    private int menuTop = 10;
    /**
     * Bottom edge for the MainLauncher bottom area, kept at the canvas height.
     */
    private int screenBottom;

    /**
     * Passed to changePage on previous/next, and set back to 1 by the Yes reset command.
     */
    public int reachedLevel = 1;

    /**
     * Null while stopped, which lets startTimer and stopTimer avoid creating a second timer or
     * cancelling twice.
     */
    private Timer timer;
    /**
     * Ticks since the last MainLauncher.update; only advances while MainLauncher is enabled.
     */
    private int tickCount = 0;

    /**
     * Static flag set by showNotify and hideNotify and passed to MainLauncher.update on each
     * refresh.
     */
    public static boolean paused = false;

    public MainCanvas(StartMidlet midlet) {
        // Set before reading the size so the cached width and height cover the full screen rather
        // than the area left by a title or soft keys.
        setFullScreenMode(true);
        this.midlet = midlet;

        // Cached for paint and buildMenus; the landscape check in paint reads getWidth() live
        // instead.
        screenWidth = getWidth();
        screenHeight = getHeight();

        mainMenu = new ItemMenu();
        optionsMenu = new ItemMenu();
        levelSelector = new PagedMenu();

        // create the help Screen
        helpScreen = new HelpCanvas(this, midlet);

        // create the Score Screen
        scoreScreen = new GameCanvas2(midlet, this);

        // HERE is where you can control the look and position of your stages
        // in the stage selection screen.

        levelSelector.addItem("back", "", 1, Assets.backPressedImage, Assets.backImage, Assets.backImage.getWidth() / 2, 60);
        // Back and help share y 60 and sit half an image width in from the left and right edges.
        levelSelector.addItem("help", "", 2, Assets.helpSelectedImage, Assets.helpUnselectedImage, getWidth() - Assets.backImage.getWidth() / 2, 60);
  
        // Stage columns are centred on half the width; with width 240 and a 40 px stage image the
        // x values are 240/2-20-10-40-20 = 30, 90, 150 and 210, giving 60 px spacing across the
        // first row at y 160.
        levelSelector.addItem("1", "1", 3, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 - 20 - 10 - Assets.unlockedStageImage.getWidth() - Assets.unlockedStageImage.getWidth() / 2, 160);
        levelSelector.addItem("2", "2", 4, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 - Assets.unlockedStageImage.getWidth() / 2 - 10, 160);
        levelSelector.addItem("3", "3", 5, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 + Assets.unlockedStageImage.getWidth() / 2 + 10, 160);
        levelSelector.addItem("4", "4", 6, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 + 20 + 10 + Assets.unlockedStageImage.getWidth() + Assets.unlockedStageImage.getWidth() / 2, 160);
        
        // Second row reuses the four column formulas, 20 px plus one nextImage height below the
        // first.
        levelSelector.addItem("5", "5", 7, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 - 20 - 10 - Assets.unlockedStageImage.getWidth() - Assets.unlockedStageImage.getWidth() / 2, 180 + Assets.nextImage.getHeight());
        levelSelector.addItem("6", "6", 8, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 - Assets.unlockedStageImage.getWidth() / 2 - 10, 180 + Assets.nextImage.getHeight());
        levelSelector.addItem("7", "7", 9, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 + Assets.unlockedStageImage.getWidth() / 2 + 10, 180 + Assets.nextImage.getHeight());
        levelSelector.addItem("8", "8", 10, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 + 20 + 10 + Assets.unlockedStageImage.getWidth() + Assets.unlockedStageImage.getWidth() / 2, 180 + Assets.nextImage.getHeight());
        
        // Third row holds only levels 9 and 10, in the two inner columns.
        levelSelector.addItem("9", "9", 11, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 - Assets.unlockedStageImage.getWidth() / 2 - 10, 200 + 2 * Assets.nextImage.getHeight());
        levelSelector.addItem("10", "10", 12, Assets.unlockedStageSelectedImage, Assets.unlockedStageImage, getWidth() / 2 + Assets.unlockedStageImage.getWidth() / 2 + 10, 200 + 2 * Assets.nextImage.getHeight());
        // Page arrows sit 40 px in from each edge, one row height below the third row.
        levelSelector.addItem("previous", "", 13, Assets.previousSelectedImage, Assets.previousImage, 40, 200 + 3 * Assets.nextImage.getHeight());
        levelSelector.addItem("next", "", 14, Assets.nextSelectedImage, Assets.nextImage, getWidth() - 40, 200 + 3 * Assets.nextImage.getHeight());
        // Called once all items are added.
        levelSelector.prepare();

        // AFTER THIS POINT DO NOT CHANGE ANYTHING UNLESS YOU UNDERSTAND WHAT IS
        // GOING ON

        screenState = 1;
        // Defaults for the hit test in pointerPressed until paint sets them per screen.
        menuTop = 10;
        screenBottom = getHeight();
    }

    /** Render the correct screen **/
    protected final void paint(Graphics g) {
        // CHECK IF THE GAME IS STARTED IN LANDSCAPE VIEW
        // BLOCK THE LANDSCAPE VIEW FROM HERE
        if (getWidth() != 240) {
            // Any width other than 240 is treated as landscape: the screen is cleared black and a
            // message drawn, and the return skips menus and MainLauncher areas.
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());

            g.setColor(255, 255, 255);
            // Write Please select portrait view only
            Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(f);
            // Each line's x is the centre minus half its stringWidth, centring it; the four lines
            // sit 40 and 20 px above and below the middle.
            g.drawString("Landscape view ", getWidth() / 2 - f.stringWidth("Landscape view ") / 2, getHeight() / 2 - 40, Graphics.TOP | Graphics.LEFT);
            g.drawString(" is not supported.", getWidth() / 2 - f.stringWidth(" is not supported.") / 2, getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("Please switch back", getWidth() / 2 - f.stringWidth("Please switch back") / 2, getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("to Portrait view.", getWidth() / 2 - f.stringWidth("to Portrait view.") / 2, getHeight() / 2 + 40, Graphics.TOP | Graphics.LEFT);
            return;
        }

        // BLOCK UPTO HERE

        if (screenState == 1) {
            // Splash is optional; when present it is centred behind the main menu.
            if (Assets.splashImage != null) {
                g.drawImage(Assets.splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            // Main menu lets the top area start at the very top; the other screens use 2.
            menuTop = 0;
            mainMenu.draw(g);
            screenBottom = getHeight();
        } else if (screenState == 2) {
            if (Assets.menuBackgroundImage != null) {
                g.drawImage(Assets.menuBackgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            // Anchored by its bottom edge at y 130, above the level grid starting at 160.
            g.drawImage(Assets.setImage, screenWidth / 2, 130, Graphics.BOTTOM | Graphics.HCENTER);
            levelSelector.paint(g);
            menuTop = 2;
            screenBottom = getHeight();
        } else if (screenState == 3) {
            if (Assets.menuBackgroundImage != null) {
                g.drawImage(Assets.menuBackgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            g.drawImage(Assets.menuTemplateImage, screenWidth / 2, 130, Graphics.BOTTOM | Graphics.HCENTER);
            optionsMenu.draw(g);
            menuTop = 2;
            screenBottom = getHeight();
        }

        // Area bounds are set first so clampSliders and the draws use this screen's limits.
        if (MainLauncher.isEnabled()) {
            MainLauncher.setArea(getWidth(), getHeight(), menuTop, screenBottom);
            clampSliders();

            if (MainLauncher.isTopVisible()) {
                MainLauncher.drawTop(g);
            }

            if (MainLauncher.isBottomVisible()) {
                MainLauncher.drawBottom(g);
            }
        }
    }

    /**
     * Commands are told apart by label only, so any command labelled Yes or No from any screen
     * takes these branches.
     */
    public final void commandAction(Command c, Displayable d) {

        if (c.getLabel().equals("Yes")) {
            // Progress is reset on midlet.controller, and the selector relabelled from it before
            // the display returns to that controller.
            midlet.controller.reachedLevel = 1;
            midlet.controller.levelSelector.updateLabels(midlet.controller.reachedLevel);
            midlet.display.setCurrent(midlet.controller);
        } else if (c.getLabel().equals("No")) {
            midlet.display.setCurrent(midlet.controller);
        } else
            System.out.println("Not  matched with case");
    }

    /**
     * The options screen gets no key handling; every key still triggers a repaint.
     */
    public final void keyPressed(int keyCode) {
        if (screenState == 1) {
            mainMenu.handleKey(keyCode);
        } else if (screenState == 2) {
            levelSelector.moveSelection(keyCode);
        }
        repaint();
    }

    /**
     * The menu only records the touch here; the action fires in pointerReleased.
     */
    public final void pointerPressed(int x, int y) {
        if (screenState == 1) {
            mainMenu.setTouch(x, y);
        } else if (screenState == 2) {
            levelSelector.setPointer(x, y);
        } else if (screenState == 3) {
            optionsMenu.setTouch(x, y);
        }

        if (MainLauncher.isEnabled()) {
            // Top area hit is a band of its width centred horizontally, from menuTop to 5 px below
            // its height; with width 240 and top width 200, x must lie in 21 to 219. Top is tested
            // first, so an overlap goes to it, and a miss leaves both flags unchanged.
            if (x > getWidth() / 2 - MainLauncher.getTopWidth() / 2 && x < getWidth() / 2 + MainLauncher.getTopWidth() / 2 && y > menuTop && y < menuTop + MainLauncher.getTopHeight() + 5) {
                MainLauncher.setTopTouched(true);
                MainLauncher.setBottomTouched(false);
            } else if (x > getWidth() / 2 - MainLauncher.getBottomWidth() / 2 && x < getWidth() / 2 + MainLauncher.getBottomWidth() / 2 && y > screenBottom - MainLauncher.getBottomHeight() - 5 && y < screenBottom) {
                MainLauncher.setTopTouched(false);
                MainLauncher.setBottomTouched(true);
            }
        }

        repaint();
    }

    /**
     * Clearing the mark makes the following release find "N/A", so dragging cancels a selection;
     * the options menu is not cleared here.
     */
    public final void pointerDragged(int x, int y) {
        if (screenState == 1) {
            mainMenu.clearTouch();
        } else if (screenState == 2) {
            levelSelector.clearSelection();
        }
        repaint();
    }

    public final void pointerReleased(int x, int y) {
        if (screenState == 1) {
            // "N/A" means no item is under the pointer; names are lowercased so the item "freeApp"
            // matches "freeapp".
            final String selected = mainMenu.getHoveredName();
            if (!selected.equals("N/A")) {
                String name = selected.toLowerCase();
                System.out.println("Selected >> " + name);

                if (name.equals("play")) {
                    // transition to playscreen
                    midlet.router.playClick();
                    // Play leaves this canvas for the mode selection screen.
                    showScreen(midlet.modeSelectScreen);
                } else if (name.equals("score")) {
                    // transition to scorescreen
                    midlet.router.playClick();
                    // State 1 selects the high-score view; ready is cleared before the screen is
                    // shown.
                    scoreScreen.state = 1; // select highScore state
                    GameCanvas2.ready = false;
                    showScreen(scoreScreen);
                } else if (name.equals("option")) {
                    // transition to options and controls
                    midlet.router.playClick();
                    // Options stays on this canvas; only the painted screen changes.
                    screenState = 3;

                } else if (name.equals("help")) {
                    midlet.router.playClick();
                    helpScreen.resetScroll();
                    showScreen(helpScreen);
                } else if (name.equals("exit")) {
                    midlet.router.playClick();
                    // Exit goes through the midlet's own showScreen with the screen MainLauncher
                    // supplies.
                    midlet.showScreen(MainLauncher.getExitScreen());
                } else if (freeAppAllowed) {
                    if (name.equals("freeapp")) {
                        MainLauncher.openFreeApps();
                    }
                }

            }
            // Cleared after every release so the next press starts with no hover left over.
            mainMenu.clearTouch();

        } else if (screenState == 2) {
            // Keys other than the four navigation ones are treated as stage buttons whose label
            // holds the level number.
            final String selected = levelSelector.getSelectedKey();
            if (!selected.equals("N/A")) {
                String key = selected.trim().toLowerCase();

                if (key.equals("previous")) {
                    midlet.router.playClick();
                    levelSelector.changePage("prev", reachedLevel);
                } else if (key.equals("next")) {
                    midlet.router.playClick();
                    levelSelector.changePage("next", reachedLevel);
                } else if (key.equals("help")) {
                    midlet.router.playClick();
                    helpScreen.resetScroll();
                    showScreen(helpScreen);
                } else if (key.equals("back")) {
                    midlet.router.playClick();
                    screenState = 1;
                } else {
                    try {
                        // A label that is not a number is caught below and only printed, so the
                        // release is otherwise ignored.
                        final int level = Integer.parseInt(levelSelector.getSelectedLabel().trim());
                        System.out.println("LEVEL: " + level);
    
                        if(level == 4) {
                           showScore(100);
                        }
                    } catch(NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
            // Reset after each release, whatever was chosen.
            levelSelector.reset();
        } else if (screenState == 3) {
            final String selected = optionsMenu.getHoveredName();
            if (!selected.equals("N/A")) {
                // Options actions share handleAction with handleCommand.
                handleAction(selected.trim());
            }
            optionsMenu.clearTouch();
        }

        // Runs after the menu handling so a touched MainLauncher area opens on release, as
        // pointerPressed only marked it.
        settleTouch();

        repaint();
    }

    /**
     * Top takes precedence over bottom, and an area opens only if visible; both flags are cleared
     * afterwards so one tap opens at most once.
     */
    public static void settleTouch() {
        if (MainLauncher.isEnabled()) {
            if (MainLauncher.isTopTouched()) {
                if (MainLauncher.isTopVisible()) {
                    MainLauncher.openTop();
                }
            } else if (MainLauncher.isBottomTouched()) {
                if (MainLauncher.isBottomVisible()) {
                    MainLauncher.openBottom();
                }
            }

            MainLauncher.setTopTouched(false);
            MainLauncher.setBottomTouched(false);
        }
    }

    /**
     * Caps both area heights at 40 and raises widths to at least 200; a 250x60 top becomes 250x40
     * and a 150x30 bottom becomes 200x30.
     */
    public static void clampSliders() {
        if (MainLauncher.isEnabled()) {
            if (MainLauncher.getTopHeight() > 40) {
                MainLauncher.setTopSize(MainLauncher.getTopWidth(), 40);
            }

            if (MainLauncher.getTopWidth() < 200) {
                MainLauncher.setTopSize(200, MainLauncher.getTopHeight());
            }

            if (MainLauncher.getBottomHeight() > 40) {
                MainLauncher.setBottomSize(MainLauncher.getBottomWidth(), 40);
            }

            if (MainLauncher.getBottomWidth() < 200) {
                MainLauncher.setBottomSize(200, MainLauncher.getBottomHeight());
            }
        }
    }

    /**
     * Clears both menus first, so calling it again replaces items instead of duplicating them.
     */
    public final void buildMenus() {
        // Build Main Menu
        int pos = getHeight() / 2 + 20;
        mainMenu.clear();

        // Item arguments are name, id, two state images, an optional overlay image, then x and y.
        mainMenu.addItem("freeApp", 1, Assets.freeAppsSelectedImage, Assets.freeAppsImage, null, 25, 60);

        // pos is 20 px below the middle; with height 320 play sits at y 180 and the three round
        // buttons at 300, 80 px apart.
        mainMenu.addItem("play", 2, Assets.playButtonImage, Assets.playButtonPressedImage, null, screenWidth / 2, pos);

        mainMenu.addItem("score", 3, Assets.smallBallImage, Assets.smallBallSelectedImage, Assets.trophyImage, screenWidth / 2 - 80, pos + 120);
        mainMenu.addItem("option", 4, Assets.smallBallImage, Assets.smallBallSelectedImage, Assets.settingsImage, screenWidth / 2, pos + 120);
        mainMenu.addItem("exit", 5, Assets.smallBallImage, Assets.smallBallSelectedImage, Assets.quitImage, screenWidth / 2 + 80, pos + 120);

        mainMenu.build();

        // Build Options Menu
        optionsMenu.clear();

        // Back and help use the same positions as on the level selector.
        optionsMenu.addItem("back", 1, Assets.backPressedImage, Assets.backImage, null, Assets.backImage.getWidth() / 2, 60);
        optionsMenu.addItem("help", 2, Assets.helpSelectedImage, Assets.helpUnselectedImage, null, getWidth() - Assets.backImage.getWidth() / 2, 60);

        // Option buttons stack 36 px apart starting at y 162.
        optionsMenu.addItem("sound", 3, Assets.buttonTemplateSelectedImage, Assets.buttonTemplateImage, Assets.sfxOffImage, screenWidth / 2, 162);
        optionsMenu.addItem("vib", 4, Assets.buttonTemplateSelectedImage, Assets.buttonTemplateImage, Assets.vibrationOffImage, screenWidth / 2, 162 + 36);
        optionsMenu.addItem("about", 5, Assets.buttonTemplateSelectedImage, Assets.buttonTemplateImage, Assets.aboutImage, screenWidth / 2, 162 + 72);

        optionsMenu.addItem("reset", 6, Assets.buttonTemplateSelectedImage, Assets.buttonTemplateImage, Assets.resetImage, screenWidth / 2, 162 + 108);

        if (MainLauncher.isEnabled() && MainLauncher.canRemoveAds()) {
            // Remove-ads appears only when MainLauncher is enabled and reports that ads can be
            // removed.
            optionsMenu.addItem("removeadv", 7, Assets.buttonTemplateSelectedImage, Assets.buttonTemplateImage, Assets.removeAdsImage, screenWidth / 2, 162 + 144);
        }

        optionsMenu.build();

        // Overlays are set after build to match the current flags, each showing the image of the
        // other state.
        if (!soundOn) {
            optionsMenu.setOverlay("sound", Assets.sfxOnImage);
        } else {
            optionsMenu.setOverlay("sound", Assets.sfxOffImage);
        }

        if (!vibrationOn) {
            optionsMenu.setOverlay("vib", Assets.vibrationOnImage);
        } else {
            optionsMenu.setOverlay("vib", Assets.vibrationOffImage);
        }

    }

    /**
     * Screens go through MainLauncher.show when it is enabled, otherwise straight to the display.
     */
    public final void showScreen(Displayable scr) {
        if (MainLauncher.isEnabled()) {
            MainLauncher.show(scr);
        } else {
            midlet.display.setCurrent(scr);
        }
    }

    /**
     * Public entry point to the private option handling.
     */
    public final void handleCommand(String action) {
        handleAction(action);
    }

    /**
     * Every matched branch plays a click before acting.
     */
    private void handleAction(final String action) {
        final String act = action.toLowerCase();

        if (act.equals("help")) {
            midlet.router.playClick();
            helpScreen.resetScroll();
            showScreen(helpScreen);
        } else if (act.equals("back")) {
            midlet.router.playClick();
            screenState = 1;
        } else if (act.equals("sound")) {
            midlet.router.playClick();
            if (soundOn) {
                soundOn = false;
                optionsMenu.setOverlay("sound", Assets.sfxOnImage);
            } else {
                soundOn = true;
                optionsMenu.setOverlay("sound", Assets.sfxOffImage);
            }

        } else if (act.equals("vib")) {
            midlet.router.playClick();
            if (vibrationOn) {
                vibrationOn = false;
                optionsMenu.setOverlay("vib", Assets.vibrationOnImage);
            } else {
                vibrationOn = true;
                optionsMenu.setOverlay("vib", Assets.vibrationOffImage);
            }
        } else if (act.equals("about")) {
            midlet.router.playClick();
            midlet.startGame();
        } else if (act.equals("reset")) {
            // A fresh alert is built on each reset request; FOREVER keeps it up until Yes or No is
            // chosen, and the listener sends the choice to commandAction.
            midlet.router.playClick();
            yesCommand = new Command("Yes", Command.OK, 1);
            noCommand = new Command("No", Command.BACK, 2);

            resetAlert = new Alert("Information", "Do You want to reset?", null, AlertType.CONFIRMATION);

            resetAlert.setTimeout(Alert.FOREVER);
            resetAlert.addCommand(yesCommand);
            System.out.println("22222222222222222222222");
            resetAlert.addCommand(noCommand);
            System.out.println("?????????????????????????????????????????????????");
            resetAlert.setCommandListener(this);
            midlet.display.setCurrent(resetAlert);

            System.out.println("reset called");

        }

        // Checked separately after the chain; no earlier name equals "removeadv", so at most one
        // branch runs.
        if (act.equals("removeadv")) {
            midlet.router.playClick();
            MainLauncher.removeAds();
        }

    }

    /**
     * State 0 selects the score view, unlike the high-score state 1 used from the main menu.
     */
    protected final void showScore(int score) {
        scoreScreen.score = score;
        scoreScreen.state = 0;
        showScreen(scoreScreen);
    }

    /**
     * Runs on the Timer thread. With getRefreshTicks 5 and the one-second period, MainLauncher
     * updates every 5 seconds; the repaint happens on every tick.
     */
    protected final void tick() {

        if (MainLauncher.isEnabled()) {
            tickCount++;

            if (tickCount >= MainLauncher.getRefreshTicks()) {
                MainLauncher.update(paused);
                tickCount = 0;
            }
        }

        repaint();
    }

    /**
     * Only switches back to the main menu screen; the argument is not used.
     */
    public final void returnToMain(final int m) {
        screenState = 1;
    }

    /**
     * No-op while a timer exists; the first tick comes after 100 ms, then one every 1000 ms.
     */
    protected final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TickTask(this), 100, 1000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is nulled and startTimer builds a
     * new one.
     */
    protected final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called when the canvas becomes visible; clears the pause flag and restarts ticking.
     */
    protected final void showNotify() {
        paused = false;
        startTimer();
    }

    /**
     * Ticking continues while hidden only if MainLauncher runs in the background.
     */
    protected final void hideNotify() {
        paused = true;
        if (!MainLauncher.runsInBackground()) {
            stopTimer();
        }
    }
}

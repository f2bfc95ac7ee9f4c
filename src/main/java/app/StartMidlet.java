/*
 * Builds every shared object in the MIDlet constructor in a fixed order, exposes the display,
 * screens and sound player as public fields for the canvases, and shows the splash screen first.
 * Assets is constructed before MainCanvas and the screens, so its static images exist before
 * anything uses them. Options loaded through OptionStore seed the game state and are written back
 * in destroyApp.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;
import unnamed.MainLauncher;

public class StartMidlet extends MIDlet {

    public MainCanvas controller;
    public SplashCanvas splashScreen;
    public GameScreen gameScreen;
    public MenuCanvas modeSelectScreen;
    public LevelSelectCanvas levelSelectScreen;
    public Display display = Display.getDisplay(this);
    public SoundPlayer router;
    private OptionStore settings;
    private AdManager adManager;
    private MainLauncher launcher;

    public StartMidlet() {

        router = new SoundPlayer(this);
        splashScreen = new SplashCanvas(this);
        settings = new OptionStore();
        new Assets();
        controller = new MainCanvas(this);
        controller.reachedLevel = settings.reachedLevel;
        // A stored value of 1 means on; any other value, including 0, turns the feature off.
        if (settings.sound == 1) {
            controller.soundOn = true;
        } else {
            controller.soundOn = false;
        }
        if (settings.vibration == 1) {
            controller.vibrationOn = true;
        } else {
            controller.vibrationOn = false;
        }
        // buildMenus runs only after the sound and vibration flags are set.
        controller.buildMenus();
        launcher = new MainLauncher(this, controller);
        launcher.configure(240, 320, 2, 400);
        adManager = new AdManager(this, "AD_APP_ID", "AD_ZONE_ID", splashScreen);

        gameScreen = new GameScreen(this);
        modeSelectScreen = new MenuCanvas(this);
        levelSelectScreen = new LevelSelectCanvas(this);

        display.setCurrent(splashScreen);
    }

    /**
     * The platform calls startApp on first launch and again after each resume from pause, so the
     * ad is shown each time.
     */
    protected void startApp() {

        adManager.show();
    }

    /**
     * Flags are saved as 1 or 0, matching how the constructor reads them back, and saving happens
     * before notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
        int soundStateToSave, vibrationStateToSave;

        if (controller.soundOn) {
            soundStateToSave = 1;
        } else {
            soundStateToSave = 0;
        }
        if (controller.vibrationOn) {
            vibrationStateToSave = 1;
        } else {
            vibrationStateToSave = 0;
        }
        if (settings != null) {
            settings.saveOptions(controller.reachedLevel, soundStateToSave, vibrationStateToSave);
        }
        try {
            notifyDestroyed();
        } catch (Exception ex) {

            ex.printStackTrace();
        }


    }

    protected void pauseApp() {

    }

    public final void startGame() {
        launcher.start();

    }

    public final void showScreen(Displayable screen) {
        display.setCurrent(screen);
    }
}

/*
 * MIDlet that owns the display and the three canvases and switches between them. startApp starts
 * the splash timer and shows the splash. gotoGameCanvas shows the game canvas with screenState 0,
 * and gotoGame resets play state before handing over to PlayCanvas. startBackgroundTasks starts
 * two loop threads over the play canvas, and the ad methods forward to DeviceAds.
 */
package app;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DeviceAds;

public class Mymidlet extends MIDlet {
    LoadingCanvas splashCanvas;
    PlayCanvas mainCanvas;
    public GameCanvas gameCanvas;
    UiLayout layout;
    GameImages images;
    
    public Display display;
    private GameLoopThread gameThread;
    private GameLoopThread2 backgroundTask;
    
    private DeviceAds adsManager;
    public boolean isRunning = true;
    
    public Mymidlet() {
        try {
            this.display = Display.getDisplay(this);
            this.splashCanvas = new LoadingCanvas(this);
            this.gameCanvas = new GameCanvas(this);
            this.mainCanvas = new PlayCanvas(this);
            new Random();
        } catch (Exception e) {
            this.splashCanvas.errorMessage = "Mymidletx" + e;
            System.out.println("");
        }
    }

    public final void startAds() {
        adsManager = new DeviceAds(this, this.gameCanvas);
        DeviceAds.init(240, 320, 3, 300);
        DeviceAds.fetchAd();
    }

    public final void stopAds() {
        DeviceAds.stopAds();
    }

    public static void clearAds() {
        DeviceAds.clear();
    }

    /**
     * gameStarted is cleared first; AdTimerTask reads it to decide whether to repaint the game
     * canvas.
     */
    final void gotoGameCanvas() {
        GameCanvas.gameStarted = false;
        this.gameCanvas.screenState = 0;
        display.setCurrent(this.gameCanvas);
    }

    static void doNothing() {
    }

    @Override
    public void pauseApp() {
        // Setting hidden stops GameLoopThread from calling advance, and hideTime records the
        // moment of the pause.
        this.mainCanvas.hidden = true;
        this.mainCanvas.counter = 0;
        this.mainCanvas.timeAdjustPending = true;
        this.mainCanvas.hideTime = System.currentTimeMillis();
    }

    @Override
    public void startApp() {
        this.splashCanvas.startTimer();
        display.setCurrent(this.splashCanvas);
    }

    final void gotoGame() {
        System.out.println("inside goto game--------");
        resetGameState();
        mainCanvas.gotoGame();
    }

    /**
     * Each call builds and starts new thread objects; startOnce only guards a single object
     * against a second start.
     */
    final void startBackgroundTasks() {
        this.gameThread = new GameLoopThread(this.mainCanvas);
        this.gameThread.startOnce();
        this.backgroundTask = new GameLoopThread2(this.mainCanvas);
        backgroundTask.startOnce();
    }

    @Override
    public void destroyApp(boolean unconditional) {
        try {
            GameLoopThread.noOp();
            GameLoopThread2.noOp();
                
            gameThread = null;
            backgroundTask = null;
            
            System.out.println("call midpStop>>+this.myCanvas>>" + mainCanvas);
            // The level is copied into the static savedLevel before saveLevel runs.
            // notifyDestroyed has its own catch, so mainCanvas is still cleared if it throws.
            PlayCanvas.savedLevel = mainCanvas.level;
            System.out.println("mainCanvas.highestLvl = " + PlayCanvas.savedLevel);
            mainCanvas.saveLevel();
           
            try {
                notifyDestroyed();
            } catch (Exception exception) {
                System.out.println("MIDletStateChangeException = " + exception);
            }
            mainCanvas = null;
            System.gc();

        } catch (Exception exception) {
            System.out.println("EXCEPTION IN MMIDLET >>>>>>>>>>>>>>>>" + exception);
        }
    }

    /**
     * score is always zeroed. On game over the method returns before the special check. Otherwise,
     * if specialActive is still set, as loadLevel leaves it, resetBlockTimers runs once and the
     * flag is cleared.
     */
    final void resetGameState() {
        System.out.println("inside goto game-----55555555---");
        mainCanvas.levelEnded = false;
        mainCanvas.paused = false;
        mainCanvas.score = 0;
        if (mainCanvas.gameOver) {
            mainCanvas.levelEnded = false;
            mainCanvas.paused = false;
            return;
        }
        if (mainCanvas.specialActive) {
            mainCanvas.resetBlockTimers();
            mainCanvas.specialActive = false;
        }
    }
}

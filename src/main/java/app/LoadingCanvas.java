package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Mymidlet's loading splash. RepaintTask raises phase once a second; from phase 2 paint builds
 * the game once and hands on to the menu.
 */
public final class LoadingCanvas extends Canvas {
    /**
     * Menu background and the levels' fallback.
     */
    static Image levelBackground;
    String errorMessage = "";
    int counter;
    int phase;
    private Mymidlet midlet;
    private Timer timer;

    public LoadingCanvas(Mymidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        try {
            levelBackground = Image.createImage("/background.png");
        } catch (Exception e) {
            System.out.println("Exception in loading background = " + e);
        }
    }

    final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 1000, 1000);
        }
    }

    final void repaintCanvas() {
        repaint();
        serviceRepaints();
    }

    /**
     * counter runs to 7 while GameImages loads. Shown again after a pause, midlet.images already
     * exists, so it only hands on.
     */
    public final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);
        g.setColor(0);
        g.drawString("Loading " + counter * 100 / 7 + '%', w / 2, h / 2, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString(errorMessage, w / 2, h / 2, Graphics.TOP | Graphics.HCENTER);
        if (phase < 2) {
            return;
        }
        if (midlet.images == null) {
            PlayCanvas.screenWidth = w;
            PlayCanvas.screenHeight = h;
            midlet.layout = new UiLayout(midlet, w, h);
            midlet.images = new GameImages(w, h, midlet);
            GameCanvas.buildMenu();
            midlet.gameCanvas.initHelpScreen(w, h);
            midlet.startAds();
            midlet.startBackgroundTasks();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        midlet.gotoGameCanvas();
    }
}

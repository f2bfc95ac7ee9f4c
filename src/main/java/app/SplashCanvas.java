/*
 * Counts paints to decide what to show. Each paint draws the shared logo image for the first four
 * frames, and from the fifth paint on it calls the launcher instead. A one-second timer drives the
 * paints, and it exists only while the canvas is shown.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MainLauncher;

/**
 * Splash screen that shows the logo for a few frames, then hands over to the launcher.
 */
public final class SplashCanvas extends Canvas {
    private Timer timer;

    private int frameCount = 0;

    public SplashCanvas(StartMidlet midlet) {
        setFullScreenMode(true);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,Font.SIZE_MEDIUM);


        try{
            Image.createImage("/logo.png");
        }catch(Exception ex){

        }
    }

    public final void paint(Graphics g){
        // Counting timer paints alone, the first comes 100 ms after showNotify and one more
        // follows each second, so the fifth paint, the one that launches, arrives about 4.1 s in.
        frameCount++;
        System.out.println(frameCount);
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        if(frameCount < 5){
            g.drawImage(Assets.logoImage,getWidth()/2,getHeight()/2,Graphics.HCENTER | Graphics.VCENTER);
        }else{
            // launch is called on every paint from the fifth on, for as long as this canvas keeps
            // being painted.
            MainLauncher.launch();
        }
    }

    protected final void showNotify() {
        // This guard stops a second timer from starting if the canvas is shown again while one is
        // still running.
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new SplashRepaintTask(this), 100, 1000);
        }
    }

    protected final void hideNotify() {
        if(timer != null) {
            // A cancelled java.util.Timer cannot be rescheduled, so the field is cleared and
            // showNotify builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    public final void refresh(){
        repaint();
        // serviceRepaints makes the pending paint finish before refresh returns.
        serviceRepaints();
    }
}

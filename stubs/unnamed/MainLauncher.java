/*
 * Stands in for the absent ad SDK: answers as a device with no ads, and only hands the app back
 * its own screens.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import app.MainCanvas;
import app.Mymidlet;
import app.StartMidlet;

/**
 * Keeps the StartMidlet and MainCanvas from its constructor in static fields that every instance
 * shares, so launch, show and the other screen calls need an instance to exist first, and each new
 * instance replaces both. start, like DeviceAds.stopAds, ends in showAbout, which sets an info
 * Alert built from the MIDlet-Name and MIDlet-Version properties as current with the present
 * screen as the next one, so dismissing the alert returns there. In ExitScreen any command except
 * Back destroys its owner. Every other query answers false or zero, apart from a refresh tick
 * count of 5, and every setter, draw and open call does nothing.
 */
public class MainLauncher {
    private static StartMidlet midlet;
    private static MainCanvas canvas;

    public MainLauncher(StartMidlet midlet, MainCanvas canvas) {
        MainLauncher.midlet = midlet;
        MainLauncher.canvas = canvas;
    }

    public void start() {
        showAbout(midlet);
    }

    /** Shows the About alert naming the MIDlet, then returns to the current screen. */
    static void showAbout(MIDlet owner) {
        Display d = Display.getDisplay(owner);
        d.setCurrent(new Alert("About", owner.getAppProperty("MIDlet-Name") + " " + owner.getAppProperty("MIDlet-Version"), null, AlertType.INFO), d.getCurrent());
    }

    public static void launch() { midlet.display.setCurrent(canvas); }
    public static Displayable getExitScreen() { return new ExitScreen(midlet); }
    public static void show(Displayable d) { midlet.display.setCurrent(d); }
    public static void showFullScreen(Displayable d) { midlet.display.setCurrent(d); }
    public static void showInterstitial(Displayable d) { midlet.display.setCurrent(d); }

    public static boolean canMoveLeft() { return false; }
    public static boolean canMoveRight() { return false; }
    public static boolean canRemoveAds() { return false; }
    public static boolean hasBottom() { return false; }
    public static boolean hasHeaderButton() { return false; }
    public static boolean hasTop() { return false; }
    public static boolean isActive() { return false; }
    public static boolean isBannerEnabled() { return false; }
    public static boolean isBottomBannerPressed() { return false; }
    public static boolean isBottomSelected() { return false; }
    public static boolean isBottomTouched() { return false; }
    public static boolean isBottomVisible() { return false; }
    public static boolean isButtonNavigationEnabled() { return false; }
    public static boolean isEnabled() { return false; }
    public static boolean isFooterFocused() { return false; }
    public static boolean isFullScreenEnabled() { return false; }
    public static boolean isFullScreenReady() { return false; }
    public static boolean isHeaderFocused() { return false; }
    public static boolean isInterstitialEnabled() { return false; }
    public static boolean isInterstitialReady() { return false; }
    public static boolean isLeftEnabled() { return false; }
    public static boolean isLeftPressed() { return false; }
    public static boolean isRightPressed() { return false; }
    public static boolean isRunning() { return false; }
    public static boolean isShown() { return false; }
    public static boolean isTopBannerReady() { return false; }
    public static boolean isTopSelected() { return false; }
    public static boolean isTopTouched() { return false; }
    public static boolean isTopVisible() { return false; }
    public static boolean runsInBackground() { return false; }

    public static int getBottomBannerHeight() { return 0; }
    public static int getBottomHeight() { return 0; }
    public static int getBottomWidth() { return 0; }
    public static int getLeftHeight() { return 0; }
    public static int getRightHeight() { return 0; }
    public static int getTopBannerHeight() { return 0; }
    public static int getTopHeight() { return 0; }
    public static int getTopWidth() { return 0; }
    public static int leftButtonWidth() { return 0; }
    public static int rightButtonWidth() { return 0; }
    public static int getRefreshTicks() { return 5; }

    public static void configure(int w, int h, int top, int bottom) { }
    public static void layout(int w, int h, int top, int bottom) { }
    public static void setArea(int w, int h, int top, int bottom) { }
    public static void setBounds(int w, int h, int top, int bottom) { }
    public static void setLayout(int w, int h, int top, int bottom) { }
    public static void setBottomBannerSize(int w, int h) { }
    public static void setBottomBar(int w, int h) { }
    public static void setBottomSize(int w, int h) { }
    public static void setTopBannerSize(int w, int h) { }
    public static void setTopBar(int w, int h) { }
    public static void setTopSize(int w, int h) { }
    public static void setBottomBannerPressed(boolean b) { }
    public static void setBottomPressed(boolean b) { }
    public static void setBottomSelected(boolean b) { }
    public static void setBottomTouched(boolean b) { }
    public static void setFooterFocused(boolean b) { }
    public static void setHeaderFocused(boolean b) { }
    public static void setLeftHeld(boolean b) { }
    public static void setLeftPressed(boolean b) { }
    public static void setRightHeld(boolean b) { }
    public static void setRightPressed(boolean b) { }
    public static void setTopBannerPressed(boolean b) { }
    public static void setTopPressed(boolean b) { }
    public static void setTopSelected(boolean b) { }
    public static void setTopTouched(boolean b) { }
    public static void update(boolean paused) { }

    public static void drawBottom(Graphics g) { }
    public static void drawBottomBar(Graphics g) { }
    public static void drawLeft(Graphics g) { }
    public static void drawRight(Graphics g) { }
    public static void drawTop(Graphics g) { }
    public static void drawTopBar(Graphics g) { }
    public static void paintBottom(Graphics g) { }
    public static void paintBottomBanner(Graphics g) { }
    public static void paintTop(Graphics g) { }
    public static void paintTopBanner(Graphics g) { }

    public static void moveLeft() { }
    public static void moveRight() { }
    public static void openBottom() { }
    public static void openBottomBanner() { }
    public static void openFreeApps() { }
    public static void openTop() { }
    public static void openTopBanner() { }
    public static void releaseLeft() { }
    public static void releaseRight() { }
    public static void removeAds() { }

    /**
     * The exit screen of both MIDlets: Exit calls the MIDlet's destroyApp(true), Back returns to
     * the screen that was current when it was made.
     */
    static final class ExitScreen extends Form implements CommandListener {
        private final MIDlet owner;
        private final Displayable back;

        ExitScreen(MIDlet owner) {
            super("Exit");
            this.owner = owner;
            back = Display.getDisplay(owner).getCurrent();
            append("Exit the game?");
            addCommand(new Command("Exit", Command.EXIT, 1));
            addCommand(new Command("Back", Command.BACK, 1));
            setCommandListener(this);
        }

        public void commandAction(Command c, Displayable d) {
            if (c.getCommandType() == Command.BACK) {
                Display.getDisplay(owner).setCurrent(back);
            } else if (owner instanceof StartMidlet) {
                ((StartMidlet) owner).destroyApp(true);
            } else {
                ((Mymidlet) owner).destroyApp(true);
            }
        }
    }
}

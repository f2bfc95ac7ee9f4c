/*
 * Stands in for the absent ad SDK: answers as a device with no ads, and only hands the app back
 * its own screens.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import app.GameCanvas;
import app.Mymidlet;

/**
 * Each constructor call stores its MIDlet and canvas in static fields, so an instance must be
 * built before any static method that reads the MIDlet; the canvas field is stored but not read.
 * stopAds and getExitScreen pass the work on to MainLauncher's About alert and ExitScreen.
 * getDeviceModel gives the microedition.platform property, or an empty string when it is unset.
 * Every other query answers false, zero or an empty label, except getRefreshInterval, which
 * answers 4. Every setter, draw and open method does nothing.
 */
public class DeviceAds {
    private static Mymidlet midlet;
    private static GameCanvas canvas;

    public DeviceAds(Mymidlet midlet, GameCanvas canvas) {
        DeviceAds.midlet = midlet;
        DeviceAds.canvas = canvas;
    }

    /** Shows the About alert. */
    public static void stopAds() {
        MainLauncher.showAbout(midlet);
    }

    public static Displayable getExitScreen() { return new MainLauncher.ExitScreen(midlet); }
    public static void showDisplayable(Displayable d) { midlet.display.setCurrent(d); }

    public static String getDeviceModel() {
        String model = System.getProperty("microedition.platform");
        return model == null ? "" : model;
    }

    public static String getAppLinkLabel() { return ""; }

    public static boolean adsEnabled() { return false; }
    public static boolean isAdEnabled() { return false; }
    public static boolean isAdShown() { return false; }
    public static boolean isAppLinkAvailable() { return false; }
    public static boolean isBannerFocused() { return false; }
    public static boolean isBannerReady() { return false; }
    public static boolean isBottomAdReady() { return false; }
    public static boolean isBottomAdSelected() { return false; }
    public static boolean isImageAdFocused() { return false; }
    public static boolean isImageAdReady() { return false; }
    public static boolean isRemoveAdsAvailable() { return false; }
    public static boolean isTopAdReady() { return false; }
    public static boolean isTopAdSelected() { return false; }

    public static int getBannerLeft() { return 0; }
    public static int getBannerTop() { return 0; }
    public static int getBottomAdIndex() { return 0; }
    public static int getBottomAdTicks() { return 0; }
    public static int getImageAdLeft() { return 0; }
    public static int getImageAdTop() { return 0; }
    public static int getTopAdIndex() { return 0; }
    public static int getTopAdTicks() { return 0; }
    public static int getRefreshInterval() { return 4; }

    public static void init(int w, int h, int top, int bottom) { }
    public static void layoutAds(int w, int h, int top, int bottom) { }
    public static void setScreenLayout(int w, int h, int top, int bottom) { }
    public static void setBannerPosition(int x, int y) { }
    public static void setImageAdPosition(int x, int y) { }
    public static void setBottomAd(int index, int h) { }
    public static void setTopAd(int index, int h) { }
    public static void setBannerFocus(boolean b) { }
    public static void setImageAdFocus(boolean b) { }
    public static void setBottomAdSelected(boolean b) { }
    public static void setTopAdSelected(boolean b) { }
    public static void attachCanvas(GameCanvas c) { }

    public static void drawBanner(Graphics g) { }
    public static void drawBottomAd(Graphics g) { }
    public static void drawImageAd(Graphics g) { }
    public static void drawTopAd(Graphics g) { }

    public static void openAppLink() { }
    public static void openBanner() { }
    public static void openBottomAd() { }
    public static void openImageAd() { }
    public static void openTopAd() { }
    public static void fetchAd() { }
    public static void refreshAds() { }
    public static void clear() { }
}

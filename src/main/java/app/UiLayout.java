/*
 * Computes menu layout sizes from the screen size into static fields, then loads the fire images
 * and both menu bars. Each bar is scaled to barWidth by topBarHeight. Every construction
 * overwrites the shared statics.
 */
package app;

import javax.microedition.lcdui.Image;

import unnamed.DeviceAds;

public final class UiLayout {
    private static int screenHeight;
    public static int screenWidth;
    public static Image[] menuBars = new Image[2];
    public static Image fireRedImage;
    public static Image fireYellowImage;
    private static int barWidth;
    public static int topBarHeight;
    public static int spacing;
    public static int startY;

    public UiLayout(Mymidlet midlet, int width, int height) {
        screenWidth = width;
        screenHeight = height;
        // For a 240 by 320 screen this gives barWidth 168, topBarHeight 25 and spacing 9, since
        // integer division drops the fractions.
        barWidth = (screenWidth * 70) / 100;
        topBarHeight = (screenHeight * 8) / 100;
        spacing = (screenHeight * 3) / 100;
        
        // With those sizes and no ad, startY is (320 - 34*8)/2 = 24. With an ad shown it is
        // (320 - 34*8)/2 - 10 = 14. The value depends on the ad state when this object is built.
        if (!DeviceAds.isAdShown()) {
            startY = (screenHeight - (topBarHeight + spacing) * 8) / 2;
        } else {
            startY = ((screenHeight - ((topBarHeight + spacing) << 3)) / 2) - 10;
        }

        // A failed load skips the remaining loads, so later images keep their earlier values,
        // which are null on a first build.
        try {
            fireRedImage = Image.createImage("/toFireRed.png");
            fireYellowImage = Image.createImage("/toFireYellow.png");
            menuBars[0] = Image.createImage("/menu bar.png");
            menuBars[0] = scaleImage(menuBars[0], barWidth, topBarHeight);
            menuBars[1] = Image.createImage("/menubar1.png");
            menuBars[1] = scaleImage(menuBars[1], barWidth, topBarHeight);
            
            if (width < 175) {
                return;
            }
        } catch (Exception exception) {
            System.out.println("Exception in imageloader =" + exception);
        }
    }

    // Nearest-neighbour resize of an image to the given size
    private static Image scaleImage(Image image, int width, int height) {
        // A null source gives a blank image of the requested size, and a source already that size
        // is returned unchanged.
        if (image == null) {
            return Image.createImage(width, height);
        } else if (image.getHeight() == height && image.getWidth() == width) {
            return image;
        } else {
            int targetHeight = height;
            int targetWidth = width;
            int sourceStride = image.getWidth();
            int sourceWidth = image.getWidth();
            int sourceHeight = image.getHeight();
            int[] sourcePixels = new int[sourceWidth * sourceHeight];

            image.getRGB(sourcePixels, 0, sourceStride, 0, 0, sourceWidth, sourceHeight);

            int[] targetPixels = new int[targetWidth * targetHeight];
            int y;
            int yOffset;
            int srcRowOffset;

            for (y = 0; y < targetHeight; y++) {
                yOffset = y * targetWidth;
                // Integer division maps each target row and column to one below the source size.
                // Scaling 20 rows to 25, row 24 reads source row 24*20/25 = 19.
                srcRowOffset = (y * sourceHeight / targetHeight) * sourceStride;

                for (int x = 0; x < targetWidth; x++) {
                    int srcX = x * sourceWidth / targetWidth;
                    targetPixels[yOffset + x] = sourcePixels[srcRowOffset + srcX];
                }
            }

            // The true flag keeps the alpha that getRGB read for each pixel.
            return Image.createRGBImage(targetPixels, targetWidth, targetHeight, true);
        }
    }
}

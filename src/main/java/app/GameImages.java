/*
 * Loads, resizes and holds every bitmap the game draws, all inside the constructor. Target sizes
 * come from the screen size measured against a 180 by 177 reference. Each PNG resource is read,
 * passed through scaleImage, and stored in public arrays indexed by block, ball, arrow or power-up
 * slot. While loading, it advances the midlet's splash counter and message so the splash screen
 * can show progress. When loading ends, whether it succeeded or a failure was caught, it marks the
 * main canvas started with its level ended and asks the midlet to reset the game state.
 */
package app;

import javax.microedition.lcdui.Image;

final class GameImages {

    /**
     * Seventeen slots indexed by block type; the last two are built from other scaled slots rather
     * than from files.
     */
    public Image blockImages[];
    /**
     * Three arrow pictures per state; normal, hover and pressed share one height but widen to 35,
     * 53 and 71 pixels on a 180-pixel-wide screen.
     */
    public Image arrowNormal[];
    public Image arrowHover[];
    public Image arrowPressed[];
    /**
     * Fourteen slots filled from powup0 to powup13 in index order.
     */
    public Image powerUpImages[];
    public Image helpImage;
    /**
     * Five ball pictures at a fixed 6 or 8 pixel square, picked by a width test rather than scaled
     * with the screen.
     */
    public Image ballImages[];

    private Image arrowCenter;

    /**
     * Target sizes derived once in the constructor; each is a reference size scaled by screen size
     * over 180 for widths or 177 for heights.
     */
    private int blockWidth;
    private int blockHeight;
    private int arrowWidth;
    private int arrowHoverWidth;
    private int arrowPressWidth;
    private int arrowHeight;
    private int ballWidth;
    private int ballHeight;
    private int powerUpWidth;
    private int powerUpHeight;
    /**
     * Gives access to the splash canvas for progress and the main canvas for the state changes
     * after loading.
     */
    private Mymidlet midlet;

    private int screenHeight;
    private int screenWidth;

    // scales value by target / base using 8-bit fixed point
    private static int scale(int value, int base, int target) {
        // Shifting left by 8 before dividing keeps fraction bits that a plain value / base would
        // lose. For example, scale(176, 180, 19) gives 45056 / 180 = 250, times 19 = 4750, shifted
        // back = 18. At the reference size, scale(180, 180, 19) returns exactly 19. Results
        // truncate toward zero.
        return (((value << 8) / base) * target) >> 8;
    }

    /**
     * width and height are the screen size.
     */
    public GameImages(int width, int height, Mymidlet midlet) {

        this.midlet = midlet;

        // The inner try lets a failing image be reported while the steps after it still run; this
        // outer try covers the size math and those final steps.
        try {

            screenHeight = height;
            screenWidth = width;
            // On a 180 by 177 screen, blocks are 19 by 8. Other screens scale each axis on its
            // own, so the aspect can change.
            blockWidth = scale(screenWidth, 180, 19);
            blockHeight = scale(screenHeight, 177, 8);

            arrowWidth = scale(screenWidth, 180, 35);
            arrowHoverWidth = scale(screenWidth, 180, 53);
            arrowPressWidth = scale(screenWidth, 180, 71);
            arrowHeight = scale(screenHeight, 177, 7);

            // Ball size depends on width alone: wider than 175 pixels gives 8 by 8, anything else
            // gives 6 by 6.
            if (width > 175) {
                ballWidth = 8;
                ballHeight = 8;
            } else {
                ballWidth = 6;
                ballHeight = 6;
            }

            powerUpWidth = scale(screenWidth, 180, 19);
            powerUpHeight = scale(screenHeight, 177, 9);

            // Allocated before the inner try, so the array exists with null entries even if
            // loading stops partway.
            blockImages = new Image[17];

            // The splash counter and errorMessage move forward as loading passes each group; a
            // catch below replaces the message with the kind of failure.
            midlet.splashCanvas.counter++;
            // Any load that throws ends this block at once; slots not yet reached stay null, and
            // the catches below log the failure instead of passing it on.
            try {

                midlet.splashCanvas.errorMessage = "1";
                arrowNormal = new Image[3];
                arrowHover = new Image[3];
                arrowPressed = new Image[3];

                // Each picture is read at its file size, then resampled. The hover and pressed
                // versions are resampled from the already scaled normal one, widening it while
                // keeping its height.
                arrowNormal[0] = Image.createImage("/icons/left.png");
                arrowNormal[0] = scaleImage(arrowNormal[0], arrowWidth, arrowHeight);
                arrowHover[0] = scaleImage(arrowNormal[0], arrowHoverWidth, arrowHeight);
                midlet.splashCanvas.errorMessage = "2";
                arrowPressed[0] = scaleImage(arrowNormal[0], arrowPressWidth, arrowHeight);

                arrowNormal[1] = Image.createImage("/icons/left.png");
                arrowNormal[1] = scaleImage(arrowNormal[1], arrowWidth, arrowHeight);
                arrowHover[1] = scaleImage(arrowNormal[1], arrowHoverWidth, arrowHeight);
                arrowPressed[1] = scaleImage(arrowNormal[1], arrowPressWidth, arrowHeight);

                midlet.splashCanvas.errorMessage = "3";
                arrowNormal[2] = Image.createImage("/icons/left.png");
                arrowNormal[2] = scaleImage(arrowNormal[2], arrowWidth, arrowHeight);
                arrowHover[2] = scaleImage(arrowNormal[2], arrowHoverWidth, arrowHeight);
                arrowPressed[2] = scaleImage(arrowNormal[2], arrowPressWidth, arrowHeight);


                midlet.splashCanvas.errorMessage = "4";
                midlet.splashCanvas.counter++;
                midlet.splashCanvas.errorMessage = "5";
                arrowCenter = Image.createImage("/icons/left.png");
                arrowCenter = scaleImage(arrowCenter, arrowHoverWidth, arrowHeight);

                midlet.splashCanvas.counter++;
                ballImages = new Image[5];
                ballImages[0] = Image.createImage("/icons/balls/1.png");
                ballImages[0] = scaleImage(ballImages[0], ballWidth, ballHeight);

                ballImages[1] = Image.createImage("/icons/balls/2.png");
                ballImages[1] = scaleImage(ballImages[1], ballWidth, ballHeight);

                ballImages[2] = Image.createImage("/icons/balls/3.png");
                ballImages[2] = scaleImage(ballImages[2], ballWidth, ballHeight);

                ballImages[3] = Image.createImage("/icons/balls/4.png");
                ballImages[3] = scaleImage(ballImages[3], ballWidth, ballHeight);

                ballImages[4] = Image.createImage("/icons/balls/5.png");
                ballImages[4] = scaleImage(ballImages[4], ballWidth, ballHeight);

                midlet.splashCanvas.errorMessage = "6";
                Image.createImage("/icons/powBall.png");

                midlet.splashCanvas.counter++;
                midlet.splashCanvas.errorMessage = "7";
                blockImages[0] = Image.createImage("/icons/block0.png");
                blockImages[0] = scaleImage(blockImages[0], blockWidth, blockHeight);

                blockImages[1] = Image.createImage("/icons/block1.png");
                blockImages[1] = scaleImage(blockImages[1], blockWidth, blockHeight);

                midlet.splashCanvas.counter++;
                blockImages[2] = Image.createImage("/icons/block2.png");
                blockImages[2] = scaleImage(blockImages[2], blockWidth, blockHeight);

                blockImages[3] = Image.createImage("/icons/block3.png");
                blockImages[3] = scaleImage(blockImages[3], blockWidth, blockHeight);

                blockImages[4] = Image.createImage("/icons/block4.png");
                blockImages[4] = scaleImage(blockImages[4], blockWidth, blockHeight);

                midlet.splashCanvas.errorMessage = "8";
                blockImages[5] = Image.createImage("/icons/block5.png");
                blockImages[5] = scaleImage(blockImages[5], blockWidth, blockHeight);

                blockImages[6] = Image.createImage("/icons/block5.png");
                blockImages[6] = scaleImage(blockImages[6], blockWidth, blockHeight);

                blockImages[7] = Image.createImage("/icons/block7.png");
                blockImages[7] = scaleImage(blockImages[7], blockWidth, blockHeight);

                blockImages[8] = Image.createImage("/icons/block8.png");
                blockImages[8] = scaleImage(blockImages[8], blockWidth, blockHeight);

                blockImages[9] = Image.createImage("/icons/block9.png");
                blockImages[9] = scaleImage(blockImages[9], blockWidth, blockHeight);

                midlet.splashCanvas.errorMessage = "9";
                blockImages[10] = Image.createImage("/icons/block10.png");
                blockImages[10] = scaleImage(blockImages[10], blockWidth, blockHeight);
                blockImages[11] = Image.createImage("/icons/block11.png");
                blockImages[11] = scaleImage(blockImages[11], blockWidth, blockHeight);


                blockImages[13] = Image.createImage("/icons/block12.png");
                blockImages[13] = scaleImage(blockImages[13], blockWidth, blockHeight);

                midlet.splashCanvas.errorMessage = "10";
                blockImages[14] = Image.createImage("/icons/block13.png");
                blockImages[14] = scaleImage(blockImages[14], blockWidth, blockHeight);

                // Slots 15 and 16 are built from the scaled pictures in slots 14 and 4, so those
                // must be filled first. Image.createImage(Image) gives an immutable image with the
                // same content.
                blockImages[15] = Image.createImage(blockImages[14]);
                blockImages[16] = Image.createImage(blockImages[4]);

                midlet.splashCanvas.counter++;

                // power ups
                midlet.splashCanvas.errorMessage = "12";
                powerUpImages = new Image[14];
                powerUpImages[0] = Image.createImage("/icons/powup0.png");
                powerUpImages[0] = scaleImage(powerUpImages[0], powerUpWidth, powerUpHeight);

                powerUpImages[1] = Image.createImage("/icons/powup1.png");
                powerUpImages[1] = scaleImage(powerUpImages[1], powerUpWidth, powerUpHeight);

                powerUpImages[2] = Image.createImage("/icons/powup2.png");
                powerUpImages[2] = scaleImage(powerUpImages[2], powerUpWidth, powerUpHeight);

                powerUpImages[3] = Image.createImage("/icons/powup3.png");
                powerUpImages[3] = scaleImage(powerUpImages[3], powerUpWidth, powerUpHeight);

                powerUpImages[4] = Image.createImage("/icons/powup4.png");

                midlet.splashCanvas.errorMessage = "13";
                powerUpImages[4] = scaleImage(powerUpImages[4], powerUpWidth, powerUpHeight);

                powerUpImages[5] = Image.createImage("/icons/powup5.png");
                powerUpImages[5] = scaleImage(powerUpImages[5], powerUpWidth, powerUpHeight);

                powerUpImages[6] = Image.createImage("/icons/powup6.png");
                powerUpImages[6] = scaleImage(powerUpImages[6], powerUpWidth, powerUpHeight);

                midlet.splashCanvas.errorMessage = "14";
                powerUpImages[7] = Image.createImage("/icons/powup7.png");
                powerUpImages[7] = scaleImage(powerUpImages[7], powerUpWidth, powerUpHeight);

                powerUpImages[8] = Image.createImage("/icons/powup8.png");
                // Unlike its neighbours, this power-up gets two extra pixels on each axis.
                powerUpImages[8] = scaleImage(powerUpImages[8], powerUpWidth + 2, powerUpHeight + 2);

                powerUpImages[9] = Image.createImage("/icons/powup9.png");
                powerUpImages[9] = scaleImage(powerUpImages[9], powerUpWidth, powerUpHeight);

                midlet.splashCanvas.errorMessage = "15";
                powerUpImages[10] = Image.createImage("/icons/powup10.png");
                powerUpImages[10] = scaleImage(powerUpImages[10], powerUpWidth, powerUpHeight);
                powerUpImages[11] = Image.createImage("/icons/powup11.png");
                powerUpImages[11] = scaleImage(powerUpImages[11], powerUpWidth, powerUpHeight);
                powerUpImages[12] = Image.createImage("/icons/powup12.png");
                powerUpImages[12] = scaleImage(powerUpImages[12], powerUpWidth, powerUpHeight);
                powerUpImages[13] = Image.createImage("/icons/powup13.png");
                powerUpImages[13] = scaleImage(powerUpImages[13], powerUpWidth, powerUpHeight);

                midlet.splashCanvas.errorMessage = "16";
                midlet.splashCanvas.counter++;
                helpImage = Image.createImage("/icons/helpabout.png");
                // The help picture is shrunk to screenHeight minus 10 wide and 30 high only when
                // its width exceeds PlayCanvas.screenHeight; otherwise it keeps its file size.
                if (helpImage.getWidth() > PlayCanvas.screenHeight) {
                    helpImage = scaleImage(helpImage, screenHeight - 10, 30);
                }
                midlet.splashCanvas.errorMessage = "17";
            } catch (NullPointerException e) {
                midlet.splashCanvas.errorMessage = "Nex in load imgload";
                System.out.println("NullPointerException in loading images = " + e);
            } catch (OutOfMemoryError e) {
                midlet.splashCanvas.errorMessage = "Oex" + e;
                System.out.println("Exception in loading images = " + e);
            } catch (Exception e) {
                midlet.splashCanvas.errorMessage = "EEx in load imgload";
                System.out.println("Exception in loading images = " + e);
            }

            // These run whether or not every image loaded, because the inner catches swallow
            // failures.
            midlet.mainCanvas.started = true;
            midlet.mainCanvas.levelEnded = true;
            midlet.mainCanvas.midlet.resetGameState();
            // Asks the VM to reclaim the full-size decoded pictures and pixel arrays dropped
            // during scaling.
            System.gc();
        } catch (Exception e) {
            System.out.println("Exception in loadimages = " + e);
        }
    }

    /**
     * Resizes by nearest-neighbour sampling and returns an image that keeps alpha. A null source
     * yields a blank mutable image of the requested size. A source already at that size is
     * returned as is, not copied.
     */
    private static Image scaleImage(Image sourceImg, int destWidth, int destHeight) {
        if (sourceImg == null) {
            return Image.createImage(destWidth, destHeight);
        }

        int mOldHeight = sourceImg.getHeight();
        int mOldWidth = sourceImg.getWidth();
        if ((mOldHeight == destHeight) && (mOldWidth == destWidth)) {
            return sourceImg;
        }

        // The whole source is read into one ARGB array, row by row, w entries per row.
        int[] rgb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        int w = sourceImg.getWidth();
        int h = sourceImg.getHeight();
        sourceImg.getRGB(rgb, 0, w, 0, 0, w, h);

        // nearest-neighbour resampling
        int[] destPixels = new int[(destWidth * destHeight)];
        int srcRowOffset;
        int destRowOffset;

        for (int y = 0; y < destHeight; y++) {
            destRowOffset = y * destWidth;
            // Each destination row takes source row y * h / destHeight. Shrinking 20 rows to 10
            // takes rows 0, 2, 4 and so on, and enlarging repeats rows. Integer division keeps the
            // index inside the source.
            srcRowOffset = (y * h / destHeight) * w;
            for (int x = 0; x < destWidth; x++) {
                // The same mapping runs across the row: with w = 20 and destWidth = 10, x = 3
                // reads source column 6.
                int srcX = x * w / destWidth;
                destPixels[destRowOffset + x] = rgb[srcRowOffset + srcX];
            }
        }
        // Passing true for processAlpha keeps transparent PNG pixels transparent.
        return Image.createRGBImage(destPixels, destWidth, destHeight, true);
    }

}

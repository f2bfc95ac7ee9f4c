/*
 * Shows a scrolling help page over the menu background, with a back button in the bottom-left
 * corner. Touch handling is split across calls: pointerPressed records the touch point, paint
 * turns a touch inside the back button into backPressed, and pointerReleased acts on that flag and
 * then clears the touch point. Vertical drags and key codes are forwarded to a ScrollingText,
 * whose scroll offset is static and shared. While MainLauncher reports running, paint also lays
 * out and draws its bars, and the pointer handlers update its held flags.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.MainLauncher;

/**
 * Full-screen help page. The back button at the bottom left returns to modeSelectScreen after
 * enableExit, and to game otherwise.
 */
public final class HelpCanvas extends Canvas {

    private ScrollingText textView;
    private MainCanvas game;
    private boolean backPressed = false;
    private boolean returnToModeSelect = false;
    private static String helpText = "    #   *Play this classic game of breaking bricks with a ball and a moving paddle. #    * Start the game by tapping on the screen.  #    * Swipe your finger left and right to move the paddle and balance the ball.  #    * You will have 3 lives in the game.  #    * If the ball falls to the ground you will loose one life. #    * You can choose to play from 5 challenging modes.  #    * There are different powers – positive & negative with different types of balls to make your game more interesting.  #    * Positives:  #    * Direct Shot (Mini Rocket) – You can release 2 bullet shots at once, breaking 2 bricks together.  #    * Stick Power (Magnet) – Every time the ball hits the paddle it will stick to it and you can launch it again.  #    * Fire Ball (Yellow Fire Ball) – You can break all bricks that come in the line of the fire ball.  #    * Slow Ball (Snail) – The speed of the ball will slow down.  #    * Fast Ball (Black Horse) – The speed of the ball will increase.  #    * Score Multiplier (2x & 3x) – The score will either be doubled or tripled.  #    * Life (vial) – You get an extra life.  #    * Paddle Size Increases (2 horizontal outward directed arrows) – The paddle size doubles up.  #    * Multiple Balls (Atoms or Neurons) – You will have 3 balls now to break the bricks.  #    * Negatives:  #    * White Bricks – Unbreakable bricks that can only be broken by the Fire Ball.  #    * Moving Brick – Grey in colour moves left to right.  #    * Down Arrow – Will move the entire section of bricks downwards every 5 seconds.Don't let them touch the paddle you the game will be over.  #    * Paddle Size Decreases (2 horizontal inward directed arrows) – The paddle size decreases making it tough to balance the ball.  #    * Blue Bricks – You need to hit them twice to destroy them.  #    * Just touch the pause icon on the top right corner of the screen to pause the game as it is.  #    * You can turn the sound on or off from the top of the game screen.  #     Then lets get started with the Mania!  #      #    ";
    private StartMidlet midlet;
    private int topY = 10;
    /**
     * Computed in paint and still 0 before the first paint while MainLauncher runs, so until then
     * the bottom band in pointerPressed matches no touch.
     */
    private int bottomY;
    /**
     * Last press position. pointerReleased resets both to -10 so paint stops showing the pressed
     * button, and the initial 0 also misses the button because the test needs touchX > 0.
     */
    private int touchX, touchY;

    public HelpCanvas(MainCanvas game, StartMidlet midlet) {
        this.setFullScreenMode(true);

        this.game = game;

        this.midlet = midlet;
        // The text area is the screen height minus 100 pixels. The second setText call wraps the
        // text again and resets the shared scroll offset to 0.
        textView = new ScrollingText(helpText, getWidth(), getHeight() - 100);
        textView.setText(helpText);
    }

    /**
     * Works without an instance because the offset is static and shared by every ScrollingText.
     */
    public static void resetScroll() {
        ScrollingText.scrollOffset = 0;
    }

    /**
     * One-shot: the next back press or back tap goes to modeSelectScreen and clears the flag.
     */
    public final void enableExit() {
        System.out.println("set boolean called");
        returnToModeSelect = true;
        System.out.println(returnToModeSelect);
    }

    public final void paint(Graphics g) {
        // Any width above 400 pixels is treated as landscape: only a centred notice is drawn, and
        // the help text, back button and bars are skipped.
        if (this.getWidth() > 400) {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0xffffff);
            Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(f);
            g.drawString("Landscape view ", getWidth() / 2 - f.stringWidth("Landscape view ") / 2, getHeight() / 2 - 40, Graphics.LEFT | Graphics.TOP);
            g.drawString(" is not supported.", getWidth() / 2 - f.stringWidth(" is not supported.") / 2, getHeight() / 2 - 20, Graphics.LEFT | Graphics.TOP);
            g.drawString("Please switch back", getWidth() / 2 - f.stringWidth("Please switch back") / 2, getHeight() / 2 + 20, Graphics.LEFT | Graphics.TOP);
            g.drawString("to Portrait view.", getWidth() / 2 - f.stringWidth("to Portrait view.") / 2, getHeight() / 2 + 40, Graphics.LEFT | Graphics.TOP);
            return;

        }

        g.drawImage(Assets.menuBackgroundImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);


        g.drawImage(Assets.helpTextImage, this.getWidth() / 2, 70, Graphics.TOP | Graphics.HCENTER);

        textView.paint(g);

        // ScrollingText leaves the clip at its own height, which is the screen height minus 100.
        // Without this reset the back button at the bottom would be clipped away.
        g.setClip(0, 0, getWidth(), getHeight());

        // Paint does the back-button hit test, so pointerReleased only navigates if a repaint ran
        // between press and release. With a 60x40 back image on a 400-pixel-high screen, a touch
        // at (30, 380) counts, and one at (30, 360) does not, because the bounds are strict.
        if ((touchX > 0 && touchX < Assets.backImage.getWidth()) && (touchY > getHeight() - Assets.backImage.getHeight() && touchY < getHeight())) {
            backPressed = true;

            g.drawImage(Assets.backPressedImage, 0, getHeight(), (Graphics.LEFT | Graphics.BOTTOM));

        } else {
            g.drawImage(Assets.backImage, 0, this.getHeight(), (Graphics.LEFT | Graphics.BOTTOM));

        }
        if (MainLauncher.isRunning()) {
            g.setClip(0, 0, getWidth(), getHeight());
            bottomY = getHeight() - Assets.backImage.getHeight();
            MainLauncher.configure(getWidth(), getHeight(), topY, bottomY);
            MainLauncher.setTopBar(getWidth(), 40);
            MainLauncher.setBottomBar(getWidth(), 40);

            MainLauncher.drawTopBar(g);
            MainLauncher.drawBottomBar(g);
        }
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Back is handled here, but the same code still reaches textView.handleKey below after
            // the screen switch.
            case -6: {
                if (returnToModeSelect == true) {
                    returnToModeSelect = false;
                    midlet.display.setCurrent(midlet.modeSelectScreen);
                } else {
                    midlet.display.setCurrent(game);
                    if (MainLauncher.isRunning()) {
                        MainLauncher.setLeftHeld(false);
                        MainLauncher.setRightHeld(false);
                    }
                }
                break;
            }
            default:
                break;
        }
        textView.handleKey(keyCode);
        this.repaint();
    }

    protected final void showNotify() {
        MainCanvas.paused = false;
        game.startTimer();
    }

    /**
     * Hiding always sets the paused flag. The timer is stopped only when MainLauncher.isActive()
     * is false; otherwise it keeps running.
     */
    protected final void hideNotify() {
        MainCanvas.paused = true;
        if (!MainLauncher.isActive()) {
            game.stopTimer();
        }
    }

    public final void pointerPressed(int x, int y) {
        touchX = x;
        touchY = y;

        if (MainLauncher.isRunning()) {
            // Touches are classified by y alone. The band below topY spanning the left button
            // width plus 5 pixels sets left held, and the band ending at bottomY sets right held.
            // A touch between the two bands leaves both flags unchanged.
            if (y > topY && y < (topY + MainLauncher.leftButtonWidth() + 5)) {
                MainLauncher.setLeftHeld(true);
                MainLauncher.setRightHeld(false);
            } else if ((y > bottomY - MainLauncher.rightButtonWidth() - 5) && y < bottomY) {
                MainLauncher.setRightHeld(true);
                MainLauncher.setLeftHeld(false);
            }
        }
        this.repaint();

    }

    public final void pointerReleased(int x, int y) {
        // The flag is cleared first, so a later release elsewhere cannot navigate a second time.
        if (backPressed) {
            backPressed = false;
            midlet.router.playClick();
            if (returnToModeSelect) {
                returnToModeSelect = false;
                midlet.display.setCurrent(midlet.modeSelectScreen);
            } else {
                if (MainLauncher.isRunning()) {
                    midlet.controller.showScreen(game);
                } else {
                    midlet.display.setCurrent(game);
                }
            }
        }
        touchX = -10;
        touchY = -10;

        // Acts on the held flag that pointerPressed set. Both flags are then cleared below
        // unconditionally, even when MainLauncher is not running.
        if (MainLauncher.isRunning()) {

            if (MainLauncher.isLeftPressed()) {
                if (MainLauncher.canMoveLeft()) {
                    MainLauncher.moveLeft();
                }
            } else if (MainLauncher.isRightPressed()) {
                if (MainLauncher.canMoveRight()) {
                    MainLauncher.moveRight();
                }
            }
        }
        MainLauncher.setLeftHeld(false);
        MainLauncher.setRightHeld(false);
        this.repaint();
    }

    public final void pointerDragged(int x, int y) {
        // Each drag event is compared with the press point, not the previous drag point, so every
        // event moves the text 25 pixels. A finger above the press point sends -2, a finger below
        // it sends -1, and no vertical change does nothing.
        if (touchY > y) {
            textView.handleKey(-2);
        } else if (touchY < y) {
            textView.handleKey(-1);
        }
        this.repaint();
    }
}

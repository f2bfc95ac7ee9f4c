/*
 * Host fix, not part of the jar: on MicroEmulator's class path (the tests and the README's start
 * commands) this stands in for MicroEmulator 2.0.4's Sprite, whose pixel-level collision picks a
 * frame's row where it means its column, so frame 1 of a two-frame strip reads outside the image
 * and the game loop dies. A plain Sprite with what the app calls: frames in a strip, paint and
 * collisions.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    private Image image;
    private int columns;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        columns = image.getWidth() / frameWidth;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final int getFrame() {
        return frame;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Both must be visible and their frames overlap; at pixel level two opaque pixels must meet.
     */
    public final boolean collidesWith(Sprite s, boolean pixelLevel) {
        if (!isVisible() || !s.isVisible()) {
            return false;
        }
        int left = Math.max(getX(), s.getX());
        int top = Math.max(getY(), s.getY());
        int w = Math.min(getX() + getWidth(), s.getX() + s.getWidth()) - left;
        int h = Math.min(getY() + getHeight(), s.getY() + s.getHeight()) - top;
        if (w <= 0 || h <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, w, h);
        int[] theirs = s.pixels(left, top, w, h);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    private int[] pixels(int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, frameX() + x - getX(), frameY() + y - getY(), w, h);
        return rgb;
    }

    private int frameX() {
        return frame % columns * getWidth();
    }

    private int frameY() {
        return frame / columns * getHeight();
    }
}

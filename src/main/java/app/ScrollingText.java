/*
 * Word-wraps a text to a fixed pixel width once, in setText, and paints the lines shifted by a
 * scroll offset, with a small marker at the right. Key codes -1 and -2 move the offset by 25
 * pixels through scroll, which clamps it to the wrapped text's height. The offset and the marker
 * position are static, so all instances and HelpCanvas.resetScroll share them.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.MainLauncher;

public final class ScrollingText {

    public static int scrollOffset = 0;
    /**
     * Scroll bar width
     */
    private int scrollBarWidth = 4;
    private int scrollBarHeight = 0;
    private static int scrollBarY = 0;
    private Font font;
    private int viewOffset = 0;
    private int lineHeight = 1;
    private int padding = 1;
    private int lineSpacing = 2;
    private int top = 120;
    private int width = 0;
    private int height = 0;
    private int innerWidth = 0;
    private int innerHeight = 0;
    private int totalHeight = 0;
    private String[] lines = null;

    public ScrollingText(String text, int width, int height) {
        this.width = width;
        this.height = height;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.lineHeight = font.getHeight();
        // With width 240 and a 12-pixel font, the wrapping width is 240 - 24 - 2 - 4 - 10 = 200. A
        // height of 300 gives an inner height of 300 - 24 - 2 = 274.
        innerWidth = width - 2 * lineHeight - 2 * padding - scrollBarWidth - 10;
        innerHeight = height - 2 * lineHeight - 2 * padding;
        System.out.println("innerWidth >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + innerWidth);
        System.out.println("innerHeight >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + innerHeight);
        try {
            setText(text);
        } catch (Exception ex) {
            System.out.println("Exception in SetText = " + ex);
        }
    }

    /**
     * Words are split on single spaces, and a word that is exactly "#" starts a new line. A null
     * input throws NullPointerException. An empty input yields an empty lines array.
     */
    public final void setText(String input) {
        Vector textLines = new Vector();
        StringBuffer lineText = new StringBuffer();
        int start = 0;
        int end;

        // Input without a space is treated as a single word. Consecutive spaces produce empty
        // words, which add a bare space once the line already has text.
        if ((end = input.indexOf(' ')) == -1) {
            end = input.length();
        }

        int accumulatedLength = 0;
        int spaceWidth = font.stringWidth(" ");

        while (end != -1) {

            String word = input.substring(start, end);
            int wordWidth = font.stringWidth(word);

            // a lone "#" forces a line break
            if (word.equals("#")) {

                // For a "#" word this yields an empty word, so the next real word starts the new
                // line, while accumulatedLength still adds the width of "#".
                word = input.substring(start + 1, end);

                textLines.addElement(lineText.toString());
                lineText.delete(0, lineText.length());
                lineText.setLength(0);

                accumulatedLength = 0;
            }

            accumulatedLength += wordWidth;

            if (lineText.length() > 0) {
                accumulatedLength += spaceWidth;
            }

            // A line breaks only when it already holds text, so a single word wider than innerWidth
            // keeps a line of its own unwrapped.
            if (lineText.length() > 0 && accumulatedLength > innerWidth) {
                textLines.addElement(lineText.toString());
                lineText.setLength(0);
                lineText.append(word);
                accumulatedLength = wordWidth;
            } else {
                if (lineText.length() > 0) {
                    lineText.append(' ');
                }
                lineText.append(word);
            }
            // Without this break, start would pass the string end, and the next substring call
            // would throw StringIndexOutOfBoundsException.
            if (end == input.length()) {
                break;
            }
            start = end + 1;

            if ((end = input.indexOf(' ', start)) == -1) {
                end = input.length();
            }
        }

        if (lineText.length() > 0) {
            textLines.addElement(lineText.toString());
        }

        String[] text = new String[textLines.size()];
        textLines.copyInto(text);
        lines = text;
        // With 30 lines and a 12-pixel font, totalHeight is 30 * 14 + 70 = 490, and it is never
        // below 70, so the divisions by it never divide by zero. With innerHeight 274, the bar
        // height is min(274, 274 * 274 / 490) = 153.
        totalHeight = lines.length * (lineSpacing + font.getHeight()) + 70;
        scrollBarHeight = Math.min(innerHeight, innerHeight * innerHeight / totalHeight);
        System.out.println("scrollBar height  >>>>>>>>>>>>" + scrollBarHeight);

        scrollBarY = 0;
        scrollOffset = 0;


    }

    /**
     * With totalHeight 490 and innerHeight 274, the offset stops at 216 and the marker sits 274 *
     * 216 / 490 = 120 pixels down. When the text is shorter than the area, the upper bound becomes
     * 0.
     */
    private void scroll(int delta) {
        scrollOffset += delta;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > totalHeight - innerHeight) {
            scrollOffset = Math.max(0, totalHeight - innerHeight);
        }

        scrollBarY = innerHeight * scrollOffset / totalHeight;


    }

    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.setFont(font);
        g.setClip(0, 0, width, height);

        g.setClip(0, top, width, height - 10);

        g.setColor(0);
        g.setFont(font);

        // Only this last clip applies to the text. With height 300 and top 120, it spans 220
        // pixels, from y 120 to y 340.
        g.setClip(0, top, width, height - 60 - top + 100);
        
        if (lines != null) {
            
            for (int i = 0; i < lines.length; i++) {
                // Line i is drawn at top + i * (font height + lineSpacing) - scrollOffset.
                g.drawString(lines[i], 5, top + ((font.getHeight() + lineSpacing) * i - scrollOffset), Graphics.LEFT | Graphics.TOP);
            }

        }
        g.setColor(0);

        if (totalHeight > height) {
            g.fillRect(innerWidth + 10, scrollBarY + top, scrollBarWidth, 10);
        }

        // The clip is left at this view's size rather than the full screen, so callers drawing
        // below must reset it.
        g.setClip(0, 0, width, height);
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case -6:
            case -5:
                if (MainLauncher.isRunning()) {
                    if (MainLauncher.isLeftPressed()) {
                        if (MainLauncher.canMoveLeft()) {
                            MainLauncher.moveLeft();
                        }
                    } else if (MainLauncher.isRightPressed()) {
                        if (MainLauncher.canMoveRight()) {
                            System.out.println("----------BOTTOM HIT---");
                            MainLauncher.moveRight();
                        }
                    }
                }
                break;
            case -1:
                if (MainLauncher.isRunning()) {
                    MainLauncher.canMoveLeft();
                }
                scroll(-25);
                break;
            case -2:
                if (MainLauncher.isRunning()) {
                    MainLauncher.canMoveRight();
                }
                scroll(+25);
                break;
            default:
                break;
        }
    }
}

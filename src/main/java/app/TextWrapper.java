/*
 * Wraps a text string into the lines Vector once, in the constructor, measuring widths with a
 * small monospace font. Callers then read lines along with the top, current and bottom y values,
 * and can ask for the total pixel height the lines need.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Splits text into lines for drawing. Lines are measured against maxWidth.
 */
final class TextWrapper {

    /**
     * Wrapped lines as Strings, filled once by the constructor.
     */
    Vector lines;
    private String text;
    private int maxWidth;
    int textTop = 20, textY = 20;
    int textBottom;

    private int lineWidth = 0;
    Object currentLine;
    /**
     * breakIndex is the position of the last recorded space or '~', where the next break falls;
     * lineStart is the index in the trimmed text where the current line begins.
     */
    private int breakIndex = 2;
    private int lineStart = 0;
    private int pendingWidth = 0;
    GameCanvas owner;
    /**
     * Holds the characters read since lineStart; it is used only to measure width.
     */
    private StringBuffer lineBuffer;
    Font font;
    private char currentChar;

    public TextWrapper(GameCanvas helpcanvas, String helpText, int maxLineWidth, int bottom, int top) {
        owner = helpcanvas;
        text = helpText;
        maxWidth = maxLineWidth;
        textBottom = bottom;
        lines = new Vector(1);

        currentLine = new Object();
        lineBuffer = new StringBuffer();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        textTop = top;
        // textY takes top as well.
        textY = top;

        try {
            splitLines(text);
        } catch (Exception e) {
            System.out.println("Exception in SetText = " + e);
        }
    }

    // '~' forces a line break; otherwise lines are broken at spaces when too wide
    private void splitLines(String source) {
        // Surrounding whitespace is trimmed first, so every index refers to the trimmed text;
        // empty text leaves lines empty.
        String trimmed = source.trim();
        for (int i = 0; i < trimmed.length(); i++) {

            currentChar = trimmed.charAt(i);
            lineBuffer.append(currentChar);

            if (currentChar == '~') {
                String line = "";
                breakIndex = i;

                // A '~' right after a break adds an empty string, which gives a blank line.
                if (lineStart < breakIndex) {
                    line = trimmed.substring(lineStart, breakIndex);
                }

                lineStart = breakIndex + 1;
                lineBuffer.setLength(0);

                lines.addElement(line);
            } else {
                // Width is checked only when a space arrives, so a word without spaces is never
                // split and the stretch after the last space is never measured.
                if (currentChar == ' ') {
                    String buffered = lineBuffer.toString();
                    int bufferWidth = font.stringWidth(buffered);
                    lineWidth = bufferWidth;

                    // While the text so far still fits, this space becomes the break candidate;
                    // once it no longer fits, breakLine cuts at the previous candidate. For
                    // example, if "hello world " fits but "hello world again " does not, the line
                    // "hello world" is added and "again " stays buffered.
                    if (bufferWidth < maxWidth) {
                        String upToSpace = "";
                        breakIndex = i;
                        pendingWidth = bufferWidth;

                        if (lineStart < breakIndex) {
                            upToSpace = trimmed.substring(lineStart, breakIndex);
                        }

                        if (font.stringWidth(upToSpace) >= maxWidth) {
                            breakLine(trimmed, i);
                        }
                    } else {
                        if (bufferWidth >= maxWidth) {
                            breakLine(trimmed, i);
                        }
                    }
                }
            }
            // The last character flushes everything from lineStart onward as the final line.
            if (i == trimmed.length() - 1) {
                String lastLine = "";
                if (lineStart <= i) {
                    lastLine = trimmed.substring(lineStart, i + 1);
                }
                lines.addElement(lastLine);
            }
        }
    }

    private void breakLine(String source, int index) {
        // When no space has been recorded since lineStart, the break falls at the current index.
        if (lineStart >= breakIndex) {
            breakIndex = index;
        }

        String line = source.substring(lineStart, breakIndex);
        font.stringWidth(line);

        // Removes the added line and its separator from the buffer, keeping the characters read
        // after the break.
        lineBuffer.delete(0, breakIndex - lineStart + 1);
        lines.addElement(line);

        pendingWidth = 0;
        lineStart = breakIndex + 1;
    }

    final int getTextHeight() {
        // Each line takes the font height plus 2 pixels; five lines of a 12-pixel font give 70.
        return lines.size() * (font.getHeight() + 2);
    }

    /**
     * True when the wrapped lines need more than maxWidth pixels of height.
     */
    final boolean isOverflowing() {
        if (getTextHeight() > maxWidth) {
            return true;
        }
        return false;

    }
}

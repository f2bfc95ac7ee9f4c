package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MainLauncher;

/**
 * Paged menu of image items with labels, selectable by pointer or by key navigation.
 */
public final class PagedMenu {
    /**
     * Parallel lists filled by addItem; index i in each list describes the same item until prepare
     * copies them into the arrays below.
     */
    private Vector keyList;
    private Vector labelList;
    private Vector valueList;
    private Vector focusImageList;

    private Vector normalImageList;
    private Vector xList;
    private Vector yList;
    private String[] keys;
    private String[] labels;
    private int[] values;
    private Image[] focusImages;
    private Image[] normalImages;
    private int[] xs;
    private int[] ys;
    private int pointerX;// last click pointed x coordinate
    private int pointerY;// last click pointed y coordinate
    private String selectedKey = "N/A";// default selected key

    private int selectedIndex = -1;// default selection index -1=invalid

    /**
     * Number shown on the first item of the page; changePage keeps it in 1, 11, 21, ... 91.
     */
    private int pageStart = 1;

    /**
     * Sum of all normal image heights, plus one extra item height added in prepare.
     */
    private int totalHeight = 0;

    public PagedMenu() {
        super();
        keyList = new Vector();
        labelList = new Vector();
        valueList = new Vector();
        focusImageList = new Vector();
        normalImageList = new Vector();
        xList = new Vector();
        yList = new Vector();
    }

    /**
     * Adds a new selectable custom key.
     *
     * @param key         the programatically referenced key
     * @param label       the keys displayed label
     * @param value       integer value associated to the key
     * @param focusImage  pointer focused image
     * @param normalImage image shown when the item is not focused
     * @param x           a pixel x coordinate
     * @param y           a pixel y coordinate
     */
    public final void addItem(String key, String label, int value, Image focusImage, Image normalImage, int x, int y) {
        keyList.addElement(key);
        labelList.addElement(label);
        // Numbers are kept as decimal strings and parsed back to int in prepare.
        valueList.addElement(String.valueOf(value));
        // normalImage must not be null, since its height is read here.
        totalHeight += normalImage.getHeight();
        focusImageList.addElement(focusImage);
        normalImageList.addElement(normalImage);
        xList.addElement(String.valueOf(x));
        yList.addElement(String.valueOf(y));
    }

    /**
     * Replaces the images of the items with the given key.
     *
     * @param key         the programatically referenced key
     * @param focusImage  pointer focused image
     * @param normalImage image shown when the item is not focused
     */
    private void setImages(String key, Image focusImage, Image normalImage) {
        // Requires prepare to have run; every item whose key matches ignoring case is updated, so
        // duplicate keys all change.
        for (int i = 0; i < keys.length; i++) {
            if (key.equalsIgnoreCase(keys[i])) {
                focusImages[i] = focusImage;
                normalImages[i] = normalImage;
            }
        }
    }

    /**
     * Any value other than "next" or "prev" keeps the page but still relabels and reapplies the
     * lock images.
     */
    public final void changePage(String direction, int maxLevelsCount) {
        if (direction.equals("next")) {
            if ((pageStart + 10) < 100) {
                pageStart = pageStart + 10;
            }
        } else if (direction.equals("prev")) {
            if ((pageStart - 10) > 0) {
                pageStart = pageStart - 10;
            }
        }
        // Items keyed "1".."n" (after trim) get label pageStart + key - 1; e.g. pageStart 11 and
        // key "3" give "13". Other keys keep their label.
        for (int i = 0; i < keys.length; i++) {
            for (int j = 0; j < keys.length; j++) {
                if (keys[i].trim().equals(String.valueOf(j + 1))) {
                    labels[i] = String.valueOf(pageStart + j);
                }
            }
        }

        this.updateLabels(maxLevelsCount);
    }

    /**
     * Walks 11 positions from pageStart; the item keyed keyNumber is unlocked when its level
     * number i is at most maxLevelsCount. E.g. pageStart 11 and max 14 unlock keys "1".."4" and
     * lock "5".."11".
     */
    protected final void updateLabels(int maxLevelsCount) {
        int keyNumber = 1;
        // items beyond maxLevelsCount get the locked images
        for (int i = pageStart; i <= pageStart + 10; i++, keyNumber++) {
            if (i <= maxLevelsCount) {
                setImages(String.valueOf(keyNumber),
                        Assets.unlockedStageSelectedImage,
                        Assets.unlockedStageImage);
            } else {
                setImages(String.valueOf(keyNumber),
                        Assets.lockedStageSelectedImage,
                        Assets.lockedStageImage);
            }
        }
    }

    /**
     * Call this method after all keys have been added to prepare the component.
     */
    public final void prepare() {
        // build internal data structures
        if (keyList.size() != 0 && focusImageList.size() != 0 && normalImageList.size() != 0 || xList.size() != 0 && yList.size() != 0) {
            keys = new String[keyList.size()];
            labels = new String[labelList.size()];
            values = new int[valueList.size()];
            focusImages = new Image[focusImageList.size()];
            normalImages = new Image[normalImageList.size()];
            xs = new int[xList.size()];
            ys = new int[yList.size()];

            for (int i = 0; i < keyList.size(); i++) {
                keys[i] = (String) keyList.elementAt(i);
                labels[i] = (String) labelList.elementAt(i);
                values[i] = Integer.parseInt((String) valueList.elementAt(i));
                focusImages[i] = (Image) focusImageList.elementAt(i);
                normalImages[i] = (Image) normalImageList.elementAt(i);
                xs[i] = Integer.parseInt((String) xList.elementAt(i));
                ys[i] = Integer.parseInt((String) yList.elementAt(i));
            }
        }

        // add the height of one menu option
        totalHeight = totalHeight + normalImages[0].getHeight();
    }

    /**
     * Paints the custom menu on a Graphics object.
     *
     * @param g the Graphics object
     */
    public final void paint(Graphics g) {
        // An item is focused when its value equals selectedIndex, or when the pointer lies
        // strictly inside its focus image centred on (x, y). Painting is what sets selectedKey, to
        // the last focused item.
        for (int i = 0; i < keys.length; i++) {
            if (selectedIndex == values[i]
                    || (pointerX > xs[i] - focusImages[i].getWidth() / 2
                    && pointerX < xs[i] + focusImages[i].getWidth() / 2
                    && pointerY > ys[i] - focusImages[i].getHeight() / 2
                    && pointerY < ys[i] + focusImages[i].getHeight() / 2)) {
                selectedKey = keys[i];
                g.drawImage(focusImages[i], xs[i], ys[i], Graphics.VCENTER | Graphics.HCENTER);
            } else {
                g.drawImage(normalImages[i], xs[i], ys[i], Graphics.VCENTER | Graphics.HCENTER);
            }
            g.setColor(255, 255, 255);
            g.setFont(AppResources.fontLargeBold);
            // Top of the text sits half a font height above the centre, so the label is vertically
            // centred on the item.
            g.drawString(labels[i], xs[i], ys[i] - AppResources.fontLargeBold.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }

    }

    /**
     * Sets the pointer position and clears the selection.
     */
    public final void setPointer(int x, int y) {
        // Drops the key selection so the next paint picks the focused item by pointer only.
        selectedIndex = -1;
        selectedKey = "N/A";
        pointerX = x;
        pointerY = y;
    }

    /**
     * Clears selection.
     */
    public final void clearSelection() {
        selectedIndex = -1;
        selectedKey = "N/A";
    }

    /**
     * Clears selection.
     */
    public final void reset() {
        selectedIndex = -1;
        pointerX = -10;
        pointerY = -10;
        selectedKey = "N/A";
    }

    /**
     * Moves the selection up (-1) or down (-2).
     */
    public final void moveSelection(int keyCode) {
        // selectedIndex runs 1..keys.length against item values; 0 goes with header focus. Moving
        // up from header or footer lands on the last item; going to 0 or below focuses the header
        // if one exists, else wraps to the last item.
        if (keyCode == -1) {
            selectedIndex--;
            if (MainLauncher.isButtonNavigationEnabled()) {
                if (MainLauncher.isHeaderFocused()) {
                    selectedIndex = keys.length;
                    MainLauncher.setHeaderFocused(false);
                    MainLauncher.setFooterFocused(false);
                } else if (MainLauncher.isFooterFocused()) {
                    selectedIndex = keys.length;
                    MainLauncher.setHeaderFocused(false);
                    MainLauncher.setFooterFocused(false);
                } else if (selectedIndex <= 0) {
                    if (MainLauncher.hasHeaderButton()) {
                        MainLauncher.setHeaderFocused(true);
                        MainLauncher.setFooterFocused(false);
                    } else {
                        selectedIndex = keys.length;
                        MainLauncher.setHeaderFocused(false);
                        MainLauncher.setFooterFocused(false);
                    }
                }
            } else {
                // Without button navigation it wraps below 1, to keys.length.
                if (selectedIndex < 1) {
                    selectedIndex = keys.length;
                }
            }
        } else if (keyCode == -2) {
            // Moving down past the last item, or down from the footer, goes to the header (index
            // 0) if one exists, else to item 1; down from the header goes to item 1.
            selectedIndex++;
            if (MainLauncher.isButtonNavigationEnabled()) {
                if (MainLauncher.isFooterFocused()) {
                    if (MainLauncher.hasHeaderButton()) {
                        selectedIndex = 0;
                        MainLauncher.setHeaderFocused(true);
                        MainLauncher.setFooterFocused(false);
                    } else {
                        selectedIndex = 1;
                        MainLauncher.setHeaderFocused(false);
                        MainLauncher.setFooterFocused(false);
                    }
                } else if (MainLauncher.isHeaderFocused()) {
                    selectedIndex = 1;
                    MainLauncher.setHeaderFocused(false);
                    MainLauncher.setFooterFocused(false);
                } else if (selectedIndex > keys.length) {
                    if (MainLauncher.hasHeaderButton()) {
                        selectedIndex = 0;
                        MainLauncher.setHeaderFocused(true);
                        MainLauncher.setFooterFocused(false);
                    } else {
                        selectedIndex = 1;
                        MainLauncher.setHeaderFocused(false);
                        MainLauncher.setFooterFocused(false);
                    }
                }
            } else {
                if (selectedIndex > keys.length) {
                    selectedIndex = 1;
                }
            }
        }
    }

    /**
     * Gets selected key.
     *
     * @return selected item programatically selected key
     */
    public final String getSelectedKey() {
        return selectedKey;
    }

    /**
     * Gets selected label.
     *
     * @return selected item displayed label
     */
    public final String getSelectedLabel() {
        // Match is case-sensitive; "N/A" when nothing is selected or no key matches.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(selectedKey)) {
                return labels[i];
            }
        }
        return "N/A";
    }
}

/*
 * Holds a set of positioned image items, draws each one centred at its point with a focus or
 * normal image and an optional overlay, and moves a key focus that can pass onto launcher banners.
 * addItem collects items into parallel Vectors, and build copies them into parallel arrays. draw,
 * setOverlay and handleKey read only the arrays, so build must run after the last addItem and
 * before any of them. The touch point and focusIndex are shared state: setTouch, resetFocus and
 * clearTouch drop the focus and hoveredName. draw sets hoveredName to the last item it highlights,
 * and getHoveredName returns it.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MainLauncher;

public final class ItemMenu {
	/**
	 * Builder lists, one entry per addItem call. Ids and coordinates are stored as decimal strings
	 * and parsed back in build.
	 */
	private Vector nameList;
	private Vector idList;
	private Vector focusImageList;
	private Vector normalImageList;
	private Vector overlayList;
	private Vector xList;
	private Vector yList;

	/**
	 * Filled by build from the Vectors. Index i in every array describes the same item.
	 */
	private String[] names;
	private int[] idValues;
	private Image[] focusImages;
	private Image[] normalImages;
	private Image[] overlayImages;
	private int[] xs;
	private int[] ys;

	/**
	 * Last point passed to setTouch. It is tested against each item's box on every draw, not only
	 * once when the touch happens.
	 */
	private int touchX;
	private int touchY;

	private String hoveredName = "N/A";
	/**
	 * Compared with item ids, not array positions, and -1 means no key focus. handleKey keeps item
	 * focus between 1 and names.length, so only items whose ids fall in that range can be reached
	 * by keys.
	 */
	private int focusIndex = -1;

	public ItemMenu() {
		nameList = new Vector();
		idList = new Vector();
		focusImageList = new Vector();
		normalImageList = new Vector();
		overlayList = new Vector();
		xList = new Vector();
		yList = new Vector();
	}

	/**
	 * Appends to all seven Vectors so their indexes stay aligned. Nothing changes on screen until
	 * build copies the lists into the arrays.
	 */
	public final void addItem(String name, int id, Image focusImage, Image normalImage, Image overlay, int x, int y) {
		nameList.addElement(name);
		idList.addElement(id + "");
		focusImageList.addElement(focusImage);
		normalImageList.addElement(normalImage);
		overlayList.addElement(overlay);
		xList.addElement(x + "");
		yList.addElement(y + "");
	}

	/**
	 * Empties only the Vectors. The arrays from the last build stay in use until build runs again.
	 */
	public final void clear() {
		nameList.removeAllElements();
		idList.removeAllElements();
		focusImageList.removeAllElements();
		normalImageList.removeAllElements();
		overlayList.removeAllElements();
		xList.removeAllElements();
		yList.removeAllElements();
	}

	/**
	 * Replaces the overlay of every built item whose name matches ignoring case, so items with
	 * duplicate names all change. Passing null removes the overlay, because draw skips null
	 * overlays.
	 */
	public final void setOverlay(String name, Image overlay) {
		for (int i = 0; i < names.length; i++) {
			if (name.equalsIgnoreCase(names[i])) {
				overlayImages[i] = overlay;
			}
		}
	}

	/**
	 * Leaves the arrays untouched unless names and both image lists are non-empty, or both
	 * coordinate lists are non-empty. Each array is sized from its own Vector but filled by
	 * looping over nameList, so it relies on addItem having kept all seven lists the same length.
	 */
	public final void build() {
		if (!(((nameList.size() != 0) && (focusImageList.size() != 0) && (normalImageList.size() != 0)) || ((xList.size() != 0) && (yList.size() != 0)))) {
			return;
		}
		names = new String[nameList.size()];
		idValues = new int[idList.size()];
		focusImages = new Image[focusImageList.size()];
		normalImages = new Image[normalImageList.size()];
		overlayImages = new Image[overlayList.size()];
		xs = new int[xList.size()];
		ys = new int[yList.size()];
		for (int i = 0; i < nameList.size(); i++) {
			names[i] = ((String)nameList.elementAt(i));
			// Reads back the strings addItem wrote: id 3 was stored as "3" and comes back as 3.
			idValues[i] = Integer.parseInt(idList.elementAt(i).toString());
			focusImages[i] = ((Image)focusImageList.elementAt(i));
			normalImages[i] = ((Image)normalImageList.elementAt(i));
			overlayImages[i] = ((Image)overlayList.elementAt(i));
			xs[i] = Integer.parseInt(xList.elementAt(i).toString());
			ys[i] = Integer.parseInt(yList.elementAt(i).toString());
		}
	}

	/**
	 * Items are drawn in insertion order, so a later item paints over an earlier one where they
	 * overlap.
	 */
	public final void draw(Graphics g) {
		for (int i = 0; i < names.length; i++) {
			// focusIndex is compared with the item's id, not its position. A focused item, or one
			// whose centred box strictly contains the last touch point, uses focusImages; any
			// other item uses normalImages. Overlays are drawn on top in both cases.
			if (focusIndex != idValues[i])
				if ((touchX > xs[i] - focusImages[i].getWidth() / 2) && (touchX < xs[i] + focusImages[i].getWidth() / 2) && (touchY > ys[i] - focusImages[i].getHeight() / 2) && (touchY < ys[i] + focusImages[i].getHeight() / 2)) {
					// The hit box is the focus image size around the centre, with strict bounds.
					// An item at x 100 with a 40-pixel-wide focus image accepts touchX from 81 to
					// 119.
					hoveredName = names[i];
					g.drawImage(focusImages[i], xs[i], ys[i], Graphics.HCENTER | Graphics.VCENTER);
					if (overlayImages[i] != null)
						g.drawImage(overlayImages[i], xs[i], ys[i], Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(normalImages[i], xs[i], ys[i], Graphics.HCENTER | Graphics.VCENTER);
					if (overlayImages[i] != null)
						g.drawImage(overlayImages[i], xs[i], ys[i], Graphics.HCENTER | Graphics.VCENTER);
				}
			else {
				hoveredName = names[i];
				g.drawImage(focusImages[i], xs[i], ys[i], Graphics.HCENTER | Graphics.VCENTER);
				if (overlayImages[i] != null)
					g.drawImage(overlayImages[i], xs[i], ys[i], Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Records a touch for the next draw and drops key focus, so touch and key highlighting are
	 * never both applied.
	 */
	public final void setTouch(int x, int y) {
		focusIndex = -1;
		hoveredName = "N/A";
		touchX = x;
		touchY = y;
	}

	public final void resetFocus() {
		focusIndex = -1;
		hoveredName = "N/A";
	}

	/**
	 * Like resetFocus, but also parks the touch point at -10,-10 so the last touch stops
	 * highlighting.
	 */
	public final void clearTouch() {
		focusIndex = -1;
		touchX = -10;
		touchY = -10;
		hoveredName = "N/A";
	}

	/**
	 * Up lowers focusIndex and down raises it. Banner selection is kept in MainLauncher, and
	 * focusIndex is set to names.length + 1 while the bottom banner is selected.
	 */
	public final void handleKey(int keyCode) {
		// Up is -1 or the 2 key. Down is -2 or the 8 key.
		if ((keyCode == -1) || (keyCode == Canvas.KEY_NUM2)) {
			// With three items and both banners present, pressing up repeatedly from item 1 goes
			// to the top banner, then the bottom banner (focusIndex 4), then item 3.
			this.focusIndex -= 1;
			if (MainLauncher.isEnabled()) {
				if (MainLauncher.isTopSelected()) {
					if (MainLauncher.hasBottom()) {
						this.focusIndex = (this.names.length + 1);
						MainLauncher.setTopSelected(false);
						MainLauncher.setBottomSelected(true);
					} else {
						this.focusIndex = this.names.length;
						MainLauncher.setTopSelected(false);
						MainLauncher.setBottomSelected(false);
					}
				} else if (MainLauncher.isBottomSelected()) {
					this.focusIndex = this.names.length;
					MainLauncher.setTopSelected(false);
					MainLauncher.setBottomSelected(false);
				} else if (this.focusIndex <= 0) {
					if (MainLauncher.hasTop()) {
						// focusIndex keeps its decremented value, 0 or below, so no item id of 1
						// or more matches it while the top banner is selected.
						MainLauncher.setTopSelected(true);
						MainLauncher.setBottomSelected(false);
					} else if (MainLauncher.hasBottom()) {
						this.focusIndex = (this.names.length + 1);
						MainLauncher.setTopSelected(false);
						MainLauncher.setBottomSelected(true);
					} else {
						this.focusIndex = this.names.length;
						MainLauncher.setTopSelected(false);
						MainLauncher.setBottomSelected(false);
					}
				}
			} else if (this.focusIndex < 1) {
				// Without the launcher, up below 1 wraps to names.length.
				this.focusIndex = this.names.length;
			}
			return;
		}
		if ((keyCode == -2) || (keyCode == Canvas.KEY_NUM8)) {
			// With three items and both banners present, pressing down repeatedly from item 3 goes
			// to the bottom banner (focusIndex 4), then the top banner (focusIndex 0), then item
			// 1.
			this.focusIndex += 1;
			if (MainLauncher.isEnabled()) {
				if (MainLauncher.isBottomSelected()) {
					if (MainLauncher.hasTop()) {
						this.focusIndex = 0;
						MainLauncher.setTopSelected(true);
						MainLauncher.setBottomSelected(false);
					} else {
						this.focusIndex = 1;
						MainLauncher.setTopSelected(false);
						MainLauncher.setBottomSelected(false);
					}
				} else if (MainLauncher.isTopSelected()) {
					this.focusIndex = 1;
					MainLauncher.setTopSelected(false);
					MainLauncher.setBottomSelected(false);
				} else if (this.focusIndex > this.names.length) {
					if (MainLauncher.hasBottom()) {
						this.focusIndex = (this.names.length + 1);
						MainLauncher.setBottomSelected(true);
						MainLauncher.setTopSelected(false);
					} else if (MainLauncher.hasTop()) {
						this.focusIndex = 0;
						MainLauncher.setTopSelected(true);
						MainLauncher.setBottomSelected(false);
					} else {
						this.focusIndex = 1;
						MainLauncher.setTopSelected(false);
						MainLauncher.setBottomSelected(false);
					}
				}
			} else if (this.focusIndex > this.names.length) {
				this.focusIndex = 1;
			}
		}
	}

	public final String getHoveredName() {
		return this.hoveredName;
	}
}

/*
 * Draws a level-select screen laid out for a 240 by 400 portrait display. It shows a back button,
 * a grid of ten level tiles for one half of a page, a next or previous button and optional
 * launcher banners, and turns touch and key input into opening a level, switching halves or
 * returning to the mode-select screen. selectedIndex is the shared selection: pointerPressed and
 * keyPressed set it, paint highlights it, and pointerReleased or keyReleased act on it. The
 * paginated flag picks the half, so setPageStart and setLastIndex must be called before the screen
 * is shown. showNotify schedules a GameRepaintTask every 100 ms, and hideNotify cancels it.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.MainLauncher;

public final class LevelSelectCanvas extends Canvas {
    private StartMidlet midlet;
    /**
     * The first half runs from firstIndex up to pageEnd - 1, with pageEnd kept at firstIndex + 10.
     * The second half runs from pageEnd to lastIndex inclusive.
     */
    private short firstIndex = 0, lastIndex = 0, pageEnd = 0;
    private short horizontalGap = 10, verticalGap = 20;
    /**
     * paginated true shows the first half with a next button, and false shows the second half with
     * a previous button. supported is false while the canvas is not 240 pixels wide, and every
     * input handler then does nothing.
     */
    private boolean paginated = false, supported = true;
    private short startX = 10, startY = 100;
    private Timer timer;
    // Level number, or -90 none, -8 back, -6 next, -5 previous, -30 top banner, -33 bottom banner
    private short selectedIndex;
    /**
     * Used only to shift level numbers above 20 into a 1 to 20 label, in paint and openItem.
     */
    private short page = 1;

    public LevelSelectCanvas(StartMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        selectedIndex = -90;
        // Centres four tiles and three gaps across 240 pixels. With 50-pixel tiles this is (240 -
        // 3 * 60 - 50) / 2 = 5, leaving 5 pixels on each side.
        startX = (short) ((240 - (3 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap)) - Assets.unlockedStageSelectedImage.getWidth()) / 2);
    }

    public final void paint(Graphics g) {
        // Any width other than 240 shows a message instead of the grid, because every position
        // below assumes a 240 by 400 layout.
        if (getWidth() != 240) {
            supported = false;
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(font);
            g.drawString("Landscape view ", getWidth() / 2 - font.stringWidth("Landscape view ") / 2, getHeight() / 2 - 40, Graphics.TOP | Graphics.LEFT);
            g.drawString(" is not supported.", getWidth() / 2 - font.stringWidth(" is not supported.") / 2, getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("Please switch back", getWidth() / 2 - font.stringWidth("Please switch back") / 2, getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("to Portrait view.", getWidth() / 2 - font.stringWidth("to Portrait view.") / 2, getHeight() / 2 + 40, Graphics.TOP | Graphics.LEFT);
            return;
        }
        supported = true;
        g.drawImage(Assets.menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (selectedIndex == -8) {
            g.drawImage(Assets.backPressedImage, 0, startY - 30, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(Assets.backImage, 0, startY - 30, Graphics.TOP | Graphics.LEFT);
        }
        // col, colX, row and rowY walk the grid. pointerPressed repeats the same walk so that
        // touches land on the tiles drawn here.
        int col = 0;
        int colX = startX;
        int rowY = startY + 18;
        int row = 1;
        if (paginated) {
            for (short index = firstIndex; index < pageEnd; index++) {
                // Tiles up to controller.reachedLevel use the unlocked images, and later tiles use
                // the locked images with a lock on top.
                if (index <= midlet.controller.reachedLevel) {
                    if (selectedIndex == index) {
                        g.drawImage(Assets.unlockedStageSelectedImage, colX, rowY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(Assets.unlockedStageImage, colX, rowY, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    if (selectedIndex == index) {
                        g.drawImage(Assets.lockedStageSelectedImage, colX, rowY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(Assets.lockedStageImage, colX, rowY, Graphics.TOP | Graphics.LEFT);
                    }
                    // Centres the lock on the tile.
                    g.drawImage(Assets.lockImage, colX + Assets.unlockedStageImage.getWidth() / 2, rowY + Assets.unlockedStageImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                // Levels above 20 are shifted down by 20 for each earlier page, so on page 2 level
                // 25 is labelled 5. Levels 1 to 20 keep their own number.
                int label = index;
                if (label > 20) {
                    label -= (page - 1) * 20;
                }
                g.setColor(255, 255, 255);
                g.setFont(AppResources.fontLargeBold);
                if (index <= midlet.controller.reachedLevel) {
                    // Only unlocked tiles carry a number.
                    g.drawString(label + "", colX + Assets.unlockedStageImage.getWidth() / 2, rowY + Assets.unlockedStageImage.getHeight() / 4, Graphics.TOP | Graphics.HCENTER);
                }
                col++;
                colX = startX + (col * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap));
                // A row ends when the next tile would reach the 240-pixel edge. With a 5-pixel
                // start, 50-pixel tiles and 10-pixel gaps, columns sit at 5, 65, 125 and 185, so
                // four tiles fit in a row.
                if (colX + Assets.unlockedStageSelectedImage.getWidth() >= 240) {
                    col = 0;
                    row++;
                    // Every third row starts again at column 1 and resets the row count. With four
                    // tiles per row, ten tiles fall as 4, 4 and 2, and the last two sit in the
                    // middle columns.
                    if (row > 2) {
                        colX = startX + 1 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap);
                        row = 1;
                        col = 1;
                    } else {
                        colX = startX + 0 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap);
                    }
                    // Each wrap moves down one tile height plus verticalGap.
                    rowY = rowY + Assets.unlockedStageSelectedImage.getHeight() + verticalGap;
                }
            }
        } else {
            // Same drawing as the loop above, for the second half from pageEnd to lastIndex
            // inclusive.
            for (short index = pageEnd; index <= lastIndex; index++) {
                if (index <= midlet.controller.reachedLevel) {
                    if (selectedIndex == index) {
                        g.drawImage(Assets.unlockedStageSelectedImage, colX, rowY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(Assets.unlockedStageImage, colX, rowY, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    if (selectedIndex == index) {
                        g.drawImage(Assets.lockedStageSelectedImage, colX, rowY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(Assets.lockedStageImage, colX, rowY, Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(Assets.lockImage, colX + Assets.unlockedStageImage.getWidth() / 2, rowY + Assets.unlockedStageImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                int label = index;
                if (label > 20) {
                    label -= (page - 1) * 20;
                }
                g.setColor(255, 255, 255);
                g.setFont(AppResources.fontLargeBold);
                if (index <= midlet.controller.reachedLevel) {
                    g.drawString(label + "", colX + Assets.unlockedStageImage.getWidth() / 2, rowY + Assets.unlockedStageImage.getHeight() / 4, Graphics.TOP | Graphics.HCENTER);
                }
                col++;
                colX = startX + (col * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap));
                if (colX + Assets.unlockedStageSelectedImage.getWidth() >= 240) {
                    col = 0;
                    row++;
                    if (row > 2) {
                        colX = startX + 1 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap);
                        row = 1;
                        col = 1;
                    } else {
                        colX = startX + 0 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap);
                    }
                    rowY = rowY + Assets.unlockedStageSelectedImage.getHeight() + verticalGap;
                }
            }
        }
        // Banners are drawn after the tiles, so they cover any tile that overlaps them.
        if (MainLauncher.isEnabled()) {
            MainLauncher.drawTop(g);
            MainLauncher.drawBottom(g);
        }
        // The page button's top edge is its own height plus 50 pixels above the 400-pixel bottom.
        // The next button is right-aligned, and the previous button sits at the left edge at the
        // same height.
        if (paginated) {
            if (selectedIndex == -6) {
                g.drawImage(Assets.nextSelectedImage, getWidth() - Assets.nextImage.getWidth(), 400 - Assets.nextImage.getHeight() - 50, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(Assets.nextImage, getWidth() - Assets.nextImage.getWidth(), 400 - Assets.nextImage.getHeight() - 50, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (selectedIndex == -5) {
                g.drawImage(Assets.previousSelectedImage, 0, 400 - Assets.nextImage.getHeight() - 50, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(Assets.previousImage, 0, 400 - Assets.nextImage.getHeight() - 50, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * A start of 21 gives a first half of 21 to 30 and a second half beginning at 31.
     */
    public final void setPageStart(short start) {
        firstIndex = start;
        pageEnd = (short) (firstIndex + 10);
    }

    public final void setLastIndex(short index) {
        lastIndex = index;
    }

    public final void setPage(short page) {
        this.page = page;
    }

    public final short getPage() {
        return page;
    }

    public final void setPaginated(boolean paginate) {
        paginated = paginate;
    }

    /**
     * Clears the selection and then tests each target in turn. Later tests overwrite earlier ones,
     * so back wins over the page button, which wins over a tile. Banner presses are recorded in
     * MainLauncher, not in selectedIndex.
     */
    public final void pointerPressed(int x, int y) {
        if (supported) {
            selectedIndex = -90;
            int col = 0;
            int colX = startX;
            int rowY = startY + 18;
            int row = 1;
            if (MainLauncher.isEnabled()) {
                // The top banner strip runs from y 0 to its height plus 5. The bottom strip covers
                // the same margin above the 400-pixel bottom edge.
                if (x >= 0 && x <= 240) {
                    if (y >= 0 && y <= MainLauncher.getTopHeight() + 5) {
                        MainLauncher.setTopSelected(true);
                        midlet.router.playClick();
                    } else if (y >= 400 - MainLauncher.getBottomHeight() - 5 && y <= 400) {
                        MainLauncher.setBottomSelected(true);
                        midlet.router.playClick();
                    }
                }
            }
            if (paginated) {
                for (short index = firstIndex; index < pageEnd; index++) {
                    // Edges are inclusive, and locked tiles can still be selected here; openItem
                    // ignores them later. The first hit ends the walk.
                    if (x >= colX && x <= colX + Assets.unlockedStageImage.getWidth() && y >= rowY && y <= rowY + Assets.unlockedStageImage.getHeight()) {
                        selectedIndex = index;
                        midlet.router.playClick();
                        break;
                    }
                    col++;
                    colX = startX + (col * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap));
                    if (colX + Assets.unlockedStageSelectedImage.getWidth() >= 240) {
                        col = 0;
                        row++;
                        if (row > 2) {
                            colX = startX + 1 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap);
                            row = 1;
                            col = 1;
                        } else {
                            colX = startX + 0 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap);
                        }
                        rowY = rowY + Assets.unlockedStageSelectedImage.getHeight() + verticalGap;
                    }
                }
            } else {
                for (short index = pageEnd; index <= lastIndex; index++) {
                    if (x >= colX && x <= colX + Assets.unlockedStageImage.getWidth() && y >= rowY && y <= rowY + Assets.unlockedStageImage.getHeight()) {
                        selectedIndex = index;
                        midlet.router.playClick();
                        break;
                    }
                    col++;
                    colX = startX + (col * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap));
                    if (colX + Assets.unlockedStageSelectedImage.getWidth() >= 240) {
                        col = 0;
                        row++;
                        if (row > 2) {
                            colX = startX + 1 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap);
                            row = 1;
                            col = 1;
                        } else {
                            colX = startX + 0 * (Assets.unlockedStageSelectedImage.getWidth() + horizontalGap);
                        }
                        rowY = rowY + Assets.unlockedStageSelectedImage.getHeight() + verticalGap;
                    }
                }
            }
            if (paginated) {
                // Tests the same rectangle that paint uses for the next button in the first half.
                if (x >= 240 - Assets.nextImage.getWidth() && x <= getWidth()
                        && y >= 400 - Assets.nextImage.getHeight() - 50
                        && y <= 400 - Assets.nextImage.getHeight() - 50 + Assets.nextImage.getHeight()) {
                    selectedIndex = -6;
                    midlet.router.playClick();
                }
            } else if (x >= 0 && x <= Assets.previousImage.getWidth()) {
                int nextImgHeight = Assets.nextImage.getHeight();
                // The previous button shares the next button's vertical position
                int prevTop = 400 - nextImgHeight - 50;
                int prevBottom = prevTop + nextImgHeight;
                if (y >= prevTop && y <= prevBottom) {
                    selectedIndex = -5;
                    midlet.router.playClick();
                }
            }
            if (x >= 0 && x <= Assets.backImage.getWidth() && y >= startY - 30 && y <= startY + Assets.backImage.getHeight() - 30) {
                selectedIndex = -8;
                midlet.router.playClick();
            }
            repaint();
        }
    }

    /**
     * Acts on what pointerPressed selected. Pressed banners are opened first, then a tile or
     * button selection is handled.
     */
    public final void pointerReleased(int x, int y) {
        System.out.println("selectedIndex " + selectedIndex);
        if (supported) {
            if (MainLauncher.isTopSelected()) {
                MainLauncher.setTopSelected(false);
                MainLauncher.openTop();
            }
            if (MainLauncher.isBottomSelected()) {
                MainLauncher.setBottomSelected(false);
                MainLauncher.openBottom();
            }
            // Level numbers are positive, so a value from 1 to 100 is treated as a tile. Zero and
            // negative values are buttons, banners or no selection.
            if (selectedIndex > 0 && selectedIndex <= 100) {
                openItem(selectedIndex);
            } else {
                if (paginated) {
                    if (selectedIndex == -6) {
                        // Switching halves resets the selection to -90, so the new half starts
                        // with nothing highlighted.
                        paginated = false;
                        selectedIndex = -90;
                        repaint();
                    }
                } else if (selectedIndex == -5) {
                    paginated = true;
                    selectedIndex = -90;
                    repaint();
                }
                if (selectedIndex == -8) {
                    selectedIndex = -90;
                    repaint();
                    // The selection is cleared before leaving, so the screen shows nothing
                    // selected when it comes back.
                    midlet.controller.showScreen(midlet.modeSelectScreen);
                }
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (supported) {
            // Down is -2, -4 or the 8 key. The cases below cycle down through none or bottom
            // banner, then top banner, back, the tiles, the page button and the bottom banner
            // again. The banners are skipped when MainLauncher is disabled.
            if (keyCode == -2 || keyCode == KEY_NUM8 || keyCode == -4) {
                MainLauncher.setTopSelected(false);
                MainLauncher.setBottomSelected(false);
                // From no selection, a banner or a page button, down jumps to a fixed target and
                // returns here. Only back and tile selections reach the steps below.
                switch (selectedIndex) {
                    case -90:
                        midlet.router.playClick();
                        if (MainLauncher.isEnabled()) {
                            selectedIndex = -30;
                            MainLauncher.setTopSelected(true);
                            return;
                        }
                        selectedIndex = -8;
                        return;
                    case -33:
                        midlet.router.playClick();
                        if (MainLauncher.isEnabled()) {
                            selectedIndex = -30;
                            MainLauncher.setTopSelected(true);
                            return;
                        }
                        selectedIndex = -8;
                        return;
                    case -30:
                        midlet.router.playClick();
                        selectedIndex = -8;
                        return;
                    case -6:
                        midlet.router.playClick();
                        if (MainLauncher.isEnabled()) {
                            selectedIndex = -33;
                            MainLauncher.setBottomSelected(true);
                            return;
                        }
                        selectedIndex = -8;
                        return;
                    case -5:
                        midlet.router.playClick();
                        if (MainLauncher.isEnabled()) {
                            selectedIndex = -33;
                            MainLauncher.setBottomSelected(true);
                            return;
                        }
                        selectedIndex = -8;
                        return;
                }
                // Move selection down
                if (paginated) {
                    if (selectedIndex == -8) {
                        midlet.router.playClick();
                        selectedIndex = firstIndex;
                    } else if (selectedIndex < pageEnd - 1) {
                        midlet.router.playClick();
                        selectedIndex++;
                    } else if (selectedIndex == pageEnd - 1) {
                        midlet.router.playClick();
                        selectedIndex = -6;
                    }
                    System.out.println("selected Index " + selectedIndex);
                    return;
                }
                // In the second half, the same walk goes from back to pageEnd, then up to
                // lastIndex, then the previous button.
                if (selectedIndex == -8) {
                    midlet.router.playClick();
                    selectedIndex = pageEnd;
                    return;
                }
                if (selectedIndex < lastIndex) {
                    midlet.router.playClick();
                    selectedIndex++;
                    return;
                }
                if (selectedIndex == lastIndex) {
                    midlet.router.playClick();
                    selectedIndex = -5;
                    return;
                }
                return;
            }
            // Up is -1, -3 or the 2 key. Banner and back selections are handled here. A tile
            // or page button falls through to moveSelection.
            if (keyCode == -1 || keyCode == KEY_NUM2 || keyCode == -3) {
                MainLauncher.setTopSelected(false);
                MainLauncher.setBottomSelected(false);
                // Up cycles through no selection, bottom banner, page button, the tiles from last
                // to first, back, top banner and bottom banner again. Without banners, back wraps
                // straight to the page button.
                switch (selectedIndex) {
                    case -90:
                        midlet.router.playClick();
                        if (MainLauncher.isEnabled()) {
                            selectedIndex = -33;
                            MainLauncher.setBottomSelected(true);
                            return;
                        }
                        if (paginated) {
                            selectedIndex = -6;
                            return;
                        } else {
                            selectedIndex = -5;
                            return;
                        }
                    case -33:
                        midlet.router.playClick();
                        if (paginated) {
                            selectedIndex = -6;
                            return;
                        } else {
                            selectedIndex = -5;
                            return;
                        }
                    case -30:
                        midlet.router.playClick();
                        if (MainLauncher.isEnabled()) {
                            selectedIndex = -33;
                            MainLauncher.setBottomSelected(true);
                            return;
                        }
                        if (paginated) {
                            selectedIndex = -6;
                            return;
                        } else {
                            selectedIndex = -5;
                            return;
                        }
                    case -8:
                        midlet.router.playClick();
                        if (MainLauncher.isEnabled()) {
                            selectedIndex = -30;
                            MainLauncher.setTopSelected(true);
                            return;
                        }
                        if (paginated) {
                            selectedIndex = -6;
                            return;
                        } else {
                            selectedIndex = -5;
                            return;
                        }
                    case -5:
                        midlet.router.playClick();
                        break;
                    case -6:
                        midlet.router.playClick();
                        break;
                }
                // Only a tile or a page-button selection gets here, because every other case above
                // has already returned.
                moveSelection();
            }
        }
    }

    protected final void keyReleased(int keyCode) {
        // Fire is -5 or the 5 key. It does the same as a pointer release, and also opens
        // banner selections made with the keys.
        if (supported && (keyCode == -5 || keyCode == KEY_NUM5)) {
            if (selectedIndex > 0 && selectedIndex <= 100) {
                openItem(selectedIndex);
            } else {
                if (paginated) {
                    if (selectedIndex == -6) {
                        midlet.router.playClick();
                        paginated = false;
                        selectedIndex = -90;
                        repaint();
                    }
                } else if (selectedIndex == -5) {
                    midlet.router.playClick();
                    paginated = true;
                    selectedIndex = -90;
                    repaint();
                }
                if (selectedIndex == -8) {
                    midlet.router.playClick();
                    selectedIndex = -90;
                    repaint();
                    midlet.controller.showScreen(midlet.modeSelectScreen);
                }
                // Banners selected by keys are opened here. Banners selected by touch are opened
                // in pointerReleased.
                if (selectedIndex == -30) {
                    midlet.router.playClick();
                    MainLauncher.setTopSelected(false);
                    selectedIndex = -90;
                    MainLauncher.openTop();
                }
                if (selectedIndex == -33) {
                    midlet.router.playClick();
                    MainLauncher.setBottomSelected(false);
                    selectedIndex = -90;
                    MainLauncher.openBottom();
                }
            }
        }
    }

    // Move selection up
    private void moveSelection() {
        // From the page button, focus goes to the last tile of the half. From a tile it goes to
        // the one before it, and at or below the half's first tile it goes to back.
        if (paginated) {
            if (selectedIndex == -6) {
                midlet.router.playClick();
                selectedIndex = (short)(pageEnd - 1);
            } else if (selectedIndex > firstIndex) {
                midlet.router.playClick();
                selectedIndex--;
            } else {
                midlet.router.playClick();
                selectedIndex = -8;
            }
        } else {
            if (selectedIndex == -5) {
                midlet.router.playClick();
                selectedIndex = lastIndex;
            } else if (selectedIndex > pageEnd) {
                midlet.router.playClick();
                selectedIndex--;
            } else {
                midlet.router.playClick();
                selectedIndex = -8;
            }
        }
    }

    /**
     * Locked levels, those above controller.reachedLevel, are ignored. All game screen fields are
     * set before render(), so the first frame drawn reflects the new level.
     */
    private void openItem(int item) {
        if (item <= midlet.controller.reachedLevel) {
            midlet.router.playClick();
            midlet.gameScreen.level = (short) item;
            midlet.gameScreen.logic.reset();
            // Uses the same per-page shift as the tile labels, so the game shows the number that
            // was on the tapped tile.
            if (item > 20) {
                midlet.gameScreen.levelDisplay = (short)(item - (page - 1) * 20);
            } else {
                midlet.gameScreen.levelDisplay = (short) item;
            }
            midlet.gameScreen.exitButton.setVisible(true);
            midlet.gameScreen.ball0Held = false;
            midlet.gameScreen.ball1Held = false;
            midlet.gameScreen.ball2Held = false;
            midlet.gameScreen.menuOpen = false;
            midlet.gameScreen.tapToContinue.setVisible(true);
            if (midlet.controller.soundOn) {
                midlet.gameScreen.soundToggle.setFrame(1);
            } else {
                midlet.gameScreen.soundToggle.setFrame(0);
            }

            // The game screen opens paused and waiting for a start tap.
            midlet.gameScreen.waitingForStart = true;
            midlet.gameScreen.paddleNormal.setFrame(0);
            midlet.gameScreen.playPauseButton.setFrame(1);
            midlet.gameScreen.powerUpTimers.resetAll();

            // Every level opened from this screen starts with 3 lives and a score of 0.
            midlet.gameScreen.livesLeft = 3;
            midlet.gameScreen.score = 0;
            // Renders once before the switch, so the first frame shown already reflects the new
            // level.
            midlet.gameScreen.render();

            // MainLauncher's full-screen display is used when it reports full screen ready, or
            // when it is both enabled and full-screen enabled. Every other case shows the game
            // screen directly.
            if (MainLauncher.isEnabled() || MainLauncher.isFullScreenReady()) {
                if (MainLauncher.isFullScreenEnabled() || MainLauncher.isFullScreenReady()) {
                    MainLauncher.showFullScreen(midlet.gameScreen);
                } else {
                    midlet.showScreen(midlet.gameScreen);
                }
            } else {
                midlet.showScreen(midlet.gameScreen);
            }
        }
    }

    protected final void showNotify() {
        MainLauncher.configure(240, 400, 10, 400);
        // Each time the screen is shown, the selection is reset and the controller timer is
        // started.
        selectedIndex = -90;
        midlet.controller.startTimer();
        // The null check stops a second showNotify from starting another repaint timer while one
        // is still running.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameRepaintTask(this), 0L, 100L);
        }
    }

    protected final void hideNotify() {
        MainLauncher.configure(240, 400, 2, 400);
        // A cancelled java.util.Timer cannot schedule tasks again, so it is set to null and the
        // next showNotify creates a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        selectedIndex = -90;
        midlet.controller.stopTimer();
    }
}

/*
 * Drives StartMidlet's game screen by pointer taps and single calls to GameLoopTask.run, sharing
 * one emulator instance across tests that run in name order. open goes from mode select to a level
 * tile, computing the tile position from the level number. tick moves ball 0 and runs one loop
 * step; clear repeats it over every coloured brick, and gameOver uses it to lose the last life.
 * The tests cover pause and exit, finishing levels (including the last level of a mode and of the
 * game), and the game-over prompt's replay, cancel and ok buttons.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** StartMidlet jobs 7-9: play, level complete and game over, driven by taps and single ticks. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    // Prompt buttons under the 200x120 panel: yes/menu/ok, replay, no/next/cancel.
    static final int BUTTON_Y = 290, YES = 50, REPLAY = 120, NO = 190;
    /**
     * Shared by all tests, which start from whatever screen the previous one left, so open always
     * begins by showing mode select.
     */
    static StartMidlet m;

    @BeforeClass
    public static void start() throws Exception {
        // Screen is 240 by 400, which the tap coordinates below assume.
        m = (StartMidlet) Emulator.start("app.StartMidlet", 240, 400);
        Emulator.await(m, MainCanvas.class);
    }

    /** Mode select, then the level's tile in level select; returns the shown game screen. */
    static GameScreen open(int mode, int level) throws Exception {
        m.showScreen(m.modeSelectScreen);
        Emulator.await(m, MenuCanvas.class);
        // Mode rows are 42 px apart from y 96, so mode 1 is tapped at y 138 and mode 5 at y 306.
        m.modeSelectScreen.pointerPressed(120, 96 + mode * 42);
        m.modeSelectScreen.pointerReleased(120, 96 + mode * 42);
        LevelSelectCanvas ls = (LevelSelectCanvas) Emulator.await(m, LevelSelectCanvas.class);
        // Each mode holds 20 levels, shown ten per half; for level 20, i is 19, so this taps next
        // and i becomes 9.
        int i = (level - 1) % 20;
        if (i >= 10) {
            tap(ls, 220, 330); // next half
            i -= 10;
        }
        // Tiles 0-7 fill two rows of four, and tiles 8 and 9 sit in columns 1 and 2 of a third
        // row. For i 9: col 2 and row min(2, 2) = 2, so the tap lands at (145, 258); level 1 lands
        // at (45, 138).
        int col = i < 8 ? i % 4 : i - 7;
        tap(ls, 45 + col * 50, 138 + Math.min(i / 4, 2) * 60);
        assertSame(m.gameScreen, Emulator.await(m, GameScreen.class));
        return m.gameScreen;
    }

    static void tap(LevelSelectCanvas c, int x, int y) {
        c.pointerPressed(x, y);
        c.pointerReleased(x, y);
    }

    static void tap(GameScreen g, int x, int y) {
        g.pointerPressed(x, y);
        g.pointerReleased(x, y);
    }

    /** One game tick with ball 0 put at (x, y). */
    static void tick(GameScreen g, int x, int y) {
        g.balls[0].setPosition(x, y);
        // run is called directly, so the step happens on the test thread with no timer.
        new GameLoopTask(g).run();
    }

    /** Hits every brick but the gray ones with ball 0 until it is gone. */
    static void clear(GameScreen g) {
        // Gray bricks are not listed. The while loop keeps ticking one brick until it turns
        // invisible, so a brick that needs several hits gets several ticks.
        Sprite[][] colours = {g.blackBricks, g.blueBricks, g.greenBricks, g.orangeBricks, g.redBricks, g.yellowBricks};
        for (Sprite[] bricks : colours) {
            for (Sprite b : bricks) {
                while (b.isVisible()) {
                    // The ball is placed 14 px right of and 4 px below the brick's corner, which
                    // puts it inside the brick.
                    tick(g, b.getX() + 14, b.getY() + 4);
                }
            }
        }
    }

    static void gameOver(GameScreen g) {
        // With one life left, a single tick with the ball at y 360, near the bottom of the 400 px
        // screen, loses that life and raises the prompt.
        g.livesLeft = 1;
        tick(g, 114, 360);
        assertEquals(0, g.livesLeft);
        assertTrue(g.promptPanel.isVisible());
    }

    @Test
    public void a_playTapPauseExit() throws Exception {
        GameScreen g = open(1, 1);
        // Level 1 "O.O.O. YYYYY": three orange and five yellow bricks.
        assertEquals(8, g.bricksLeft);
        assertTrue(g.orangeBricks[2].isVisible());
        assertEquals(160, g.orangeBricks[2].getX());
        // A tap on the field starts play and creates the timer.
        tap(g, 120, 200);
        assertNotNull(g.gameTimer);
        // The ball rises straight up into the yellow brick above the paddle's centre.
        for (int i = 0; i < 200 && g.bricksLeft == 8; i++) {
            Thread.sleep(50);
        }
        assertEquals(7, g.bricksLeft);
        // The top-right button toggles pause; pausing drops the timer and shows the exit button at
        // top left.
        tap(g, 215, 15); // pause
        assertNull(g.gameTimer);
        assertTrue(g.exitButton.isVisible());
        tap(g, 215, 15); // resume
        assertNotNull(g.gameTimer);
        tap(g, 215, 15);
        tap(g, 45, 15); // exit
        assertTrue(g.promptPanel.isVisible());
        // No closes the prompt but leaves the game paused, with the play/pause button on frame 1.
        tap(g, NO, BUTTON_Y);
        assertFalse(g.promptPanel.isVisible());
        assertNull(g.gameTimer);
        assertEquals(1, g.playPauseButton.getFrame());
        tap(g, 45, 15);
        tap(g, YES, BUTTON_Y);
        assertTrue(Emulator.await(m, LevelSelectCanvas.class) instanceof LevelSelectCanvas);
        assertFalse(g.orangeBricks[2].isVisible());
    }

    @Test
    public void b_levelCompleteNextMenu() throws Exception {
        GameScreen g = open(1, 1);
        clear(g);
        assertTrue(g.promptPanel.isVisible());
        // Finishing level 1 unlocks level 2.
        assertEquals(2, m.controller.reachedLevel);
        tap(g, NO, BUTTON_Y); // next
        assertEquals(2, g.level);
        // Level 2 ".Y.Y.Y .RRRR.": the first yellow brick is in the second column.
        assertEquals(7, g.bricksLeft);
        assertEquals(40, g.yellowBricks[0].getX());
        assertTrue(g.yellowBricks[0].isVisible());
        assertFalse(g.promptPanel.isVisible());
        clear(g);
        assertEquals(3, m.controller.reachedLevel);
        tap(g, YES, BUTTON_Y); // menu
        assertTrue(Emulator.await(m, LevelSelectCanvas.class) instanceof LevelSelectCanvas);

        // Unlocks the last tile of mode 1. After that level is cleared, next returns to mode
        // select instead of opening a level 21.
        m.controller.reachedLevel = 20;
        g = open(1, 20);
        // Level 20 of mode 1 is shown as 20.
        assertEquals(20, g.levelDisplay);
        clear(g);
        tap(g, NO, BUTTON_Y);
        assertTrue(Emulator.await(m, MenuCanvas.class) instanceof MenuCanvas);

        // Level 100 ends with congratulations: nothing left to unlock, next does nothing, replay
        // leads to level select.
        m.controller.reachedLevel = 100;
        // Mode 5, tile 20, is level 100.
        g = open(5, 100);
        assertEquals(100, g.level);
        clear(g);
        assertTrue(g.promptPanel.isVisible());
        assertEquals(100, m.controller.reachedLevel);
        tap(g, NO, BUTTON_Y);
        assertEquals(100, g.level);
        assertTrue(g.promptPanel.isVisible());
        tap(g, REPLAY, BUTTON_Y);
        assertTrue(Emulator.await(m, LevelSelectCanvas.class) instanceof LevelSelectCanvas);
    }

    @Test
    public void c_gameOverReplayCancelOk() throws Exception {
        GameScreen g = open(1, 1);
        // A score is set so that replay can be seen resetting it to 0, along with lives, bricks
        // and the start wait.
        g.score = 1234;
        gameOver(g);
        tap(g, REPLAY, BUTTON_Y);
        assertFalse(g.promptPanel.isVisible());
        assertEquals(1, g.level);
        assertEquals(3, g.livesLeft);
        assertEquals(0, g.score);
        assertEquals(8, g.bricksLeft);
        assertTrue(g.waitingForStart);

        gameOver(g);
        // Cancel uses the right-hand button.
        tap(g, NO, BUTTON_Y); // cancel
        assertTrue(Emulator.await(m, LevelSelectCanvas.class) instanceof LevelSelectCanvas);

        g = open(1, 1);
        g.score = 1234;
        gameOver(g);
        // Ok opens the score screen in state 0, carrying the score from the game.
        tap(g, YES, BUTTON_Y); // ok
        GameCanvas2 submit = (GameCanvas2) Emulator.await(m, GameCanvas2.class);
        assertEquals(0, submit.state);
        assertEquals(1234, submit.score);
    }
}

package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/** The StartMidlet play rules and level data, one tick at a time on the test thread. */
public class GameRulesTest {
    static GameScreen g;

    @BeforeClass
    public static void start() throws Exception {
        StartMidlet m = (StartMidlet) Emulator.start("app.StartMidlet", 240, 400);
        Emulator.await(m, MainCanvas.class);
        g = m.gameScreen;
    }

    /** Loads a level as level select does. */
    static void load(int level) {
        g.level = (short) level;
        g.logic.reset();
        g.powerUpTimers.resetAll();
        g.livesLeft = 3;
    }

    static void hit(Sprite brick) {
        PlayTest.tick(g, brick.getX() + 14, brick.getY() + 4);
    }

    @Test
    public void bricksBreakByColour() {
        load(29); // "33..OO .Y.Y.Y .S..S. RR3RR GKGGG"
        int left = g.bricksLeft;
        assertEquals(3, g.brickHits[0]);
        for (int i = 1; i <= 3; i++) {
            assertTrue(g.blueBricks[0].isVisible());
            hit(g.blueBricks[0]);
            assertEquals(3 - i, g.brickHits[0]);
        }
        assertFalse(g.blueBricks[0].isVisible());
        assertEquals(--left, g.bricksLeft);

        hit(g.grayBricks[0]);
        assertTrue(g.grayBricks[0].isVisible());
        assertEquals(left, g.bricksLeft);

        Sprite[] others = {g.blackBricks[0], g.greenBricks[0], g.orangeBricks[0], g.redBricks[0], g.yellowBricks[0]};
        for (Sprite b : others) {
            hit(b);
            assertFalse(b.isVisible());
            assertEquals(--left, g.bricksLeft);
        }

        // A fire ball breaks gray, which was never counted.
        g.powerUpTimers.activate((short) 6);
        hit(g.grayBricks[0]);
        assertFalse(g.grayBricks[0].isVisible());
        assertEquals(left, g.bricksLeft);
    }

    @Test
    public void caughtPowerUpsTakeEffect() {
        load(1);
        int score = g.score;
        g.powerUps[2][0].setPosition(110, 325); // 3 balls, on the paddle
        g.powerUps[2][0].setVisible(true);
        PlayTest.tick(g, 114, 200);
        assertFalse(g.powerUps[2][0].isVisible());
        assertEquals(score + 50, g.score);
        assertEquals(3, g.maxBalls);
        assertTrue(g.balls[1].isVisible() && g.balls[2].isVisible());

        g.livesLeft = 2;
        g.powerUpTimers.activate((short) 7);
        assertEquals(3, g.livesLeft);
        g.powerUpTimers.resetAll();
        g.powerUpTimers.activate((short) 7);
        assertEquals(3, g.livesLeft);
    }

    @Test
    public void magnetHeldBallFollowsPaddle() {
        load(1);
        g.powerUpTimers.activate((short) 8);
        PlayTest.tick(g, g.paddleSmall.getX() + 4, 322);
        assertTrue(g.ball0Held);
        g.gameTimer = new Timer();
        g.pointerPressed(40, 200);
        // A tap further right that stays in the left half moves the held ball with the paddle.
        int ballX = g.balls[0].getX();
        g.pointerPressed(100, 200);
        assertEquals(100, g.paddleSmall.getX());
        assertEquals(ballX + 60, g.balls[0].getX());
        g.stopTimer();
        g.ball0Held = false;
    }

    @Test
    public void lastBallCostsOneLife() {
        load(1);
        PlayTest.tick(g, 114, 360);
        assertEquals(2, g.livesLeft);
        // The next start plays on from the paddle.
        new GameLoopTask(g).run();
        assertEquals(2, g.livesLeft);
        assertTrue(g.balls[0].getY() < 330);

        // Multiball: balls 2 and 1 drop out, one at a time, then the last one costs one life.
        g.powerUpTimers.activate((short) 2);
        for (int i = 2; i > 0; i--) {
            g.balls[i].setPosition(120, 360);
            PlayTest.tick(g, 114, 200);
            assertFalse(g.balls[i].isVisible());
        }
        assertEquals(1, g.maxBalls);
        assertEquals(2, g.livesLeft);
        PlayTest.tick(g, 114, 360);
        assertEquals(1, g.livesLeft);
        new GameLoopTask(g).run();
        assertEquals(1, g.livesLeft);
    }

    @Test
    public void specialLevelsPlay() {
        int[] levels = {44, 62, 87, 93};
        for (int level : levels) {
            load(level);
            int grayX = g.grayBricks[0].getX();
            g.gameTimer = new Timer(); // as when playing: gray bricks slide on 44 and 62
            for (int i = 0; i < 100; i++) {
                new GameLoopTask(g).run();
            }
            g.stopTimer();
            if (level == 44 || level == 62) {
                assertNotEquals(grayX, g.grayBricks[0].getX());
            }
        }
        assertEquals(0, g.balls[0].getFrame()); // 93 always plays a fire ball
        load(87);
        assertTrue(g.extraBalls[0].isVisible());
    }

    @Test
    public void everyLevelHasALayout() {
        for (int level = 1; level <= 100; level++) {
            load(level);
            assertTrue("level " + level, g.bricksLeft > 0);
        }
    }
}

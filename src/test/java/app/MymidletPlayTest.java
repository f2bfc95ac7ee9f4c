package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.sound.sampled.Clip;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Mymidlet jobs 3-5 by keys, and the level rules, with game ticks on the test thread where it counts. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MymidletPlayTest {
    static Mymidlet m;
    static PlayCanvas p;

    @BeforeClass
    public static void start() throws Exception {
        use((Mymidlet) Emulator.start("app.Mymidlet", 240, 320));
    }

    /** Points the helpers below at a running Mymidlet. */
    static void use(Mymidlet midlet) {
        m = midlet;
        MymidletMenuTest.use(m);
        p = m.mainCanvas;
    }

    /** Start from the main menu, then Yes on the level intro. */
    static void play(int level) throws Exception {
        MymidletMenuTest.choose(0);
        intro(level);
    }

    /** Yes on the shown level intro. */
    static void intro(int level) throws Exception {
        assertSame(p, MymidletMenuTest.show(PlayCanvas.class));
        assertEquals(level, p.level);
        assertTrue(p.levelEnded);
        String intro = MymidletMenuTest.texts(p);
        for (int i = 0; i < 100 && intro.startsWith("Loading Game|"); i++) { // the first time only
            Thread.sleep(20);
            intro = MymidletMenuTest.texts(p);
        }
        assertEquals("Press Yes to play|Level : " + (level + 1) + "|Back|Yes|", intro);
        p.keyPressed(-6);
        assertFalse(p.levelEnded);
    }

    /** Stops the game loop threads (as a hidden canvas does) so the test thread ticks alone. */
    static void hold() throws InterruptedException {
        p.hidden = true;
        Thread.sleep(100);
    }

    /** One tick with ball 0 put at (x, y). */
    static void tick(int x, int y) {
        Particle b = p.balls[0];
        b.parked = false;
        b.x = x;
        b.y = y;
        b.fixedX = x << 8;
        b.fixedY = y << 8;
        p.advance();
    }

    /** Hits the level's blocks with ball 0 until blocksLeft is down to left (or the level is over). */
    static void clear(int left) throws Exception {
        Block[] blocks = (Block[]) Emulator.get(p, "blocks");
        int level = p.level;
        long end = System.currentTimeMillis() + 15000;
        while (p.blocksLeft > left && p.level == level && !p.levelEnded && System.currentTimeMillis() < end) {
            Block target = null;
            for (int i = 0; i < p.blockCount && target == null; i++) {
                Block b = blocks[i];
                if (b != null && b.y != -500 && !((b.type == 11 || b.type == 16) && b.frame == 1)) {
                    target = b;
                }
            }
            if (target == null) {
                Thread.sleep(10); // only blinking blocks left, now passable
                tick(120, 120);
            } else {
                tick(target.x + target.width / 2 - 4, target.y + target.height / 2 - 4);
            }
        }
        assertFalse(p.gameOver);
    }

    /** Whether the emulator's player plays (its getState() always answers 0). */
    static boolean music() throws Exception {
        return ((Clip) Emulator.get(p.sound.player, "clip")).isRunning();
    }

    @Test
    public void job3StartPlaysLevelOne() throws Exception {
        play(0);
        assertEquals(3, p.ballsLeft);
        assertEquals(30, p.blocksLeft);
        assertTrue(MymidletMenuTest.texts(p).startsWith("Score 0|Level 1|Balls 3|"));
    }

    @Test
    public void job4KeysPauseResume() throws Exception {
        int x = p.batX;
        p.keyPressed(p.getKeyCode(Canvas.RIGHT));
        for (int i = 0; i < 100 && p.batX < x + 20; i++) {
            Thread.sleep(20);
        }
        p.keyReleased(p.getKeyCode(Canvas.RIGHT));
        assertTrue(p.batX >= x + 20);
        x = p.batX;
        p.keyPressed(p.getKeyCode(Canvas.LEFT));
        for (int i = 0; i < 100 && p.batX > x - 10; i++) {
            Thread.sleep(20);
        }
        p.keyReleased(p.getKeyCode(Canvas.LEFT));
        assertTrue(p.batX <= x - 10);
        assertTrue(p.balls[0].parked); // parked on the bat
        int y = p.balls[0].y;
        p.keyPressed(p.getKeyCode(Canvas.FIRE));
        for (int i = 0; i < 100 && p.balls[0].y > y - 30; i++) {
            Thread.sleep(20);
        }
        p.keyReleased(p.getKeyCode(Canvas.FIRE));
        assertTrue(p.balls[0].y <= y - 30); // launched
        assertTrue(music());
        p.keyPressed(-7); // pause
        assertTrue(p.paused);
        assertTrue(MymidletMenuTest.texts(p).endsWith("Menu|Resume|"));
        Thread.sleep(50);
        y = p.balls[0].y;
        Thread.sleep(200);
        assertEquals(y, p.balls[0].y);
        assertFalse(music());
        p.keyPressed(-6); // resume
        assertFalse(p.paused);
        for (int i = 0; i < 100 && p.balls[0].y == y; i++) {
            Thread.sleep(20);
        }
        assertTrue(p.balls[0].y != y);
        p.keyPressed(-7);
        p.keyPressed(-7); // menu
        assertSame(m.gameCanvas, MymidletMenuTest.show(GameCanvas.class));
        assertEquals(0, m.gameCanvas.screenState);
    }

    /** Ticks with ball 0 at (x, y), then clear of the blocks, until blockCount drops below count. */
    static void hit(int count, int x, int y) {
        for (int i = 0; i < 20 && p.blockCount >= count; i++) {
            tick(x, y);
            tick(120, 240); // the hitCooldown window closes
        }
        assertEquals(count - 1, p.blockCount);
    }

    /** Whether one paint of the game draws the image, with null images throwing as on a device. */
    static boolean draws(final Image image) {
        final boolean[] drawn = new boolean[1];
        p.paint(new Graphics() {
            public void drawImage(Image i, int x, int y, int anchor) {
                if (i == null) {
                    throw new NullPointerException();
                }
                drawn[0] |= i == image;
            }
            public void drawString(String s, int x, int y, int anchor) { }
            public void drawLine(int x1, int y1, int x2, int y2) { }
            public void drawRect(int x, int y, int w, int h) { }
            public void fillRect(int x, int y, int w, int h) { }
            public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) { }
            public void setClip(int x, int y, int w, int h) { }
            public void setColor(int rgb) { }
            public void setColor(int r, int g, int b) { }
            public void setFont(Font f) { }
        });
        return drawn[0];
    }

    @Test
    public void job4LaserBulletsHitBlocks() throws Exception {
        play(0);
        hold();
        p.laserActive = true;
        p.batX = 80;
        p.updateBatMovement(); // fires a bullet from the bat, below the blocks
        assertEquals(1, p.bulletCount);
        for (int i = 0; i < 40 && p.bulletCount > 0; i++) {
            p.advance();
        }
        assertTrue(p.score > 0);
        p.keyPressed(-7);
        p.keyPressed(-7); // menu
    }

    @Test
    public void job4LevelsCompleteThenYouWon() throws Exception {
        play(0);
        hold();
        clear(1);
        assertEquals(0, p.level); // one block left
        assertFalse(p.levelEnded);
        clear(0);
        int[] blocks = {40, 32, 36, 64};
        for (int level = 1; level <= 4; level++) {
            assertEquals(level, p.level);
            assertTrue(p.levelEnded);
            assertEquals(blocks[level - 1], p.blocksLeft);
            assertTrue(MymidletMenuTest.texts(p).indexOf("Level : " + (level + 1) + "|") >= 0);
            p.keyPressed(-6);
            clear(0);
        }
        assertTrue(p.gameWon && p.levelEnded);
        String won = MymidletMenuTest.texts(p);
        assertTrue(won, won.startsWith("You Won!|Press Yes to Submit Score|"));
        int score = p.score;
        p.keyPressed(-6);
        MymidletMenuTest.ok("Ann");
        assertTrue(MymidletMenuTest.table().startsWith("Name|Score|Ann|" + score + "|"));
    }

    /** Block types the five levels do not place, laid over level 1's board. */
    @Test
    public void job4OtherBlockTypes() throws Exception {
        play(0);
        hold();
        Block[] blocks = (Block[]) Emulator.get(p, "blocks");
        p.addBlock(0, 1, 1, 3); // an ordinary block, first of the top row
        Block b = blocks[0];
        hit(30, b.x + b.width / 2 - 4, b.y + b.height / 2 - 4);
        p.addBlock(23, 5, 1, 7); // a two-hit block, first of the bottom row, hit from below
        b = blocks[23];
        hit(29, b.x + b.width / 2 - 4, b.y + b.height);
        assertEquals(28, p.blocksLeft);
        for (int i = 0; i < p.blockCount; i++) {
            assertTrue(i + " moved off", blocks[i].y != -500); // the blocks shifted into their slots stay
        }
        p.addBlock(0, 7, 2, 3); // an explosive block: the balls are still drawn after it breaks
        b = blocks[0];
        hit(28, b.x + b.width / 2 - 4, b.y + b.height / 2 - 4);
        assertTrue(draws((Image) Emulator.get(p, "ballImage")));
        p.keyPressed(-7);
        p.keyPressed(-7); // menu
    }

    @Test
    public void job5GameOverSubmitScore() throws Exception {
        play(0);
        hold();
        clear(29);
        int score = p.score;
        assertTrue(score > 0);
        for (int i = 3; i > 0; i--) {
            assertEquals(i, p.ballsLeft);
            tick(120, 318); // below the bat
        }
        p.advance();
        assertTrue(p.gameOver);
        assertTrue(MymidletMenuTest.texts(p).startsWith("Game Over |Level: 1|Score: " + score + "|Back|Submit Score|"));
        p.keyPressed(-6);
        MymidletMenuTest.ok("Bob");
        assertTrue(MymidletMenuTest.table().indexOf("|Bob|" + score + "|") > 0);

        // A game over without a high score offers no Submit Score; right soft key leads to the menu.
        play(0);
        hold();
        for (int i = 0; i < 4; i++) {
            tick(120, 318);
        }
        assertTrue(p.gameOver);
        assertTrue(MymidletMenuTest.texts(p).endsWith("Score: 0|Back|"));
        p.keyPressed(-6);
        assertSame(p, MymidletMenuTest.settled());
        p.keyPressed(-7);
        MymidletMenuTest.show(GameCanvas.class);
    }
}

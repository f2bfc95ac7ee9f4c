/*
 * Runs a brick-breaking game on a full-screen canvas. advance and updateBatMovement step the
 * balls, bat, blocks, laser bullets and falling power-ups, updateLevelSpeed raises ball speed over
 * time and drops the blocks on two levels, and paint draws whichever screen the state flags
 * select. The first paint after startLevel, which clears setupDone, sizes every game measure from
 * screenWidth and screenHeight by scaling reference values from a 180 by 177 layout, so those
 * statics must be set before that paint. Balls, blocks, bullets, power-ups, explosions and
 * revivers sit in fixed-size arrays with a matching count field, and removal shifts later entries
 * down and nulls the freed last slot. keyPressed and keyReleased mostly set flags such as
 * movingLeft, firePressed and paused that the stepping methods read on their next call, while
 * hideNotify and showNotify pause play, record hideTime and cancel or restart a Timer running
 * AdTimerTask.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import unnamed.DeviceAds;

public final class PlayCanvas extends Canvas {
    
    /**
     * Captured from the Graphics clip on the first setup paint, then ORed together and passed as
     * the anchor argument of the draw calls in this class.
     */
    private static int clipX;
    private static int clipY;
    /**
     * Only read in this class: paint copies them into canvasWidth and canvasHeight, and every
     * scaled size, bat clamp and block position is derived from them.
     */
    static int screenWidth;
    static int screenHeight;
    private static int canvasWidth;
    private static int canvasHeight;
    private Display display;
    int counter;
    /**
     * Index into midlet.images.ballImages, set by setBallColor; processPowerUp kind 0 uses the
     * neighbouring entry for ballImageAlt.
     */
    private static int ballColorIndex = 3;
    public int score = 0;
    public static int savedLevel;
    public boolean movingLeft;
    public boolean movingRight;
    public boolean firePressed;
    public boolean gameOver;
    /**
     * Position and destroy time of each type 14 block that was knocked out; advance rebuilds a
     * type 14 block at that spot once 24 seconds have passed.
     */
    private TimedPosition[] revivers;
    /**
     * Derived once in setup as 15 plus a term that shrinks as the screen area grows, floored at
     * 18.
     */
    public int frameMillis;
    public boolean drawReady = false;
    private int specialPowerUpWidth;
    private int specialPowerUpHeight;
    /**
     * Blocks still to clear; advance loads the next level when it reaches zero with no explosions
     * pending, and multi-hit types decrement it only on their final hit.
     */
    public int blocksLeft;
    /**
     * X offsets from batX where laser bullets appear; updateBatMovement alternates between the two
     * on each shot.
     */
    private int bulletOffsetLeft;
    private int bulletOffsetRight;
    boolean paused;
    public int powerUpCount;
    public int bulletCount;
    public int reviverCount;
    private PowerUpType[] powerUps;
    Mymidlet midlet;
    private int scoreTextY;
    public int level = 0;
    /**
     * Read cyclically, one entry per ball move, from index 1 up to 499 and then from 0; an entry
     * equal to 50 nudges the ball by -1, 0 or 1 pixel on each axis.
     */
    private int[] jitterTable;
    /**
     * Read cyclically by nextSequenceA and nextSequenceB; destroyBlock treats an A entry of 5 as a
     * chance for a random power-up and a B entry below 11 as its kind.
     */
    private int[] sequenceA;
    private int[] sequenceB;
    private int jitterIndex;
    private int sequenceIndexA;
    private int sequenceIndexB;
    /**
     * Remaining lives; advance sets gameOver once it is zero or less.
     */
    public int ballsLeft;
    private int ballsTextX;
    private int levelTextX;
    /**
     * Gates play: until it is true, keyPressed ignores keys and advance and updateBatMovement
     * return after their first checks.
     */
    boolean started;
    boolean levelEnded = false;
    /**
     * Holds 22 when no ball has dropped below the bat; advance stores the index of a dropped ball
     * here and removeBall resets it to 22.
     */
    private int lowBallIndex;
    public int blockCount;
    private long lastBulletTime;
    /**
     * When play stops, hideTime records the moment and timeAdjustPending asks advance to push the
     * blink and revive timestamps forward by the time spent away.
     */
    public long hideTime;
    public boolean timeAdjustPending;
    public int batX;
    public int batY;
    public int batWidth;
    private int bottomBarHeight;
    public int boxSize;
    public boolean laserActive;
    private int topBarHeight;
    private Random random;
    private boolean initialized;
    /**
     * Offsets from batX that split the bat into left, middle and right bounce zones; every place
     * that changes the bat size sets batWidth, batLeftEdge and batRightEdge together.
     */
    public int batLeftEdge;
    public int batRightEdge;
    private int batShrunkLeftEdge;
    private int batShrunkRightEdge;
    public int batNormalLeftEdge;
    public int batNormalRightEdge;
    private int batWideRightEdge;
    public boolean ballSticky;
    public boolean specialActive;
    private Font font;
    /**
     * Up to 29 balls; only the first ballCount entries are in use.
     */
    public Particle[] balls;
    private LevelLoader levelLoader;
    private PlaceholderHolder storageHelper;
    public volatile boolean hidden;
    private int explosionCount;
    private Position[] explosions;
    private Block[] blocks;
    private Bullet[] bullets;
    private int batShrunkWidth;
    public int batNormalWidth;
    private int batWideWidth;
    private boolean alternateBulletSide;
    /**
     * Set to 46080 / screenWidth, which is 180 * 256 / width, so scaleByFactor converts a screen
     * distance into 180-wide reference pixels.
     */
    private int scaleFactor;
    /**
     * Set when the platform does not double buffer; paint then draws into offscreenImage and
     * copies it to the screen at the end.
     */
    private boolean needsOffscreen;
    private Image offscreenImage;
    /**
     * 0 is the shrunk bat, 1 normal and 2 wide; paint also uses it to pick among the arrowNormal,
     * arrowHover and arrowPressed images.
     */
    public int batMode;
    public int ballWidth;
    public int ballHeight;
    public int ballCount;
    private int powerUpWidth;
    private int powerUpHeight;
    public int ballSpeed;
    public int spareValue;
    /**
     * Grows by 5 per paint up to 105; it is the loading bar width, and play screens are drawn only
     * once it has reached 105.
     */
    private int loadProgress = 0;
    private Timer tickTimer;
    /**
     * True from a level start or a lost ball until fire is pressed; updateLevelSpeed counts no
     * ticks while it is set.
     */
    private boolean awaitingLaunch = true;
    public MusicPlayer sound;
    private Font largeFont;
    String statusText;
    public boolean gameWon = false;
    private boolean playing = false;
    private boolean setupDone = false;
    private boolean scoreSubmitPending = false;
    /**
     * The floating message starts off screen at y -60; after a catch or a lost ball it is placed
     * at that spot and rises 3 px per paint until y is -50 or less.
     */
    private int messageX;
    private int messageY = -60;
    private String message = "";
    private Image ballImage;
    private Image ballImageAlt;
    private boolean launchHintHidden = false;
    private Image hintImage = UiLayout.fireRedImage;
    /**
     * Counts paints for the launch hint, cycling 1 to 20 after the first pass: red for 1 to 9 and
     * yellow for 10 to 20.
     */
    private int hintFrame = 0;
    private boolean unusedFlag = false;
    private Image background;
    private boolean firstBall = true;
    /**
     * Spawn counts for the 13 power-up kinds in the current level, checked against powerUpLimits
     * by spawnPowerUp and zeroed by startLevel; kind 5 is capped at 3 per level, for example.
     */
    private int[] powerUpCounts = new int[13];
    private int[] powerUpLimits = {
	3, 3, 3, 5, 5, 3, 3, 3, 1, 1, 
	3, 1, 3
    };
    /**
     * Points added for each block hit; bonus power-ups raise it, updateLevelSpeed restores 10 only
     * from values above 10, and removeBall sets it to 2 when the last ball is lost.
     */
    private int pointsPerBlock = 10;
    /**
     * Counted calls of updateLevelSpeed since the level started or the last ball was lost; every
     * tickInterval-th count speeds up the balls.
     */
    private long levelTicks = 0L;
    private int effectTicks = 0;
    /**
     * blocksFalling lets levels 3 and 4 lower their blocks; once any block nears the bat,
     * blocksReachedBottom is set and every later counted call costs a life.
     */
    private boolean blocksFalling = true;
    private boolean blocksReachedBottom = false;
    /**
     * Number of counted calls between speed-ups, chosen per call by updateLevelSpeed from the
     * level and the canvas height.
     */
    private int tickInterval = 20;
    int timeLimit;

    /**
     * Allocates the fixed-capacity arrays and helpers; an exception prints and leaves the later
     * fields unset, so the lines run in order and sound follows the arrays.
     */
    public PlayCanvas(Mymidlet mymidlet) {
        random = new Random(System.currentTimeMillis());
        try {
            largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            setFullScreenMode(true);
            // Capacities: 29 balls, 75 blocks, 50 explosions, 25 power-ups, 24 revivers and 20
            // bullets; nothing here grows them, so counts past these throw inside the callers'
            // catch blocks.
            balls = new Particle[29];
            blocks = new Block[75];
            explosions = new Position[50];
            powerUps = new PowerUpType[25];
            revivers = new TimedPosition[24];
            bullets = new Bullet[20];
            levelLoader = new LevelLoader(this);
            storageHelper = new PlaceholderHolder(this);
            needsOffscreen = false;
            display = mymidlet.display;
            midlet = mymidlet;
            initialized = false;
            sound = new MusicPlayer(mymidlet);
            // The music player starts with the sound setting held by GameCanvas.
            sound.state = GameCanvas.soundEnabled;
            // Loads the first background so the loading screen has one before any level starts.
            loadBackground(0);
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in constructor main canvas= ")).append(exception).toString());
        }
    }

    /**
     * Makes this canvas the current display and requests a repaint.
     */
    final void gotoGame() {
        System.out.println("inside goto game-----55555555paibtttt---");
        display.setCurrent(this);
        repaint();
    }

    /**
     * Draws one frame and also moves per-frame state: loadProgress, messageY and hintFrame change
     * on each call, so the loading bar, floating message and hint blink all follow the repaint
     * rate.
     */
    public final void paint(Graphics g) {
        String lines[] = {
            " This application does ", "not support Landscape mode.", "Please shift your device", " to Portrait mode."
        };
        // On a canvas wider than 250 with one given device model, only the portrait notice is
        // drawn and the method returns before any setup or game drawing.
        if (getWidth() > 250 && DeviceAds.getDeviceModel().equals("J205")) {
            g.setColor(0xffffff);
            g.setFont(largeFont);
            g.fillRect(0, 0, getWidth(), getHeight());
            int textY = getHeight() / 3;
            g.setColor(255, 0, 0);
            for (byte line = 0; line < lines.length; line++) {
                g.drawString(lines[line], getWidth() / 2, textY, Graphics.BOTTOM | Graphics.HCENTER);
                textY += largeFont.getHeight() + 2;
            }
            return;
        }
        // The background goes onto the screen Graphics first; the game screens below paint over
        // it.
        drawBackground(g);
        Graphics screenGraphics = null;
        // startLevel clears setupDone so the first paint of each level passes here, while
        // initialized keeps the measures from being recomputed after the first time.
        if (!setupDone) {
            try {
                if (!initialized) {
                    if (!isDoubleBuffered()) {
                        needsOffscreen = true;
                    }
                    gameOver = false;
                    clipX = g.getClipX();
                    clipY = g.getClipY();
                    batMode = 1;
                    paused = false;
                    score = 0;
                    ballCount = 0;
                    hidden = false;
                    specialActive = false;
                    drawReady = false;
                    canvasWidth =  screenWidth;
                    canvasHeight = screenHeight;
                    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    if (needsOffscreen) {
                        offscreenImage = Image.createImage(canvasWidth, canvasHeight);
                        offscreenImage.getGraphics();
                    }
                    // Example: at width 240 this is 46080 / 240 = 192.
                    scaleFactor = 46080 / screenWidth;
                    jitterTable = new int[500];
                    sequenceA = new int[400];
                    sequenceB = new int[400];
                    lastBulletTime = 0L;
                    ballSticky = false;
                    // This is 15 + 30 * (180 * 177) / (width * height). Example at 240x320:
                    // 8,156,160 / 76800 = 106, times 30 is 3180, >> 8 gives 12, so frameMillis is 27.
                    // The value is floored at 18.
                    frameMillis = 15 + scaleValue(31860, canvasHeight * canvasWidth, 30);
                    if (frameMillis < 18) {
                        frameMillis = 18;
                    }
                    drawReady = true;
                    drawReady = true;
                    // Example at 240x320: 240 << 8 = 61440, / 320 = 192, * 5 = 960, >> 8 = 3.
                    ballSpeed = scaleValue(screenWidth, screenHeight, 5);
                    // Bat widths are 71, 53 and 35 out of 180. At width 240: 61440 / 180 = 341, so
                    // wide is 24211 >> 8 = 94, normal 18073 >> 8 = 70 and shrunk 11935 >> 8 = 46.
                    batWideWidth = scaleValue(screenWidth, 180, 71);
                    batNormalWidth = scaleValue(screenWidth, 180, 53);
                    batShrunkWidth = scaleValue(screenWidth, 180, 35);
                    batWidth = batNormalWidth;
                    // At height 320: 81920 / 177 = 462, * 7 = 3234, >> 8 = 12.
                    bottomBarHeight = scaleValue(screenHeight, 177, 7);
                    powerUpCount = 0;
                    explosionCount = 0;
                    boxSize = scaleValue(screenWidth, 180, 20);
                    powerUpWidth = scaleValue(screenWidth, 180, 19);
                    powerUpHeight = scaleValue(screenHeight, 177, 9);
                    specialPowerUpWidth = scaleValue(screenWidth, 180, 12);
                    specialPowerUpHeight = scaleValue(screenHeight, 177, 14);
                    laserActive = false;
                    // At width 240 the normal edges are 29 and 43, so on a 70 px bat the middle
                    // bounce zone is batX + 29 up to batX + 43 and the rest splits into the left
                    // and right zones.
                    batNormalLeftEdge = scaleValue(screenWidth, 180, 22);
                    batNormalRightEdge = scaleValue(screenWidth, 180, 33);
                    batShrunkLeftEdge = scaleValue(screenWidth, 180, 15);
                    batShrunkRightEdge = scaleValue(screenWidth, 180, 24);
                    batWideRightEdge = scaleValue(screenWidth, 180, 46);
                    batLeftEdge = batNormalLeftEdge;
                    batRightEdge = batNormalRightEdge;
                    // Balls are 8 px square on canvases wider than 175 and 6 px otherwise.
                    if (canvasWidth > 175) {
                        ballWidth = 8;
                        ballHeight = 8;
                    } else {
                        ballWidth = 6;
                        ballHeight = 6;
                    }
                    bulletOffsetLeft = scaleValue(screenWidth, 180, 10);
                    bulletOffsetRight = scaleValue(screenWidth, 180, 47);
                    batX = 0;
                    // With DeviceAds.isAdEnabled() the bat sits 40 px higher and the score line
                    // moves down to y 45.
                    if (DeviceAds.isAdEnabled()) {
                        batY = (screenHeight - bottomBarHeight) - 2 - 40;
                    } else {
                        batY = (screenHeight - bottomBarHeight) - 2;
                    }
                    topBarHeight = scaleValue(screenHeight, 177, 20);
                    if (DeviceAds.isAdEnabled()) {
                        scoreTextY = 45;
                    } else {
                        scoreTextY = 2;
                    }
                    // The widest sample labels are measured so the ball count stays right-aligned
                    // and the level label centred whatever the digits.
                    ballsTextX = canvasWidth - font.stringWidth("Balls 55");
                    levelTextX = (canvasWidth / 2) - (font.stringWidth("Level 20") / 2);
                    lowBallIndex = 22;
                    initialized = true;
                    System.currentTimeMillis();
                }
            } catch (Exception exception) {
                System.out.println((new StringBuffer("Exception in drawbase = ")).append(exception).toString());
            }
            setupDone = true;
        }
        g.setFont(font);
        // Once a top or bottom ad tick counter reaches 30, the same ad index is set again with 40.
        if (DeviceAds.getTopAdTicks() >= 30) {
            DeviceAds.setTopAd(DeviceAds.getTopAdIndex(), 40);
        }
        if (DeviceAds.getBottomAdTicks() >= 30) {
            DeviceAds.setBottomAd(DeviceAds.getBottomAdIndex(), 40);
        }
        // From here on game drawing goes to the offscreen image, which is copied onto the saved
        // screen Graphics at the end.
        if (needsOffscreen) {
            screenGraphics = g;
            g = offscreenImage.getGraphics();
        }
        // The loading screen is drawn until loadProgress reaches 105, which takes 21 paints from 0
        // at 5 per paint.
        if (!started || loadProgress < 105) {
            if (loadProgress < 105) {
                loadProgress += 5;
            }
            g.setColor(0xffffff);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(0);
            g.setColor(255, 0, 0);
            g.fillRect(canvasWidth / 2 - 50, canvasHeight / 2, loadProgress, 5);
            g.setColor(0, 0, 0);
            g.drawRect(canvasWidth / 2 - 50, canvasHeight / 2, 100, 5);
            g.drawString("Loading Game", screenWidth / 2 - font.stringWidth("Loading Game") / 2, (screenHeight / 3) - 6, Graphics.TOP | Graphics.LEFT);
            g.drawString("Please wait", screenWidth / 2 - font.stringWidth("Please wait") / 2, (screenHeight - screenHeight / 3) - 6, Graphics.TOP | Graphics.LEFT);
        }
        // Game over takes priority over every other screen and stops the music on each repaint.
        if (gameOver) {
            pauseMusic();
            g.setColor(0xffffff);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(0);
            g.drawString("Game Over ", canvasWidth / 2 - font.stringWidth("Game Over") / 2, canvasHeight / 2, clipX | clipY);
            if (level == 26) {
                g.drawString("You Won!", canvasWidth / 2 - font.stringWidth("You Won!") / 2, 0 + (font.getHeight() << 1), clipX | clipY);
            } else {
                g.drawString((new StringBuffer("Level: ")).append(level + 1).toString(), (canvasWidth / 2) - (font.stringWidth((new StringBuffer("Level: ")).append(level + 1).toString()) / 2), (canvasHeight / 2) + font.getHeight() + 2, clipX | clipY);
            }
            g.drawString((new StringBuffer("Score: ")).append(score).toString(), (canvasWidth / 2) - (font.stringWidth((new StringBuffer("Score: ")).append(score).toString()) / 2), (canvasHeight / 2) + (font.getHeight() << 1) + 2, clipX | clipY);
            // The Submit Score label appears only while scoreSubmitPending is set by advance or
            // the win screen.
            if (scoreSubmitPending) {
                scoreSubmitPending = true;
                midlet.gameCanvas.drawSoftKeys(g, "Back", "Submit Score");
            } else {
                midlet.gameCanvas.drawSoftKeys(g, "Back", null);
            }
        } else if (!paused && loadProgress >= 105) {
            playing = false;
            // Level-end screen: on a win it resets level to 0 and offers score submission,
            // otherwise it offers to play the current level.
            if (levelEnded) {
                if (level >= 0) {
                    drawBackground(g);
                    g.setColor(0xffffff);
                    if (gameWon) {
                        System.out.println("inside thisssssssss---66666666--inside paint------");
                        g.drawString("You Won!", canvasWidth / 2 - font.stringWidth("You Won!") / 2, 0 + (font.getHeight() << 1), clipX | clipY);
                        level = 0;
                        // isHighScore is consulted only while no submission is pending, so once
                        // set the flag stays until the -6 key opens the name form.
                        if (!scoreSubmitPending && midlet.gameCanvas.isHighScore()) {
                            scoreSubmitPending = true;
                        }
                        if (scoreSubmitPending) {
                            g.drawString("Press Yes to Submit Score", (canvasWidth / 2) - (font.stringWidth("Press Yes to Submit Score") / 2), 0 + (font.getHeight() << 2), clipX | clipY);
                        } else {
                            g.drawString("Press Yes to play again", (canvasWidth / 2) - (font.stringWidth("Press Yes to play again") / 2), 0 + (font.getHeight() << 2), clipX | clipY);
                        }
                    }
                    if (!gameWon) {
                        System.out.println("inside thisssssssss-----inside paint------");
                        g.drawString("Press Yes to play", (canvasWidth / 2) - (font.stringWidth("Press Yes to play") / 2), (canvasHeight / 2) + 30, clipX | clipY);
                        g.drawString((new StringBuffer("Level : ")).append(level + 1).toString(), (canvasWidth / 2) - (font.stringWidth((new StringBuffer("Level  : ")).append(level + 1).toString()) / 2), canvasHeight / 2, clipX | clipY);
                    }
                    midlet.gameCanvas.drawSoftKeys(g, "Back", "Yes");
                }
            } else if (started) {
                playing = true;
                try {
                    // Returning here also skips the offscreen copy and the ad drawing at the end
                    // of the method.
                    if (gameWon) {
                        g.setColor(191, 0, 0);
                        g.fillRect(0, 0, canvasWidth, canvasHeight);
                        return;
                    }
                    g.setColor(3277635);
                    g.fillRect(0, 0, canvasWidth, topBarHeight);
                    g.setColor(16777181);
                    g.drawString((new StringBuffer("Score ")).append(score).toString(), 0, scoreTextY, clipX | clipY);
                    int levelNumber = level + 1;
                    // The level label drops 15 px when the score text is wide enough to reach
                    // levelTextX.
                    if (font.stringWidth((new StringBuffer("Score ")).append(score).toString()) < levelTextX) {
                        g.drawString((new StringBuffer("Level ")).append(levelNumber).toString(), levelTextX, scoreTextY, clipX | clipY);
                    } else {
                        g.drawString((new StringBuffer("Level ")).append(levelNumber).toString(), levelTextX, scoreTextY + 15, clipX | clipY);
                    }
                    g.drawString((new StringBuffer("Balls ")).append(ballsLeft).toString(), ballsTextX, scoreTextY, clipX | clipY);
                    try {
                        // The bat image is drawn only without the laser; it is chosen by batMode
                        // and by which third of the canvas holds the bat centre, with split points
                        // 80 and 160 at width 240.
                        if (!laserActive) {
                            if (batMode == 0) {
                                if (batX + batWidth / 2 < canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowNormal[0], batX, batY, clipX | clipY);
                                }
                                if (batX + batWidth / 2 >= canvasWidth / 3 && batX + batWidth / 2 < canvasWidth - canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowNormal[1], batX, batY, clipX | clipY);
                                }
                                if (batX + batWidth / 2 >= canvasWidth - canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowNormal[2], batX, batY, clipX | clipY);
                                }
                            }
                            if (batMode == 1) {
                                if (batX + batWidth / 2 < canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowHover[0], batX, batY, clipX | clipY);
                                }
                                if (batX + batWidth / 2 >= canvasWidth / 3 && batX + batWidth / 2 < canvasWidth - canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowHover[1], batX, batY, clipX | clipY);
                                }
                                if (batX + batWidth / 2 >= canvasWidth - canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowHover[2], batX, batY, clipX | clipY);
                                }
                            }
                            if (batMode == 2) {
                                if (batX + batWidth / 2 < canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowPressed[0], batX, batY, clipX | clipY);
                                }
                                if (batX + batWidth / 2 >= canvasWidth / 3 && batX + batWidth / 2 < canvasWidth - canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowPressed[1], batX, batY, clipX | clipY);
                                }
                                if (batX + batWidth / 2 >= canvasWidth - canvasWidth / 3) {
                                    g.drawImage(midlet.images.arrowPressed[2], batX, batY, clipX | clipY);
                                }
                            }
                        }
                    } catch (Exception exception) {
                        System.out.println((new StringBuffer("Exception in drawbase = ")).append(exception).toString());
                    }
                    // Later layers cover earlier ones: blocks, explosions, power-ups, bullets,
                    // balls, then the floating message.
                    drawBlocks(g);
                    drawExplosions(g);
                    drawPowerUps(g);
                    drawBullets(g);
                    drawBalls(g);
                    g.setColor(255, 255, 255);
                    g.drawString(message, messageX, messageY, clipX | clipY);
                    if (messageY > -50) {
                        messageY -= 3;
                    }
                } catch (NullPointerException nullpointerexception) {
                    System.out.println((new StringBuffer("NullPointerException in PAINT = ")).append(nullpointerexception).toString());
                } catch (OutOfMemoryError oomerror) {
                    (new StringBuffer("Oex")).append(oomerror).toString();
                    System.out.println((new StringBuffer("Exception in loading images = ")).append(oomerror).toString());
                } catch (Exception exception) {
                    System.out.println((new StringBuffer("Exception in paint myImagesLoaded = ")).append(exception).toString());
                }
            }
        } else {
            System.out.println((new StringBuffer(">>>>>>>>>>>>>>>>>>>>PAUSED>>>")).append(paused).toString());
            if (loadProgress >= 105 && paused) {
                if (paused) {
                    midlet.gameCanvas.drawSoftKeys(g, "Menu", "Resume");
                    g.drawImage(midlet.images.helpImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        // With no double buffering, the finished offscreen frame is copied to the screen in one
        // draw.
        if (needsOffscreen) {
            screenGraphics.drawImage(offscreenImage, 0, 0, clipX | clipY);
        }
        // When a menu, game over or level-end screen is shown, one font line is taken off the ad
        // layout height.
        if (DeviceAds.isAdEnabled()) {
            if (paused || gameOver || levelEnded) {
                DeviceAds.setScreenLayout(getWidth(), getHeight(), 3, (getHeight() - 3) - font.getHeight());
            } else {
                DeviceAds.setScreenLayout(getWidth(), getHeight(), 3, (getHeight() - 3));
            }
            if (DeviceAds.isTopAdReady()) {
                DeviceAds.drawTopAd(g);
            }
            if (DeviceAds.isBottomAdReady()) {
                DeviceAds.drawBottomAd(g);
            }
            // Blinking launch hint until the ball is fired
            if (!launchHintHidden && playing && !paused && !gameOver && !levelEnded) {
                if (hintFrame < 10) {
                    hintImage = UiLayout.fireRedImage;
                } else if (hintFrame >= 10 && hintFrame <= 20) {
                    hintImage = UiLayout.fireYellowImage;
                }
                g.drawImage(hintImage, getWidth() / 2, getHeight() - getHeight() / 3, Graphics.HCENTER | Graphics.VCENTER);
            }
            // hintFrame advances on every paint with ads enabled, even when the hint is not drawn.
            if (hintFrame >= 20) {
                hintFrame = 0;
            }
            hintFrame++;
        }
    }

    /**
     * Centres the current background; nothing is drawn while it is null.
     */
    private void drawBackground(Graphics g) {
        if (background != null) {
            g.drawImage(background, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Only a kind 0 ball with pattern 1 uses ballImageAlt; every other ball is drawn with
     * ballImage, and null slots are skipped.
     */
    private void drawBalls(Graphics g) {
        try {
            for (int i = 0; i < ballCount; i++) {
                if (balls[i] == null) {
                    continue;
                }
                if (balls[i].kind == 0 && balls[i].pattern == 0) {
                    g.drawImage(ballImage, balls[i].x, balls[i].y, clipX | clipY);
                }
                if (balls[i].kind != 0 || balls[i].pattern != 1) {
                    g.drawImage(ballImage, balls[i].x, balls[i].y, clipX | clipY);
                    continue;
                }
                g.drawImage(ballImageAlt, balls[i].x, balls[i].y, clipX | clipY);
            }

        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in drawball =")).append(exception).toString());
        }
    }

    /**
     * Each bullet is a 3 px vertical line in whatever colour was last set on g.
     */
    private void drawBullets(Graphics g) {
        try {
            for (int i = 0; i < bulletCount; i++) {
                g.drawLine(bullets[i].x, bullets[i].y, bullets[i].x, bullets[i].y + 2);
            }

        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in drawbullet =")).append(exception).toString());
        }
    }

    /**
     * The power-up kind indexes powerUpImages; an exception ends drawing for the rest of the list.
     */
    private void drawPowerUps(Graphics g) {
        try {
            for (int i = 0; i < powerUpCount; i++) {
                g.drawImage(midlet.images.powerUpImages[powerUps[i].kind], powerUps[i].x, powerUps[i].y, clipX | clipY);
            }

        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in drawpopUps = ")).append(exception).toString());
        }
    }

    /**
     * No explosion image is loaded, so each draw throws. The catch keeps that from skipping the
     * power-ups, bullets and balls drawn after this.
     */
    private void drawExplosions(Graphics g) {
        try {
            for (int i = 0; i < explosionCount; i++) {
                g.drawImage(null, explosions[i].posX, explosions[i].posY, clipX | clipY);
            }

        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in drawexplosion = ")).append(exception).toString());
        }
    }

    /**
     * The image index is type plus frame, so a type 4 block shows images 4, 3 and 2 as its frame
     * falls from 0 to -2. Sums 12 and 17 are type 11 or type 16 in frame 1, their blinked-off
     * phase, which checkBlockCollisions also ignores. Blocks finished by moving them to y -500
     * stay in the array and are drawn off the top.
     */
    private void drawBlocks(Graphics g) {
        try {
            for (int i = 0; i < blockCount; i++) {
                if (blocks[i] == null) {
                    continue;
                }
                int imageIndex = blocks[i].type + blocks[i].frame;
                if (midlet.images.blockImages[imageIndex] == null || blocks[i].type + blocks[i].frame == 12 || blocks[i].type + blocks[i].frame == 17) {
                    continue;
                }
                g.drawImage(midlet.images.blockImages[imageIndex], blocks[i].x, blocks[i].y, clipX | clipY);
            }

        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in drawblock = ")).append(exception).toString());
        }
    }

    /**
     * Stamps every block with the current time, restarting the 2 second blink timing in advance.
     */
    public final void resetBlockTimers() {
        try {
            for (int i = 0; i < blockCount; i++) {
                if (blocks[i] != null) {
                    blocks[i].time = System.currentTimeMillis();
                }
            }

        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in initializeBlocks = ")).append(exception).toString());
        }
    }

    /**
     * Resets the per-level state and asks LevelLoader for the layout; score resets only for level
     * 0, and ballsLeft is not touched here.
     */
    public final void startLevel(int levelNo) {
        try {
            System.currentTimeMillis();
            blocksReachedBottom = false;
            blocksFalling = true;
            // All 13 per-kind spawn counts restart for the new level.
            for (int j = 0; j < 13; j++) {
                powerUpCounts[j] = 0;
            }

            level = levelNo;
            batMode = 1;
            paused = false;
            if (levelNo == 0) {
                score = 0;
            }
            ballCount = 0;
            gameOver = false;
            ballSticky = false;
            lastBulletTime = 0L;
            powerUpCount = 0;
            explosionCount = 0;
            laserActive = false;
            lowBallIndex = 22;
            specialActive = false;
            launchHintHidden = false;
            try {
                // All 75 slots are cleared, not only the first blockCount, so no block from the
                // last level survives.
                for (int k = 0; k < 75; k++) {
                    if (blocks[k] != null) {
                        blocks[k] = null;
                    }
                }

            } catch (Exception exception) {
                System.out.println((new StringBuffer("Exception in RemoveBlockinstatnce = ")).append(exception).toString());
            }
            levelTicks = 0L;
            // Clearing setupDone makes the next paint run the setup branch again.
            setupDone = false;
            loadLevel(levelNo);
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in newGame = ")).append(exception).toString());
        }
    }

    /**
     * One game step in a fixed order: request a repaint, check for game over, move balls and
     * resolve hits, load the next level when cleared, swing and blink blocks, move power-ups, drop
     * a lost ball, respawn, revive blocks, then move bullets.
     */
    final void advance() {
        try {
            repaint();
            if (paused || !started || gameOver) {
                return;
            }
            // Game over is set once; the rest of this step still runs, and the next call returns
            // at the top.
            if (ballsLeft <= 0) {
                if (!gameOver) {
                    gameOver = true;
                    pauseMusic();
                    if (midlet.gameCanvas.isHighScore()) {
                        scoreSubmitPending = true;
                    }
                }
                Mymidlet.doNothing();
            }
            for (int ballIndex = 0; ballIndex < ballCount; ballIndex++) {
                try {
                    // Parked balls ride on the bat and are moved by updateBatMovement.
                    if (balls[ballIndex] == null || balls[ballIndex].parked) {
                        continue;
                    }
                    // Each speed step makes 2 single-pixel moves, or 3 at speed 1, so speeds 1, 2
                    // and 3 give 3, 4 and 6 moves per call.
                    for (int step = 0; step < balls[ballIndex].speed; step++) {
                        int moves = 2;
                        if (balls[ballIndex].speed == 1) {
                            moves = 3;
                        }
                        for (int move = 0; move < moves; move++) {
                            Particle particle;
                            // Line-drawing style stepping in 8-bit fixed point. weightY is the
                            // vertical weight and weightX the horizontal weight. The heavier
                            // axis moves one whole pixel per move, and the other advances by the
                            // ratio in 1/256 pixel units. Example: weightY 25 and weightX 10
                            // give y ±1 and x ±2560/25 = 102/256, about 0.4 px.
                            if ((particle = balls[ballIndex]).weightY > particle.weightX) {
                                if (particle.dirY == 0) {
                                    particle.y++;
                                }
                                if (particle.dirY == 1) {
                                    particle.y--;
                                }
                                particle.fixedY = particle.y << 8;
                                if (particle.dirX == 0) {
                                    particle.fixedX += ((particle.weightX << 8) / particle.weightY);
                                    particle.x = particle.fixedX >> 8;
                                }
                                if (particle.dirX == 1) {
                                    particle.fixedX -= ((particle.weightX << 8) / particle.weightY);
                                    particle.x = particle.fixedX >> 8;
                                }
                            }
                            if (particle.weightY < particle.weightX) {
                                if (particle.dirX == 0) {
                                    particle.x++;
                                }
                                if (particle.dirX == 1) {
                                    particle.x--;
                                }
                                particle.fixedX = particle.x << 8;
                                if (particle.dirY == 0) {
                                    particle.fixedY += ((particle.weightY << 8) / particle.weightX);
                                    particle.y = particle.fixedY >> 8;
                                }
                                if (particle.dirY == 1) {
                                    particle.fixedY -= ((particle.weightY << 8) / particle.weightX);
                                    particle.y = particle.fixedY >> 8;
                                }
                            }
                            if (particle.weightY == particle.weightX) {
                                if (particle.dirX == 0) {
                                    particle.x++;
                                }
                                if (particle.dirX == 1) {
                                    particle.x--;
                                }
                                if (particle.dirY == 0) {
                                    particle.y++;
                                }
                                if (particle.dirY == 1) {
                                    particle.y--;
                                }
                                particle.fixedY = particle.y << 8;
                                particle.fixedX = particle.x << 8;
                            }
                            // Walls bounce the ball at the right edge, the left edge and the
                            // bottom of the top bar; nothing bounces it at the bottom.
                            if (balls[ballIndex].x > canvasWidth - ballWidth) {
                                balls[ballIndex].dirX = 1;
                            }
                            if (balls[ballIndex].x <= 0) {
                                balls[ballIndex].dirX = 0;
                            }
                            if (balls[ballIndex].y < topBarHeight) {
                                balls[ballIndex].dirY = 0;
                            }
                            // Middle zone of the bat, between batLeftEdge and batRightEdge. The
                            // ball bounces steeply (weightY 25) toward the side of the bat
                            // centre it hit. A dead-centre hit keeps dirX.
                            if (balls[ballIndex].y + ballHeight > batY && balls[ballIndex].x >= batX + batLeftEdge && balls[ballIndex].x < batX + batRightEdge) {
                                System.out.println("collide with bat **** 1");
                                balls[ballIndex].dirY = 1;
                                balls[ballIndex].weightY = 25;
                                if (balls[ballIndex].x + ballWidth / 2 > batX + batWidth / 2) {
                                    balls[ballIndex].dirX = 0;
                                }
                                if (balls[ballIndex].x + ballWidth / 2 < batX + batWidth / 2) {
                                    balls[ballIndex].dirX = 1;
                                }
                                // With the sticky power-up the ball is parked, which makes this
                                // loop skip it, and batOffset holds its offset from the bat centre
                                // so updateBatMovement carries it along until fire is pressed.
                                if (ballSticky) {
                                    balls[ballIndex].parked = true;
                                    balls[ballIndex].batOffset = (balls[ballIndex].x - ((batX + batWidth / 2) - Particle.frameWidth / 2));
                                }
                            }
                            // Left zone, from one ball width left of batX up to batX +
                            // batLeftEdge. The ball is always sent left, and flatter the farther
                            // out it lands. The distance is converted to 180-wide reference pixels
                            // and halved. Example at width 240 (scaleFactor 192): 10 px out gives
                            // 7, halved 3, so weightY is 8.
                            if (balls[ballIndex].y + ballHeight > batY && balls[ballIndex].x + ballWidth >= batX && balls[ballIndex].x < batX + batLeftEdge) {
                                balls[ballIndex].dirY = 1;
                                balls[ballIndex].dirX = 1;
                                balls[ballIndex].weightY = 11 - (scaleByFactor((batX + batLeftEdge) - (balls[ballIndex].x + Particle.frameWidth / 2))) / 2;
                                if (ballSticky) {
                                    balls[ballIndex].parked = true;
                                    balls[ballIndex].batOffset = (balls[ballIndex].x - ((batX + batWidth / 2) - Particle.frameWidth / 2));
                                }
                            }
                            // Right zone. The ball is always sent right. weightY grows with the
                            // distance from the bat's right end, so hits near the end leave at a
                            // flatter angle.
                            if (balls[ballIndex].y + ballHeight > batY && balls[ballIndex].x >= batX + batRightEdge && balls[ballIndex].x < batX + batWidth) {
                                System.out.println("collide with bat **** 3");
                                balls[ballIndex].dirY = 1;
                                balls[ballIndex].dirX = 0;
                                balls[ballIndex].weightY = (scaleByFactor(((batX + batWidth) - (balls[ballIndex].x + Particle.frameWidth / 2)) / 2)) + 1;
                                if (ballSticky) {
                                    balls[ballIndex].parked = true;
                                    balls[ballIndex].batOffset = (balls[ballIndex].x - ((batX + batWidth / 2) - Particle.frameWidth / 2));
                                }
                            }
                            // weightY is kept within 1..30. Zero would divide by zero in the
                            // fixed-point step of the next move.
                            if (balls[ballIndex].weightY <= 0) {
                                balls[ballIndex].weightY = 1;
                            }
                            if (balls[ballIndex].weightY > 30) {
                                balls[ballIndex].weightY = 30;
                            }
                            // Advanced before the read, so the first move reads entry 1 and the
                            // 499th wraps to 0.
                            jitterIndex++;
                            if (jitterIndex > 499) {
                                jitterIndex = 0;
                            }
                            if (jitterTable[jitterIndex] == 50) {
                                balls[ballIndex].x += randomInt(3) - 1;
                                balls[ballIndex].fixedX = balls[ballIndex].x << 8;
                                balls[ballIndex].y += randomInt(3) - 1;
                                balls[ballIndex].fixedY = balls[ballIndex].y << 8;
                            }
                            // hitCooldown counts down once per move. While it is positive,
                            // checkBlockCollisions does no damage to the block recorded in lastBlockHit,
                            // so one contact is not counted twice.
                            if (balls[ballIndex].hitCooldown > 0) {
                                balls[ballIndex].hitCooldown--;
                            }
                            // Block collisions are tested after every single move, so a fast ball
                            // cannot skip a block edge.
                            checkBlockCollisions(ballIndex);
                        }
                        // A ball whose centre passes batY + bottomBarHeight / 2 + 2 is marked
                        // lost, which is batY + 8 at height 320; only the last such index is kept
                        // and it is removed after all balls have moved.
                        if (balls[ballIndex].y + ballHeight / 2 > batY + (bottomBarHeight / 2 + 2)) {
                            lowBallIndex = ballIndex;
                        }
                    }
                } catch (Exception exception) {
                    System.out.println((new StringBuffer("Exception in Advacw part 1 = ")).append(exception).toString());
                }
            }

            for (int i = 0; i < explosionCount; i++) {
            }

            // The next level loads only when no blocks remain and no explosions are pending.
            if (blocksLeft <= 0 && explosionCount <= 0) {
                loadLevel(level + 1);
            }
            // Moving blocks swing around their anchor position
            for (int i = 0; i < blockCount; i++) {
                if (blocks[i] != null && blocks[i].type == 10) {
                    if (blocks[i].headingRight) {
                        blocks[i].x++;
                    } else {
                        blocks[i].x--;
                    }
                    // Direction flips whenever x crosses anchorX, so the block stays within about a
                    // pixel of anchorX.
                    if (blocks[i].x > blocks[i].anchorX) {
                        blocks[i].headingRight = false;
                    }
                    if (blocks[i].x < blocks[i].anchorX) {
                        blocks[i].headingRight = true;
                    }
                }
            }

            // Moves the stored times of blinking blocks and revivers forward by the time since
            // hideTime, so a pause does not count toward the 2 s blink or the 24 s revive.
            if (timeAdjustPending) {
                timeAdjustPending = false;
                for (int i = 0; i < blockCount; i++) {
                    if (blocks[i] != null && (blocks[i].type == 11 || blocks[i].type == 16)) {
                        blocks[i].time += System.currentTimeMillis() - hideTime;
                    }
                }

                for (int i = 0; i < reviverCount; i++) {
                    if (revivers[i] != null) {
                        revivers[i].time += System.currentTimeMillis() - hideTime;
                    }
                }

            }
            // Types 11 and 16 swap between frames 0 and 1 every 2000 ms; in frame 1 balls pass
            // through them and bullets ignore them.
            for (int i = 0; i < blockCount; i++) {
                if (blocks[i] != null && (blocks[i].type == 16 || blocks[i].type == 11) && System.currentTimeMillis() - blocks[i].time > 2000L) {
                    blocks[i].time = System.currentTimeMillis();
                    if (blocks[i].frame == 0) {
                        blocks[i].frame = 1;
                    } else {
                        blocks[i].frame = 0;
                    }
                }
            }

            updatePowerUps();
            // The lost ball is removed only after every ball has moved, so the ball indexes stay
            // valid during the movement loop.
            if (lowBallIndex != 22) {
                removeBall(lowBallIndex);
            }
            // removeBall already refills slot 0, so this only runs when the array was emptied some
            // other way.
            if (ballCount <= 0) {
                balls[0] = new Particle(batX + batWidth / 2 - ballWidth / 2, batY - ballHeight, 2, true, ballWidth, ballHeight, 0, randomInt(50), ballSpeed, 0);
                ballCount++;
            }
            // After 24000 ms a reviver becomes a new type 14 block at the end of the array and
            // counts toward blocksLeft again; i-- revisits the slot that removeReviver shifted
            // into.
            for (int i = 0; i < reviverCount; i++) {
                if (System.currentTimeMillis() - revivers[i].time > 24000L) {
                    blocks[blockCount] = new Block(14, 0, 0, revivers[i].posX, revivers[i].posY, 0);
                    blockCount++;
                    blocksLeft++;
                    removeReviver(i);
                    i--;
                }
            }

            // Bullets move 2 px per pass over 5 passes, 10 px per call, and are removed once y
            // reaches 0.
            if (bulletCount > 0) {
                for (int pass = 0; pass < 5; pass++) {
                    for (int bulletIndex = 0; bulletIndex < bulletCount; bulletIndex++) {
                        bullets[bulletIndex].y -= 2;
                        if (bullets[bulletIndex].y > 0) {
                            for (int blockIndex = 0; blockIndex < blockCount; blockIndex++) {
                                // A bullet hits a block whose x span contains it once its y is
                                // above the block's top; blocks at y -500 never match, since a
                                // live bullet's y is positive.
                                if (bullets[bulletIndex].x < blocks[blockIndex].x || bullets[bulletIndex].x >= blocks[blockIndex].x + blocks[blockIndex].width || bullets[bulletIndex].y >= blocks[blockIndex].y) {
                                    continue;
                                }
                                // A type 7 block is destroyed with an explosion and the bullet
                                // keeps flying; setting blockIndex to blockCount ends this
                                // bullet's scan.
                                if (blocks[blockIndex].type == 7) {
                                    explosionCount++;
                                    explosions[explosionCount - 1] = new Position(blocks[blockIndex].x, blocks[blockIndex].y, 0);
                                    destroyBlock(blockIndex, 100);
                                    blockIndex = blockCount;
                                } else if ((blocks[blockIndex].type != 11 || blocks[blockIndex].frame != 1) && (blocks[blockIndex].type != 16 || blocks[blockIndex].frame == 0)) {
                                    destroyBlock(blockIndex, 100);
                                    removeBullet(bulletIndex);
                                    // Removal shifts the next bullet into this index, so the index
                                    // steps back to test it.
                                    bulletIndex--;
                                    blockIndex = blockCount;
                                }
                            }

                        } else {
                            removeBullet(bulletIndex);
                            bulletIndex--;
                        }
                    }

                }

            }
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in Advance = ")).append(exception).toString());
        }
    }

    /**
     * Power-ups fall 3 px per call. At most one power-up is removed per call, because removal
     * shifts the array under the loop index.
     */
    private void updatePowerUps() {
        try {
            boolean removed = false;
            for (int i = 0; i < powerUpCount; i++) {
                // Every power-up falls 3 px per call, including those after a removal.
                powerUps[i].y += 3;
                if (!removed && powerUps[i].y > screenHeight) {
                    removePowerUp(i);
                    removed = true;
                }
                if (removed) {
                    continue;
                }
                // Kind 8 is caught with the smaller special box and 2 px margins; every other kind
                // is caught when its powerUpWidth box overlaps the bat.
                if (powerUps[i].kind != 8) {
                    if (!removed && powerUps[i].y + powerUpHeight > batY && powerUps[i].x + powerUpWidth > batX && powerUps[i].x < batX + batWidth) {
                        // The power-up's name becomes the floating message, starting where it was
                        // caught.
                        message = powerUps[i].powerUpNames[powerUps[i].kind];
                        messageX = powerUps[i].x;
                        messageY = powerUps[i].y;
                        processPowerUp(powerUps[i].kind);
                        removePowerUp(i);
                        removed = true;
                    }
                    continue;
                }
                if (!removed && powerUps[i].y + (specialPowerUpHeight - 2) > batY && powerUps[i].x + (specialPowerUpWidth - 2) > batX && powerUps[i].x < batX + (batWidth - 2)) {
                    message = powerUps[i].powerUpNames[powerUps[i].kind];
                    messageX = powerUps[i].x;
                    messageY = powerUps[i].y;
                    processPowerUp(powerUps[i].kind);
                    removePowerUp(i);
                    removed = true;
                }
            }

        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in handlePowerUpsinAdvance = ")).append(exception).toString());
        }
    }

    /**
     * Starts the music only when a MusicPlayer exists.
     */
    private void playMusic() {
        if (sound != null) {
            int state = sound.player.getState();
            // startPlayer with -1 is called only when the player is in any state but STARTED.
            if (state != Player.STARTED) {
                sound.startPlayer(sound.player, -1);	
            }
        }
    }

    /**
     * Stops sound.player; used on pause, game over, hiding and leaving the game.
     */
    final void pauseMusic() {
        sound.stopPlayer(sound.player);
    }

    /**
     * Moves the bat 1 px per call while a direction key is held, releases parked balls on fire,
     * and fires laser bullets at most every 500 ms.
     */
    public final void updateBatMovement() {
        try {
            if (paused || !started || gameOver) {
                return;
            }
            if (firePressed) {
                awaitingLaunch = false;
                for (int j = 0; j < ballCount; j++) {
                    if (balls[j] != null && balls[j].parked) {
                        balls[j].parked = false;
                    }
                }

            }
            // Up to 20 bullets can exist; each shot alternates between the left and right offsets.
            if (laserActive && System.currentTimeMillis() - lastBulletTime > 500L) {
                lastBulletTime = System.currentTimeMillis();
                if (!alternateBulletSide) {
                    bullets[bulletCount] = new Bullet(batX + bulletOffsetLeft, batY);
                } else {
                    bullets[bulletCount] = new Bullet(batX + bulletOffsetRight, batY);
                }
                bulletCount++;
                alternateBulletSide = !alternateBulletSide;
            }
            if (movingLeft) {
                batX--;
                // The bat may slide half its width, less one ball width, past either edge. At
                // width 240 with a 70 px bat and 8 px ball, batX stays within -27 to 197.
                if (batX < (0 - batWidth / 2) + ballWidth) {
                    batX = (0 - batWidth / 2) + ballWidth;
                }
                // Parked balls follow the bat and keep the offset stored in batOffset.
                for (int k = 0; k < ballCount; k++) {
                    if (balls[k] != null && balls[k].parked) {
                        balls[k].x = batX + batWidth / 2 - Particle.frameWidth / 2 + balls[k].batOffset;
                        balls[k].fixedX = balls[k].x << 8;
                    }
                }

            }
            if (movingRight) {
                batX++;
                if (batX > screenWidth - batWidth / 2 - ballWidth) {
                    batX = screenWidth - batWidth / 2 - ballWidth;
                }
                for (int l = 0; l < ballCount; l++) {
                    if (balls[l] != null && balls[l].parked) {
                        balls[l].x = batX + batWidth / 2 - Particle.frameWidth / 2 + balls[l].batOffset;
                        balls[l].fixedX = balls[l].x << 8;
                    }
                }

            }
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in Advacw control = ")).append(exception).toString());
        }
    }

    /**
     * Any key other than the fire codes, -6, -1 and -2 clears the ad selection when ads are
     * enabled.
     */
    public final void keyPressed(int keyCode) {
        if (-5 != keyCode && Canvas.KEY_NUM5 != keyCode && DeviceAds.isAdEnabled()) {
            if (-6 != keyCode && -1 != keyCode && -2 != keyCode) {
                DeviceAds.setTopAdSelected(false);
                DeviceAds.setBottomAdSelected(false);
            }
        }
        // Outside active play, -6 also clears the ad selection before it is handled below.
        if ((!playing || paused || gameOver || levelEnded) && keyCode == -6) {
            DeviceAds.setTopAdSelected(false);
            DeviceAds.setBottomAdSelected(false);
        }
        try {
            // Before the game has started only the ad selection handling above applies.
            if (!started) {
                return;
            }
            switch (keyCode) {
                default:
                    break;
                // The two movement flags exclude each other, and keyReleased clears them.
                case -3:
                case Canvas.KEY_NUM4:
                    movingLeft = true;
                    movingRight = false;
                    return;
                case -4:
                case Canvas.KEY_NUM6:
                    movingRight = true;
                    movingLeft = false;
                    return;
                // Handles in order: resume from pause, the level-end choice, then score submission
                // after game over.
                case -6:
                    if (DeviceAds.isAdEnabled() && playing && !paused && !gameOver && !levelEnded) {
                        if (DeviceAds.isTopAdSelected()) {
                            DeviceAds.openTopAd();
                        } else if (DeviceAds.isBottomAdSelected()) {
                            DeviceAds.openBottomAd();
                        }
                    }
                    if (paused) {
                        paused = false;
                        playMusic();
                    } else if (levelEnded && !gameOver) {
                        // After a win the key submits a pending score through the name form, or
                        // else restarts from level 0.
                        if (gameWon) {
                            pauseMusic();
                            System.out.println("Game Complete");
                            if (scoreSubmitPending) {
                                midlet.gameCanvas.showNameForm();
                                scoreSubmitPending = false;
                            } else {
                                setBallColor(0);
                                startLevel(0);
                            }
                        } else {
                            // Replays the level held in level and leaves the level-end screen once
                            // startLevel has returned.
                            setBallColor(level);
                            startLevel(level);
                            levelEnded = false;
                        }
                    } else if (gameOver && scoreSubmitPending) {
                        midlet.gameCanvas.showNameForm();
                        scoreSubmitPending = false;
                    }
                    return;
                // With ads on, fire launches only when no ad is selected. Otherwise it opens the
                // selected ad.
                case -5:
                case Canvas.FIRE:
                case Canvas.KEY_NUM5:
                    System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                    if (DeviceAds.isAdEnabled()) {
                        if (!DeviceAds.isTopAdSelected() && !DeviceAds.isBottomAdSelected()) {
                            firePressed = true;
                            if (playing && !paused) {
                                playMusic();
                            }
                            launchHintHidden = true;
                        }
                    } else {
                        firePressed = true;
                        if (playing && !paused) {
                            playMusic();
                        }
                        launchHintHidden = true;
                    }
                    if (DeviceAds.isAdEnabled()) {
                        if (DeviceAds.isTopAdSelected()) {
                            DeviceAds.openTopAd();
                        } else if (DeviceAds.isBottomAdSelected()) {
                            DeviceAds.openBottomAd();
                        }
                    }
                    return;
                // Up and down are handed to static handlers in GameCanvas.
                case -1:
                    GameCanvas.handleUpPress();
                    return;
                case -2:
                    GameCanvas.handleDownPress();
                    return;
                // During play this pauses and records hideTime so blink and revive timers can be
                // shifted; on level-end or game-over screens it leaves to GameCanvas; when paused
                // it parks every ball on top of the bat centre and leaves.
                case -7:
                    if (!paused) {
                        if (!levelEnded && !gameOver) {
                            paused = true;
                            timeAdjustPending = true;
                            hideTime = System.currentTimeMillis();
                            pauseMusic();
                            return;
                        }
                        pauseMusic();
                        midlet.gotoGameCanvas();
                        return;
                    } else if (paused) {
                        for (int j = 0; j < ballCount; j++) {
                            if (balls[j] != null) {
                                balls[j].parked = true;
                                balls[j].x = batX + batWidth / 2 - ballWidth / 2;
                                balls[j].y = batY - ballHeight;
                            }
                        }

                        midlet.gotoGameCanvas();
                    }
                    return;
            }
        } catch (Exception exception) {
            (new StringBuffer("EK")).append(exception).toString();
            System.out.println((new StringBuffer("Exception in Keypressed = ")).append(exception).toString());
        }
    }

    /**
     * levelNo indexes 5-entry tables, so only 0..4 is valid. Any other value throws from the colour
     * lookup outside the try. In keyPressed that skips the following startLevel call.
     */
    private void setBallColor(int levelNo) {
        loadBackground(levelNo);
        int backgroundColors[] = {
            0xffff, 255, 32768, 0x808080, 0x800080
        };
        int colorOrder[] = {
            2, 1, 6, 3, 5
        };
        midlet.gameCanvas.bgColor = backgroundColors[levelNo];
        // ballColorIndex also picks the neighbouring colour for ballImageAlt in processPowerUp.
        ballColorIndex = levelNo;
        try {
            ballImage = midlet.images.ballImages[ballColorIndex];
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in loadballimage =")).append(exception).toString());
        }
    }

    /**
     * Levels outside 0..4 load background 1. If the resource cannot be loaded, the exception is
     * printed and background keeps the image it had, or the LoadingCanvas fallback when it had
     * none.
     */
    private void loadBackground(int levelNo) {
        if ((levelNo < 0) || (levelNo > 4)) {
            levelNo = 1;
        }
        try {
            if (background == null && LoadingCanvas.levelBackground != null) {
                background = LoadingCanvas.levelBackground;
            }
            background = Image.createImage("/levelBackground/" + levelNo + ".png");
            if (background == null && LoadingCanvas.levelBackground != null) {
                background = LoadingCanvas.levelBackground;
            }
        } catch (OutOfMemoryError e) {
            System.out.println("Exception in loading images = " + e);
        } catch (Exception ex) {
            System.out.println("Exception in loadBackgroundLevel =" + ex);
        }
    }

    /**
     * Clears the same direction and fire flags that keyPressed sets, also matching the Canvas
     * LEFT, RIGHT and FIRE constants.
     */
    public final void keyReleased(int keyCode) {
        if (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.LEFT) {
            movingLeft = false;
        }
        if (keyCode == -4 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.RIGHT) {
            movingRight = false;
        }
        if (keyCode == -5 || keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.FIRE) {
            firePressed = false;
        }

    }

    /**
     * Returns a value in 0..maxValue-1 by folding negative remainders up; for example -7 % 3 = -1,
     * plus 3 gives 2. maxValue must be positive, as zero throws.
     */
    public final int randomInt(int maxValue) {
        int value = random.nextInt() % maxValue;
        if (value < 0) {
            value += maxValue;
        }
        return value;
    }

    /**
     * Wraps LevelLoader.loadLevel so a failure is printed and the game step carries on.
     */
    private void loadLevel(int levelNo) {
        try {
            levelLoader.loadLevel(levelNo);
        } catch (NullPointerException nullpointerexception) {
            System.out.println((new StringBuffer("NullPointerException in level = ")).append(nullpointerexception).toString());
        } catch (Exception exception) {
            System.out.println("Exception in level main Canvas");
        }
    }

    /**
     * Record 1 of the "level" store holds the level as decimal text. The buffer starts at 5 bytes
     * and grows to the record size, and any failure leaves savedLevel at 0.
     */
    public final void loadSavedLevel() {
        savedLevel = 0;
        try {
            RecordStore store = RecordStore.openRecordStore("level", true);
            int count = store.getNumRecords();
            if (count == 0) {
                savedLevel = 0;
            } else {
                byte[] buffer = new byte[5];
                if (store.getRecordSize(1) > buffer.length) {
                    buffer = new byte[store.getRecordSize(1)];
                }
                int length = store.getRecord(1, buffer, 0);
                savedLevel = Integer.parseInt(new String(buffer, 0, length));
            }
            store.closeRecordStore();
        } catch (Exception exception) {
            System.out.println(new StringBuffer().append(exception).toString());
        }
    }

    /**
     * Writes savedLevel as decimal text; getNextRecordID() above 1 means a record has been added
     * before, so record 1 is overwritten instead of adding another.
     */
    public final void saveLevel() {
        try {
            RecordStore store = RecordStore.openRecordStore("level", true);
            String text = new StringBuffer().append(savedLevel).toString();
            byte[] bytes = text.getBytes();
            if (store.getNextRecordID() > 1) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }

            store.closeRecordStore();
        } catch (Exception exception) {
            System.out.println(new StringBuffer().append(exception).toString());
        }
    }

    /**
     * Places a block in a grid centred on the screen. At 240x320 a block is 26 by 18; with 8
     * columns x is 120 - 224 / 2 + 28 * col = 8 + 28 * col. The + binds tighter than <<, so (18 +
     * 2) << 2 = 80, and with 5 rows y is 160 - 40 + 20 * row - 100 = 20 + 20 * row.
     */
    public final void addBlock(int blockIndex, int blockType, int colIndex, int rowIndex) {
        int width = 20;
        int height = 10;
        if (level == 4) {
            width = 17;
            height = 7;
        }
        try {
            int blockWidth = scaleValue(screenWidth, 180, width);
            int blockHeight = scaleValue(screenHeight, 177, height);
            // Levels 2 and 4 use 10 columns and level 1 shifts up by 4 rows instead of 5.
            int colsPerRow = (level == 4 || level == 2) ? 10 : 8;
            int rowsPerLevel = (level == 1) ? 4 : 5;
            int blockX = (screenWidth / 2) - (((blockWidth + 2) * colsPerRow) / 2) + colIndex * (blockWidth + 2);
            int blockY = (screenHeight / 2) - (blockHeight + 2 << 2) / 2 + (blockHeight + 2) * rowIndex - (blockHeight + 2) * rowsPerLevel;
            blocks[blockIndex] = new Block(blockType, blockWidth, blockHeight, blockX, blockY, 0);
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in Add block = ")).append(exception).toString());
        }
    }

    /**
     * Tests one ball against the blocks in order; once a block has been damaged, alreadyHit makes
     * every later block fail the first check, so a single call damages at most one block.
     */
    private void checkBlockCollisions(int ballIndex) {
        try {
            boolean alreadyHit = false;
            for (int blockIndex = 0; blockIndex < blockCount; blockIndex++) {
                int hitLeft = 0;
                int hitRight = 0;
                int hitTop = 0;
                int hitBottom = 0;
                // Blinking blocks in their off frame are ignored entirely.
                if (!alreadyHit && (blocks[blockIndex].type == 16 && blocks[blockIndex].frame == 1 || blocks[blockIndex].type == 11 && blocks[blockIndex].frame == 1) == false) {
                    // The ball box is widened by 2 px on each side and sized from
                    // Particle.frameWidth and frameHeight.
                    int ballRightEdge = balls[ballIndex].x + Particle.frameWidth + 2;
                    int ballLeftEdge = balls[ballIndex].x - 2;
                    int ballBottomEdge = balls[ballIndex].y + Particle.frameHeight + 2;
                    int ballTopEdge = balls[ballIndex].y - 2;
                    if (ballRightEdge <= blocks[blockIndex].x || ballLeftEdge >= blocks[blockIndex].x + blocks[blockIndex].width) {
                        continue;
                    }
                    if ((ballBottomEdge > blocks[blockIndex].y) && (ballTopEdge < blocks[blockIndex].y + blocks[blockIndex].height)) {
                        // Only kind 0 balls bounce; other kinds keep their direction and still
                        // damage blocks.
                        if (balls[ballIndex].kind == 0) {
                            int prevDirX = balls[ballIndex].dirX;
                            int prevDirY = balls[ballIndex].dirY;
                            int blockBottom = blocks[blockIndex].y + blocks[blockIndex].height;
                            // A side counts as hit when the ball lies more than 2 px outside that
                            // block edge; a corner case sets two sides.
                            if (balls[ballIndex].y + Particle.frameHeight - 2 < blocks[blockIndex].y) {
                                balls[ballIndex].dirY = 1;
                                hitTop = 1;
                            }
                            if (balls[ballIndex].y + 2 > blockBottom) {
                                balls[ballIndex].dirY = 0;
                                hitBottom = 1;
                            }
                            if (balls[ballIndex].x + Particle.frameWidth - 2 < blocks[blockIndex].x) {
                                balls[ballIndex].dirX = 1;
                                hitLeft = 1;
                            }
                            if (balls[ballIndex].x + 2 > blocks[blockIndex].x + blocks[blockIndex].width) {
                                balls[ballIndex].dirX = 0;
                                hitRight = 1;
                            }
                            // Corner hits: keep the direction of the axis with the smaller overlap
                            if (hitTop != 0 && hitLeft != 0) {
                                if ((blocks[blockIndex].y - (balls[ballIndex].y + Particle.frameHeight - 2)) > blocks[blockIndex].x - (balls[ballIndex].x + Particle.frameWidth - 2)) {
                                    balls[ballIndex].dirX = prevDirX;
                                }
                                if ((blocks[blockIndex].y - (balls[ballIndex].y + Particle.frameHeight - 2)) < blocks[blockIndex].x - (balls[ballIndex].x + Particle.frameWidth - 2)) {
                                    balls[ballIndex].dirY = prevDirY;
                                }
                            }
                            if (hitTop != 0 && hitRight != 0) {
                                if ((blocks[blockIndex].y - (balls[ballIndex].y + Particle.frameHeight - 2)) > (balls[ballIndex].x + 2) - (blocks[blockIndex].x + blocks[blockIndex].width)) {
                                    balls[ballIndex].dirX = prevDirX;
                                }
                                if ((blocks[blockIndex].y - (balls[ballIndex].y + Particle.frameHeight - 2)) < (balls[ballIndex].x + 2) - (blocks[blockIndex].x + blocks[blockIndex].width)) {
                                    balls[ballIndex].dirY = prevDirY;
                                }
                            }
                            if (hitBottom != 0 && hitLeft != 0) {
                                if ((balls[ballIndex].y + 2) - blockBottom > blocks[blockIndex].x - (balls[ballIndex].x + Particle.frameWidth - 2)) {
                                    balls[ballIndex].dirX = prevDirX;
                                }
                                if ((balls[ballIndex].y + 2) - blockBottom < blocks[blockIndex].x - (balls[ballIndex].x + Particle.frameWidth - 2)) {
                                    balls[ballIndex].dirY = prevDirY;
                                }
                            }
                            if (hitBottom != 0 && hitRight != 0) {
                                if ((balls[ballIndex].y + 2) - blockBottom > (balls[ballIndex].x + 2) - (blocks[blockIndex].x + blocks[blockIndex].width)) {
                                    balls[ballIndex].dirX = prevDirX;
                                }
                                if ((balls[ballIndex].y + 2) - blockBottom < (balls[ballIndex].x + 2) - (blocks[blockIndex].x + blocks[blockIndex].width)) {
                                    balls[ballIndex].dirY = prevDirY;
                                }
                            }
                        }
                        // A kind 0 ball whose hitCooldown window is still open does no damage to the block
                        // index stored in lastBlockHit. Balls of other kinds always damage.
                        if (balls[ballIndex].hitCooldown <= 0 || balls[ballIndex].lastBlockHit != blockIndex || balls[ballIndex].kind != 0) {
                            // Every type except 16, 4, 5, 7 and 10 is damaged on any contact.
                            if (!alreadyHit && blocks[blockIndex].type != 16 && blocks[blockIndex].type != 4 && blocks[blockIndex].type != 5 && blocks[blockIndex].type != 7 && blocks[blockIndex].type != 10) {
                                alreadyHit = true;
                                destroyBlock(blockIndex, ballIndex);
                            }
                            // Type 5 takes damage only from below, with the ball top past the
                            // block bottom less 2, unless the ball is not kind 0.
                            if (blocks[blockIndex].type == 5 && (balls[ballIndex].y + 2 > blocks[blockIndex].y + blocks[blockIndex].height || balls[ballIndex].kind != 0)) {
                                destroyBlock(blockIndex, ballIndex);
                                alreadyHit = true;
                            }
                            // Type 7 also records an explosion at the block's position before it
                            // is destroyed.
                            if (!alreadyHit && blocks[blockIndex].type == 7) {
                                explosionCount++;
                                explosions[explosionCount - 1] = new Position(blocks[blockIndex].x, blocks[blockIndex].y, 0);
                                destroyBlock(blockIndex, ballIndex);
                                alreadyHit = true;
                            }
                            if (!alreadyHit) {
                                // Types 4 and 10, and type 16 in frame 0, are handled last, only
                                // when no earlier rule applied.
                                if (blocks[blockIndex].type == 4 || blocks[blockIndex].type == 10 || blocks[blockIndex].type == 16 && blocks[blockIndex].frame == 0) {
                                    destroyBlock(blockIndex, ballIndex);
                                    alreadyHit = true;
                                }
                            }
                        }
                        // Every contact opens a 5-move window for a kind 0 ball, during which the
                        // block in lastBlockHit is left alone.
                        if (balls[ballIndex].kind == 0) {
                            balls[ballIndex].hitCooldown = 5;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("Exception in check block hit = " + ex);
        }
    }

    /**
     * Removes a ball by shifting later balls down. Losing the last ball in play costs a life,
     * returns the bat to normal, ends sticky and laser, sets pointsPerBlock to 2 and waits for a
     * new launch; slot 0 is then refilled with a ball at the bat's top centre.
     */
    private void removeBall(int index) {
        try {
            for (int i = index; i < ballCount - 1; i++) {
                balls[i] = balls[i + 1];
            }
            balls[ballCount - 1] = null;
            ballCount--;
            if (started && ballCount <= 0) {
                pointsPerBlock = 2;
                ballsLeft--;
                batWidth = batNormalWidth;
                batLeftEdge = batNormalLeftEdge;
                batRightEdge = batNormalRightEdge;
                batMode = 1;
                ballSticky = false;
                laserActive = false;
                awaitingLaunch = true;
                levelTicks = 0L;
                // No message appears for the first ball lost; firstBall is never set back to true.
                if (!firstBall) {
                    message = "New Ball Press Ok/5";
                    messageX = batX;
                    messageY = batY;
                }
                firstBall = false;
                launchHintHidden = false;
            }
            if (balls[0] == null) {
                balls[0] = new Particle(batX + batWidth / 2 - ballWidth / 2, batY - ballHeight, 2, true, ballWidth, ballHeight, 0, randomInt(50), ballSpeed, 0);
                ballCount++;
            }
            lowBallIndex = 22;
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in removeBall = ")).append(exception).toString());
        }
    }

    /**
     * The same shift-down removal for revivers; a caller that keeps looping must revisit index i.
     */
    private void removeReviver(int i) {
        try {
            for (int j = i; j < reviverCount - 1; j++) {
                revivers[j] = revivers[j + 1];
            }

            revivers[reviverCount - 1] = null;
            reviverCount--;
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in removeReviver = ")).append(exception).toString());
        }
    }

    private void removeBullet(int index) {
        try {
            for (int i = index; i < bulletCount - 1; i++) {
                bullets[i] = bullets[i + 1];
            }

            bullets[bulletCount - 1] = null;
            bulletCount--;
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in remove bullet = ")).append(exception).toString());
        }
    }

    private void removePowerUp(int i) {
        try {
            for (int j = i; j < powerUpCount - 1; j++) {
                powerUps[j] = powerUps[j + 1];
            }

            powerUps[powerUpCount - 1] = null;
            powerUpCount--;
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in removePowup = ")).append(exception).toString());
        }
    }

    /**
     * Drops a power-up of the given kind from the block's position unless that kind has reached
     * its per-level limit; the kind must be 0..12 to index both tables.
     */
    private void spawnPowerUp(int blockIndex, int type) {
        try {
            if (powerUpCounts[type] >= powerUpLimits[type]) {
                return;
            }
            powerUps[powerUpCount] = new PowerUpType(blocks[blockIndex].x, blocks[blockIndex].y, type);
            powerUpCount++;
            powerUpCounts[type]++;
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in GenaratePower = ")).append(exception).toString());
        }
    }

    /**
     * Applies one hit to a block. It first drops power-ups when blocksLeft hits a per-level
     * milestone, then adds points, then damages the block by type. ballIndex 100 marks a bullet
     * hit, so no ball fields are touched.
     */
    private void destroyBlock(int blockIndex, int ballIndex) {
        try {
            boolean removed = false;
            boolean wasExtra = false;
            int[] extraThresholds = {8, 7, 10, 8, 6};
            // level must be 0..4 for this lookup, or the whole hit is lost in the catch.
            // Milestones are checked before blocksLeft falls. Example on level 0 (threshold 8):
            // blocksLeft 17 is 8 + 9 and matches both the kind 3 and kind 6 rules, so one block
            // drops two power-ups.
            if (blocksLeft == extraThresholds[level]) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 5);
            }
            if (blocksLeft == extraThresholds[level] + 5 || blocksLeft == extraThresholds[level] + 10) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 8);
            }
            if (blocksLeft == extraThresholds[level] + 7 || blocksLeft == extraThresholds[level] + 16) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 4);
            }
            if (blocksLeft == extraThresholds[level] + 9 || blocksLeft == extraThresholds[level] + 14) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 3);
            }
            if (blocksLeft == extraThresholds[level] + 6 || blocksLeft == extraThresholds[level] + 15) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 0);
            }
            if (blocksLeft == extraThresholds[level] + 10 || blocksLeft == extraThresholds[level] + 20) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 1);
            }
            if (blocksLeft == extraThresholds[level] + 11 || blocksLeft == extraThresholds[level] + 22) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 2);
            }
            if (blocksLeft == extraThresholds[level] + 9 || blocksLeft == extraThresholds[level] + 19) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 6);
            }
            if (blocksLeft == extraThresholds[level] + 8 || blocksLeft == extraThresholds[level] + 18) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 7);
            }
            if (blocksLeft == extraThresholds[level] + 12 || blocksLeft == extraThresholds[level] + 17) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 9);
            }
            if (blocksLeft == extraThresholds[level] + 2 || blocksLeft == extraThresholds[level] + 14) {
                wasExtra = true;
                spawnPowerUp(blockIndex, 10);
            }
            // A random drop is tried only when no milestone matched this hit.
            int extraRoll = nextSequenceA();
            if (extraRoll == 5 && !wasExtra) {
                int extraRollB = nextSequenceB();
                if (extraRollB < 11) {
                    spawnPowerUp(blockIndex, extraRollB);
                }
            }
            // Points are added on every hit, including hits that do not finish the block.
            score += pointsPerBlock;
            // Type 4 takes three hits as frame falls 0, -1, -2, -3; it is then moved to y -500 but
            // stays in the array.
            if (blocks[blockIndex].type == 4) {
                blocks[blockIndex].frame--;
                if (blocks[blockIndex].frame == -3) {
                    blocks[blockIndex].y = -500;
                    blocksLeft--;
                }
            } else if (blocks[blockIndex].type == 0 || blocks[blockIndex].type == 2) {
                blocks[blockIndex].y = -500;
                blocksLeft--;
            } else if (blocks[blockIndex].type == 8) {
                blocks[blockIndex].frame++;
                if (blocks[blockIndex].frame == 2) {
                    blocks[blockIndex].y = -500;
                    blocksLeft--;
                }
            } else if (blocks[blockIndex].type == 11) {
                blocks[blockIndex].y = -500;
                blocksLeft--;
            } else {
                // lastBlockHit is reset so the hitCooldown guard no longer ties this ball to the slot.
                if (ballIndex != 100) {
                    balls[ballIndex].lastBlockHit = 100;
                }
                // Type 5 needs two hits; type 13 passes through this branch unchanged and is
                // transformed below.
                if (blocks[blockIndex].type == 5 || blocks[blockIndex].type == 8 || blocks[blockIndex].type == 13) {
                    if (blocks[blockIndex].type == 5 || blocks[blockIndex].type == 8) {
                        if (blocks[blockIndex].frame == 1) {
                            if (blocks[blockIndex].type != 4 && blocks[blockIndex].type != 10) {
                                blocksLeft--;
                            }
                            int rollA = nextSequenceA();
                            if (rollA == 5 && !wasExtra) {
                                int rollB = nextSequenceB();
                                if (rollB < 11 && rollB != 8) {
                                    spawnPowerUp(blockIndex, rollB);
                                }
                            }
                            blocks[blockIndex].y = -500;
                            // The block is removed by shifting later blocks down, so blockCount
                            // drops and every later block index changes.
                            for (int i = blockIndex; i < blockCount - 1; i++) {
                                blocks[i] = blocks[i + 1];
                            }

                            removed = true;
                            blockCount--;
                            if (ballIndex != 100) {
                                balls[ballIndex].lastBlockHit = 100;
                            }
                        } else {
                            // The first hit on type 5 sets frame 1. lastBlockHit then records the block,
                            // so a second contact within the hitCooldown window does not finish it at
                            // once.
                            blocks[blockIndex].frame = 1;
                        }
                        if (ballIndex != 100) {
                            balls[ballIndex].lastBlockHit = blockIndex;
                        }
                    }
                } else {
                    // Removed type 10 and 16 blocks leave blocksLeft unchanged.
                    if (blocks[blockIndex].type != 4 && blocks[blockIndex].type != 10 && blocks[blockIndex].type != 16) {
                        blocksLeft--;
                    }
                    // A type 14 block leaves a reviver behind, timed from now.
                    if (blocks[blockIndex].type == 14) {
                        revivers[reviverCount] = new TimedPosition(blocks[blockIndex].x, blocks[blockIndex].y, blocks[blockIndex].type, System.currentTimeMillis());
                        reviverCount++;
                    }
                    blocks[blockIndex].y = -500;
                    for (int i = blockIndex; i < blockCount - 1; i++) {
                        blocks[i] = blocks[i + 1];
                    }

                    blockCount--;
                    removed = true;
                    if (ballIndex != 100) {
                        balls[ballIndex].lastBlockHit = 100;
                    }
                }
                // Mystery blocks turn into a random block type
                if (!removed && blocks[blockIndex].type == 13) {
                    int newType = randomInt(12);
                    if (newType == 1) {
                        newType = 0;
                    }
                    if (newType == 2) {
                        newType = 0;
                    }
                    if (newType == 3) {
                        newType = 0;
                    }
                    if (newType == 4) {
                        newType = 0;
                    }
                    if (newType == 10) {
                        newType = 8;
                    }
                    if (newType == 12) {
                        newType = 10;
                    }
                    if (newType == 6) {
                        newType = 5;
                    }
                    if (newType == 9) {
                        newType = 7;
                    }
                    blocks[blockIndex] = new Block(newType, 0, 0, blocks[blockIndex].x, blocks[blockIndex].y, 0);
                    // The fresh timestamp starts the 2 second blink timer for a block that became
                    // type 11.
                    blocks[blockIndex].time = System.currentTimeMillis();
                    if (ballIndex != 100) {
                        balls[ballIndex].lastBlockHit = blockIndex;
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("Exception in remove block = " + ex);
        }
    }

    /**
     * Called once per game tick. While playing after launch, it counts ticks, ends bonus points
     * after 15 counted calls, and every tickInterval ticks speeds up all balls, capped at 3, and
     * lowers the blocks on levels 3 and 4. Example: level 0 at height 320 uses 15, so speed-ups
     * happen at ticks 15, 30 and so on.
     */
    final void updateLevelSpeed() {
        if (level == 0 || level == 1 || level == 2) {
            if (canvasHeight >= 207) {
                tickInterval = 15;
            } else {
                tickInterval = 30;
            }
        } else if (canvasHeight >= 207) {
            tickInterval = 20;
        } else {
            tickInterval = 35;
        }
        try {
            if (playing && !paused && !awaitingLaunch) {
                // Only values above 10 are counted down, so the 2 set on a lost ball stays until a
                // bonus power-up changes it.
                if (pointsPerBlock > 10) {
                    effectTicks++;
                }
                if (effectTicks == 15) {
                    pointsPerBlock = 10;
                    effectTicks = 0;
                }
                long tick = ++levelTicks;
                if (tick % tickInterval == 0L) {
                    try {
                        for (int i = 0; i < ballCount; i++) {
                            if (balls[i] != null) {
                                balls[i].speed++;
                                if (balls[i].speed > 3) {
                                    balls[i].speed = 3;
                                }
                            }
                        }

                    } catch (Exception exception) {
                        System.out.println((new StringBuffer("Exception in increaseballSpeed = ")).append(exception).toString());
                    }
                    if (level == 3 || level == 4) {
                        for (int j = 0; j < blockCount; j++) {
                            if (blocks[j] != null) {
                                if (blocksFalling) {
                                    // Each drop moves a block down by its own height.
                                    blocks[j].y += blocks[j].height;
                                }
                                if (blocks[j].y + blocks[j].height >= batY - ballHeight) {
                                    blocksReachedBottom = true;
                                }
                                // After the blocks have reached the bottom, every interval tick
                                // costs a life at the first non-null block and returns.
                                if (!blocksFalling) {
                                    ballsLeft--;
                                    return;
                                }
                            }
                        }

                    }
                }
                if (!blocksReachedBottom) {
                    return;
                }
                // Once blocksReachedBottom is set, every later counted call gets here and takes
                // another life, so ballsLeft soon reaches zero and advance ends the game.
                blocksFalling = false;
                ballsLeft--;
            }
        } catch (Exception exception) {
            System.out.println((new StringBuffer("Exception in control level acording to level = ")).append(exception).toString());
        }
    }

    /**
     * Applies a caught power-up by kind: 0 adds balls, 1 and 2 change speed, 3 and 4 resize the
     * bat, 5 adds a life, 6 makes balls sticky, 7 sets every ball to kind 1, 8 costs a life and
     * resets to one ball, 9 turns on the laser, and 10 to 13 raise pointsPerBlock to 20, 30, 50 or
     * 100.
     */
    private void processPowerUp(int kind) {
        try {
            if (kind == 0) {
                // The ball count is taken first so that new balls are not split again; each ball
                // adds two, so 1 becomes 3 and 9 become 27 of the 29 slots.
                int count = ballCount;
                for (int i = 0; i < count; i++) {
                    try {
                        if (ballColorIndex < 4) {
                            ballImageAlt = midlet.images.ballImages[ballColorIndex + 1];
                        } else {
                            ballImageAlt = midlet.images.ballImages[ballColorIndex - 1];
                        }
                    } catch (Exception e) {
                    }
                    balls[ballCount] = new Particle(balls[i].x, balls[i].y, 2, false, ballWidth, ballHeight, balls[i].kind, randomInt(50), ballSpeed, 1);
                    ballCount++;

                    balls[ballCount] = new Particle(balls[i].x, balls[i].y, 2, false, ballWidth, ballHeight, balls[i].kind, randomInt(50), ballSpeed, 1);
                    ballCount++;
                }

                score += 100;
            }
            if (kind == 1) {
                for (int i = 0; i < ballCount; i++) {
                    balls[i].speed++;
                    if (balls[i].speed > 3) {
                        balls[i].speed = 3;
                    }
                }

            }
            if (kind == 2) {
                for (int i = 0; i < ballCount; i++) {
                    balls[i].speed--;
                    if (balls[i].speed <= 0) {
                        balls[i].speed = 1;
                    }
                    // Slowing adds 100 points per ball, not per pick-up.
                    score += 100;
                }

            }
            // Widening adds 200 points in total, one step per pick-up up to batMode 2, and turns
            // the laser off.
            if (kind == 3) {
                score += 100;
                batMode++;
                if (batMode > 2) {
                    batMode = 2;
                }
                if (batMode == 1) {
                    batWidth = batNormalWidth;
                    batLeftEdge = batNormalLeftEdge;
                    batRightEdge = batNormalRightEdge;
                }
                if (batMode == 2) {
                    batWidth = batWideWidth;
                    batLeftEdge = 0;
                    batRightEdge = batWideRightEdge;
                }
                score += 100;
                laserActive = false;
            }
            if (kind == 4) {
                batMode--;
                if (batMode < 0) {
                    batMode = 0;
                }
                if (batMode == 0) {
                    batWidth = batShrunkWidth;
                    batLeftEdge = batShrunkLeftEdge;
                    batRightEdge = batShrunkRightEdge;
                }
                if (batMode == 1) {
                    batWidth = batNormalWidth;
                    batLeftEdge = batNormalLeftEdge;
                    batRightEdge = batNormalRightEdge;
                }
                score -= 100;
                laserActive = false;
            }
            if (kind == 5) {
                ballsLeft++;
                score += 100;
            }
            if (kind == 6) {
                ballSticky = true;
                score += 100;
            }
            if (kind == 7) {
                for (int i = 0; i < ballCount; i++) {
                    balls[i].kind = 1;
                    score += 100;
                }

            }
            // Kind 8 clears the first 20 ball slots and places one new ball on top of the bat.
            if (kind == 8) {
                ballsLeft--;
                batWidth = batNormalWidth;
                batLeftEdge = batNormalLeftEdge;
                batRightEdge = batNormalRightEdge;
                batMode = 1;
                ballSticky = false;
                laserActive = false;
                ballCount = 1;
                for (int i = 0; i < 20; i++) {
                    balls[i] = null;
                }

                score -= 100;
                balls[0] = new Particle(batX + batWidth / 2 - ballWidth / 2, batY - ballHeight, 2, true, ballWidth, ballHeight, 0, randomInt(50), ballSpeed, 0);
            }
            // The laser sets batMode 2 but keeps the normal width; paint draws no bat image while
            // laserActive is set.
            if (kind == 9) {
                batMode = 2;
                batWidth = batNormalWidth;
                batLeftEdge = batNormalLeftEdge;
                batRightEdge = batNormalRightEdge;
                laserActive = true;
                score += 100;
            }
            if (kind == 10) {
                effectTicks = 0;
                pointsPerBlock = 20;
            }
            if (kind == 11) {
                effectTicks = 0;
                pointsPerBlock = 30;
            }
            if (kind == 12) {
                effectTicks = 0;
                pointsPerBlock = 50;
            }
            if (kind == 13) {
                effectTicks = 0;
                pointsPerBlock = 100;
            }
        } catch (Exception ex) {
            System.out.println("Exception in processPowup = " + ex);
        }
    }

    /**
     * The index advances before the read, so the first value returned is entry 1, and the index
     * wraps from 399 to 0.
     */
    private int nextSequenceA() {
        if (++sequenceIndexA > 399) {
            sequenceIndexA = 0;
        }
        return sequenceA[sequenceIndexA];
    }

    private int nextSequenceB() {
        if (++sequenceIndexB > 399) {
            sequenceIndexB = 0;
        }
        return sequenceB[sequenceIndexB];
    }

    // Returns value * factor / base using 8-bit fixed point
    private static int scaleValue(int value, int base, int factor) {
        // Both steps truncate. Example scaleValue(240, 180, 53): 61440 / 180 = 341, * 53 = 18073,
        // >> 8 = 70, where the exact value is 70.67. base must be non-zero, and value << 8
        // overflows for values above about 8 million.
        int shifted = value << 8;
        int ratio = shifted / base;
        int scaled = ratio * factor;
        return scaled >> 8;
    }

    /**
     * Gives value * 180 / screenWidth. At width 176, scaleFactor is 261 and 10 becomes 2610 >> 8 =
     * 10. The shift rounds down, so negative inputs round away from zero: -3 at factor 192 gives
     * -576 >> 8 = -3.
     */
    private int scaleByFactor(int value) {
        int scaled = scaleFactor * value;
        return scaled >> 8;
    }

    /**
     * Pauses only if a round was being played, clearing paused otherwise, and records hideTime so
     * advance can shift the block and reviver timers; the tick Timer is cancelled and dropped.
     */
    public final void hideNotify() {
        pauseMusic();
        hidden = true;
        if (playing) {
            paused = true;
        } else {
            paused = false;
        }
        timeAdjustPending = true;
        hideTime = System.currentTimeMillis();
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    /**
     * Starts a new Timer running AdTimerTask every 1000 ms after a 10 ms delay, unless one already
     * exists; paused stays set, so play resumes only through the -6 key.
     */
    public final void showNotify() {
        System.out.println(">>>>>>>>>>>>>>>>>>>SHOW NOTIFY GAME CANVAS<<<<<<<<");
        hidden = false;
        System.out.println(">>>>>>>>>>>>>>TIMER STARTED GAME CANVAS<<<<<<");
        if (tickTimer == null) {
            tickTimer = new Timer();
            tickTimer.schedule(new AdTimerTask(this), 10L, 1000L);
        }
    }
}

/*
 * Runs the in-game screen of a brick-and-paddle game on a full-screen GameCanvas. The constructor
 * loads every image and sprite up front, and render() draws a whole frame into the canvas buffer.
 * The pointer handlers and moveOnKeys turn touches, drags and key states into paddle moves, bullet
 * shots, the pause, sound and exit controls, and the choices on the exit, level-complete,
 * congratulations and game-over prompts. GameLogic, Ball and GameTimers get this screen at
 * construction and share its public and package fields, and a java.util.Timer runs a GameLoopTask
 * every 30 ms between startTimer and stopTimer. Whether gameTimer is null tells paused from
 * running, and prompt buttons act only while it is null. Each prompt tap is split in two:
 * pointerPressed shows the pressed frame through handlePointerAction, and pointerReleased restores
 * it and carries out the choice.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import unnamed.MainLauncher;

/**
 * As a GameCanvas, it draws through getGraphics() into a buffer that reaches the display only at
 * flushGraphics(), so render() can paint its layers in stacking order without flicker.
 */
public final class GameScreen extends GameCanvas {

    /**
     * Gives access to router.playClick for button clicks, to controller for commands, screen
     * changes and its own timer, and to the level and mode select screens that the prompt buttons
     * lead to.
     */
    StartMidlet midlet;
    GameLogic logic;
    Ball ball;
    /**
     * Created after logic and ball, randomised once in the constructor, and reset through resetAll
     * when the player replays after losing every life.
     */
    GameTimers powerUpTimers;

    /**
     * Set again on every render() from the canvas width. Every pointer handler does nothing while
     * it is false, so in landscape taps and drags are ignored.
     */
    public boolean portraitMode = true;
    /**
     * True from the press of a prompt button until the matching release, which handlePointerAction
     * uses to put the button frames back instead of toggling them again.
     */
    private boolean buttonPressed = false;
    /**
     * Set when pointerReleased fires a pair of bullets. render() draws bullet sprites only while
     * it is true.
     */
    boolean bulletsActive = false;
    Sprite scoreBar;
    Sprite paddleBig;
    Sprite paddleNormal;
    Sprite paddleSmall;
    /**
     * Two-frame sprite. pointerPressed flips it between frames 0 and 1 and sends "sound" to the
     * controller on each flip.
     */
    Sprite soundToggle;
    /**
     * Frame 0 is shown while the game timer runs and frame 1 while play is paused. Many tests,
     * such as whether the exit button or the exit prompt respond, read this frame as the pause
     * state.
     */
    Sprite playPauseButton;
    /**
     * Shown in place of playPauseButton between a press and its release on that button, with the
     * same frame, so the button looks pressed.
     */
    private Sprite playPausePressed;
    /**
     * One centred backdrop shared by the exit, level-complete, congratulations and game-over
     * prompts. Its visibility marks a prompt as open, and render() picks which contents to draw on
     * it.
     */
    Sprite promptPanel;
    /**
     * Made visible when play is paused. While it is visible, render() draws it and any open prompt
     * in place of the lives icons.
     */
    Sprite exitButton;
    private Sprite yesButton;
    private Sprite noButton;
    private Sprite replayButton;
    /**
     * The icon sprites are single images centred on one of the three buttons; render() picks which
     * icons to paint for each kind of prompt.
     */
    private Sprite yesIcon;
    private Sprite noIcon;
    private Sprite menuButton;
    private Sprite nextIcon;
    private Sprite okIcon;
    private Sprite submitIcon;
    private Sprite cancelIcon;
    private Sprite replayIcon;
    /**
     * Centred message sprite, shown after a level is set up and hidden once the next tap starts
     * the timer.
     */
    Sprite tapToContinue;
    /**
     * Three main ball sprites sharing one two-frame image. Only balls[0] starts visible.
     */
    Sprite[] balls = new Sprite[3];
    /**
     * Twelve power-up kinds with two sprites each, so two items of the same kind can be on screen
     * at once. The first index follows the images loaded in the constructor; in this class index 5
     * gates the barrels and bullets and index 8 makes held balls follow the paddle.
     */
    Sprite[][] powerUps = new Sprite[12][2];
    /**
     * Pools of 100 hidden sprites per brick colour. The sprites are created once here and only
     * shown or hidden afterwards.
     */
    Sprite[] blackBricks = new Sprite[100];
    Sprite[] blueBricks = new Sprite[100];
    Sprite[] grayBricks = new Sprite[100];
    Sprite[] greenBricks = new Sprite[100];
    Sprite[] orangeBricks = new Sprite[100];
    Sprite[] redBricks = new Sprite[100];
    Sprite[] yellowBricks = new Sprite[100];
    /**
     * Pool of 100 bullet sprites. pointerReleased fires them in adjacent pairs.
     */
    Sprite[] bullets = new Sprite[100];

    private Image backgroundImage;

    private Image barrelImage;                   // simple image

    private Image healthIcon;
    private Image yesImage;
    private Image noImage;

    /**
     * levelCompleteImage, submitScoreImage and congratulationsImage are drawn centred on
     * promptPanel by render(); menuButtonImage is only used to build menuButton.
     */
    private Image levelCompleteImage, submitScoreImage, menuButtonImage, congratulationsImage;

    private Image exitImage;

    /**
     * Non-null only while play runs. startTimer and stopTimer are the only places here that change
     * it, and the prompt buttons, paddle taps and key moves all test it.
     */
    Timer gameTimer;
    /**
     * One held flag per main ball. Held balls are shifted along with the paddle while power-up 8
     * is active, and every pointer release clears all three flags.
     */
    boolean ball0Held = false;
    boolean ball1Held = false;
    boolean ball2Held = false;
    /**
     * True while the exit prompt is open. render() paints the top banner and the pointer handlers
     * accept top-banner taps only then.
     */
    boolean menuOpen = false;
    /**
     * Set on each release before handlePointerAction runs, so the release is not taken as a fresh
     * tap on a prompt button. handlePointerAction clears it again before it returns.
     */
    private boolean skipTap = false;

    short moveDirection = -1; // 0 = left, 1 = right, -1 = none

    /**
     * Left edge of the paddle sprites once play input has moved them. The constructor first sets
     * it to the screen centre and places the paddles around it.
     */
    int paddleX;
    /**
     * Last x seen by a drag or a release. pointerDragged compares each new x with it to choose the
     * drag direction.
     */
    private int dragX = paddleX;
    int score = 0;
    int screenWidth;
    private int screenHeight;
    private int barrelLeftX;
    private int barrelRightX;
    private int barrelY;

    /**
     * The code below treats a value of 0 or less as a finished level: the pause, sound and exit
     * controls stop responding and the end-of-level panel is drawn.
     */
    int bricksLeft = 0;
    private int targetX = -1; // -1 = no target
    boolean paddleReady;
    boolean gameActive;

    boolean ballReady;
    /**
     * When true, the next release below the score bar with no prompt open starts the game timer.
     */
    public boolean waitingForStart = false;

    private int loopIndex; // for loops
    /**
     * Starts at 3 but the constructor sets it to 1, matching the single visible ball.
     */
    int maxBalls = 3;
    /**
     * render() draws at most three heart icons whatever the count, and 0 or less selects the
     * game-over panel and its buttons.
     */
    int livesLeft = 3;

    short[] ballDirections = { 1, 3, 4 };
    /**
     * Every entry is set to 1 in the constructor.
     */
    short[] brickHits = new short[100];

    public short[] graySlideDirections = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    public short blackBrickCount = 0;
    public short blueBrickCount = 0;
    public short grayBrickCount = 0;
    public short greenBrickCount = 0;
    public short orangeBrickCount = 0;
    public short redBrickCount = 0;
    public short yellowBrickCount = 0;
    /**
     * Running level number across pages. Values of 100 and above with no bricks left select the
     * congratulations panel.
     */
    public short level = 1;
    /**
     * Level number shown in the score bar and used to spot the 20th level of a page. It equals
     * level up to 20 and is offset by page further on.
     */
    public short levelDisplay = 1;
    public short bulletSpeed = 5;
    /**
     * Cached so render() can step the lives icons across without asking the image each frame.
     */
    private short healthIconWidth;
    /**
     * Frame widths of the paddle sprites, half the width of each paddle image, used for the
     * right-edge limits in moveOnKeys.
     */
    public short normalPaddleWidth;
    public short smallPaddleWidth;
    public short bigPaddleWidth;
    /**
     * One flag per power-up kind, indexed like powerUps; all are cleared in the constructor.
     */
    public boolean[] powerUpActive = new boolean[12];

    /**
     * Monospace bold small font for the level and score; render() measures the level string with
     * it to place the score.
     */
    private Font scoreFont;

    /**
     * A second set of three ball sprites built from the same image with frame 0; all start hidden.
     */
    public Sprite[] extraBalls = new Sprite[3];

    /**
     * Builds every sprite once, lays out the controls and prompt buttons from the measured screen
     * and image sizes, and then creates logic, ball and powerUpTimers with this screen, after all
     * sprites are in place.
     */
    public GameScreen(StartMidlet midlet) {

        // Passing false keeps the normal key events coming in addition to the getKeyStates polling
        // used in moveOnKeys.
        super(false);
        this.setFullScreenMode(true);
        this.midlet = midlet;

        // The size is read after setFullScreenMode, and every layout below is computed from these
        // two values.
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        // Font.getFont returns a system font; it is fetched once here and reused every frame.
        this.scoreFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Screen centre; the three paddle sprites are placed half their own width to the left of
        // it further down.
        this.paddleX = this.screenWidth / 2;

        // If any image here fails to load, the images after it stay null and the stack trace is
        // printed; construction carries on.
        try {
            this.backgroundImage = Image.createImage("/level_bg_ingame.jpg");
            this.barrelImage = Image.createImage("/power/armed_barrel.png");
            this.healthIcon = Image.createImage("/power/health_icon.png");
            this.yesImage = Image.createImage("/yes.png");
            this.noImage = Image.createImage("/no.png");
            this.congratulationsImage = Image.createImage("/congratulations.png");
            this.levelCompleteImage = Image.createImage("/level_comnplete.png");
            this.submitScoreImage = Image.createImage("/submit_score.png");
            this.menuButtonImage = Image.createImage("/menu_button.png");
        } catch (IOException e) {
            System.out.println(" Error in  GameCanvas(StartMidlet  midlet) :1");
            e.printStackTrace();
        }

        // Read once so render() can space the lives icons by this width.
        this.healthIconWidth = (short) this.healthIcon.getWidth();

        // A single IOException in this block skips every sprite after the failing image; the error
        // is printed and construction goes on to the logic objects.
        try {
            Image blackBrickImage = Image.createImage("/black_brick.png");
            Image blueBrickImage = Image.createImage("/blue_brick.png");
            Image greenBrickImage = Image.createImage("/green_brick.png");
            Image grayBrickImage = Image.createImage("/gray_brick.png");
            Image orangeBrickImage = Image.createImage("/orange_brick.png");
            Image redBrickImage = Image.createImage("/red_brick.png");
            Image yellowBrickImage = Image.createImage("/yellow_brick.png");
            Image ballSpriteImage = Image.createImage("/ball_sprite.png");
            Image tapToContinueImage = Image.createImage("/tap_to_continue.png");
            Image paddleBigImage = Image.createImage("/paddlers_sprite_big.png");
            Image paddleNormalImage = Image.createImage("/paddlers_sprite_normal.png");
            Image paddleSmallImage = Image.createImage("/paddler_small_sprite.png");
            Image fastSpeedPowerImage = Image.createImage("/power/fast_speed_power.png");
            Image multiplier2xImage = Image.createImage("/power/2x_multiplier.png");
            Image threeBallMultiplierImage = Image.createImage("/power/3_ball_multiplier.png");
            Image multiplier3xImage = Image.createImage("/power/3x_multiplier.png");
            Image bigPaddlePowerImage = Image.createImage("/power/big_paddler_power.png");
            Image directShotImage = Image.createImage("/power/direct_shot.png");
            Image firePowerImage = Image.createImage("/power/fir_power.png");
            Image healthIconPowerImage = Image.createImage("/power/health_icon.png");
            Image magnetPowerImage = Image.createImage("/power/magnet_power.png");
            Image segmentDownImage = Image.createImage("/power/segment_down.png");
            Image slowSpeedPowerImage = Image.createImage("/power/slos_speed_power.png");
            Image smallPaddlePowerImage = Image.createImage("/power/small_paddler.png");
            Image bulletImage = Image.createImage("/power/bullet.png");
            Image soundOnOffImage = Image.createImage("/soundon_off_sprite.png");
            Image playPause1Image = Image.createImage("/play_pause_sprite_1.png");
            Image playPauseImage = Image.createImage("/play_pause_sprite.png");
            Image exitSpriteImage = Image.createImage("/exit_sprite.png");
            Image buttonTemplateImage = Image.createImage("/button_template_sprite.png");
            Image nextImage = Image.createImage("/next.png");
            Image okImage = Image.createImage("/ok.png");
            Image cancelImage = Image.createImage("/cancel.png");
            this.exitImage = Image.createImage("/exit.png");
            Image replayImage = Image.createImage("/replay.png");

            // Centred on screen. Example: a 200 px wide panel on a 240 px screen gets x = 20.
            this.promptPanel = new Sprite(Image.createImage("/prompt_template.png"));
            this.promptPanel
                    .setPosition((this.screenWidth - this.promptPanel.getWidth()) / 2, (this.screenHeight - this.promptPanel.getHeight()) / 2);
            this.promptPanel.setVisible(false);

            // Centred on screen the same way as the panel and hidden until a level waits for its
            // first tap.
            this.tapToContinue = new Sprite(tapToContinueImage);
            this.tapToContinue.setPosition((this.screenWidth - tapToContinueImage.getWidth()) / 2,
                    (this.screenHeight - tapToContinueImage.getHeight()) / 2);
            this.tapToContinue.setVisible(false);

            // Each two-frame strip is split by passing half the image width as the frame width,
            // which gives frames 0 and 1.
            this.exitButton = new Sprite(exitSpriteImage, exitSpriteImage.getWidth() / 2, exitSpriteImage.getHeight());
            this.exitButton.setFrame(0);
            this.exitButton.setPosition(30, 3);
            this.exitButton.setVisible(false);

            // soundToggle, playPauseButton and playPausePressed are all two-frame strips split
            // down the middle.
            this.soundToggle = new Sprite(soundOnOffImage, soundOnOffImage.getWidth() / 2, soundOnOffImage.getHeight());
            this.playPauseButton = new Sprite(playPause1Image, playPause1Image.getWidth() / 2, playPause1Image.getHeight());
            this.playPausePressed = new Sprite(playPauseImage, playPauseImage.getWidth() / 2, playPauseImage.getHeight());

            // The three prompt buttons share one template image but each Sprite keeps its own
            // position and frame, so one can look pressed while the others do not.
            this.yesButton = new Sprite(buttonTemplateImage, buttonTemplateImage.getWidth() / 2, buttonTemplateImage.getHeight());
            this.noButton = new Sprite(buttonTemplateImage, buttonTemplateImage.getWidth() / 2, buttonTemplateImage.getHeight());
            this.replayButton = new Sprite(buttonTemplateImage, buttonTemplateImage.getWidth() / 2, buttonTemplateImage.getHeight());
            // The yes button is left-aligned with the panel and sits below it, a quarter of a
            // button height under the panel's bottom edge.
            this.yesButton.setPosition(this.promptPanel.getX(),
                    this.promptPanel.getY() + this.promptPanel.getHeight() + buttonTemplateImage.getHeight() / 4);
            // The no button is right-aligned with the panel on the same row as yes.
            this.noButton.setPosition(this.promptPanel.getX() + this.promptPanel.getWidth() - this.noButton.getWidth(), this.yesButton.getY());

            // Centres replay in the gap between yes and no. Example: panel x 20, width 200,
            // buttons 60 wide: yes at 20, no at 160, availableSpace = 160 - 80 = 80,
            // spaceBetweenButtons = 80 - 60 = 20, and replay at 20 + 60 + 10 = 90, leaving 10 px
            // on each side.
            int availableSpace = this.noButton.getX() - (this.yesButton.getX() + this.replayButton.getWidth());
            int spaceBetweenButtons = availableSpace - this.replayButton.getWidth();
            int replayButtonX = this.yesButton.getX() + this.replayButton.getWidth() + spaceBetweenButtons / 2;
            this.replayButton.setPosition(replayButtonX, this.yesButton.getY());

            this.yesButton.setFrame(0);
            this.noButton.setFrame(0);
            this.replayButton.setFrame(0);
            this.yesButton.setVisible(true);
            this.noButton.setVisible(true);
            this.replayButton.setVisible(true);

            // Every icon below is centred on its button with x + (buttonWidth - iconWidth) / 2 and
            // the same rule for y.
            this.yesIcon = new Sprite(this.yesImage);
            this.noIcon = new Sprite(this.noImage);

            this.yesIcon.setPosition(this.yesButton.getX() + (this.yesButton.getWidth() - this.yesImage.getWidth()) / 2,
                    this.yesButton.getY() + (this.yesButton.getHeight() - this.yesImage.getHeight()) / 2);
            this.noIcon.setPosition(this.noButton.getX() + (this.noButton.getWidth() - this.noImage.getWidth()) / 2,
                    this.noButton.getY() + (this.noButton.getHeight() - this.noImage.getHeight()) / 2);
            this.yesIcon.setVisible(true);
            this.noIcon.setVisible(true);

            // The menu icon sits on the yes button; render() shows it on the level-complete panel,
            // where yes leads back to levelSelectScreen.
            this.menuButton = new Sprite(this.menuButtonImage);
            this.menuButton.setPosition(this.yesButton.getX() + (this.yesButton.getWidth() - this.menuButtonImage.getWidth()) / 2,
                    this.yesButton.getY() + (this.yesButton.getHeight() - this.menuButtonImage.getHeight()) / 2);
            this.menuButton.setVisible(true);
            // The next icon sits on the no button; on the level-complete panel, no loads the next
            // level.
            this.nextIcon = new Sprite(nextImage);
            this.nextIcon.setPosition(this.noButton.getX() + (this.noButton.getWidth() - nextImage.getWidth()) / 2,
                    this.noButton.getY() + (this.noButton.getHeight() - nextImage.getHeight()) / 2);
            this.nextIcon.setVisible(true);
            this.replayIcon = new Sprite(replayImage);
            this.replayIcon.setPosition(this.replayButton.getX() + (this.replayButton.getWidth() - replayImage.getWidth()) / 2,
                    this.replayButton.getY() + (this.replayButton.getHeight() - replayImage.getHeight()) / 2);
            this.replayIcon.setVisible(true);
            // okIcon sits on yes and cancelIcon on no for the game-over panel; submitIcon reuses
            // the ok image on the replay button for the congratulations panel.
            this.okIcon = new Sprite(okImage);
            this.submitIcon = new Sprite(okImage);
            this.cancelIcon = new Sprite(cancelImage);
            this.okIcon.setPosition(this.yesButton.getX() + (this.yesButton.getWidth() - okImage.getWidth()) / 2,
                    this.yesButton.getY() + (this.yesButton.getHeight() - okImage.getHeight()) / 2);
            this.submitIcon.setPosition(this.replayButton.getX() + (this.replayButton.getWidth() - okImage.getWidth()) / 2,
                    this.replayButton.getY() + (this.replayButton.getHeight() - okImage.getHeight()) / 2);
            this.cancelIcon.setPosition(this.noButton.getX() + (this.noButton.getWidth() - cancelImage.getWidth()) / 2,
                    this.noButton.getY() + (this.noButton.getHeight() - cancelImage.getHeight()) / 2);
            this.okIcon.setVisible(true);
            this.submitIcon.setVisible(true);
            this.cancelIcon.setVisible(true);

            this.playPauseButton.setFrame(0);
            this.soundToggle.setFrame(0);
            this.playPausePressed.setFrame(0);
            this.playPauseButton.setVisible(true);
            this.soundToggle.setVisible(true);
            this.playPausePressed.setVisible(false);

            // Placed from the right edge with a 10 px margin, and the sound toggle 10 px to its
            // left. Example: on a 240 px screen with 30 px frames, play/pause is at x 200 and the
            // sound toggle at x 160.
            this.playPauseButton.setPosition(this.screenWidth - this.playPauseButton.getWidth() - 10, 3);
            this.soundToggle.setPosition(this.playPauseButton.getX() - this.soundToggle.getWidth() - 10, 2);
            // playPausePressed sits exactly on top of playPauseButton, and render() draws one or
            // the other.
            this.playPausePressed.setPosition(this.screenWidth - this.playPauseButton.getWidth() - 10, 3);

            // Its height marks the top strip in which the pointer handlers ignore paddle and
            // prompt taps.
            this.scoreBar = new Sprite(Image.createImage("/score_bar.png"));
            this.scoreBar.setPosition(0, 0);

            // The ball is centred across the screen with its bottom edge at y 330, the row the
            // paddles are drawn on, so it rests on the paddle top.
            this.balls[0] = new Sprite(ballSpriteImage, ballSpriteImage.getWidth() / 2, ballSpriteImage.getHeight());
            this.balls[1] = new Sprite(ballSpriteImage, ballSpriteImage.getWidth() / 2, ballSpriteImage.getHeight());
            this.balls[2] = new Sprite(ballSpriteImage, ballSpriteImage.getWidth() / 2, ballSpriteImage.getHeight());
            this.balls[0].setPosition(this.screenWidth / 2 - this.balls[0].getWidth() / 2, 330 - this.balls[0].getHeight());
            this.balls[1].setPosition(this.screenWidth / 2 - this.balls[0].getWidth() / 2, 330 - this.balls[0].getHeight());
            this.balls[2].setPosition(this.screenWidth / 2 - this.balls[0].getWidth() / 2, 330 - this.balls[0].getHeight());
            this.balls[0].setFrame(1);
            this.balls[1].setFrame(1);
            this.balls[2].setFrame(1);
            this.balls[0].setVisible(true);
            this.balls[1].setVisible(false);
            this.balls[2].setVisible(false);
            // Only balls[0] is visible, so the live ball count starts at 1.
            this.maxBalls = 1;
            // The extra balls use frame 0 while the main balls use frame 1, and all three start
            // hidden.
            this.extraBalls[0] = new Sprite(ballSpriteImage, ballSpriteImage.getWidth() / 2, ballSpriteImage.getHeight());
            this.extraBalls[1] = new Sprite(ballSpriteImage, ballSpriteImage.getWidth() / 2, ballSpriteImage.getHeight());
            this.extraBalls[2] = new Sprite(ballSpriteImage, ballSpriteImage.getWidth() / 2, ballSpriteImage.getHeight());
            this.extraBalls[0].setFrame(0);
            this.extraBalls[1].setFrame(0);
            this.extraBalls[2].setFrame(0);
            this.extraBalls[0].setVisible(false);
            this.extraBalls[1].setVisible(false);
            this.extraBalls[2].setVisible(false);

            // Three paddle sizes, each a two-frame strip; only one is visible at a time and the
            // normal one is visible at first.
            this.paddleBig = new Sprite(paddleBigImage, paddleBigImage.getWidth() / 2, paddleBigImage.getHeight());
            this.paddleNormal = new Sprite(paddleNormalImage, paddleNormalImage.getWidth() / 2, paddleNormalImage.getHeight());
            this.paddleSmall = new Sprite(paddleSmallImage, paddleSmallImage.getWidth() / 2, paddleSmallImage.getHeight());
            // The frame widths are stored as shorts for the edge tests in moveOnKeys.
            this.bigPaddleWidth = (short) this.paddleBig.getWidth();
            this.normalPaddleWidth = (short) this.paddleNormal.getWidth();
            this.smallPaddleWidth = (short) this.paddleSmall.getWidth();
            // Each paddle is centred on paddleX, which is still the screen centre here, on the
            // fixed row at y 330.
            this.paddleBig.setPosition(this.paddleX - this.bigPaddleWidth / 2, 330);
            this.paddleNormal.setPosition(this.paddleX - this.normalPaddleWidth / 2, 330);
            this.paddleSmall.setPosition(this.paddleX - this.smallPaddleWidth / 2, 330);
            this.paddleBig.setFrame(1);
            this.paddleNormal.setFrame(1);
            this.paddleSmall.setFrame(1);
            this.paddleBig.setVisible(false);
            this.paddleNormal.setVisible(true);
            this.paddleSmall.setVisible(false);

            // Two sprites per kind; the row order here fixes which powerUpActive index stands for
            // which power-up.
            this.powerUps[0][0] = new Sprite(fastSpeedPowerImage);
            this.powerUps[0][1] = new Sprite(fastSpeedPowerImage);
            this.powerUps[1][0] = new Sprite(multiplier2xImage);
            this.powerUps[1][1] = new Sprite(multiplier2xImage);
            this.powerUps[2][0] = new Sprite(threeBallMultiplierImage);
            this.powerUps[2][1] = new Sprite(threeBallMultiplierImage);
            this.powerUps[3][0] = new Sprite(multiplier3xImage);
            this.powerUps[3][1] = new Sprite(multiplier3xImage);
            this.powerUps[4][0] = new Sprite(bigPaddlePowerImage);
            this.powerUps[4][1] = new Sprite(bigPaddlePowerImage);
            this.powerUps[5][0] = new Sprite(directShotImage);
            this.powerUps[5][1] = new Sprite(directShotImage);
            this.powerUps[6][0] = new Sprite(firePowerImage);
            this.powerUps[6][1] = new Sprite(firePowerImage);
            this.powerUps[7][0] = new Sprite(healthIconPowerImage);
            this.powerUps[7][1] = new Sprite(healthIconPowerImage);
            this.powerUps[8][0] = new Sprite(magnetPowerImage);
            this.powerUps[8][1] = new Sprite(magnetPowerImage);
            this.powerUps[9][0] = new Sprite(segmentDownImage);
            this.powerUps[9][1] = new Sprite(segmentDownImage);
            this.powerUps[10][0] = new Sprite(slowSpeedPowerImage);
            this.powerUps[10][1] = new Sprite(slowSpeedPowerImage);
            this.powerUps[11][0] = new Sprite(smallPaddlePowerImage);
            this.powerUps[11][1] = new Sprite(smallPaddlePowerImage);

            // Every power-up starts inactive and both of its sprites start hidden.
            for (int powerUpIndex = 0; powerUpIndex < 12; ++powerUpIndex) {
                this.powerUpActive[powerUpIndex] = false;

                for (loopIndex = 0; loopIndex < 2; ++loopIndex) {
                    this.powerUps[powerUpIndex][loopIndex].setVisible(false);
                }
            }

            // All 100 bullets reuse one image and start hidden.
            for (int index = 0; index < 100; ++index) {
                this.brickHits[index] = 1;
                this.bullets[index] = new Sprite(bulletImage);
                this.bullets[index].setVisible(false);
            }

            // 700 brick sprites, 100 per colour, all hidden until a level is loaded.
            for (int index = 0; index < 100; ++index) {
                this.blackBricks[index] = new Sprite(blackBrickImage);
                this.blackBricks[index].setVisible(false);
                this.blueBricks[index] = new Sprite(blueBrickImage);
                this.blueBricks[index].setVisible(false);
                this.greenBricks[index] = new Sprite(greenBrickImage);
                this.greenBricks[index].setVisible(false);
                this.grayBricks[index] = new Sprite(grayBrickImage);
                this.grayBricks[index].setVisible(false);
                this.orangeBricks[index] = new Sprite(orangeBrickImage);
                this.orangeBricks[index].setVisible(false);
                this.redBricks[index] = new Sprite(redBrickImage);
                this.redBricks[index].setVisible(false);
                this.yellowBricks[index] = new Sprite(yellowBrickImage);
                this.yellowBricks[index].setVisible(false);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // logic, ball and powerUpTimers receive this screen, so they are created only after every
        // sprite they may read exists.
        this.logic = new GameLogic(this);
        this.ball = new Ball(this);
        // The brick size is taken from the black brick sprite and the ball size from balls[0],
        // both passed height first.
        this.ball.setBrickSize((short) this.blackBricks[0].getHeight(), (short) this.blackBricks[0].getWidth());
        this.ball.setSpriteSize((short) this.balls[0].getHeight(), (short) this.balls[0].getWidth());
        this.ball.setDirection((short) 1);
        this.ball.setPos((short) 120, (short) 600);
        // Created last, then randomised once before the first level.
        this.powerUpTimers = new GameTimers(this);
        this.powerUpTimers.randomizeSpawn();
        this.powerUpTimers.randomizeNextItem();
        // These three images are read only while building the icon and menu sprites above, so the
        // fields are dropped here.
        this.yesImage = null;
        this.noImage = null;
        this.menuButtonImage = null;
    }

    /**
     * Draws one complete frame into the canvas buffer and shows it with flushGraphics(). In
     * portrait the layers go, bottom to top: background, score bar, sound and play/pause controls,
     * bricks through ball.paintBricks, falling power-ups, barrels and paddle, balls, bullets, the
     * tap prompt, then either the lives or the exit button and any prompt, and last the banners.
     * Any other width shows only a landscape warning.
     */
    public final void render() {
        Graphics graphics = this.getGraphics();
        // A canvas exactly 240 px wide counts as portrait; the result is stored for the pointer
        // handlers to test.
        if (this.getWidth() == 240) {
            this.portraitMode = true;
            if (this.level == 93) {
                this.balls[0].setFrame(0);
            }

            graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.scoreBar.paint(graphics);
            // The level number is drawn in yellow at x 110 and the score in white just after it.
            graphics.setColor(255, 255, 0);
            graphics.setFont(this.scoreFont);
            graphics.drawString(String.valueOf(this.levelDisplay), 110, 2, 0);
            graphics.setColor(255, 255, 255);
            // The score starts 5 px past the end of the level number. Example: level 12 at 6 px
            // per monospace character is 12 px wide, so the score is drawn at x 127.
            graphics.drawString(String.valueOf(this.score),
                    115 + this.scoreFont.stringWidth(String.valueOf(this.levelDisplay)), 2, 0);
            this.soundToggle.paint(graphics);
            if (this.playPausePressed.isVisible()) {
                this.playPausePressed.paint(graphics);
            } else {
                this.playPauseButton.paint(graphics);
            }

            // Ball draws the bricks with its own code, above the background and below the paddle,
            // power-ups and balls.
            this.ball.paintBricks(graphics);

            // Only visible power-up sprites are painted; both slots of every kind are checked.
            for (int powerUpIndex = 0; powerUpIndex < 12; ++powerUpIndex) {
                for (this.loopIndex = 0; this.loopIndex < 2; ++this.loopIndex) {
                    if (this.powerUps[powerUpIndex][this.loopIndex].isVisible()) {
                        this.powerUps[powerUpIndex][this.loopIndex].paint(graphics);
                    }
                }
            }

            // At most one paddle is drawn. The normal paddle is checked first, then small, then
            // big.
            if (this.paddleNormal.isVisible()) {
                // With power-up 5 active the barrel positions are refreshed each frame from the
                // drawn paddle, so bullets fired later start from its current edges.
                if (this.powerUpActive[5]) {
                    this.barrelLeftX = this.paddleNormal.getX();
                    this.barrelRightX = this.paddleNormal.getX() + this.paddleNormal.getWidth();
                    this.barrelY = 330;
                    // TOP | HCENTER centres each barrel on one edge of the paddle. The positions
                    // stored just above are the bullet origins used in pointerReleased.
                    graphics.drawImage(this.barrelImage, this.barrelLeftX, 330, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(this.barrelImage, this.barrelRightX, 330, Graphics.TOP | Graphics.HCENTER);
                }

                this.paddleNormal.paint(graphics);
            } else if (this.paddleSmall.isVisible()) {
                if (this.powerUpActive[5]) {
                    this.barrelLeftX = this.paddleSmall.getX();
                    this.barrelRightX = this.paddleSmall.getX() + this.paddleSmall.getWidth();
                    this.barrelY = 330;
                    graphics.drawImage(this.barrelImage, this.barrelLeftX, 330, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(this.barrelImage, this.barrelRightX, 330, Graphics.TOP | Graphics.HCENTER);
                }

                this.paddleSmall.paint(graphics);
            } else if (this.paddleBig.isVisible()) {
                if (this.powerUpActive[5]) {
                    this.barrelLeftX = this.paddleBig.getX();
                    this.barrelRightX = this.paddleBig.getX() + this.paddleBig.getWidth();
                    this.barrelY = 330;
                    graphics.drawImage(this.barrelImage, this.barrelLeftX, 330, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(this.barrelImage, this.barrelRightX, 330, Graphics.TOP | Graphics.HCENTER);
                }

                this.paddleBig.paint(graphics);
            }

            // Sprite.paint draws nothing for a hidden sprite, so only the visible balls appear.
            for (this.loopIndex = 0; this.loopIndex < 3; ++this.loopIndex) {
                this.balls[this.loopIndex].isVisible();
                this.balls[this.loopIndex].paint(graphics);
                if (this.level == 87) {
                    this.extraBalls[this.loopIndex].paint(graphics);
                }
            }

            // Bullets are painted only after a pair has been fired.
            if (this.bulletsActive) {
                for (int bulletIndex = 0; bulletIndex < 100; ++bulletIndex) {
                    if (this.bullets[bulletIndex].isVisible()) {
                        this.bullets[bulletIndex].paint(graphics);
                    }
                }
            }

            int healthX = 0;
            // Drawn above the balls and bullets so the message stays readable.
            if (this.tapToContinue.isVisible()) {
                this.tapToContinue.paint(graphics);
            }

            int life;
            // The lives icons and the exit button share the top-left corner, so only one of them
            // is drawn: lives while playing, exit while paused.
            if (!this.exitButton.isVisible()) {
                // The loop runs once per life but draws only the first three icons. Example: with
                // 5 lives, icons appear at x 0, w and 2w and nothing more is drawn.
                for (life = 0; life < this.livesLeft; ++life) {
                    if (life < 3) {
                        graphics.drawImage(this.healthIcon, healthX, 0, 0);
                    }

                    healthX += this.healthIconWidth;
                }
            } else {
                this.exitButton.paint(graphics);
                // The prompt is only painted while the exit button is visible.
                if (this.promptPanel.isVisible()) {
                    this.promptPanel.paint(graphics);
                    // Pause frame 1 with the panel open is the exit confirmation, with yes and no
                    // buttons carrying their own icons.
                    if (this.playPauseButton.getFrame() == 1) {
                        graphics.drawImage(this.exitImage, this.promptPanel.getX() + (this.promptPanel.getWidth() - this.exitImage.getWidth()) / 2,
                                this.promptPanel.getY() + (this.promptPanel.getHeight() - this.exitImage.getHeight()) / 2, 0);
                        this.yesButton.paint(graphics);
                        this.noButton.paint(graphics);
                        this.yesIcon.paint(graphics);
                        this.noIcon.paint(graphics);
                    } else {
                        // Otherwise the panel is an end-of-level or end-of-run panel, chosen by
                        // bricksLeft, level, levelDisplay and lives.
                        if (this.bricksLeft <= 0) {
                            // The level value, not the page, decides between the normal
                            // level-complete panel and the congratulations panel for level 100 and
                            // up.
                            if (this.level < 100) {
                                // Below display level 20 the panel shows the plain level-complete
                                // image. At 20 it shows the mode-complete image for the current
                                // levelSelectScreen page, 1 to 5. The BOTTOM | HCENTER and TOP |
                                // HCENTER anchors make the two images meet at the panel's centre.
                                // Any other page draws no image.
                                if (this.levelDisplay < 20) {
                                    graphics.drawImage(this.levelCompleteImage,
                                            this.promptPanel.getX()
                                                    + (this.promptPanel.getWidth() - this.levelCompleteImage.getWidth()) / 2,
                                            this.promptPanel.getY()
                                                    + (this.promptPanel.getHeight() - this.levelCompleteImage
                                                    .getHeight()) / 2, 0);
                                } else {
                                    switch (this.midlet.levelSelectScreen.getPage()) {
                                        case 1:
                                            graphics.drawImage(Assets.brickBreakerModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                                            graphics.drawImage(Assets.completedModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                                            break;

                                        case 2:
                                            graphics.drawImage(Assets.hardHitterModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                                            graphics.drawImage(Assets.completedModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                                            break;

                                        case 3:
                                            graphics.drawImage(Assets.wallSmasherModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                                            graphics.drawImage(Assets.completedModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                                            break;

                                        case 4:
                                            graphics.drawImage(Assets.toughTargetModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                                            graphics.drawImage(Assets.completedModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                                            break;

                                        case 5:
                                            graphics.drawImage(Assets.stoneAgeModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                                            graphics.drawImage(Assets.completedModeImage,
                                                    this.promptPanel.getX() + this.promptPanel.getWidth() / 2,
                                                    this.promptPanel.getY() + this.promptPanel.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                                    }
                                }

                                // On the level-complete panel yes carries the menu icon and no the
                                // next icon; pointerReleased maps them to levelSelectScreen and
                                // the next level.
                                this.yesButton.paint(graphics);
                                this.noButton.paint(graphics);
                                this.menuButton.paint(graphics);
                                this.nextIcon.paint(graphics);
                            } else {
                                // Level 100 and above shows congratulations with only the replay
                                // button, marked by submitIcon.
                                graphics.drawImage(this.congratulationsImage,
                                        this.promptPanel.getX()
                                                + (this.promptPanel.getWidth() - this.congratulationsImage.getWidth()) / 2,
                                        this.promptPanel.getY()
                                                + (this.promptPanel.getHeight() - this.congratulationsImage
                                                .getHeight()) / 2, 0);
                                this.replayButton.paint(graphics);
                                this.submitIcon.paint(graphics);
                            }
                        }

                        // With no lives left, the submit-score image is drawn with all three
                        // buttons: ok on yes, cancel on no and replay on the replay button.
                        if (this.livesLeft <= 0) {
                            graphics.drawImage(this.submitScoreImage,
                                    this.promptPanel.getX() + (this.promptPanel.getWidth() - this.submitScoreImage.getWidth()) / 2,
                                    this.promptPanel.getY() + (this.promptPanel.getHeight() - this.submitScoreImage.getHeight()) / 2, 0);
                            this.yesButton.paint(graphics);
                            this.noButton.paint(graphics);
                            this.replayButton.paint(graphics);
                            this.okIcon.paint(graphics);
                            this.replayIcon.paint(graphics);
                            this.cancelIcon.paint(graphics);
                        }
                    }
                }
            }

            // Runs on every portrait frame. One argument is the y just below the prompt button
            // row, the same y at which pointerPressed and pointerReleased start looking for
            // top-banner taps.
            MainLauncher.setLayout(this.screenWidth, 20, this.yesButton.getY() + this.yesButton.getHeight(), this.screenHeight);


            // The bottom banner is capped at 20 px height, matching the bottom 20 px strip that
            // pointerPressed treats as a banner press.
            if(MainLauncher.isBannerEnabled()){
                if (MainLauncher.getBottomBannerHeight() > 20) {
                    MainLauncher.setBottomBannerSize(this.screenWidth,20);
                }
                MainLauncher.paintBottomBanner(graphics);
                // The top banner is painted only while the exit prompt is open and is capped at 20
                // px the same way.
                if(menuOpen){
                    if (MainLauncher.isTopBannerReady()) {
                        if (MainLauncher.getTopBannerHeight() > 20) {
                            MainLauncher.setTopBannerSize(this.screenWidth,20);
                        }

                        MainLauncher.paintTopBanner(graphics);
                    }
                }
            }


        } else {
            // Landscape draws only a black screen with a four-line message; no game layers are
            // painted and portraitMode blocks input.
            this.portraitMode = false;
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(255, 255, 255);
            Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            graphics.setFont(font);
            // With a TOP | LEFT anchor, each line is centred by starting half its text width left
            // of the middle.
            graphics.drawString("Landscape view ", this.getWidth() / 2 - font.stringWidth("Landscape view ") / 2, this.getHeight() / 2 - 40,
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawString(" is not supported.", this.getWidth() / 2 - font.stringWidth(" is not supported.") / 2, this.getHeight() / 2 - 20,
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Please switch back", this.getWidth() / 2 - font.stringWidth("Please switch back") / 2, this.getHeight() / 2 + 20,
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawString("to Portrait view.", this.getWidth() / 2 - font.stringWidth("to Portrait view.") / 2, this.getHeight() / 2 + 40,
                    Graphics.TOP | Graphics.LEFT);
        }

        // Shared by both branches, so the portrait frame or the landscape warning is what reaches
        // the display.
        this.flushGraphics();
    }

    /**
     * Moves the paddle 4 px per call toward targetX, which pointerDragged sets, and shifts held
     * balls with it while power-up 8 is active. The LEFT and RIGHT key states or moveDirection
     * choose the side. Paddles move only while gameTimer is set, and no move happens without a
     * target (-1). All three paddle sprites get the same x, so a size change keeps the paddle
     * where it was.
     */
    public final void moveOnKeys() {
        int keyStates;
        // keyStates is assigned in the first operand, so it is always set before the right-move
        // test below. Because the test uses ==, a key only counts when it is the only one held.
        // moveDirection, set by pointerDragged, drives the same path.
        if ((keyStates = this.getKeyStates()) == GameCanvas.LEFT_PRESSED || this.moveDirection == 0) {
            // The position before this step is kept so the held-ball tests compare against where
            // the paddle was, not where it moved to.
            int oldPaddleX = this.paddleX;
            // The left edge must still be above 0 for a left move to start.
            if (this.paddleX > 0) {
                // With the timer stopped the paddle sprites keep their place even when keys or
                // drags arrive.
                if (this.gameTimer != null) {
                    // The paddle steps left while it is at or right of the target, so it can end
                    // up to 4 px past it. Example: paddleX 100 and target 90 go 100, 96, 92, 88
                    // and stop, since 88 < 90.
                    if (this.paddleX >= this.targetX && this.targetX != -1) {
                        this.paddleX -= 4;
                    }

                    // All three sizes are moved together so whichever one is visible is already in
                    // place.
                    this.paddleNormal.setPosition(this.paddleX, 330);
                    this.paddleSmall.setPosition(this.paddleX, 330);
                    this.paddleBig.setPosition(this.paddleX, 330);
                }

                // Power-up 8 moves each visible ball whose held flag is set by the same 4 px as
                // the paddle, under the same target test applied to the old paddle position.
                if (this.powerUpActive[8]) {
                    for (int ballIndex = 0; ballIndex < 3; ++ballIndex) {
                        if (this.balls[ballIndex].isVisible()) {
                            System.out.println("??????????????????????????????????");
                            int ballX = this.balls[ballIndex].getX();
                            int ballY = this.balls[ballIndex].getY();
                            switch (ballIndex) {
                                case 0:
                                    if (oldPaddleX >= this.targetX && this.targetX != -1 && this.ball0Held) {
                                        ballX -= 4;
                                        this.balls[0].setPosition(ballX, ballY);
                                    }
                                    break;
                                case 1:
                                    if (oldPaddleX >= this.targetX && this.targetX != -1 && this.ball1Held) {
                                        ballX -= 4;
                                        this.balls[1].setPosition(ballX, ballY);
                                    }
                                    break;
                                case 2:
                                    if (oldPaddleX >= this.targetX && this.targetX != -1 && this.ball2Held) {
                                        ballX -= 4;
                                        this.balls[2].setPosition(ballX, ballY);
                                    }
                            }
                        }
                    }
                }
            }
        }

        // keyStates was read in the left test above, so both tests see the same key snapshot.
        if (keyStates == GameCanvas.RIGHT_PRESSED || this.moveDirection == 1) {
            int oldPaddleX = this.paddleX;
            // As on the left, the paddle moves only while the game timer runs.
            if (this.gameTimer != null) {
                if (this.paddleNormal.isVisible()) {
                    // Each paddle size stops at the right edge using its own width. Example: a 48
                    // px normal paddle on a 240 px screen stops once paddleX reaches 192, since
                    // 192 + 48 = 240.
                    if (this.paddleX + this.normalPaddleWidth >= this.screenWidth) {
                        return;
                    }

                    // Steps right while at or left of the target, so it can stop up to 4 px beyond
                    // it. Example: paddleX 100 and target 110 go 100, 104, 108, 112.
                    if (this.paddleX <= this.targetX && this.targetX != -1) {
                        this.paddleX += 4;
                    }

                    this.paddleNormal.setPosition(this.paddleX, 330);
                    this.paddleSmall.setPosition(this.paddleX, 330);
                    this.paddleBig.setPosition(this.paddleX, 330);
                    // For the normal paddle the held flags choose which balls follow the 4 px
                    // step.
                    if (this.powerUpActive[8]) {
                        for (int ballIndex = 0; ballIndex < 3; ++ballIndex) {
                            if (this.balls[ballIndex].isVisible()) {
                                int ballX = this.balls[ballIndex].getX();
                                int ballY = this.balls[ballIndex].getY();
                                switch (ballIndex) {
                                    case 0:
                                        if (oldPaddleX <= this.targetX && this.ball0Held) {
                                            ballX += 4;
                                            this.balls[0].setPosition(ballX, ballY);
                                        }
                                        break;
                                    case 1:
                                        if (oldPaddleX <= this.targetX && this.ball1Held) {
                                            ballX += 4;
                                            this.balls[1].setPosition(ballX, ballY);
                                        }
                                        break;
                                    case 2:
                                        if (oldPaddleX <= this.targetX && this.ball2Held) {
                                            ballX += 4;
                                            this.balls[2].setPosition(ballX, ballY);
                                        }
                                }
                            }
                        }

                        return;
                    }
                } else if (this.paddleBig.isVisible()) {
                    if (this.paddleX + this.bigPaddleWidth >= this.screenWidth) {
                        return;
                    }

                    if (this.paddleX <= this.targetX && this.targetX != -1) {
                        this.paddleX += 4;
                    }

                    this.paddleNormal.setPosition(this.paddleX, 330);
                    this.paddleSmall.setPosition(this.paddleX, 330);
                    this.paddleBig.setPosition(this.paddleX, 330);
                    if (this.powerUpActive[8]) {
                        for (int ballIndex = 0; ballIndex < 3; ++ballIndex) {
                            if (this.balls[ballIndex].isVisible()) {
                                // collidesWith with true tests opaque pixels, so a ball only
                                // counts when its drawn pixels touch a paddle.
                                if (this.balls[ballIndex].collidesWith(this.paddleNormal, true) || this.balls[ballIndex]
                                        .collidesWith(this.paddleBig, true) || this.balls[ballIndex].collidesWith(this.paddleSmall, true)) {
                                    int ballX = this.balls[ballIndex].getX();
                                    int ballY = this.balls[ballIndex].getY();
                                    if (oldPaddleX <= this.targetX && this.targetX != -1) {
                                        ballX += 4;
                                    }

                                    this.balls[ballIndex].setPosition(ballX, ballY);
                                }
                            }
                        }

                        return;
                    }
                } else if (this.paddleSmall.isVisible()) {
                    if (this.paddleX + this.smallPaddleWidth >= this.screenWidth) {
                        return;
                    }

                    if (this.paddleX <= this.targetX && this.targetX != -1) {
                        this.paddleX += 4;
                    }

                    this.paddleNormal.setPosition(this.paddleX, 330);
                    this.paddleSmall.setPosition(this.paddleX, 330);
                    this.paddleBig.setPosition(this.paddleX, 330);
                    if (this.powerUpActive[8]) {
                        for (int ballIndex = 0; ballIndex < 3; ++ballIndex) {
                            if (this.balls[ballIndex].isVisible()) {
                                if (this.balls[ballIndex].collidesWith(this.paddleNormal, true) || this.balls[ballIndex]
                                        .collidesWith(this.paddleBig, true) || this.balls[ballIndex].collidesWith(this.paddleSmall, true)) {
                                    int ballX = this.balls[ballIndex].getX();
                                    int ballY = this.balls[ballIndex].getY();
                                    if (oldPaddleX <= this.targetX && this.targetX != -1) {
                                        ballX += 4;
                                    }

                                    this.balls[ballIndex].setPosition(ballX, ballY);
                                }
                            }
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Handles a touch press in portrait. It marks banner presses, jumps the paddle to the tap and
     * drags held balls with it, presses the pause, sound and exit controls, and finally sends
     * every tap to handlePointerAction to press a prompt button.
     */
    public final void pointerPressed(int pointerX, int pointerY) {
        if (this.portraitMode) {

            // A tap in the band from the bottom of the prompt button row down to the top banner
            // height plus 5 px, while the exit prompt is open, marks the top banner as pressed;
            // the release opens it.
            if (pointerY >= this.yesButton.getY() + this.yesButton.getHeight() && pointerY <= this.yesButton.getY() + this.yesButton.getHeight() + MainLauncher.getTopBannerHeight() + 5 &&
                    this.menuOpen) {
                MainLauncher.setTopBannerPressed(true);
                this.render();
            }

            // Any tap in the bottom 20 px marks the bottom banner as pressed; pointerReleased
            // opens it if the release is at y 330 or below.
            if (pointerY >= this.screenHeight - 20) {
                MainLauncher.setBottomBannerPressed(true);
                this.render();
            }

            // The paddle jumps only while the game runs and the tap is below the score bar, so
            // taps on the top controls leave it in place.
            if (this.gameTimer != null && pointerY > this.scoreBar.getHeight()) {
                int oldPaddleX = this.paddleX;
                // The absolute gap between old and new paddle x; the held-ball code below sets it
                // again with a sign before using it.
                int distance;
                if (oldPaddleX > pointerX) {
                    distance = oldPaddleX - pointerX;
                } else {
                    distance = pointerX - oldPaddleX;
                }

                // From here on paddleX is the paddle's left edge at the tap x.
                this.paddleX = pointerX;
                // In the left half no clamping is needed and all three sizes are moved. In the
                // right half only the visible paddle is moved and, if its right edge would pass
                // the screen, paddleX is pulled back. Example: a 64 px big paddle tapped at 200 on
                // a 240 px screen gives paddleX 176.
                if (pointerX <= this.screenWidth / 2) {
                    this.paddleBig.setPosition(this.paddleX, 330);
                    this.paddleNormal.setPosition(this.paddleX, 330);
                    this.paddleSmall.setPosition(this.paddleX, 330);
                } else if (this.paddleNormal.isVisible()) {
                    if (pointerX + this.paddleNormal.getWidth() > this.screenWidth) {
                        this.paddleX = this.screenWidth - this.paddleNormal.getWidth();
                        this.paddleNormal.setPosition(this.paddleX, 330);
                    } else {
                        this.paddleNormal.setPosition(this.paddleX, 330);
                    }
                } else if (this.paddleSmall.isVisible()) {
                    if (pointerX + this.paddleSmall.getWidth() > this.screenWidth) {
                        this.paddleX = this.screenWidth - this.paddleSmall.getWidth();
                        this.paddleSmall.setPosition(this.paddleX, 330);
                    } else {
                        this.paddleSmall.setPosition(this.paddleX, 330);
                    }
                } else if (this.paddleBig.isVisible()) {
                    if (pointerX + this.paddleBig.getWidth() > this.screenWidth) {
                        this.paddleX = this.screenWidth - this.paddleBig.getWidth();
                        this.paddleBig.setPosition(this.paddleX, 330);
                    } else {
                        this.paddleBig.setPosition(this.paddleX, 330);
                    }
                }

                // held balls follow the paddle while the magnet is active
                if (this.powerUpActive[8]) {
                    for (int ballIndex = 0; ballIndex < 3; ++ballIndex) {
                        if (this.balls[ballIndex].isVisible()) {
                            int ballX = this.balls[ballIndex].getX();
                            int ballY = this.balls[ballIndex].getY();
                            switch (ballIndex) {
                                case 0:
                                    if (this.ball0Held) {
                                        // Held balls shift by the same distance as the paddle.
                                        // Example: a paddle at 100 and a tap at 60 move the ball
                                        // 40 px left. When the right edge clamps, the distance
                                        // comes from the clamped paddleX: from 150 to a tap at 220
                                        // with a 48 px paddle, paddleX becomes 192 and the ball
                                        // moves 42 px. A move either way that ends in the left half,
                                        // where nothing clamps, shifts them by oldPaddleX - pointerX.
                                        if (oldPaddleX > pointerX || pointerX <= this.screenWidth / 2) {
                                            // A move to the left, or any tap in the left half,
                                            // shifts the ball by oldPaddleX - pointerX, which is
                                            // negative for a rightward move and so moves it right.
                                            distance = oldPaddleX - pointerX;
                                            ballX -= distance;
                                            this.balls[0].setPosition(ballX, ballY);
                                        } else if (pointerX > this.screenWidth / 2) {
                                            // In the right half the shift is paddleX - oldPaddleX
                                            // when clamped and pointerX - oldPaddleX otherwise;
                                            // both equal the paddle's actual move, since unclamped
                                            // paddleX is pointerX.
                                            if (this.paddleNormal.isVisible()) {
                                                if (pointerX + this.paddleNormal.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[0].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[0].setPosition(ballX, ballY);
                                                }
                                            } else if (this.paddleSmall.isVisible()) {
                                                if (pointerX + this.paddleSmall.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[0].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[0].setPosition(ballX, ballY);
                                                }
                                            } else if (this.paddleBig.isVisible()) {
                                                if (pointerX + this.paddleBig.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[0].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[0].setPosition(ballX, ballY);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 1:
                                    // Ball 1 follows the same rules as ball 0, using its own held
                                    // flag.
                                    if (this.ball1Held) {
                                        if (oldPaddleX > pointerX || pointerX <= this.screenWidth / 2) {
                                            distance = oldPaddleX - pointerX;
                                            ballX -= distance;
                                            this.balls[1].setPosition(ballX, ballY);
                                        } else if (pointerX > this.screenWidth / 2) {
                                            if (this.paddleNormal.isVisible()) {
                                                if (pointerX + this.paddleNormal.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[1].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[1].setPosition(ballX, ballY);
                                                }
                                            } else if (this.paddleSmall.isVisible()) {
                                                if (pointerX + this.paddleSmall.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[1].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[1].setPosition(ballX, ballY);
                                                }
                                            } else if (this.paddleBig.isVisible()) {
                                                if (pointerX + this.paddleBig.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[1].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[1].setPosition(ballX, ballY);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 2:
                                    // Ball 2 follows the same rules as ball 0, using its own held
                                    // flag.
                                    if (this.ball2Held) {
                                        if (oldPaddleX > pointerX || pointerX <= this.screenWidth / 2) {
                                            distance = oldPaddleX - pointerX;
                                            ballX -= distance;
                                            this.balls[2].setPosition(ballX, ballY);
                                        } else if (pointerX > this.screenWidth / 2) {
                                            if (this.paddleNormal.isVisible()) {
                                                if (pointerX + this.paddleNormal.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[2].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[2].setPosition(ballX, ballY);
                                                }
                                            } else if (this.paddleSmall.isVisible()) {
                                                if (pointerX + this.paddleSmall.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[2].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[2].setPosition(ballX, ballY);
                                                }
                                            } else if (this.paddleBig.isVisible()) {
                                                if (pointerX + this.paddleBig.getWidth() > this.screenWidth) {
                                                    distance = this.paddleX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[2].setPosition(ballX, ballY);
                                                } else {
                                                    distance = pointerX - oldPaddleX;
                                                    ballX += distance;
                                                    this.balls[2].setPosition(ballX, ballY);
                                                }
                                            }
                                        }
                                    }
                            }

                            System.out.println(
                                    ballX + "  " + distance);
                        }
                    }
                }
            }

            // The pause, sound and exit controls respond only while bricksLeft is above 0 and lives
            // remain. Every path ends in handlePointerAction for the prompt buttons.
            if (this.livesLeft > 0) {
                if (this.bricksLeft > 0) {
                    // Pressing play/pause shows the pressed sprite in the current state's frame.
                    // It repaints at once only when paused (frame 1); the state itself changes on
                    // release.
                    if (pointerX >= this.playPauseButton.getX() && pointerX <= this.playPauseButton.getX() + this.playPauseButton.getWidth() && pointerY >= this.playPauseButton.getY() && pointerY <= this.playPauseButton.getY() + this.playPauseButton.getHeight()) {
                        this.midlet.router.playClick();
                        this.playPausePressed.setVisible(true);
                        this.playPausePressed.setFrame(this.playPauseButton.getFrame());
                        if (this.playPauseButton.getFrame() == 1) {
                            this.render();
                        }
                    }

                    // Each press on the sound toggle sends "sound" to the controller and flips its
                    // frame between 0 and 1, then repaints.
                    if (pointerX >= this.soundToggle.getX() && pointerX <= this.soundToggle.getX() + this.soundToggle.getWidth() && pointerY >= this.soundToggle.getY() && pointerY <= this.soundToggle.getY() + this.soundToggle.getHeight()) {
                        this.midlet.router.playClick();
                        switch (this.soundToggle.getFrame()) {
                            case 0:
                                this.midlet.controller.handleCommand("sound");
                                this.soundToggle.setFrame(1);
                                break;
                            case 1:
                                this.midlet.controller.handleCommand("sound");
                                this.soundToggle.setFrame(0);
                        }

                        this.render();
                    }

                    // The exit control reacts only while paused; it shows pressed frame 1, and
                    // pointerReleased puts back frame 0 and opens the prompt.
                    if (this.playPauseButton.getFrame() == 1 && pointerX >= this.exitButton.getX() && pointerX <= this.exitButton.getX() + this.exitButton.getWidth() && pointerY >= this.exitButton.getY() && pointerY <= this.exitButton.getY() + this.exitButton.getHeight()) {
                        if (this.exitButton.isVisible()) {
                            this.midlet.router.playClick();
                        }

                        this.exitButton.setFrame(1);
                        this.render();
                    }

                    // The prompt buttons are checked after the controls, so a press on them shows
                    // its pressed frame whatever branch is taken.
                    this.handlePointerAction(pointerX, pointerY);
                } else {
                    this.handlePointerAction(pointerX, pointerY);
                }
            } else {
                this.handlePointerAction(pointerX, pointerY);
            }
        }
    }

    /**
     * Handles a touch release in portrait: it ends any drag, fires bullets, restores pressed
     * button frames, lets held balls go, opens pressed banners, starts play after a waiting tap,
     * and then carries out the control or prompt choice. Which prompt choices apply depends on
     * lives and bricks: during play, the exit prompt; with no bricks left, the level-complete or
     * congratulations panel; with no lives left, the game-over panel. Paths that don't return
     * early finish with a repaint.
     */
    public final void pointerReleased(int pointerX, int pointerY) {
        if (this.portraitMode) {
            // Clearing moveDirection and targetX stops moveOnKeys from moving the paddle after the
            // finger lifts; dragX starts the next drag from here.
            this.moveDirection = -1;
            this.targetX = -1;
            this.dragX = pointerX;
            this.skipTap = true;
            // With power-up 5 active, any portrait release fires one pair into the first two
            // adjacent hidden bullets, from the barrel positions render() stored last. Example:
            // with only bullet 0 in flight, bullets 1 and 2 are used; stopping at 98 keeps index +
            // 1 inside the pool of 100.
            if (this.powerUpActive[5]) {
                for (int bulletIndex = 0; bulletIndex < 99; ++bulletIndex) {
                    if (!this.bullets[bulletIndex].isVisible() && !this.bullets[bulletIndex + 1].isVisible()) {
                        this.bullets[bulletIndex].setPosition(this.barrelLeftX, this.barrelY);
                        this.bullets[bulletIndex + 1].setPosition(this.barrelRightX, this.barrelY);
                        this.bullets[bulletIndex].setVisible(true);
                        this.bullets[bulletIndex + 1].setVisible(true);
                        this.bulletsActive = true;
                        break;
                    }
                }
            }

            // skipTap is true here, so this call only restores the frame of a button pressed
            // earlier and does not press another one.
            this.handlePointerAction(pointerX, pointerY);
            // After any release none of the balls counts as held, so the magnet code stops moving
            // them with the paddle.
            if (this.ball0Held) {
                this.ball0Held = false;
            }

            if (this.ball1Held) {
                this.ball1Held = false;
            }

            if (this.ball2Held) {
                this.ball2Held = false;
            }

            // Completes a bottom-banner tap begun in pointerPressed, opening it and clearing the
            // pressed mark.
            if (pointerY >= 330 && MainLauncher.isBottomBannerPressed()) {
                MainLauncher.openBottomBanner();
                MainLauncher.setBottomBannerPressed(false);
                this.render();
            }

            // Completes a top-banner tap in the same band pointerPressed checks, only while the
            // exit prompt is open.
            if (this.menuOpen && pointerY >= this.yesButton.getY() + this.yesButton.getHeight() && pointerY <= this.yesButton.getY() + this.yesButton.getHeight() + MainLauncher.getTopBannerHeight() + 5) {
                MainLauncher.openTopBanner();
                MainLauncher.setTopBannerPressed(false);
                this.render();
            }

            // A tap below the score bar while waiting for start, with the timer stopped and no
            // prompt open, clears the waiting overlays, sets the running pause frame and starts
            // the game loop.
            if (this.waitingForStart && pointerY > this.scoreBar.getHeight() && this.gameTimer == null && !this.promptPanel.isVisible()) {
                this.waitingForStart = false;
                this.tapToContinue.setVisible(false);
                this.playPauseButton.setFrame(0);
                this.exitButton.setVisible(false);
                this.promptPanel.setVisible(false);
                this.menuOpen = false;
                System.out.println("START TIMER CALLED FROM PLAY POINTER RELEASED");
                this.startTimer();
            }

            // Lives left and bricks left means play is in progress, so the pause and exit controls
            // and the exit prompt apply.
            if (this.livesLeft > 0) {
                if (this.bricksLeft > 0) {
                    // Frame 0 (running) stops the timer and shows the paused frame and the exit
                    // button. Frame 1 (paused) restarts the timer and clears the waiting message,
                    // exit button and prompt.
                    if (pointerX >= this.playPauseButton.getX() && pointerX <= this.playPauseButton.getX() + this.playPauseButton.getWidth() && pointerY >= this.playPauseButton.getY() && pointerY <= this.playPauseButton.getY() + this.playPauseButton.getHeight()) {
                        this.playPausePressed.setVisible(false);
                        this.playPausePressed.setFrame(this.playPauseButton.getFrame());
                        switch (this.playPauseButton.getFrame()) {
                            case 0:
                                this.stopTimer();
                                this.playPauseButton.setFrame(1);
                                this.exitButton.setVisible(true);
                                this.render();
                                break;
                            case 1:
                                this.startTimer();
                                this.waitingForStart = false;
                                this.tapToContinue.setVisible(false);
                                this.playPauseButton.setFrame(0);
                                this.exitButton.setVisible(false);
                                this.promptPanel.setVisible(false);
                                this.menuOpen = false;
                                this.render();
                        }
                    }

                    // Releasing on the visible exit button while paused opens the exit prompt and
                    // marks the menu open for the top banner.
                    if (this.playPauseButton.getFrame() == 1 && pointerX >= this.exitButton.getX() && pointerX <= this.exitButton.getX() + this.exitButton.getWidth() && pointerY >= this.exitButton.getY() && pointerY <= this.exitButton.getY() + this.exitButton.getHeight() && this.exitButton.isVisible()) {
                        this.exitButton.setFrame(0);
                        this.promptPanel.setVisible(true);
                        this.menuOpen = true;
                        this.render();
                    }

                    // Everything after this line is a prompt button, so taps in the score bar or
                    // with no prompt open end here.
                    if (pointerY <= this.scoreBar.getHeight() || !this.promptPanel.isVisible()) {
                        return;
                    }

                    // Yes on the exit prompt abandons the level and returns to levelSelectScreen.
                    // The MainLauncher layout is set to fixed values before the screen switches.
                    if (pointerX >= this.yesButton.getX() && pointerX <= this.yesButton.getX() + this.yesButton.getWidth() && pointerY >= this.yesButton.getY() && pointerY <= this.yesButton.getY() + this.yesButton.getHeight() && this.gameTimer == null && this.promptPanel.isVisible()) {
                        this.promptPanel.setVisible(false);
                        this.exitButton.setVisible(false);
                        this.menuOpen = false;
                        this.tapToContinue.setVisible(false);
                        this.playPauseButton.setFrame(0);
                        this.logic.clearLevel();
                        this.render();
                        MainLauncher.setLayout(240, 320, 2, 320);
                        this.midlet.controller.showScreen(this.midlet.levelSelectScreen);
                    }

                    // The no test is written negated: unless no was hit while paused, the method
                    // returns here.
                    if (pointerX < this.noButton.getX() || pointerX > this.noButton.getX() + this.noButton.getWidth() || pointerY < this.noButton.getY() || pointerY > this.noButton.getY() + this.noButton.getHeight() || this.gameTimer != null) {
                        return;
                    }

                    // No closes the exit prompt but play stays paused, with the exit button still
                    // shown.
                    this.promptPanel.setVisible(false);
                    this.menuOpen = false;
                } else {
                    // With bricksLeft at 0 or below and lives remaining, this is the end-of-level
                    // prompt.
                    if (pointerY <= this.scoreBar.getHeight()) {
                        return;
                    }

                    // Level 100 and above shows the congratulations panel. Its only active button
                    // is replay, which leads back to levelSelectScreen.
                    if (this.level >= 100) {
                        if (pointerX >= this.replayButton.getX() && pointerX <= this.replayButton.getX() + this.replayButton.getWidth() && pointerY >= this.replayButton.getY() && pointerY <= this.replayButton.getY() + this.replayButton.getHeight() && this.gameTimer == null) {
                            this.promptPanel.setVisible(false);
                            this.exitButton.setVisible(false);
                            this.menuOpen = false;
                            this.playPauseButton.setFrame(0);
                            this.render();
                            this.logic.clearLevel();
                            MainLauncher.setLayout(240, 320, 2, 320);
                            this.midlet.controller.showScreen(this.midlet.levelSelectScreen);
                        }

                        return;
                    }

                    // On the level-complete panel yes carries the menu icon and returns to
                    // levelSelectScreen after clearing the level.
                    if (pointerX >= this.yesButton.getX() && pointerX <= this.yesButton.getX() + this.yesButton.getWidth() && pointerY >= this.yesButton.getY() && pointerY <= this.yesButton.getY() + this.yesButton.getHeight() && this.gameTimer == null && this.promptPanel.isVisible()) {
                        this.promptPanel.setVisible(false);
                        this.exitButton.setVisible(false);
                        this.menuOpen = false;
                        this.playPauseButton.setFrame(0);
                        this.logic.clearLevel();
                        this.render();
                        MainLauncher.setLayout(240, 320, 2, 320);
                        this.midlet.controller.showScreen(this.midlet.levelSelectScreen);
                    }

                    // As above, unless no (the next icon) was hit while paused, nothing more
                    // happens.
                    if (pointerX < this.noButton.getX() || pointerX > this.noButton.getX() + this.noButton.getWidth() || pointerY < this.noButton.getY() || pointerY > this.noButton.getY() + this.noButton.getHeight() || this.gameTimer != null) {
                        return;
                    }

                    // Sets up the next level: held flags, prompt and menu state are cleared and
                    // the tap message is shown before the level changes.
                    this.ball0Held = false;
                    this.ball1Held = false;
                    this.ball2Held = false;
                    this.midlet.levelSelectScreen.getPage();
                    this.promptPanel.setVisible(false);
                    this.exitButton.setVisible(false);
                    this.menuOpen = false;
                    this.tapToContinue.setVisible(true);
                    this.playPauseButton.setFrame(0);
                    // The 20th level of a page ends the run on modeSelectScreen instead of loading
                    // another level.
                    if (this.levelDisplay == 20) {
                        this.midlet.controller.showScreen(this.midlet.modeSelectScreen);
                        return;
                    }

                    // Past 20 the shown number is offset by page. Example: on page 3, level 45
                    // shows as 45 - 40 = 5.
                    ++this.level;
                    if (this.level > 20) {
                        this.levelDisplay = (short) (this.level - (this.midlet.levelSelectScreen.getPage() - 1) * 20);
                    } else {
                        this.levelDisplay = this.level;
                    }

                    // The new level is loaded straight away, but the pause frame and exit button
                    // are shown and waitingForStart is set, so play begins only on the next tap.
                    this.logic.clearLevel();
                    this.logic.loadLevel();
                    this.waitingForStart = true;
                    this.exitButton.setVisible(true);
                    this.promptPanel.setVisible(false);
                    this.menuOpen = false;
                    this.paddleNormal.setFrame(0);
                    this.playPauseButton.setFrame(1);
                    // With interstitials enabled both tests pass whatever isInterstitialReady
                    // returns; with only banners enabled the ad is shown only when it is ready.
                    if ((MainLauncher.isBannerEnabled() || MainLauncher.isInterstitialEnabled()) && (MainLauncher.isInterstitialReady() || MainLauncher.isInterstitialEnabled())) {
                        MainLauncher.showInterstitial(this);
                    }
                }
            } else {
                // No lives left: this is the game-over panel, whose buttons are ok on yes, cancel
                // on no and replay.
                if (pointerY <= this.scoreBar.getHeight()) {
                    return;
                }

                // Yes hands the score to the controller's score screen after clearing the level.
                if (pointerX >= this.yesButton.getX() && pointerX <= this.yesButton.getX() + this.yesButton.getWidth() && pointerY >= this.yesButton.getY() && pointerY <= this.yesButton.getY() + this.yesButton.getHeight() && this.gameTimer == null && this.promptPanel.isVisible()) {
                    this.promptPanel.setVisible(false);
                    this.exitButton.setVisible(false);
                    this.menuOpen = false;
                    this.playPauseButton.setFrame(0);
                    this.logic.clearLevel();
                    this.render();
                    MainLauncher.setLayout(240, 320, 2, 320);
                    this.midlet.controller.showScore(this.score);
                }

                // No goes back to levelSelectScreen without showing the score.
                if (pointerX >= this.noButton.getX() && pointerX <= this.noButton.getX() + this.noButton.getWidth() && pointerY >= this.noButton.getY() && pointerY <= this.noButton.getY() + this.noButton.getHeight() && this.gameTimer == null && this.promptPanel.isVisible()) {
                    this.promptPanel.setVisible(false);
                    this.exitButton.setVisible(false);
                    this.menuOpen = false;
                    this.playPauseButton.setFrame(0);
                    this.render();
                    this.logic.clearLevel();
                    MainLauncher.setLayout(240, 320, 2, 320);
                    this.midlet.controller.showScreen(this.midlet.levelSelectScreen);
                }

                // Only a hit on the replay button gets past this line.
                if (pointerX < this.replayButton.getX() || pointerX > this.replayButton.getX() + this.replayButton.getWidth() || pointerY < this.replayButton.getY() || pointerY > this.replayButton.getY() + this.replayButton.getHeight()) {
                    return;
                }

                // The timer test comes after System.gc(), so a garbage collection is requested on
                // every replay tap, even when play is running and nothing else happens.
                System.gc();
                if (this.gameTimer != null) {
                    return;
                }

                // Replays the same level, since level is not changed: the level is cleared and
                // reloaded, power-up timers reset, and lives and score set back to 3 and 0, then
                // it waits for a tap like a new level.
                this.ball0Held = false;
                this.ball1Held = false;
                this.ball2Held = false;
                this.logic.clearLevel();
                this.promptPanel.setVisible(false);
                this.menuOpen = false;
                this.exitButton.setVisible(false);
                this.paddleNormal.setFrame(0);
                this.playPauseButton.setFrame(1);
                this.logic.loadLevel();
                this.powerUpTimers.resetAll();
                this.livesLeft = 3;
                this.score = 0;
                this.waitingForStart = true;
                if (MainLauncher.isBannerEnabled() || MainLauncher.isInterstitialEnabled()) {
                    if (MainLauncher.isInterstitialReady() || MainLauncher.isInterstitialEnabled()) {
                        MainLauncher.showInterstitial(this);
                    }
                }
            }

            // Paths that don't return early repaint, so frame changes made above show even while
            // the game loop is stopped.
            this.render();
        }
    }

    /**
     * Records a drag below the score bar as a target x and direction for moveOnKeys; the paddle
     * then moves toward it in 4 px steps. Equal x counts as rightward. Example: after a release at
     * 100, a drag to 90 sets moveDirection 0 and targetX 90.
     */
    public final void pointerDragged(int pointerX, int pointerY) {
        if (this.portraitMode) {
            if (pointerY > this.scoreBar.getHeight()) {
                this.targetX = pointerX;
                if (pointerX < this.dragX) {
                    this.moveDirection = 0;
                    this.dragX = pointerX;
                } else {
                    this.moveDirection = 1;
                    this.dragX = pointerX;
                }
            }
        }
    }

    /**
     * Presses and releases the prompt buttons while a prompt is open and play is paused. On press
     * (skipTap false) it toggles the frame of any button under the tap, clicks, and sets
     * buttonPressed. On release (skipTap true) it finds buttonPressed set and puts all three
     * buttons back to frame 0. What each button then does is decided in pointerReleased.
     */
    private void handlePointerAction(int pointerX, int pointerY) {
        // Taps during play or with no prompt open leave the buttons alone.
        if (this.promptPanel.isVisible() && this.gameTimer == null) {
            if (pointerY > this.scoreBar.getHeight()) {
                if (this.promptPanel.isVisible()) {
                    // The release half: all three buttons are reset at once, so it does not matter
                    // where the finger lifts.
                    if (this.buttonPressed) {
                        this.replayButton.setFrame(0);
                        this.noButton.setFrame(0);
                        this.yesButton.setFrame(0);
                        this.buttonPressed = false;
                        this.skipTap = false;
                        this.render();
                        return;
                    } else {
                        // A release that found no pressed button falls through here without
                        // toggling anything, because skipTap is still true.
                        if (!this.skipTap) {
                            if (pointerX >= this.yesButton.getX() && pointerX <= this.yesButton.getX() + this.yesButton.getWidth() && pointerY >= this.yesButton.getY() && pointerY <= this.yesButton.getY() + this.yesButton.getHeight()) {
                                // Yes and no give no click on the congratulations panel (level 100
                                // and up with no bricks left), where those buttons are not drawn.
                                if (this.level < 100 || this.bricksLeft > 0) {
                                    this.midlet.router.playClick();
                                }

                                // A second press on an already pressed button turns it back
                                // without setting buttonPressed.
                                if (this.yesButton.getFrame() == 1) {
                                    this.yesButton.setFrame(0);
                                } else {
                                    this.yesButton.setFrame(1);
                                    this.buttonPressed = true;
                                }

                                this.render();
                            }

                            // The no button uses the same click rule and toggle as yes.
                            if (pointerX >= this.noButton.getX() && pointerX <= this.noButton.getX() + this.noButton.getWidth() && pointerY >= this.noButton.getY() && pointerY <= this.noButton.getY() + this.noButton.getHeight()) {
                                if (this.level < 100 || this.bricksLeft > 0) {
                                    this.midlet.router.playClick();
                                }

                                if (this.noButton.getFrame() == 1) {
                                    this.noButton.setFrame(0);
                                } else {
                                    this.noButton.setFrame(1);
                                    this.buttonPressed = true;
                                }

                                this.render();
                            }

                            // Replay clicks only on the congratulations and game-over panels, the
                            // two places render() draws it.
                            if (pointerX >= this.replayButton.getX() && pointerX <= this.replayButton.getX() + this.replayButton.getWidth() && pointerY >= this.replayButton.getY() && pointerY <= this.replayButton.getY() + this.replayButton.getHeight()) {
                                if (this.bricksLeft <= 0 && this.level >= 100 || this.livesLeft <= 0) {
                                    this.midlet.router.playClick();
                                }

                                if (this.replayButton.getFrame() == 1) {
                                    this.replayButton.setFrame(0);
                                } else {
                                    this.replayButton.setFrame(1);
                                    this.buttonPressed = true;
                                }

                                this.render();
                            }
                        }
                    }
                }
            }
        }


        // Cleared on every path except the early release return above, which clears it itself, so
        // the next press is treated as a fresh tap.
        this.skipTap = false;
    }

    /**
     * Starts the game loop with no delay and a 30 ms period, about 33 ticks a second. The null
     * test keeps repeated calls from creating a second timer.
     */
    private void startTimer() {
        if (this.gameTimer == null) {
            this.gameTimer = new Timer();
            this.gameTimer.schedule(new GameLoopTask(this), 0L, 30L);
        }

    }

    /**
     * A cancelled java.util.Timer cannot be reused, so the field is nulled and startTimer builds a
     * new one. A null gameTimer is what the rest of the class reads as paused.
     */
    public final void stopTimer() {
        if (this.gameTimer != null) {
            this.gameTimer.cancel();
            this.gameTimer = null;
        }
    }

    /**
     * Called by GameCanvas when the screen is hidden. It stops the controller's timer, switches a
     * running game to the paused frame and repaints, then stops the game loop so play is frozen.
     */
    public final void hideNotify() {
        this.midlet.controller.stopTimer();
        if (this.gameTimer != null) {
            this.playPauseButton.setFrame(1);
            MainLauncher.setBottomBannerPressed(false);
            this.render();
        }

        this.stopTimer();
    }


    /**
     * Called when the screen is shown again. Only the controller's timer is restarted, and only
     * when banners are enabled; the game loop stays stopped until the player taps play.
     */
    public final void showNotify() {
        if (MainLauncher.isBannerEnabled() ){
            this.midlet.controller.startTimer();
        }
    }
}

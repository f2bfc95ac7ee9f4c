/*
 * Drives a brick-breaker ball on top of the shared GameScreen state. move() steps this object's
 * own position by a direction code from 1 to 6 and turns it at the side walls, under the score bar
 * and at a lower limit; a drop below the paddle line either retires one of several balls or ends
 * the round. checkCollisions() goes ball by ball through each brick colour, lets bullets and balls
 * remove bricks, adds score according to power-up state, and turns the ball once from the corners
 * of the last brick it hit. Bounce and hit counters feed checkHitThreshold() and spawnPower(),
 * which show power-up sprites at posX and posY. paintBricks() draws the bricks and, on two levels,
 * also slides the gray ones, so it changes where the next collision pass finds them.
 * setBrickSize() and setSpriteSize() must be called before the wall and corner tests run, or those
 * tests work with sizes of zero.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;

/**
 * Moves one ball, bounces it off the walls, and runs brick, bullet and power-up collision for all
 * three sprites in game.balls. Movement uses the single set of fields here, while collision keeps
 * a direction per ball in game.ballDirections.
 */
final public class Ball {
    /**
     * Counts hits on gray bricks by a ball whose frame is not 0. It is public and is never cleared
     * by move(), so a count can carry over from one life or level to the next unless other code
     * resets it.
     */
    public int hitCount = 0;
    /**
     * Shared game state; every sprite, counter, flag and array this class reads or changes is
     * reached through this reference.
     */
    private GameScreen game;
    /**
     * Direction code used by move(). Since y grows downward on the screen: 1 is up-left, 2
     * straight up, 3 up-right, 4 down-left, 5 straight down and 6 down-right. Any other value
     * moves nothing and falls to the default branch of each wall test.
     */
    private short direction;
    /**
     * Pixels moved on each axis per move(); a diagonal step moves this far on both x and y, so
     * with the default 3 the ball goes 3 across and 3 up or down.
     */
    private short speed = 3;
    /**
     * posX and posY hold the sprite's top-left corner. move() updates them, and checkCollisions()
     * overwrites them with a sprite's position when a bounce is resolved. spawnPower() places new
     * power-ups here.
     */
    private short posX;
    private short posY;
    /**
     * brickHeight and brickWidth are the brick size used by the corner test and the gray-brick
     * slide; spriteHeight and spriteWidth are the ball sprite size.
     */
    private short brickHeight;
    private short brickWidth;
    /**
     * Bounces since the last power-up spawn. It rises once for each brick a frame-0 ball clears,
     * each extraBalls hit on level 87, each multi-gray reversal and each corner bounce.
     * checkHitThreshold() compares it with the spawn count and sets it back to 0.
     */
    private short bounceCount;
    private int idleFrames = 0;
    /**
     * Index of the ball being moved, set before each move(). Static, so every Ball shares it;
     * move() hides balls[currentBallIndex] when one of several balls falls out.
     */
    public static int currentBallIndex = 0;
    private short spriteHeight;
    private short spriteWidth;

    /**
     * Only the game reference is set here. Position, direction and both sizes stay 0 until setPos,
     * setDirection, setBrickSize and setSpriteSize are called, and direction 0 leaves move()
     * stepping nowhere.
     */
    public Ball(GameScreen game) {
        this.game = game;
    }

    /**
     * Stores the coordinates as given; nothing is clamped, so a value past a wall is corrected
     * only by the next move() wall test.
     */
    public final void setPos(short x, short y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Values 1 to 6 are the codes move() steps by; anything else makes the ball stand still.
     */
    public final void setDirection(short direction) {
        this.direction = direction;
    }

    /**
     * Order matters here. The fall-out test uses the position from the previous call; the step
     * comes next; then the left, right, top and bottom tests check the new position. A ball can
     * therefore end one step past a limit before it turns. Example: posX 7, speed 3, direction 1
     * gives posX 4, which is 5 or less, so direction becomes 3.
     */
    public final void move() {
        // 330 is the paddle line; the paddles are placed at y 330. With more than one ball in play
        // only the sprite at currentBallIndex is hidden and play continues; with the last ball
        // the round ends, a life is lost and paddles, balls and power-ups are reset.
        if (this.posY > 330) {
            // maxBalls is the number of balls still in play. Losing one of several only lowers the
            // count; the game keeps running.
            if (this.game.maxBalls > 1) {

                --this.game.maxBalls;
                this.game.balls[currentBallIndex].setVisible(false);
            } else {
                // These flags stop play and wait for a new start, and powerUpActive[2] is cleared
                // in the same step.
                this.game.gameActive = false;
                this.game.ballReady = false;
                this.game.paddleReady = false;
                this.game.waitingForStart=true;
                this.game.powerUpActive[2]=false;
                // This repeats the outer posY test, so the full reset below runs every time the
                // last ball drops.
                if (this.posY > 330) {

                    // A life is taken once for each drop. Timers and power-up state are cleared so
                    // the next round starts plain.
                    --this.game.livesLeft;
                    this.game.powerUpTimers.resetAll();
                    this.game.stopTimer();
                    // All three paddle sizes are re-centred on paddleX at the paddle line, so
                    // whichever one is shown next starts in the middle. Example: screenWidth 360
                    // and bigPaddleWidth 80 give paddleX 180 and x 140.
                    this.game.paddleX = this.game.screenWidth / 2;
                    this.game.paddleBig.setPosition(this.game.paddleX - this.game.bigPaddleWidth / 2, 330);
                    this.game.paddleNormal.setPosition(this.game.paddleX - this.game.normalPaddleWidth / 2, 330);
                    this.game.paddleSmall.setPosition(this.game.paddleX - this.game.smallPaddleWidth / 2, 330);
                    // ballDirections holds each ball's direction code; 1, 3 and 4 are the starting
                    // directions of balls 0, 1 and 2.
                    this.game.ballDirections[0] = 1;
                    this.game.ballDirections[1] = 3;
                    this.game.ballDirections[2] = 4;
                    // Back to one ball. All three sprites get frame 1, which collision treats as a
                    // bouncing ball rather than a frame-0 pass-through one.
                    this.game.maxBalls = 1;
                    this.game.balls[0].setFrame(1);
                    this.game.balls[1].setFrame(1);
                    this.game.balls[2].setFrame(1);
                    // Every sprite is stacked at the same spot, centred on the paddle, with its
                    // bottom 2 pixels below y 330. Example: a ball height of 10 gives y 322. The x
                    // offset uses spriteWidth from setSpriteSize, and every sprite uses the height
                    // of sprite 0.
                    this.game.balls[0].setPosition(this.game.paddleX - this.spriteWidth / 2, 330 - this.game.balls[0].getHeight() + 2);
                    this.game.balls[1].setPosition(this.game.paddleX - this.spriteWidth / 2, 330 - this.game.balls[0].getHeight() + 2);
                    this.game.balls[2].setPosition(this.game.paddleX - this.spriteWidth / 2, 330 - this.game.balls[0].getHeight() + 2);
                    // Syncs this object with sprite 0. The direction step below still runs in this
                    // same call, so posX and posY leave this spot by one step in the old
                    // direction.
                    this.setPos((short) this.game.balls[0].getX(), (short) this.game.balls[0].getY());
                    ((Layer) this.game.promptPanel).setVisible(false);
                    // The button shows frame 1 after a lost life and frame 0 when no lives remain;
                    // the check below overrides the first setting.
                    this.game.playPauseButton.setFrame(1);
                    if (this.game.midlet.controller.vibrationOn) {
                        // Display.vibrate takes a duration in milliseconds.
                        this.game.midlet.display.vibrate(400);
                    }

                    if (this.game.livesLeft <= 0) {
                        this.game.playPauseButton.setFrame(0);
                    }

                    // Repaints at once so the reset layout appears before the next frame.
                    this.game.render();
                }
            }
        }

        // Only the fields change here; the sprite is not repositioned in this method.
        switch (this.direction) {
            case 1:
                this.posX -= this.speed;
                this.posY -= this.speed;
                break;
            case 2:
                this.posY -= this.speed;
                break;
            case 3:
                this.posX += this.speed;
                this.posY -= this.speed;
                break;
            case 4:
                this.posX -= this.speed;
                this.posY += this.speed;
                break;
            case 5:
                this.posY += this.speed;
                break;
            case 6:
                this.posX += this.speed;
                this.posY += this.speed;
        }

        // Left wall at x 5. Only the leftward diagonals are mirrored (1 to 3, 4 to 6); straight up
        // or down prints and keeps its direction.
        if (this.posX <= 5) {
            switch (this.direction) {
                case 1:
                    this.direction = 3;
                    break;
                case 4:
                    this.direction = 6;
                    break;
                default:
                    System.out.println("default >>>> xCur <= 10");
            }
        }

        // The limit subtracts spriteWidth so the sprite's right side stays on screen. Example:
        // screenWidth 360 and spriteWidth 12 turn the ball at posX 348 or more, 3 to 1 and 6 to 4.
        if (this.posX >= this.game.screenWidth - this.spriteWidth) {
            switch (this.direction) {
                case 3:
                    this.direction = 1;
                    break;
                case 6:
                    this.direction = 4;
                    break;
                default:
                    System.out.println("default >>>> xCur >= 345");
            }
        }

        // The ball turns just below the score bar, not at y 0. Every code is mapped: upward 1 and
        // 2 become 4, 3 becomes 6. Downward 4 and 5 become 1, and 6 stays 4.
        if (this.posY <= ((Layer) this.game.scoreBar).getHeight()) {
            switch (this.direction) {
                case 1:
                case 2:
                    this.direction = 4;
                    break;
                case 3:
                    this.direction = 6;
                    break;
                case 4:
                case 5:
                    this.direction = 1;
                    break;
                case 6:
                    this.direction = 4;
                    break;
                default:
                    System.out.println("default >>>> yCur <=10");
            }
        }

        // Lower limit at y 400, which is below the 330 paddle line tested at the top of this
        // method. Only the down-diagonals are turned here: 4 becomes 1 and 6 becomes 3.
        if (this.posY >= 400) {
            switch (this.direction) {
                case 4:
                    this.direction = (short)1;
                    break;
                case 6:
                    this.direction = (short)3;
                    break;
                default:
                    System.out.println("default >>>> yCur >= 600");
            }
        }

    }

    /**
     * getKeyStates returns a bit mask. The tests check it for equality with LEFT_PRESSED and
     * RIGHT_PRESSED, so holding another key at the same time matches neither. Left, or
     * moveDirection 0, wins over right, or moveDirection 1; with neither, the ball goes straight
     * up (2).
     */
    public final void updateDirectionFromKeys() {
        // Only direction is set here; the ball's position is not touched.
        int keyStates = ((GameCanvas)this.game).getKeyStates();


        if (keyStates != GameCanvas.LEFT_PRESSED && this.game.moveDirection != 0) {
            if (keyStates != GameCanvas.RIGHT_PRESSED && this.game.moveDirection != 1) {
                // Reached only when the keys are not exactly LEFT_PRESSED, moveDirection is not 0,
                // the keys are not exactly RIGHT_PRESSED and moveDirection is not 1.
                this.direction = 2;
            } else {
                this.direction = 3;
            }
        } else {
            this.direction = 1;

        }

    }

    /**
     * Index runs 0 to 99 whatever the brick counts are, so every colour array needs at least 100
     * entries. For one index the colours paint in the order yellow, black, blue, green, gray,
     * orange, red, so a later colour covers an earlier one at the same place.
     */
    public final void paintBricks(Graphics graphics) {
        int index;
        for(index = 0; index < 100; ++index) {
            if (((Layer)this.game.yellowBricks[index]).isVisible()) {
                this.game.yellowBricks[index].paint(graphics);
            }

            if (((Layer)this.game.blackBricks[index]).isVisible()) {
                this.game.blackBricks[index].paint(graphics);
            }

            if (((Layer)this.game.blueBricks[index]).isVisible()) {
                this.game.blueBricks[index].paint(graphics);
            }

            if (((Layer)this.game.greenBricks[index]).isVisible()) {
                this.game.greenBricks[index].paint(graphics);
            }

            if (((Layer)this.game.grayBricks[index]).isVisible()) {
                // By operator precedence this reads (level is neither 62 nor 44) or gameTimer is
                // null. Gray bricks slide only on levels 62 and 44 while gameTimer is set, and
                // that sliding happens inside painting.
                if (this.game.level != 62 && this.game.level != 44 || this.game.gameTimer == null) {
                    this.game.grayBricks[index].paint(graphics);
                } else {
                    // gray bricks slide back and forth between the screen edges
                    int x = ((Layer)this.game.grayBricks[index]).getX();
                    int y = ((Layer)this.game.grayBricks[index]).getY();
                    // graySlideDirections[index] holds this brick's slide direction: 1 moves right, 0
                    // moves left, one pixel per paint, so the slide speed follows the repaint
                    // rate. The right edge uses brickWidth from setBrickSize. Any other value
                    // leaves the brick still.
                    if (x <= 0) {
                        // Example with screenWidth 360 and brickWidth 30: x 0 sets 1 and the brick
                        // moves to x 1; x 330 reaches 360 and sets 0, moving it to 329. If both
                        // tests hold, the right-edge result wins because it is set second.
                        this.game.graySlideDirections[index] = 1;
                    }

                    if (x + this.brickWidth >= this.game.screenWidth) {
                        this.game.graySlideDirections[index] = 0;
                    }

                    switch(this.game.graySlideDirections[index]) {
                        case 0:
                            --x;
                            ((Layer)this.game.grayBricks[index]).setPosition(x, y);
                            break;
                        case 1:
                            ++x;
                            ((Layer)this.game.grayBricks[index]).setPosition(x, y);
                    }

                    this.game.grayBricks[index].paint(graphics);
                }
            }

            if (((Layer)this.game.orangeBricks[index]).isVisible()) {
                this.game.orangeBricks[index].paint(graphics);
            }

            if (((Layer)this.game.redBricks[index]).isVisible()) {
                this.game.redBricks[index].paint(graphics);
            }
        }

    }

    /**
     * For each ball, the colours are scanned in this order: black, blue, gray, green, orange, red,
     * yellow. A ball whose sprite frame is not 0 records the brick it hit in hitX and hitY and is
     * turned once at the end. A frame-0 ball clears the bricks it touches without turning and adds
     * to bounceCount instead. Each score has three tiers: with powerUpActive[1] it is doubled,
     * else with powerUpActive[3] it is tripled (50 becomes 100 or 150, 20 becomes 40 or 60). When
     * both are set, [1] wins.
     */
    public final void checkCollisions() {
        int bulletIndex;
        int ballIndex;
        // All three ball sprites are tested on every call, whether or not maxBalls says they are
        // in play. Each ball's direction is read from and written back to ballDirections[ballIndex];
        // this.direction, posX and posY are only scratch here and end up holding the values of the
        // last ball handled.
        for(ballIndex = 0; ballIndex < 3; ++ballIndex) {
            // -10 marks that no bouncing hit was recorded. Each later hit overwrites the pair, so
            // the bounce at the end is worked out from the last brick hit in scan order only.
            short hitX = -10;
            short hitY = -10;
            int brickIndex;

            // Counts are used as the highest index, not as a length: the loop runs from
            // blackBrickCount down to 0 inclusive, so blackBricks needs blackBrickCount + 1
            // entries. The blue, green, orange, red and yellow loops work the same way; the gray
            // loop instead runs from 0 up to grayBrickCount, exclusive.
            for(brickIndex = this.game.blackBrickCount; brickIndex >= 0; --brickIndex) {
                if (((Layer)this.game.blackBricks[brickIndex]).isVisible()) {
                    // Each brick takes at most one bullet per pass because of the break. Since
                    // this sits inside the ball loop, bullets are checked against every
                    // still-visible brick once per ball.
                    if (this.game.bulletsActive) {
                        for(bulletIndex = 0; bulletIndex < 100; ++bulletIndex) {
                            if (((Layer)this.game.bullets[bulletIndex]).isVisible() && this.game.bullets[bulletIndex].collidesWith(this.game.blackBricks[brickIndex], true)) {
                                this.game.midlet.router.playCollision();
                                --this.game.bricksLeft;
                                ((Layer)this.game.blackBricks[brickIndex]).setVisible(false);
                                ((Layer)this.game.bullets[bulletIndex]).setVisible(false);
                                break;
                            }
                        }
                    }

                    // MIDP collidesWith reports no collision when either sprite is hidden, so a
                    // brick just removed by a bullet cannot also score for the ball. The true
                    // argument asks for a pixel-level test.
                    if (this.game.blackBricks[brickIndex].collidesWith(this.game.balls[ballIndex], true)) {
                        this.game.midlet.router.playCollision();
                        --this.game.bricksLeft;
                        ((Layer)this.game.blackBricks[brickIndex]).setVisible(false);
                        // A black brick disappears at its first ball hit either way; the frame
                        // only decides between a recorded bounce with the higher score and a
                        // pass-through with the lower score.
                        if (this.game.balls[ballIndex].getFrame() != 0) {
                            hitX = (short)((Layer)this.game.blackBricks[brickIndex]).getX();
                            hitY = (short)((Layer)this.game.blackBricks[brickIndex]).getY();
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 100;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 150;
                            } else {
                                this.game.score += 50;
                            }
                        } else {
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            // Frame-0 hits count toward the next power-up here; frame-nonzero hits
                            // count once per ball, in the bounce block at the end.
                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }
                }
            }

            for(brickIndex = this.game.blueBrickCount; brickIndex >= 0; --brickIndex) {
                if (((Layer)this.game.blueBricks[brickIndex]).isVisible()) {
                    if (this.game.bulletsActive) {
                        for(bulletIndex = 0; bulletIndex < 100; ++bulletIndex) {
                            if (((Layer)this.game.bullets[bulletIndex]).isVisible() && this.game.bullets[bulletIndex].collidesWith(this.game.blueBricks[brickIndex], true)) {
                                this.game.midlet.router.playCollision();
                                --this.game.bricksLeft;
                                // brickHits is indexed by the blue brick's index, so it holds one
                                // hit counter per blue brick. A bullet zeroes it and removes the
                                // brick at once.
                                this.game.brickHits[brickIndex] = 0;
                                ((Layer)this.game.blueBricks[brickIndex]).setVisible(false);
                                ((Layer)this.game.bullets[bulletIndex]).setVisible(false);
                                break;
                            }
                        }
                    }

                    if (this.game.blueBricks[brickIndex].collidesWith(this.game.balls[ballIndex], true)) {
                        // The counter drops on every pass that finds the ball overlapping, so a
                        // ball that stays inside a brick across frames wears it down faster.
                        // Example for a frame-nonzero ball: brickHits 2 drops to 1, the brick
                        // stays and the ball bounces; the next hit drops it to 0 and removes it. A
                        // frame-0 ball removes it on the first touch.
                        --this.game.brickHits[brickIndex];
                        this.game.midlet.router.playCollision();
                        if (this.game.balls[ballIndex].getFrame() != 0) {
                            if (this.game.brickHits[brickIndex] <= 0) {
                                --this.game.bricksLeft;
                                ((Layer)this.game.blueBricks[brickIndex]).setVisible(false);
                            }

                            hitX = (short)((Layer)this.game.blueBricks[brickIndex]).getX();
                            hitY = (short)((Layer)this.game.blueBricks[brickIndex]).getY();
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 100;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 150;
                            } else {
                                this.game.score += 50;
                            }
                        } else {
                            this.game.brickHits[brickIndex] = 0;
                            --this.game.bricksLeft;
                            ((Layer)this.game.blueBricks[brickIndex]).setVisible(false);
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }
                }
            }

            // Counts the gray bricks this ball hit with a nonzero frame during this pass; it is
            // set back to 0 for every ball.
            int grayHits = 0;

            for(brickIndex = 0; brickIndex < this.game.grayBrickCount; ++brickIndex) {
                if (((Layer)this.game.grayBricks[brickIndex]).isVisible()) {
                    if (this.game.bulletsActive) {
                        for(bulletIndex = 0; bulletIndex < 100; ++bulletIndex) {
                            // Removing a gray brick never lowers bricksLeft, here or in the ball
                            // branches below; every other colour lowers it by one per brick
                            // removed.
                            if (((Layer)this.game.bullets[bulletIndex]).isVisible() && this.game.bullets[bulletIndex].collidesWith(this.game.grayBricks[brickIndex], true)) {
                                this.game.midlet.router.playCollision();
                                ((Layer)this.game.grayBricks[brickIndex]).setVisible(false);
                                ((Layer)this.game.bullets[bulletIndex]).setVisible(false);
                                break;
                            }
                        }
                    }

                    // On level 87 the three extraBalls sprites also break gray bricks. They are
                    // checked once for every entry of the ball loop, and each hit scores the low
                    // tier and counts toward the next spawn.
                    if (this.game.level == 87) {
                        if (this.game.grayBricks[brickIndex].collidesWith(this.game.extraBalls[0], true) || this.game.grayBricks[brickIndex].collidesWith(this.game.extraBalls[1], true) || this.game.grayBricks[brickIndex].collidesWith(this.game.extraBalls[2], true)) {
                            this.game.midlet.router.playCollision();
                            ((Layer)this.game.grayBricks[brickIndex]).setVisible(false);
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }

                    // A frame-nonzero ball bounces off a gray brick without removing it and scores
                    // 100, 200 or 300. The brick disappears only to a bullet, a frame-0 ball or,
                    // on level 87, an extraBalls sprite.
                    if (this.game.grayBricks[brickIndex].collidesWith(this.game.balls[ballIndex], true)) {
                        this.game.midlet.router.playCollision();
                        if (this.game.balls[ballIndex].getFrame() != 0) {
                            ++grayHits;
                            ++this.hitCount;
                            hitX = (short)((Layer)this.game.grayBricks[brickIndex]).getX();
                            hitY = (short)((Layer)this.game.grayBricks[brickIndex]).getY();
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 200;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 300;
                            } else {
                                this.game.score += 100;
                            }
                        } else {
                            ((Layer)this.game.grayBricks[brickIndex]).setVisible(false);
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }
                }
            }

            // hitCount is kept across calls and across balls. When it passes 25 it restarts,
            // powerUpTimers.activate(6) runs and a power-up spawns at posX and posY, which at this point
            // still hold the position from an earlier ball or from move().
            if (this.hitCount > 25) {
                // The counter restarts before the spawn, so one pass can spawn at most once here
                // for each ball the loop reaches.
                this.hitCount = 0;
                this.game.powerUpTimers.activate((short) 6);
                this.spawnPower();

            }

            // the ball hit several gray bricks at once: send it back along a fixed reverse direction
            if (grayHits > 1) {
                // The break leaves the ball loop itself, not just this block. The green, orange,
                // red and yellow scans, the corner bounce for this ball and every later ball are
                // skipped for this call.
                System.out.println("Revert BAck Called");
                System.out.println("current " + this.direction);
                // The direction is taken from this ball's entry in ballDirections, not from
                // this.direction, so the "current" value printed just above can differ from the
                // one being reversed.
                switch(this.direction = (short)this.game.ballDirections[ballIndex]) {
                    case 1:
                        this.direction = 6;
                        break;
                    case 2:
                        this.direction = 4;
                        break;
                    case 3:
                        this.direction = 4;
                        break;
                    case 4:
                        this.direction = 3;
                        break;
                    case 5:
                        this.direction = 2;
                        break;
                    case 6:
                        this.direction = 1;
                }

                this.game.ballDirections[ballIndex] = this.direction;
                ++this.bounceCount;
                System.out.println("after revert Back  " + this.direction);
                break;
            }

            // Green bricks work like black ones: removed on the first hit from a ball or bullet,
            // each removal lowering bricksLeft.
            for(brickIndex = this.game.greenBrickCount; brickIndex >= 0; --brickIndex) {
                if (((Layer)this.game.greenBricks[brickIndex]).isVisible()) {
                    if (this.game.bulletsActive) {
                        for(bulletIndex = 0; bulletIndex < 100; ++bulletIndex) {
                            if (((Layer)this.game.bullets[bulletIndex]).isVisible() && this.game.bullets[bulletIndex].collidesWith(this.game.greenBricks[brickIndex], true)) {
                                this.game.midlet.router.playCollision();
                                --this.game.bricksLeft;
                                ((Layer)this.game.greenBricks[brickIndex]).setVisible(false);
                                ((Layer)this.game.bullets[bulletIndex]).setVisible(false);
                                break;
                            }
                        }
                    }

                    if (this.game.greenBricks[brickIndex].collidesWith(this.game.balls[ballIndex], true)) {
                        this.game.midlet.router.playCollision();
                        --this.game.bricksLeft;
                        ((Layer)this.game.greenBricks[brickIndex]).setVisible(false);
                        if (this.game.balls[ballIndex].getFrame() != 0) {
                            hitX = (short)((Layer)this.game.greenBricks[brickIndex]).getX();
                            hitY = (short)((Layer)this.game.greenBricks[brickIndex]).getY();
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 100;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 150;
                            } else {
                                this.game.score += 50;
                            }
                        } else {
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }
                }
            }

            // Orange bricks follow the same rules as black and green.
            for(brickIndex = this.game.orangeBrickCount; brickIndex >= 0; --brickIndex) {
                if (((Layer)this.game.orangeBricks[brickIndex]).isVisible()) {
                    if (this.game.bulletsActive) {
                        for(bulletIndex = 0; bulletIndex < 100; ++bulletIndex) {
                            if (((Layer)this.game.bullets[bulletIndex]).isVisible() && this.game.bullets[bulletIndex].collidesWith(this.game.orangeBricks[brickIndex], true)) {
                                this.game.midlet.router.playCollision();
                                ((Layer)this.game.orangeBricks[brickIndex]).setVisible(false);
                                --this.game.bricksLeft;
                                ((Layer)this.game.bullets[bulletIndex]).setVisible(false);
                                break;
                            }
                        }
                    }

                    if (this.game.orangeBricks[brickIndex].collidesWith(this.game.balls[ballIndex], true)) {
                        this.game.midlet.router.playCollision();
                        ((Layer)this.game.orangeBricks[brickIndex]).setVisible(false);
                        --this.game.bricksLeft;
                        if (this.game.balls[ballIndex].getFrame() != 0) {
                            hitX = (short)((Layer)this.game.orangeBricks[brickIndex]).getX();
                            hitY = (short)((Layer)this.game.orangeBricks[brickIndex]).getY();
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 100;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 150;
                            } else {
                                this.game.score += 50;
                            }
                        } else {
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }
                }
            }

            // Red bricks follow the same rules as black, green and orange, plus the level-87
            // extraBalls test below.
            for(brickIndex = this.game.redBrickCount; brickIndex >= 0; --brickIndex) {
                if (((Layer)this.game.redBricks[brickIndex]).isVisible()) {
                    if (this.game.bulletsActive) {
                        for(bulletIndex = 0; bulletIndex < 100; ++bulletIndex) {
                            if (((Layer)this.game.bullets[bulletIndex]).isVisible() && this.game.bullets[bulletIndex].collidesWith(this.game.redBricks[brickIndex], true)) {
                                this.game.midlet.router.playCollision();
                                ((Layer)this.game.redBricks[brickIndex]).setVisible(false);
                                --this.game.bricksLeft;
                                ((Layer)this.game.bullets[bulletIndex]).setVisible(false);
                                break;
                            }
                        }
                    }

                    // As with gray bricks, the extraBalls sprites clear red bricks only on level
                    // 87, but here bricksLeft is lowered.
                    if (this.game.level == 87) {
                        if (this.game.redBricks[brickIndex].collidesWith(this.game.extraBalls[0], true) || this.game.redBricks[brickIndex].collidesWith(this.game.extraBalls[1], true) || this.game.redBricks[brickIndex].collidesWith(this.game.extraBalls[2], true)) {
                            this.game.midlet.router.playCollision();
                            --this.game.bricksLeft;
                            ((Layer)this.game.redBricks[brickIndex]).setVisible(false);
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }

                    if (this.game.redBricks[brickIndex].collidesWith(this.game.balls[ballIndex], true)) {
                        this.game.midlet.router.playCollision();
                        ((Layer)this.game.redBricks[brickIndex]).setVisible(false);
                        --this.game.bricksLeft;
                        if (this.game.balls[ballIndex].getFrame() != 0) {
                            hitX = (short)((Layer)this.game.redBricks[brickIndex]).getX();
                            hitY = (short)((Layer)this.game.redBricks[brickIndex]).getY();
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 100;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 150;
                            } else {
                                this.game.score += 50;
                            }
                        } else {
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }
                }
            }

            // Yellow is the last colour scanned, so a yellow hit in the same pass sets the final
            // hitX and hitY used for the bounce.
            for(brickIndex = this.game.yellowBrickCount; brickIndex >= 0; --brickIndex) {
                if (((Layer)this.game.yellowBricks[brickIndex]).isVisible()) {
                    if (this.game.bulletsActive) {
                        for(bulletIndex = 0; bulletIndex < 100; ++bulletIndex) {
                            if (((Layer)this.game.bullets[bulletIndex]).isVisible() && this.game.bullets[bulletIndex].collidesWith(this.game.yellowBricks[brickIndex], true)) {
                                this.game.midlet.router.playCollision();
                                ((Layer)this.game.yellowBricks[brickIndex]).setVisible(false);
                                --this.game.bricksLeft;
                                ((Layer)this.game.bullets[bulletIndex]).setVisible(false);
                                break;
                            }
                        }
                    }

                    if (this.game.yellowBricks[brickIndex].collidesWith(this.game.balls[ballIndex], true)) {
                        this.game.midlet.router.playCollision();
                        ((Layer)this.game.yellowBricks[brickIndex]).setVisible(false);
                        --this.game.bricksLeft;
                        if (this.game.balls[ballIndex].getFrame() != 0) {
                            hitX = (short)((Layer)this.game.yellowBricks[brickIndex]).getX();
                            hitY = (short)((Layer)this.game.yellowBricks[brickIndex]).getY();
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 100;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 150;
                            } else {
                                this.game.score += 50;
                            }
                        } else {
                            if (this.game.powerUpActive[1]) {
                                this.game.score += 40;
                            } else if (this.game.powerUpActive[3]) {
                                this.game.score += 60;
                            } else {
                                this.game.score += 20;
                            }

                            ++this.bounceCount;
                            this.checkHitThreshold();
                        }
                    }
                }
            }

            // Both sentinel values must be gone, so the bounce runs only when a frame-nonzero ball
            // hit a brick in this pass. posX and posY are taken from that ball's sprite, which
            // also sets where a power-up spawned in this block appears.
            if (hitX != -10 && hitY != -10) {
                this.posX = (short)((Layer)this.game.balls[ballIndex]).getX();
                this.posY = (short)((Layer)this.game.balls[ballIndex]).getY();
                this.direction = (short)this.game.ballDirections[ballIndex];
                // A ball going straight up is sent down diagonally, away from the middle, without
                // looking at corners. Example with screenWidth 360: posX 180 gives 4 (down-left)
                // and posX 181 gives 6 (down-right).
                if (this.direction == 2) {
                    if (this.posX <= this.game.screenWidth / 2) {
                        this.direction = (short)4;
                    } else {
                        this.direction = (short)6;
                    }
                } else {
                    // find which corners of the ball lie inside the brick that was hit
                    int topLeft = 0;
                    int bottomLeft = 0;
                    int topRight = 0;
                    int bottomRight = 0;
                    // These corners use the ball size from setSpriteSize; if that was never
                    // called, all four corners collapse to the same point.
                    short leftX = this.posX;
                    short bottomY = (short)(this.posY + this.spriteHeight);
                    short rightX = (short)(this.posX + this.spriteWidth);
                    short topY = this.posY;
                    // Brick size is brickWidth and brickHeight from setBrickSize; ball size is
                    // spriteWidth and spriteHeight from setSpriteSize. Edges are inclusive: with
                    // hitX 40 and brickWidth 30, a corner x from 40 through 70 counts as inside.
                    if (this.posX >= hitX && this.posX <= hitX + this.brickWidth && this.posY >= hitY && this.posY <= hitY + this.brickHeight) {
                        topLeft = 1;
                    }

                    if (leftX >= hitX && leftX <= hitX + this.brickWidth && bottomY >= hitY && bottomY <= hitY + this.brickHeight) {
                        bottomLeft = 1;
                    }

                    if (rightX >= hitX && rightX <= hitX + this.brickWidth && topY >= hitY && topY <= hitY + this.brickHeight) {
                        topRight = 1;
                    }

                    if (rightX >= hitX && rightX <= hitX + this.brickWidth && bottomY >= hitY && bottomY <= hitY + this.brickHeight) {
                        bottomRight = 1;
                    }

                    // The branches are tested in order, and the first match wins: all four
                    // corners, left side, top side, the two crossed pairs, bottom side, right
                    // side, then single corners. A straight-down ball (5) becomes 2 in every
                    // branch. If no corner lies inside the brick, the direction is left as it is
                    // but is still stored back and counted as a bounce.
                    if (topLeft != 0 && bottomLeft != 0 && topRight != 0 && bottomRight != 0) {
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)6;
                                break;
                            case 2:
                                this.direction = (short)5;
                                break;
                            case 3:
                                this.direction = (short)4;
                                break;
                            case 4:
                                this.direction = (short)3;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)1;
                        }
                    } else if (topLeft != 0 && bottomLeft != 0) {
                        // Ball's left side is inside the brick. Example: direction 1 (up-left)
                        // becomes 3 (up-right), and 4 (down-left) becomes 6 (down-right).
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)3;
                                break;
                            case 2:
                                this.direction = (short)6;
                                break;
                            case 3:
                                this.direction = (short)6;
                                break;
                            case 4:
                                this.direction = (short)6;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)3;
                        }
                    } else if (topLeft != 0 && topRight != 0) {
                        // Ball's top side is inside the brick. Example: direction 1 (up-left)
                        // becomes 4 (down-left), and 3 becomes 6.
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)4;
                                break;
                            case 2:
                                this.direction = (short)6;
                                break;
                            case 3:
                                this.direction = (short)6;
                                break;
                            case 4:
                                this.direction = (short)6;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)4;
                        }
                    } else if (topLeft != 0 && bottomRight != 0) {
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)3;
                                break;
                            case 2:
                                this.direction = (short)4;
                                break;
                            case 3:
                                this.direction = (short)4;
                                break;
                            case 4:
                                this.direction = (short)3;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)4;
                        }
                    } else if (bottomLeft != 0 && topRight != 0) {
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)6;
                                break;
                            case 2:
                                this.direction = (short)6;
                                break;
                            case 3:
                                this.direction = (short)1;
                                break;
                            case 4:
                                this.direction = (short)6;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)1;
                        }
                    } else if (bottomLeft != 0 && bottomRight != 0) {
                        // Ball's bottom side is inside the brick. Example: direction 4 (down-left)
                        // becomes 1 (up-left), and 6 becomes 3.
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)3;
                                break;
                            case 2:
                                this.direction = (short)1;
                                break;
                            case 3:
                                this.direction = (short)1;
                                break;
                            case 4:
                                this.direction = (short)1;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)3;
                        }
                    } else if (topRight != 0 && bottomRight != 0) {
                        // Ball's right side is inside the brick. Example: direction 3 (up-right)
                        // becomes 1 (up-left), and 6 becomes 4.
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)4;
                                break;
                            case 2:
                                this.direction = (short)4;
                                break;
                            case 3:
                                this.direction = (short)1;
                                break;
                            case 4:
                                this.direction = (short)1;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)4;
                        }
                    } else if (topLeft != 0) {
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)4;
                                break;
                            case 2:
                                this.direction = (short)3;
                                break;
                            case 3:
                                this.direction = (short)6;
                                break;
                            case 4:
                                this.direction = (short)6;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)3;
                        }
                    } else if (bottomLeft != 0) {
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)3;
                                break;
                            case 2:
                                this.direction = (short)3;
                                break;
                            case 3:
                                this.direction = (short)3;
                                break;
                            case 4:
                                this.direction = (short)6;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)3;
                        }
                    } else if (topRight != 0) {
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)4;
                                break;
                            case 2:
                                this.direction = (short)4;
                                break;
                            case 3:
                                this.direction = (short)6;
                                break;
                            case 4:
                                this.direction = (short)4;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)4;
                        }
                    } else if (bottomRight != 0) {
                        switch(this.direction) {
                            case 1:
                                this.direction = (short)1;
                                break;
                            case 2:
                                this.direction = (short)1;
                                break;
                            case 3:
                                this.direction = (short)1;
                                break;
                            case 4:
                                this.direction = (short)4;
                                break;
                            case 5:
                                this.direction = (short)2;
                                break;
                            case 6:
                                this.direction = (short)3;
                        }
                    }
                }

                // The new direction is stored only in ballDirections; this.direction keeps it as
                // scratch, so the next move() call on this object steps in it.
                this.game.ballDirections[ballIndex] = this.direction;
                ++this.bounceCount;
                this.checkHitThreshold();
            }
        }

    }

    /**
     * Shows a power-up of powerUpTimers' next item at posX, posY. Each item from 0 to 11 has two
     * sprites; the first hidden one is used, and if both are already showing nothing spawns. An
     * item outside 0 to 11 spawns nothing.
     */
    private void spawnPower() {
        // One item is chosen; that item's pair of sprites is tried slot 0 then slot 1, and the
        // power-up's top-left is set to posX and posY. Example: item 4 with powerUps[4][0] already
        // showing uses powerUps[4][1].
        switch(this.game.powerUpTimers.getNextItem()) {
            case 0:
                if (!((Layer)this.game.powerUps[0][0]).isVisible()) {
                    ((Layer)this.game.powerUps[0][0]).setVisible(true);
                    ((Layer)this.game.powerUps[0][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[0][1]).isVisible()) {
                    ((Layer)this.game.powerUps[0][1]).setVisible(true);
                    ((Layer)this.game.powerUps[0][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 1:
                if (!((Layer)this.game.powerUps[1][0]).isVisible()) {
                    ((Layer)this.game.powerUps[1][0]).setVisible(true);
                    ((Layer)this.game.powerUps[1][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[1][1]).isVisible()) {
                    ((Layer)this.game.powerUps[1][1]).setVisible(true);
                    ((Layer)this.game.powerUps[1][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 2:
                // Item 2 is withheld while powerUpActive[2] is set or maxBalls is 2 or more.
                if (!this.game.powerUpActive[2] && this.game.maxBalls < 2) {
                    if (!((Layer)this.game.powerUps[2][0]).isVisible()) {
                        ((Layer)this.game.powerUps[2][0]).setVisible(true);
                        ((Layer)this.game.powerUps[2][0]).setPosition(this.posX, this.posY);
                    } else if (!((Layer)this.game.powerUps[2][1]).isVisible()) {
                        ((Layer)this.game.powerUps[2][1]).setVisible(true);
                        ((Layer)this.game.powerUps[2][1]).setPosition(this.posX, this.posY);
                    } else {
                        System.out.println("both power in use");
                    }
                }
                break;
            case 3:
                if (!((Layer)this.game.powerUps[3][0]).isVisible()) {
                    ((Layer)this.game.powerUps[3][0]).setVisible(true);
                    ((Layer)this.game.powerUps[3][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[3][1]).isVisible()) {
                    ((Layer)this.game.powerUps[3][1]).setVisible(true);
                    ((Layer)this.game.powerUps[3][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 4:
                if (!((Layer)this.game.powerUps[4][0]).isVisible()) {
                    ((Layer)this.game.powerUps[4][0]).setVisible(true);
                    ((Layer)this.game.powerUps[4][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[4][1]).isVisible()) {
                    ((Layer)this.game.powerUps[4][1]).setVisible(true);
                    ((Layer)this.game.powerUps[4][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 5:
                if (!((Layer)this.game.powerUps[5][0]).isVisible()) {
                    ((Layer)this.game.powerUps[5][0]).setVisible(true);
                    ((Layer)this.game.powerUps[5][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[5][1]).isVisible()) {
                    ((Layer)this.game.powerUps[5][1]).setVisible(true);
                    ((Layer)this.game.powerUps[5][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 6:
                if (!((Layer)this.game.powerUps[6][0]).isVisible()) {
                    ((Layer)this.game.powerUps[6][0]).setVisible(true);
                    ((Layer)this.game.powerUps[6][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[6][1]).isVisible()) {
                    ((Layer)this.game.powerUps[6][1]).setVisible(true);
                    ((Layer)this.game.powerUps[6][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 7:
                if (!((Layer)this.game.powerUps[7][0]).isVisible()) {
                    ((Layer)this.game.powerUps[7][0]).setVisible(true);
                    ((Layer)this.game.powerUps[7][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[7][1]).isVisible()) {
                    ((Layer)this.game.powerUps[7][1]).setVisible(true);
                    ((Layer)this.game.powerUps[7][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 8:
                if (!((Layer)this.game.powerUps[8][0]).isVisible()) {
                    ((Layer)this.game.powerUps[8][0]).setVisible(true);
                    ((Layer)this.game.powerUps[8][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[8][1]).isVisible()) {
                    ((Layer)this.game.powerUps[8][1]).setVisible(true);
                    ((Layer)this.game.powerUps[8][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 9:
                if (!((Layer)this.game.powerUps[9][0]).isVisible()) {
                    ((Layer)this.game.powerUps[9][0]).setVisible(true);
                    ((Layer)this.game.powerUps[9][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[9][1]).isVisible()) {
                    ((Layer)this.game.powerUps[9][1]).setVisible(true);
                    ((Layer)this.game.powerUps[9][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 10:
                if (!((Layer)this.game.powerUps[10][0]).isVisible()) {
                    ((Layer)this.game.powerUps[10][0]).setVisible(true);
                    ((Layer)this.game.powerUps[10][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[10][1]).isVisible()) {
                    ((Layer)this.game.powerUps[10][1]).setVisible(true);
                    ((Layer)this.game.powerUps[10][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            case 11:
                if (!((Layer)this.game.powerUps[11][0]).isVisible()) {
                    ((Layer)this.game.powerUps[11][0]).setVisible(true);
                    ((Layer)this.game.powerUps[11][0]).setPosition(this.posX, this.posY);
                } else if (!((Layer)this.game.powerUps[11][1]).isVisible()) {
                    ((Layer)this.game.powerUps[11][1]).setVisible(true);
                    ((Layer)this.game.powerUps[11][1]).setPosition(this.posX, this.posY);
                } else {
                    System.out.println("both power in use");
                }
                break;
            default:
                System.out.println("default called while selecting power sprite");
        }

    }

    /**
     * Reflects whichever ball was handled last by move() or by a bounce in checkCollisions(), not
     * necessarily ball 0.
     */
    public final short getPosX() {
        return this.posX;
    }

    public final short getPosY() {
        return this.posY;
    }

    /**
     * Returns the scratch direction, which after checkCollisions() belongs to the last ball
     * bounced or reversed there.
     */
    public final short getDirection() {
        return this.direction;
    }

    /**
     * Power-ups from brick hits never appear on level 93. Otherwise, once bounceCount reaches the
     * powerUpTimers' spawn count, one spawns, then the threshold and the next item are drawn again
     * and the count restarts. Spawning comes first, so it uses the item chosen before this hit.
     */
    private void checkHitThreshold() {
        if (this.game.level != 93) {
            // Example: with a spawn count of 5, the fifth bounce spawns the item picked earlier, a
            // new count and item are drawn, and the counter goes back to 0. The counter is not
            // lowered on level 93, so it keeps growing there.
            if (this.bounceCount >= this.game.powerUpTimers.getSpawnCount()) {
                this.spawnPower();
                this.game.powerUpTimers.randomizeSpawn();
                this.game.powerUpTimers.randomizeNextItem();
                this.bounceCount = (short)0;
            }
        }
    }

    /**
     * Height comes first and width second; swapping them skews the corner test and moves the right
     * edge of the gray slide.
     */
    public final void setBrickSize(short brickHeight, short brickWidth) {
        this.brickHeight = brickHeight;
        this.brickWidth = brickWidth;
    }

    /**
     * Height comes first and width second, the same order as setBrickSize; spriteWidth also sets
     * the right wall and the reset position on the paddle.
     */
    public final void setSpriteSize(short spriteHeight, short spriteWidth) {
        this.spriteHeight = spriteHeight;
        this.spriteWidth = spriteWidth;
    }

    /**
     * A larger speed lets the ball go further past a wall or the score bar before it turns, since
     * the tests run only after each full step.
     */
    public final void setSpeed(short speed) {
        this.speed = speed;
    }
}

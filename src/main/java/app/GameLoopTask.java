/*
 * Runs one game tick each time its timer fires, reading and changing the shared GameScreen state
 * directly. In portrait mode it retires spent bullets and power-up effects, moves bullets,
 * level-87 extra balls, every visible ball and falling power-ups, then checks for the end of play,
 * and finally applies key movement. Rendering happens on every tick, whatever the mode.
 */
package app;

import java.util.TimerTask;

final class GameLoopTask extends TimerTask{
    /**
     * A field rather than a local loop counter; it is also published through Ball.currentBallIndex
     * for the ball being processed.
     */
    private short ballIndex;
    private GameScreen game;
    private boolean updated = false;
    public GameLoopTask(GameScreen game){
        this.game = game;
    }
    public final void run(){
        if(game.portraitMode){
            if(game.bulletsActive){
                boolean activeBullets = false;
                // Assumes bullets has at least 100 entries. The flag is cleared only when none are
                // visible and is never set here, so bullet movement below is skipped until other
                // code sets it again.
                for(int i=0;i<100;i++) {
                    if(game.bullets[i].isVisible()) {
                        activeBullets = true;
                        break;
                    }
                }
                if(!activeBullets) game.bulletsActive = activeBullets;
            }
            // Power-up slots 9, 0 or 10, and 5 each have timer-driven effects that are checked on
            // every tick while active.
            if(game.powerUpActive[9]) game.powerUpTimers.dropBricks();
            if(game.powerUpActive[0] || game.powerUpActive[10]) game.powerUpTimers.endSpeedChange();
            if(game.powerUpActive[5]) game.powerUpTimers.endBarrels();
            if(game.bulletsActive){
                for(int k=0;k<100;k++) {
                    if(game.bullets[k].isVisible()) {
                        if(game.scoreBar.collidesWith(game.bullets[k], true)){
                            game.bullets[k].setVisible(false);
                        }else{
                            // Bullets rise by bulletSpeed each tick and vanish on touching the score
                            // bar.
                            game.bullets[k].setPosition(game.bullets[k].getX(),game.bullets[k].getY() - game.bulletSpeed);
                        }
                    }
                }
            }
            if(game.level == 87) {
                for(int k=0;k<3;k++) {
                    boolean skip = false;
                    for(int i=0;i<game.blackBrickCount;i++){
                        // An extra ball resting on any visible black brick stays put this tick;
                        // otherwise it falls 5 px. For example, y 328 becomes 333, which is past
                        // 330, so the ball is hidden.
                        if(game.blackBricks[i].isVisible() && game.extraBalls[k].collidesWith(game.blackBricks[i],true)){
                            skip = true;
                            break;
                        }
                    }
                    if(!skip){
                        game.extraBalls[k].setPosition(game.extraBalls[k].getX(),game.extraBalls[k].getY()+5);
                        if(game.extraBalls[k].getY() > 330){
                            game.extraBalls[k].setVisible(false);
                        }
                    }
                }
            }
            // Frame 1 is the flash set when a power-up is caught. The reset runs before the
            // power-up loop, so a flash set on this tick survives this render and is cleared on
            // the next tick.
            if(game.paddleBig.getFrame() == 1 || game.paddleNormal.getFrame() == 1 || game.paddleSmall.getFrame() == 1) {
                game.paddleBig.setFrame(0);
                game.paddleNormal.setFrame(0);
                game.paddleSmall.setFrame(0);
            }
            for(ballIndex=0; ballIndex<3; ballIndex++){
                if (game.balls[ballIndex].isVisible()) {
                    // All balls share one Ball. Its position and direction are loaded from
                    // this ball, then written back after move.
                    Ball.currentBallIndex = ballIndex;
                    game.ball.setPos((short)game.balls[ballIndex].getX(),(short)game.balls[ballIndex].getY());
                    game.ball.setDirection(game.ballDirections[ballIndex]);
                    // Each of the three balls has its own hold flag, and the switch maps ballIndex
                    // to that flag.
                    boolean hold = false;
                    switch(ballIndex){
                        case 0:
                            if(game.ball0Held) hold = true;
                            break;
                        case 1:
                            if(game.ball1Held) hold = true;
                            break;
                        case 2:
                            if(game.ball2Held) hold = true;
                            break;
                    }
                    // a held ball is not moved this tick
                    if(hold) continue;
                    // Touching any of the three paddle sizes counts as a paddle hit. While
                    // power-up 8 is active, the ball is also marked held, so it stays in place
                    // from the next tick on.
                    if(game.balls[ballIndex].collidesWith(game.paddleNormal, true) || game.balls[ballIndex].collidesWith(game.paddleBig, true) || game.balls[ballIndex].collidesWith(game.paddleSmall, true)){
                        if(game.powerUpActive[8]) {
                            switch(ballIndex){
                                case 0:
                                    game.ballDirections[ballIndex] = 2;
                                    game.ball0Held = true;
                                    break;
                                case 1:
                                    game.ballDirections[ballIndex] = 2;
                                    game.ball1Held = true;
                                    break;
                                case 2:
                                    game.ballDirections[ballIndex] = 2;
                                    game.ball2Held = true;
                                    break;
                            }
                        }
                        game.paddleNormal.getX();
                        game.paddleNormal.getY();
                        game.ball.updateDirectionFromKeys();
                    }
                    // The move has to come before the write-back, so balls[] and ballDirections
                    // keep the moved state once the shared Ball is loaded with the next ball.
                    game.ball.move();
                    game.balls[ballIndex].setPosition(game.ball.getPosX(),game.ball.getPosY());
                    game.ballDirections[ballIndex] = game.ball.getDirection();
                }
            }
            // Runs once per tick, after the loop, on the shared Ball as the last loaded or moved
            // ball left it.
            game.ball.checkCollisions();
            // There are 12 power-up kinds with two sprites each; the row index i is the kind
            // passed to activate.
            for(int i=0;i<12;i++){
                for(int j=0;j<2;j++){
                    if(game.powerUps[i][j].isVisible()){
                        if(game.powerUps[i][j].collidesWith(game.paddleNormal, true) || game.powerUps[i][j].collidesWith(game.paddleBig, true) || game.powerUps[i][j].collidesWith(game.paddleSmall, true)){
                            game.paddleBig.setFrame(1);
                            game.paddleNormal.setFrame(1);
                            game.paddleSmall.setFrame(1);
                            // Catching a power-up scores 50 and activates the power-up with the
                            // same index. It keeps falling 3 px per tick and vanishes past y 600.
                            game.score += 50;
                            game.powerUps[i][j].setVisible(false);
                            game.powerUpTimers.activate((short) i);
                        }
                        int nextX = game.powerUps[i][j].getX();
                        int nextY = game.powerUps[i][j].getY()+3;
                        if(nextY > 600){
                            game.powerUps[i][j].setVisible(false);
                        }else{
                            game.powerUps[i][j].setPosition(nextX,nextY);
                        }
                    }
                }
            }
            // ballReady is set again on every tick for as long as power-up 8 stays active.
            if(game.powerUpActive[8]) game.ballReady = true;
            // Play goes on only while both bricksLeft and livesLeft are positive. Otherwise the
            // timer stops and the paddles recenter at y 330.
            if(game.bricksLeft > 0 && game.livesLeft > 0){
                game.menuOpen = false;
            }else{
                game.menuOpen = true;
                game.powerUpTimers.showOneBall();
                game.stopTimer();
                game.promptPanel.setVisible(true);
                game.exitButton.setVisible(true);
                // Paddles are placed by their left edge, so each is shifted left by half its
                // width. For example, with screenWidth 240 and a normal paddle 40 wide, it sits at
                // x 100.
                game.paddleX = game.screenWidth/2;
                game.paddleBig.setPosition(game.paddleX-game.bigPaddleWidth /2,330);
                game.paddleNormal.setPosition(game.paddleX-game.normalPaddleWidth /2,330);
                game.paddleSmall.setPosition(game.paddleX-game.smallPaddleWidth /2,330);
                // Running out of bricks below level 100 counts as level completion, and it
                // unlocks the next level if that level was not yet reached.
                if(game.bricksLeft > 0 || game.level >= 100) {
                    if(game.livesLeft <= 0) {
                        game.midlet.router.playGameOver();
                        game.waitingForStart = true;
                    }
                }else{
                    game.waitingForStart = true;
                    game.midlet.router.playLevelComplete();
                    // Progress is only raised, never lowered. Finishing level 5 with reachedLevel
                    // 3 sets it to 6 and refreshes the selector labels; with reachedLevel 9 it
                    // stays unchanged.
                    if(game.midlet.controller.reachedLevel < game.level+1) {
                        game.midlet.controller.reachedLevel = game.level + 1;
                        game.midlet.controller.levelSelector.updateLabels(game.midlet.controller.reachedLevel);
                    }
                }
            }
            updated = false;
            // Key-driven movement is applied after the tick's physics and end-of-play checks.
            game.moveOnKeys();
        }
        // This sits outside the portrait check, so the screen is drawn on every tick.
        game.render();
    }
}

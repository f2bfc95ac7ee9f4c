/*
 * Tracks power-up effects and their timers for one GameScreen, changing that screen's fields
 * directly. activate ends most running effects and then applies the new item, marking it in
 * game.powerUpActive, the array of 12 flags that every method here shares. endSpeedChange,
 * endBarrels and dropBricks are meant to be polled: each compares a stored start time with
 * System.currentTimeMillis and acts once its span has passed. resetAll puts the speed, ball
 * frames, paddle and ball count back to their defaults and clears every flag and power-up sprite.
 */
package app;

import java.util.Random;

public final class GameTimers
{
    private GameScreen game;
    private int spawnCount;
    /**
     * Start times in milliseconds, set by activate. They stay 0 until then, so a poll before the
     * matching item passes its time test at once; for example, endSpeedChange then sets the speed
     * to 3 on its first call.
     */
    private long barrelStart, speedStart, fallStart;
    
    private long barrelDuration = 5000L;   // 5 sec   
    private long speedDuration = 30000L;   // 30 sec      
    private long fallInterval = 5000L;   // 5 sec    
    /**
     * Used by dropBricks: a brick whose top y plus this height passes 330 ends the game.
     */
    private long brickHeight = 20;
    
    private Random random;    
    private int nextItem;
    
    public GameTimers(GameScreen game)
    {
        this.game = game;
        
        random = new Random();
    }
    
    public final void randomizeSpawn()
    {
        // nextInt(13) yields 0 to 12, so the count ranges from 8 to 20 inclusive.
        spawnCount = random.nextInt(13) + 8;
    }
    
    public final void randomizeNextItem()
    {
        // Yields 0 to 11, one value for each index of powerUpActive.
        nextItem = random.nextInt(12);
    }
    
    public final int getSpawnCount()
    {
        return spawnCount;
    }
    
    public final int getNextItem()
    {
        return nextItem;
    }
    
    public final void setNextItem(int nextItem)
    {
        this.nextItem = nextItem;
    }
    
    /**
     * Flags 1, 2, 3, 4, 6, 8 and 11 are cleared first, so the guard in the switch passes for those
     * items and taking one again reapplies it. Flags 0, 5, 7, 9 and 10 are not cleared here, apart
     * from item 6 clearing 0 and 10, so while one of them is set its own item does nothing.
     */
    public final void activate(short item)
    {
         // end current power up effect
        if(game.powerUpActive[1])
            game.powerUpActive[1] = false;
        
        if(game.powerUpActive[2])
        {            
            // showOneBall hides balls 1 and 2, shows ball 0 and sets maxBalls to 1.
            showOneBall();
            game.powerUpActive[2] = false;
        }   
        
        if(game.powerUpActive[3])
            game.powerUpActive[3] = false;
        
        if(game.powerUpActive[4])
        {
            game.powerUpActive[4] = false;
            // Ending flag 4 or flag 11 leaves the small paddle showing unless the new item picks
            // another paddle.
            showSmallPaddle();
        }   
        
        if(game.powerUpActive[6])
        {
            game.powerUpActive[6] = false;
            resetFrames();
        } 
        
        if(game.powerUpActive[8])
        {
            game.powerUpActive[8] = false;
            
            // Ending flag 8 also clears ballReady and the held state of all three balls.
            game.ballReady = false;
            game.ball0Held = false;
            game.ball1Held = false;
            game.ball2Held = false;
        }    
        
        if(game.powerUpActive[11]){
          showSmallPaddle();
          game.powerUpActive[11] = false;
        }    
        
        // Item 6 also ends both speed items, setting the ball speed back to normal (3) for each one that was active.
        if(item == 6)
        {
            if(game.powerUpActive[0])
            {
                resetSpeed();
                game.powerUpActive[0] = false;
            }
            
            if(game.powerUpActive[10])
            {
                resetSpeed();
                game.powerUpActive[10] = false;
            }
        }
        
        switch(item)
        {
            case 0:
                 
                if(!game.powerUpActive[0])
                {
                    game.powerUpActive[0] = true;
                    // Items 0 and 10 share speedStart, so starting one restarts the clock for the
                    // other. endSpeedChange ends both together.
                    speedStart = System.currentTimeMillis();
                    
                    // Item 0 sets speed 4 and item 10 sets speed 2; resetSpeed restores 3.
                    game.ball.setSpeed((short) 4);
                }
                break;
                            
            case 1:
                
                if(!game.powerUpActive[1])
                {
                    game.powerUpActive[1] = true;                    
                }
                break;
                
            case 2:
                
                if(!game.powerUpActive[2])
                {
                    game.powerUpActive[2] = true;
                    
                    // The first visible ball, checked in the order 0, 1, 2, keeps its place and
                    // direction, and the other two are added at (screenWidth / 2, 310) with
                    // directions 1 and 3. If no ball is visible, only the flag and maxBalls
                    // change.
                    game.maxBalls = 3;
                    
                    if(game.balls[0].isVisible())
                    {
                        game.balls[1].setVisible(true);
                        game.balls[1].setPosition(game.screenWidth / 2, 310);
                        game.ballDirections[1] = 1;                
                        
                        game.balls[2].setVisible(true);
                        game.balls[2].setPosition(game.screenWidth / 2, 310);
                        game.ballDirections[2] = 3;
                    }
                    else if(game.balls[1].isVisible())
                    {
                        game.balls[0].setVisible(true);
                        game.balls[0].setPosition(game.screenWidth / 2, 310);
                        game.ballDirections[0] = 1;
                        
                        game.balls[2].setVisible(true);
                        game.balls[2].setPosition(game.screenWidth / 2, 310);
                        game.ballDirections[2] = 3;                        
                    }
                    else if(game.balls[2].isVisible())
                    {
                        game.balls[0].setVisible(true);
                        game.balls[0].setPosition(game.screenWidth / 2, 310);
                        game.ballDirections[0] = 1;
                        
                        game.balls[1].setVisible(true);
                        game.balls[1].setPosition(game.screenWidth / 2, 310);
                        game.ballDirections[1] = 3;                          
                    }
                }
                break;
                
            case 3:
                
                if(!game.powerUpActive[3])
                {
                    game.powerUpActive[3] = true;                    
                }
                break;
                
            case 4:
                
                if(!game.powerUpActive[4])
                {
                    game.powerUpActive[4] = true;
                    
                    game.paddleBig.setVisible(true);
                    
                    // Keeps the big paddle on screen: for example, with screenWidth 240, a width
                    // of 80 and x 200, the right edge 280 is past 240, so x becomes 160.
                    if(game.paddleBig.getX() + game.paddleBig.getWidth() > game.screenWidth)
                        game.paddleBig.setPosition(game.screenWidth - game.paddleBig.getWidth(), game.paddleBig.getY());
                    
                    game.paddleNormal.setVisible(false);
                    game.paddleSmall.setVisible(false);
                }
                break;
                
            case 6:
                
                if(!game.powerUpActive[6])
                {
                    game.powerUpActive[6] = true;
                    
                    // Only visible balls get frame 0; resetFrames later sets frame 1 on all three.
                    if(game.balls[0].isVisible())
                        game.balls[0].setFrame(0);
                    
                    if(game.balls[1].isVisible())
                        game.balls[1].setFrame(0);
                    
                    if(game.balls[2].isVisible())
                        game.balls[2].setFrame(0);
                }
                break;
                
            case 5:
                
                if(!game.powerUpActive[5])
                {
                    // endBarrels clears flag 5 once 5 seconds have passed from this time.
                    barrelStart = System.currentTimeMillis();
                    
                    game.powerUpActive[5] = true;    
                    
                }                                
                break;
                
            case 7:
                
                if(!game.powerUpActive[7])
                {
                    game.powerUpActive[7] = true;
                    
                    // Lives are capped at 3: at 2 they become 3, at 3 they stay. Within this class
                    // only resetAll clears flag 7, so this item adds at most one life until then.
                    if(game.livesLeft < 3)
                         game.livesLeft++;
                }
                break;
                
            case 8:
                
                if(!game.powerUpActive[8])
                {
                    game.powerUpActive[8] = true;  
                    game.ballReady = true;                    
                }
                break;
                
            case 9:
                
                if(!game.powerUpActive[9])
                {
                    game.powerUpActive[9] = true;  
                    // dropBricks does not read flag 9; it uses only this start time, so the first
                    // drop comes 5 seconds after this.
                    fallStart = System.currentTimeMillis();                
                }
                break;
                
            case 10:
                
                if(!game.powerUpActive[10])
                {
                    game.powerUpActive[10] = true;
                    
                    // If flag 0 is still set, both speed flags end up true with speed 2 and the 30
                    // seconds restart.
                    speedStart = System.currentTimeMillis();
                    game.ball.setSpeed((short) 2);
                }
                break;
                
            case 11:
                
                if(!game.powerUpActive[11])
                {
                    game.powerUpActive[11] = true;
                    
                    game.paddleBig.setVisible(false);
                    // Shows the normal paddle; when flag 11 later ends in activate, the small
                    // paddle replaces it.
                    game.paddleNormal.setVisible(true);
                    game.paddleSmall.setVisible(false);
                }
                break;
        }    
    }
            
    // sets the ball speed back to normal
    private void resetSpeed()
    {
        game.ball.setSpeed((short) 3);
    }
    
    private void showSmallPaddle()
    {
        game.paddleBig.setVisible(false);
        game.paddleNormal.setVisible(false);
        game.paddleSmall.setVisible(true);
    }
    
    // make the balls visible again
    private void resetFrames()
    {
        // All three balls get frame 1, visible or not.
        game.balls[0].setFrame(1);
        game.balls[1].setFrame(1);
        game.balls[2].setFrame(1);        
    }
    
    /**
     * Meant to be polled. Once 30 s have passed since speedStart, both speed flags clear and the ball
     * speed goes back to normal (3).
     */
    public final void endSpeedChange()
    {
        // check speed timer    
        if(speedStart + speedDuration < System.currentTimeMillis())
        {
            // speedStart is not renewed here, so after expiry every later poll sets speed 3 again
            // and clears both flags. Example: a start at 10000 ms clears the flags on the first
            // poll after 40000.
            resetSpeed(); 
            
            game.powerUpActive[10] = false;
            game.powerUpActive[0] = false;
        }
    }
    
    /**
     * Each pass moves every visible brick of the seven colour arrays, indices 0 to 99, down 3
     * pixels; each array must hold at least 100 entries.
     */
    public final void dropBricks()
    {
        // move every 5 seconds
        if(fallStart + fallInterval < System.currentTimeMillis())
        {
            int x = 0, y = 0;
            
            for(int i = 0; i < 100; i++)
            {
                if(game.yellowBricks[i].isVisible())
                {
                    x = game.yellowBricks[i].getX();
                    y = game.yellowBricks[i].getY();      
                    
                    y += 3;
                
                    game.yellowBricks[i].setPosition(x, y);
                
                    // Example: a brick at y 308 moves to 311, and 311 + 20 = 331 is past 330, so
                    // livesLeft becomes 0. The test runs per brick, so one brick is enough.
                    if(y + brickHeight > 330)
                        game.livesLeft = 0;
                }                
                
                if(game.blackBricks[i].isVisible())
                {
                    x = game.blackBricks[i].getX();
                    y = game.blackBricks[i].getY();      
                    
                    y += 3;
                
                    game.blackBricks[i].setPosition(x, y);  
                    
                    if(y + brickHeight > 330)
                        game.livesLeft = 0;                    
                }                
                 
                if(game.blueBricks[i].isVisible())
                {
                    x = game.blueBricks[i].getX();
                    y = game.blueBricks[i].getY();      
                    
                    y += 3;
                
                    game.blueBricks[i].setPosition(x, y);  
                    
                    if(y + brickHeight > 330)
                        game.livesLeft = 0;                    
                }                               
                
                if(game.greenBricks[i].isVisible())
                {
                    x = game.greenBricks[i].getX();
                    y = game.greenBricks[i].getY();      
                    
                    y += 3;
                
                    game.greenBricks[i].setPosition(x, y);      
                    
                    if(y + brickHeight > 330)
                        game.livesLeft = 0;                    
                }                     
                
                if(game.grayBricks[i].isVisible())
                {
                    x = game.grayBricks[i].getX();
                    y = game.grayBricks[i].getY();      
                    
                    y += 3;
                
                    game.grayBricks[i].setPosition(x, y);            
                    
                    if(y + brickHeight > 330)
                        game.livesLeft = 0;                    
                }                           
                
                if(game.orangeBricks[i].isVisible())
                {
                    x = game.orangeBricks[i].getX();
                    y = game.orangeBricks[i].getY();      
                    
                    y += 3;
                
                    game.orangeBricks[i].setPosition(x, y);     
                    
                    if(y + brickHeight > 330)
                        game.livesLeft = 0;                    
                }                              
                
               if(game.redBricks[i].isVisible())
                {
                    x = game.redBricks[i].getX();
                    y = game.redBricks[i].getY();      
                    
                    y += 3;
                
                    game.redBricks[i].setPosition(x, y);   
                    
                    if(y + brickHeight > 330)
                        game.livesLeft = 0;                    
                }                            
            }
            
            // The clock restarts after the move, so a late poll moves the bricks only once rather
            // than catching up on missed steps.
            fallStart = System.currentTimeMillis();
        }   
    }
    
    /**
     * Unlike dropBricks, this does not renew its start time, so flag 5 is cleared on every poll
     * after the 5 seconds.
     */
    public final void endBarrels()
    {
        // check barrel timer    
        if(barrelStart + barrelDuration < System.currentTimeMillis())
            game.powerUpActive[5] = false; 
    }
    
    /**
     * Clears flag 2 itself and keeps only ball 0, wherever it is; both activate and resetAll rely
     * on this.
     */
    public final void showOneBall()
    {
        game.powerUpActive[2] = false;
        
        game.maxBalls = 1;
        game.balls[2].setVisible(false);
        game.balls[1].setVisible(false);
       
        game.balls[0].setVisible(true);            
    }
    
    /**
     * Start times, ballReady, the held flags and livesLeft are left as they are; only the effects
     * called here and the flags change.
     */
    public final void resetAll()
    {
        resetSpeed();
                
        resetFrames();
        showSmallPaddle();
        showOneBall();        
        
        System.out.println("resetpower Called");
        
        // powerUps must have 12 rows, each with at least two sprites; both sprites in every row
        // are hidden.
        for(int i = 0; i < 12; i++)
        {
            game.powerUpActive[i] = false;
            game.powerUps[i][0].setVisible(false);
            game.powerUps[i][1].setVisible(false);
        }    
    }
}

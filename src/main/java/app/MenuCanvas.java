/*
 * Shows the mode select menu and turns touches and keys into a single selection code: -50 for
 * none, -5 for back, -6 for help, 1 to 5 for the mode buttons, and -10 and 10 for the left and
 * right soft keys. A press only sets the code and plays a click. The matching touch release, or
 * releasing key -5 or KEY_NUM5, acts on it by returning to the main screen, opening help, or
 * calling commitSelection to open level select. While the menu is shown, a timer task repaints it
 * every 100 ms.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.MainLauncher;

/**
 * Mode select menu with five mode buttons, back and help buttons, and optional soft keys drawn by
 * MainLauncher. Layout and hit tests assume a fixed 240 x 400 portrait screen.
 */
public final class MenuCanvas extends Canvas 
{
    private StartMidlet midlet;
    /**
     * Set by paint; it starts true, so input is accepted before the first paint.
     */
    private boolean portrait = true;
    
    /**
     * Repaint timer, created in showNotify and cancelled and nulled in hideNotify.
     */
    private Timer timer;    
    
    private short maxItems = 5;
    /**
     * Loop counter for paint, kept as a field and reset to 1 on each paint.
     */
    private short itemIndex = 1;
    private short selection = 0;
    private short itemGap = 10;
    /**
     * The 30 here is replaced by 80 in the constructor.
     */
    private short menuX, menuY = 30;
    private short screenWidth;
    
    public MenuCanvas(StartMidlet midlet) 
    {
        setFullScreenMode(true);
        
        this.midlet = midlet;
        screenWidth = 240;
        // Centres the buttons: for a template 200 pixels wide, (240 - 200) / 2 = 20.
        menuX = (short) ((screenWidth - Assets.buttonTemplateImage.getWidth()) / 2);
        menuY = 80;
        
        selection = -50;
    }
        
    public final void paint(Graphics g) 
    {
        // Any width other than 240 counts as landscape: a notice is drawn, portrait becomes false,
        // and the input handlers ignore input until a paint sees 240 again.
        if(getWidth() != 240)
        {
            portrait = false;
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            
            g.setColor(255,255,255);
            Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(f);
            g.drawString("Landscape view ", getWidth()/2 - f.stringWidth("Landscape view ")/2, getHeight()/2 - 40, g.TOP | g.LEFT);
            g.drawString(" is not supported.", getWidth()/2 - f.stringWidth(" is not supported.")/2, getHeight()/2 - 20, g.TOP | g.LEFT);
            g.drawString("Please switch back", getWidth()/2- f.stringWidth("Please switch back")/2, getHeight()/2 + 20, g.TOP | g.LEFT);
            g.drawString("to Portrait view.", getWidth()/2 - f.stringWidth("to Portrait view.")/2, getHeight()/2 + 40, g.TOP | g.LEFT);
            
            return;
        }
        
        portrait = true;

        g.drawImage(Assets.menuBackgroundImage, 0, 0, g.TOP | g.LEFT);

        // Back, help and the set title share the row at menuY; the mode buttons start one row
        // below it.
        if(selection == -5)
            g.drawImage(Assets.backPressedImage, 0, menuY, g.TOP | g.LEFT);
        else
            g.drawImage(Assets.backImage, 0, menuY, g.TOP | g.LEFT);
        
        if(selection == -6)
            g.drawImage(Assets.helpSelectedImage, screenWidth - Assets.helpUnselectedImage.getWidth(), menuY, g.TOP | g.LEFT);        
        else
            g.drawImage(Assets.helpUnselectedImage, screenWidth - Assets.helpUnselectedImage.getWidth(), menuY, g.TOP | g.LEFT);

        g.drawImage(Assets.setImage, (screenWidth - Assets.setImage.getWidth()) / 2, menuY, g.TOP | g.LEFT);
        
        itemIndex = 1;
        
        while(itemIndex <= maxItems)
        {
            // Button n sits at menuY + n * (height + gap); with a 40 pixel template, button 1 is
            // at 80 + 50 = 130 and button 5 at 330.
            if(selection == itemIndex)
                g.drawImage(Assets.buttonTemplateSelectedImage, menuX, menuY + (itemIndex * (Assets.buttonTemplateImage.getHeight() + itemGap)), g.TOP | g.LEFT);                
            else
                g.drawImage(Assets.buttonTemplateImage, menuX, menuY + (itemIndex * (Assets.buttonTemplateImage.getHeight() + itemGap)), g.TOP | g.LEFT);
            
            // Each label is centred across the button width and drawn 6 pixels below the button's
            // top.
            switch(itemIndex)
            {
                case 1:
                    g.drawImage(Assets.brickBreakerModeImage, menuX + (Assets.buttonTemplateSelectedImage.getWidth() - Assets.brickBreakerModeImage.getWidth()) / 2, menuY + (itemIndex * (Assets.buttonTemplateImage.getHeight() + itemGap)) + 6, g.TOP | g.LEFT);                
                    break;
                    
                case 2:
                    g.drawImage(Assets.hardHitterModeImage, menuX + (Assets.buttonTemplateSelectedImage.getWidth() - Assets.hardHitterModeImage.getWidth()) / 2, menuY + (itemIndex * (Assets.buttonTemplateImage.getHeight() + itemGap)) + 6, g.TOP | g.LEFT);                
                    break;
                    
                case 3:
                    g.drawImage(Assets.wallSmasherModeImage, menuX + (Assets.buttonTemplateSelectedImage.getWidth() - Assets.wallSmasherModeImage.getWidth()) / 2, menuY + (itemIndex * (Assets.buttonTemplateImage.getHeight() + itemGap)) + 6, g.TOP | g.LEFT);                
                    break;
           
                case 4:
                    g.drawImage(Assets.toughTargetModeImage, menuX + (Assets.buttonTemplateSelectedImage.getWidth() - Assets.toughTargetModeImage.getWidth()) / 2, menuY + (itemIndex * (Assets.buttonTemplateImage.getHeight() + itemGap)) + 6, g.TOP | g.LEFT);                
                    break;
                    
                case 5:
                    g.drawImage(Assets.stoneAgeModeImage, menuX + (Assets.buttonTemplateSelectedImage.getWidth() - Assets.stoneAgeModeImage.getWidth()) / 2, menuY + (itemIndex * (Assets.buttonTemplateImage.getHeight() + itemGap)) + 6, g.TOP | g.LEFT);                
                    break;
            }
            
            itemIndex++;
        }    
    
        // Both soft keys are drawn only when the left one is enabled.
        if(MainLauncher.isLeftEnabled())
        {
            MainLauncher.drawLeft(g);
            MainLauncher.drawRight(g);
        }
    }
    
    public final void pointerPressed(int x, int y) 
    {
        if(!portrait)
            return;
        
        // Clearing first means a touch that hits nothing leaves nothing selected, so its release
        // does nothing.
        selection = -50;
        
        if(MainLauncher.isLeftEnabled())
        {
            if (x >= 0 && x <= 240)
            {    
                // The left soft key takes a top band of its height plus 5 pixels, and the right
                // one takes a bottom band ending at 400.
                if (y >= 0 && y <= MainLauncher.getLeftHeight() + 5)
                {
                    MainLauncher.setLeftPressed(true);
                    midlet.router.playClick();
                }
                else if (y >= 400 - MainLauncher.getRightHeight() - 5 && y <= 400)
                {
                    MainLauncher.setRightPressed(true);
                    midlet.router.playClick();  
                }
            }
        }
        
        // Any touch within the back image's width returns here, hit or miss, so the mode buttons
        // and help are never tested for those x values.
        if(x >= 0 && x <= Assets.backImage.getWidth())
        {
            if(y >= menuY && y <= menuY + Assets.backImage.getHeight())
            {
                selection = -5;
                midlet.router.playClick();
            }
            return;
        }
      
        short index = 1;
        short itemY;
        
        while(index <= maxItems)
        {
            // Uses the same row formula as paint, so hits line up with what is drawn; the first
            // matching button wins.
            itemY = (short) (menuY + (index * (Assets.buttonTemplateImage.getHeight() + itemGap)));
   
            if(x >= menuX && x <= menuX + Assets.buttonTemplateImage.getWidth())
            {
                if(y >= itemY && y <= itemY + Assets.buttonTemplateImage.getHeight())
                {
                    selection = index;
                    midlet.router.playClick();
                    break;
                }
            }
    
            index++;
        }                      

        // Help is tested last, against the right edge at 240 and the same vertical band as back.
        if(x >= 240 - Assets.helpUnselectedImage.getWidth() && x <= 240)
            if(y >= menuY && y <= menuY + Assets.backImage.getHeight())
            {
                selection = -6;
                midlet.router.playClick();
            }
    }
    
    public final void pointerReleased(int x, int y) 
    {
        if(!portrait)
            return;
        
        // The soft keys are released before the switch; -10 and 10 have no case here, so a touch
        // release does nothing more for them.
        if(MainLauncher.isLeftPressed())
        {
            MainLauncher.setLeftPressed(false);
            MainLauncher.releaseLeft();
        }
        
        if(MainLauncher.isRightPressed())
        {
            MainLauncher.setRightPressed(false);
            MainLauncher.releaseRight();
        }
        
        switch(selection)
        {
            case -5:
                // The selection is reset and a repaint queued before the screen switch, so the
                // menu shows nothing selected when it returns.
                selection = -50;
                repaint();
                
                midlet.router.playClick();
                midlet.controller.returnToMain(1);
                midlet.controller.showScreen(midlet.controller);  
                break;
                
            case -6:
                
                selection = -50;
                repaint();
                
                midlet.router.playClick();
                // Help's scroll is reset and its exit enabled before it is shown.
                midlet.controller.helpScreen.resetScroll();
                midlet.controller.helpScreen.enableExit();
                midlet.controller.showScreen(midlet.controller.helpScreen);                  
                break;
                
            case 1:
                commitSelection();
                break;
                
            case 2:
                commitSelection();
                break;
               
            case 3:
                commitSelection();
                break;
                
            case 4:
                commitSelection();
                break;
                
            case 5:
                commitSelection();
                break;
        }
    }
    
    /**
     * Opens the level select for the chosen mode at 20 levels per mode, e.g. mode 3 shows levels
     * 41 to 60. selection must be read before it is reset to -50.
     */
    private void commitSelection()
    {
       midlet.router.playClick(); 
       midlet.levelSelectScreen.setPaginated(true);
       // setPage receives the mode number itself; only 1 to 5 reach here, giving ranges from 1 to
       // 20 up to 81 to 100.
       midlet.levelSelectScreen.setPage(selection);
       midlet.levelSelectScreen.setPageStart((short) (((selection - 1) * 20) + 1));
       midlet.levelSelectScreen.setLastIndex((short) (selection * 20));
       selection = -50;
       midlet.controller.showScreen(midlet.levelSelectScreen);   
    }
    
    /**
     * The codes -2, KEY_NUM8 and -4 step forward round the cycle -10, -5, -6, 1, 2, 3, 4, 5, 10
     * and back to -10. With soft keys disabled, -10 and 10 drop out, so 5 leads to -5. From -50,
     * the first step lands on -10, or on -5 without soft keys.
     */
    protected final void keyPressed(int keyCode)
    {
        if(!portrait)
            return;
        
        if(keyCode == -2 || keyCode == KEY_NUM8 || keyCode == -4)
        {
            // Both soft key pressed flags are cleared on every key press and set again only for
            // the soft key that becomes selected.
            MainLauncher.setLeftPressed(false);
            MainLauncher.setRightPressed(false);
            
            switch(selection)
            {
                case -50: // exit end
                    
                    if(MainLauncher.isLeftEnabled())
                    {
                        MainLauncher.setLeftPressed(true);
                        selection = -10;
                        midlet.router.playClick();                    
                        return;
                    }
                    
                    selection = -5;
                    midlet.router.playClick();
                    return;
                    
                case -10:
                    selection = -5;
                    midlet.router.playClick();
                    break;
                    
                case -6:
                    selection = 1;
                    midlet.router.playClick();
                    return;
                    
                case -5:
                    selection = -6;
                    midlet.router.playClick();
                    return;
                    
            case 1: 
                selection = 2;
                midlet.router.playClick();
                return;
            case 2: 
                selection = 3;
                midlet.router.playClick();   
                return;
            case 3: 
                selection = 4;
                midlet.router.playClick();    
                return;
            case 4: 
                selection = 5;
                midlet.router.playClick();     
                return;
            case 5: 
                
                if(MainLauncher.isLeftEnabled())
                {
                    MainLauncher.setRightPressed(true);
                    selection = 10;
                    midlet.router.playClick();                    
                    return;
                }
                    
                selection = -5;
                midlet.router.playClick();                
                return;
                
            case 10:
                    
            // From the right soft key, a forward step wraps to the left soft key and marks it
            // pressed.
            selection = -10;
            MainLauncher.setLeftPressed(true);
            midlet.router.playClick();
            
            break;
            }
        }
        else
        {
            MainLauncher.setLeftPressed(false);
            MainLauncher.setRightPressed(false);
            
            // The codes -1, KEY_NUM2 and -3 walk the same cycle backwards; from -50 the first step
            // lands on 10, or on 5 without soft keys. Any other key only clears the soft key
            // flags.
            if(keyCode == -1 || keyCode == KEY_NUM2 || keyCode == -3)
            {
                switch(selection)
                {
                    case -50:
                    
                    if(MainLauncher.isLeftEnabled())
                    {
                        selection = 10;
                        MainLauncher.setRightPressed(true);
                        midlet.router.playClick();    
                        return;
                    }
                        
                    selection = 5;
                    midlet.router.playClick();     
                    return;
                    
                case -10:
                    selection = 10;
                    MainLauncher.setRightPressed(true);
                    midlet.router.playClick();    
                    return;
                    
                    case -6:
                        selection = -5;
                        midlet.router.playClick();     
                        return;

                    case -5:
                        
                        if(MainLauncher.isLeftEnabled())
                        {
                            selection = -10;
                            MainLauncher.setLeftPressed(true);
                            midlet.router.playClick();    
                            return;
                        }
                        
                        selection = 5;
                        midlet.router.playClick();     
                        return;
                        
                    case 1 : 
                        selection = -6;
                        midlet.router.playClick();                     
                        return;
                    case 2 : 
                        selection = 1;
                        midlet.router.playClick();
                        return;
                    case 3 : 
                        selection = 2;
                        midlet.router.playClick();
                        return;
                    case 4 : 
                        selection = 3;
                        midlet.router.playClick();
                        return;
                    case 5 : 
                        selection = 4;
                        midlet.router.playClick();
                        return;
                        
                    case 10:
                    // From the right soft key, a backward step returns to button 5.
                    selection = 5;
                    midlet.router.playClick();
                    return;
                }
            }
        }    
    }
    
    protected final void keyReleased(int keyCode)
    {
        if(!portrait)
            return;
                
        // Only key -5 and KEY_NUM5 act here; other releases are ignored.
        if(keyCode == -5 || keyCode == KEY_NUM5)
        {
            switch(selection)
            {
                case -10:                    
                    MainLauncher.setLeftPressed(false);
                    MainLauncher.releaseLeft();
                    // The left soft key keeps its selection after release, so releasing the key
                    // again calls releaseLeft again.
                    selection = -10;
                    return;
                    
                case -5:
                    selection = -50;
                    repaint();
                    
                    midlet.router.playClick();
                    midlet.controller.returnToMain(1);
                    midlet.controller.showScreen(midlet.controller);  
                    break;
                    
                case -6:
                    selection = -50;
                    repaint();
                    
                    midlet.router.playClick();
                    midlet.controller.helpScreen.resetScroll();
                    midlet.controller.helpScreen.enableExit();
                    midlet.controller.showScreen(midlet.controller.helpScreen);
                    break;
                    
                case 1:
                commitSelection();
                    break;
                    
                case 2:
                commitSelection();
                    break;
                    
                case 3:
                commitSelection();                    
                    break;
                    
                case 4:
                commitSelection();
                    break;
                    
                case 5:
                commitSelection();                    
                    break;
                    
                case 10:
                    
                    MainLauncher.setRightPressed(false);
                    MainLauncher.releaseRight();
                    // After the right soft key is released, the selection moves to -10, the left
                    // soft key.
                    selection = -10;
                    break;
            }
        }
    }
    
    protected final void showNotify()
    {
        // Each show clears the selection and starts the controller timer; the repaint timer is
        // created only when none exists, running first at once and then every 100 ms.
        MainLauncher.setBounds(240, 400, 2, 400);
        selection = -50;
        midlet.controller.startTimer();

        if (timer == null)
        {
            timer = new Timer();
            timer.schedule(new ScreenRepaintTask(this), 0L, 100L);
        }   
    }
    
    protected final void hideNotify()
    {
        MainLauncher.setBounds(240, 400, 2, 400);
        selection = -50;
        
        if (timer != null)
        {
            // A cancelled java.util.Timer cannot schedule again, so it is dropped and showNotify
            // builds a new one.
            timer.cancel();
            timer = null;
        } 
        
        midlet.controller.stopTimer();
    }
}

/*
 * Loads every bitmap the screens draw into public static fields when an instance is constructed,
 * so the instance itself holds no state and other classes read the images straight from Assets.
 * Construction has to happen before any screen paints, because the fields stay null until then. A
 * separate static helper reads one record of a named RMS record store as raw bytes. Each
 * construction overwrites the image fields, and nothing here clears them.
 */
package app;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Assets {

    /* Images */
    public static Image splashImage;
    public static Image logoImage;
    public static Image playButtonImage;
    public static Image playButtonPressedImage;
    public static Image trophyImage;
    public static Image settingsImage;
    public static Image quitImage;
    public static Image freeAppsSelectedImage;
    public static Image freeAppsImage;
    public static Image smallBallImage;
    public static Image smallBallSelectedImage;
    public static Image resetImage;
    public static Image sfxOffImage;
    public static Image sfxOnImage;
    public static Image vibrationOffImage;
    public static Image vibrationOnImage;
    public static Image removeAdsImage;
    public static Image menuTemplateImage;
    public static Image aboutImage;
    public static Image buttonTemplateSelectedImage;
    public static Image buttonTemplateImage;
    public static Image brickBreakerModeImage;
    public static Image hardHitterModeImage;
    public static Image wallSmasherModeImage;
    public static Image toughTargetModeImage;
    public static Image stoneAgeModeImage;
    public static Image completedModeImage;
    public static Image lockImage;
    public static Image menuButtonImage;
    public static Image buttonBackgroundImage;
    public static Image localUnselectedImage;
    public static Image globalUnselectedImage;
    public static Image localSelectedImage;
    public static Image globalSelectedImage;
    public static Image nameImage;
    public static Image scoreImage;
    public static Image helpTextImage;
    /**
     * Sized and filled by the constructor; it stays null until an Assets instance has been
     * created.
     */
    public static Image[] animationFrames;
    public static Image unlockedStageImage;
    public static Image unlockedStageSelectedImage;
    public static Image previousImage;
    public static Image previousSelectedImage;
    public static Image nextImage;
    public static Image nextSelectedImage;
    public static Image setImage;
    public static Image lockedStageImage;
    public static Image lockedStageSelectedImage;
    public static Image menuBackgroundImage;
    public static Image helpUnselectedImage;
    public static Image helpSelectedImage;
    public static Image backImage;
    public static Image backPressedImage;
    public static Image backgroundImage;

    /**
     * Loads images in a fixed order inside one try block. If any createImage call throws, for
     * example for a missing resource, loading stops there and the stack trace is printed. Every
     * field assigned after the failing call keeps its earlier value, which is null on first
     * construction, and callers get no signal of the failure.
     */
    public Assets() {
        try {
            splashImage = Image.createImage("/1splash.jpg");
            logoImage = Image.createImage("/migilogo240x400.jpg");
            nameImage =Image.createImage("/Name.png");
            scoreImage =Image.createImage("/Score.png");
            // Paths are built from index + 1, so frame 0 comes from /animation/1.png and frame 9
            // from /animation/10.png. The array length and the loop bound must change together.
            animationFrames = new Image[10];
            for (int index = 0; index < 10; index++){
                animationFrames[index] = Image.createImage("/animation/" + (index + 1) + ".png");
            }
            playButtonImage = Image.createImage("/mainmenu/play.png");
            playButtonPressedImage = Image.createImage("/mainmenu/play_1.png");
            trophyImage = Image.createImage("/mainmenu/trophy.png");
            resetImage = Image.createImage("/reset.png");
            settingsImage = Image.createImage("/mainmenu/settings.png");
            quitImage = Image.createImage("/mainmenu/quit.png");
            smallBallImage = Image.createImage("/mainmenu/small_ball_template.png");
            smallBallSelectedImage = Image.createImage("/mainmenu/small_ball_template_1.png");
            freeAppsImage = Image.createImage("/mainmenu/Free-Apps-Unselect.png");
            freeAppsSelectedImage = Image.createImage("/mainmenu/Free-Apps-Select.png");
            brickBreakerModeImage = Image.createImage("/modes/brick_breaker.png");
            hardHitterModeImage = Image.createImage("/modes/hard_hitter.png");
            wallSmasherModeImage = Image.createImage("/modes/wall_smasher.png");
            toughTargetModeImage = Image.createImage("/modes/tough_targer.png");
            stoneAgeModeImage = Image.createImage("/modes/stone_age.png");
            completedModeImage = Image.createImage("/modes/completed.png");
            lockImage = Image.createImage("/level/lock.png");
            backgroundImage = Image.createImage("/score_level_background.png");
            menuButtonImage = Image.createImage("/menu_button.png");
            buttonBackgroundImage = Image.createImage("/button-bg.png");
            sfxOnImage = Image.createImage("/options/sfx_on.png");
            buttonTemplateSelectedImage = Image.createImage("/options/button_template_1.png");
            buttonTemplateImage = Image.createImage("/options/button_template.png");
            sfxOffImage = Image.createImage("/options/sfx_off.png");
            vibrationOnImage = Image.createImage("/options/vibration_on.png");
            vibrationOffImage = Image.createImage("/options/vibration_off.png");
            aboutImage = Image.createImage("/options/about.png");
            menuTemplateImage = Image.createImage("/options/Menu_template.png");
            removeAdsImage = Image.createImage("/options/remove_ads.png");
            localSelectedImage = Image.createImage("/Local_S.png");
            globalSelectedImage = Image.createImage("/Global_S.png");
            localUnselectedImage = Image.createImage("/Local_US.png");
            globalUnselectedImage = Image.createImage("/Global_US.png");
            unlockedStageImage = Image.createImage("/level/unlocked_stage.png");
            unlockedStageSelectedImage = Image.createImage("/level/unlocked_stage_s.png");
            nextImage = Image.createImage("/level/next.png");
            nextSelectedImage = Image.createImage("/level/next_s.png");
            previousImage = Image.createImage("/level/previous.png");
            previousSelectedImage = Image.createImage("/level/previous_s.png");
            setImage = Image.createImage("/level/set.png");
            lockedStageImage = Image.createImage("/level/locked_stage.png");
            lockedStageSelectedImage = Image.createImage("/level/locked_stage_s.png");
            menuBackgroundImage = Image.createImage("/level/brick_mania_240x400_menu_bg.png");
            helpUnselectedImage = Image.createImage("/level/Help_US.png");
            helpSelectedImage = Image.createImage("/level/Help_S.png");
            backImage = Image.createImage("/level/back.png");
            backPressedImage = Image.createImage("/level/back2.png");
            helpTextImage = Image.createImage("/help_text.png");
        } catch (Exception e) {
            System.out.println("---========= Exception in image loading ===========------------");
            e.printStackTrace();
        }
    }

    /**
     * Returns the bytes of one record from the named store, or null when the store holds no
     * records or a RecordStoreException occurs. Opening passes createIfNecessary as true, so
     * reading a name that does not exist yet creates an empty store as a side effect.
     */
    public static byte[] loadRecord(String storeName) {
        byte[] saveData = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);

            if (recordStore.getNumRecords() > 0) {

                // With no filter and no comparator, RMS does not define the enumeration order.
                // Which record comes back is therefore only predictable when the store holds a
                // single record.
                RecordEnumeration re = recordStore.enumerateRecords(null, null, false);

                try {

                    if (re.hasNextElement()) {
                        saveData = re.nextRecord();

                    }
                } finally {
                    // The enumeration is released in finally even if nextRecord throws, and this
                    // happens before the store is closed below.
                    re.destroy();
                }
            }
        } catch (RecordStoreException recordstoreexception) {
        } finally {
            // recordStore is still null when openRecordStore itself failed, so the close is
            // skipped in that case. A failure while closing is ignored and does not change the
            // returned value.
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException recordstoreexception) {
                }
            }
        }
        return saveData;
    }
}

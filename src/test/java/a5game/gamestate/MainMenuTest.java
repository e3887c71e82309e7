package a5game.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a5game.common.Common;
import a5game.common.XTool;
import a5game.fruit.g10086.FruitData;
import a5game.fruit.g10086.FruitView;
import a5game.fruit.g10086.Utilities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the menu does as a player uses it: taps on the view at 480x320, frames on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w480dp-h320dp-land-mdpi")
public class MainMenuTest
{
    /** Starts on the menu with today's gift taken. */
    private Play menu()
    {
        Play.giftSaved(0, 1);
        Play play=new Play();
        play.toMenu(5);
        assertEquals(GS_Main.S_MAIN, play.main().state);
        return play;
    }

    @Test
    public void theDailyGiftGrantsDayOneThenStaysShutTheSameDay()
    {
        Play play=new Play();
        GS_Main main=play.toMenu(10);
        assertEquals(0, FruitData.giftIndex);
        main=play.claimGift();
        assertEquals(1, FruitData.itemNums[1]);
        assertTrue(main.gs_message.text.contains("死亡漩涡X1"));
        play.tap(240, 160, 20);
        assertEquals(GS_Main.S_MAIN, main.state);
        assertEquals(1, Play.saved("set").getInt("giftIndex", -1));
        assertTrue(System.currentTimeMillis()-Play.saved("set").getLong("giftTime", 0)<60000);
        assertEquals(1, Play.saved("game0").getInt("item1", -1));

        play.close();
        play=new Play();
        assertEquals(GS_Main.S_MAIN, play.toMenu(10).state);
        assertEquals(1, FruitData.itemNums[1]);
    }

    @Test
    public void theGiftCountsWholeDaysAndAStreakOfTwoDaysOrMoreStartsOver()
    {
        int[][] cases={ // days ago in halves, saved index, index the panel opens on (-1: no panel)
                {1, 3, -1}, {2, 3, 3}, {3, 3, 3}, {4, 3, 0}, {20, 6, 0}};
        for(int[] c:cases)
        {
            Play.giftSaved(c[0]/2.0, c[1]);
            Play play=new Play();
            GS_Main main=play.toMenu(5);
            assertEquals(c[2]<0?GS_Main.S_MAIN:GS_Main.S_GIFT, main.state);
            assertEquals(c[2]<0?c[1]:c[2], FruitData.giftIndex);
            play.close();
        }
    }

    /** Claims the gift of a save one day old at giftIndex, and leaves the game. */
    private static void claimDay(int giftIndex)
    {
        Play.giftSaved(1, giftIndex);
        Play play=new Play();
        play.toMenu(10);
        play.claimGift();
        play.close();
    }

    @Test
    public void dayTwoFiveAndSevenGiveTheirGiftsAndThenTheBoxGivesOneOfItsOwn()
    {
        claimDay(1);
        assertEquals(1, FruitData.itemNums[2]);
        claimDay(4);
        assertTrue(FruitData.bSword3);
        claimDay(6);
        assertTrue(Play.saved("game0").getBoolean("bBuyClassic", false));
        int before=FruitData.itemNums[1]+FruitData.itemNums[2];
        claimDay(7);
        assertTrue(FruitData.itemNums[1]+FruitData.itemNums[2]>before);
        assertEquals(7, FruitData.giftIndex);
    }

    @Test
    public void getNextRndIncludesBothEnds()
    {
        Set<Integer> seen=new HashSet<Integer>();
        for(int i=0;i<400;i++)
            seen.add(XTool.getNextRnd(0, 3));
        assertEquals(Set.of(0, 1, 2, 3), seen);
    }

    @Test
    public void startPlaysTheSlashWipeThenTheStage()
    {
        Play play=menu();
        play.tap(230, 160, 1);
        assertEquals(GS_Main.S_MAINOUT1, play.main().state);
        play.frames(40);
        assertTrue(FruitView.fruitGame.getGameState() instanceof GS_Stage);
    }

    @Test
    public void aPressThatLeavesItsButtonDoesNotFire()
    {
        Play play=menu();
        play.touch(MotionEvent.ACTION_DOWN, 230, 160);
        play.frames(1);
        play.touch(MotionEvent.ACTION_MOVE, 100, 60);
        play.frames(1);
        play.touch(MotionEvent.ACTION_UP, 230, 160);
        play.frames(5);
        assertEquals(GS_Main.S_MAIN, play.main().state);
    }

    @Test
    public void classicIsLockedUntilItsGiftThenOpensTheClassicGame()
    {
        Play play=menu();
        play.tap(280, 230, 5);
        assertEquals("【经典模式】尚未开启", play.main().gs_message.text);
        play.tap(240, 160, 10);
        assertNull(play.main().gs_message);
        play.close();

        Play.saved("game0").edit().putBoolean("bBuyClassic", true).commit();
        play=menu();
        play.tap(280, 230, 20);
        assertTrue(FruitView.fruitGame.getGameState() instanceof GS_Game);
        assertEquals(99, FruitData.stageID);
    }

    @Test
    public void helpPagesThroughTheTeachPagesAndItsExitBringsTheMenuBack()
    {
        Play play=menu();
        GS_Main main=play.main();
        play.tap(415, 215, 60);
        assertEquals(GS_Main.S_HELP, main.state);
        Play.assertColour(0x2e86c1, play.pixel(260, 60)); // teach0.png, page 1
        play.tap(430, 235, 20);
        play.tap(430, 235, 20);
        Play.assertColour(0xb9770e, play.pixel(260, 60)); // teach3.png, page 3
        play.tap(260, 235, 20);
        Play.assertColour(0x28b463, play.pixel(260, 60)); // teach1.png, page 2
        play.tap(460, 300, 60);
        assertEquals(GS_Main.S_MAIN, main.state);
    }

    @Test
    public void theSoundIconTurnsSoundOffAndOn()
    {
        Play play=menu();
        assertTrue(Utilities.isMusicPlaying());
        play.tap(455, 25, 1);
        assertEquals(0, FruitData.soundState);
        assertFalse(Utilities.isMusicPlaying());
        play.tap(455, 25, 1);
        assertEquals(1, FruitData.soundState);
        assertTrue(Utilities.isMusicPlaying());

        play.tap(455, 25, 1);
        play.close();
        play=new Play();
        play.toMenu(5);
        assertEquals(0, FruitData.soundState);
        assertFalse(Utilities.isMusicPlaying());
        Play.assertColour(0x7b7d7d, play.pixel(441, 11)); // sound-off.png
    }

    @Test
    public void moreGamesCommunityAndRecommendCallTheirSdk() throws InterruptedException
    {
        Play play=menu();
        play.tap(35, 35, 1);
        assertEquals("GameInterface.viewMoreGames", ShadowToast.getTextOfLatestToast());
        play.tap(210, 280, 1);
        assertEquals("GameCommunity.launchGameCommunity", ShadowToast.getTextOfLatestToast());
        play.tap(305, 275, 1);
        for(int i=0;i<100&&!"GameCommunity.launchGameRecommend".equals(ShadowToast.getTextOfLatestToast());i++)
            Thread.sleep(20);
        assertEquals("GameCommunity.launchGameRecommend", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers="w800dp-h480dp-land-mdpi")
    public void at800x480MoreGamesAndCommunityEachFireAloneAtTheirOwnPlace()
    {
        Play play=menu();
        play.tap(30, 30, 1);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("GameInterface.viewMoreGames", ShadowToast.getTextOfLatestToast());
        play.tap(310, 410, 1);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("GameCommunity.launchGameCommunity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksAndEndsTheGameOnlyWhenConfirmed()
    {
        Play play=menu();
        play.tap(460, 300, 1);
        AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        play.frames(2);
        assertFalse(play.controller.get().isFinishing());
        play.tap(460, 300, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play.frames(1);
        assertTrue(play.controller.get().isFinishing());
        assertTrue(Common.getGame().bExit);
    }
}

package a5game.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a5game.fruit.g10086.FruitData;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop and its SMS purchases, from the menu's 道场 button at 480x320.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w480dp-h320dp-land-mdpi")
public class ShopTest
{
    /** Where the shop's rows are: the 红莲 blade in the blade row, and the four purchases. */
    static final int BLADE4_X=355,BLADE_Y=38,ROW_X=240,END_Y=88,TIME_Y=136,BLACK_Y=184,THREE_Y=232;

    @After
    public void unpaid()
    {
        GameInterface.setPayResult(2);
    }

    /** Starts on the menu with today's gift taken and opens the shop. */
    private static Play shop()
    {
        Play.giftSaved(0, 1);
        Play play=new Play();
        play.toMenu(5);
        play.tap(355, 155, 15);
        assertEquals(GS_Shop.S_IN, play.main().gs_shop.state);
        return play;
    }

    /** Taps a purchase and runs frames until the shop has it back. */
    private static GS_Shop buy(Play play, int rowY)
    {
        GS_Shop shop=play.main().gs_shop;
        play.tap(ROW_X, rowY, 0);
        assertTrue(shop.state==GS_Shop.S_SMS);
        Play.assertColour(0x1b2631, play.pixel(100, 200)); // the purchase's box, smsBg1.png
        play.frames(15);
        assertEquals(GS_Shop.S_IN, shop.state);
        return shop;
    }

    @Test
    public void anUnpaidPurchaseGrantsNothing()
    {
        Play play=shop();
        GS_Shop shop=buy(play, TIME_Y);
        assertEquals("购买道具失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("购买失败", shop.gs_message.text);
        assertEquals(0, FruitData.itemNums[0]);
        play.tap(240, 160, 10);
        assertNull(shop.gs_message);
    }

    @Test
    public void aPaidItemPackIsGrantedAndSaved()
    {
        GameInterface.setPayResult(1);
        Play play=shop();
        GS_Shop shop=buy(play, TIME_Y);
        assertEquals("购买成功", shop.gs_message.text);
        assertEquals(10, FruitData.itemNums[0]);
        assertEquals(10, Play.saved("game0").getInt("item0", 0));
        assertEquals(1, Play.saved("game0").getLong("achievements", 0)>>23&1);
    }

    @Test
    public void aPaidBladeCanBeChosenAndTheSamuraiHoldsItAfterTheShop()
    {
        GameInterface.setPayResult(1);
        Play play=shop();
        buy(play, END_Y);
        assertTrue(FruitData.bBuyEnd);
        play.tap(240, 160, 10);
        play.tap(BLADE4_X, BLADE_Y, 1);
        assertEquals(4, FruitData.swordID);
        play.tap(460, 300, 15);
        assertEquals(GS_Main.S_MAIN, play.main().state);
        assertEquals("main-hongliandao.png", play.main().manImageNames[1]);
    }

    @Test
    public void aCancelledPurchaseShowsNoNotice()
    {
        GameInterface.setPayResult(3);
        Play play=shop();
        assertNull(buy(play, BLACK_Y).gs_message);
        assertEquals(0, FruitData.itemNums[1]);
    }

    @Test
    public void theThreeItemPacksTogetherGiveAchievement24()
    {
        GameInterface.setPayResult(1);
        Play play=shop();
        for(int rowY:new int[]{TIME_Y, BLACK_Y})
        {
            buy(play, rowY);
            play.tap(240, 160, 10);
        }
        assertEquals(0, FruitData.achievements>>24&1);
        buy(play, THREE_Y);
        assertEquals(1, FruitData.achievements>>24&1);
        assertEquals(10, FruitData.itemNums[2]);
    }

    @Test
    public void theMandatoryPurchaseAddsOneOfEachItemAndEndsOnTheStage()
    {
        GameInterface.setPayResult(1);
        Play play=new Play();
        play.toMenu(5);
        GS_Stage stage=new GS_Stage();
        stage.init();
        GS_Sms sms=new GS_Sms();
        sms.init();
        sms.gotoSMSui(stage, GS_Sms.STAGE, GS_Sms.SMS_BUY_MUST);
        for(int i=0;i<20&&stage.gs_message==null;i++)
            sms.cycle();
        assertTrue(FruitData.bBuyMust);
        assertEquals(1, FruitData.itemNums[0]);
        assertEquals(1, FruitData.itemNums[1]);
        assertEquals(1, FruitData.itemNums[2]);
        assertEquals("购买成功", stage.gs_message.text);
    }
}

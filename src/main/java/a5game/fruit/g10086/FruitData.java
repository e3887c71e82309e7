/*
 * Keeps the player's data in static fields and moves it to and from two SharedPreferences files:
 * "set" holds the sound switch and the daily gift, and "game" plus a slot number holds items,
 * purchases, blades, stage and achievements. load() must run first, because it keeps the
 * application Context that both save methods use; before it they would fail on a null context.
 * load() reads game slot 0 only, so data written by saveGame with any other slot is not read back
 * here.
 */
package a5game.fruit.g10086;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's data. saveGameSet() keeps the settings and the daily gift, saveGame(slot) the
 * game itself; load() reads both back at the start.
 */
public class FruitData
{
    private static final String SET="set",GAME="game";

    public static int[] itemNums=new int[3];//0-重生果实；1-死亡漩涡；2-鲜果时光
    public static boolean bBuyMust,bBuyEnd,bBuyClassic,bBuyThree,bBuyBlack,bbuyTime;
    public static boolean bSword3;//红莲
    public static boolean[] bNewSword=new boolean[5];
    public static int swordID;
    public static int soundState=1;//0-关；1-开
    public static long giftTime;//上次领礼包的时间（毫秒）
    public static int giftIndex;//0-6 第几天；7 礼箱
    public static int stageID;
    /** Bit id is set once achievement id is reached. */
    public static long achievements;

    private static Context context;

    /**
     * Marks achievement id as one bit of the long, so id must be 0 to 63; Java takes a long shift
     * mod 64, so id 64 would set bit 0 again. Setting a bit twice changes nothing, and the bit is
     * stored only on the next saveGame.
     */
    public static void achievement(int id)
    {
        achievements|=1L<<id;
    }

    public static void load(Context c)
    {
        context=c.getApplicationContext();
        SharedPreferences set=context.getSharedPreferences(SET, Context.MODE_PRIVATE);
        // Missing keys fall back to the defaults: sound on, no gift taken yet, day 0.
        soundState=set.getInt("soundState", 1);
        giftTime=set.getLong("giftTime", 0);
        giftIndex=set.getInt("giftIndex", 0);
        SharedPreferences game=context.getSharedPreferences(GAME+0, Context.MODE_PRIVATE);
        for(int i=0;i<itemNums.length;i++)
            itemNums[i]=game.getInt("item"+i, 0);
        bBuyMust=game.getBoolean("bBuyMust", false);
        bBuyEnd=game.getBoolean("bBuyEnd", false);
        bBuyClassic=game.getBoolean("bBuyClassic", false);
        bBuyThree=game.getBoolean("bBuyThree", false);
        bBuyBlack=game.getBoolean("bBuyBlack", false);
        bbuyTime=game.getBoolean("bbuyTime", false);
        bSword3=game.getBoolean("bSword3", false);
        for(int i=0;i<bNewSword.length;i++)
            bNewSword[i]=game.getBoolean("bNewSword"+i, false);
        swordID=game.getInt("swordID", 0);
        stageID=game.getInt("stageID", 0);
        achievements=game.getLong("achievements", 0);
    }

    public static void saveGameSet()
    {
        // commit() writes the file before it returns, so settings saved here survive the process
        // ending right after.
        context.getSharedPreferences(SET, Context.MODE_PRIVATE).edit()
                .putInt("soundState", soundState)
                .putLong("giftTime", giftTime)
                .putInt("giftIndex", giftIndex)
                .commit();
    }

    public static void saveGame(int slot)
    {
        SharedPreferences.Editor game=context.getSharedPreferences(GAME+slot, Context.MODE_PRIVATE).edit();
        for(int i=0;i<itemNums.length;i++)
            game.putInt("item"+i, itemNums[i]);
        game.putBoolean("bBuyMust", bBuyMust)
                .putBoolean("bBuyEnd", bBuyEnd)
                .putBoolean("bBuyClassic", bBuyClassic)
                .putBoolean("bBuyThree", bBuyThree)
                .putBoolean("bBuyBlack", bBuyBlack)
                .putBoolean("bbuyTime", bbuyTime)
                .putBoolean("bSword3", bSword3);
        for(int i=0;i<bNewSword.length;i++)
            game.putBoolean("bNewSword"+i, bNewSword[i]);
        game.putInt("swordID", swordID)
                .putInt("stageID", stageID)
                .putLong("achievements", achievements)
                .commit();
    }
}

package a5game.gamestate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a5game.fruit.g10086.FruitActivity;
import a5game.fruit.g10086.FruitView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test helper: the game as the player has it, started through FruitActivity, with frames on the
 * main looper and taps on its view.
 */
public class Play
{
    public final ActivityController<FruitActivity> controller;
    public final View view;

    public Play()
    {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller=Robolectric.buildActivity(FruitActivity.class).setup();
        view=((ViewGroup)controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The saved file name ("set" or "game0") as the game keeps it, to read or to edit before a start. */
    public static SharedPreferences saved(String name)
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A save whose daily gift was taken daysAgo days ago at giftIndex. */
    public static void giftSaved(double daysAgo, int giftIndex)
    {
        saved("set").edit().putLong("giftTime", System.currentTimeMillis()-(long)(daysAgo*86400000L))
                .putInt("giftIndex", giftIndex).commit();
    }

    /** Ends this run of the game as leaving the app does. */
    public void close()
    {
        controller.pause().stop().destroy();
    }

    public void frames(int n)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FruitView.FRAMETIME*(long)n));
    }

    public GS_Main main()
    {
        return (GS_Main)FruitView.fruitGame.getGameState();
    }

    /** Runs frames until the menu has loaded and faded in, then n more. */
    public GS_Main toMenu(int n)
    {
        for(int i=0;i<300&&(main().state==GS_Main.S_INIT||main().state==GS_Main.S_MAININ);i++)
            frames(1);
        frames(n);
        return main();
    }

    /** Taps 领取 and runs frames until the star is gone and the gift's notice is up. */
    public GS_Main claimGift()
    {
        tap(240, 240, 1);
        for(int i=0;i<100&&main().gs_message==null;i++)
            frames(1);
        return main();
    }

    public void touch(int action, float x, float y)
    {
        long t=SystemClock.uptimeMillis();
        MotionEvent e=MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses at x,y and releases there, a frame apart, then runs n frames. */
    public void tap(float x, float y, int n)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(n);
    }

    public Bitmap screen()
    {
        Bitmap b=Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** The colour shown at x,y, as 0xRRGGBB. */
    public int pixel(int x, int y)
    {
        return screen().getPixel(x, y)&0xffffff;
    }

    /** Each channel within 8 of the art's colour (decoding shifts them a little). */
    public static void assertColour(int rgb, int shown)
    {
        for(int shift=0;shift<24;shift+=8)
            assertTrue(Integer.toHexString(shown), Math.abs((rgb>>shift&0xff)-(shown>>shift&0xff))<=8);
    }

    public void screenshot(String path) throws IOException
    {
        Bitmap b=screen();
        try(FileOutputStream out=new FileOutputStream(path))
        {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

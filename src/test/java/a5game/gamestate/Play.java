package a5game.gamestate;

import static org.robolectric.Shadows.shadowOf;

import a5game.fruit.g10086.FruitActivity;
import a5game.fruit.g10086.FruitView;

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

    public void screenshot(String path) throws IOException
    {
        Bitmap b=Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        try(FileOutputStream out=new FileOutputStream(path))
        {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

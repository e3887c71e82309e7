package a5game.fruit.g10086;

import a5game.client.A5Game;
import a5game.common.Common;
import a5game.common.XMotionEvent;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's view. Once it has a size it runs a frame every 33 ms on the main thread: a cycle of
 * the game, then a redraw. Touches go to the game as XMotionEvents.
 */
public class FruitView extends View implements Runnable
{
    public static final int FRAMETIME=33;

    public static A5Game fruitGame;

    private final Paint paint=new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean bRunning;

    public FruitView(Activity activity)
    {
        super(activity);
        fruitGame=new A5Game(activity);
        Common.game=fruitGame;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        Common.viewWidth=w;
        Common.viewHeight=h;
        if(!bRunning)
        {
            bRunning=true;
            post(this);
        }
    }

    @Override
    public void run()
    {
        if(!bRunning||fruitGame.bExit)
            return;
        fruitGame.cycle();
        invalidate();
        postDelayed(this, FRAMETIME);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        bRunning=false;
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        fruitGame.draw(canvas, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        fruitGame.handleEvent(new XMotionEvent(event));
        return true;
    }
}

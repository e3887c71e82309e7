package a5game.client;

import a5game.common.XMotionEvent;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

/**
 * The game: it holds the current state and passes frames, drawing, touches and keys to it.
 */
public class A5Game
{
    private final Activity activity;
    private A5GameState gameState;
    /** Set by exit(); the view runs no more frames once it is set. */
    public boolean bExit;

    public A5Game(Activity activity)
    {
        this.activity=activity;
    }

    public void setGameState(A5GameState s)
    {
        s.init();
        gameState=s;
    }

    public A5GameState getGameState()
    {
        return gameState;
    }

    public void cycle()
    {
        if(gameState!=null)
            gameState.cycle();
    }

    public void draw(Canvas c, Paint p)
    {
        if(gameState!=null)
            gameState.draw(c, p);
    }

    public void handleEvent(XMotionEvent event)
    {
        if(gameState!=null)
            gameState.handleEvent(event);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        return gameState!=null&&gameState.handleKeyDown(keyCode, event);
    }

    /**
     * Stops the frames and finishes the Activity.
     */
    public void exit()
    {
        bExit=true;
        activity.finish();
    }
}

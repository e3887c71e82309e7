package a5game.gamestate;

import a5game.client.A5GameState;
import a5game.common.XMotionEvent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

/**
 * The shop laid over the main menu.
 */
public class GS_Shop implements A5GameState
{
    byte state;

    @Override
    public void init()
    {
    }

    public void relRes()
    {
    }

    public byte getState()
    {
        return state;
    }

    public void setState(byte s)
    {
        state=s;
    }

    public void leaveSMS(int cb)
    {
    }

    @Override
    public void handleEvent(XMotionEvent event)
    {
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public void cycle()
    {
    }

    @Override
    public void draw(Canvas c, Paint p)
    {
    }
}

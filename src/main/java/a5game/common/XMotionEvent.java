package a5game.common;

import android.view.MotionEvent;

/**
 * A touch as the game states see it: its action and its point in view pixels.
 */
public class XMotionEvent
{
    private final int action;
    private final float x,y;

    public XMotionEvent(MotionEvent event)
    {
        action=event.getActionMasked();
        x=event.getX();
        y=event.getY();
    }

    public int getAction()
    {
        return action;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }
}

package a5game.client;

import a5game.common.XMotionEvent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

/**
 * One screen of the game. The game inits it once when it becomes current, then cycles it every
 * frame, draws it after each cycle and hands it the touches and keys.
 */
public interface A5GameState
{
    void init();

    void handleEvent(XMotionEvent event);

    /** Returns true when the key is consumed; false leaves it to the Activity. */
    boolean handleKeyDown(int keyCode, KeyEvent event);

    void cycle();

    void draw(Canvas c, Paint p);
}

package a5game.fruit.g10086;

import a5game.gamestate.GS_Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The launcher: loads the saved game, sets up the sound and shows the game on its main menu.
 */
public class FruitActivity extends Activity
{
    private static FruitActivity instance;

    /** The Context that the screens hand to Toast and the SDKs. */
    public static FruitActivity getInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance=this;
        FruitData.load(this);
        Utilities.init(this);
        setContentView(new FruitView(this));
        FruitView.fruitGame.setGameState(new GS_Main());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(FruitView.fruitGame.handleKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        Utilities.closeMusic();
        super.onDestroy();
    }
}

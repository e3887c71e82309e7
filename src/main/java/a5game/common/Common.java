package a5game.common;

import a5game.client.A5Game;

public class Common
{
    /** The game view's size in pixels, set by the view as it is laid out. */
    public static int viewWidth,viewHeight;

    /** The running game, set by the view that creates it. */
    public static A5Game game;

    public static A5Game getGame()
    {
        return game;
    }
}

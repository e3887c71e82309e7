/*
 * STAND-IN for the game community SDK (cn.emagsoftware.gamecommunity.api.GameCommunity), which is
 * not to be had here. It holds only the members that the game calls; each shows the player that
 * it was called instead of opening the SDK's page.
 */
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;
import android.widget.Toast;

public class GameCommunity
{
    public static void launchGameCommunity(Activity activity)
    {
        Toast.makeText(activity, "GameCommunity.launchGameCommunity", Toast.LENGTH_SHORT).show();
    }

    public static void launchGameRecommend(Activity activity)
    {
        Toast.makeText(activity, "GameCommunity.launchGameRecommend", Toast.LENGTH_SHORT).show();
    }
}

/*
 * STAND-IN for the operator's game billing SDK (cn.cmgame.billing.api.GameInterface), which is not
 * to be had here. It holds only the members that the game calls. It bills nothing: every purchase
 * answers unpaid unless a test's own call to setPayResult says otherwise.
 */
package cn.cmgame.billing.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class GameInterface
{
    /** The purchase's answer: 1 paid, 2 failed, any other cancelled. */
    public interface IPayCallback
    {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback
    {
        void onConfirmExit();

        void onCancelExit();
    }

    private static int payResult=2;

    /** For tests only: the answer that the next purchases get. */
    public static void setPayResult(int result)
    {
        payResult=result;
    }

    public static void doBilling(Context context, boolean bUseSms, boolean bRepeated, String billingIndex,
            IPayCallback callback)
    {
        callback.onResult(payResult, billingIndex, null);
    }

    public static void viewMoreGames(Context context)
    {
        Toast.makeText(context, "GameInterface.viewMoreGames", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the player to confirm, then calls onConfirmExit or onCancelExit.
     */
    public static void exit(Context context, final GameExitCallback callback)
    {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.onCancelExit();
                    }
                })
                .setCancelable(false)
                .show();
    }
}

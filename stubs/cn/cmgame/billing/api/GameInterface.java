/*
 * Stand-in for the carrier's billing and sign-in SDK, which no registry serves.
 * It bills nothing and signs nobody in: every purchase answers unpaid unless a test sets paidForTest.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class GameInterface {

    /** Only a test's own call sets this; nothing in the game does. */
    public static boolean paidForTest = false;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface ILoginCallback {
        void onResult(int resultCode, String result, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity activity) {
    }

    public static void setLoginListener(Context ctx, ILoginCallback callback) {
        callback.onResult(2, "未登录", null);
    }

    public static void doBilling(Context ctx, boolean useSms, boolean repeated, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        callback.onResult(paidForTest ? 1 : 2, billingIndex, null);
    }

    public static void exit(Context ctx, final GameExitCallback callback) {
        new AlertDialog.Builder(ctx).setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callback.onCancelExit();
                    }
                }).show();
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    public static void viewMoreGames(Context ctx) {
        Toast.makeText(ctx, "此处无法显示更多游戏", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Stores boolean flags in a private preferences file named after the app's package, so every
 * context of the same package sees the same values. commit writes the change synchronously.
 */
package df.util.android;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveRecord(Context ctx, String key, boolean val) {
        getPreferences(ctx).edit().putBoolean(key, val).commit();
    }

    public static boolean readRecord(Context ctx, String key, boolean defVal) {
        // defVal is returned whenever the key has never been saved.
        return getPreferences(ctx).getBoolean(key, defVal);
    }
}

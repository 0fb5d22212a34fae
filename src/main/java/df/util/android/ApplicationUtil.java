/*
 * Closes the game by finishing the given context, which must be an Activity.
 */
package df.util.android;

import android.app.Activity;
import android.content.Context;

public class ApplicationUtil {

    public static void exitApp(Context ctx) {
        ((Activity) ctx).finish();
    }
}

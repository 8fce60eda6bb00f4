/* Stand-in for AppsFlyer's tracking SDK, an ad service not served here: it logs what it is told. */
package tracking;

import android.content.Context;
import android.util.Log;

public final class AppsFlyer {

    public static void reportLaunch(Context context) {
        Log.d("AppsFlyer", "launch of " + context.getPackageName());
    }
}

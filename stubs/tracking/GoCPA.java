/* Stand-in for GoCPA's tracking SDK, an ad service not served here: it logs what it is told. */
package tracking;

import android.content.Context;
import android.util.Log;

public final class GoCPA {

    public static void startTracking(Context context) {
        Log.d("GoCPA", "tracking started for " + context.getPackageName());
    }

    public static void reportPurchase(Context context, float usd) {
        Log.d("GoCPA", "purchase of " + usd + " USD in " + context.getPackageName());
    }
}

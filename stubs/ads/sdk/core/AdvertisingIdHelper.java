// Stand-in for the ad SDK's advertising ID helper, which can't be had here: there is no ID service,
// so no advertising ID.
package ads.sdk.core;

import android.content.Context;

public final class AdvertisingIdHelper {
    public static AdvertisingIdHelper getInstance(Context context) {
        return new AdvertisingIdHelper();
    }

    public String getAdvertisingId() {
        return null;
    }
}

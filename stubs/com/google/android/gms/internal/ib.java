// Stand-in for the Play Services internal logger of this name, which can't be had here.
package com.google.android.gms.internal;

import android.util.Log;

public final class ib {
    public static void a(int priority) {
        Log.println(priority, "Ads", "The remote ad call failed.");
    }
}

// Stand-in for the Play Services internal delegate factory of this name, which can't be had here.
package com.google.android.gms.internal;

import android.content.Context;

public final class kl {
    public static h a(Context context, ab adSize, String adUnitId, au adapter) {
        return new h();
    }
}

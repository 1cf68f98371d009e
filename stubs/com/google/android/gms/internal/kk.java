// Stand-in for the Play Services internal wrapper of an ad listener, which can't be had here.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;

public final class kk {
    final AdListener a;

    public kk(AdListener a) {
        this.a = a;
    }
}

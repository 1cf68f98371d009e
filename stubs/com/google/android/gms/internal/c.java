// Stand-in for the Play Services internal wrapper of an app event listener, which can't be had here.
package com.google.android.gms.internal;

import com.google.android.gms.ads.doubleclick.AppEventListener;

public final class c {
    final AppEventListener a;

    public c(AppEventListener a) {
        this.a = a;
    }
}

// Stand-in for the Play Services internal ad request of this name, which can't be had here.
package com.google.android.gms.internal;

import android.os.Bundle;

public final class q {
    private final Bundle extras = new Bundle();

    public Bundle i() {
        return this.extras;
    }
}

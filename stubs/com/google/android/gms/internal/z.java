// Stand-in for the Play Services internal request parcel of this name, which can't be had here.
package com.google.android.gms.internal;

import android.content.Context;

public final class z {
    public z(Context context, q request) {
    }
}

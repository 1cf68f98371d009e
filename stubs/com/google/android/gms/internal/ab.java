// Stand-in for the Play Services internal ad size of this name, which can't be had here.
package com.google.android.gms.internal;

public final class ab {
}

// Stand-in for the Play Services ads interface of this name, which can't be had here: no ad is fetched.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
}

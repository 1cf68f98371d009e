// Stand-in for the Play Services internal interstitial delegate of this name, which can't be had here: it fetches
// no ad; it accepts each request as loaded and tells the listener.
package com.google.android.gms.internal;

import android.os.RemoteException;

public final class h {
    private kk adListener;
    private c appEventListener;
    private boolean loaded;

    public void a(kk adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public void a(c appEventListener) throws RemoteException {
        this.appEventListener = appEventListener;
    }

    public boolean a(z request) throws RemoteException {
        this.loaded = true;
        if (this.adListener != null) {
            this.adListener.a.onAdLoaded();
        }
        return true;
    }

    public boolean c() throws RemoteException {
        return this.loaded;
    }

    public void f() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.a.onAdOpened();
        }
    }
}

// Stand-in for the Play Services internal mediation adapter of this name, which can't be had here: it keeps the
// extras of the last request that the delegate accepted.
package com.google.android.gms.internal;

import android.os.Bundle;

public final class au {
    private Bundle extras;

    public void a(Bundle extras) {
        this.extras = extras;
    }
}

package com.google.android.gms.common.images;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.ResultReceiver;

import java.util.ArrayList;

final class ImageManager$ImageReceiver extends ResultReceiver {
    ArrayList c;
    boolean a;
    private Uri uri;
    private ImageManager imageManager;

    protected ImageManager$ImageReceiver(ImageManager imageManager, Uri uri) {
        // No handler: results are received on the sending thread.
        super((Handler) null);
        this.imageManager = imageManager;
        this.uri = uri;
    }

    @Override
    public final void onReceiveResult(int i, Bundle bundle) {
        // The result code is ignored; a missing key yields a null descriptor, which is still
        // passed on.
        ParcelFileDescriptor fd = (ParcelFileDescriptor)
                bundle.getParcelable("com.google.android.gms.extra.fileDescriptor");

        // Hand the received file descriptor to the image manager's executor.
       imageManager.e.execute(new c(imageManager, uri, fd));
    }
}

// Stand-in for the Play Services image loading task of this name, which can't be had here: it reads the
// image from the descriptor into the manager under its Uri.
package com.google.android.gms.common.images;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

final class c implements Runnable {
    private final ImageManager manager;
    private final Uri uri;
    private final ParcelFileDescriptor fd;

    c(ImageManager manager, Uri uri, ParcelFileDescriptor fd) {
        this.manager = manager;
        this.uri = uri;
        this.fd = fd;
    }

    public void run() {
        if (this.fd == null) {
            return;
        }
        this.manager.images.put(this.uri, BitmapFactory.decodeFileDescriptor(this.fd.getFileDescriptor()));
        try {
            this.fd.close();
        } catch (IOException e) {
        }
    }
}

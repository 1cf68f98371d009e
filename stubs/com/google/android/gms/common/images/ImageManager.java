// Stand-in for the Play Services image manager, which can't be had here: it keeps the images that its
// ImageReceivers hand on, by Uri.
package com.google.android.gms.common.images;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageManager {
    final ExecutorService e = Executors.newSingleThreadExecutor();
    final Map<Uri, Bitmap> images = new HashMap<Uri, Bitmap>();
}

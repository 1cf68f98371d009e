/*
 * Checks that ImageManager$ImageReceiver decodes the file descriptor in its result bundle into the
 * manager's images map. A 3-by-2 PNG is written to a temporary file and passed as a read-only
 * descriptor under the extra key for one uri, while a second uri gets an empty bundle. The test
 * then calls shutdown and awaitTermination on manager.e, with a limit of five seconds, before it
 * checks the width of 3 and the absent entry.
 */
package com.google.android.gms.common.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageReceiverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void receivedDescriptorIsReadIntoManager() throws Exception {
        File file = folder.newFile("image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageManager manager = new ImageManager();
        Uri uri = Uri.parse("content://images/1");
        Uri none = Uri.parse("content://images/2");
        Bundle result = new Bundle();
        result.putParcelable("com.google.android.gms.extra.fileDescriptor",
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));

        new ImageManager$ImageReceiver(manager, uri).send(0, result);
        new ImageManager$ImageReceiver(manager, none).send(0, new Bundle());
        manager.e.shutdown();
        manager.e.awaitTermination(5, TimeUnit.SECONDS);

        assertEquals(3, manager.images.get(uri).getWidth());
        assertFalse(manager.images.containsKey(none));
    }
}

package com.rensario.android.medalmania2;

import android.graphics.Bitmap;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as Android does and plays it a little: mvn -B -q test -Dtest=Launcher
 * Writes the title menu to target/screen.png and the last frame to target/play.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void play() throws IOException {
        GameHost host = new GameHost();
        host.idle(5500);
        host.tapBoard(125, 260);
        host.idle(1000);
        save(host, "target/screen.png");
        host.tapBoard(125, 40);
        for (int i = 0; i < 5; i++) {
            host.tapBoard(125, 150);
        }
        host.idle(3000);
        host.stop();
        save(host, "target/play.png");
        System.out.println("Medals: " + MedalMania2.medals);
    }

    private static void save(GameHost host, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            synchronized (host.holder) {
                host.holder.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}

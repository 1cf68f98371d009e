/*
 * Robolectric tests of InterstitialAd's lifecycle and its static helpers, run against the
 * application context. One test takes an ad through the order of calls it requires. The others
 * give the encoding, stream, JSON, URI, color, size, device, density and browser helpers known
 * inputs and compare the exact results. Device checks use Robolectric shadows for the telephony
 * service and for started activities.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.internal.q;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /** Counts what it is told. */
    static class CountingListener extends AdListener {
        /**
         * Separate counters let a test tell which callbacks reached which listener.
         */
        int loaded;
        int opened;

        @Override
        public void onAdLoaded() {
            loaded++;
        }

        @Override
        public void onAdOpened() {
            opened++;
        }
    }

    @Test
    public void interstitialLoadsAndShows() {
        InterstitialAd ad = new InterstitialAd(context);
        assertFalse(ad.isLoaded());
        // Before setup, show and loadAd both throw IllegalStateException.
        assertThrows(IllegalStateException.class, ad::show);
        assertThrows(IllegalStateException.class, () -> ad.loadAd(new q()));

        CountingListener early = new CountingListener();
        ad.setAdListener(early);
        ad.setAppEventListener(new AppEventListener() { });
        ad.setAdUnitId("unit");
        // The ad unit id may be set only once; a second call throws.
        assertThrows(IllegalStateException.class, () -> ad.setAdUnitId("unit"));
        ad.loadAd(new q());
        // Loading reports onAdLoaded at once to the listener set at that moment.
        assertEquals(1, early.loaded);
        assertTrue(ad.isLoaded());

        CountingListener late = new CountingListener();
        // Swapping listeners after the load sends the open callback only to the new one, as the
        // two counts below check.
        ad.setAdListener(late);
        ad.show();
        assertEquals(1, late.opened);
        assertEquals(0, early.opened);
    }

    @Test
    public void encodeValueIsBase64ReversedRot13() {
        // Worked example: "ab" in Base64 is "YWI" with the padding absent, rot13 gives "LJV", and
        // reversing gives "VJL"; null maps to null.
        assertEquals("VJL", InterstitialAd.encodeValue("ab"));
        assertNull(InterstitialAd.encodeValue(null));
        // "~~?~~~" is "fn4_fn5-" in URL-safe Base64: digits, '-' and '_' pass rot13 unchanged.
        assertEquals("-5as_4as", InterstitialAd.encodeValue("~~?~~~"));
    }

    @Test
    public void textHelpers() throws Exception {
        boolean[] closed = {false};
        ByteArrayInputStream in = new ByteArrayInputStream("a\r\nb".getBytes()) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
            }
        };
        // readStream turns "\r\n" into "\n", ends every line including the last with "\n", and
        // closes the stream, which the overridden close records.
        assertEquals("a\nb\n", InterstitialAd.readStream(in));
        assertTrue(closed[0]);

        Map<?, ?> map = InterstitialAd.jsonToMap(new JSONObject("{\"a\":1,\"b\":{\"c\":\"d\"}}"));
        // jsonToMap keeps numbers as Integer and turns nested objects into nested maps.
        assertEquals(1, map.get("a"));
        assertEquals("d", ((Map<?, ?>) map.get("b")).get("c"));

        Uri.Builder builder = Uri.parse("http://localhost/ad").buildUpon();
        InterstitialAd.appendParams(builder, Collections.singletonMap("k", "v w"));
        // A null map adds nothing; the space in "v w" survives encoding and decoding.
        InterstitialAd.appendParams(builder, null);
        assertEquals("v w", builder.build().getQueryParameter("k"));

        // toHexColor drops the alpha byte and prints six upper-case hex digits, so 0x80abcdef
        // becomes "#ABCDEF".
        assertEquals("#ABCDEF", InterstitialAd.toHexColor(0x80abcdef));
        assertEquals("#0000FF", InterstitialAd.toHexColor(0xff0000ff));
        // getAdRect maps its argument to a fixed size at the origin: 2 gives 480 by 32 and 1 gives
        // 320 by 50.
        assertEquals(new Rect(0, 0, 480, 32), InterstitialAd.getAdRect(2));
        assertEquals(new Rect(0, 0, 320, 50), InterstitialAd.getAdRect(1));
    }

    @Test
    public void deviceHelpers() {
        // classesExist is true only when every name loads; one class that does not load makes it
        // false.
        assertTrue(InterstitialAd.classesExist(new String[] {"java.lang.String"}));
        assertFalse(InterstitialAd.classesExist(new String[] {"java.lang.String", "no.such.Type"}));
        // This is false in this test environment.
        assertFalse(InterstitialAd.isAdvertisingIdAvailable());

        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(density, InterstitialAd.getDensity(context), 0.0f);
        // High density means 1.5 or more; switching to xhdpi qualifiers raises the density above
        // that.
        assertEquals(density >= 1.5f, InterstitialAd.isHighDensityDevice(context));
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertTrue(InterstitialAd.isHighDensityDevice(context));

        String id = InterstitialAd.getDeviceId(context);
        // The id has 36 characters, comes back the same on a second call and is kept in the
        // default shared preferences; a null context gives null.
        assertEquals(36, id.length());
        assertEquals(id, InterstitialAd.getDeviceId(context));
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(context)
                .getString("adlantis_uuid", null));
        assertNull(InterstitialAd.getDeviceId(null));

        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty SIM operator gives null rather than an empty string.
        shadowOf(phone).setSimOperator("");
        assertNull(InterstitialAd.getSimOperator2(context));
        shadowOf(phone).setSimOperator("44010");
        assertEquals("44010", InterstitialAd.getSimOperator2(context));

        Uri page = Uri.parse("http://localhost/page");
        assertTrue(InterstitialAd.openInBrowser(context, page));
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(page, opened.getData());
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, and this
        // check confirms the flag is set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

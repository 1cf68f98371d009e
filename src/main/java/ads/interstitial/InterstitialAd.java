/*
 * Wraps an interstitial delegate that is created lazily on the first load and adds static helpers
 * for building ad requests and reading device traits. Listeners and the ad unit ID are kept in
 * fields so they can be set before the delegate exists; loadAd then creates the delegate from them
 * and passes the stored listeners on. The ad unit ID must be set before loadAd, and show only
 * works after loadAd has created the delegate. The static helpers encode values, convert JSON,
 * append query parameters, and read display density, device ID and SIM operator.
 */
package ads.interstitial;

import ads.sdk.core.AdvertisingIdHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.internal.ab;
import com.google.android.gms.internal.au;
import com.google.android.gms.internal.c;
import com.google.android.gms.internal.h;
import com.google.android.gms.internal.ib;
import com.google.android.gms.internal.kk;
import com.google.android.gms.internal.kl;
import com.google.android.gms.internal.q;
import com.google.android.gms.internal.z;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd
{
    /**
     * Null until the first loadAd, so every method that uses it checks for null or calls
     * checkDelegate first.
     */
    private h delegate;
    private String adUnitId;
    private AdListener adListener;
    private AppEventListener appEventListener;
    private final Context context;
    /**
     * Made with the instance and handed to kl.a when the delegate is created; it also receives
     * adRequest.i() after a request the delegate accepts.
     */
    private final au mediationAdapter = new au();

    /**
     * @param context an Android {@link Context}.
     */
    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Returns the ad frame for the given screen orientation.
     */
    public static Rect getAdRect(int mScreenOrientation) {
    		Rect adRect;
    		
        // Any value other than 2 falls to the default, so 0, 1 or an unknown orientation all give
        // 320 by 50.
        switch (mScreenOrientation) {        
            // Phone in landscape mode.
            case 2: 
            	adRect = new Rect(0,0,480,32);
            	break;
            // Any other orientation.  Default to display phone screens.
            default:  
            	adRect = new Rect(0,0,320,50);
            	break;
        }
    		return adRect;
    }


        /**
         * Sets an {@link AdListener}. Usually used to handle ad life cycle events
         * such as {@link AdListener#onAdLoaded()}, {@link AdListener#onAdOpened()},
         * {@link AdListener#onAdClosed()}, and {@link AdListener#onAdLeftApplication()}.
         *
         * @param adListener an AdListener for the InterstitialAd.
         */
        public void setAdListener(AdListener adListener)
        {
            try
            {
                // The listener is stored before the null check, so a delegate created later by
                // loadAd still gets it; passing null clears it on a live delegate.
                this.adListener = adListener;
                if (this.delegate != null)
                {
                    this.delegate.a(adListener != null ? new kk(adListener) : null);
                }
            }
            catch (RemoteException e)
            {
                // A RemoteException is swallowed, but the listener stays stored in the field.
                ib.a(5);
            }
        }

        /**
         * Sets an {@link AppEventListener}. Usually used with an {@link
         * InterstitialAd}.
         *
         * @param appEventListener an AppEventListener for the InterstitialAd.
         */
        public void setAppEventListener(AppEventListener appEventListener)
        {
            try
            {
                // Stored first for the same reason as the ad listener: loadAd wraps it in c when
                // it creates the delegate.
                this.appEventListener = appEventListener;
                if (this.delegate != null)
                {
                    this.delegate.a(appEventListener != null ? new c(appEventListener) : null);
                }
            }
            catch (RemoteException e)
            {
                ib.a(5);
            }
        }


        /**
         * Begin loading the interstitial ad.
         */
        public void loadAd(q adRequest)
        {
            try
            {
                // The delegate is built only once; later calls reuse it and just send a new
                // request.
                if (this.delegate == null) {
                    if (this.adUnitId == null) {
                        // The delegate is still null here, so checkDelegate always throws
                        // IllegalStateException, which stops a load without an ad unit ID.
                        checkDelegate("loadAd");
                    }
                    this.delegate = kl.a(this.context, new ab(), this.adUnitId, this.mediationAdapter);
                    if (this.adListener != null)
                    this.delegate.a(new kk(this.adListener));
                    if (this.appEventListener != null)
                    this.delegate.a(new c(this.appEventListener));
                }
                z request = new z(this.context, adRequest);
                // The request is passed to mediationAdapter only when the delegate's call returns
                // true.
                if (this.delegate.a(request))
                { 
                this.mediationAdapter.a(adRequest.i());
                }
            }
            catch (RemoteException e)
            {
                ib.a(5);
            }
        }

        /**
         * Returns the current {@link AdListener}.
         *
         * @return the current {@link AdListener}.
         */
        public AdListener getAdListener()
        {
            return this.adListener;
        }


        public void setAdUnitId(String adUnitId)
        {
            // The lock only applies once a non-null ID is stored; calling with null leaves the
            // field unset, so it can be set again.
            if (this.adUnitId != null) {
                throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
            }
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId()
        {
            return this.adUnitId;
        }

        /**
         * Returns the current {@link AppEventListener}.
         *
         * @return the current {@link AppEventListener} for the {@link InterstitialAd}.
         */
        public AppEventListener getAppEventListener()
        {
            return this.appEventListener;
        }

        /**
         * Returns whether the ad has finished loading.
         *
         * @return {@code true} if the ad has finished loading and is ready to be
         *         displayed, otherwise {@code false}.
         */
        public boolean isLoaded()
        {
            try
            {
                // Gives false before any loadAd and when the remote call fails.
                if (this.delegate != null)
                {
                    return this.delegate.c();
                }
            }
            catch (RemoteException e)
            {
                ib.a(5);
            }
            return false;
        }

        /**
         * Shows the interstitial if it has finished loading.
         */
        public void show()
        {
            try
            {
                // Throws IllegalStateException if loadAd has never run, even if the ad unit ID is
                // set.
                checkDelegate("show");
                this.delegate.f();
            }
            catch (RemoteException e)
            {
                ib.a(5);
            }
        }

        private void checkDelegate(String methodName)
        {
            if (this.delegate == null) {
                throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before " + methodName + " is called.");
            }
        }
        
        /**
         * @param inputStream stream from which text will be read
         * @return string read from stream
         */
        public static String readStream(InputStream inputStream)
        {
					// Uses the platform default charset.
					InputStreamReader isr = new InputStreamReader(inputStream);
					BufferedReader reader = new BufferedReader(isr);
					StringBuilder sb = new StringBuilder();
					String line;
					
					try {
						// Each line gets a "\n", so "a\r\nb" yields "a\nb\n" and an empty stream
						// yields "".
						while ((line = reader.readLine()) != null) {
							sb.append(line +"\n");
						}
					} catch (IOException e) {
						// If a read fails partway, the text read so far is still returned.
						e.printStackTrace();
					}
	
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					return sb.toString();
        	
        }
        /**
         * @param value value to encode
         * @return encoded value, null if input was null
         */
        public static String encodeValue(String value)
        {
					String encVal = null;
					if (value != null) {
						// Bytes use the platform default charset. Example: "abc" gives Base64
						// "YWJj", reversed "jJWY", then rot13 "wWJL".
						byte[] b = value.getBytes();
						// URL-safe, with no line wraps and no padding, so the result holds only
						// letters, digits, '-' and '_', and the rot13 step changes only the
						// letters.
						String encoded = Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
						String reversed = new StringBuffer(encoded).reverse().toString();
						encVal = rotateLetters13(reversed);
					}
					return encVal;
        }
        
        /*
         * Rotates English letters such that a == n, b == o and so on according to standard rot13 encoding
         */
        private static String rotateLetters13(String value) {
        	String rotated = "";
        	for (int i = 0; i < value.length(); i++) {
        		char c = value.charAt(i);
        		// Only ASCII letters move; digits and symbols are copied unchanged, so applying
        		// the method twice returns the input.
        		if (c >= 'a' && c <= 'm')
        			c += 13;
        		else if (c >= 'A' && c <= 'M')
        			c += 13;
        		else if (c >= 'n' && c <= 'z')
        			c -= 13;
        		else if (c >= 'N' && c <= 'Z')
        			c -= 13;
        		
        		rotated += String.valueOf(c);
        	}
        	
        	return rotated;
        }

        /**
         * @param json JSON object
         * @return map containing all key value pairs from specified object
         */
        public static HashMap jsonToMap(JSONObject json) {
					HashMap map = new HashMap();
					for (Iterator i = json.keys(); i.hasNext();) {
						String key = (String)i.next();
						try {
		            Object value = json.get(key);
		            // Nested objects become nested maps; JSONArray values are stored as they are.
		            if (value instanceof JSONObject)
		            	value = jsonToMap((JSONObject)value);
		            // A key whose value cannot be read is skipped without stopping the loop.
		            map.put(key, value);
		        }
		        catch (JSONException jsonExcp) {
		            
		        }
		    }
				return map;
        }
        
        public static void appendParams(Uri.Builder b, Map params)
        {
        	// A null map adds nothing.
        	if (params != null)
            for (Object o: params.entrySet()) {
            	Map.Entry entry = (Map.Entry)o;
            	// Keys and values are cast to String, so a map holding other types throws
            	// ClassCastException. Example: {"a": "1"} adds "a=1" to the query.
            	b.appendQueryParameter((String)entry.getKey(), (String)entry.getValue());
            }
        }
        
        public static boolean isAdvertisingIdAvailable() {
        	return classesExist(new String[] {"com.google.android.gms.ads.identifier.AdvertisingIdClient"});
        }
        
        public static boolean isHighDensityDevice(Context context) {
        	// Example: 320 dpi gives true, 160 gives false, and the -1 fallback gives false.
        	return getDensityDpi(context) >= 240; //dpi
        }
        
        public static float getDensity(Context context) {
        	Resources res;
        	
        	// With no context, the system resources are used.
        	if (context == null)
        		res = Resources.getSystem();
        	else
        		res = context.getResources();
        	
        	return res.getDisplayMetrics().density;
        }
        
        /**
         * @return
         * true if an activity was started for the uri,
         * false if no activity could handle it
         */
        public static boolean openInBrowser(Context context, Uri uri)
        {
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    			// NEW_TASK lets the browser start from a context that is not an Activity.
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			try {
    				context.startActivity(intent);
    				return true;
    			} catch (ActivityNotFoundException e) {
    				return false;
    			}
        }
    	  
    	  public static boolean classesExist(String[] classNames) {

    				try {
    					// An empty array returns true.
    					for (String className: classNames) {
    						if (Class.forName(className) == null)
    							return false;
    					}
    				} catch (Exception ex) {
    					// Any class that cannot be loaded makes the result false.
    					return false;
    				}
    				return true;
        }
        
        private static float getDensityDpi(Context context) {
        	// Stays -1 when reflection cannot read the field.
        	float densityDpi = -1.0f;
        	DisplayMetrics metrics = new DisplayMetrics();
        	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        	wm.getDefaultDisplay().getMetrics(metrics);
        	
        	Field densityDpiFld;
					try {
						densityDpiFld = DisplayMetrics.class.getField("densityDpi");
						
						if (densityDpiFld != null)
							densityDpi = densityDpiFld.getInt(metrics);
					} catch (NoSuchFieldException e) {
						//densityDpi will be -1
					} catch (IllegalAccessException e) {
						//densityDpi will be -1
					}
        	return densityDpi; 
        }
        
        /**
         * @return color string in format #rrggbb
         */
        public static String toHexColor(int rgbColor) {
        	// The mask drops the alpha byte. Example: 0xFF336699 gives "#336699", and 0x0000FF
        	// gives "#0000FF".
        	return String.format("#%06X", 0xFFFFFF & rgbColor);
        }
        
        /**
         * Returns the advertising ID if available, otherwise a random UUID
         * that is stored in the default shared preferences.
         */
				public static String getDeviceId (Context context)
				{
					if (context == null)
						return null;
					
					String deviceId = null;
					
            // The advertising ID is tried only when its client class can be loaded.
            if (isAdvertisingIdAvailable())
            	deviceId = AdvertisingIdHelper.getInstance(context).getAdvertisingId();
            
            // An empty advertising ID counts as missing and falls back to the stored UUID.
            if (deviceId == null || deviceId.equals("")) {
            
	            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	            String deviceID = preferences.getString("adlantis_uuid", null);
	            // The UUID is generated once and then reused, so later calls return the same value
	            // until the app's preferences are cleared.
	            if (deviceID == null || deviceID.equals("")) {
	                deviceID = UUID.randomUUID().toString();
	                SharedPreferences.Editor preferencesEditor = preferences.edit();
	                preferencesEditor.putString("adlantis_uuid", deviceID);
	                // commit writes synchronously, so the value is saved before this method
	                // returns.
	                preferencesEditor.commit();
	            }
	            
	            deviceId = deviceID;
            }
            
            return deviceId;
        }
        
        public static String getSimOperator2 (Context context)
    	  {
        	if (context == null)
        		return null;
        	
        	String operator = null;
        	try {
        		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        		operator = tm.getSimOperator();
        		// An empty operator string is returned as null, and any exception also gives null.
        		if (operator != null && operator.equals(""))
        			operator = null;
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        		operator = null;
        	}

    	    return operator;
    	  }
}

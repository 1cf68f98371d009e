/*
 * Background thread that sends a POST to a decoded address and, on an HTTP 200 reply, copies four
 * counts into the game's totalCount, monthCount, dayCount and yearCount. With CR and LF removed,
 * the body must be exactly 17 characters: a 5-character header that must equal another decoded
 * string, then four 3-character numbers. The fields are written only when all four numbers parse
 * to non-zero values, so any other reply leaves the previous counts. Every error is ignored, and
 * the connection manager is shut down in all cases.
 */
package com.rensario.android.medalmania2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class FetchCountsThread extends Thread {
    private MedalMania2 game;
    FetchCountsThread(MedalMania2 c) {
        super();
        this.game = c;
    }
	public final void run(){
		int ary[] = new int[4];
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(MedalMania2.decodeString(new byte[] {}));
		try {
			HttpResponse httpResponse = httpClient.execute(post);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			httpResponse.getEntity().writeTo(bo);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String str = bo.toString();
				str = str.replace("\r","").replace("\n", "");
				// The slices are 0–4 header, 5–7 total, 8–10 month, 11–13 day and 14–16 year.
				if (str.length() == 17) {
					String a_m_d_y[] = {str.substring(0,5), str.substring(5,8), str.substring(8,11), str.substring(11,14), str.substring(14,17)};
					for (int i=0; i<4; i++) {
						ary[i] = 0;
					}
					if (a_m_d_y[0].equals(MedalMania2.decodeString(new byte[] {}))) {
						try {
							ary[0] = Integer.parseInt(a_m_d_y[1]);
						} catch (Exception ex) {
							ary[0] = 0;
						}
						try {
							ary[1] = Integer.parseInt(a_m_d_y[2]);
						} catch (Exception ex) {
							ary[1] = 0;
						}
						try {
							ary[2] = Integer.parseInt(a_m_d_y[3]);
						} catch (Exception ex) {
							ary[2] = 0;
						}
						try {
							ary[3] = Integer.parseInt(a_m_d_y[4]);
						} catch (Exception ex) {
							ary[3] = 0;
						}
					}
					// A count of "000" or text that fails to parse becomes 0 here and blocks all
					// four writes, not just its own.
					if ((ary[0] != 0) && (ary[1] != 0) && (ary[2] != 0) && (ary[3] != 0)) {
						this.game.totalCount = ary[0];
						this.game.monthCount = ary[1];
						this.game.dayCount = ary[2];
						this.game.yearCount = ary[3];	
					}
				}
			}
		} catch (UnsupportedEncodingException e1) {
		} catch (IOException e) {
		} catch (NumberFormatException e2) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}

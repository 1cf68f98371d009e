/*
 * Background thread that POSTs a form of credentials and a command to a decoded address and stores
 * the outcome in MedalMania2's static resultCode and resultMessage. The four form fields have
 * decoded names and carry an empty value, userId, password, and a command chosen by requestMode: 1
 * sends "add", 2 sends "clear", and any other value sends "read". An HTTP 200 body, with CR and LF
 * stripped, is split on a decoded separator into a numeric code and a message. A non-200 status, a
 * body under two characters, or any caught exception sets resultCode to 2 with a matching message.
 */
package com.rensario.android.medalmania2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class ScoreSubmitThread extends Thread {
    ScoreSubmitThread(MedalMania2 c) {
    }
	public final void run() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(MedalMania2.decodeString(new byte[] {}));
		// The capacity of 1 is only a starting size; the list ends up with four entries.
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair(MedalMania2.decodeString(new byte[] {}), ""));
		params.add(new BasicNameValuePair(MedalMania2.decodeString(new byte[] {}), MedalMania2.userId));
		params.add(new BasicNameValuePair(MedalMania2.decodeString(new byte[] {}), MedalMania2.password));
		if (MedalMania2.requestMode == 1) {
			params.add(new BasicNameValuePair(MedalMania2.decodeString(new byte[] {}),"add"));
		} else if (MedalMania2.requestMode == 2) {
			params.add(new BasicNameValuePair(MedalMania2.decodeString(new byte[] {}),"clear"));
		} else {
			params.add(new BasicNameValuePair(MedalMania2.decodeString(new byte[] {}),"read"));
		}
		String str = "";
		try {
			post.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse httpResponse = httpClient.execute(post);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			httpResponse.getEntity().writeTo(bo);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				str = bo.toString();
				str = str.replace("\r","").replace("\n", "");
				if (str.length() < 2) {
					MedalMania2.resultCode = 2;
					MedalMania2.resultMessage = "Data Error";
				} else {
					// If the split yields no parts, resultCode keeps its previous value. Without a
					// second part, the message stays empty.
					String[] sp = str.split(MedalMania2.decodeString(new byte[] {}));
					MedalMania2.resultMessage = "";
					if (sp.length > 0) {
						// A non-numeric first part throws NumberFormatException, which the handler
						// below turns into code 2.
						MedalMania2.resultCode = Integer.parseInt(sp[0]);
					}
					if (sp.length > 1) {
						MedalMania2.resultMessage = sp[1];
					}
				}
			} else {
				MedalMania2.resultCode = 2;
				MedalMania2.resultMessage = httpResponse.getStatusLine().getReasonPhrase();
			}
		} catch(UnsupportedEncodingException e1) {
			MedalMania2.resultCode = 2;
			MedalMania2.resultMessage = e1.getMessage();
		} catch (IOException e) {
			MedalMania2.resultCode = 2;
			MedalMania2.resultMessage = e.getMessage();
		} catch (NumberFormatException e2) {
			MedalMania2.resultCode = 2;
			MedalMania2.resultMessage = e2.getMessage();
		} finally {
			// Runs on every path, including after a caught exception, so the connections are
			// released each time.
			httpClient.getConnectionManager().shutdown();
		}
	}
}

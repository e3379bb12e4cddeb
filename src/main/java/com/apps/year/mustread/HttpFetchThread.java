/*
 * Performs one HTTP GET off the UI thread and routes the outcome two ways. A 200 body goes to the
 * activity's handleResponse with the request type, and each kind of failure becomes a numbered
 * message on the error handler. A fresh client and connection manager are built on every run, so
 * requests share nothing. Any non-200 status ends the thread quietly, with neither path taken.
 */
package com.apps.year.mustread;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class HttpFetchThread extends Thread {

	private final String strUrl;
	private final String type;
	private final Handler handler;
	private MainActivity activity;

	HttpFetchThread(MainActivity activity, String url, String type,
			Handler handler) {

		this.activity = activity;
		strUrl = url;
		this.type = type;
		this.handler = handler;
	}

	public final void run() {

		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			PlainSocketFactory psf = PlainSocketFactory.getSocketFactory();
			// Only the http scheme on port 80 is registered, so only http URLs can be fetched.
			schemeRegistry.register(new Scheme("http", psf, 80));

			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, false);
			// Connect attempts give up after 20000 ms, which surfaces as ConnectTimeoutException
			// and code 2.
			HttpConnectionParams.setConnectionTimeout(params, 20000);

			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			DefaultHttpClient client = new DefaultHttpClient(cm, params);

			// Failed requests are retried up to three times, but never once the request has been
			// fully sent.
			DefaultHttpRequestRetryHandler httpRequestRetryHandler = new DefaultHttpRequestRetryHandler(
					3, false);
			client.setHttpRequestRetryHandler(httpRequestRetryHandler);

			HttpGet get = new HttpGet(strUrl);
			try {
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					// The body is decoded as UTF-8 when the entity declares no charset of its own.
					String str = EntityUtils.toString(response.getEntity(),
							"utf-8");
					activity.handleResponse(str, type);
				}
			} catch (SocketException ex) {
				// Each catch returns after sending a single message, so the handler gets exactly
				// one code per failed request.
				Log.e("", "SocketException:" + ex);
				handler.sendEmptyMessage(1);
				return;
			} catch (SocketTimeoutException ex) {
				Log.e("", "SocketTimeoutException:" + ex);
				handler.sendEmptyMessage(1);
				return;
			} catch (ConnectTimeoutException ex) {
				Log.e("", "ConnectTimeoutException:" + ex);
				handler.sendEmptyMessage(2);
				return;
			} catch (UnknownHostException ex) {
				Log.e("", "UnknownHostException:" + ex);
				handler.sendEmptyMessage(3);
				return;
			} catch (ClientProtocolException ex) {
				Log.e("", "ClientProtocolException:" + ex);
				handler.sendEmptyMessage(6);
				return;
			} catch (IOException ex) {
				Log.e("", "IOException:" + ex);
				handler.sendEmptyMessage(5);
				return;
			}

		} catch (Exception ex) {
			// Anything else, such as a malformed URL rejected by HttpGet, is reported as code 4.
			Log.e("", "Exception:" + ex);
			handler.sendEmptyMessage(4);
			return;
		}
	}
}

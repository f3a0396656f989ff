/*
 * Handles network access for the app's requests. postJson sends a JSON object as a UTF-8 form
 * post, and getStream and getString do GETs. All three share the application's HttpClient, check
 * connectivity first and trim idle pooled connections when done. openStream instead goes through
 * HttpURLConnection, with an optional proxy. createClient builds the client configuration,
 * including the cookie policy backed by EasyCookieSpecFactory. Failures come back as null, an
 * empty string or "net failed" rather than as exceptions.
 */
package com.quaranor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	/**
	 * The exact JSONObject class; it is compared with equals, so subclasses don't match.
	 */
	private static final Class jsonObjectClass = new JSONObject().getClass();
	private static final Class jsonArrayClass = new JSONArray().getClass();
	private HttpClient client = null;
	private Context context;

	public HttpHelper(Context context) {
		this.context = context;
		// Taken from the application, so every helper reuses one connection pool and one cookie
		// store.
		client = ((EGApplication) context.getApplicationContext()).mHttpClient;
	}

	/**
	 * Returns null when the URL is malformed or connecting fails. Nothing here closes the stream,
	 * so the caller must.
	 */
	public InputStream openStream(String aURL) {
		InputStream is = null;
	
		try {
			HttpURLConnection conn = openConnection(aURL);
			is = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return is;
	}
	
	private HttpURLConnection openConnection(String aURL) throws IOException {
		HttpURLConnection conn = null;
		
		// With the needProxy preference set, connections go through the system's default proxy
		// host and port.
		if(PrefUtil.getBoolean(context, "needProxy", false)) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP,
				      new InetSocketAddress(android.net.Proxy.getDefaultHost(), 
				    		  android.net.Proxy.getDefaultPort()));
			conn = (HttpURLConnection) new URL(aURL).openConnection(proxy); 
		} else {
			URL url = new URL(aURL);
			conn = (HttpURLConnection)url.openConnection();
		}
		
		// Allows 20 seconds to connect and 20 seconds to wait for data.
		conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);

        return conn;
	}


	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Wi-Fi is checked first and wins. Mobile only counts when Wi-Fi is not connected, and a
		// missing mobile network counts as not connected.
		State wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		boolean wifiConnected = (State.CONNECTED == wifi);
		if (wifiConnected)
			return true;

		NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
		boolean mobileConnected = (State.CONNECTED == mobile);
		if (mobileConnected)
			return true;
		
		return false;
	}

	public String postJson(String url, JSONObject json) {
		HttpResponse resp = null;
		
		// A null body sends nothing and returns null, which the request tasks turn into "net
		// failed".
		if(json == null) {
			if (client != null)
				client.getConnectionManager().closeIdleConnections(2000, TimeUnit.SECONDS);		
			
			return null;
		}
		
		
		try {
			// Offline gives an empty string, not "net failed", so callers see an empty reply.
			if(!isNetworkAvailable(context))
				return "";
		
			List params = buildParams(json);
			URI uri = new URI(url);
			HttpPost httpPost = new HttpPost(uri);
			// The fields go as a UTF-8 form body, with nested values flattened to JSON text. For
			// example, {"a":1,"b":{"c":"x"}} gives the fields a=1 and b=%7B%22c%22%3A%22x%22%7D.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			
			resp = client.execute(httpPost);
			int statusCode = resp.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				return EntityUtils.toString(resp.getEntity());
			} else {
				// Reading out the body of a failed reply lets the connection go back to the pool.
				if (resp.getEntity() != null)
					resp.getEntity().consumeContent();
				return "net failed";
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "net failed";
		} finally {
			// Runs after the return value is computed, on failure as well. It closes pooled
			// connections that have been idle for more than 2000 seconds.
			if (client != null)
				client.getConnectionManager().closeIdleConnections(2000, TimeUnit.SECONDS);
		}
	}

	/**
	 * null means the device is offline, HttpGet rejected the URI, the status was not 200, or an
	 * I/O error occurred.
	 */
	public InputStream getStream(String strURI) {
		InputStream is = null;

		if (!isNetworkAvailable(context)) 
			return is;

		HttpGet httpget = null;
		try {
			httpget = new HttpGet(strURI);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return is;
		}

		try {
			HttpResponse resp = client.execute(httpget);
			int statusCode = resp.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = resp.getEntity();
				// The body is copied into memory unless it is already repeatable, so the returned
				// stream can be read after the connection goes back to the pool.
				BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
						entity);
				is = bufferedHttpEntity.getContent();

			} else if (resp.getEntity() != null) {
				resp.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Aborting drops the connection instead of returning a half-read one to the pool.
			httpget.abort();
		} catch (IOException e) {
			httpget.abort();
			e.printStackTrace();
		} finally {
			if (client != null)
				client.getConnectionManager().closeIdleConnections(2000, TimeUnit.SECONDS);
		}
		return is;
	}

	/**
	 * Offline gives an empty string, a 200 reply gives its body, and anything else gives null. A
	 * URI that HttpGet rejects throws IllegalArgumentException to the caller.
	 */
	public String getString(String strURI) {
		if (!isNetworkAvailable(context)) 
			return "";
		
		HttpGet httpGet = new HttpGet(strURI);
		
		try {
			HttpResponse resp = client.execute(httpGet);
			int statusCode = resp.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				return EntityUtils.toString(resp.getEntity());
			} else if (resp.getEntity() != null) {
				resp.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (client != null)
				client.getConnectionManager().closeIdleConnections(2000, TimeUnit.SECONDS);
		}
		return null;
	}

	private List buildParams(JSONObject jsonParams) throws JSONException {
		List params = new ArrayList();
		
		Iterator<String> keyIterator = jsonParams.keys();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next().toString();
			Object val = jsonParams.get(key);

			// Primitives go through getString, so 5 becomes "5" and true becomes "true". Objects
			// and arrays become JSON text, and any other value, such as JSONObject.NULL, adds no
			// field.
			if (JsonUtil.isPrimitiveValue(val)) {
				params.add(new BasicNameValuePair(key, jsonParams.getString(key)));
			} else if (val.getClass().equals(jsonObjectClass)) {
				params.add(new BasicNameValuePair(key, JsonUtil.toJson((JSONObject) val)));
			} else if (val.getClass().equals(jsonArrayClass)) {
				params.add(new BasicNameValuePair(key, JsonUtil.toJson((JSONArray) val)));
			}
		}

		return params;
	}

	public static HttpClient createClient() {
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// Bodies are preceded by an Expect: 100-continue exchange.
		HttpProtocolParams.setUseExpectContinue(params, true);
		// This policy name must match the name registered with the client below.
		params.setParameter(ClientPNames.COOKIE_POLICY, "easy");
		// Allows 5 seconds to get a pooled connection, 15 to connect and 15 to wait for data.
		ConnManagerParams.setTimeout(params, 5000);
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		// the standard http.proxyHost/http.proxyPort settings, as URL connections honour them
		if (System.getProperty("http.proxyHost") != null) {
			// Port 80 is used when no proxy port is set.
			ConnRouteParams.setDefaultProxy(params, new HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80)));
		}

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(cm, params);

		EasyCookieSpecFactory easyCookieSpecFactory = new EasyCookieSpecFactory();
		client.getCookieSpecs().register("easy", easyCookieSpecFactory);

		return client;
	}
}

package ir.obvevik.rahian.tools;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonParser {

	private static final int TIMEOUT_MS = 10000;

	public JsonParser() {
	}

	/**
	 * Fetches url with a GET and parses the body as one JSON object. Returns null on any failure:
	 * no connection, a status outside 2xx, or a body that is not a JSON object. Never throws. Must
	 * not run on the main thread.
	 */
	public JSONObject getJSONFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				Log.w("JsonParser", "HTTP " + status + " for " + url);
				return null;
			}
			StringBuilder body = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			try {
				char[] buf = new char[4096];
				int n;
				while ((n = reader.read(buf)) != -1) {
					body.append(buf, 0, n);
				}
			} finally {
				reader.close();
			}
			return new JSONObject(body.toString());
		} catch (Exception e) {
			Log.w("JsonParser", url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

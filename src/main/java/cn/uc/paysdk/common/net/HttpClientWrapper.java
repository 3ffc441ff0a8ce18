package cn.uc.paysdk.common.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Plain HTTP clients with the SDK's timeouts, a new one each call; the caller shuts it down.
 */
public class HttpClientWrapper {
	/**
	 * 15000 ms, used both for connecting and for waiting on data, so a stalled read also fails
	 * after 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	public static HttpClient getHttpClient() {
		// The same client as getSimpleHttpClient, typed as the interface.
		return getSimpleHttpClient();
	}

	public static DefaultHttpClient getSimpleHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}
}

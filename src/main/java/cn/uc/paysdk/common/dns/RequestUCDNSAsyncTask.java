/*
 * Sends one HTTP DNS lookup as a form POST on a background thread and hands the raw response text
 * to a listener. params[0] is the endpoint URL and params[1] the hostname. The body names the
 * hostname and also any IP that UCDNSHelper has marked unused for it. Results reach the listener
 * from doInBackground itself, on the worker thread, not through onPostExecute.
 */
package cn.uc.paysdk.common.dns;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.net.HttpClientWrapper;
import cn.uc.paysdk.common.net.UserAgentUtils;
import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class RequestUCDNSAsyncTask extends AsyncTask<String, Void, String> {
	private static final String CLASS_NAME = "RequestUCDNSAsyncTask";

	/**
	 * Interface definition for a callback to be invoked when a request finished
	 * or error happened.
	 */
	public interface OnCompleteListener {
		/**
		 * Called when a request completed
		 * 
		 * @param task
		 *            The task calling function
		 */
		void onComplete(RequestUCDNSAsyncTask task, String receivedData);

		/**
		 * Called when a request error happened.
		 * 
		 * @param task
		 *            The task calling function
		 */
		void onError(RequestUCDNSAsyncTask task);
	}

	/**
	 * Read on the worker thread, so it must be set before execution; with no listener the response
	 * is fetched and dropped.
	 */
	private OnCompleteListener listener = null;

	@Override
	protected String doInBackground(String... params) {
		// Result
		String ret = null;

		// Request
		InputStream stream = null;
		HttpEntity entity = null;
		try {
			HttpPost post = new HttpPost(params[0]);
			// Non-null only after UCDNSHelper.setUnusedIPFromCacheByHostName has recorded an IP
			// for this host.
			String ipFromCache = UCDNSHelper
					.getUnusedIPFromCacheByHostName(params[1]);

			post.addHeader("User-Agent",
					UserAgentUtils.getUserAgentWithExtra(CommonVars.context));

			String requestUrlWithHostName = "001`d=" + params[1]
					+ "_1.1.1.1_600`a="
					+ APNUtil.getApnName(CommonVars.context)
					+ "`s=8.8.8.8`v=ugpsdk" + CommonVars.SDK_VERSION;
			String requestUrlWithIP = "";
			if (!TextUtils.isEmpty(ipFromCache)) {
				requestUrlWithIP = "001`d=" + params[1] + "_"
						+ ipFromCache.trim() + "_600`a="
						+ APNUtil.getApnName(CommonVars.context)
						+ "`s=8.8.8.8`v=ugpsdk" + CommonVars.SDK_VERSION;
			} else {
				requestUrlWithIP = requestUrlWithHostName;
			}

			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			StringEntity reqEntity = new StringEntity(requestUrlWithIP);
			post.setEntity(reqEntity);

			HttpResponse response = HttpClientWrapper.getHttpClient().execute(
					post);

			// A null response or any status other than 200 is reported as an error without reading
			// the body.
			if (response != null
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = response.getEntity();
				stream = entity.getContent();

				// Response body
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];

				int len;
				// read returns -1 at the end of the stream, which ends the loop; the body is
				// buffered 1024 bytes at a time.
				while ((len = stream.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}

				// Decoded with the platform default charset; an empty body counts as an error.
				String result = baos.toString();
				if (!TextUtils.isEmpty(result)) {
					if (listener != null)
						listener.onComplete(this, result);
				} else {
					if (listener != null)
						listener.onError(this);
				}
			} else {
				if (listener != null)
					listener.onError(this);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (listener != null)
				listener.onError(this);
		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null)
				listener.onError(this);
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.onError(this);
		} finally {
			// Runs on every path, releasing the stream and the entity opened for a 200 response.
			FileUtil.closeCloseable(stream);
			FileUtil.closeHttpEntity(entity);
		}

		return ret;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}
}

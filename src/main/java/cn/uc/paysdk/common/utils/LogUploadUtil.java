/*
 * Uploads a batch of log data to a URL and reports whether the server accepted it. The body is
 * signed by a native routine keyed with a random number and posted as raw bytes. The response body
 * is verified with the same number, and only a verified reply of "OK", in any case, yields true.
 * No network, a non-200 status, an empty or failed verification, or any other reply yields false.
 * Exceptions raised during the request are printed and also end in false.
 */
package cn.uc.paysdk.common.utils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.net.HttpClientWrapper;

import java.io.IOException;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LogUploadUtil {
    public static boolean postLogToRemoteServerByBatch(String url,String postData) throws IOException {
		boolean flag = false;
		if (!APNUtil.isNetworkAvailable(CommonVars.context)) {
			return false;
		}
		// A non-null empty payload counts as success without sending any request.
		if (postData != null && postData.length() == 0)
			return true;

		DefaultHttpClient httpclient = null;
		try {
			HttpPost httppost = new HttpPost(url);
			// The same rand, in the range 0 to 10000000, is passed to signData here and to
			// validData below, which ties the signature to its verification.
			int rand = new Random().nextInt(10000001);
			byte[] signedData = NativeApi.signData(rand, postData.getBytes("UTF-8"), 1);
			if(null == signedData){
				throw new NullPointerException("sign parameter occur error!");
			}
			ByteArrayEntity byteEntity = new ByteArrayEntity(signedData);
			byteEntity.setContentType("binary/octet-stream");
			httppost.setEntity(byteEntity);
			httpclient = HttpClientWrapper.getSimpleHttpClient();
			
			HttpResponse httpResponse = httpclient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] responseData = EntityUtils.toByteArray(httpResponse.getEntity());
				
				byte[] result = null;
				try {
					result = NativeApi.validData(rand, responseData, 1);
				} catch (NoSuchMethodError e) {
					try {
                        result = NativeApi.vaildData(rand, responseData);
                    } catch (Throwable e1) {
                        // 验签失败
                    }
				} catch (Throwable e) {
				    // 验签失败
				}
				if (null == result || result.length < 1) {
					return false;
				}
				String answer = new String(result, "UTF-8");
				if (answer != null) {
				    if (answer.equalsIgnoreCase("fail")) {
				        return false;
				    }
				    if ("OK".equalsIgnoreCase(answer)) {
				        flag = true;
				    } else {
				        return false;
				    }
				}
			}else
				return false;
		} catch (Throwable t) {
			t.printStackTrace();
		}finally {
			// Shutting down the connection manager here releases the client on every exit path,
			// including the early returns inside the try.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
		return flag;
	
    }
}

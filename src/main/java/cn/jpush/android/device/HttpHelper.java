/*
 * Sends HTTP requests through Android's bundled Apache HttpClient: a gzip-compressed, signed JSON
 * report POST, text and byte GET downloads with retry loops, and a background POST whose answer
 * goes to a callback. Each request builds its own DefaultHttpClient, mostly through createClient.
 * Header names, values, charset and sentinel results all come from the shared STRINGS table filled
 * by the static initializer. fetchText returns table entries or null in place of a body on
 * failure, and isInvalid recognizes those values, so callers should test results with it.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpHelper
{
  /**
   * Set to true before every GET attempt in fetchText and downloadBytes; nothing here clears it
   * after class loading, so it only records that some request was tried.
   */
  public static boolean requestSent = false;
  /**
   * Indexed by fixed positions everywhere in the class, so the order of the 40 entries must not
   * change.
   */
  private static final String[] STRINGS;
  
  /**
   * Result codes: -1 for a non-network URL or transport failure, -2 for an empty body, -3 when no
   * auth header could be built, -4 when compression fails, otherwise 200, 401, 404, 429, 500 for
   * any 5xx, or -5 for any other status.
   */
  public static int postReport(Context paramContext, JSONObject paramJSONObject, boolean paramBoolean)
  {
    String url = ReportSender.getDomainUrl(2);
    if (!URLUtil.isNetworkUrl(url))
    {
      Logger.logError();
      return -1;
    }
    HttpPost localHttpPost = new HttpPost(url);
    BasicHttpParams localBasicHttpParams = new BasicHttpParams();
    // This client is built here rather than through createClient, so it gets only the 30-second
    // connect and read timeouts, without the user agent or charset settings.
    HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 30000);
    HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
    DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
    // The proxy check runs only when the app holds the permission named by STRINGS[21]; without it
    // the request always goes direct.
    if (paramContext.getPackageManager().checkPermission(STRINGS[21], paramContext.getPackageName()) == PackageManager.PERMISSION_GRANTED)
    {
      NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(STRINGS[22])).getActiveNetworkInfo();
      // Non-Wi-Fi connections on some access points are routed through a fixed proxy
      if ((localNetworkInfo != null) && (localNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI))
      {
        String extraInfo = localNetworkInfo.getExtraInfo();
        // The extra info must equal one of three table entries exactly, case included, for the
        // proxy on port 80 to be applied.
        if ((extraInfo != null) && ((extraInfo.equals(STRINGS[16])) || (extraInfo.equals(STRINGS[25])) || (extraInfo.equals(STRINGS[17]))))
          localDefaultHttpClient.getParams().setParameter(STRINGS[20], new HttpHost(STRINGS[13], 80));
      }
    }
    String body = "";
    if (paramJSONObject != null)
      body = paramJSONObject.toString();
    // A null JSONObject leaves the body empty, so it also ends here with -2.
    if (StringUtils.isEmpty(body))
    {
      Logger.logDebug();
      return -2;
    }
    localHttpPost.addHeader(STRINGS[26], STRINGS[27]);
    localHttpPost.addHeader(STRINGS[19], STRINGS[18]);
    localHttpPost.addHeader(STRINGS[23], STRINGS[18]);
    localHttpPost.addHeader(STRINGS[31],
        DeviceUtil.buildDeviceSummary(paramContext, DeviceUtil.getMetaDataValue(paramContext)));
    String token;
    if (body == null)
      token = ReportSender.buildDeviceKey(paramContext);
    else
      token = ReportSender.buildKeyWithSuffix(paramContext, body, 2);
    // Acts as a flag: 1 once the authorization header is added, 0 when either the token or its
    // encoding came out empty.
    int i;
    if (StringUtils.isEmpty(token))
    {
      Logger.logDebug();
      i = 0;
    }
    else
    {
      String encodedToken = ReportSender.encodeToken(token);
      if (StringUtils.isEmpty(encodedToken))
      {
        Logger.logDebug();
        i = 0;
      }
      else
      {
        localHttpPost.addHeader(STRINGS[15], STRINGS[30] + encodedToken);
        i = 1;
      }
    }
    if (i == 0)
    {
      Logger.logDebug();
      return -3;
    }
    try
    {
      // The body is encoded with the STRINGS[24] charset and compressed in memory; the GZIP stream
      // must be closed before toByteArray so its trailer is written, or the payload would be cut
      // short.
      byte[] arrayOfByte1 = body.getBytes(STRINGS[24]);
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      GZIPOutputStream localGZIPOutputStream = new GZIPOutputStream(localByteArrayOutputStream);
      localGZIPOutputStream.write(arrayOfByte1);
      localGZIPOutputStream.close();
      byte[] arrayOfByte2 = localByteArrayOutputStream.toByteArray();
      localByteArrayOutputStream.close();
      ByteArrayEntity localByteArrayEntity = new ByteArrayEntity(arrayOfByte2);
      // The entity's content encoding reuses the value sent in two of the headers above, so the
      // server sees one consistent encoding.
      localByteArrayEntity.setContentEncoding(STRINGS[18]);
      localHttpPost.setEntity(localByteArrayEntity);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      return -4;
    }
    catch (IOException localIOException2)
    {
      return -4;
    }
    try
    {
      StatusLine localStatusLine = localDefaultHttpClient.execute(localHttpPost).getStatusLine();
      int j = localStatusLine.getStatusCode();
      String str4 = STRINGS[29] + j;
      Logger.logDebug();
      switch (j)
      {
      case 200:
        return 200;
      case 401:
        Logger.logWarning();
        return 401;
      case 404:
        return 404;
      case 429:
        return 429;
      default:
        // Any 5xx maps to 500; for example 503 gives 503/100 = 5 and returns 500, while 302 gives
        // 3 and returns -5.
        return j / 100 == 5 ? 500 : -5;
      }
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      new StringBuilder(STRINGS[28]).append(localClientProtocolException.getMessage()).toString();
      Logger.logError();
      return -1;
    }
    catch (IOException localIOException1)
    {
      new StringBuilder(STRINGS[14]).append(localIOException1.getMessage()).toString();
      Logger.logError();
      return -1;
    }
    finally
    {
      // Runs after every return inside the try, including the switch branches, releasing this
      // single-use client's connections.
      localDefaultHttpClient.getConnectionManager().shutdown();
    }
  }
  
  /**
   * Retries only when no response arrives (an exception or a null status line); any HTTP status
   * ends the loop at once. Results: the body for 2xx, STRINGS[0] for 400, null for unlisted 4xx
   * codes, STRINGS[2] after the attempts run out, and STRINGS[1] for everything else, including
   * read failures.
   */
  public static String fetchText(String paramString, int paramInt, long paramLong)
  {
    HttpEntity localHttpEntity = null;
    String str1 = STRINGS[34] + paramString;
    Logger.logDebug();
    // Delays outside 200 to 60000 ms fall back to 2000; for example 100 becomes 2000 while 5000 is
    // kept.
    if ((paramLong < 200L) || (paramLong > 60000L))
      paramLong = 2000L;
    // One request object serves every attempt, while each attempt gets a fresh client from
    // createClient.
    HttpGet localHttpGet = new HttpGet(paramString);
    localHttpGet.addHeader(STRINGS[11], STRINGS[10]);
    for (int i = 0; ; i++)
    {
      HttpResponse localHttpResponse = null;
      try
      {
        requestSent = true;
        localHttpResponse = createClient().execute(localHttpGet);
      }
      catch (Exception localException1)
      {
        Logger.logException();
      }
      if ((localHttpResponse != null) && (localHttpResponse.getStatusLine() != null))
      {
        int j = localHttpResponse.getStatusLine().getStatusCode();
        if ((j >= 200) && (j < 300))
        {
          String str6;
          try
          {
            localHttpEntity = localHttpResponse.getEntity();
            str6 = EntityUtils.toString(localHttpEntity, STRINGS[24]);
            // A null body is replaced by STRINGS[1] so the caller receives a value isInvalid
            // rejects rather than a bare null.
            if (str6 == null)
            {
              Logger.logException();
              str6 = STRINGS[1];
            }
          }
          catch (Exception localException)
          {
            Logger.logReadFailure();
            str6 = STRINGS[1];
          }
          finally
          {
            // Releases the entity whether or not reading succeeded, before the result is returned.
            if (localHttpEntity != null)
            {
              try
              {
                localHttpEntity.consumeContent();
              }
              catch (IOException localIOException)
              {
                Logger.logCloseFailure();
              }
            }
          }
          return str6;
        }
        if ((j >= 400) && (j < 500))
        {
          if (400 == j)
          {
            String str5 = STRINGS[33] + paramString;
            Logger.logDebug();
            return STRINGS[0];
          }
          String str4;
          if (401 == j)
          {
            str4 = STRINGS[39] + paramString;
            Logger.logDebug();
            str4 = STRINGS[1];
            return str4;
          }
          if (404 == j)
          {
            new StringBuilder(STRINGS[7]).append(paramString).toString();
            Logger.logDebug();
            return STRINGS[1];
          }
          if (406 == j)
          {
            new StringBuilder(STRINGS[35]).append(paramString).toString();
            Logger.logDebug();
            return STRINGS[1];
          }
          if (408 == j)
          {
            String str2 = STRINGS[38] + paramString;
            Logger.logDebug();
            return STRINGS[1];
          }
          if (409 == j)
          {
            str4 = STRINGS[36] + paramString;
            Logger.logDebug();
            str4 = STRINGS[1];
            return str4;
          }
          // Other 4xx codes return null, which isInvalid treats as invalid through its empty
          // check.
          return null;
        }
        String str4;
        // 5xx and any status outside the handled ranges, such as 1xx or 3xx, return STRINGS[1]
        // without retrying.
        if ((j >= 500) && (j < 600))
        {
          str4 = STRINGS[37] + j + STRINGS[9] + paramString;
          Logger.logDebug();
          return STRINGS[1];
        }
        str4 = STRINGS[6] + j + STRINGS[9] + paramString;
        Logger.logDebug();
        return STRINGS[1];
      }
      // Gives up after five attempts
      if (i >= 4)
      {
        localHttpGet.abort();
        return STRINGS[2];
      }
      try
      {
        // A fixed delay separates attempts; an interruption is swallowed and the loop carries on
        // with the next attempt.
        Thread.sleep(paramLong);
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }
  }
  
  /**
   * Each call returns a new client set to HTTP/1.1, the STRINGS[24] charset, the STRINGS[32] user
   * agent, TCP_NODELAY and 30-second connect and read timeouts.
   */
  public static DefaultHttpClient createClient()
  {
    BasicHttpParams localBasicHttpParams = new BasicHttpParams();
    HttpProtocolParams.setVersion(localBasicHttpParams, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(localBasicHttpParams, STRINGS[24]);
    HttpProtocolParams.setUserAgent(localBasicHttpParams, STRINGS[32]);
    HttpConnectionParams.setTcpNoDelay(localBasicHttpParams, true);
    HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 30000);
    HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
    return new DefaultHttpClient(localBasicHttpParams);
  }
  
  /**
   * True for null, the empty string, or any of table entries 0 to 3, which covers every failure
   * value fetchText can return.
   */
  public static boolean isInvalid(String paramString)
  {
    return (TextUtils.isEmpty(paramString)) || (paramString.equals(STRINGS[1])) || (paramString.equals(STRINGS[0])) || (paramString.equals(STRINGS[2])) || (paramString.equals(STRINGS[3]));
  }
  
  /**
   * Calls downloadBytes up to four times and stops at the first non-null result, so total requests
   * reach four times the clamped attempt count; for example 3 attempts each allows up to 12
   * requests.
   */
  public static byte[] fetchBytes(String paramString, int paramInt1, long paramLong, int paramInt2)
  {
    byte[] arrayOfByte = null;
    for (int i = 0; i < 4; i++)
    {
      arrayOfByte = downloadBytes(paramString, paramInt1, paramLong);
      if (arrayOfByte != null)
        break;
    }
    return arrayOfByte;
  }
  
  private static byte[] downloadBytes(String paramString, int paramInt, long paramLong)
  {
    byte[] arrayOfByte = null;
    // Attempt counts outside 1 to 10 become 1, and the delay is clamped the same way as in
    // fetchText.
    if ((paramInt <= 0) || (paramInt > 10))
      paramInt = 1;
    if ((paramLong < 200L) || (paramLong > 60000L))
      paramLong = 2000L;
    String str1 = STRINGS[12] + paramString;
    Logger.logDebug();
    HttpGet localHttpGet;
    try
    {
      localHttpGet = new HttpGet(paramString);
    }
    catch (Exception localException1)
    {
      // A URL the HttpGet constructor rejects ends the call with null before any request is made.
      return arrayOfByte;
    }
    localHttpGet.addHeader(STRINGS[11], STRINGS[10]);
    // Counts attempts that received no response; the wait grows linearly, so with a 2000 ms delay
    // and 3 attempts it sleeps 2000 then 4000 ms.
    int i = 0;
    while (true)
    {
      HttpResponse localHttpResponse = null;
      try
      {
        requestSent = true;
        localHttpResponse = createClient().execute(localHttpGet);
      }
      catch (Exception localException4)
      {
        Logger.logException();
      }
      if (localHttpResponse != null)
      {
        int k = localHttpResponse.getStatusLine().getStatusCode();
        if (200 == k)
        {
          HttpEntity localHttpEntity1 = null;
          try
          {
            localHttpEntity1 = localHttpResponse.getEntity();
            if (localHttpEntity1 == null)
            {
              Logger.logDebug();
              break;
            }
            // The expected length comes from the STRINGS[5] header; a value that is not a number
            // throws, is caught below, and yields null.
            Header localHeader = localHttpResponse.getFirstHeader(STRINGS[5]);
            String str3;
            if (localHeader != null)
              str3 = localHeader.getValue();
            else
              str3 = null;
            int m;
            if (str3 != null)
              m = Integer.parseInt(str3);
            else
              m = 0;
            // The whole body is read before the length check, and longer bodies are accepted; for
            // example an expected 100 with 120 bytes returns the data, while 80 bytes returns
            // null.
            byte[] arrayOfByte2 = EntityUtils.toByteArray(localHttpResponse.getEntity());
            // A missing or short expected length yields no result
            if (m == 0)
            {
              Logger.logDebug();
              break;
            }
            if (arrayOfByte2.length < m)
            {
              Logger.logDebug();
              break;
            }
            // The only place a result is stored; every other branch leaves it null.
            arrayOfByte = arrayOfByte2;
            break;
          }
          catch (Exception localException2)
          {
            Logger.logException();
            break;
          }
          finally
          {
            if (localHttpEntity1 != null)
            {
              try
              {
                localHttpEntity1.consumeContent();
              }
              catch (IOException localIOException)
              {
                Logger.logException();
              }
            }
          }
        }
        // Any non-200 status ends this call with null without an inner retry; only the outer loop
        // in fetchBytes tries again.
        if (400 == k)
        {
          new StringBuilder(STRINGS[8]).append(paramString).toString();
          Logger.logDebug();
          break;
        }
        if (404 == k)
        {
          new StringBuilder(STRINGS[7]).append(paramString).toString();
          Logger.logDebug();
          break;
        }
        new StringBuilder(STRINGS[6]).append(k).append(STRINGS[9]).append(paramString).toString();
        Logger.logDebug();
        break;
      }
      i++;
      // Reached only when no response was received, so the attempt limit applies just to transport
      // failures.
      if (i >= paramInt)
      {
        localHttpGet.abort();
        break;
      }
      try
      {
        Thread.sleep(i * paramLong);
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }
    return arrayOfByte;
  }
  
  /**
   * The synchronized lock covers only the argument check and the thread start; the request itself
   * and the callback run on the new thread. An empty URL or null body calls the callback at once
   * on the caller's thread with false and "". The URL is trimmed first.
   */
  public static synchronized void requestAsync(String paramString1, String paramString2, Callback paramCallback)
  {
    String str = STRINGS[4] + paramString1;
    Logger.logVerbose();
    if ((TextUtils.isEmpty(paramString1)) || (paramString2 == null))
    {
      paramCallback.onResult(false, "");
      return;
    }
    new Thread(new FetchTask(paramString1.trim(), paramString2, paramCallback)).start();
  }
  
  /**
   * Fills all 40 entries before any method can run, since every method indexes into the table;
   * each entry's characters are transformed with a key repeating every five positions and then
   * interned.
   */
  static
  {
    // Decodes the XOR-obfuscated string table
    String[] arrayOfString = new String[40];
    for (int i = 0; i < arrayOfString.length; i++)
    {
      char[] arrayOfChar = "".toCharArray();
      for (int n = 0; n < arrayOfChar.length; n++)
      {
        int k;
        switch (n % 5)
        {
        case 0:
          k = 23;
          break;
        case 1:
          k = 124;
          break;
        case 2:
          k = 84;
          break;
        case 3:
          k = 25;
          break;
        default:
          k = 97;
          break;
        }
        arrayOfChar[n] = ((char)(k ^ arrayOfChar[n]));
      }
      arrayOfString[i] = new String(arrayOfChar).intern();
    }
    STRINGS = arrayOfString;
    requestSent = false;
  }

  /**
   * Receives a success flag and the response text; from FetchTask, success means exactly status
   * 200, and failures pass an empty string.
   */
  public interface Callback
  {
    void onResult(boolean success, String result);
  }

  // Posts the body to the URL and hands the answer to the callback.
  static final class FetchTask implements Runnable
  {
    private final String url;
    private final String body;
    private final Callback callback;

    FetchTask(String url, String body, Callback callback)
    {
      this.url = url;
      this.body = body;
      this.callback = callback;
    }

    /**
     * Non-200 responses still deliver the body text with false; any exception in building, sending
     * or reading yields false and "". An exception thrown by onResult inside the try is also
     * caught and leads to a second call with false.
     */
    public void run()
    {
      try
      {
        HttpPost post = new HttpPost(this.url);
        // The body is sent uncompressed, in the STRINGS[24] charset, with none of the headers
        // postReport adds.
        post.setEntity(new StringEntity(this.body, STRINGS[24]));
        HttpResponse response = createClient().execute(post);
        String result = EntityUtils.toString(response.getEntity(), STRINGS[24]);
        this.callback.onResult(response.getStatusLine().getStatusCode() == 200, result);
      }
      catch (Exception e)
      {
        Logger.logException();
        this.callback.onResult(false, "");
      }
    }
  }
}

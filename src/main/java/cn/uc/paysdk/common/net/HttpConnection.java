/*
 * Runs HTTP and HTTPS GET, HEAD and form POST requests for an Android app, builds the socket
 * factories that trust a payment certificate copied from the app's assets, and records the outcome
 * in shared status fields. Each request method first checks the network, builds a fresh client or
 * connection with an APN-dependent timeout and proxy, reads the body, then stores either the HTTP
 * status or one of the negative ERR_ codes in _responseCode in a finally block. The POST paths
 * keep the live client or connection in fields so cancel() from another thread can abort them;
 * they reset the cancel flag when they finish. getBodyStrByPostEx adds signing and a DNS fallback
 * that retries the request against an IP-based URL.
 */
package cn.uc.paysdk.common.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;

import cn.uc.paysdk.common.dns.UCDNSHelper;
import cn.uc.paysdk.common.dns.UCDNSLog;
import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.common.webtools.HttpSecurityUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpConnection
{
	/**
	 * Negative codes stored in _responseCode when no real HTTP status exists; they cannot collide
	 * with HTTP statuses, which are positive.
	 */
	public static final int ERR_NO_NEWORK = -1;
	public static final int ERR_NO_RESPONSE = -2;
	public static final int ERR_TIME_OUT = -3;
	public static final int ERR_CANCEL = -4;
	/**
	 * Folder name used both as the asset subfolder and as the subfolder under the app files
	 * directory where the certificate copy lives.
	 */
	public static final String PAYMENT_CER_PATH = "UCPaySDK";
	public static final String PAYMENT_CER_FILE = "payment.cer";
	/**
	 * Connect and read timeout in milliseconds; the 40000 value is chosen by getTIMEOUT when
	 * APNUtil.needSetProxy reports true.
	 */
	private static final int TIMEOUT = 15000;
	private static final int TIMEOUT_CMWAP = 40000;

	protected static final String HEADER_CONTENT_TYPE = "content-type";
	protected static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	protected static final String HEADER_HOST = "Host";
	protected static final String ACCEPT_ENCODING_GZIP = "gzip";
	protected static final String CONTENT_TYPE_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

	private static final String HEADER_LOCATION = "location";

	/**
	 * Must stay non-null: the client builder and GET/HEAD methods call userAgent.length() and
	 * would throw on null; an empty string means no User-Agent parameter is set.
	 */
	protected String userAgent = "";
	/**
	 * APN default proxy captured once at construction; only the GET and HEAD methods apply it to
	 * their client.
	 */
	protected HttpHost proxy = null;
	protected Context _context = null;
	/**
	 * Set from the last Location header of a 3xx seen by getBodyStrWithRedirect and never cleared,
	 * so it reflects the most recent redirect of any earlier call.
	 */
	private String redirectUrl = null;

	/**
	 * Holds only real HTTP statuses, unlike _responseCode, which can also hold the negative ERR_
	 * codes; it starts at -1 before any response.
	 */
	protected int _httpStatusCode = -1;
	protected int _responseCode;
	/**
	 * Kept in fields only while a POST is running so cancel() can disconnect it; both POST paths
	 * null them in their finally blocks.
	 */
	protected HttpsURLConnection _httpUrlConnection = null;
	protected HttpClient _httpClient = null;
	protected boolean _isCancel = false;

	private static final String CHARSET_UTF8 = "UTF-8";
	private static final String CLASS_NAME = "HttpConnection";

	public HttpConnection(Context context)
	{
		_context = context;
		proxy = APNUtil.getDefaultProxyHost(_context);
	}

	public HttpConnection(Context context, String userAgent)
	{
		this(context);
		this.userAgent = userAgent;
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and returns all bytes; the stream is left
	 * open for the caller to close.
	 */
	private static byte[] InputStreamTOByte(InputStream in) throws IOException
	{

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		while ((count = in.read(data, 0, 1024)) != -1)
			outStream.write(data, 0, count);

		data = null;
		return outStream.toByteArray();
	}

	/**
	 * Builds a client whose https scheme trusts only the copied payment certificate, with strict
	 * hostname checks; if that certificate cannot be loaded, the default SSL socket factory is
	 * registered instead. Timeouts, APN proxy and gzip handling are installed on every client it
	 * returns.
	 */
	protected static DefaultHttpClient buildDefalutHttpClient(Context context,
			String userAgent)
	{

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// Copies the certificate out of the assets before the try block reads it from the files
		// directory; a failed copy surfaces there as a FileNotFoundException and sends the build
		// into the fallback branch.
		ensurePaymentCerFile(context);
		final HttpParams params = new BasicHttpParams();

		final ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		if (userAgent.length() > 0)
		{
			params.setParameter(HttpProtocolParams.USER_AGENT, userAgent);
		}

		HttpConnectionParams.setConnectionTimeout(params,
				getTIMEOUT(context));
		HttpConnectionParams.setSoTimeout(params, getTIMEOUT(context));
		
		final DefaultHttpClient httpClient = new DefaultHttpClient(
				clientConnectionManager, params);
		try
		{
			String paymentCerPathAndFile = context.getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ PAYMENT_CER_PATH
					+ File.separator + PAYMENT_CER_FILE;
			InputStream certificate = new FileInputStream(paymentCerPathAndFile);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate ca;
			ca = cf.generateCertificate(certificate);
			// The key store holds a single entry, so certificates not issued under this one fail
			// the handshake on this client.
			KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", ca);
			SSLSocketFactory sSLSocketFactory = new SSLSocketFactory(keyStore);

			sSLSocketFactory
					.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			Scheme httpsScheme = new Scheme("https", sSLSocketFactory, 443);
			// The registry is the one handed to the connection manager, so registering here
			// already reaches the client; the second registration replaces the same "https" name
			// with the same scheme.
			schemeRegistry.register(httpsScheme);
			httpClient.getConnectionManager().getSchemeRegistry()
					.register(httpsScheme);
			certificate.close();

		} catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				// Fallback when the certificate file or key store cannot be used: the platform's
				// default trust applies to https requests.
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				Scheme scheme = new Scheme("https", sf, 443);
				schemeRegistry.register(scheme);
			} catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}
		checkAndSettingProxy(httpClient, context);
		// Adds gzip to Accept-Encoding only when a request does not already set it, so the
		// explicit headers in the request methods are not duplicated.
		httpClient.addRequestInterceptor(new HttpRequestInterceptor()
		{
			@Override
			public void process(HttpRequest req, HttpContext arg1)
					throws HttpException, IOException
			{
				if (!req.containsHeader(HEADER_ACCEPT_ENCODING))
				{
					req.addHeader(HEADER_ACCEPT_ENCODING,
							ACCEPT_ENCODING_GZIP);
				}
			}
		});
		// Replaces a gzip-encoded entity with a decompressing wrapper, so EntityUtils and readers
		// downstream see plain bytes.
		httpClient.addResponseInterceptor(new HttpResponseInterceptor()
		{
			@Override
			public void process(HttpResponse resp, HttpContext arg1)
					throws HttpException, IOException
			{
				final HttpEntity entity = resp.getEntity();
				if (entity != null)
				{
					final Header encoding = entity.getContentEncoding();
					if (encoding != null)
					{
						for (HeaderElement element : encoding.getElements())
						{
							if (element.getName().equalsIgnoreCase(
									ACCEPT_ENCODING_GZIP))
							{
								resp.setEntity(new GzipDecompressingEntity(
										resp.getEntity()));
								break;
							}
						}
					}
				}
			}
		});

		return httpClient;
	}


	/**
	 * Sets the APN proxy as the client's default route only when APNUtil asks for a proxy and
	 * reports a non-null IP; otherwise the client connects directly.
	 */
	private static void checkAndSettingProxy(final DefaultHttpClient client,
			Context context)
	{
		if (APNUtil.needSetProxy(context))
		{
			String proxyIp = APNUtil.getApnProxyIP(context);
			if (proxyIp != null)
			{
				HttpHost http = new HttpHost(proxyIp, APNUtil
						.getApnPortInt(context));
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						http);
			}

		}
	}

	/**
	 * Closes quietly; used in finally blocks where a close failure must not hide the earlier
	 * result or exception.
	 */
	private static void close(final Closeable stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			} catch (IOException ignore)
			{
			}
		}
	}

	/**
	 * Copies UCPaySDK/payment.cer from the assets into the files directory once; an existing file
	 * is never overwritten, and copy errors are printed and swallowed, so callers must cope with
	 * the file being absent.
	 */
	private static void ensurePaymentCerFile(Context context)
	{
		File rootDir = null;
		String paymentCerPath = context.getFilesDir().getAbsolutePath()
				+ File.separator + PAYMENT_CER_PATH;
		rootDir = new File(paymentCerPath);
		if (!rootDir.exists())
		{
			rootDir.mkdirs();
		}
		paymentCerPath += File.separator + PAYMENT_CER_FILE;
		File file = new File(paymentCerPath);
		if (!file.exists())
		{
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try
			{
				inputStream = context.getAssets().open(
						PAYMENT_CER_PATH + File.separator + PAYMENT_CER_FILE);
				fileOutputStream = new FileOutputStream(paymentCerPath);
				int byteCount = 0;
				byte[] buffer = new byte[1024];
				while ((byteCount = inputStream.read(buffer)) != -1)
				{
					fileOutputStream.write(buffer, 0, byteCount);
				}
				fileOutputStream.flush();
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				close(inputStream);
				close(fileOutputStream);
			}

		}
	}

	/**
	 * Initialises an "SSL" context with no key or trust managers, so the platform defaults apply.
	 */
	@SuppressLint("TrulyRandom")
	public static SSLContext genSc() throws KeyManagementException,
			NoSuchAlgorithmException
	{
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, null, new SecureRandom());
		return sc;
	}

	/**
	 * Builds a TLS socket factory that trusts every platform-accepted issuer plus the payment
	 * certificate, by copying all of them into one in-memory key store. If any step throws, the
	 * trust managers fall back to null, which makes SSLContext.init use the platform default
	 * trust.
	 */
	private static javax.net.ssl.SSLSocketFactory buildPaymentSocketFactory(
			Context context) throws KeyManagementException,
			NoSuchAlgorithmException
	{
		TrustManager[] trustManagers = null;
		try
		{
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			TrustManagerFactory platformTmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			platformTmf.init((KeyStore) null);
			int index = 0;
			for (TrustManager tm : platformTmf.getTrustManagers())
			{
				if (tm instanceof X509TrustManager)
				{
					for (X509Certificate issuer : ((X509TrustManager) tm)
							.getAcceptedIssuers())
					{
						// Each issuer gets a unique alias ca0, ca1, and so on, because
						// setCertificateEntry replaces an entry stored under an alias already
						// used.
						keyStore.setCertificateEntry("ca" + (index++), issuer);
					}
				}
			}
			ensurePaymentCerFile(context);
			File cerFile = new File(context.getFilesDir().getAbsolutePath()
					+ File.separator + PAYMENT_CER_PATH + File.separator
					+ PAYMENT_CER_FILE);
			// Checked because ensurePaymentCerFile may have failed silently; without the file,
			// only the platform issuers are trusted.
			if (cerFile.exists())
			{
				InputStream certificate = new FileInputStream(cerFile);
				try
				{
					CertificateFactory cf = CertificateFactory
							.getInstance("X.509");
					keyStore.setCertificateEntry("payment",
							cf.generateCertificate(certificate));
				} finally
				{
					close(certificate);
				}
			}
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
			trustManagers = tmf.getTrustManagers();
		} catch (Exception e)
		{
			e.printStackTrace();
			trustManagers = null;
		}
		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, trustManagers, new SecureRandom());
		return sc.getSocketFactory();
	}

	/**
	 * Posts the map as a UTF-8 form to requestUrl, while url only supplies the Host header, so
	 * requestUrl can be an IP-based address that still names the original host. Keys and values
	 * must be Strings; other types throw ClassCastException, which is rethrown unless the call was
	 * cancelled.
	 */
	private byte[] getBodyStrByPostHttpClient(String url, String requestUrl,
			Map _params)
	{
		byte[] bodyStr = null;
		final Context context = _context;
		if (!APNUtil.isNetworkAvailable(context))
		{
			// This early return sets the code directly and skips the finally block below, so the
			// cancel flag and fields stay untouched.
			_responseCode = HttpConnection.ERR_NO_NEWORK;
			return bodyStr;
		}

		HttpResponse response = null;
		try
		{
			_httpClient = buildDefalutHttpClient(context, userAgent);
			HttpPost post = new HttpPost(requestUrl);
			post.setHeader(HEADER_ACCEPT_ENCODING,
					ACCEPT_ENCODING_GZIP);
			String hostName = UCDNSHelper.getHostName(url);
			if (!TextUtils.isEmpty(hostName))
			{
				post.setHeader(HEADER_HOST, hostName);
			}
			List<NameValuePair> nvps = null;
			nvps = new ArrayList<NameValuePair>();

			if (null != _params)
			{
				Set keySet = _params.keySet();
				for (Object key : keySet)
				{
					nvps.add(new BasicNameValuePair((String) key,
							(String) _params.get(key)));
				}
			}
			post.setEntity(new UrlEncodedFormEntity(nvps, CHARSET_UTF8));
			// A cancel() issued before this point, even while no request was running, skips the
			// request; the finally block then returns null with ERR_CANCEL.
			if (!_isCancel)
			{
				response = _httpClient.execute(post);
				bodyStr = EntityUtils.toByteArray(response.getEntity());

			}
		} catch (ClientProtocolException e)
		{
			if (!_isCancel)
				throw rethrow(e);
			else
				_responseCode = ERR_CANCEL;
		} catch (IOException e)
		{
			if (!_isCancel)
				throw rethrow(e);
			else
				_responseCode = ERR_CANCEL;
		} catch (Exception e)
		{
			if (!_isCancel)
				throw rethrow(e);
		} finally
		{
			if (null != response)
			{
				// Runs last, so a real status overwrites the ERR_CANCEL set in the catch blocks,
				// and the cancel check just below then restores ERR_CANCEL and drops the body.
				_responseCode = response.getStatusLine().getStatusCode();
				_httpStatusCode = _responseCode;
			} else
			{
				_responseCode = ERR_NO_RESPONSE;
			}
			if (_isCancel)
			{
				_responseCode = ERR_CANCEL;
				bodyStr = null;
			}

			if (null != _httpClient)
			{
				_httpClient.getConnectionManager().shutdown();
			}
			// Resetting the flag here means a cancel affects only the current or next request, not
			// later ones.
			_isCancel = false;
			_httpUrlConnection = null;
			_httpClient = null;

		}

		return bodyStr;
	}

	/**
	 * Posts the given bytes over HttpsURLConnection using the socket factory from
	 * buildPaymentSocketFactory. The path must be an https URL: any other scheme makes the cast to
	 * HttpsURLConnection throw ClassCastException, which this method does not catch.
	 */
	private byte[] getBodyStrByPostHttpUrlConnection(String path, byte[] data)
			throws IOException
	{
		byte[] bodyStr = null;
		final Context context = _context;
		if (!APNUtil.isNetworkAvailable(context))
		{
			_responseCode = HttpConnection.ERR_NO_NEWORK;
			return bodyStr;
		}

		try
		{
			URL url = new URL(path);
			_httpUrlConnection = (HttpsURLConnection) url.openConnection();
			_httpUrlConnection.setConnectTimeout(getTIMEOUT(context));
			_httpUrlConnection.setReadTimeout(getTIMEOUT(context));
			_httpUrlConnection.setDoOutput(true);
			_httpUrlConnection.setDoInput(true);
			_httpUrlConnection.setRequestMethod("POST");
			_httpUrlConnection.setUseCaches(false);
			_httpUrlConnection.setInstanceFollowRedirects(true);
			_httpUrlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// System properties are process-wide, so keep-alive and the proxy setting chosen here
			// also apply to other URL connections in the process.
			System.setProperty("http.keepAlive", "false");
			if (APNUtil.needSetProxy(_context))
			{
				String proxyIp = APNUtil.getApnProxyIP(_context);
				if (proxyIp != null)
				{
					System.setProperty("http.proxyHost", proxyIp);
					System.setProperty("http.proxyPort", String
							.valueOf(APNUtil.getApnPortInt(_context)));
				} else
				{
					System.clearProperty("http.proxyHost");
					System.clearProperty("http.proxyPort");
				}

			} else
			{
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			}
			_httpUrlConnection.setSSLSocketFactory(buildPaymentSocketFactory(context));
			_httpUrlConnection.connect();
			if(!_isCancel)
			{
				DataOutputStream dataOutputStream = new DataOutputStream(
						_httpUrlConnection.getOutputStream());

				dataOutputStream.write(data);
				dataOutputStream.flush();

				// The status is stored before the body is read, so if getInputStream throws for an
				// error status, the caller still finds that code in _responseCode.
				_responseCode = _httpUrlConnection.getResponseCode();
				_httpStatusCode = _responseCode;
				dataOutputStream.close();

				bodyStr = InputStreamTOByte(_httpUrlConnection.getInputStream());

				_httpUrlConnection.disconnect();
			}

		} catch (ClientProtocolException e)
		{
			if (!_isCancel)
				throw e;
			else
				_responseCode = ERR_CANCEL;
		} catch (IOException e)
		{
			if (!_isCancel)
				throw e;
			else
				_responseCode = ERR_CANCEL;
		} catch (KeyManagementException e)
		{
			// Socket-factory setup failures are printed only; the method then returns null with
			// whatever _responseCode held before.
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		} finally
		{
			if (_isCancel)
			{
				_responseCode = ERR_CANCEL;
				bodyStr = null;
			}

			if (_httpUrlConnection != null)
				_httpUrlConnection.disconnect();
			_isCancel = false;
			_httpUrlConnection = null;
			_httpClient = null;
		}
		return bodyStr;
	}

	/**
	 * Reads cookies for the URL from the WebView cookie store, so GET requests share the session
	 * of in-app web pages.
	 */
	private String getCookieString(String url)
	{
		CookieManager cookieManager = CookieManager.getInstance();
		return cookieManager.getCookie(url);
	}

	/**
	 * Example: with a proxied APN, both connect and read timeouts become 40000 ms; otherwise 15000
	 * ms.
	 */
	public static int getTIMEOUT(Context context)
	{
		return APNUtil.needSetProxy(context) ? TIMEOUT_CMWAP
				: TIMEOUT;
	}

	protected DefaultHttpClient buildHttpBasicClient()
	{
		return buildDefalutHttpClient(_context, userAgent);
	}

	/**
	 * May be called from another thread while a POST runs: disconnecting or shutting down makes
	 * the blocked call throw, and the POST methods then report ERR_CANCEL. GET and HEAD methods do
	 * not check the flag.
	 */
	public void cancel()
	{
		_isCancel = true;
		if(_httpUrlConnection != null)
			_httpUrlConnection.disconnect();
		if (_httpClient != null)
		{
			_httpClient.getConnectionManager().shutdown();
		}
	}

	public String encodeUrlWithParams(String url, HashMap _params)
	{
		url = rectifyHttpsUrl(url);
		StringBuilder builderUrl = new StringBuilder("");
		if (_params != null && _params.size() > 0)
		{
			Set<Map.Entry<String, String>> entrances = _params.entrySet();
			Iterator iterator = entrances.iterator();
			while (iterator.hasNext())
			{
				Map.Entry<String, String> entrance = (Map.Entry<String, String>) iterator
						.next();
				try
				{
					builderUrl.append(entrance.getKey()).append("=");
					builderUrl
							.append(URLEncoder
									.encode(entrance.getValue() == null ? ""
											: entrance.getValue(),
											CHARSET_UTF8))
							.append("&");
				} catch (UnsupportedEncodingException e)
				{
					continue;
				} catch (Exception e)
				{
					continue;
				}
			}
			// Trims the trailing "&" left after the last pair.
			String tempBulderUrl = builderUrl.toString();
			url += "?"
					+ (tempBulderUrl.length() > 0 ? tempBulderUrl.substring(0,
							builderUrl.length() - 1) : tempBulderUrl);

		}
		return url;
	}

	/**
	 * Serialises the map as JSON, signs it with NativeApi under a random number from 0 to
	 * 10000000, and posts the result as the single form field "d". The same number is passed to
	 * vaildData on the response, pairing the check with this request. node is the URL actually
	 * requested; url only feeds the Host header.
	 */
	protected byte[] getBodyByHttpClientPost(String url, String node,
			Map _params)
	{

		JSONObject jsonObj = null;
		jsonObj = new JSONObject(_params);

		Random rand = new Random();
		int flag = rand.nextInt(10000001);
		byte[] signedData = null;
		try
		{
			signedData = NativeApi.signData(flag, jsonObj.toString().getBytes(
					"utf-8"), 0);
		} catch (UnsupportedEncodingException e)
		{
			throw rethrow(e);
		}

		Map _paramsNew = new HashMap();
		if (null != signedData)
		{
			try
			{

				_paramsNew.put("d", new String(signedData, "utf-8"));

			} catch (UnsupportedEncodingException e)
			{
				throw rethrow(e);
			}
		} else
		{
			// A null signature aborts the request before anything is sent.
			throw new NullPointerException("sign parameter occur error!");
		}

		byte[] bodyStr = getBodyStrByPostHttpClient(url, node, _paramsNew);
		if (null != bodyStr && bodyStr.length > 0)
		{
			return NativeApi.vaildData(flag, bodyStr);
		} else
		{
			// Both a null body (no response, no network or cancel) and an empty body end here
			// without calling vaildData.
			return null;
		}

	}

	/**
	 * Runs a GET with WebView cookies attached, copies the client's cookies back afterwards, and
	 * follows a WML or response redirect by calling itself with an empty map on the new location.
	 * Any failure is swallowed: the method then returns whatever body text was read, and the
	 * status fields tell what happened.
	 */
	public String getBodyStrByGet(String url, HashMap _params)
	{
		HttpResponse response = null;
		BufferedReader reader = null;

		final Context context = _context;
		if (!APNUtil.isNetworkAvailable(context))
		{
			_responseCode = HttpConnection.ERR_NO_NEWORK;
			return "";
		}

		String location;
		StringBuilder builderStr = new StringBuilder();
		String UrlPath = encodeUrlWithParams(url, _params);
		DefaultHttpClient client = null;
		try
		{
			client = buildDefalutHttpClient(context, userAgent);
			HttpParams params = client.getParams();
			if (proxy != null)
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			if (userAgent.length() > 0)
			{
				params.setParameter(HttpProtocolParams.USER_AGENT, userAgent);
			}
			HttpGet request = new HttpGet(UrlPath);
			request.addHeader("Accept", "*/*");
			request.setHeader(HEADER_ACCEPT_ENCODING,
					ACCEPT_ENCODING_GZIP);
			String cookieStr = getCookieString(UrlPath);
			if (cookieStr != null && cookieStr.length() > 0)
				request.setHeader("Cookie", cookieStr);
			response = client.execute(request);
			HttpEntity entity = response.getEntity();
			reader = new BufferedReader(new InputStreamReader(entity
					.getContent()), 1024);
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Lines are rejoined with CRLF, so the original line endings of the body are not
				// preserved.
				builderStr.append(line).append("\r\n");
			}
			this.synCookies(UrlPath, client);
			location = WmlUtil.getWmlRedirectURL(builderStr.toString(),
					response, UrlPath);
		} catch (ClientProtocolException e)
		{
			location = "";

		} catch (IOException e)
		{
			location = "";
		} catch (IllegalStateException e)
		{
			location = "";
		} catch (Exception e)
		{
			location = "";
		} finally
		{
			if (null != response)
			{
				_responseCode = response.getStatusLine().getStatusCode();
				_httpStatusCode = _responseCode;
			} else
			{
				_responseCode = ERR_NO_RESPONSE;
			}
			if (reader != null)
			{
				try
				{
					reader.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (null != client)
			{
				client.getConnectionManager().shutdown();
			}
		}
		if (location != null && location.length() > 0)
		{
			// The recursive call overwrites _responseCode and _httpStatusCode with the result of
			// the next hop.
			return getBodyStrByGet(location, new HashMap());
		}

		return builderStr.toString();
	}

	/**
	 * Picks the transport by API level: 9 and above always use HttpsURLConnection; below that, a
	 * proxied APN or API 7 and lower use HttpClient, otherwise HttpsURLConnection. Example: API 8
	 * without a proxy takes the last return. The HttpClient branches pass requestUrl twice, so the
	 * Host header comes from the same URL.
	 */
	public byte[] getBodyStrByPost(String requestUrl, Map _params)
			throws IOException
	{
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
		{
			return getBodyStrByPostHttpUrlConnection(requestUrl,
					HttpSecurityUtil.mapToUrl(_params, null, CHARSET_UTF8).getBytes());
		} else
		{
			if (APNUtil.needSetProxy(_context))
			{
				return getBodyStrByPostHttpClient(requestUrl, requestUrl,
						_params);
			}

			if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.ECLAIR_MR1)
			{
				return getBodyStrByPostHttpClient(requestUrl, requestUrl,
						_params);
			}
			return getBodyStrByPostHttpUrlConnection(requestUrl,
					HttpSecurityUtil.mapToUrl(_params, null, CHARSET_UTF8).getBytes());
		}
	}

	/**
	 * Posts through a cached IP-based URL when UCDNSHelper provides one; otherwise it posts to the
	 * host URL and, on failure, asks UCDNSHelper for an IP and retries once against it. Each
	 * attempt reports success or failure through UCDNSHelper.addStat with the given log.
	 */
	public byte[] getBodyStrByPostEx(String requestUrl, Map _params,UCDNSLog log)
	{
		String ipUrl =UCDNSHelper.replaceHostURLToIpURL(requestUrl);
		if(!TextUtils.isEmpty(ipUrl))
		{
			byte[] result = null;
			try
			{
				result = getBodyByHttpClientPost(requestUrl, ipUrl, _params);
				UCDNSHelper.addStat(true, ipUrl,log,"");
			}
			catch (Exception e)
			{
				// I/O failures arrive undeclared; anything else passes through untouched
				if (!(e instanceof IOException))
					throw e;
				// An I/O failure on an IP-based URL marks that IP unusable for the host, so later
				// calls do not pick it again.
				UCDNSHelper.setUnusedIPFromCacheByHostName(UCDNSHelper
						.getHostName(requestUrl), UCDNSHelper
						.getHostName(ipUrl));
				UCDNSHelper.addStat(false, ipUrl,log,e.getMessage());
				throw e;
			}
			return result;
		}
		else
		{
			String dnsIP;
			try
			{
				byte[] result = getBodyByHttpClientPost(requestUrl,
						requestUrl, _params);
				UCDNSHelper.addStat(true, requestUrl,log,"");
				return result;
			} catch (Exception e)
			{
				e.printStackTrace();
				Log.w(CLASS_NAME, " " + e.getMessage());
				// Only reached when the host-name attempt failed; a non-empty IP falls through to
				// the retry below.
				dnsIP =UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(requestUrl));
				if (TextUtils.isEmpty(dnsIP))
				{
					// without a fallback IP, I/O failures are rethrown and others give null
					if (e instanceof IOException)
						throw e;
					return null;
				}
			}

			try
			{
				ipUrl = UCDNSHelper.replaceHostURLToIpURL(requestUrl,
						dnsIP);
				byte[] result =getBodyByHttpClientPost(requestUrl, ipUrl, _params);
				UCDNSHelper.addStat(true, ipUrl,log,"");
				return result;
			} catch (Exception e)
			{
				if (!(e instanceof IOException))
					throw e;
				UCDNSHelper.setUnusedIPFromCacheByHostName(UCDNSHelper
						.getHostName(requestUrl), UCDNSHelper
						.getHostName(ipUrl));
				UCDNSHelper.addStat(false, ipUrl,log,e.getMessage());
				throw e;
			}
		}
	}

	/**
	 * Like getBodyStrByGet but with automatic redirects disabled, so 301, 302, 303 and 307 are
	 * seen here and followed by recursion, recording the target in redirectUrl. Cookies are
	 * neither sent nor synchronised, and all failures are swallowed.
	 */
	public String getBodyStrWithRedirect(String path, HashMap _params)
	{
		HttpResponse response = null;
		BufferedReader reader = null;

		final Context context = _context;
		if (!APNUtil.isNetworkAvailable(context))
		{
			_responseCode = HttpConnection.ERR_NO_NEWORK;
			return "";

		}

		String location = "";
		StringBuilder builderStr = new StringBuilder();
		String UrlPath = encodeUrlWithParams(path, _params);
		DefaultHttpClient client = null;
		try
		{

			client = buildDefalutHttpClient(context, userAgent);
			HttpParams params = client.getParams();
			HttpClientParams.setRedirecting(params, false);
			if (proxy != null)
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			if (userAgent.length() > 0)
			{
				params.setParameter(HttpProtocolParams.USER_AGENT, userAgent);
			}
			HttpGet request = new HttpGet(UrlPath);
			request.addHeader("Accept", "*/*");
			request.setHeader(HEADER_ACCEPT_ENCODING,
					ACCEPT_ENCODING_GZIP);
			response = client.execute(request);
			HttpEntity entity = response.getEntity();
			reader = new BufferedReader(new InputStreamReader(entity
					.getContent()), 1024);
			String line;
			while ((line = reader.readLine()) != null)
			{
				builderStr.append(line).append("\r\n");
			}
			location = WmlUtil.getWmlRedirectURL(builderStr.toString(),
					response, UrlPath);
		} catch (ClientProtocolException e)
		{

		} catch (IOException e)
		{

		} catch (IllegalStateException e)
		{

		} catch (Exception e)
		{

		} finally
		{
			if (null != response)
			{
				_responseCode = response.getStatusLine().getStatusCode();
				_httpStatusCode = _responseCode;
			} else
			{
				_responseCode = ERR_NO_RESPONSE;
			}

			if (reader != null)
			{
				try
				{
					reader.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		// When no response arrived, _responseCode is ERR_NO_RESPONSE and no redirect case matches,
		// so response is non-null whenever getHeaders is called.
		switch (_responseCode)
		{
		case HttpStatus.SC_MOVED_PERMANENTLY:
		case HttpStatus.SC_MOVED_TEMPORARILY:
		case HttpStatus.SC_SEE_OTHER:
		case HttpStatus.SC_TEMPORARY_REDIRECT:
			Header[] headers = response.getHeaders(HEADER_LOCATION);
			// With several Location headers, the last one wins.
			for (Header h : headers)
			{
				this.redirectUrl = h.getValue();
			}
			// The client is shut down before recursing, because each recursive call builds its own
			// client.
			client.getConnectionManager().shutdown();
			return getBodyStrWithRedirect(redirectUrl, new HashMap());
		default:
			if (client != null)
			{
				client.getConnectionManager().shutdown();
			}
			break;

		}

		if (location != null && location.length() > 0)
		{
			return getBodyStrWithRedirect(location, new HashMap());
		}
		return builderStr.toString();
	}

	public int getHttpStatusCode()
	{
		return _httpStatusCode;
	}

	public String getRedirectUrl()
	{
		return this.redirectUrl;
	}

	/**
	 * Sends a HEAD request and returns the response, or null on any failure. Without a network it
	 * still attempts the request, and the finally block replaces ERR_NO_NEWORK with the real
	 * status or ERR_NO_RESPONSE. The client is shut down before returning, so callers read only
	 * the status line and headers.
	 */
	public HttpResponse getResponseByHead(String path)
	{
		HttpResponse response = null;

		final Context context = _context;
		if (!APNUtil.isNetworkAvailable(context))
		{
			_responseCode = HttpConnection.ERR_NO_NEWORK;
		}

		if (path != null)
		{
			path = rectifyHttpsUrl(path);
		}
		StringBuilder builderStr = new StringBuilder();
		DefaultHttpClient client = null;
		try
		{
			client = buildDefalutHttpClient(context, userAgent);
			HttpParams params = client.getParams();
			if (proxy != null)
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			if (userAgent.length() > 0)
			{
				params.setParameter(HttpProtocolParams.USER_AGENT, userAgent);
			}
			HttpHead request = new HttpHead(path);
			request.setHeader(HEADER_ACCEPT_ENCODING,
					ACCEPT_ENCODING_GZIP);
			response = client.execute(request);
		} catch (ClientProtocolException e)
		{

		} catch (IOException e)
		{

		} catch (IllegalStateException e)
		{

		} catch (Exception e)
		{

		} finally
		{
			if (null != response)
			{
				_responseCode = response.getStatusLine().getStatusCode();
				_httpStatusCode = _responseCode;
			} else
			{
				_responseCode = ERR_NO_RESPONSE;
			}
			if (null != client)
			{
				client.getConnectionManager().shutdown();
			}
		}
		return response;
	}

	public int getResponseCode()
	{
		return _responseCode;
	}

	public boolean hasRedirectUrl()
	{
		return this.redirectUrl != null;
	}

	/**
	 * True only when an active network exists and reports CONNECTED; a connecting or suspended
	 * network counts as not connected.
	 */
	public boolean isConnect()
	{
		Context context = _context;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED)
			return true;
		else
			return false;
	}

	public String rectifyHttpsUrl(String originalUrl)
	{
		if (URLUtil.isHttpsUrl(originalUrl))
		{
			try
			{
				URL url = new URL(originalUrl);
				if (url.getPort() == -1)
				{
					originalUrl = url.getProtocol() + "://" + url.getHost()
							+ ":443" + url.getPath();
					if (null != url.getQuery())
					{
						originalUrl += "?" + url.getQuery();
					}
				}

			} catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}

		return originalUrl;
	}

	/**
	 * Copies every cookie from the client's store into the WebView cookie store for UrlPath, then
	 * purges expired cookies and flushes to storage after each one. Example: a cookie sid=abc with
	 * path "/" is stored as "sid=abc; Path=/".
	 */
	public void synCookies(String UrlPath, final DefaultHttpClient httpClient)
	{

		CookieManager cookieManager;
		// CookieSyncManager must be created before getInstance().sync() below can be used.
		CookieSyncManager.createInstance(_context);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String cookieStr = "";
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		for (Cookie cookie : cookies)
		{
			cookieStr = cookie.getName() + "=" + cookie.getValue();
			if (cookie.getDomain() != null)
				cookieStr = cookieStr + "; Domain=" + cookie.getDomain();
			if (cookie.getPath() != null)
				cookieStr = cookieStr + "; Path=" + cookie.getPath();
			if (cookie.getExpiryDate() != null)
				cookieStr = cookieStr + "; Expires="
						+ cookie.getExpiryDate().toGMTString();
			// The ";" added here is removed again by the substring, so the stored string ends with
			// its last attribute.
			cookieStr = cookieStr + ";";
			if (cookieStr.length() > 0)
				cookieStr = cookieStr
						.substring(0, cookieStr.length() - 1);
			cookieManager.setCookie(UrlPath, cookieStr);

			cookieManager.removeExpiredCookie();

			CookieSyncManager.getInstance().sync();
		}
	}

	// Throws a checked exception without it having to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast is unchecked and erased, so the original exception is thrown as is; the
		// RuntimeException return type only lets callers write "throw rethrow(e)" so the compiler
		// sees the branch end.
		throw (T) thrown;
	}

}

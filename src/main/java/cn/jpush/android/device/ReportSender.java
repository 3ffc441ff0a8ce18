/*
 * Builds and queues device log reports and keeps unsent log entries in a private app file so later
 * attempts can resend them. Callers hand entries to enqueue or enqueueUpload, which run flushCache
 * on a single background thread, or call sendReport to post right away. flushCache merges new
 * entries into the cached object's log array, splits it into size-limited batches, posts each
 * batch and then removes, keeps or discards batches based on the status code. The static cache
 * field and the cache file hold the same data, and readCacheFile, writeCacheFile, trimCache,
 * saveMerged, removeBatch and clearCache keep them in step. Key builders and URL helpers derive
 * values from the service start time, the registration id and a table of strings set up once at
 * class load.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {

	/**
	 * Table of 35 strings filled by the static initializer and used by index for JSON keys, the
	 * cache file name, charset names, URL parts and log text.
	 */
	private static final String[] strings;

	private static final String TAG = ReportSender.class.getSimpleName();

	/**
	 * Set only by setBaseUrl; getDomainUrl falls back to it when host lookup fails.
	 */
	private static String baseUrl = "";

	private static String suffix;
	private static String host;
	private static final String fullSuffix;

	/**
	 * A single worker thread, so queued uploads run one at a time in the order they were
	 * submitted.
	 */
	private static ExecutorService executor;

	@SuppressWarnings("rawtypes")
	public static WeakReference cacheRef;
	/**
	 * In-memory copy of the cache file: a JSON object whose strings[12] array holds the pending
	 * log entries; null means it is not loaded yet or has been cleared.
	 */
	public static JSONObject cache;
	/**
	 * Held by writeCacheFile so that two threads never write the cache file at the same time.
	 */
	private static Object lock;

	static {
		String[] strs = new String[35];
		int i = 0;
		String str = "";
		int q = -1;
		// Each pass XORs the current entry with a key that repeats every five characters, then the
		// switch on q stores it at index i and moves both forward. q starts at -1, so the first
		// pass reaches the store at index 0, and case 33 stores index 34 and leaves, giving 35
		// entries.
		n: while (true) {
			// decode the XOR-obfuscated string table entry
			char ourChars[] = str.toCharArray();
			int lenght = ourChars.length;
			for (int i1 = 0; i1 < lenght; i1++) {
				int key;
				switch (i1 % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 0x6d;
					break;
				default:
					key = 74;
					break;
				}
				ourChars[i1] = (char) (ourChars[i1] ^ key);
			}
			str = new String(ourChars).intern();
			switch (q) {
			case 0:
				strs[i] = str;
				i = 2;
				str = "";
				q = 1;
				continue;
			case 1:
				strs[i] = str;
				i = 3;
				str = "";
				q = 2;
				continue;
			case 2:
				strs[i] = str;
				i = 4;
				str = "";
				q = 3;
				continue;
			case 3:
				strs[i] = str;
				i = 5;
				str = "";
				q = 4;
				continue;
			case 4:
				strs[i] = str;
				i = 6;
				str = "";
				q = 5;
				continue;
			case 5:
				strs[i] = str;
				i = 7;
				str = "";
				q = 6;
				continue;
			case 6:
				strs[i] = str;
				i = 8;
				str = "";
				q = 7;
				continue;
			case 7:
				strs[i] = str;
				i = 9;
				str = "";
				q = 8;
				continue;
			case 8:
				strs[i] = str;
				i = 10;
				str = "";
				q = 9;
				continue;
			case 9:
				strs[i] = str;
				i = 11;
				str = "";
				q = 10;
				continue;
			case 10:
				strs[i] = str;
				i = 12;
				str = "";
				q = 11;
				continue;
			case 11:
				strs[i] = str;
				i = 13;
				str = "";
				q = 12;
				continue;
			case 12:
				strs[i] = str;
				i = 14;
				str = "";
				q = 13;
				continue;
			case 13:
				strs[i] = str;
				i = 15;
				str = "";
				q = 14;
				continue;
			case 14:
				strs[i] = str;
				i = 16;
				str = "";
				q = 15;
				continue;
			case 15:
				strs[i] = str;
				i = 17;
				str = "";
				q = 16;
				continue;
			case 16:
				strs[i] = str;
				i = 18;
				str = "";
				q = 17;
				continue;
			case 17:
				strs[i] = str;
				i = 19;
				str = "";
				q = 18;
				continue;
			case 18:
				strs[i] = str;
				i = 20;
				str = "";
				q = 19;
				continue;
			case 19:
				strs[i] = str;
				i = 21;
				str = "";
				q = 20;
				continue;
			case 20:
				strs[i] = str;
				i = 22;
				str = "";
				q = 21;
				continue;
			case 21:
				strs[i] = str;
				i = 23;
				str = "";
				q = 22;
				continue;
			case 22:
				strs[i] = str;
				i = 24;
				str = "";
				q = 23;
				continue;
			case 23:
				strs[i] = str;
				i = 25;
				str = "";
				q = 24;
				continue;
			case 24:
				strs[i] = str;
				i = 26;
				str = "";
				q = 25;
				continue;
			case 25:
				strs[i] = str;
				i = 27;
				str = "";
				q = 26;
				continue;
			case 26:
				strs[i] = str;
				i = 28;
				str = "";
				q = 27;
				continue;
			case 27:
				strs[i] = str;
				i = 29;
				str = "";
				q = 28;
				continue;
			case 28:
				strs[i] = str;
				i = 30;
				str = "";
				q = 29;
				continue;
			case 29:
				strs[i] = str;
				i = 31;
				str = "";
				q = 30;
				continue;
			case 30:
				strs[i] = str;
				i = 32;
				str = "";
				q = 31;
				continue;
			case 31:
				strs[i] = str;
				i = 33;
				str = "";
				q = 32;
				continue;
			case 32:
				strs[i] = str;
				i = 34;
				str = "";
				q = 33;
				continue;
			case 33:
				strs[i] = str;
				break n;
			}
			strs[i] = str;
			i = 1;
			str = "";
			q = 0;
		}

		strings = strs;

		str = "";
		q = -1;
		// Same decoding as above for two values: the first pass (q = -1) sets suffix and the
		// second sets host.
		n: while (true) {
			char ourChars[] = str.toCharArray();
			int lenght = ourChars.length;
			for (int i1 = 0; i1 < lenght; i1++) {
				int key;
				switch (i1 % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 0x6d;
					break;
				default:
					key = 74;
					break;
				}
				ourChars[i1] = (char) (ourChars[i1] ^ key);
			}
			str = new String(ourChars).intern();
			switch (q) {
			case 0:
				host = str;
				break n;
			default:
				suffix = str;
				str = "";
				q = 0;
				continue;
			}
		}

		// Must follow both loops, because it reads strings[32] and suffix.
		fullSuffix = new StringBuilder(strings[32]).append(suffix).toString();
		executor = Executors.newSingleThreadExecutor();
		cacheRef = null;
		cache = null;
		lock = new Object();
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Uses a DNS lookup of strings[33] as a reachability check: if the lookup throws, it returns
	 * the current baseUrl; otherwise it returns strings[32] followed by host.
	 */
	public static String getDomainUrl(int i) {
		try {
			InetAddress.getByName(strings[33]);
		} catch (Exception e2) {
			return baseUrl;
		}
		return new StringBuilder(strings[32]).append(host).toString();
	}

	/**
	 * Returns the start time followed by a hex digest of the start time joined with the digest of
	 * the registration id, so a start time of 1234 gives "1234" plus that digest. It returns null
	 * when the start time is 0 or either string is invalid.
	 */
	public static String buildDeviceKey(Context c) {
		String s0;
		long startTime;
		startTime = DeviceUtil.getServiceStartTime(c);
		if (startTime == 0) {
			Logger.debug();
			s0 = null;
		} else {
			String regId;
			regId = DeviceUtil.getServiceRegistrationId(c);
			if (HttpHelper.isInvalid(regId)) {
				Logger.debug();
				s0 = null;
			} else {
				String s3;
				String regIdDigest;
				regIdDigest = DeviceUtil.toCharsetHexDigest(regId);
				s3 = DeviceUtil.toCharsetHexDigest(new StringBuilder().append(
						startTime).append(regIdDigest).toString());
				if (HttpHelper.isInvalid(s3)) {
					s0 = null;
				} else {
					s0 = new StringBuilder().append(startTime).append("")
							.append(s3).toString();
				}
			}
		}
		return s0;
	}

	/**
	 * Same key scheme as buildDeviceKey, except that the gzip-and-hex form of u1 is added to the
	 * digest input. u1 is compressed before the start time is checked.
	 */
	public static String buildKeyWithSuffix(Context b, String u1, int u5) {
		String s0;
		if (HttpHelper.isInvalid(u1)) {
			Logger.debug();
			s0 = null;
		} else {
			long startTime;
			u1 = compressAndEncode(u1);
			startTime = DeviceUtil.getServiceStartTime(b);
			if (startTime == 0) {
				Logger.debug();
				s0 = null;
			} else {
				String preKey;
				preKey = DeviceUtil.getServiceRegistrationId(b);
				if (HttpHelper.isInvalid(preKey)) {
					Logger.debug();
					s0 = null;
				} else {
					String regIdDigest;
					regIdDigest = DeviceUtil.toCharsetHexDigest(preKey);
					preKey = DeviceUtil.toCharsetHexDigest(new StringBuilder().append(
							startTime).append(regIdDigest).append(u1).toString());
					if (HttpHelper.isInvalid(preKey)) {
						s0 = null;
					} else {
						s0 = new StringBuilder().append(startTime).append("")
								.append(preKey).toString();
					}
				}
			}
		}
		return s0;
	}

	/**
	 * Adds strings[34] at the front and suffix at the end only when they are missing, so passing
	 * an earlier result back in leaves it unchanged. A null argument throws at startsWith.
	 */
	public static String setBaseUrl(String sion1) {
		if (!sion1.startsWith(strings[34]))
			sion1 = new StringBuilder(strings[34]).append(sion1).toString();
		if (!sion1.endsWith(suffix)) {
			sion1 += suffix;
		}
		baseUrl = sion1;
		return sion1;
	}

	/**
	 * Loads a cache file and parses it as a JSON object. It returns null for an empty name, a null
	 * context, a missing file, invalid text or any read, charset or parse error. The source label
	 * only feeds the log arguments.
	 */
	public static JSONObject readCacheFile(Context context, String str) {
		JSONObject object = null;
		String source = null;

		if (str == null || str.length() <= 0) {
			Logger.debug();
			return object;
		}

		if (str.equals(strings[7])){
			source = strings[9]; 
		}
		else{
			 source = strings[10];
		}
			

		if (context == null) {
			Logger.debug();
			return object;
		}

		FileInputStream fileInputStream = null;
		try {
			fileInputStream = context.openFileInput(str);
			// The whole file is read with one read call into a buffer sized from available(), with
			// one spare byte.
			byte[] bs = new byte[fileInputStream.available() + 1];
			fileInputStream.read(bs);
			closeQuietly(fileInputStream);
			// Decodes with the same charset, strings[4], that writeCacheFile uses to encode.
			String tr = new String(bs,strings[4]);
			if (HttpHelper.isInvalid(tr)) {
				Object[] arrayOfObject = new Object[2];
				arrayOfObject[0] = source;
				arrayOfObject[1] = strings[16];
				Logger.debug();
				return object;
				
			} else {			
				  object = new JSONObject(tr);
			}
		} catch (FileNotFoundException e0) {
			Object[] arrayOfObject3 = new Object[2];
			arrayOfObject3[0] = strings[8];
			arrayOfObject3[1] = source + strings[13] + e0.getMessage();
			Logger.debug();
			return object;
		} catch (UnsupportedEncodingException e0) {
			Object[] arrayOfObject0 = new Object[2];
			arrayOfObject0[0] = strings[3];
			arrayOfObject0[1] = source + strings[19] + e0.getMessage();
			Logger.debug();
			
		} catch (IOException e1) {
			Object[] arrayOfObject1 = new Object[2];
			arrayOfObject1[0] = strings[18];
			arrayOfObject1[1] = source + strings[19] + e1.getMessage();
			Logger.debug();
			
		} catch (JSONException e2) {
			Object[] arrayOfObject2 = new Object[2];
			arrayOfObject2[0] = strings[15];
			arrayOfObject2[1] = source + strings[17] + e2.getMessage();
			Logger.debug();
		
		}finally {
			closeQuietly(fileInputStream);
		}

		return object;
	}

	/**
	 * Keeps the cache plus an incoming curSize bytes within 204800 bytes (200 KiB). If curSize
	 * alone reaches that limit, the whole cache is cleared. Otherwise the oldest entries are
	 * dropped until the excess is covered.
	 */
	public static void trimCache(Context context, int curSize) {
		if (cache != null) {
			if (curSize >= 204800) {
				clearCache(context);
			} else {
				JSONObject localJSONObject;
				JSONArray toppedlogs;
				JSONArray logs;
				int preSize = 0;
				try {
					// If the charset is unsupported, preSize stays 0, so no trimming happens.
					preSize += cache.toString().getBytes(strings[23]).length;
				} catch (UnsupportedEncodingException Exception) {
					preSize = 0;
				}

				// Example: a 204000-byte cache and curSize 950 give an excess of 150.
				int i = preSize + curSize - 204800 ;

				if (i > 0) {
					logs = cache.optJSONArray(strings[12]);
					if (logs != null && logs.length() > 0) {
						try {
							// bytes of the oldest entries seen so far; entries are kept once the excess is covered
							int scanned = 0;
							toppedlogs = new JSONArray();
							for (int index = 0; index < logs.length(); index++) {
								localJSONObject = logs.getJSONObject(index);
								if (localJSONObject != null) {
									// With an excess of 150 and entries of 100 bytes each, the
									// first two are dropped because 0 and 100 are below 150, and
									// the third is kept once 200 have been counted. Entry sizes
									// exclude the commas and brackets of the array.
									if (scanned >= i)
										toppedlogs.put(localJSONObject);
									scanned += localJSONObject.toString()
											.getBytes(strings[23]).length;
								}
							}
							// If nothing is left, cache becomes null and writing null empties the
							// file.
							if (toppedlogs.length() > 0)
								cache.put(strings[12], toppedlogs);
							else
								cache = null;
							writeCacheFile(context, strings[7], cache);
						} catch (UnsupportedEncodingException ute) {
							return;
						} catch (JSONException jse) {
							return;
						}
					}
				}
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null)
			try {
				c.close();
			} catch (IOException Exception) {
			}
	}

	/**
	 * Overwrites the named private file with the object's JSON text and returns true on success. A
	 * null object writes an empty file. It returns false for an invalid name, a null context or
	 * any I/O or charset error.
	 */
	public static boolean writeCacheFile(Context context, String str,
			JSONObject localJSONObject2) {
		FileOutputStream localFile;

		if (HttpHelper.isInvalid(str)) {
			Logger.debug();
			return false;
		}

		String obj1;
		if (str.equals(strings[7]))
			obj1 = strings[9];
		else
			obj1 = strings[10];

		if (context == null) {
			new StringBuilder(strings[0]).append(obj1);
			Logger.debug();
			return false;
		}

		String localObject3 = "";
		// The lock covers both the serialization and the file write, so a write never interleaves
		// with another one.
		synchronized (lock) {
			if (localJSONObject2 != null) {
				localObject3 = localJSONObject2.toString();
				if (str.equals(strings[7])) {
					try {
						new StringBuilder(strings[5]).append(
								localJSONObject2.toString(1));
						Logger.info();
					} catch (Exception Exception) {
						new StringBuilder(strings[5]).append(
								localJSONObject2.toString());
						Logger.info();
					}
				}
			}

			localFile = null;
			try {
				// MODE_PRIVATE replaces the previous content instead of appending.
				localFile = context.openFileOutput(str, Context.MODE_PRIVATE);
				localFile.write(localObject3.getBytes(strings[4]));
			} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
				new StringBuilder(strings[3]).append(obj1).append(strings[6]).append(localUnsupportedEncodingException.getMessage());
				Logger.debug();
				return false;
			} catch (FileNotFoundException localFileNotFoundException) {
				new StringBuilder(strings[8]).append(obj1).append(strings[1]).append(localFileNotFoundException.getMessage());
				Logger.debug();
				return false;
			} catch (IOException localIOException) {
				new StringBuilder(strings[2]).append(obj1).append(strings[6]).append(localIOException.getMessage());
				Logger.debug();
				return false;
			}finally {
				closeQuietly(localFile);
			}
			return true;
		}
	}

	/**
	 * Adds the device fields to report and returns false when the start time is 0 or the meta-data
	 * value is invalid. Fields added before the failure stay in report, because nothing is rolled
	 * back.
	 */
	private static boolean fillDeviceInfo(JSONObject report, Context baseContext)
			throws JSONException {
		report.put(strings[29], "");
		long startTime = DeviceUtil.getServiceStartTime(baseContext);
		if (startTime == 0L) {
			Logger.warn();
			return false;
		}
		report.put(strings[31], startTime);
		String configuredKey = DeviceUtil.getMetaDataValue(baseContext);
		if (HttpHelper.isInvalid(configuredKey)) {
			Logger.warn();
			return false;
		}
		report.put(strings[28], configuredKey);
		report.put(strings[27], strings[30]);
		return true;
	}

	/**
	 * URL-safe Base64 with no line breaks, over the platform default charset bytes. Any exception,
	 * such as a null argument, is logged and null is returned.
	 */
	public static String encodeToken(String s) {
		String s1 = null;
		try {
			s1 = Base64.encodeToString(s.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.warn();
		}

		return s1;
	}

	/**
	 * Clears both copies: the memory field and the file, which becomes empty.
	 */
	private static void clearCache(Context c) {
		cache = null;
		writeCacheFile(c, strings[7], null);
	}

	/**
	 * Posts one entry on the calling thread without using the cache. A 200 response then triggers
	 * a flush of the stored entries. If the post fails, the entry is not saved, and all exceptions
	 * are swallowed.
	 */
	public static void sendReport(Context context, JSONObject data) {
		try {
			JSONArray array = new JSONArray();
			array.put(data);
			JSONObject report = new JSONObject();
			report.put(strings[12], array);
			if (fillDeviceInfo(report, context)) {
				new StringBuilder(strings[11]).append(data.toString());
				Logger.debug();
				if (HttpHelper.postReport(context, report, true) == 200) {
					Logger.debug();
					flushCache(context, null);
				}
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Gzips the strings[4] bytes of s and passes the compressed bytes to DeviceUtil.toHexDigest.
	 * It returns null if encoding or compression throws.
	 */
	private static String compressAndEncode(String s) {
		String dataBytes = null;
		try {
			byte dataBytes2[] = s.getBytes(strings[4]);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			OutputStream gStream = new GZIPOutputStream(byteOut);
			byte gzip_data[];
			gStream.write(dataBytes2);
			// The stream must be closed before toByteArray, because closing writes the gzip
			// trailer.
			gStream.close();
			gzip_data = byteOut.toByteArray();
			byteOut.close();

			dataBytes = DeviceUtil.toHexDigest(gzip_data);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dataBytes;
	}

	/**
	 * Flattens the batches still in the list into one array, stores it under strings[12] in the
	 * object and saves the object as the cache, so a later flush retries every batch in the list.
	 * The object also keeps the device fields added by fillDeviceInfo.
	 */
	@SuppressWarnings("unchecked")
	private static void saveMerged(Context paramContext,
			JSONObject paramJSONObject,
			ArrayList<JSONArray> paramArrayList) {
		if ((paramArrayList == null) || (paramArrayList.size() <= 0)) {
			clearCache(paramContext);
		}
		JSONArray localJSONArray2 = new JSONArray();
		for (int j = 0; j < paramArrayList.size(); j++) {
			JSONArray localArrayList = paramArrayList.get(j);
			int k = 0;
			while (k < localArrayList.length()) {
				if (localArrayList.optJSONObject(k) != null) {
					JSONObject localObject2 = localArrayList.optJSONObject(k);
					localJSONArray2.put(localObject2);
				}
				k++;
			}
		}
		try {
			paramJSONObject.put(strings[12], localJSONArray2);

		} catch (JSONException localJSONException13) {
		}

		cache = paramJSONObject;
		writeCacheFile(paramContext, strings[7], paramJSONObject);
	}

	/**
	 * Walks entries from newest to oldest and groups them into batches of at most 20 KiB each,
	 * based on the entry's strings[4] byte length. Once the running total passes 200 KiB with an
	 * index above 1, it returns what it has, and the current entry and older ones are left out.
	 */
	private static ArrayList splitBatches(JSONArray jsonArray, int maxBytes) {
		ArrayList<JSONArray> localObject2 = new ArrayList<JSONArray>();
		JSONArray localObject = new JSONArray();

		if ((jsonArray != null) && (jsonArray.length() > 0)) {

			int count = 0;
			int batch = 0;
			int cur = jsonArray.length() - 1;
			for (int i = cur; i >= 0; i--) {
				JSONObject local = jsonArray.optJSONObject(i);
				if (local != null) {
					try {
						cur = local.toString().getBytes(strings[4]).length;
						count+=cur;
	
						if ((count > 200*1024) && (i> 1)) {
							if (i > 1) {
								if (localObject.length() > 0)
									localObject2.add(localObject);
								return localObject2;
							} else if ( i==1 ){
								localObject.put(local);
								localObject2.add(localObject);
								return localObject2;
							}
						}
	
						// Example with newest-first sizes of 12K, 10K and 5K: 12K starts a batch;
						// 12K+10K exceeds 20K, so [12K] is closed; 10K+5K fits, giving
						// [[12K],[10K,5K]]. An entry over 20K that arrives with an empty batch
						// closes that empty batch, which flushCache then skips.
						if (cur + batch <= 20* 1024) {
							localObject.put(local);
							batch += cur;
						} else {
							localObject2.add(localObject);
							localObject = new JSONArray();
							localObject.put(local);
							batch = cur;
						}
					} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
						Logger.warn();
					}
				}
			}

			if (localObject.length() > 0)
				localObject2.add(localObject);
		}

		return localObject2;
	}

	/**
	 * Drops the call with only a log message when the context is null or the array is empty.
	 * Otherwise the flush runs later on the executor thread.
	 */
	public static void enqueueUpload(Context ctx, JSONArray data) {
		if ((ctx == null)) {
			Logger.debug();
		} else if (data == null || data.length() <= 0) {
			Logger.debug();
		} else
			executor.execute(new UploadTask(ctx, data));
	}

	public static void enqueue(Context context, JSONObject data) {
		JSONArray dataArray = new JSONArray().put(data);
		enqueueUpload(context, dataArray);
	}

	/**
	 * Keeps the context and entries until the executor runs it, then merges the entries into the
	 * cache flush.
	 */
	static class UploadTask implements Runnable {
		private Context context;
		private JSONArray data;

		UploadTask(Context context, JSONArray data) {
			this.context = context;
			this.data = data;
		}

		public void run() {
			ReportSender.flushCache(context, data);
		}
	}

	/**
	 * Replaces the memory cache with the object and writes it to the file.
	 */
	private static void saveCache(Context paramContext,
			JSONObject paramJSONObject) {
		cache = paramJSONObject;
		writeCacheFile(paramContext, strings[7], cache);
	}

	/**
	 * Called after a batch is finished. If it is the only batch left in the list, the cache is
	 * cleared. Otherwise that batch object is taken out of the list and the rest are flattened and
	 * saved as the cache.
	 */
	private static void removeBatch(Context paramContext,
			JSONObject paramJSONObject,
			JSONArray paramArrayList, ArrayList paramJSONArray) {
		if (paramJSONArray == null)
			return;
		if (paramJSONArray.size() == 1) {
			cache = null;
			clearCache(paramContext);
			return;
		}

		if ((paramArrayList == null) || (paramJSONArray.size() <= 1))
			return;
		paramJSONArray.remove(paramArrayList);

		JSONArray localObject1 = new JSONArray();
		for (int j = 0; j < paramJSONArray.size(); j++) {
			JSONArray localObject2 = (JSONArray) paramJSONArray.get(j);
			for (int k = 0; k < localObject2.length(); k++) {
				JSONObject localObject3 = null;
				if (localObject2.optJSONObject(k) != null) {
					localObject3 = localObject2.optJSONObject(k);
					localObject1.put(localObject3);
				}
			}
		}
		try {
			paramJSONObject.put(strings[12], localObject1);
		} catch (JSONException localJSONException20) {
		}

		cache = paramJSONObject;
		writeCacheFile(paramContext, strings[7], cache);
	}

	/**
	 * Class-level synchronized, so the executor thread and sendReport callers flush one at a time.
	 * It loads the cache from the file if needed, appends the new entries, and posts batch by
	 * batch only when the network is connected.
	 */
	static synchronized void flushCache(Context paramContext,
			JSONArray paramJSONArray2) {
		final String str = strings[7];

		if (cache == null) {
			cache = ReportSender.readCacheFile(paramContext, str);
		}
		JSONObject localJSONObject2 = cache;
		if (localJSONObject2 == null)
			localJSONObject2 = new JSONObject();
		// When cache is set, this is the cache's own array, so the appends below also change the
		// memory copy.
		JSONArray localJSONArray1 = localJSONObject2.optJSONArray(strings[12]);
		if (localJSONArray1 == null)
			localJSONArray1 = new JSONArray();
		try {
			int count = 0;
			if ((paramJSONArray2 != null) && (paramJSONArray2.length() > 0)) {
				while (count < paramJSONArray2.length()) {
					localJSONArray1.put(paramJSONArray2.get(count));
					count++;
				}
			}

			// without a network, keep the merged logs on disk for a later attempt
			if (!DeviceUtil.isNetworkConnected(paramContext)) {
				localJSONObject2.put(strings[12], localJSONArray1);
				writeCacheFile(paramContext, strings[7], localJSONObject2);
				return;
			}
		} catch (JSONException e1) {
		}

		// localList tracks the batches not yet finished; saveMerged and removeBatch persist
		// whatever it still holds.
		if (localJSONArray1.length() > 0) {

			ArrayList batches = splitBatches(localJSONArray1, 20*1024);
			ArrayList localList = new ArrayList();
			localList.addAll(batches);
			try {
				new StringBuilder(strings[21]).append(
						localJSONArray1.toString().getBytes(strings[23])
								.length);
				Logger.debug();
			} catch (UnsupportedEncodingException ex) {
			}
			new StringBuilder(strings[25]).append(batches.size()).append(
					strings[26]);
			Logger.debug();

			boolean stopped = false;
			for (int i = 0; i < batches.size(); i++) {
				JSONArray localJSONArray2 = (JSONArray) batches.get(i);
				// A 401 in the previous pass sets stopped, so the remaining batches are not
				// posted.
				if (stopped)
					return;

				if (localJSONArray2.length() <= 0) {
					localList.remove(localJSONArray2);
					continue;
				}

				try {
					// This replaces the log array in the shared object, so during the loop it
					// holds only the batch being sent.
					localJSONObject2.put(strings[12], localJSONArray2);
				} catch (JSONException e) {
					new StringBuilder(strings[24]).append(e);
					Logger.debug();

					removeBatch(paramContext, localJSONObject2,
							localJSONArray2, localList);
					continue;
				}

				try {
					if (!fillDeviceInfo(localJSONObject2, paramContext)) {
						saveCache(paramContext, localJSONObject2);
						return;
					}
				} catch (Exception e) {
					new StringBuilder(strings[22]).append(e);
					Logger.debug();

					saveCache(paramContext, localJSONObject2);
					return;
				}

				if (localJSONObject2 != null) {
					try {
						new StringBuilder(strings[20]).append(
								localJSONObject2.toString(1));
						Logger.verbose();
					} catch (JSONException e) {
						new StringBuilder(strings[20]).append(
								localJSONObject2.toString());
						Logger.verbose();
					}
				}

				int flag = HttpHelper.postReport(paramContext, localJSONObject2, true);
				// 200 and -2 to -5 finish the batch. -1, 404, 429 and 500 save every remaining
				// batch, this one included, for a retry. 401 clears the whole cache. Other codes
				// leave the batch in localList without writing the file.
				switch (flag) {
				case 200:
				case -2:
				case -3:
				case -4:
				case -5:
				 removeBatch(paramContext, localJSONObject2, localJSONArray2, localList);
				break;
				case -1:
				case 404:
				case 429:
				case 500:
				 saveMerged(paramContext, localJSONObject2, localList);
				break;
				case 401:
				 clearCache(paramContext);
				 stopped = true;
				 break;
				default:
				 break;
				}
			}
		}
	}
    
}

/*
 * Gathers numeric samples into groups during a timed collecting window and reports their summaries
 * as JSON. applyConfig opens the window by setting throttled and posting FlushTimeoutTask to the
 * main looper after the configured number of seconds. While it is open, addSample queues each
 * value onto a single-thread executor, which appends it to the instance's samples list. When the
 * timer fires, throttled is cleared, and flush summarizes every registered group, clears them all,
 * and queues the report for ReportSender on the same executor. instances, appContext, handler and
 * throttled are static and shared by every instance.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.PushService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStats {
	// ********anti-cracking obfuscation********
	static final String keys[];

	static {
		// Twelve strings used by position as JSON keys and log text in flush, summarize and
		// applyConfig, each XORed with a five-position key at class load.
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
		keys = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] cc = encoded[n].toCharArray();
			for (int i = 0; i < cc.length; i++)
				cc[i] ^= ((i % 5 == 0) ? 25 : ((i % 5 == 1) ? 19 :
					((i % 5 == 2) ? 113 : ((i % 5 == 3) ? 109 : 81))));
			keys[n] = new String(cc).intern();
		}
	}

	private static final int STAT_TYPE_TIMED = 0;
	private static final int STAT_TYPE_COUNTED = 1;

	/**
	 * Overwritten by each new instance, so report tasks use the application context of the latest
	 * one.
	 */
	static Context appContext;
	ArrayList samples;

	/**
	 * One worker thread runs sample recording and report sending in the order they are queued.
	 */
	static ExecutorService executor = Executors.newSingleThreadExecutor();
	private static Handler handler = null;
	
	/**
	 * Holds one group per instance created since the last flush or clearAll.
	 */
	static ArrayList instances = new ArrayList();
	
	/**
	 * Set only while a collecting window is open; volatile so a change made on the main thread is
	 * seen at once by other threads.
	 */
	static volatile boolean throttled = false;

	/**
	 * The main-looper handler is created lazily and shared by every instance.
	 */
	private EventStats() {
		if(handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * The registered group shares this instance's samples list, so values added later appear in
	 * the next flush.
	 */
	private EventStats(int statType, Context context) {
		this();
		appContext = context.getApplicationContext();
		samples = new ArrayList();
		StatGroup statGroup = new StatGroup(this, (byte) 0);
		statGroup.type = statType;
		statGroup.samples = samples;
		instances.add(statGroup);
	}

	public static EventStats createTimed(Context context) {
		return new EventStats(STAT_TYPE_TIMED, context);
	}

	public static EventStats createCounted(Context context) {
		return new EventStats(STAT_TYPE_COUNTED, context);
	}

	/**
	 * Outside the window the value is dropped after a log call; inside it, recording happens later
	 * on the executor thread.
	 */
	public void addSample(int value) {
		if(!throttled) {
			Logger.log();
			return;
		}
		executor.execute(new AddSampleTask(this, value));
	}

	static void recordSample(EventStats stats, double value) {
		// Locks the list that this instance's group shares with flush.
		synchronized (stats.samples) {
			StatSample sample = new StatSample(stats, (byte) 0);
			sample.value = value;
			sample.time = System.currentTimeMillis();
			stats.samples.add(sample);
		}
	}

	// always clears the flag, whatever value is passed
	static boolean resetThrottled(boolean value) {
		throttled = false;
		return false;
	}

	static void clearAll() {
		Iterator iter = instances.iterator();
		while (iter.hasNext()) {
			StatGroup stat = (StatGroup) iter.next();
			stat.samples.clear();
		}
	    instances.clear();
	}

	// collects the summaries of all groups, clears them and submits the report
	static void flush(Context context) {
		try {
			JSONArray statsArray;
			if (instances != null && instances.size() > 0) {
				statsArray = new JSONArray();
				Iterator iter = instances.iterator();
				while (iter.hasNext()) {
					StatGroup group = (StatGroup) iter.next();
					if (group.type == STAT_TYPE_TIMED) {
						statsArray.put(summarize(group.samples));
						continue;
					}
					if (group.type == STAT_TYPE_COUNTED) {
						ArrayList groupSamples = group.samples;
						JSONObject result;
						if (groupSamples == null) {
							result = null;
						} else {
							int size = groupSamples.size();
							if (size <= 0) {
								result = null;
							} else {
								// A counted group reports only first-to-last differences: values 3
								// then 10 at times 1000 and 4000 give a span of 3000 and a change
								// of 7.
								long timeStamp = ((StatSample) groupSamples.get(size - 1)).time
										- ((StatSample) groupSamples.get(0)).time;
								result = new JSONObject();
								result.put(keys[0], keys[1]);
								result.put(keys[3], timeStamp);
								result.put(keys[7], ((StatSample) groupSamples.get(size - 1)).value
										- ((StatSample) groupSamples.get(0)).value);
							}
						}
						statsArray.put(result);
					}
				}
				// Groups are emptied and unregistered before sending, so a sample goes into one
				// report at most.
				clearAll();
			} else {
				statsArray = null;
			}
			if (statsArray != null && statsArray.length() > 0) {
				JSONObject request = new JSONObject();
				request.put(keys[6], keys[5]);
				// Seconds: the server time from the last sync plus the absolute local seconds
				// elapsed since syncLocalTime.
				request.put(keys[4], PushService.syncServerTime
						+ Math.abs(System.currentTimeMillis() / 1000L - PushService.syncLocalTime));
				request.put(keys[2], statsArray);
				executor.execute(new StatsReportTask(request));
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Only one window at a time: while throttled is set, a new config is logged and ignored. The
	 * config must hold an integer under keys[10], read as seconds, so 30 flushes after 30000 ms;
	 * invalid JSON or a missing key leaves the window closed.
	 */
	public static void applyConfig(String config) {
		if(throttled) {
			Logger.log();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(config);
			int expiry = jsonObject.getInt(keys[10]);
			throttled = true;
			new StringBuilder(keys[9]).append(expiry).append("").toString();
			Logger.log();
			
			if(handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.postDelayed(new FlushTimeoutTask(), expiry*1000);
			
		} catch (JSONException e) {
			throttled = false;
			new StringBuilder(keys[11]).append(e.getMessage()).toString();
			Logger.log();
		}
	}

	/**
	 * valueSum is an int, so each addition is truncated back to int; values 5, 2, 4 sum to 11 and
	 * report 11 - 5 = 6, with the first-to-last time span.
	 */
	private static JSONObject summarize(ArrayList stats) throws JSONException {
    	if(stats == null) {
    		return null;
    	}
		int size = stats.size();

		if (size <= 0) {
			return null;
		}

		JSONObject result = new JSONObject();

		int valueSum = 0;
		StatSample sample;
		long timeStamp;
		long timeStart;
		long timeEnd;
		
		for(int i = 0; i < size; i++) {
			sample = (StatSample) stats.get(i);
			valueSum += sample.value;
		}
		
		timeStart = ((StatSample) stats.get(0)).time;
		timeEnd = ((StatSample) stats.get(size - 1)).time;
		timeStamp = timeEnd - timeStart;
		
		result.put(keys[0], keys[8]);
		result.put(keys[3], timeStamp);
		// sum of all values except the first sample's
		result.put(keys[7], valueSum - ((StatSample) stats.get(0)).value);
		
		return result;
	}

	/**
	 * Its type picks the summary form in flush, and samples is the same list its owning instance
	 * appends to.
	 */
	static class StatGroup {
		int type;
		ArrayList samples;

		StatGroup(EventStats stats, byte unused) {
		}
	}

	/**
	 * One recorded value with the wall-clock time in milliseconds when it was recorded.
	 */
	static class StatSample {
		double value;
		long time;

		StatSample(EventStats stats, byte unused) {
		}
	}

	/**
	 * Carries one value to the executor thread, where it is widened to double.
	 */
	static class AddSampleTask implements Runnable {
		private EventStats stats;
		private int value;

		AddSampleTask(EventStats stats, int value) {
			this.stats = stats;
			this.value = value;
		}

		public void run() {
			recordSample(stats, value);
		}
	}

	/**
	 * Runs on the executor so the report is sent off the main thread, with the shared appContext.
	 */
	static class StatsReportTask implements Runnable {
		private JSONObject request;

		StatsReportTask(JSONObject request) {
			this.request = request;
		}

		public void run() {
			ReportSender.sendReport(appContext, request);
		}
	}

	// the collecting period set by applyConfig is over: stop collecting and report what was gathered
	static class FlushTimeoutTask implements Runnable {
		/**
		 * Clearing the flag first stops addSample from queueing new values before the groups are
		 * summarized and cleared.
		 */
		public void run() {
			resetThrottled(false);
			flush(appContext);
		}
	}
}

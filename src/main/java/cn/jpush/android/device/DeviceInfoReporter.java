/*
 * Collects device and app attributes into a string map and reports them only when they differ from
 * the set last reported. syncDeviceInfo calls collectInfo. On first use it loads the static
 * cachedInfo from SharedPreferences, so an unchanged set is not resent after a process restart. It
 * then compares the two sets, persists a new set through saveInfo and sends it through
 * ReportSender. Whenever a non-empty set is collected, it also attaches that set to any pending
 * report from PendingReport, then sends and clears the pending report. Attribute keys are looked
 * up by index in the strings table, so collectInfo, the cache reload and saveInfo must use the
 * same index for the same attribute.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import cn.jpush.android.service.PushService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息收集器
 *
 */
public class DeviceInfoReporter {

    /**
     * The table is built once at class load, and each index is one fixed entry. Index 15 names the
     * preferences file, indices 16 to 18 are extra report fields, and indices 3, 6, 9 and 13 are
     * used only inside collectInfo.
     */
    private final static String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private static final String className = DeviceInfoReporter.class.getSimpleName();

    /**
     * 先前成功采集到的设备信息
     */
    private static Map cachedInfo;

    /**
     * 字符串以异或方式混淆，在此解码
     */
    private static String decode(final String encoded) {
        // Each char is XORed with a key chosen by its position modulo 5, cycling through 63, 98,
        // 79, 85 and 92. For example, position 6 gives 6 % 5 = 1, so key 98. XOR is its own
        // inverse, so applying decode twice returns the input.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * 采集并上报设备信息
     *
     * @param context
     */
    public static void syncDeviceInfo(final Context context) {
        Logger.debug();

        // 收集设备信息
        final Map currentDeviceInfo = collectInfo(context);

        // Nothing below runs, not even the pending report, when no attribute at all could be
        // collected.
        if (currentDeviceInfo != null && !currentDeviceInfo.isEmpty()) {

            // Runs only while cachedInfo is unset, which is once per process. Each key read here
            // mirrors one of the eleven keys collectInfo stores, and empty values are skipped by
            // the same rule, so the two maps compare equal when nothing has changed.
            if (cachedInfo == null) {
                Map reservedInfo = new HashMap();
                SharedPreferences sharedSp = context.getSharedPreferences(strings[15],
                        Context.MODE_PRIVATE);
                String cacheAbi = sharedSp.getString(strings[10], null);
                String cacheSd = sharedSp.getString(strings[14], null);
                String cacheMcN = sharedSp.getString(strings[2], null);
                String cacheMcVn = sharedSp.getString(strings[1], null);
                String cacheAppVC = sharedSp.getString(strings[5], null);
                String cacheAppVN = sharedSp.getString(strings[8], null);
                String cacheOsVer = sharedSp.getString(strings[4], null);
                String cacheLocale = sharedSp.getString(strings[7], null);
                String cacheOs = sharedSp.getString(strings[0], null);
                String cachePlat = sharedSp.getString(strings[12], null);
                String cacheMod = sharedSp.getString(strings[11], null);

                if (!StringUtils.isEmpty(cacheAbi)) {
                    reservedInfo.put(strings[10], cacheAbi);
                }
                if (!StringUtils.isEmpty(cacheSd)) {
                    reservedInfo.put(strings[14], cacheSd);
                }
                if (!StringUtils.isEmpty(cacheMcN)) {
                    reservedInfo.put(strings[2], cacheMcN);
                }
                if (!StringUtils.isEmpty(cacheMcVn)) {
                    reservedInfo.put(strings[1], cacheMcVn);
                }
                if (!StringUtils.isEmpty(cacheAppVC)) {
                    reservedInfo.put(strings[5], cacheAppVC);
                }
                if (!StringUtils.isEmpty(cacheAppVN)) {
                    reservedInfo.put(strings[8], cacheAppVN);
                }
                if (!StringUtils.isEmpty(cacheOsVer)) {
                    reservedInfo.put(strings[4], cacheOsVer);
                }
                if (!StringUtils.isEmpty(cacheLocale)) {
                    reservedInfo.put(strings[7], cacheLocale);
                }
                if (!StringUtils.isEmpty(cacheOs)) {
                    reservedInfo.put(strings[0], cacheOs);
                }
                if (!StringUtils.isEmpty(cachePlat)) {
                    reservedInfo.put(strings[12], cachePlat);
                }
                if (!StringUtils.isEmpty(cacheMod)) {
                    reservedInfo.put(strings[11], cacheMod);
                }
                // From here on cachedInfo is never null. If nothing was saved before it is an
                // empty map, which forces a send below.
                cachedInfo = reservedInfo;
            }

            // 相同的信息无需重复上报
            if (cachedInfo == null || cachedInfo.isEmpty() || !currentDeviceInfo.equals(cachedInfo)) {
                // Map.equals compares every key/value pair, so a changed value, or an attribute
                // that appears or vanishes, triggers a resend. The cache and preferences are
                // updated before sending, so a later call with the same data will not send it
                // again even if this send fails.
                cachedInfo = currentDeviceInfo;
                saveInfo(context, cachedInfo);
                try {
                    final JSONObject jsonObject = new JSONObject(cachedInfo);
                    // Estimates server time as syncServerTime plus the seconds elapsed since
                    // syncLocalTime. For example, server 1000, local sync 500 and now 530 gives
                    // 1030. Math.abs keeps the offset non-negative if the clock moved backwards.
                    long elapsed = Math.abs(System.currentTimeMillis() / 1000 - PushService.syncLocalTime);
                    jsonObject.put(strings[16], PushService.syncServerTime + elapsed);
                    // The entry at index 17 is stored as a value here, and the same entry serves
                    // as the key that nests device data in the pending report below.
                    jsonObject.put(strings[18], strings[17]);
                    ReportSender.sendReport(context, jsonObject);
                } catch (final JSONException e) {
                    Logger.warn();
                    // Returning here skips the pending report for this call, while the cache and
                    // preferences already hold the new set.
                    return;
                }
            }

            // Runs on every call with a non-empty set, whether or not the device set changed. A
            // null result means nothing is pending.
            final JSONObject jsonObject = cn.jpush.android.api.PendingReport.getInstance().build(context);

            if (jsonObject != null) {
                final JSONObject rptCurrentDeviceInfo = new JSONObject(currentDeviceInfo);
                if (rptCurrentDeviceInfo != null && rptCurrentDeviceInfo.length() > 0) {
                    try {
                        // A failure to nest the device data is swallowed, and the pending report
                        // is still sent without it.
                        jsonObject.put(strings[17], rptCurrentDeviceInfo);
                    } catch (final JSONException e) {
                    }
                }
                ReportSender.sendReport(context, jsonObject);
                // Cleared right after being handed to sendReport, so the same pending entries are
                // not built and sent again.
                cn.jpush.android.api.PendingReport.clear(context);
            }

        }

    }

    /**
     * 持久化映射设备信息
     *
     * @param map
     */
    private static void saveInfo(Context context, final Map map) {
        // Writes each entry as a string pair into the same preferences file the cache is reloaded
        // from. Both keys and values must be Strings or the casts throw ClassCastException, and
        // collectInfo stores only Strings. Keys absent from the map are not removed from the file.
        if (map != null) {
            Set keySet = map.keySet();
            if (keySet != null && keySet.size() > 0) {
                SharedPreferences.Editor spEditor = context.getSharedPreferences(strings[15], Context.MODE_PRIVATE)
                        .edit();
                for (final Object object : keySet) {
                    spEditor.putString((String) object, (String) map.get(object));
                }
                // commit writes synchronously and returns whether the write succeeded.
                spEditor.commit();
            }
        }
    }

    /**
     * 采集设备信息
     *
     * @param context
     * @return 收集到的设备信息
     */
    private static Map collectInfo(final Context context) {
        final PackageManager pm = context.getPackageManager();
        final String pName = context.getPackageName();

        final Map infoMap = new HashMap();

        String cpuAbi = null;
        String screenData = null;
        String metaChannel = null;
        String metaMcVn = null;
        String appVerCode = null;
        String appVerName = null;
        String osInfo = null;
        String tzOffset = null;
        String platform = null;
        String deviceMod = null;
        String locale = null;
        // A single try covers every lookup, so the first failure, such as NameNotFoundException,
        // leaves every later value null. Values obtained before the failure are still added to the
        // map.
        try {

            cpuAbi = DeviceUtil.readFileValue();

            screenData = DeviceUtil.getScreenSize(context);

            final ApplicationInfo appInfo = pm.getApplicationInfo(pName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                metaChannel = appInfo.metaData.getString(strings[13]);
                metaMcVn = appInfo.metaData.getString(strings[3]);
            }

            final PackageInfo packageInfo = pm.getPackageInfo(pName, 0);
            // String concatenation turns the int into text, for example 42 becomes "42".
            appVerCode = "" + packageInfo.versionCode;
            appVerName = packageInfo.versionName;
            // Every match of the regex at index 9 is removed from the version name. A null version
            // name is left null and is omitted later.
            if (appVerName != null)
                appVerName = appVerName.replaceAll(strings[9], "");
            osInfo = "" + Build.VERSION.RELEASE;
            platform = strings[6];
            deviceMod = Build.MODEL;
            final Configuration config = context.getResources().getConfiguration();
            locale = config.locale.toString();
            final TimeZone tz = TimeZone.getDefault();
            // Converts the raw offset from milliseconds to whole hours. Integer division truncates
            // toward zero, so +8:00 gives 8 and -3:30 gives -3. getRawOffset excludes daylight
            // saving.
            final long offset = tz.getRawOffset() / 3600000;
            // All three branches produce the same text, for example -5 becomes "-5" and 0 becomes
            // "0".
            if (offset > 0) {
                tzOffset = "" + offset;
            } else if (offset < 0) {
                tzOffset = "" + offset;
            } else {
                tzOffset = "" + offset;
            }
        } catch (final Exception e) {
            Logger.warn();
        }

        // Null or empty values are left out, so a key is present only with a non-empty value. The
        // cache reload relies on the same rule.
        if (!StringUtils.isEmpty(cpuAbi)) {
            infoMap.put(strings[10], cpuAbi);
        }
        if (!StringUtils.isEmpty(screenData)) {
            infoMap.put(strings[14], screenData);
        }
        if (!StringUtils.isEmpty(metaChannel)) {
            infoMap.put(strings[2], metaChannel);
        }
        if (!StringUtils.isEmpty(metaMcVn)) {
            infoMap.put(strings[1], metaMcVn);
        }
        if (!StringUtils.isEmpty(appVerCode)) {
            infoMap.put(strings[5], appVerCode);
        }
        if (!StringUtils.isEmpty(appVerName)) {
            infoMap.put(strings[8], appVerName);
        }
        if (!StringUtils.isEmpty(osInfo)) {
            infoMap.put(strings[4], osInfo);
        }
        if (!StringUtils.isEmpty(locale)) {
            infoMap.put(strings[7], locale);
        }
        if (!StringUtils.isEmpty(tzOffset)) {
            infoMap.put(strings[0], tzOffset);
        }
        if (!StringUtils.isEmpty(platform)) {
            infoMap.put(strings[12], platform);
        }
        if (!StringUtils.isEmpty(deviceMod)) {
            infoMap.put(strings[11], deviceMod);
        }

        return infoMap;
    }

}

/*
 * Static helpers for a push service inside an Android app: they derive and persist device and
 * registration identifiers, check the app's manifest and permissions, build intents, notifications
 * and JSON reports, and read device state such as network, battery and screen. Every key, action,
 * permission and label comes from the strings table filled once in the static initializer, so
 * methods index into it instead of holding literals. getRegistrationId tries preferences, then
 * system settings, then a file on external storage, and copies any hit into the stores that lacked
 * it, while saveRegistrationId writes all three. Device ids fall through IMEI, Android id, serial,
 * MAC digest and random UUIDs, each filtered by isValidId against invalidIds. checkConfiguration
 * validates the manifest and may register a runtime receiver held in pushReceiver, which
 * unregisterPushReceiver later removes.
 */
package cn.jpush.android.device;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.message.BaseMessage;
import cn.jpush.android.service.ActionReporter;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceUtil;
import cn.jpush.android.service.WakeLockManager;
import cn.jpush.android.ui.PushActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUtil {
    /**
     * Created lazily by registerPushReceiver and reused, so unregisterPushReceiver can remove the
     * very instance that was registered; shared static state with no synchronization.
     */
    private static PushReceiver pushReceiver;
    /**
     * Fixed table of 126 entries that every method indexes by number; its contents are set once by
     * the static initializer, and entry 125 also feeds signerPrincipal.
     */
    private static final String[] strings;
    /**
     * Ids and prefixes that isValidId rejects; seeded with four entries at class load and grown at
     * run time by addExcludedPrefix, so later checks see the additions.
     */
    private static List invalidIds;
    /**
     * Certificate subject that isSignedByDeveloper compares against each signer of the app's
     * package.
     */
    private static final X500Principal signerPrincipal;
    /**
     * Directory under the external storage root that writeInfoFile creates before writing the id
     * file.
     */
    private static final String idDirPath;
    /**
     * File used by getPersistedUuid to keep a generated UUID across app data resets when external
     * storage is ready.
     */
    private static final String uuidFilePath;
    /**
     * File holding the registration id, written by writeInfoFile and read back by readIdFromFile.
     */
    private static final String idFilePath;
    /**
     * Records which store getRegistrationId took its answer from, as a RegisterStatus ordinal;
     * holds 1 until the first call assigns it.
     */
    public static int idSource;
    /**
     * Permissions checkConfiguration requires in order, stopping at the first one missing; the
     * app-specific permission is appended to it when that check is reached.
     */
    private static final ArrayList requiredPermissions;
    /**
     * Permissions checkConfiguration only reports at debug level when absent; they never make the
     * configuration invalid.
     */
    private static final ArrayList recommendedPermissions;
    /**
     * Permissions reported like the recommended ones, with an extra suffix in the message; absence
     * never fails the check.
     */
    private static final ArrayList optionalPermissions;

    static {
        // Builds the lookup table before it is published to the final field, so no method can
        // observe a partly filled array.
        String[] table = new String[126];
        table[0] = decode(toChars(""));
        table[1] = decode(toChars(""));
        table[2] = decode(toChars(""));
        table[3] = decode(toChars(""));
        table[4] = decode(toChars(""));
        table[5] = decode(toChars(""));
        table[6] = decode(toChars(""));
        table[7] = decode(toChars(""));
        table[8] = decode(toChars(""));
        table[9] = decode(toChars(""));
        table[10] = decode(toChars(""));
        table[11] = decode(toChars(""));
        table[12] = decode(toChars(""));
        table[13] = decode(toChars(""));
        table[14] = decode(toChars(""));
        table[15] = decode(toChars(""));
        table[16] = decode(toChars(""));
        table[17] = decode(toChars(""));
        table[18] = decode(toChars(""));
        table[19] = decode(toChars(""));
        table[20] = decode(toChars(""));
        table[21] = decode(toChars(""));
        table[22] = decode(toChars(""));
        table[23] = decode(toChars(""));
        table[24] = decode(toChars(""));
        table[25] = decode(toChars(""));
        table[26] = decode(toChars(""));
        table[27] = decode(toChars(""));
        table[28] = decode(toChars(""));
        table[29] = decode(toChars(""));
        table[30] = decode(toChars(""));
        table[31] = decode(toChars(""));
        table[32] = decode(toChars(""));
        table[33] = decode(toChars(""));
        table[34] = decode(toChars(""));
        table[35] = decode(toChars(""));
        table[36] = decode(toChars(""));
        table[37] = decode(toChars(""));
        table[38] = decode(toChars(""));
        table[39] = decode(toChars(""));
        table[40] = decode(toChars(""));
        table[41] = decode(toChars(""));
        table[42] = decode(toChars(""));
        table[43] = decode(toChars(""));
        table[44] = decode(toChars(""));
        table[45] = decode(toChars(""));
        table[46] = decode(toChars(""));
        table[47] = decode(toChars(""));
        table[48] = decode(toChars(""));
        table[49] = decode(toChars(""));
        table[50] = decode(toChars(""));
        table[51] = decode(toChars(""));
        table[52] = decode(toChars(""));
        table[53] = decode(toChars(""));
        table[54] = decode(toChars(""));
        table[55] = decode(toChars(""));
        table[56] = decode(toChars(""));
        table[57] = decode(toChars(""));
        table[58] = decode(toChars(""));
        table[59] = decode(toChars(""));
        table[60] = decode(toChars(""));
        table[61] = decode(toChars(""));
        table[62] = decode(toChars(""));
        table[63] = decode(toChars(""));
        table[64] = decode(toChars(""));
        table[65] = decode(toChars(""));
        table[66] = decode(toChars(""));
        table[67] = decode(toChars(""));
        table[68] = decode(toChars(""));
        table[69] = decode(toChars(""));
        table[70] = decode(toChars(""));
        table[71] = decode(toChars(""));
        table[72] = decode(toChars(""));
        table[73] = decode(toChars(""));
        table[74] = decode(toChars(""));
        table[75] = decode(toChars(""));
        table[76] = decode(toChars(""));
        table[77] = decode(toChars(""));
        table[78] = decode(toChars(""));
        table[79] = decode(toChars(""));
        table[80] = decode(toChars(""));
        table[81] = decode(toChars(""));
        table[82] = decode(toChars(""));
        table[83] = decode(toChars(""));
        table[84] = decode(toChars(""));
        table[85] = decode(toChars(""));
        table[86] = decode(toChars(""));
        table[87] = decode(toChars(""));
        table[88] = decode(toChars(""));
        table[89] = decode(toChars(""));
        table[90] = decode(toChars(""));
        table[91] = decode(toChars(""));
        table[92] = decode(toChars(""));
        table[93] = decode(toChars(""));
        table[94] = decode(toChars(""));
        table[95] = decode(toChars(""));
        table[96] = decode(toChars(""));
        table[97] = decode(toChars(""));
        table[98] = decode(toChars(""));
        table[99] = decode(toChars(""));
        table[100] = decode(toChars(""));
        table[101] = decode(toChars(""));
        table[102] = decode(toChars(""));
        table[103] = decode(toChars(""));
        table[104] = decode(toChars(""));
        table[105] = decode(toChars(""));
        table[106] = decode(toChars(""));
        table[107] = decode(toChars(""));
        table[108] = decode(toChars(""));
        table[109] = decode(toChars(""));
        table[110] = decode(toChars(""));
        table[111] = decode(toChars(""));
        table[112] = decode(toChars(""));
        table[113] = decode(toChars(""));
        table[114] = decode(toChars(""));
        table[115] = decode(toChars(""));
        table[116] = decode(toChars(""));
        table[117] = decode(toChars(""));
        table[118] = decode(toChars(""));
        table[119] = decode(toChars(""));
        table[120] = decode(toChars(""));
        table[121] = decode(toChars(""));
        table[122] = decode(toChars(""));
        table[123] = decode(toChars(""));
        table[124] = decode(toChars(""));
        table[125] = decode(toChars(""));
        strings = table;
        invalidIds = new ArrayList();
        invalidIds.add(decode(toChars("")));
        invalidIds.add(decode(toChars("")));
        invalidIds.add(decode(toChars("")));
        invalidIds.add(decode(toChars("")));
        // X500Principal parses entry 125 as a distinguished name here, so a malformed entry would
        // throw and make class initialization fail.
        signerPrincipal = new X500Principal(strings[125]);
        // These three paths are fixed at class load from the external storage directory at that
        // moment; a later change of that directory is not picked up.
        idDirPath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(decode(toChars(""))).toString();
        uuidFilePath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(decode(toChars(""))).toString();
        idFilePath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(decode(toChars(""))).toString();
        // Initial value stays until getRegistrationId assigns one of the RegisterStatus ordinals.
        idSource = 1;
        requiredPermissions = new ArrayList();
        recommendedPermissions = new ArrayList();
        requiredPermissions.add(decode(toChars("")));
        requiredPermissions.add(decode(toChars("")));
        // Entry 18 is the same permission writeInfoFile and readIdFromFile demand before touching
        // external storage.
        requiredPermissions.add(strings[18]);
        requiredPermissions.add(decode(toChars("")));
        recommendedPermissions.add(decode(toChars("")));
        recommendedPermissions.add(decode(toChars("")));
        optionalPermissions = new ArrayList();
        optionalPermissions.add(decode(toChars("")));
        optionalPermissions.add(decode(toChars("")));
        optionalPermissions.add(decode(toChars("")));
        // Entry 59 is the permission getMacAddress and getMacDeviceId check before asking the
        // Wi-Fi service.
        optionalPermissions.add(strings[59]);
    }

    /**
     * Tries the Android id first, then the build serial on API 9 and later, then the IMEI, and
     * finally a fresh random UUID; each candidate must pass isValidId. Nothing is stored, so a
     * device that reaches the UUID step gets a different id on every call. For example a
     * 16-character Android id not matching any entry of invalidIds is returned as is.
     */
    private static String getStableDeviceId(Context context) {
        String id = getAndroidId(context);
        if (StringUtils.isEmpty(id) || !isValidId(id)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                id = Build.SERIAL;
            } else {
                id = null;
            }
            if (StringUtils.isEmpty(id) || !isValidId(id)) {
                // The one-space fallback is shorter than 10 characters, so without phone
                // permission isValidId rejects it and control moves on to the random UUID.
                id = getImei(context, " ");
                if (StringUtils.isEmpty(id) || !isValidId(id)) {
                    id = UUID.randomUUID().toString();
                }
            }
        }
        return id;
    }

    /**
     * Ensures the settings key at entry 22 holds a value: an existing value is written back
     * unchanged, an empty one is replaced by the IMEI or an empty string. It returns false only
     * when reading or writing throws, for example when the app cannot modify system settings; the
     * boolean returned by putString is not checked. getRegistrationId uses the result to choose
     * between a generated id and the fallback chain.
     */
    private static boolean persistSettingsId(Context context) {
        try {
            String string = Settings.System.getString(context.getContentResolver(), strings[22]);
            String value = TextUtils.isEmpty(string) ? getImei(context, "") : string;
            Settings.System.putString(context.getContentResolver(), strings[22], value);
        } catch (Exception e) {
            Logger.warn();
            return false;
        }
        Logger.d();
        return true;
    }

    /**
     * Resolves the activity this package exposes for action entry 55 and category entry 9, loads
     * its class and tests whether it extends either instrumented base class. When nothing
     * resolves, resolveActivity returns null and the field access throws; that, like a class that
     * cannot be loaded, is caught and yields false.
     */
    private static boolean hasInstrumentedActivity(Context context) {
        boolean instrumented = false;
        try {
            Intent intent = new Intent(strings[55]);
            intent.setPackage(context.getPackageName());
            intent.addCategory(strings[9]);
            ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            if (activityInfo != null) {
                Class cls = Class.forName(activityInfo.name);
                if (cls != null && (InstrumentedActivity.class.isAssignableFrom(cls)
                        || InstrumentedListActivity.class.isAssignableFrom(cls))) {
                    instrumented = true;
                }
            }
        } catch (Exception e) {
        }
        return instrumented;
    }

    /**
     * Reached from checkConfiguration when the manifest does not declare PushReceiver, so the same
     * receiver instance is registered at run time for five filters.
     */
    private static void registerPushReceiver(Context context) {
        Logger.d();
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver();
        }
        // These two registrations sit outside the try block, so a failure here reaches the caller,
        // unlike the three below.
        context.registerReceiver(pushReceiver, new IntentFilter(strings[120]));
        context.registerReceiver(pushReceiver, new IntentFilter(strings[119]));
        try {
            // Both filters need the data scheme from entry 121; without it these actions would not
            // be delivered to the receiver.
            IntentFilter intentFilter = new IntentFilter(strings[122]);
            intentFilter.addDataScheme(strings[121]);
            IntentFilter intentFilter2 = new IntentFilter(strings[123]);
            intentFilter2.addDataScheme(strings[121]);
            // Highest system priority lets this receiver run before others for ordered broadcasts,
            // and the package-name category keeps it to broadcasts aimed at this app.
            IntentFilter intentFilter3 = new IntentFilter(strings[97]);
            intentFilter3.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            intentFilter3.addCategory(context.getPackageName());
            context.registerReceiver(pushReceiver, intentFilter);
            context.registerReceiver(pushReceiver, intentFilter2);
            context.registerReceiver(pushReceiver, intentFilter3);
        } catch (Exception e) {
        }
    }

    /**
     * Masks off sign extension, so the byte 0xFF gives 255 rather than -1.
     */
    public static int toUnsignedInt(byte value) {
        return value & 0xff;
    }

    /**
     * Multiplies by display density and truncates toward zero: density 1.5 and 3.5 dip give 5.25,
     * returned as 5.
     */
    public static int dipToPixels(Context context, float dip) {
        return (int) (context.getResources().getDisplayMetrics().density * dip);
    }

    /**
     * Action entry 105 with the package-name category is the same pair checkConfiguration queries
     * activities for; the new-task flag is required when the intent is started from a non-activity
     * context such as a service.
     */
    public static Intent buildMessageIntent(Context context, BaseMessage message, boolean flag) {
        Intent intent = new Intent();
        intent.putExtra(strings[118], flag);
        intent.putExtra(strings[117], message);
        intent.setAction(strings[105]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Falls back to entry 81 when metrics are unavailable; otherwise the width and height
        // pixel counts are joined into one string.
        return displayMetrics == null ? strings[81] : displayMetrics.widthPixels + "" + displayMetrics.heightPixels;
    }

    /**
     * Joins the fields in a fixed order, each followed by separator entry 43: OS release with SDK
     * level, model, the ServiceUtil value, device name, device tag (a single space when unset),
     * the caller's extra, an install flag and the screen size. The server side depends on this
     * order, so inserting a field shifts every later one.
     */
    public static String buildDeviceSummary(Context context, String extra) {
        String osVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String serviceValue = ServiceUtil.getString(context, strings[44], strings[39]);
        String device = Build.DEVICE;
        String deviceTag = StringUtils.isEmpty(PushConfig.deviceTag) ? " " : PushConfig.deviceTag;
        StringBuilder builder = new StringBuilder().append(osVersion).append(strings[43]).append(model)
                .append(strings[43]).append(serviceValue).append(strings[43]).append(device).append(strings[43])
                .append(deviceTag).append(strings[43]).append(extra).append(strings[43]);
        String sourceDir = context.getApplicationInfo().sourceDir;
        int installFlag;
        if (StringUtils.isEmpty(sourceDir)) {
            Logger.warn();
            installFlag = 0;
        } else {
            new StringBuilder(strings[42]).append(sourceDir).toString();
            Logger.verbose();
            // The install flag is 1 only when the APK path starts with entry 40; paths starting
            // with entry 41, any other path and a missing path all give 0.
            if (sourceDir.startsWith(strings[40])) {
                installFlag = 1;
            } else if (sourceDir.startsWith(strings[41])) {
                installFlag = 0;
            } else {
                Logger.d();
                installFlag = 0;
            }
        }
        // The flag is already 0 or 1, so this only turns it into the digit written before the
        // screen size.
        return builder.append(installFlag != 0 ? 1 : 0).append(strings[43]).append(getScreenSize(context)).toString();
    }

    /**
     * Converts each char to a byte by keeping only its low 8 bits before hashing with the
     * algorithm named by entry 2, so characters above U+00FF collide with lower ones, for example
     * U+0141 hashes as 0x41. Any exception, including a missing algorithm or a null value, is
     * caught and yields an empty result. Use toCharsetHexDigest when a proper encoding is
     * required.
     */
    public static String toHexDigest(String value) {
        String result;
        try {
            MessageDigest instance = MessageDigest.getInstance(strings[2]);
            char[] chars = value.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            byte[] digest = instance.digest(bytes);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff turns each signed digest byte into 0–255 before it is written
                // in hex.
                int current = digest[i] & 0xff;
                if (current < 16) {
                    stringBuffer.append("");
                }
                stringBuffer.append(Integer.toHexString(current));
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
            Logger.verbose();
            result = "";
        }
        return result;
    }

    /**
     * Hashes the raw bytes as given with the algorithm from entry 2, so the output depends on the
     * caller's encoding; failures yield an empty string.
     */
    public static String toHexDigest(byte[] data) {
        String result;
        try {
            byte[] digest = MessageDigest.getInstance(strings[2]).digest(data);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int current = digest[i] & 0xff;
                if (current < 16) {
                    stringBuffer.append("");
                }
                stringBuffer.append(Integer.toHexString(current));
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
            Logger.verbose();
            result = "";
        }
        return result;
    }

    // XOR-decodes an obfuscated string constant with a five-value rolling key.
    private static String decode(char[] chars) {
        int length = chars.length;
        int index = 0;
        do {
            int key;
            // Key depends on the position modulo 5, for example index 7 gives remainder 2 and key
            // 10; positions 3 and 4 share the key 42.
            switch (index % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 42;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence again would restore the
            // input.
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (length > index);
        // Interning makes equal decoded values share one String instance.
        return new String(chars).intern();
    }

    /**
     * Returns null for a null or empty array so callers send nothing, and also when a put fails.
     * Entry 32 carries the array, entry 27 the type and entry 31 a timestamp in seconds.
     */
    public static JSONObject buildReport(String type, JSONArray jSONArray) {
        JSONObject jSONObject;
        if (jSONArray != null && jSONArray.length() != 0) {
            jSONObject = new JSONObject();
            try {
                jSONObject.put(strings[32], jSONArray);
                jSONObject.put(strings[27], type);
                // Estimates server time as the last synced server time plus the seconds elapsed
                // since the local sync point: server 1000, local sync 5000 and now 5030 give 1030.
                // The absolute value means a local clock set back 30 seconds also gives 1030.
                jSONObject.put(strings[31],
                        PushService.syncServerTime + Math.abs(System.currentTimeMillis() / 1000L - PushService.syncLocalTime));
            } catch (Exception e) {
                e.getMessage();
                Logger.warn();
                jSONObject = null;
            }
        } else {
            jSONObject = null;
        }
        return jSONObject;
    }

    /**
     * Forwards each message field as an extra, adding the data extra only when the message has
     * some, and limits delivery to the message's package by category and by the permission
     * formatted from entry 64. After sending it reports action 1018 for the message id. Any
     * exception, such as a null message, is logged and swallowed, and then no report is sent.
     */
    public static void sendMessageBroadcast(Context context, BaseMessage baseMessage) {
        try {
            Intent intent = new Intent(strings[71]);
            intent.putExtra(strings[72], baseMessage.messageSource);
            intent.putExtra(strings[69], baseMessage.messageTitle);
            intent.putExtra(strings[65], baseMessage.messageContent);
            intent.putExtra(strings[67], baseMessage.messageType);
            intent.putExtra(strings[57], baseMessage.messageExtras);
            intent.putExtra(strings[66], baseMessage.messageId);
            if (baseMessage.hasMessageData()) {
                intent.putExtra(strings[68], baseMessage.messageData);
            }
            intent.addCategory(baseMessage.appPackage);
            context.sendBroadcast(intent, String.format(strings[64], baseMessage.appPackage));
            new StringBuilder(strings[70]).append(String.format(strings[64], baseMessage.appPackage)).toString();
            Logger.d();
            ActionReporter.report(baseMessage.messageId, 1018, context);
        } catch (Exception e) {
            e.getMessage();
            Logger.warn();
        }
    }

    /**
     * Wraps an activity intent for the parsed URI, with new-task and clear-top flags, inside a
     * broadcast carrying the name, the inner intent, the icon resource and a false flag under
     * entry 79. Nothing confirms delivery; the launcher may ignore the broadcast.
     */
    public static void createShortcut(Context context, String name, String uriString, int iconResource) {
        Uri parse = Uri.parse(uriString);
        if (parse == null) {
            new StringBuilder(strings[77]).append(uriString).toString();
            Logger.verbose();
        } else {
            Intent intent = new Intent(strings[74], parse);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent.ShortcutIconResource fromContext = Intent.ShortcutIconResource.fromContext(context, iconResource);
            Intent intent2 = new Intent(strings[80]);
            intent2.putExtra(strings[79], false);
            intent2.putExtra(strings[75], name);
            intent2.putExtra(strings[78], intent);
            intent2.putExtra(strings[76], fromContext);
            context.sendBroadcast(intent2);
        }
    }

    public static boolean isExternalStorageReady() {
        // Only the exact state string in entry 48 counts as ready; any other state returns false
        // and is logged.
        boolean equals = Environment.getExternalStorageState().equals(strings[48]);
        if (!equals) {
            Logger.verbose();
        }
        return equals;
    }

    /**
     * A null context is a programming error and throws; an empty package name only logs and
     * returns false. The package's launcher intent is preferred; without one an explicit component
     * intent is built from className, and with no className the method returns false. Any
     * exception from starting the activity is logged and reported as false.
     */
    public static boolean launchApp(Context context, String packageName, String className) {
        boolean launched = false;
        if (context == null) {
            throw new IllegalArgumentException(strings[8]);
        }
        if (TextUtils.isEmpty(packageName)) {
            new StringBuilder(strings[7]).append(packageName).toString();
            Logger.e();
        } else {
            Intent intent = getLaunchIntent(context, packageName);
            try {
                if (intent == null) {
                    if (TextUtils.isEmpty(className)) {
                        Logger.verbose();
                        return launched;
                    }
                    intent = new Intent();
                    intent.setClassName(packageName, className);
                    intent.addCategory(strings[9]);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                launched = true;
            } catch (Exception e) {
                Logger.error();
            }
        }
        return launched;
    }

    /**
     * Searches receivers in every installed package for the action, narrowed by this app's
     * package-name category, and reports whether at least one matches.
     */
    public static boolean hasBroadcastReceiver(Context context, String action, boolean flag) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        return !packageManager.queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /**
     * Needs at least 6 bytes, else -1; otherwise byte 3 read unsigned, so a header whose fourth
     * byte is 0x82 gives 130.
     */
    public static int getPacketType(byte[] data) {
        return data != null && data.length >= 6 ? data[3] & 0xff : -1;
    }

    /**
     * Carries the same device fields as buildDeviceSummary plus the network type, but as named
     * JSON members and without the install flag or screen size. A JSONException is swallowed, so
     * the returned text may hold only the members written before it.
     */
    public static String buildDeviceJson(Context context, String extra) {
        String osVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String serviceValue = ServiceUtil.getString(context, strings[44], strings[39]);
        String device = Build.DEVICE;
        String deviceTag = StringUtils.isEmpty(PushConfig.deviceTag) ? " " : PushConfig.deviceTag;
        String networkType = getNetworkType(context);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(strings[54], osVersion);
            jSONObject.put(strings[52], model);
            jSONObject.put(strings[39], serviceValue);
            jSONObject.put(strings[51], device);
            jSONObject.put(strings[49], deviceTag);
            jSONObject.put(strings[53], networkType);
            jSONObject.put(strings[50], extra);
        } catch (JSONException e) {
        }
        return jSONObject.toString();
    }

    /**
     * Encodes the text with the charset named by entry 73 before hashing, unlike the String
     * overload of toHexDigest, which truncates each char; an unsupported charset or missing
     * algorithm gives an empty result.
     */
    public static String toCharsetHexDigest(String value) {
        String result;
        try {
            byte[] digest = MessageDigest.getInstance(strings[2]).digest(value.getBytes(strings[73]));
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int current = digest[i] & 0xff;
                if (current < 16) {
                    stringBuffer.append("");
                }
                stringBuffer.append(Integer.toHexString(current));
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
            Logger.verbose();
            result = "";
        }
        return result;
    }

    /**
     * Releases the lock stored in WakeLockManager when it is held; a RuntimeException from release
     * is logged, and the lock object stays stored in the manager either way.
     */
    public static void releaseWakeLock() {
        PowerManager.WakeLock wakeLock = WakeLockManager.getInstance().getWakeLock();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                try {
                    wakeLock.release();
                } catch (RuntimeException e) {
                    new StringBuilder(strings[90]).append(e).toString();
                    Logger.verbose();
                }
            }
            Logger.verbose();
        }
    }

    /**
     * An empty package name is logged but the broadcast still goes out with that category and
     * permission, so it reaches only receivers matching them.
     */
    public static void sendBroadcastWithExtra(Context context, String action, String extra) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra(strings[57], extra);
            String packageName = context.getPackageName();
            if (StringUtils.isEmpty(packageName)) {
                Logger.e(strings[83], strings[82]);
            }
            intent.addCategory(packageName);
            context.sendBroadcast(intent, String.format(strings[64], packageName));
        } catch (Exception e) {
            e.getMessage();
            Logger.warn();
        }
    }

    /**
     * Posts an ongoing, non-dismissable notification whose tap sends a broadcast to PushReceiver
     * carrying the extra and the type. Request code 0 with FLAG_UPDATE_CURRENT means this and
     * showPushNotification share one PendingIntent for the same action and component, and the
     * newest extras replace older ones.
     */
    public static void showNotification(Context context, String tickerText, String extra, int type) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(strings[12]);
        intent.putExtra(strings[16], true);
        intent.putExtra(strings[29], extra);
        intent.putExtra(strings[27], type);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(strings[13]);
        int appIcon = -1;
        try {
            appIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Uses the app's own icon when the package lookup succeeds, otherwise a stock platform
        // share icon.
        int icon = appIcon < 0 ? android.R.drawable.ic_menu_share : appIcon;
        String title = strings[30];
        String content = strings[28];
        long currentTimeMillis = System.currentTimeMillis();
        Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText)
                .setWhen(currentTimeMillis).setContentTitle(title).setContentText(content).setContentIntent(broadcast)
                .build();
        // Assigning replaces whatever flags the builder set, leaving only ongoing and no-clear.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // The notification id comes from the ticker text hash, so a second call with the same
        // ticker replaces the first; a null ticker throws here.
        notificationManager.notify(tickerText.hashCode(), notification);
    }

    /**
     * False when there is no active network or it is not yet connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(strings[46])).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private static boolean hasService(Context context, String action, boolean flag) {
        // Matches services across all installed packages by action alone, with no package or
        // category restriction.
        return !context.getPackageManager().queryIntentServices(new Intent(action), 0).isEmpty();
    }

    /**
     * Reads the first two bytes as a big-endian unsigned value, but only for arrays of at least 6
     * bytes; otherwise 0. Bytes 0x01 and 0x2C give 1×256 + 44 = 300.
     */
    public static int readUnsignedShort(byte[] data) {
        int value = 0;
        if (data != null && data.length >= 6) {
            for (int i = 0; i < 2; i++) {
                value = (data[i] & 0xff) + (value << 8);
            }
        }
        return value;
    }

    /**
     * Scans the file at entry 3 and, for every line containing entry 4, appends that line's
     * trimmed remainder after the separator; results from several lines are concatenated. A
     * missing file gives an empty string, and an IOException keeps whatever was gathered before
     * it.
     */
    public static String readFileValue() {
        StringBuffer stringBuffer = new StringBuffer();
        if (new File(strings[3]).exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(strings[3])));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    if (readLine.contains(strings[4])) {
                        int indexOf = readLine.indexOf("");
                        if (indexOf >= 0 && indexOf < readLine.length() - 1) {
                            indexOf++;
                            stringBuffer.append(readLine.substring(indexOf).trim());
                        }
                    }
                }
                bufferedReader.close();
            } catch (IOException e) {
            }
        }
        return stringBuffer.toString();
    }

    public static short nextSequence(Context context) {
        // Delegates to PrefsStore, which owns the sequence counter.
        return PrefsStore.nextSequence(context);
    }

    /**
     * Runs only when a signer of the app matches signerPrincipal; otherwise it does nothing.
     * Unlike showNotification it stores the extra under entry 15, sends no type, and uses the
     * title and text at entries 11 and 14.
     */
    public static void showPushNotification(Context context, String tickerText, String extra) {
        if (isSignedByDeveloper(context)) {
            Logger.verbose();
            Intent intent = new Intent(context, PushReceiver.class);
            intent.setAction(strings[12]);
            intent.putExtra(strings[16], true);
            intent.putExtra(strings[15], extra);
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(strings[13]);
            int appIcon = -1;
            try {
                appIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS).applicationInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
            }
            int icon = appIcon < 0 ? android.R.drawable.ic_menu_share : appIcon;
            String title = strings[11];
            String content = strings[14];
            long currentTimeMillis = System.currentTimeMillis();
            Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText)
                    .setWhen(currentTimeMillis).setContentTitle(title).setContentText(content).setContentIntent(broadcast)
                    .build();
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notificationManager.notify(tickerText.hashCode(), notification);
        }
    }

    /**
     * Affects every later isValidId call, because entries match both as whole ids and as prefixes.
     */
    public static void addExcludedPrefix(String prefix) {
        invalidIds.add(prefix);
    }

    /**
     * Null context or empty permission is treated as a programming error and throws rather than
     * returning false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(strings[10]);
        }
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Combines the active network's type name with its subtype name when there is one; with no
     * active network, or no type name, it returns entry 45.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(strings[46])).getActiveNetworkInfo();
        String networkType;
        if (activeNetworkInfo == null) {
            networkType = strings[45];
        } else {
            networkType = activeNetworkInfo.getTypeName();
            String subtypeName = activeNetworkInfo.getSubtypeName();
            if (networkType == null) {
                networkType = strings[45];
            } else if (subtypeName != null) {
                networkType = networkType + "" + subtypeName;
            }
        }
        return networkType;
    }

    /**
     * Looks up a receiver component declared for this package under that class name; receivers
     * added at run time with registerReceiver are not visible to this lookup.
     */
    public static boolean isReceiverRegistered(Context context, String className) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), className);
        boolean found = false;
        try {
            packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return found;
    }

    /**
     * True only when a receiver declared in this package both handles the action and has exactly
     * this class name.
     */
    private static boolean isReceiverDeclared(Context context, String className, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        for (ResolveInfo resolveInfo : packageManager.queryBroadcastReceivers(intent, 0)) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null && activityInfo.name.equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A valid id is non-empty, at least 10 characters long, and neither equal to nor starting with
     * any entry of invalidIds. For example a 9-character id always fails, while a 10-character one
     * fails only if some entry is a prefix of it. Null fails as well.
     */
    private static boolean isValidId(String id) {
        boolean valid = false;
        if (!StringUtils.isEmpty(id) && id.length() >= 10) {
            for (int i = 0; i < invalidIds.size(); i++) {
                if (id.equals(invalidIds.get(i)) || id.startsWith((String) invalidIds.get(i))) {
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(strings[46])).getActiveNetworkInfo();
        // Returns an empty string with no active network; otherwise the type name upper-cased with
        // the default locale.
        return activeNetworkInfo == null ? "" : activeNetworkInfo.getTypeName().toUpperCase(Locale.getDefault());
    }

    /**
     * Builds a view-style intent for the local file with the MIME type in entry 95; the new-task
     * flag allows starting from a non-activity context, and an exception from startActivity, such
     * as when no activity handles it, reaches the caller.
     */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(strings[74]);
        intent.setDataAndType(Uri.fromFile(new File(path)), strings[95]);
        context.startActivity(intent);
    }

    // A one-character string has its single character masked; longer strings pass unchanged.
    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x2a;
        return chars;
    }

    public static void launchMainActivity(Context context) {
        // Passing null makes launchActivity add no extra to the intent.
        launchActivity(context, null);
    }

    /**
     * Presence is tested by looking up the application info; a NameNotFoundException means not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Returns the Wi-Fi MAC address only with the permission at entry 59 and a non-empty reported
     * value; in every other case, including exceptions, it returns the caller's fallback.
     */
    public static String getMacAddress(Context context, String fallback) {
        String result = fallback;
        if (hasPermission(context, strings[59])) {
            try {
                String macAddress = ((WifiManager) context.getSystemService(strings[58])).getConnectionInfo().getMacAddress();
                if (!StringUtils.isEmpty(macAddress)) {
                    result = macAddress;
                }
            } catch (Exception e) {
                Logger.trace();
            }
        }
        return result;
    }

    public static boolean isScreenOn(Context context) {
        // Reflects the PowerManager screen state, which is interactive state rather than lock
        // state.
        return ((PowerManager) context.getSystemService(strings[1])).isScreenOn();
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, so nothing stays
     * registered. The level is returned only while the status is charging or full; on battery or
     * with an unknown status it returns -1.
     */
    public static int getBatteryLevel(Context context) {
        Intent registerReceiver = context.registerReceiver(null, new IntentFilter(strings[63]));
        int status = registerReceiver.getIntExtra(strings[62], -1);
        return (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) ? registerReceiver.getIntExtra(strings[61], -1) : -1;
    }

    /**
     * Requires that this package resolves an activity for action entry 55 and category entry 9;
     * the resolved class is then set explicitly so the intent cannot reach another app.
     */
    public static void launchActivity(Context context, String extra) {
        Intent intent = new Intent(strings[55]);
        String packageName = context.getPackageName();
        intent.setPackage(packageName);
        if (!StringUtils.isEmpty(extra)) {
            intent.putExtra(strings[57], extra);
        }
        intent.addCategory(strings[9]);
        ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
        new StringBuilder(strings[56]).append(resolveActivity.activityInfo.name).toString();
        Logger.d();
        intent.setClassName(packageName, resolveActivity.activityInfo.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks TelephonyManager for the device id only when the permission at entry 6 is granted;
     * otherwise returns the caller's fallback untouched.
     */
    public static String getImei(Context context, String fallback) {
        return hasPermission(context, strings[6])
                ? ((TelephonyManager) context.getSystemService(strings[5])).getDeviceId() : fallback;
    }

    /**
     * Parses each signing certificate of this package as X.509 with the factory type from entry 38
     * and stops at the first whose subject equals signerPrincipal. Any lookup or parsing error
     * yields false.
     */
    public static boolean isSignedByDeveloper(Context context) {
        boolean matches = false;
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            CertificateFactory instance = CertificateFactory.getInstance(strings[38]);
            for (int i = 0; i < signatures.length; i++) {
                matches = ((X509Certificate) instance.generateCertificate(new ByteArrayInputStream(signatures[i]
                        .toByteArray()))).getSubjectX500Principal().equals(signerPrincipal);
                if (matches) {
                    return matches;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return matches;
    }

    /**
     * A stored id that passes isValidId is reused; otherwise a new one from getFallbackDeviceId
     * replaces it in preferences. An empty result is stored too, and since it fails validation the
     * next call computes again.
     */
    public static String getOrCreateDeviceId(Context context) {
        String deviceId = PrefsStore.getString(context, strings[85], "");
        if (StringUtils.isEmpty(deviceId) || !isValidId(deviceId)) {
            deviceId = getFallbackDeviceId(context);
            PrefsStore.putString(context, strings[85], deviceId);
        }
        return deviceId;
    }

    /**
     * Writes the id to system settings, the external file and preferences; the first two may fail
     * silently, and an empty id changes nothing.
     */
    public static void saveRegistrationId(Context context, String id) {
        if (!StringUtils.isEmpty(id)) {
            writeSettingsId(context, id);
            writeInfoFile(context, id);
            PrefsStore.putString(context, strings[19], id);
        }
    }

    /**
     * Returns the raw Settings.Secure value, which can be null; callers apply isValidId
     * themselves.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), strings[47]);
    }

    /**
     * Reports whether any installed package declares the permission, not whether this app holds
     * it; checkConfiguration uses it for the app-specific permission.
     */
    private static boolean isPermissionDefined(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(strings[10]);
        }
        PackageManager packageManager = context.getPackageManager();
        boolean defined = false;
        try {
            packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            defined = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return defined;
    }

    /**
     * Looks in preferences, then system settings, then the external file, recording the source in
     * idSource and copying a hit into the stores that missed it. With nothing stored, it generates
     * an id only when it can persist one; otherwise it returns getStableDeviceId's result, which
     * is not stored and may differ on the next call. Callers can read idSource afterwards to learn
     * how the id was obtained.
     */
    public static String getRegistrationId(Context context) {
        String id = PrefsStore.getString(context, strings[19], null);
        if (!StringUtils.isEmpty(id)) {
            idSource = RegisterStatus.PREFS.ordinal();
        } else {
            id = readSettingsId(context, id);
            if (!StringUtils.isEmpty(id)) {
                idSource = RegisterStatus.SETTINGS.ordinal();
                writeInfoFile(context, id);
                PrefsStore.putString(context, strings[19], id);
            } else {
                id = readIdFromFile(context);
                if (!StringUtils.isEmpty(id)) {
                    idSource = RegisterStatus.FILE.ordinal();
                    writeSettingsId(context, id);
                    PrefsStore.putString(context, strings[19], id);
                } else {
                    // Decides whether persisting is possible: writable storage always allows
                    // generation; settings-only access allows it only when persistSettingsId
                    // succeeds; neither means fallback.
                    boolean canWriteSettings = hasPermission(context, strings[21]);
                    boolean canWriteStorage = hasPermission(context, strings[18]) && isExternalStorageReady();
                    boolean useFallback;
                    if (canWriteSettings || canWriteStorage) {
                        useFallback = !canWriteStorage && canWriteSettings && !persistSettingsId(context);
                    } else {
                        useFallback = true;
                    }
                    if (useFallback) {
                        idSource = RegisterStatus.FALLBACK.ordinal();
                        id = getStableDeviceId(context);
                    } else {
                        // Mixes IMEI, Android id, MAC and a random UUID into one digest so the
                        // generated id is unique per install; if hashing fails the raw UUID is
                        // used instead.
                        String imei = getImei(context, id);
                        String androidId = getAndroidId(context);
                        String macAddress = getMacAddress(context, "");
                        id = UUID.randomUUID().toString();
                        String digest = toHexDigest(imei + androidId + macAddress + id);
                        if (!StringUtils.isEmpty(digest)) {
                            id = digest;
                        }
                        String settingsResult = writeSettingsId(context, id);
                        // Both calls run before the test, so the id is written to settings and to
                        // the file wherever possible; only when both fail is the generated id
                        // discarded in favor of the fallback chain.
                        if (StringUtils.isEmpty(writeInfoFile(context, id)) && StringUtils.isEmpty(settingsResult)) {
                            idSource = RegisterStatus.FALLBACK.ordinal();
                            Logger.verbose();
                            id = getStableDeviceId(context);
                        } else {
                            new StringBuilder(strings[20]).append(id).toString();
                            Logger.verbose();
                            PrefsStore.putString(context, strings[19], id);
                            idSource = RegisterStatus.GENERATED.ordinal();
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * Uses getServiceInfo on an explicit component in this package, so only a service declared
     * under exactly this class name counts.
     */
    private static boolean isServiceDeclared(Context context, String className) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), className);
        boolean found = false;
        try {
            packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return found;
    }

    /**
     * Creates a new partial wake lock on every call and stores it in WakeLockManager in place of
     * any previous one. It is not reference counted, so one release from releaseWakeLock frees it
     * no matter how often acquire ran; the held check avoids acquiring twice.
     */
    public static void acquireWakeLock(Context context) {
        PowerManager.WakeLock newWakeLock = ((PowerManager) context.getSystemService(strings[1])).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, strings[0]);
        newWakeLock.setReferenceCounted(false);
        WakeLockManager.getInstance().setWakeLock(newWakeLock);
        if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
            WakeLockManager.getInstance().getWakeLock().acquire();
        }
        Logger.verbose();
    }

    /**
     * Same explicit-component lookup as isServiceDeclared, for activities.
     */
    private static boolean isActivityDeclared(Context context, String className) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), className);
        boolean found = false;
        try {
            packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return found;
    }

    /**
     * Returns null when the package is not installed or has no launcher activity, which makes
     * launchApp try an explicit class name.
     */
    private static Intent getLaunchIntent(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS) != null) {
                return packageManager.getLaunchIntentForPackage(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Collects label, package name, version name and version code of every installed package, then
     * writes them as JSON objects under entries 91, 93, 94 and 92. Labels are loaded through the
     * package manager, which can be slow with many apps. A JSONException stops the loop, so later
     * packages are left out.
     */
    public static JSONArray getInstalledAppsJson(Context context) {
        ArrayList<AppInfo> arrayList = new ArrayList<>();
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            AppInfo appInfo = new AppInfo();
            appInfo.name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            appInfo.packageName = packageInfo.packageName;
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
            arrayList.add(appInfo);
        }
        JSONArray jSONArray = new JSONArray();
        try {
            for (AppInfo appInfo : arrayList) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(strings[91], appInfo.name);
                jSONObject.put(strings[93], appInfo.packageName);
                jSONObject.put(strings[94], appInfo.versionName);
                jSONObject.put(strings[92], appInfo.versionCode);
                jSONArray.put(jSONObject);
            }
        } catch (JSONException e) {
        }
        return jSONArray;
    }

    /**
     * Returns the id once it is written and null on any failure or when storage or permission is
     * missing; getRegistrationId treats the null as a failed store.
     */
    private static String writeInfoFile(Context context, String id) {
        if (isExternalStorageReady() && hasPermission(context, strings[18])) {
            File dir = new File(idDirPath);
            if (!dir.exists()) {
                try {
                    // mkdir creates only the last directory level, so the parent must already
                    // exist.
                    dir.mkdir();
                } catch (Exception e) {
                    Logger.trace();
                }
            }
            File file = new File(idFilePath);
            if (file.exists()) {
                try {
                    // The old file is removed and a new one created, so the id is always the
                    // file's only content.
                    file.delete();
                } catch (SecurityException e) {
                    return null;
                }
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.trace();
                return null;
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // getBytes uses the platform default charset, which readIdFromFile must match when
                // reading the first line back.
                outputStream.write(id.getBytes());
                outputStream.flush();
                Logger.d();
                return id;
            } catch (IOException e) {
                Logger.trace();
                return null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns false when the preference at entry 24 is empty, and true when the schedule at entry
     * 25 is empty or cannot be parsed. Otherwise each day digit d matches Calendar day d+1, so 0
     * is Sunday, and the hour range is inclusive at both ends. For days "135" and range 8 to 20
     * the result is true Monday, Wednesday and Friday from 08:00 through 20:59. A start hour above
     * the end hour never matches.
     */
    public static boolean isInQuietHours(Context context) {
        boolean quiet;
        try {
            quiet = false;
            if (PrefsStore.getString(context, strings[24], "").equals("")) {
                Logger.d();
            } else {
                String schedule = PrefsStore.getString(context, strings[25], "");
                if (StringUtils.isEmpty(schedule)) {
                    Logger.d();
                    quiet = true;
                } else {
                    new StringBuilder(strings[23]).append(schedule).toString();
                    Logger.d();
                    String[] split = schedule.split("");
                    String days = split[0];
                    String hours = split[1];
                    char[] dayChars = days.toCharArray();
                    String[] hourRange = hours.split(strings[26]);
                    Calendar instance = Calendar.getInstance();
                    int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
                    int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
                    for (char day : dayChars) {
                        if (dayOfWeek == Integer.valueOf(String.valueOf(day)).intValue() + 1) {
                            int startHour = Integer.valueOf(hourRange[0]);
                            int endHour = Integer.valueOf(hourRange[1]);
                            if (hourOfDay >= startHour && hourOfDay <= endHour) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parsing problems such as a missing range part or a non-digit day fall here and count
            // as quiet.
            quiet = true;
        }
        return quiet;
    }

    /**
     * Reads the registration id from system settings key entry 19 only when the permission at
     * entry 21 is granted; without it, or on error, the caller's fallback comes back.
     */
    private static String readSettingsId(Context context, String fallback) {
        String id = fallback;
        if (hasPermission(context, strings[21])) {
            try {
                id = Settings.System.getString(context.getContentResolver(), strings[19]);
            } catch (Exception e) {
                Logger.warn();
            }
        }
        return id;
    }

    /**
     * Reads a JSON window of start and end hour and minute and requires all four to be present and
     * in range, else false. Start before end covers the span with both end minutes inclusive;
     * equal hours need the minute between both limits; a later start wraps past midnight. For
     * 22:30 to 06:15, 23:00 and 03:00 are inside while 22:10 is not. Equal hours with the start
     * minute after the end minute never match.
     */
    public static boolean isWithinSchedule(Context context) {
        boolean within = false;
        String schedule = PrefsStore.getString(context, strings[37], "");
        if (!TextUtils.isEmpty(schedule)) {
            try {
                JSONObject jSONObject = new JSONObject(schedule);
                int startHour = jSONObject.optInt(strings[36], -1);
                int startMinute = jSONObject.optInt(strings[35], -1);
                int endHour = jSONObject.optInt(strings[34], -1);
                int endMinute = jSONObject.optInt(strings[33], -1);
                if (startHour >= 0 && startMinute >= 0 && endHour >= 0 && endMinute >= 0 && startMinute <= 59
                        && endMinute <= 59 && endHour <= 23 && startHour <= 23) {
                    Calendar instance = Calendar.getInstance();
                    int hour = instance.get(Calendar.HOUR_OF_DAY);
                    int minute = instance.get(Calendar.MINUTE);
                    if (startHour < endHour) {
                        if (hour > startHour && hour < endHour || hour == startHour && minute >= startMinute
                                || hour == endHour && minute <= endMinute) {
                            within = true;
                        }
                    } else if (startHour == endHour) {
                        if (hour == startHour && minute >= startMinute && minute <= endMinute) {
                            within = true;
                        }
                    } else if (startHour > endHour && (hour > startHour && hour <= 23 || hour >= 0 && hour < endHour
                            || hour == startHour && minute >= startMinute || hour == endHour && minute <= endMinute)) {
                        within = true;
                    }
                }
            } catch (JSONException e) {
            }
        }
        return within;
    }

    /**
     * Returns the id only when the permission at entry 21 is granted and Settings.System reports
     * the write succeeded; any other outcome returns null.
     */
    private static String writeSettingsId(Context context, String id) {
        if (hasPermission(context, strings[21])) {
            try {
                if (Settings.System.putString(context.getContentResolver(), strings[19], id)) {
                    return id;
                }
            } catch (Exception e) {
                Logger.warn();
            }
        }
        return null;
    }

    /**
     * Validates the manifest in a fixed chain that stops at the first failure: the push service
     * class, two service actions, the push receiver, an ordered receiver for entry 97, the alarm
     * receiver, the app-specific permission, the required permissions and the settings permission
     * for apps signed by signerPrincipal. A missing push receiver is not fatal; one is registered
     * at run time instead. The result is true only when the chain passes and a key is configured.
     */
    public static boolean checkConfiguration(Context context) {
        boolean result = true;
        Logger.info(strings[83], strings[108]);
        boolean configValid;
        if (!isServiceDeclared(context, PushService.class.getCanonicalName())) {
            Logger.e(strings[83], new StringBuilder(strings[114]).append(PushService.class.getCanonicalName()).toString());
            configValid = false;
        } else if (!hasService(context, strings[111], false)) {
            Logger.e(strings[83], strings[96]);
            configValid = false;
        } else if (!hasService(context, strings[112], false)) {
            Logger.e(strings[83], strings[106]);
            configValid = false;
        } else {
            isServiceDeclared(context, DownloadService.class.getCanonicalName());
            configValid = true;
            if (isReceiverRegistered(context, PushReceiver.class.getCanonicalName())) {
                if (isReceiverDeclared(context, PushReceiver.class.getCanonicalName(), strings[113])) {
                    Logger.d(strings[83], strings[104]);
                }
                if (!hasBroadcastReceiver(context, strings[97], true)) {
                    Logger.e(strings[83], strings[107]);
                    configValid = false;
                } else if (!isReceiverRegistered(context, AlarmReceiver.class.getCanonicalName())) {
                    Logger.e(strings[83],
                            new StringBuilder(strings[101]).append(AlarmReceiver.class.getCanonicalName()).toString());
                    configValid = false;
                } else {
                    isActivityDeclared(context, PushActivity.class.getCanonicalName());
                    String action = strings[105];
                    PackageManager packageManager = context.getPackageManager();
                    Intent intent = new Intent(action);
                    intent.addCategory(context.getPackageName());
                    if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                    }
                    String permission = context.getPackageName() + strings[102];
                    if (!isPermissionDefined(context, permission)) {
                        Logger.e(strings[83], new StringBuilder(strings[103]).append(permission).toString());
                        configValid = false;
                    } else {
                        // The package-specific permission must be both defined and granted, so it
                        // is added to the required list before the loop checks each entry.
                        requiredPermissions.add(permission);
                        String missing = null;
                        Iterator iterator = requiredPermissions.iterator();
                        while (iterator.hasNext()) {
                            String required = (String) iterator.next();
                            if (!hasPermission(context.getApplicationContext(), required)) {
                                missing = required;
                                break;
                            }
                        }
                        if (missing != null) {
                            Logger.e(strings[83], new StringBuilder(strings[110]).append(missing).toString());
                            configValid = false;
                        } else if (isSignedByDeveloper(context)
                                && !hasPermission(context.getApplicationContext(), strings[21])) {
                            Logger.e(strings[83], strings[99]);
                            configValid = false;
                        } else {
                            // Recommended and optional permissions only produce debug messages;
                            // they never change the result.
                            for (String recommended : (ArrayList<String>) recommendedPermissions) {
                                if (!hasPermission(context.getApplicationContext(), recommended)) {
                                    Logger.d(strings[83], new StringBuilder(strings[109]).append(recommended).toString());
                                }
                            }
                            for (String optional : (ArrayList<String>) optionalPermissions) {
                                if (!hasPermission(context.getApplicationContext(), optional)) {
                                    Logger.d(strings[83],
                                            new StringBuilder(strings[109]).append(optional).append(strings[115]).toString());
                                }
                            }
                        }
                    }
                }
            } else {
                Logger.e(strings[83], new StringBuilder(strings[101]).append(PushReceiver.class.getCanonicalName()).toString());
                registerPushReceiver(context);
            }
        }
        boolean keyConfigured;
        if (!StringUtils.isEmpty(PushConfig.configuredKey)) {
            keyConfigured = true;
        } else {
            Logger.d(strings[83], strings[100]);
            keyConfigured = false;
        }
        // Missing instrumented activity is only logged and does not affect the returned value.
        if (!PushConfig.skipActivityCheck && !hasInstrumentedActivity(context)) {
            Logger.d(strings[83], strings[98]);
        }
        return !keyConfigured || !configValid ? false : result;
    }

    public static void unregisterPushReceiver(Context context) {
        // Skips unregistering when the manifest declares PushReceiver, matching the case in which
        // checkConfiguration never registered it at run time; an exception from unregistering is
        // logged.
        if (pushReceiver != null && !isReceiverRegistered(context, PushReceiver.class.getCanonicalName())) {
            try {
                context.unregisterReceiver(pushReceiver);
            } catch (Exception e) {
                e.getMessage();
                Logger.warn();
            }
        }
    }

    public static long getServiceStartTime(Context context) {
        // Delegates to PushService, which holds the start time.
        return PushService.getStartTime(context);
    }

    public static String getServiceRegistrationId(Context context) {
        return PushService.getRegistrationId(context);
    }

    public static String getAppKey(Context context) {
        // Returns an empty string when no key has been stored.
        return PrefsStore.getString(context, strings[17], "");
    }

    /**
     * A key set in PushConfig wins; otherwise the manifest meta-data entry at 116 is read, which
     * may be null when it is absent.
     */
    public static String getMetaDataValue(Context context) {
        String value = PushConfig.configuredKey;
        if (StringUtils.isEmpty(value)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.getString(strings[116]);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return value;
    }

    /**
     * Hashes the MAC address with the device model, so it returns a digest rather than the raw
     * address; without permission, with no address, or on error it returns null.
     */
    private static String getMacDeviceId(Context context) {
        String result;
        if (!hasPermission(context, strings[59])) {
            result = null;
        } else {
            try {
                String macAddress = ((WifiManager) context.getSystemService(strings[58])).getConnectionInfo().getMacAddress();
                if (macAddress != null && !macAddress.equals("")) {
                    new StringBuilder(strings[60]).append(macAddress).toString();
                    Logger.d();
                    result = toHexDigest(macAddress + Build.MODEL);
                } else {
                    result = null;
                }
            } catch (Exception e) {
                Logger.trace();
                result = null;
            }
        }
        return result;
    }

    /**
     * Tries IMEI, then the Android id unless it matches entry 124 ignoring case, then the MAC
     * digest, and finally the persisted UUID; each must pass isValidId except the last. A null
     * persisted UUID becomes an empty string, but after an exception the persisted UUID is
     * returned as is.
     */
    private static String getFallbackDeviceId(Context context) {
        String deviceId;
        try {
            deviceId = getImei(context, "");
            if (!isValidId(deviceId)) {
                deviceId = getAndroidId(context);
                if (StringUtils.isEmpty(deviceId) || !isValidId(deviceId)
                        || strings[124].equals(deviceId.toLowerCase(Locale.getDefault()))) {
                    deviceId = getMacDeviceId(context);
                    if (StringUtils.isEmpty(deviceId) || !isValidId(deviceId)) {
                        deviceId = getPersistedUuid(context);
                        if (deviceId == null) {
                            deviceId = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.trace();
            deviceId = getPersistedUuid(context);
        }
        return deviceId;
    }

    /**
     * Checks the private preferences at entry 88 first. When external storage is not ready it
     * generates a random UUID and commits it there. Otherwise it uses PrefsStore, then the first
     * line of uuidFilePath, and finally a time-based name UUID passed through
     * ReportSender.encodeToken, saved to both PrefsStore and the file. Values created on the
     * storage path never reach the private preferences, so the first lookup finds only ids made
     * while storage was unavailable.
     */
    private static String getPersistedUuid(Context context) {
        Logger.verbose();
        String uuid = context.getSharedPreferences(strings[88], Context.MODE_PRIVATE).getString(strings[89], null);
        if (StringUtils.isEmpty(uuid)) {
            if (!isExternalStorageReady()) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(strings[88], Context.MODE_PRIVATE);
                uuid = sharedPreferences.getString(strings[89], null);
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString(strings[89], uuid);
                    edit.commit();
                }
            } else {
                uuid = PrefsStore.getString(context, strings[87], null);
                if (uuid == null) {
                    File file = new File(uuidFilePath);
                    if (file.exists()) {
                        try {
                            ArrayList lines = FileUtils.readLines(new FileInputStream(file));
                            if (lines.size() > 0) {
                                uuid = (String) lines.get(0);
                                PrefsStore.putString(context, strings[87], uuid);
                                new StringBuilder(strings[86]).append(uuid).toString();
                                Logger.d();
                                return uuid;
                            }
                        } catch (FileNotFoundException e) {
                        }
                    }
                    // nameUUIDFromBytes gives a type 3 UUID from the current millisecond text, so
                    // the value depends only on that time.
                    uuid = ReportSender.encodeToken(UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes()).toString());
                    PrefsStore.putString(context, strings[87], uuid);
                    // The value is already stored in PrefsStore, so failing to create the file
                    // still returns it.
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        Logger.trace();
                        return uuid;
                    }
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        outputStream.write(uuid.getBytes());
                        outputStream.flush();
                        Logger.d();
                    } catch (IOException e) {
                        Logger.trace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    return uuid;
                }
            }
        }
        return uuid;
    }

    /**
     * Returns the file's first line, or null when storage is not ready, the permission at entry 18
     * is missing, the file is absent or empty, or it cannot be opened.
     */
    private static String readIdFromFile(Context context) {
        String id;
        if (isExternalStorageReady() && hasPermission(context, strings[18])) {
            File file = new File(idFilePath);
            if (file.exists()) {
                try {
                    ArrayList lines = FileUtils.readLines(new FileInputStream(file));
                    if (lines.size() > 0) {
                        id = (String) lines.get(0);
                        new StringBuilder(strings[84]).append(id).toString();
                        Logger.d();
                        return id;
                    }
                } catch (FileNotFoundException e) {
                    return null;
                }
            }
            id = null;
        } else {
            Logger.warn();
            id = null;
        }
        return id;
    }
}

/*
 * Holds the SDK's settings and device details in static fields that the whole process shares.
 * initVars first calls preparePublicVars, so the stored Context and the device fields are set
 * before any Bundle value is read. It then copies the caller's Bundle entries, falling back to the
 * package name and to keys loaded through PayConfigUtil. It returns null on success or an SDKError
 * when the keys cannot be loaded. Other classes read these fields directly (the DNS request task
 * reads context and SDK_VERSION), so initVars must run before them.
 */
package cn.uc.paysdk.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.DeviceInfoUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.common.utils.PayConfigUtil;
import cn.uc.paysdk.common.utils.PhoneInfoUtil;
import cn.uc.paysdk.common.utils.PhoneNumberUtil;
import cn.uc.paysdk.common.utils.SIMCardInfoUtil;
import cn.uc.paysdk.common.utils.SystemInfoUtil;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKStatus;

public class CommonVars {

	public static final String CHANNEL_JY = "JY";// 九游支付渠道

	public static final boolean release = true;

	/**
	 * Not final, unlike the shell version, and its current value goes into every HTTP DNS request
	 * body.
	 */
	public static String SDK_VERSION = "4.1.4"; // SDK版本号

	public static final String SDK_SHELL_VERSION = "4.1.4"; // SDK壳版本号

	public static String GAME_SDK_VER = ""; // 游戏SDK版本

	/**
	 * Starts as JY, but initVars overwrites it with the Bundle's biz_id, which is null when that
	 * entry is absent.
	 */
	public static String GAME_BIZ_ID = CHANNEL_JY;// 业务渠道

	public static boolean debugMode = false;

	/**
	 * Null until preparePublicVars stores the Context it is given; other classes read it for the
	 * user agent and the network name.
	 */
	public static Context context = null;

	public static String EQUIPMENT_IMEI; // 设备IMEI码

	public static String EQUIPMENT_MAC; // 设备无限网卡的mac地址

	public static String EQUIPMENT_MODEL; // 硬件型号

	public static String EQUIPMENT_OS_NAME = "Android"; // 操作系统名称

	public static String EQUIPMENT_OS; // 操作系统版本

	public static String PHONE_NUMBER; // 手机号码

	public static String OS_SDK = ""; // 操作系统的SDK版本

	public static String APP_VERSION_CODE; // 应用的VersionCode

	public static String SIM_ICCID; // SIM卡串号

	public static String SIM_OPERATOR; // SIM卡运营商

	public static String CHANNEL_ID = ""; // 渠道ID。九游的渠道id为JY

	public static String NETWORK_TYPE; // 网络

	public static String PHONE_IMSI; // IMSI码

	public static String PRIVATE_KEY = ""; // 主程序配置的私钥

	public static String PUBLIC_KEY = ""; // 公钥

	/**
	 * Bundle entry names under which the caller may pass the key pair; only initVars uses them.
	 */
	private static final String PRI_KEY = "m90sewed=***"; // 私钥对配置项key

	private static final String PUB_KEY = "m90sewet00*="; // 公钥对配置项key

	public static String ORIGINAL_PACKNAME = ""; // 包名

	public static String GAME_ID = "";

	public static String USER_ID = ""; // 用户ID

	public static String GAME_SDK_CI = "";

	// 静态变量，用于标识SDK当前是否处于显示状态
	public static boolean SDK_ACTIVITY_IS_SHOW = false;

	/**
	 * 初始化变量
	 * 
	 * @param context
	 * @param bundle
	 */
	public static SDKError initVars(Context context, Bundle bundle) {
		preparePublicVars(context);
		debugMode = bundle.getBoolean("debug_mode", false); // 默认不开启调式模式
		GAME_SDK_VER = bundle.getString("game_sdk_ver");
		// Bundle.getString returns null for a missing entry, so these fields can change from their
		// empty defaults to null.
		CHANNEL_ID = bundle.getString("channel_id");
		GAME_ID = bundle.getString("game_id");
		USER_ID = bundle.getString("user_id");
		GAME_BIZ_ID = bundle.getString("biz_id");
		ORIGINAL_PACKNAME = bundle.getString("original_packname");
		// Both null and empty fall back to the running app's own package name.
		if (TextUtils.isEmpty(ORIGINAL_PACKNAME)) {
			ORIGINAL_PACKNAME = context.getPackageName();
		}

		PUBLIC_KEY = bundle.getString(CommonVars.PUB_KEY);
		PRIVATE_KEY = bundle.getString(CommonVars.PRI_KEY);

		// 读取公私钥，如果主程序传入了，就用主程序的。
		if (TextUtils.isEmpty(PUBLIC_KEY) || TextUtils.isEmpty(PRIVATE_KEY)) {
			try {
				// If either key is missing, both are requested from PayConfigUtil, whose callbacks
				// write the static fields and may replace a key the Bundle did supply. A false
				// return and any exception give the same security-file error.
				if (!PayConfigUtil.load(context,
						new PayConfigUtil.LoadCallback() {
							@Override
							public void onPublicKeyLoaded(String key) {
								PUBLIC_KEY = key;
							}

							@Override
							public void onPrivateKeyLoaded(String key) {
								PRIVATE_KEY = key;
							}
						})) {
					return new SDKError("加载安全库文件失败!", SDKStatus.ERROR_CODE_LOAD_SECURITY_FILE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new SDKError("加载安全库文件失败!", SDKStatus.ERROR_CODE_LOAD_SECURITY_FILE);
			}
		}
		return null;
	}

	/**
	 * 准备公共变量
	 * 
	 * @param context
	 */
	public static void preparePublicVars(Context context) {
		// Stored before the lookups, so the static Context is set even if one of them throws.
		CommonVars.context = context;
		EQUIPMENT_IMEI = DeviceInfoUtil.getIMEICode(context);
		EQUIPMENT_MAC = DeviceInfoUtil.getMACAddress(context);
		EQUIPMENT_MODEL = DeviceInfoUtil.getPhoneStyle(context);
		EQUIPMENT_OS = SystemInfoUtil.getSysVersion(context);
		PHONE_NUMBER = PhoneNumberUtil
				.removePhoneCountryPrefxi(SIMCardInfoUtil
						.getNativePhoneNumber(context));
		PHONE_IMSI = DeviceInfoUtil.getIMSICode(context);
		NETWORK_TYPE = APNUtil.getApnName(context);
		OS_SDK = SystemInfoUtil.getSDKVersion(context);
		// The int version code is kept as a decimal string, so 41 becomes "41".
		APP_VERSION_CODE = Integer.toString(PackageUtil
				.getPackageVersionCode(context));
		SIM_OPERATOR = PhoneInfoUtil.getOperator(context);
		SIM_ICCID = SIMCardInfoUtil.getSN(context);
	}

}

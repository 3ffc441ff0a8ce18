/*
 * Reaches a separately packaged payment SDK only through reflection, so the shell runs whether or
 * not that SDK is on the classpath. The constructor stores base extras and then binds the SDK's
 * core class, its initSDK and exitSDK methods, and the parameter key names that the SDK publishes
 * as string constants. Callers should check isAvailable before init or exit, since both assert it.
 * init builds an Intent from the caller's bundle and the stored extras, then hands it to initSDK
 * together with the caller's listener.
 */
package cn.uc.gamesdk.sa.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.logs.ShellLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PayBridge {
	private static final String PAY_SDK_CORE_CLASS = "cn.uc.paysdk.SDKCore";
	private static final String PAY_INIT_METHOD = "initSDK";
	private static final String PAY_EXIT_METHOD = "exitSDK";
	private static final String PAY_SDK_CALLBACK_LISTENER_CLASS = "cn.uc.paysdk.face.commons.SDKCallbackListener";
	private static final String PAY_SDK_PROTOCOL_KEYS_CLASS = "cn.uc.paysdk.face.commons.SDKProtocolKeys";
	
	/* PAY SDK 相关信息 */
	/**
	 * PAY SDK 启动引导类
	 */
	private Class sdkCoreClass;
	/**
	 * Needed only as the third parameter type when looking up initSDK.
	 */
	private Class callbackListenerClass;
	/**
	 * Its public static String fields supply the key names that buildIntent writes under.
	 */
	private Class protocolKeysClass;
	/**
	 * PAY SDK 初始化方法
	 */
	private Method initMethod;
	/**
	 * PAY SDK 退出方法
	 */
	private Method exitMethod;
	/**
	 * 支付合作角色标识参数(BIZ_ID)的键名
	 */
	private String bizIdKey;
	/**
	 * 游戏ID参数的键名
	 */
	private String gameIdKey;
	/**
	 * 渠道号参数的键名
	 */
	private String channelIdKey;
	/**
	 * 玩家ID参数的键名
	 */
	private String userIdKey;
	/**
	 * SDK版本号参数的键名
	 */
	private String gameSdkVerKey;
	
	/**
	 * Extras given at construction; they are copied into every init Intent.
	 */
	private Bundle extras;
	
	public PayBridge(Bundle extras){
		Assertions.assertTrue(extras != null && extras.size()>0);
		
		// If the assertion above does not stop execution, a null argument is replaced by an empty
		// Bundle so that buildIntent can still copy it.
		if (extras == null) {
			extras = new Bundle();
		}
		this.extras = extras;
		bindSdk();
	}
	
	/**
	 * Maps the four CP values from the given bundle onto the SDK's own key names and adds the
	 * fixed BIZ_ID value; a value missing from the bundle is put as null.
	 */
	private Intent buildIntent(Bundle extras){
		Assertions.assertTrue(extras != null);
		
		// Cp基本信息
		String gameId = extras.getString("gameId");
		String channelId = extras.getString("channelId");
		String userId = extras.getString("userId");
		String gameSdkVer = extras.getString("gameSdkVer");
		
		Intent intent = new Intent();
		intent.putExtra(gameIdKey, gameId);
		intent.putExtra(channelIdKey, channelId);
		intent.putExtra(userIdKey, userId);
		intent.putExtra(gameSdkVerKey, gameSdkVer);
		
		ShellLogger.debug("", "", gameIdKey + ":" + gameId);
		ShellLogger.debug("", "", channelIdKey + ":" + channelId);
		ShellLogger.debug("", "", userIdKey + ":" + userId);
		ShellLogger.debug("", "", gameSdkVerKey + ":" + gameSdkVer);
		
		intent.putExtra(bizIdKey, "JY"); // 支付标识
		ShellLogger.debug("", "", bizIdKey + ":JY");
		
		// Added last, so any key repeated in the constructor extras replaces the value set above.
		intent.putExtras(this.extras);
			
		return intent;
	}
	/**
	 * 绑定支付SDK类
	 */
	private void bindSdk() {

		try {
			// A ClassNotFoundException here means the payment SDK is absent; it is only logged,
			// and every field stays null, so isAvailable returns false.
			this.sdkCoreClass = Class
					.forName(PAY_SDK_CORE_CLASS);
			this.callbackListenerClass = Class
					.forName(PAY_SDK_CALLBACK_LISTENER_CLASS);
			this.protocolKeysClass = Class
					.forName(PAY_SDK_PROTOCOL_KEYS_CLASS);
			
			{//初始化方法
				Class[] params = new Class[] { Activity.class, Intent.class, callbackListenerClass };
				// getMethod finds only public methods, and init and exit invoke them with a null
				// target, so both must be static.
				this.initMethod = sdkCoreClass.getMethod(
						PAY_INIT_METHOD, params);
			}
			
			{//退出SDK
				Class[] params = new Class[] { Activity.class  };
				this.exitMethod = sdkCoreClass.getMethod(
						PAY_EXIT_METHOD, params);
			}
			
			// Each key name is read from the constant of the same name; if one is missing, the
			// later ones, including bizIdKey, stay null.
			this.gameIdKey = readConstant("GAME_ID");
			this.channelIdKey = readConstant("CHANNEL_ID");
			this.userIdKey = readConstant("USER_ID");
			this.gameSdkVerKey = readConstant("GAME_SDK_VER");
			// 支付标识
			this.bizIdKey = readConstant("BIZ_ID");

		} catch (ClassNotFoundException e) {
			ShellLogger.debug("", "", "未发现支付环境");
		} catch (NoSuchMethodException e) {
			ShellLogger.logFormatted("", "","发现支付环境,但未发现支付init方法始化发生异常",
					"CP API", e, 2);
			Assertions.fail(e);
		} catch (NoSuchFieldException e) {
			ShellLogger.logFormatted("", "","发现支付环境,但未发现constant field发生异常",
					"CP API", e, 2);
			Assertions.fail(e);
		} catch (IllegalAccessException e) {
			Assertions.fail(e);
		} catch (IllegalArgumentException e) {
			Assertions.fail(e);
		} catch (NullPointerException e) {
			ShellLogger.logFormatted("", "", "发现支付环境,但发生空指针异常","CP API", e, 2);
			Assertions.fail(e);
		}
	}
	
	private String readConstant(String fieldName) throws IllegalAccessException, NoSuchFieldException {
		Field field = this.protocolKeysClass.getField(fieldName);
		// get(null) reads a static field; on a non-static field it throws NullPointerException,
		// which bindSdk catches.
		field.setAccessible(true);
		return (String) field.get(null);
	}
	
	public void exit(Activity activity) {
		Assertions.assertTrue(isAvailable());
		
		try {
			// Any reflective failure, including an exception thrown inside exitSDK itself, is
			// passed to Assertions.fail.
			exitMethod.invoke(null, activity);
		}catch (Exception e) {
			Assertions.fail(e);	
		}
	}
	
	/**
	 * 支付SDK初始化
	 */
	public void init(Activity activity, Bundle extras, Object listener) {
		Assertions.assertTrue(isAvailable());
		try {
			Intent intent = buildIntent(extras);
			// listener must be an instance of the SDK's callback listener type, otherwise invoke
			// throws IllegalArgumentException, which is logged and passed to Assertions.fail.
			initMethod.invoke(null, activity, intent, listener);
			ShellLogger.debug("", "", "支付初始化执行完成");
		} catch (Exception e) {
			ShellLogger.logFormatted("", "", "调用支付初始化发生异常","CP API", e, 2);
			Assertions.fail(e);
		}
	}
	
	/**
	 * 支付环境是否就绪
	 */
	public boolean isAvailable() {
		// bizIdKey is bound last, so it is set only when binding succeeded
		return sdkCoreClass != null && protocolKeysClass != null && bizIdKey != null;
	}
}

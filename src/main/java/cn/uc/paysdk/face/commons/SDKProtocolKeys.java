package cn.uc.paysdk.face.commons;

/**
 * Names of the initSDK Intent extras, read by callers such as the game SDK's PayBridge.
 */
public interface SDKProtocolKeys {
	/**
	 * Callers read these extras by name, so changing a value breaks them.
	 */
	String GAME_ID = "game_id";
	String CHANNEL_ID = "channel_id";
	String USER_ID = "user_id";
	String GAME_SDK_VER = "game_sdk_ver";
	String BIZ_ID = "biz_id";
}

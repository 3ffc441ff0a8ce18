package com.torbebex.dortero;

import com.game.pay.PayManager;
import com.soltetia.WeChatPayHelper;
import com.teltavik.UnipayManager;

/**
 * The bridge between the game's native code and the Java pay parts. init hands the lobby to the
 * pay parts; the game sets the channel, the order numbers and the WeChat pay parameters through
 * the static setters, and the pay parts read them back through the getters.
 */
public class GameJNIPlatform {

	private static GameJNIPlatform instance = null;

	// 运营商资费表的行 (0 或 1)
	private static int yunYingShangPayRate = 0;
	private static String channelid = "";
	// 微信appID, 渠道的设置 (空则 WeChatPayHelper 用其占位 id)
	private static String wxAppId = "";
	private static String weiXinPayOrde = "";
	private static String unipayOrde = "";
	private static String app_partnerId = "";
	private static String app_prepayid = "";
	private static String app_noncestr = "";
	private static String app_timestamp = "";
	private static String app_signature = "";

	public static GameJNIPlatform getInstance() {
		if (instance == null) {
			instance = new GameJNIPlatform();
		}
		return instance;
	}

	public void init(TorbebexKessen kessen) {
		WeChatPayHelper.getInstance().setGameContext(kessen);
		// Hands over the channel app id set so far; setWeiXinPayInfo later replaces it in the
		// helper.
		WeChatPayHelper.getInstance().setWxAppId(wxAppId);
		UnipayManager.getInstance().init(kessen);
		PayManager.getInstance().setContext(kessen);
	}

	public void setYunYingShangPayRate(int rate) {
		yunYingShangPayRate = rate;
	}

	public static int getYunYingShangPayRate() {
		return yunYingShangPayRate;
	}

	public static void setChannelid(String id) {
		channelid = id;
	}

	public static String getChannelid() {
		return channelid;
	}

	// 游戏下发的微信支付参数与订单号
	public static void setWeiXinPayInfo(String appId, String partnerId, String prepayid, String noncestr,
			String timestamp, String signature, String orde) {
		// The app id goes to the helper and is not kept in wxAppId, so an init after this call
		// sets the helper back to wxAppId.
		WeChatPayHelper.getInstance().setWxAppId(appId);
		app_partnerId = partnerId;
		app_prepayid = prepayid;
		app_noncestr = noncestr;
		app_timestamp = timestamp;
		app_signature = signature;
		weiXinPayOrde = orde;
	}

	public static String getApp_partnerId() {
		return app_partnerId;
	}

	public static String getApp_prepayid() {
		return app_prepayid;
	}

	public static String getApp_noncestr() {
		return app_noncestr;
	}

	public static String getApp_timestamp() {
		return app_timestamp;
	}

	public static String getApp_signature() {
		return app_signature;
	}

	public static String getWeiXinPayOrde() {
		return weiXinPayOrde;
	}

	public static void setUnipayOrde(String orde) {
		unipayOrde = orde;
	}

	/**
	 * PayResultHandler sends this as out_trade_no, so it must be set before a carrier payment
	 * answers.
	 */
	public static String getUnipayOrde() {
		return unipayOrde;
	}
}

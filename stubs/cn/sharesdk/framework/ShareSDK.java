package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for the share SDK's entry: knows the five platforms the lobby uses and hands out their
 * stand-ins (see Platform). It reaches no server; the timeouts are only kept.
 */
public class ShareSDK {
	private static Context context;
	public static int connTimeout;
	public static int readTimeout;

	public static void initSDK(Context ctx) {
		context = ctx;
	}

	public static void stopSDK(Context ctx) {
		context = null;
	}

	public static void setConnTimeout(int timeout) {
		connTimeout = timeout;
	}

	public static void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	public static Platform[] getPlatformList() {
		return new Platform[] { new Wechat(context), new WechatMoments(context), new QQ(context), new QZone(context),
				new SinaWeibo(context) };
	}

	public static Platform getPlatform(Context ctx, String name) {
		for (Platform platform : getPlatformList()) {
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}
}

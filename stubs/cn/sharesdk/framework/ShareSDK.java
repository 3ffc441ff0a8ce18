package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for the share SDK's entry: knows the five platforms the lobby uses, and any further ones a
 * test names in otherPlatforms, and hands out their stand-ins (see Platform). It reaches no server;
 * the timeouts are only kept.
 */
public class ShareSDK {
	private static Context context;
	public static int connTimeout;
	public static int readTimeout;
	/** Test side: names of platforms the SDK offers besides the lobby's five. */
	public static final List<String> otherPlatforms = new ArrayList<String>();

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
		List<Platform> list = new ArrayList<Platform>(Arrays.asList(new Wechat(context), new WechatMoments(context),
				new QQ(context), new QZone(context), new SinaWeibo(context)));
		for (String name : otherPlatforms) {
			list.add(new Platform(context, name) {
			});
		}
		return list.toArray(new Platform[0]);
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

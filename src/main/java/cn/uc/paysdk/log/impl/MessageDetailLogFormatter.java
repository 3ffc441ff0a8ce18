/*
 * Supplies the device base fields shared by formatters whose events carry a message and a detail,
 * and asks subclasses through getType for the key under which each event's message is placed.
 */
package cn.uc.paysdk.log.impl;

import android.os.Build;

import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.log.LogContext;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageDetailLogFormatter extends JsonLogFormatter {

	/**
	 * logType passes straight to JsonLogFormatter as the reported type.
	 */
	public MessageDetailLogFormatter(int logType) {
		super(logType);
	}

	/**
	 * Build fields come from the platform and the rest from the system proxy; a JSONException
	 * stops adding further keys and the partly filled object is still returned.
	 */
	@Override
	protected JSONObject formatBaseParams(LogContext.SystemProxy proxy) {
		JSONObject baseObj = new JSONObject(); 
		 try {
			baseObj.put("devname", Build.DEVICE);
			baseObj.put("prdname", Build.PRODUCT);
			baseObj.put("display", Build.DISPLAY);
			baseObj.put("brand", Build.BRAND);
			baseObj.put("ci", proxy.getSDKCI());
			baseObj.put("biz_id", proxy.getBizId());
			baseObj.put("gameid", proxy.getGameId());
			baseObj.put("gamesdkver", proxy.getGameSDKVersion());
			baseObj.put("pkgname", PackageUtil.getPkgName(proxy.getContext()));
			baseObj.put("chid", proxy.getChannelId());
			baseObj.put("sdkver", proxy.getSDKVersion());
			// 基于SOSDK的这个版本信息上报
			baseObj.put("sover",NativeApi.getVersion());
			baseObj.put("imei", proxy.getIMEI());
			baseObj.put("mac", proxy.getMac());
			baseObj.put("model", proxy.getModel());
			baseObj.put("os", proxy.getOSName());
			baseObj.put("osver", proxy.getOSVersion());
			baseObj.put("phone", proxy.getPhoneNumber());
			baseObj.put("imsi", proxy.getIMSI());
			baseObj.put("simoper", proxy.getSimOperator());
			baseObj.put("abi", Build.CPU_ABI);
			baseObj.put("apn", proxy.getNetworkType() + "("
					+ NetWorkInfoUtil.getSubTypeName(proxy.getContext()) + ")");
			// iccid is put last, so it is the first key lost if an earlier put throws.
			baseObj.put("iccid", proxy.getICCID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return baseObj;
	}

	/**
	 * ActionLogFormatter returns acts here and puts the message under that key.
	 */
	protected abstract String getType();

}

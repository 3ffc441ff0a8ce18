/*
 * Formats mark events, status records with a code, a result and an optional duration, reported as
 * log type 3, together with device base fields built here.
 */
package cn.uc.paysdk.log.impl;

import android.os.Build;

import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.utils.LogUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkLogFormatter extends JsonLogFormatter {

	
	public MarkLogFormatter() {
		// 3 is sent as the type field, as the string "3".
		super(3);
	}


	/**
	 * Same device fields as MessageDetailLogFormatter minus sover and iccid. A JSONException stops
	 * adding further keys, but the partly filled object is still returned.
	 */
	@Override
	public JSONObject formatBaseParams(LogContext.SystemProxy proxy) {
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
		} catch (JSONException e) {
				e.printStackTrace();
		}
			return baseObj;
	}

	/**
	 * ct is the time of formatting, not the stored errtime, so every event in a batch read from
	 * file is stamped with about the time the batch is formatted.
	 */
	@Override
	protected JSONArray formatMyParams(List logs) {
			 JSONArray jsonarray = new JSONArray();
	        Iterator<LogEvent> iterator = logs.iterator();
	        while(iterator.hasNext())
	        {
	            JSONObject markobj = new JSONObject();
	            LogEvent log = iterator.next();
	            try
	            {
	                markobj.put("ct", LogUtil.formatDate(new Date()));
	                markobj.put("code", log.getCode());
	                markobj.put("rs", log.getStatus());
	                // The event message is reported as reason and its status as rs.
	                markobj.put("reason", log.getMsg());
	                // Duration is sent as a string only when positive, so 1500 becomes "1500"
	                // while 0 or less leaves the key out.
	                if(log.getDuration() > 0L)
	                    markobj.put("duration", "" +  log.getDuration());
	                jsonarray.put(markobj);
	            }
	            catch(JSONException e)
	            {
	                e.printStackTrace();
	            }
	        }
	        return jsonarray;
	    }
}

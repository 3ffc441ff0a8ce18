/*
 * Builds JSON report bodies for upload, from one live event or from a batch of stored encoded
 * records decoded back into events. Each body carries type, userid and a data string holding the
 * array from formatMyParams, plus a base string of device fields from formatBaseParams while
 * LogContext.sIsUploadSuccess is false.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonLogFormatter implements LogFormatter {

	/**
	 * Sent as the type field of every report, turned into a string.
	 */
	private final int mLogType;
	
	
	
	public JsonLogFormatter(int logType) {
		mLogType = logType;
	}


	/**
	 * Returns null for a null array. Each record is decoded with nativeDecodeLog, falling back to
	 * decode if that or parsing throws; a failed fallback or a missing class key throws
	 * JSONException out of the whole batch. Other keys default to empty strings or 0.
	 */
	private List readLogFile2LogEvent(JSONArray logRecords)throws JSONException{
    	List events = null;
		if(logRecords!=null){
			events = new ArrayList();
			JSONObject reportObj = new JSONObject();
			for(int i=0;i<logRecords.length();i++){
				String logContent = logRecords.getString(i);
				try {
					logContent = LogContext.M9_LOG_ENCODER.nativeDecodeLog(logContent);
					reportObj = new JSONObject(logContent);
				} catch (Throwable e) {
					String strLog = LogContext.M9_LOG_ENCODER.decode(logContent);
					reportObj = new JSONObject(strLog);
				}
				
				LogEvent event = new LogEvent();
				event.setClassName(reportObj.getString("class"));
				event.setCode(reportObj.optString("code"));
				event.setLogLevel(reportObj.optInt("level"));
				event.setLogTime(reportObj.optString("errtime"));
				event.setDetail(reportObj.optString("detail"));
				event.setMsg(reportObj.optString("msg"));
				event.setNetwork(reportObj.optString("network"));
				events.add(event);
			}
		}
		return events;
    }
	
	/**
	 * Wraps one event in a list so single and batch reports share formatMyParams; any Throwable is
	 * printed and whatever was put so far is returned.
	 */
	@Override
	public String format(LogContext ctx, LogEvent event) {
		JSONObject reportObj = new JSONObject();
		try {
			// 刚安装需要上报设备相关信息
			if (!LogContext.sIsUploadSuccess) {
				JSONObject baseParams = formatBaseParams(ctx.getSystemProxy());
				reportObj.put("base", baseParams.toString());// 设备基本信息
			}
			List events = new ArrayList();
			events.add(event);
			JSONArray myParams = formatMyParams(events);
			
			reportObj.put("type", "" + mLogType);// 上报类型
			reportObj.put("userid", ctx.getSystemProxy().getUserId());// 用户ID
			// base and data are JSON serialized into strings, so the receiver parses them a second
			// time.
			reportObj.put("data", myParams.toString());// 上报的数据

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return reportObj.toString();
	}

	/**
	 * A null or empty batch yields the text of an empty object.
	 */
	@Override
	public String format(LogContext ctx, JSONArray logRecords) throws JSONException {
		 List<LogEvent> logs = readLogFile2LogEvent(logRecords);
		JSONObject reportObj = new JSONObject();
		if(logs!=null&&!logs.isEmpty()){
			try {
				// 刚安装需要上报设备相关信息
				if (!LogContext.sIsUploadSuccess) {
					JSONObject baseParams = formatBaseParams(ctx.getSystemProxy());
					reportObj.put("base", baseParams.toString());// 设备基本信息
				}
				JSONArray myParams = formatMyParams(logs);
				
				reportObj.put("type", "" + mLogType);// 上报类型
				reportObj.put("userid", ctx.getSystemProxy().getUserId());// 用户ID
				reportObj.put("data", myParams.toString());// 上报的数据

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		

		return reportObj.toString();
	}

	protected abstract JSONArray formatMyParams(List events);
	
	protected abstract JSONObject formatBaseParams(LogContext.SystemProxy proxy);
}

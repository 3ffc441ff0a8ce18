/*
 * Turns action log events into the array that JsonLogFormatter serializes under data, reporting
 * log type 2; device base fields come from MessageDetailLogFormatter.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.utils.LogUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLogFormatter extends MessageDetailLogFormatter {

	
	public ActionLogFormatter() {
		// 2 is sent as the type field, as the string "2".
		super(2);
	}

    /**
     * One object per event, in list order; an event whose put throws is left out and the rest are
     * still added. Elements are read as LogEvent, so other element types throw ClassCastException.
     */
    @Override
    protected JSONArray formatMyParams(List logs) {
        JSONArray jsonarray = new JSONArray();
        Iterator<LogEvent> iterator = logs.iterator();
        while (iterator.hasNext()) {
            JSONObject actobj = new JSONObject();
            LogEvent log = iterator.next();
            try {
                actobj.put("code", log.getCode());
                actobj.put("ct", log.getLogTime());
                // The message goes under the key from getType, acts here.
                actobj.put(getType(), log.getMsg());
                actobj.put("detail", log.getDetail());
                actobj.put("clz", log.getClassName());
                actobj.put("network", log.getNetwork());
                // errtime is the moment of formatting, not the event time, which goes in ct.
                actobj.put("errtime", LogUtil.formatDate(new Date()));
                jsonarray.put(actobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonarray;
    }

    @Override
    protected String getType() {
        return "acts";
    }
	
}

/*
 * Turns system log events into a JSON array, one object per event holding its code, log time,
 * message, detail, class, level label and network, plus the time of formatting.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemLogFormatter extends MessageDetailLogFormatter {

    public SystemLogFormatter() {
        super(1);
    }

    /**
     * Maps 3 to "warning" and 4 to "error"; any other level gives "unknown" followed by the
     * number, so level 2 gives "unknown2".
     */
    static String logLevelToErrorCode(int level) {
        String errorCode = "unknown" + level;
        if (level == 3) {
            errorCode = "warning";
        } else if (level == 4) {
            errorCode = "error";

        }
        return errorCode;
    }

    @Override
    protected JSONArray formatMyParams(List events) {
        JSONArray jsonArray = new JSONArray();
        // Each element must be a LogEvent; an event whose put throws JSONException is left out,
        // and the remaining events are still added.
        for (Object eventObject : events) {
            LogEvent event = (LogEvent) eventObject;
            JSONObject logEventJson = new JSONObject();
            try {
                logEventJson.put("code", event.getCode());
                logEventJson.put("ct", event.getLogTime());
                // The message key comes from getType, so a subclass can rename it.
                logEventJson.put(getType(), event.getMsg());
                logEventJson.put("detail", event.getDetail());
                logEventJson.put("clz", event.getClassName());
                logEventJson.put("level", logLevelToErrorCode(event.getLogLevel()));
                logEventJson.put("network", event.getNetwork());
                // errtime is the moment of formatting, while ct keeps the event's own log time.
                logEventJson.put("errtime", LogUtil.formatDate(new Date()));
                jsonArray.put(logEventJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    @Override
    protected String getType() {
        return "msg";
    }

}

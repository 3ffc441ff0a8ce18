/*
 * Static helpers that build log and stat text with String.format and turn exception stack traces
 * into strings. ShellLogger and StatLogger call them before they write or dispatch anything. Both
 * format methods stamp the current time through StringUtils.getCurrentTime.
 */
package cn.uc.gamesdk.sa.logs;

import android.annotation.SuppressLint;

import cn.uc.gamesdk.sa.util.AppGlobals;
import cn.uc.gamesdk.sa.util.PrefsUtils;
import cn.uc.gamesdk.sa.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LogUtils {
    private static final String TIME_FORMAT = "";

    public static String formatMessage(String tag, String level, String line,
            String time, int depth) {
        return String.format("", level, tag, line, time, depth);
    }

    @SuppressLint("DefaultLocale")
    public static String formatEvent(String appKey, String tag,
            int level, String threadName, String msg, String stackTrace,
            String service, String lineCount) {
        String formattedMsg = msg;
        // A null msg becomes an empty string, so the message argument is never null.
        if (formattedMsg == null) {
            formattedMsg = "";
        }
        String curTime = StringUtils.getCurrentTime(TIME_FORMAT);
        // The app id is read from preferences on every call, so it always reflects the latest
        // stored value.
        String appId = PrefsUtils.getString(AppGlobals.KEY_APP_ID);

        String result = String.format("",
                curTime, appKey, tag, service, lineCount,
                level, threadName, appId, formattedMsg, stackTrace);

        return result;
    }

    //生成默认的记录行为自定义日志
    @SuppressLint("DefaultLocale")
    public static String formatStatEvent(String ope, String tag,
            long startTime, String callStack, String service, String lineCount) {

        String formattedMsg = callStack;
        if(formattedMsg == null)
            formattedMsg = "";

        String curTime = StringUtils.getCurrentTime(TIME_FORMAT);
        // endTime is taken now, so the span runs from the caller's startTime to this call.
        // StatLogger passes the current time as startTime, which makes both values nearly equal.
        long endTime = System.currentTimeMillis();

        String result = String.format("",
        curTime, ope, tag,
        startTime, endTime, service, lineCount, formattedMsg);

        return result;
    }

    public static String stackTraceToString(Exception e) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream outStream = new PrintStream(baos);
        e.printStackTrace(outStream);
        String out = baos.toString();
        return out;
    }

    public static String stackTraceOneLine(Exception e) {
        String trace = LogUtils.stackTraceToString(e);
        // Removes both line-break characters so the trace fits on one line. For example,
        // "a\r\n\tat b" becomes "a\tat b", and tabs are kept.
        return trace.replace("\n", "").replace("\r", "");
    }
}

/*
 * Prints log events to the Android log under a tag_module tag, choosing the priority from the
 * event's log level; debug, info and mark levels print only when the config's debug flag is on.
 */
package cn.uc.paysdk.log.impl;

import android.util.Log;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

public class LogcatAppender extends FormatterAppender {

    @Override
    public void append(LogContext ctx, LogEvent event) {
        boolean isDebug = ctx.getConfig().isDebug();
        StringBuilder sbuilder = new StringBuilder();
        // Tag comes first, the opposite order from the module_tag class name FileAppender writes.
        sbuilder.append(event.getTag()).append("_").append(event.getModule());

        // 日志级别：1 debug，2 info，3 warning，4 error，5 mark
        switch (event.getLogLevel()) {
            // Error and warning print regardless of the debug flag; levels outside 1 to 5 print
            // nothing.
            case 1:
                if (isDebug) {
                    Log.d(sbuilder.toString(), event.getMsg());
                }
                break;
            case 4:
                Log.e(sbuilder.toString(), event.getMsg());
                break;
            case 3:
                if (event != null && event.getMsg() != null) {
                    Log.w(sbuilder.toString(), event.getMsg());
                }
                break;
            case 2:
                if (isDebug) {
                    Log.i(sbuilder.toString(), event.getMsg());
                }
                break;
            case 5:
                if (isDebug) {
                    // Mark events print as an action with detail for log type 2, as a status line
                    // with code and duration for type 3, and not at all otherwise.
                    if (2 == event.getLogType()) {
                        Log.d(sbuilder.toString(), "action:" + event.getMsg() + ";detail:" + event.getDetail());
                    } else if (3 == event.getLogType()) {
                        Log.d(sbuilder.toString(), "status:" + event.getStatus() + ";code:" + event.getCode()
                                + ";msg:" + event.getMsg() + ";duration:" + event.getDuration());
                    }
                }

                break;
        }
    }

}

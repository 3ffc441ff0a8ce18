/*
 * Records user-behaviour stat events. Each event goes to the plugin manager's log dispatcher as a
 * Bundle holding stat_event and stat_content. When no dispatcher exists, or a dispatch is already
 * running, the event goes instead to logcat at info level and to the "shellstat" file in
 * ShellLogger's log directory, which setLogDir must have set.
 */
package cn.uc.gamesdk.sa.logs;

import android.os.Bundle;

import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.plugin.PluginManager;

public class StatLogger {
    private static final String DEFAULT_TAG = "";

    /**
     * One re-entrancy flag for the whole process rather than per thread, unlike ShellLogger's
     * ThreadLocal.
     */
    private static boolean dispatching = false;
    private static final String SHELL_STAT_FILE = "shellstat";

    /**
     * 记录用户行为事件
     */
    public static void recordEvent(String event, String content) {
        dispatchStat(DEFAULT_TAG, event, content);
    }

    public static void recordStat(String event) {
        dispatchStat(DEFAULT_TAG, event, "");
    }

    private static void dispatchStat(String service, String event, String content) {
        if (dispatching) {
            writeStat(event, content);
        } else {
            dispatching = true;
            try {
                IDispatcher dispatcher = PluginManager.getInstance().getLogDispatcher();
                if (dispatcher == null) {
                    writeStat(event, content);
                } else {
                    Bundle data = new Bundle();
                    data.putString("stat_event", event);
                    data.putString("stat_content", content);
                    dispatcher.invoke(service, data, null, null);
                }
            } catch (Throwable t) {
                Assertions.fail(t);
            } finally {
                // Cleared in finally, so a throwing invoke does not leave later events stuck on
                // the local fallback.
                dispatching = false;
            }
        }
    }

    private static void writeStat(String event, String content) {
        ShellLogger.logToLogcat(ShellLogger.LEVEL_INFO, "stat : " + event);
        String message = LogUtils.formatStatEvent(event, DEFAULT_TAG, System.currentTimeMillis(), content, "", "");
        ShellLogger.writeToFile(message, SHELL_STAT_FILE);
    }
}

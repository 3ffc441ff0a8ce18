package cn.uc.gamesdk.sa.logs;

import android.os.Bundle;

import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.plugin.PluginManager;

public class StatLogger {
    private static final String DEFAULT_TAG = "";

    private static boolean dispatching = false;
    private static final String SHELL_STAT_FILE = "shellstat";

    /**
     * 记录用户行为事件
     */
    public static void recordEvent(String time, String line) {
        dispatchStat(DEFAULT_TAG, time, line);
    }

    public static void recordStat(String line) {
        dispatchStat(DEFAULT_TAG, line, "");
    }

    private static void dispatchStat(String service, String line, String ope) {
        if (dispatching) {
            writeStat(line, ope);
        } else {
            dispatching = true;
            try {
                IDispatcher dispatcher = PluginManager.getInstance().getLogDispatcher();
                if (dispatcher == null) {
                    writeStat(line, ope);
                } else {
                    Bundle data = new Bundle();
                    data.putString("stat_event", line);
                    data.putString("stat_content", ope);
                    dispatcher.invoke(service, data, null, null);
                }
            } catch (Throwable t) {
                Assertions.fail(t);
            } finally {
                dispatching = false;
            }
        }
    }

    private static void writeStat(String line, String ope) {
        ShellLogger.logToLogcat(ShellLogger.LEVEL_INFO, "stat : " + line);
        String message = LogUtils.formatStatEvent(line, DEFAULT_TAG, System.currentTimeMillis(), ope, "", "");
        ShellLogger.writeToFile(message, SHELL_STAT_FILE);
    }
}

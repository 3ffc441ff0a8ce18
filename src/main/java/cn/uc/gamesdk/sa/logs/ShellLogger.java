/*
 * Static logger for the shell layer. info, debug, warn and error combine the class, method and
 * message into one string, add the stack trace when an exception is given, and hand the result to
 * dispatch. dispatch forwards the text as a Bundle event to the plugin manager's log dispatcher
 * when one exists. Otherwise, or when it is called again on a thread that is already dispatching,
 * it falls back to logcat (only while enabled) and, for the error level, to a file under logDir.
 * setLogDir must run before any error-level fallback write, because an empty logDir makes
 * writeToFile return without writing.
 */
package cn.uc.gamesdk.sa.logs;

import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.util.Assertions;
import cn.uc.gamesdk.sa.util.FileUtils;
import cn.uc.gamesdk.sa.util.StringUtils;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.plugin.PluginManager;

import java.io.File;

public class ShellLogger {
    public static final String TAG = "";

    protected static final int LEVEL_INFO = 1;
    protected static final int LEVEL_DEBUG = 2;
    protected static final int LEVEL_WARN = 3;
    protected static final int LEVEL_ERROR = 4;

    private static final String SHELL_LOG_FILE = "shelllog";

    /**
     * Empty until setLogDir is called. After that it always ends with File.separator, so a file
     * name can be appended directly.
     */
    private static String logDir = "";
    private static boolean enabled = false;
    /**
     * Per-thread re-entrancy flag. It starts unset (null) on each thread, and dispatch treats null
     * as not dispatching.
     */
    private static final ThreadLocal<Boolean> dispatching = new ThreadLocal<Boolean>();

    /**
     * 记录Info信息
     */
    public static void info(String className, String methodName, String msg) {
        logWithException(LEVEL_INFO, className, methodName, msg, null);
    }

    /**
     * 记录Error信息
     */
    public static void error(String className, String methodName, String msg,
            Exception producedByE) {
        logWithException(LEVEL_ERROR, className, methodName, msg, producedByE);
    }

    public static void logFormatted(String tag, String methodName, String time, String msg,
            Exception producedByE, int logLevel) {
        try {
            String exceptionStr = null;
            if (producedByE != null) {
                if (!StringUtils.isEmpty(msg)) {
                    exceptionStr = msg + ""
                            + LogUtils.stackTraceToString(producedByE);
                } else {
                    exceptionStr = LogUtils.stackTraceToString(producedByE);
                }
            } else {
                exceptionStr = msg;
            }

            // logLevel only goes into the formatted text. The dispatch below always uses
            // LEVEL_ERROR, so on fallback this text reaches Log.e and the shell log file.
            exceptionStr = LogUtils.formatEvent(tag, methodName, logLevel, time, exceptionStr, "GameSdk", "", "");

            dispatch(LEVEL_ERROR, exceptionStr);
        } catch (Exception e) {

        }
    }

    /**
     * 记录Debug信息
     */
    public static void debug(String className, String methodName, String msg) {
        logWithException(LEVEL_DEBUG, className, methodName, msg, null);
    }

    /**
     * 记录异常事件
     */
    private static void logWithException(int lvl, String className, String methodName,
            String msg, Exception producedByE) {
        // Any exception while building or dispatching the message is swallowed, so a logging
        // failure does not propagate to the caller.
        try {
            String exceptionStr = null;
            if (producedByE != null) {
                if (!StringUtils.isEmpty(msg)) {
                    exceptionStr = msg + ""
                            + LogUtils.stackTraceToString(producedByE);
                } else {
                    exceptionStr = LogUtils.stackTraceToString(producedByE);
                }
            } else {
                exceptionStr = msg;
            }

            if (className == null) {
                className = "";
            }
            if (methodName == null) {
                methodName = "";
            }
            exceptionStr = String.format("", className, methodName,
                    exceptionStr);

            dispatch(lvl, exceptionStr);
        } catch (Exception e) {

        }
    }

    private static void dispatch(int logLevel, String logString) {
        // A nested call on the same thread, such as one made while the dispatcher runs, goes
        // straight to logcat and the file. It does not enter the dispatcher again, which could
        // otherwise recurse without end.
        if (Boolean.TRUE.equals(dispatching.get())) {
            logToLogcat(logLevel, logString);
            if (logLevel >= LEVEL_ERROR) {
                writeToFile(logString, SHELL_LOG_FILE);
            }
        } else {
            // The flag is set before the dispatcher lookup and cleared in finally, so it resets
            // even when invoke throws.
            dispatching.set(true);
            try {
                IDispatcher dispatcher = PluginManager.getInstance().getLogDispatcher();
                if (dispatcher == null) {
                    logToLogcat(logLevel, logString);
                    if (logLevel >= LEVEL_ERROR) {
                        writeToFile(logString, SHELL_LOG_FILE);
                    }
                } else {
                    Bundle data = new Bundle();
                    data.putString("log_tag", TAG);
                    data.putString("log_content", logString);
                    // The event name comes from levelToEvent, and the Bundle carries the tag and
                    // the already formatted text.
                    dispatcher.invoke(levelToEvent(logLevel), data, null, null);
                }
            } catch (Throwable t) {
                Assertions.fail(t);
            } finally {
                dispatching.set(false);
            }
        }
    }

    /**
     * Maps the four levels to dispatcher event names. Any other value falls back to "log_i".
     */
    private static String levelToEvent(int logLevel) {
        switch (logLevel) {
            case LEVEL_INFO:
                return "log_i";
            case LEVEL_DEBUG:
                return "log_d";
            case LEVEL_WARN:
                return "log_w";
            case LEVEL_ERROR:
                return "log_e";
            default:
                return "log_i";
        }
    }

    /**
     * 日志写入到logcat
     */
    protected static void logToLogcat(int logLevel, String logString) {
        // While disabled, logcat output is skipped entirely, but dispatch still writes error-level
        // text to the file.
        if (enabled) {
            logString = logString.replace("", "\n");
            switch (logLevel) {
                case LEVEL_INFO:
                    Log.i(TAG, logString);
                    break;
                case LEVEL_DEBUG:
                    Log.d(TAG, logString);
                    break;
                case LEVEL_WARN:
                    Log.w(TAG, logString);
                    break;
                case LEVEL_ERROR:
                    Log.e(TAG, logString);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 日志写入到文件
     */
    protected static void writeToFile(String contents, String filename) {
        Assertions.assertTrue(logDir != null && !logDir.isEmpty());
        // Returns without writing while no log directory is set, for example before setLogDir has
        // been called.
        if (logDir == null || logDir.isEmpty()) {
            return;
        }
        // Adds "\n" only when the text does not already end with a line break. For example, "x"
        // becomes "x\n", while "x\r\n" is left as is.
        if (!contents.endsWith("\n") && !contents.endsWith("\r\n"))
            contents += "\n";
        boolean success = FileUtils.writeBytes(logDir + filename,
                contents.getBytes());
        Assertions.assertTrue(success);
    }

    public static void warn(String className, String methodName, String msg) {
        logWithException(LEVEL_WARN, className, methodName, msg, null);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ShellLogger.enabled = enabled;
    }


    /**
     * @param logDir log directory; a trailing File.separator is appended if missing
     */
    public static void setLogDir(String logDir) {
        ShellLogger.logDir = logDir;
        // The directory is created from the value as given, before the separator is appended to
        // the stored copy.
        FileUtils.mkdirs(logDir);
        if (!ShellLogger.logDir.endsWith(File.separator)) {
            ShellLogger.logDir += File.separator;
        }
    }

}

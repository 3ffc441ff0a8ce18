/*
 * Forwards a custom log string unchanged as a CrashReporter custom error.
 */
package cn.uc.gamesdk.sa.logs;

import cn.uc.gamesdk.sa.crash.CrashReporter;

public class CustomLogGenerator {
    public static void generate(String generateLogStr)
    {
        CrashReporter.reportCustomError(generateLogStr);
    }
}

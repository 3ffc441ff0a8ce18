// Stand-in for the crash SDK's client (replaces the crash SDK, which can't be had here): it collects
// no crashes and uploads nothing, it records what CrashReporter asked of it.
package com.uc.crashsdk.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
    /** The calls asked of this client, in order: method name and arguments. */
    public final List<String> calls = new ArrayList<String>();
    public final c config;
    public final g settings;

    private a(c config, g settings) {
        this.config = config;
        this.settings = settings;
    }

    public static a a(Context context, c config, g settings, Object callback, String tag,
            boolean javaDump, boolean nativeDump, boolean debug) {
        return new a(config, settings);
    }

    public void a(boolean foreground) {
        calls.add("a " + foreground);
    }

    public void a(String key, String value) {
        calls.add("a " + key + "=" + value);
    }

    public void a(StringBuffer text, String type, boolean upload, boolean addLogcat, boolean addHeader) {
        calls.add("a " + type + ": " + text);
    }

    public void b() {
        calls.add("b");
    }

    public void b(String threadName) {
        calls.add("b " + threadName);
    }

    public void c() {
        calls.add("c");
    }

    public void f() {
        calls.add("f");
    }

    public void g() {
        calls.add("g");
    }

    public void h() {
        calls.add("h");
    }

    public void i() {
        calls.add("i");
    }

    public void j() {
        calls.add("j");
    }
}

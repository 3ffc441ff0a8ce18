// Stand-in for the crash SDK's app settings (replaces the crash SDK, which can't be had here).
package com.uc.crashsdk.c;

public class g {
    public String a, b, c;
}

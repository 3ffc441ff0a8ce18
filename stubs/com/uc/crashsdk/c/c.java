// Stand-in for the crash SDK's configuration (replaces the crash SDK, which can't be had here).
package com.uc.crashsdk.c;

public class c {
    public String a, b, c, d, e, f, p, B;
    public int g, h, i, j, k, q, r, t;
    public long s;
    public boolean l, m, n, o, u, v, y, z, A;
}

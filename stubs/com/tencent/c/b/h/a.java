package com.tencent.c.b.h;

/**
 * Stand-in for the WeChat app API as this code names it: a(String) registers the app id, b() says
 * whether WeChat is installed, c() whether it supports pay, a(req) sends a pay request to it.
 */
public interface a {
	boolean a(String appId);

	boolean b();

	boolean c();

	boolean a(com.tencent.c.b.g.a req);
}

package com.tencent.c.b.g;

/**
 * Stand-in for the WeChat pay request: c app id, d partner id, e prepay id, f nonce, g timestamp,
 * h package value, i signature.
 */
public class a {
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;
	public String i;
}

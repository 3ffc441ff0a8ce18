package cn.jpush.android.data;

import android.content.Context;

import org.json.JSONObject;

// Base of the push messages: the fields they share, their parsing from JSON and their handling on arrival.
public abstract class PushMessage
{
  public String n;
  public String m;
  public String i;
  public String j;
  public String k;
  public String l;
  public String T;
  public String V;
  public String c;
  public String d_3;
  private String o;

  protected abstract boolean a(Context context, JSONObject json);

  public abstract void a(Context context);

  public String f()
  {
    return this.o;
  }

  public void a(String value)
  {
    this.o = value;
  }
}

package cn.jpush.android.b;

import android.content.Context;

import org.json.JSONObject;

public final class b extends e
{
  public JSONObject a;

  @Override
  protected final boolean a(Context context, JSONObject json)
  {
    return false;
  }

  @Override
  public final void a(Context context)
  {
  }

  // Copies the shared message fields into a plain message.
  public static e a(b source)
  {
    e copy = new c();
    copy.n = source.n;
    copy.m = source.m;
    copy.i = source.i;
    copy.j = source.j;
    copy.k = source.k;
    copy.l = source.l;
    copy.c = source.c;
    copy.d_3 = source.d_3;
    copy.T = source.T;
    copy.V = source.V;
    copy.a(source.f());
    return copy;
  }
}

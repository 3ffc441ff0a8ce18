/*
 * Carries a JSON object alongside the inherited message fields. Both overrides do nothing, and the
 * boolean one always answers false. toPlainMessage copies the shared fields and the value of f()
 * into a new PlainMessage.
 */
package cn.jpush.android.data;

import android.content.Context;

import org.json.JSONObject;

public final class JsonMessage extends PushMessage
{
  public JSONObject a;

  @Override
  protected final boolean a(Context context, JSONObject json)
  {
    // Always false; neither argument is read.
    return false;
  }

  @Override
  public final void a(Context context)
  {
  }

  // Copies the shared message fields into a plain message.
  public static PushMessage toPlainMessage(JsonMessage source)
  {
    PushMessage copy = new PlainMessage();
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

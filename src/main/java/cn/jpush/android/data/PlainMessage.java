/*
 * Message subtype whose two overrides do nothing; the boolean one always answers false.
 */
package cn.jpush.android.data;

import android.content.Context;

import org.json.JSONObject;

final class PlainMessage extends PushMessage
{
  @Override
  protected final boolean a(Context context, JSONObject json)
  {
    return false;
  }

  @Override
  public final void a(Context context)
  {
  }
}

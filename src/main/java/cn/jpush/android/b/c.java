package cn.jpush.android.b;

import android.content.Context;

import org.json.JSONObject;

final class c extends e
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

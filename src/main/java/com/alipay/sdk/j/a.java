package com.alipay.sdk.j;

import android.app.Activity;
import android.content.Context;

// Owns the loading dialog: shows it with the message and the spinner image, and dismisses it
public final class a
{

    public a(Context context, String s)
    {
        f = context;
        g = s;
    }

    // Shows the loading dialog on the UI thread
    public final void a()
    {
        ((Activity)f).runOnUiThread(new c(this));
    }

    // Dismisses the loading dialog on the UI thread
    public final void b()
    {
        ((Activity)f).runOnUiThread(new d(this));
    }

    // The spinner image, a PNG in Base64
    static String d = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAFklEQVR42mP4TyFgGDVg1IBRA4aLAQBdePwurSGpXgAAAABJRU5ErkJggg==";
    b e;
    final Context f;
    final String g;
}

package com.alipay.sdk.j;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Keeps the back key from dismissing the two-button dialog
final class f
    implements DialogInterface.OnKeyListener
{

    f()
    {
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Only the back key is consumed; any other key goes on to default handling.
        return i == KeyEvent.KEYCODE_BACK;
    }
}

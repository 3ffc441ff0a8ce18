/*
 * Builds and shows two-button alert dialogs whose positive and negative roles follow the
 * platform's button order. The static block fixes positiveOnRight at class load: on API 11 and
 * above the right-hand text becomes the positive button, below that the left-hand text does. The
 * public a applies this, sets title and message, blocks cancelling by outside touch, installs an f
 * key listener and shows the dialog.
 */
package com.alipay.sdk.j;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

public final class e
{

    public e()
    {
    }

    /**
     * Unlike the public overload, a button is added only when both its text and listener are
     * present; title, message and showing are left to the caller.
     */
    private static android.app.AlertDialog.Builder a(Context context, String leftText, android.content.DialogInterface.OnClickListener leftListener, String rightText, android.content.DialogInterface.OnClickListener rightListener)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        if (positiveOnRight)
        {
            if (!TextUtils.isEmpty(rightText) && rightListener != null)
            {
                builder.setPositiveButton(rightText, rightListener);
            }
            if (!TextUtils.isEmpty(leftText) && leftListener != null)
            {
                builder.setNegativeButton(leftText, leftListener);
            }
        } else
        {
            if (!TextUtils.isEmpty(leftText) && leftListener != null)
            {
                builder.setPositiveButton(leftText, leftListener);
            }
            if (!TextUtils.isEmpty(rightText) && rightListener != null)
            {
                builder.setNegativeButton(rightText, rightListener);
            }
        }
        return builder;
    }

    public static Dialog a(Context context, String title, String message, String leftText, android.content.DialogInterface.OnClickListener leftListener, String rightText, android.content.DialogInterface.OnClickListener rightListener)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        if (positiveOnRight)
        {
            // A button is added whenever its text is non-empty, even with a null listener. On API
            // 16, rightText "OK" becomes the positive button and leftText "Cancel" the negative
            // one.
            if (!TextUtils.isEmpty(rightText))
            {
                builder.setPositiveButton(rightText, rightListener);
            }
            if (!TextUtils.isEmpty(leftText))
            {
                builder.setNegativeButton(leftText, leftListener);
            }
        } else
        {
            if (!TextUtils.isEmpty(leftText))
            {
                builder.setPositiveButton(leftText, leftListener);
            }
            if (!TextUtils.isEmpty(rightText))
            {
                builder.setNegativeButton(rightText, rightListener);
            }
        }
        builder.setTitle(title);
        builder.setMessage(message);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new f());
        // A failed show is ignored and the dialog still returned, so the result does not tell
        // whether it is on screen.
        try
        {
            dialog.show();
        }
        catch (Throwable throwable) { }
        return dialog;
    }

    // From API level 11 on, the button order is swapped
    private static boolean positiveOnRight = false;

    /**
     * Runs after the field's false initializer and overwrites it, so the flag matches SDK_INT
     * before any method reads it.
     */
    static 
    {
        int i = android.os.Build.VERSION.SDK_INT;
        boolean flag = false;
        if (i >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            flag = true;
        }
        positiveOnRight = flag;
    }
}

package com.alipay.sdk.j;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

public final class e
{

    public e()
    {
    }

    private static android.app.AlertDialog.Builder a(Context context, String s, android.content.DialogInterface.OnClickListener onclicklistener, String s1, android.content.DialogInterface.OnClickListener onclicklistener1)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        if (a)
        {
            if (!TextUtils.isEmpty(s1) && onclicklistener1 != null)
            {
                builder.setPositiveButton(s1, onclicklistener1);
            }
            if (!TextUtils.isEmpty(s) && onclicklistener != null)
            {
                builder.setNegativeButton(s, onclicklistener);
            }
        } else
        {
            if (!TextUtils.isEmpty(s) && onclicklistener != null)
            {
                builder.setPositiveButton(s, onclicklistener);
            }
            if (!TextUtils.isEmpty(s1) && onclicklistener1 != null)
            {
                builder.setNegativeButton(s1, onclicklistener1);
            }
        }
        return builder;
    }

    public static Dialog a(Context context, String s, String s1, String s2, android.content.DialogInterface.OnClickListener onclicklistener, String s3, android.content.DialogInterface.OnClickListener onclicklistener1)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        if (a)
        {
            if (!TextUtils.isEmpty(s3))
            {
                builder.setPositiveButton(s3, onclicklistener1);
            }
            if (!TextUtils.isEmpty(s2))
            {
                builder.setNegativeButton(s2, onclicklistener);
            }
        } else
        {
            if (!TextUtils.isEmpty(s2))
            {
                builder.setPositiveButton(s2, onclicklistener);
            }
            if (!TextUtils.isEmpty(s3))
            {
                builder.setNegativeButton(s3, onclicklistener1);
            }
        }
        builder.setTitle(s);
        builder.setMessage(s1);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new f());
        try
        {
            dialog.show();
        }
        catch (Throwable throwable) { }
        return dialog;
    }

    // From API level 11 on, the button order is swapped
    private static boolean a = false;

    static 
    {
        int i = android.os.Build.VERSION.SDK_INT;
        boolean flag = false;
        if (i >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            flag = true;
        }
        a = flag;
    }
}

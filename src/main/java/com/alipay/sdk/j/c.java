package com.alipay.sdk.j;

final class c
    implements Runnable
{

    c(a parent)
    {
        a_3 = parent;
    }

    @Override
    public final void run()
    {
        if (a_3.e == null)
        {
            a_3.e = new b(a_3, a_3.f);
        }
        try
        {
            if (!a_3.e.isShowing())
            {
                a_3.e.show();
            }
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    final a a_3;
}

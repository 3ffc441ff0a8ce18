package com.alipay.sdk.j;

final class d
    implements Runnable
{

    d(a parent)
    {
        a_3 = parent;
    }

    @Override
    public final void run()
    {
        if (a_3.e != null)
        {
            try
            {
                a_3.e.dismiss();
            }
            catch (Exception exception) { }
        }
    }

    final a a_3;
}

/*
 * Shows the loading dialog, creating it on first run from parent.f and caching it in parent.e; an
 * already visible dialog is not shown again, and errors from show are swallowed.
 */
package com.alipay.sdk.j;

final class c
    implements Runnable
{

    c(a parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        if (parent.e == null)
        {
            parent.e = new b(parent, parent.f);
        }
        try
        {
            if (!parent.e.isShowing())
            {
                parent.e.show();
            }
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    final a parent;
}

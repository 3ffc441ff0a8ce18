/*
 * Dismisses the cached dialog if one exists and swallows any error; parent.e is kept, so c reuses
 * it.
 */
package com.alipay.sdk.j;

final class d
    implements Runnable
{

    d(a parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        if (parent.e != null)
        {
            try
            {
                parent.e.dismiss();
            }
            catch (Exception exception) { }
        }
    }

    final a parent;
}

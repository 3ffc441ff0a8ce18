/*
 * A Runnable that shows a fixed failure prefix plus the given message as a long toast in the
 * host's context.
 */
package com.tencent.reward;

import android.widget.Toast;

class FailureToastTask implements Runnable {
    final FloatingRewardWindow host;
    final String message;

    FailureToastTask(FloatingRewardWindow host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        // A fixed failure prefix precedes the message.
        Toast.makeText(host.context, "失败：" + message, Toast.LENGTH_LONG).show();
    }
}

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
        // Duration 1 equals Toast.LENGTH_LONG; a fixed failure prefix precedes the message.
        Toast.makeText(host.context, "失败：" + message, 1).show();
    }
}

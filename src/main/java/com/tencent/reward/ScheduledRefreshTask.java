package com.tencent.reward;

/**
 * Defers a call to host.refresh() until this runnable is executed.
 */
class ScheduledRefreshTask implements Runnable {
    final FloatingRewardWindow host;

    ScheduledRefreshTask(FloatingRewardWindow host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.refresh();
    }
}

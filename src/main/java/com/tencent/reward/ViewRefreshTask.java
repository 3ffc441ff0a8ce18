/*
 * Rebinds the host's reward button views, found by view ids 1 and 2, to the host's first and
 * second button data, chosen by index.
 */
package com.tencent.reward;

class ViewRefreshTask implements Runnable {
    final FloatingRewardWindow host;
    // 0 refreshes the first button, 1 the second, 2 both
    final int index;

    ViewRefreshTask(FloatingRewardWindow host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void run() {
        // Any index other than 0, 1 or 2, or any run before attach, does nothing, and the binding
        // is dropped rather than retried.
        if (host.attached) {
            if (index == 0) {
                ((RewardButtonView) host.windowView.findViewById(1)).bind(host.firstButtonData);
            } else if (index == 1) {
                ((RewardButtonView) host.windowView.findViewById(2)).bind(host.secondButtonData);
            } else if (index == 2) {
                ((RewardButtonView) host.windowView.findViewById(1)).bind(host.firstButtonData);
                // With a single child there is no second button view, so index 2 binds only the
                // first.
                if (host.windowView.getChildCount() > 1) {
                    ((RewardButtonView) host.windowView.findViewById(2)).bind(host.secondButtonData);
                }
            }
        }
    }
}

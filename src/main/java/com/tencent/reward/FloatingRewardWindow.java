package com.tencent.reward;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * A window of two reward buttons added over an Activity, bound to the data the open API answers and
 * refreshed on a schedule.
 */
public class FloatingRewardWindow {
    static final String REWARD_PATH = "reward";
    static final long REFRESH_INTERVAL = 60000L;

    final Context context;
    final Tencent tencent;
    /**
     * Bound to the main looper, so posted window and view work runs on the UI thread whichever
     * thread calls show or refresh.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final ScheduledRefreshTask refreshTask = new ScheduledRefreshTask(this);
    LinearLayout windowView;
    WindowManager.LayoutParams windowParams;
    boolean attached;
    JSONObject firstButtonData;
    JSONObject secondButtonData;

    public FloatingRewardWindow(Context context, Tencent tencent) {
        this.context = context;
        this.tencent = tencent;
    }

    /** Adds the window over the Activity on the main thread. */
    public void show() {
        handler.post(new WindowAttachTask(this));
    }

    /** Requests the buttons' data and schedules the next refresh. */
    public void refresh() {
        // The views are not touched in the callback; refreshButtons rebinds them through the
        // main-thread handler.
        tencent.request(REWARD_PATH, new ErrorHandlingListener(this) {
            @Override
            public void onComplete(JSONObject response) {
                firstButtonData = response.optJSONObject("first");
                secondButtonData = response.optJSONObject("second");
                refreshButtons(2);
            }

            @Override
            protected void handleError(Exception e) {
                handler.post(new FailureToastTask(host, e.getMessage()));
            }
        });
        // Removing the pending task first keeps at most one refresh queued however often refresh
        // is called.
        handler.removeCallbacks(refreshTask);
        // The next run is due REFRESH_INTERVAL, 60000 ms or one minute, after this request.
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    // Keeps the view already made, so a rerun of the attach task leaves the shown view in place
    LinearLayout createWindowView(Context context) {
        if (windowView != null) {
            return windowView;
        }
        LinearLayout view = new LinearLayout(context);
        view.addView(new RewardButtonView(context, 1));
        view.addView(new RewardButtonView(context, 2));
        return view;
    }

    WindowManager.LayoutParams createWindowParams(Context context) {
        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets keys, and touches outside the buttons,
        // reach the Activity below.
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
    }

    // Stacks the buttons at the right edge of the screen
    void prepareWindow() {
        windowView.setOrientation(LinearLayout.VERTICAL);
        windowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }

    void onWindowAttached() {
        // Data is first requested only once the window is attached, and this request also starts
        // the refresh schedule.
        refresh();
    }

    // 0 the first button, 1 the second, 2 both
    void refreshButtons(int index) {
        handler.post(new ViewRefreshTask(this, index));
    }
}

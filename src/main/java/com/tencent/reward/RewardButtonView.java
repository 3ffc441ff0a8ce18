package com.tencent.reward;

import android.content.Context;
import android.widget.Button;

import org.json.JSONObject;

/**
 * One button of the reward window, showing the title of its data.
 */
class RewardButtonView extends Button {
    RewardButtonView(Context context, int id) {
        super(context);
        setId(id);
    }

    void bind(JSONObject data) {
        // Null data, as when the answer lacks that key, gives an empty title.
        setText(data == null ? "" : data.optString("title"));
    }
}

/*
 * Base class for parsed server responses. parseFrom reads a status code and message from a nested
 * "state" object, and success and message expose those values to callers.
 */
package cn.uc.gamesdk.sa.iface.protocol.model;

import org.json.JSONObject;

public abstract class ResponseData {

    public static final int TYPE_CHANNEL_CHECK = 1;
    public static final int TYPE_UPLOAD_LOG = 2;
    public static final int TYPE_UPGRADE_CHECK = 3;
    public static final int TYPE_CONFIG_CHECK = 4;
    public static final int TYPE_MSG_LIST = 5;
    public static final int TYPE_RES_UPGRADE_CHECK = 6;

    /**
     * 状态代码
     */
    public int mCode = 0;
    /**
     * 状态描述
     */
    public String mMsg;

    /**
     * Returns false for a null object or for one without "state". A missing code reads as 0, so
     * success() is false in that case.
     */
    public boolean parseFrom(JSONObject jobj) {
        if (jobj == null) {
            return false;
        }
        JSONObject jobjState = jobj.optJSONObject("state");
        if (jobjState != null) {
            mCode = jobjState.optInt("code");
            mMsg = jobjState.optString("msg");
            return true;
        }

        return false;
    }

    public boolean success() {
        return mCode == 1;
    }

    public String message() {
        return mMsg;
    }
}

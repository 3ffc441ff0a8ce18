/*
 * Lazily created shared callback object: SDKCore.initCore stores a context through init, and
 * callback command 0 uses it to start SDKActivity with an Intent supplied in extras.
 */
package cn.uc.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.face.listener.CallbackListener;

public class SdkListener implements CallbackListener {

    /**
     * Set only through init; command 0 needs it to be non-null.
     */
    private Context context = null;
    private static SdkListener _sdklistener = null;

    static public SdkListener getSdkListener() {
        if (_sdklistener == null) {
            _sdklistener = new SdkListener();
        }
        return _sdklistener;
    }

    //int : 0 - 启动页面
    public Bundle callback(int command, Bundle extras) {
        Bundle bundle = new Bundle();
        switch (command) {
            case 0:
                // extras must carry a Parcelable Intent under "intent". NEW_TASK lets a
                // non-Activity context start it, and an empty Bundle is returned for every
                // command.
                Intent intent = extras.getParcelable("intent");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, SDKActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
        return bundle;
    }

    @Override
    public Object callback(int command, Object extras) {
        // The Object overload casts to Bundle, so other argument types throw ClassCastException.
        return callback(command, (Bundle) extras);
    }

    public SdkListener init(Context context) {
        this.context = context;
        return _sdklistener;
    }
}

/*
 * Host activity handed to a dynamically loaded module. onCreate looks up the module named by
 * "from" in the intent's "data" Bundle through DexLoader, then passes that Bundle and this
 * activity to the module's dispatcher. The module can then register a CallbackListener through
 * setListener. Each lifecycle or back-key event is reported to that listener as a numeric code.
 * onActivityResult rebroadcasts a returned pay result as a WECHAT_PAY_BROADCAST intent.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.listener.CallbackListener;
import cn.uc.paysdk.utils.SDKLog;

public class SDKActivity extends Activity implements IActivityControl {

    private final static String CLASS_NAME = "SdkActivity";
    public static final String WECHAT_PAY_BROADCAST = "cn.uc.paysdk.core.wxapi.WXPayBroadcast";
    public static final String WECHAT_PAY_ERRCODE = "wechat_errcode";
    public static final String WECHAT_PAY_ERRSTR = "wechat_errstr";

    private CallbackListener listener = null;

    /**
     * True only when every bit of FLAG_FULLSCREEN is set in the window flags; other set flags do
     * not matter. A null activity yields false.
     */
    public static boolean isFullScreen (Activity act) {
        if (act != null) {
            int flag = act.getWindow().getAttributes().flags;
            return ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return false;
    }

    @Override
    public void finish () {
        SDKLog.d(CLASS_NAME, "==finish==");
        // The listener is told before the activity closes. The listener is still null when
        // onCreate finishes early, so nothing is reported in that case.
        if (listener != null)
            listener.callback(6,null);
        super.finish();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        //微信支付完成后回调
        if (data != null && data.getExtras() != null) {
            String respCode = data.getExtras().getString("respCode");
            String errorCode = data.getExtras().getString("errorCode");
            String respMsg = data.getExtras().getString("respMsg");
            // Only a result carrying a respCode is rebroadcast. The error text joins errorCode and
            // respMsg, so a missing errorCode gives "null:" followed by the message.
            if (respCode != null) {
                //发送微信支付回调广播
                Intent intent = new Intent(WECHAT_PAY_BROADCAST);
                intent.putExtra(WECHAT_PAY_ERRCODE, respCode);
                intent.putExtra(WECHAT_PAY_ERRSTR, errorCode + ":" + respMsg);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onBackPressed () {
        // super.onBackPressed is not called, so the back key alone does not close this activity.
        SDKLog.d(CLASS_NAME, "==onBackPressed==");
        if (listener != null)
            listener.callback(14, null);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Requested before super.onCreate and before any content is set, as Android requires for
        // window features. The fullscreen flag copies the state of the activity held in
        // CommonVars.context.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFullScreen((Activity) CommonVars.context))
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        //软键盘弹出时调整窗口大小
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.getWindow().getDecorView().setDrawingCacheEnabled(true);
        // A recreated instance (non-null saved state) finishes at once instead of restoring. So
        // does an instance whose module has no dispatcher.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getBundleExtra("data");
            String moduleName = bundle.getString("from");
            IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(moduleName);
            if (dispatcher != null) {
                dispatcher.invoke(Commands.ActivityCallback, bundle, this, null);
            }
            else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy () {
        SDKLog.d(CLASS_NAME, "==onDestroy==");
        if (listener != null)
            listener.callback(2,null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        SDKLog.d(CLASS_NAME, "==onKeyDown==");
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK){
            listener.callback(14, null);
		}
        // The back key is reported here as well as in onBackPressed. Returning false leaves the
        // key event unconsumed.
        return false;
    }

    @Override
    protected void onPause () {
        SDKLog.d(CLASS_NAME, "==onPause==");
        if (listener != null)
            listener.callback(10, null);
        super.onPause();
    }

    @Override
    protected void onResume () {
        SDKLog.d(CLASS_NAME, "==onResume==");
        if (listener != null)
            listener.callback(9, null);
        super.onResume();
    }

    @Override
    public void setListener (CallbackListener listener) {
        this.listener = listener;
    }

}

package cn.uc.paysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the pay SDK is initialised: initSDK starts it once the core module reports success and
 * exitSDK stops it.
 */
public class SDKService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound: binding is refused by returning null.
        return null;
    }
}

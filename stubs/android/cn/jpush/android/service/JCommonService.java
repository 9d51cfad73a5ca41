// Stand-in for JPush's JCommonService (the JPush SDK and its push service can't be had here):
// a service with nothing to do.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

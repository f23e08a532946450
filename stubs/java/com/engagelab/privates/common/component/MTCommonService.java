// Stand-in for the EngageLab push SDK (not served; no push service is reached): the SDK's service the app declares; it serves no binding here.
package com.engagelab.privates.common.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MTCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

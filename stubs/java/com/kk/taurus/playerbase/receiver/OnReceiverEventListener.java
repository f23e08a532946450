// Stand-in for the kk.taurus PlayerBase library (not served): told of events that covers raise.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}

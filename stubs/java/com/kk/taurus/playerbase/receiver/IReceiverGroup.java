// Stand-in for the kk.taurus PlayerBase library (not served): a keyed set of covers sharing one GroupValue.
package com.kk.taurus.playerbase.receiver;

import java.util.List;

public interface IReceiverGroup {

    /** Hears updates of the group values whose keys it filters. */
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    void addReceiver(String key, BaseCover receiver);

    void clearReceivers();

    List<BaseCover> getReceivers();

    GroupValue getGroupValue();
}

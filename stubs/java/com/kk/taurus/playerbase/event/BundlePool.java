// Stand-in for the kk.taurus PlayerBase library (not served): hands out the Bundles that carry event arguments.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public final class BundlePool {

    private BundlePool() {
    }

    public static Bundle obtain() {
        return new Bundle();
    }
}

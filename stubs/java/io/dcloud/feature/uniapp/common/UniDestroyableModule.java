// Stand-in for the DCloud uni-app SDK (not served; no uni-app engine runs here, so no module is
// ever loaded or called): the base of a native module, with the page instance it serves.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public abstract class UniDestroyableModule {

    /** The page instance a module serves. */
    public static class UniSDKInstance {

        private final Context context;

        public UniSDKInstance(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }

    protected UniSDKInstance mWXSDKInstance;

    public abstract void destroy();
}

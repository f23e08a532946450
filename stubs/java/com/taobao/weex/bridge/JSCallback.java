// Stand-in for the Weex SDK (not served; no mini-program engine runs here): a callback into page
// script (no script runs here).
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}

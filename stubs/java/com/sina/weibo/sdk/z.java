// Stand-in for a Weibo SDK internal class that the checked-in com.sina.weibo.sdk.w uses and the
// served Weibo SDK build lacks: the parameters of one POST request.
package com.sina.weibo.sdk;

import android.os.Bundle;

public class z {

    /** The URL. */
    public String a;
    /** Query parameters added to the URL. */
    public Bundle b;
    /** The form body. */
    public Bundle c = new Bundle();
    /** Connect timeout in milliseconds. */
    public int d;
    /** Read timeout in milliseconds. */
    public int e;
}

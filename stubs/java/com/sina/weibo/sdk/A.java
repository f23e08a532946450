// Stand-in for a Weibo SDK internal class that the checked-in com.sina.weibo.sdk.w uses and the
// served Weibo SDK build lacks: a response, read in full from its stream when made (the
// connection closes right after).
package com.sina.weibo.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class A {

    /** The response body as text; empty when there was no body. */
    public final String a;

    public A(InputStream in) throws IOException {
        if (in == null) {
            a = "";
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try (InputStream stream = in) {
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        a = new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

/*
 * Blurs a bitmap with RenderScript's intrinsic blur. It reads from the source bitmap and writes
 * into a mutable copy, so the caller's bitmap stays unchanged. Every RenderScript object is
 * created and destroyed within the one call.
 */
package com.velsavik.core.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class Blur {
   public static Bitmap fastblur(Context ctx, Bitmap bitmapOriginal, int radius) {
        Bitmap bitmap = bitmapOriginal.copy(bitmapOriginal.getConfig(), true);
        RenderScript rs = RenderScript.create(ctx);
        Allocation input = Allocation.createFromBitmap(rs, bitmapOriginal, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25.
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
        script.destroy();
        input.destroy();
        output.destroy();
        rs.destroy();
        return bitmap;

    }
}

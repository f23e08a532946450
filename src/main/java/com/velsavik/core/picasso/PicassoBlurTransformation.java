package com.velsavik.core.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class PicassoBlurTransformation implements Transformation {
    RenderScript rs;

    public PicassoBlurTransformation(Context context) {
        super();
        rs = RenderScript.create(context);
    }

    /**
     * Works on a mutable ARGB_8888 copy, since the U8_4 blur element needs four bytes per pixel
     * and the result is copied back into it.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        // Create another bitmap that will hold the results of the filter.
        Bitmap blurredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                rs,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );

        Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 25, set below, is the largest radius ScriptIntrinsicBlur accepts.
        scriptIntrinsicBlur.setInput(input);

        // Set the blur radius
        scriptIntrinsicBlur.setRadius(25);

        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();

        // Picasso requires the source to be recycled when transform returns a different bitmap.
        source.recycle();

        return blurredBitmap;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so a radius change needs a new key or old blurred
        // results are reused.
        return "blur";
    }
}

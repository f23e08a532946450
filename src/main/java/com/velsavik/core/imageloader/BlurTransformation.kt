package com.velsavik.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

class BlurTransformation(context: Context) : PxTransformation {

    private val rs: RenderScript = RenderScript.create(context)

    override fun transform(bitmap: Bitmap): Bitmap {
        // Copy to a mutable ARGB_8888 bitmap, which is 4 bytes per pixel to match the U8_4
        // element, so the blurred pixels can be copied back into it.
        val blurredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

        // Allocate memory for Renderscript to work with
        val input = Allocation.createFromBitmap(
            rs,
            blurredBitmap,
            Allocation.MipmapControl.MIPMAP_FULL,
            Allocation.USAGE_SHARED
        )
        val output = Allocation.createTyped(rs, input.type)

        // Load up an instance of the specific script that we want to use.
        val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        scriptIntrinsicBlur.setInput(input)

        // Set the blur radius
        scriptIntrinsicBlur.setRadius(25f)

        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(output)

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap)
        input.destroy()
        output.destroy()
        scriptIntrinsicBlur.destroy()
        // The source bitmap is recycled, so callers must not touch it after transform returns.
        bitmap.recycle()
        return blurredBitmap
    }

    override fun key(): String {
        // This key is the same for every instance. That holds only while the radius stays fixed.
        return "blur"
    }
}

/*
 * Builds Material Snackbars that share one look: a very dark grey background with white message
 * and action text, with the colours read through the application context rather than the view's.
 * Text can come from a string resource, a plain string or a SnackbarData holder. The data-based
 * make turns the holder into text and then picks the normal, success or error builder by its type
 * constant. The three builders apply identical colours, so the type only decides which of them
 * runs.
 */
package com.velsavik.sdk.utils

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.google.android.material.snackbar.Snackbar

object PxSnackbar {



    /**
     * Looks up the resource id in the view's resources and passes the resulting string to the
     * string overload.
     */
    fun make(view: View, resId: Int, duration: Int): Snackbar {
        val text = view.resources.getString(resId)
        return make(view, text, duration)
    }

    fun make(view: View, text: String, duration: Int): Snackbar {
        val snackbar = Snackbar.make(view, text, duration)
        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(ContextCompat.getColor(App.context, R.color.pxVeryDarkGrey))
        snackbar.setActionTextColor(ContextCompat.getColor(App.context, R.color.white))
        // Finds the message TextView inside the Snackbar's own layout so that the message can be
        // recoloured; the action colour is set on the line above.
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(App.context, R.color.white))
        return snackbar
    }

    fun makeSuccess(view: View, resId: Int, duration: Int): Snackbar {
        val text = view.resources.getString(resId)
        return makeSuccess(view, text, duration)
    }

    fun makeSuccess(view: View, text: String, duration: Int): Snackbar {
        val snackbar = Snackbar.make(view, text, duration)
        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(ContextCompat.getColor(App.context, R.color.pxVeryDarkGrey))
        snackbar.setActionTextColor(ContextCompat.getColor(App.context, R.color.white))
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(App.context, R.color.white))
        return snackbar
    }

    fun makeError(view: View, resId: Int, duration: Int): Snackbar {
        val text = view.resources.getString(resId)
        return makeError(view, text, duration)
    }

    fun makeError(view: View, text: String, duration: Int): Snackbar {
        val snackbar = Snackbar.make(view, text, duration)
        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(ContextCompat.getColor(App.context, R.color.pxVeryDarkGrey))
        snackbar.setActionTextColor(ContextCompat.getColor(App.context, R.color.white))
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(App.context, R.color.white))
        return snackbar
    }

    fun make(view: View, data: SnackbarData, duration: Int): Snackbar {
        // A non-null, non-zero resource id wins over textString, so when both are set the string
        // is ignored, and zero counts as no resource. If neither source gives any text, the call
        // throws IllegalArgumentException instead of showing an empty bar.
        val text = if (data.textResId != null && data.textResId != 0) {
            view.resources.getString(data.textResId!!)
        } else if (!data.textString.isNullOrEmpty()) {
            data.textString!!
        } else {
            throw IllegalArgumentException("SnackbarData textString and textResId is empty")
        }
        // Any type value other than the three constants falls back to the normal builder, just as
        // TYPE_NORMAL does.
        return when (data.type) {
            SnackbarData.TYPE_ERROR -> makeError(view, text, duration)
            SnackbarData.TYPE_SUCCESS -> makeSuccess(view, text, duration)
            SnackbarData.TYPE_NORMAL -> make(view, text, duration)
            else -> make(view, text, duration)
        }
    }

    /**
     * Each factory helper fills exactly one text source, so make(view, data, duration) takes the
     * matching branch; for example, makeSuccessData("Saved") yields type 2, a null id and the text
     * "Saved".
     */
    fun makeSuccessData(stringResId: Int): SnackbarData {
        return SnackbarData(SnackbarData.TYPE_SUCCESS, stringResId, null)
    }

    fun makeSuccessData(textString: String): SnackbarData {
        return SnackbarData(SnackbarData.TYPE_SUCCESS, null, textString)
    }

    fun makeErrorData(stringResId: Int): SnackbarData {
        return SnackbarData(SnackbarData.TYPE_ERROR, stringResId, null)
    }


    /**
     * Mutable holder that lets a message be prepared ahead of time and turned into a Snackbar
     * later, once a view is available; type is expected to be one of the constants below.
     */
    data class SnackbarData(var type: Int, var textResId: Int? = null, var textString: String? = null) {
        companion object {
            const val TYPE_NORMAL = 0
            const val TYPE_ERROR = 1
            const val TYPE_SUCCESS = 2
        }
    }
}

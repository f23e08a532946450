/*
 * Holds media-selector settings in one process-wide instance: callers set them with chained
 * setters, then build opens MediaSelectorFragment in a HeadlessFragmentStackActivity for a result.
 * The selector screens read the same settings through getInstance while they run, so build passes
 * only an empty Bundle. Settings persist between uses, so a caller should start from
 * getCleanedInstance, or the previous caller's settings carry over.
 */
package com.velsavik.viewer.mediaselector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.viewer.mediaselector.listener.Filter
import com.velsavik.viewer.mediaselector.listener.OnApplyListener
import com.velsavik.viewer.mediaselector.listener.OnDraftClickListener

class SelectorBuilder {

    /**
     * A Kotlin object is created on first access, so holder is the one SelectorBuilder used by
     * both getInstance and getCleanedInstance.
     */
    private object SingletonHolder {
        val holder = SelectorBuilder()
    }

    /**
     * These defaults are the same values that reset restores.
     */
    var singleChoice = true
        private set

    var maxSelectable: Int = 1
        private set

    var minSelectable: Int = 1
        private set

    var mediaType: MediaType = MediaType.ALL
        private set


    var showDraft = false
        private set

    var onDraftClickListener: OnDraftClickListener? = null
        private set

    var requestCode: Int = -1
        private set

    var filter: Filter? = null
        private set

    var onApplyListener: OnApplyListener? = null
        private set

    var hasAddedPaths: HashSet<String> = HashSet()
        private set

    fun singleChoice(singleChoice: Boolean): SelectorBuilder {
        this.singleChoice = singleChoice
        return this
    }

    /**
     * Any value above 1 turns singleChoice off, while 1 or less leaves it as it is; calling
     * singleChoice(true) afterwards turns it back on, so call order matters.
     */
    fun maxSelectable(maxSelectable: Int): SelectorBuilder {
        this.maxSelectable = maxSelectable
        if (maxSelectable > 1) {
            this.singleChoice = false
        }
        return this
    }

    fun minSelectable(minSelectable: Int): SelectorBuilder {
        this.minSelectable = minSelectable
        return this
    }

    fun mediaType(mediaType: MediaType): SelectorBuilder {
        this.mediaType = mediaType
        return this
    }

    /**
     * Draft mode can only be turned on here; only reset turns it off.
     */
    fun showDraft(draftClickListener: OnDraftClickListener): SelectorBuilder {
        this.showDraft = true
        this.onDraftClickListener = draftClickListener
        return this
    }

    fun setFilter(filter: Filter): SelectorBuilder {
        this.filter = filter
        return this
    }

    fun setOnApplyListener(onApplyListener: OnApplyListener): SelectorBuilder {
        this.onApplyListener = onApplyListener
        return this
    }

    fun requestCode(requestCode: Int): SelectorBuilder {
        this.requestCode = requestCode
        return this
    }

    /**
     * Stores the caller's set itself, so reset's clear() also empties a set the caller still
     * holds.
     */
    fun hasAddedPaths(hasAddedPaths: HashSet<String>): SelectorBuilder {
        this.hasAddedPaths = hasAddedPaths
        return this
    }

    /**
     * The result comes back under requestCode; obtainPathResult and obtainOriginalPathResult read
     * it from the returned Intent.
     */
    fun build(fragment: Fragment) {
        HeadlessFragmentStackActivity.startForResultInstance(
            fragment,
            requestCode,
            MediaSelectorFragment::class.java,
            Bundle()
        )
    }

    fun build(activity: Activity) {
        HeadlessFragmentStackActivity.startForResultInstance(
            activity,
            requestCode,
            MediaSelectorFragment::class.java,
            Bundle()
        )
    }

    fun reset() {
        singleChoice = true
        maxSelectable = 1
        minSelectable = 1
        mediaType = MediaType.ALL
        showDraft = false
        onDraftClickListener = null
        requestCode = -1
        filter = null
        onApplyListener = null
        hasAddedPaths.clear()
    }


    companion object {
        private val instance: SelectorBuilder = SingletonHolder.holder

        @JvmStatic
        fun getCleanedInstance(): SelectorBuilder {
            val instance = SingletonHolder.holder
            // Resets the shared instance in place, so every holder of a getInstance reference sees
            // the cleared settings.
            instance.reset()
            return instance
        }

        @JvmStatic
        fun getInstance(): SelectorBuilder {
            return instance
        }

        @JvmStatic
        fun obtainPathResult(intent: Intent): List<String> {
            // A null list from the Intent becomes an empty list.
            return MediaSelectorFragment.getIntentPathList(intent) ?: emptyList()
        }

        @JvmStatic
        fun obtainOriginalPathResult(intent: Intent): List<String> {
            return MediaSelectorFragment.getIntentOriginalPathList(intent) ?: emptyList()
        }
    }

}

/*
 * Collects the options for opening FocusViewActivity through chained setters and passes all of
 * them to FocusViewActivity.startInstance in one call. The only way to get an instance is
 * builder(). Each setter stores its value and returns the same instance, so calls can come in any
 * order, and a later call to the same setter replaces the earlier value. No checks are made here:
 * references left unset stay null, flags stay false and numbers stay 0. Choosing between context,
 * fragment and activity as the launcher is left to startInstance.
 */
package com.velsavik.viewer.shared.focusview

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.velsavik.core.rest.RestBinderItem
import com.velsavik.sdk.models.resource.Resource

/**
 * The private constructor makes builder() the only way to create an instance.
 */
class FocusViewActivityBuilder  private constructor() {
    companion object {
       @JvmStatic fun builder() : FocusViewActivityBuilder = FocusViewActivityBuilder()
    }

    /**
     * Context, fragment and activity are all nullable and may all be set at once; all three reach
     * startInstance as given.
     */
    private var context : Context ?= null
    private var fragment : Fragment ?= null
    private var activity : Activity ?= null
    private var photoId : String ? = null
    private var restBinderItem : RestBinderItem ? = null
    /**
     * Any flag or number that is never set reaches startInstance as false or 0.
     */
    private var shouldPaginate : Boolean = false
    private var onePhoto : Resource ? = null
    private var fromType : String ?= null
    private var fromResourceId : String ?= null
    private var linkParameter : String ?= null
    private var fromTribeManagement : Boolean = false
    private var isContestAdmin : Boolean = false
    private var contestVersion : Int = 0
    private var requestCode : Int = 0

    fun context (context : Context ?) : FocusViewActivityBuilder {
        this.context = context
        return this
    }

    fun fragment (fragment : Fragment ?) : FocusViewActivityBuilder {
        this.fragment = fragment
        return this
    }

    fun activity (activity : Activity ?) : FocusViewActivityBuilder {
        this.activity = activity
        return this
    }

    fun photoId (photoId : String?) : FocusViewActivityBuilder {
        this.photoId = photoId
        return this
    }

    fun restBinderItem (restBinderItem : RestBinderItem?) : FocusViewActivityBuilder {
        this.restBinderItem = restBinderItem
        return this
    }

    fun shouldPaginate (shouldPaginate : Boolean) : FocusViewActivityBuilder {
        this.shouldPaginate = shouldPaginate
        return this
    }

    fun onePhoto (onePhoto : Resource?) : FocusViewActivityBuilder {
        this.onePhoto = onePhoto
        return this
    }

    fun fromType (fromType : String?) : FocusViewActivityBuilder {
        this.fromType = fromType
        return this
    }

    fun fromResourceId (fromResourceId : String?) : FocusViewActivityBuilder {
        this.fromResourceId = fromResourceId
        return this
    }

    fun linkParameter (linkParameter : String?) : FocusViewActivityBuilder {
        this.linkParameter = linkParameter
        return this
    }

    fun fromTribeManagement (fromTribeManagement : Boolean) : FocusViewActivityBuilder {
        this.fromTribeManagement = fromTribeManagement
        return this
    }

    /**
     * Unlike the other setters this one carries a set prefix, but it behaves the same and fills
     * isContestAdmin.
     */
    fun setContestAdmin (isContestAdmin : Boolean) : FocusViewActivityBuilder {
        this.isContestAdmin = isContestAdmin
        return this
    }

    fun contestVersion (contestVersion : Int) : FocusViewActivityBuilder {
        this.contestVersion = contestVersion
        return this
    }

    fun requestCode (requestCode : Int) : FocusViewActivityBuilder {
        this.requestCode = requestCode
        return this
    }

    /**
     * build starts the activity and returns nothing. Calling it again launches once more with the
     * same stored values.
     */
    fun build() {
        FocusViewActivity.startInstance(this.context,this.fragment,this.activity,this.photoId,this.restBinderItem,this.shouldPaginate,this.onePhoto,this.fromType,this.fromResourceId,this.linkParameter,this.fromTribeManagement,this.isContestAdmin,this.contestVersion,this.requestCode)
    }

    /**
     * Lists every field, including the context, fragment and activity through their own toString
     * output.
     */
    override fun toString(): String {
        return "FocusViewActivityBuilder(context=$context, fragment=$fragment, activity=$activity, photoId=$photoId, restBinderItem=$restBinderItem, shouldPaginate=$shouldPaginate, onePhoto=$onePhoto, fromType=$fromType, fromResourceId=$fromResourceId, linkParameter=$linkParameter, fromTribeManagement=$fromTribeManagement, isContestAdmin=$isContestAdmin, contestVersion=$contestVersion, requestCode=$requestCode)"
    }


}

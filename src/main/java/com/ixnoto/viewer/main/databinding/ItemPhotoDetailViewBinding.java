/*
 * Binding class for the item_photo_detail_view layout, holding typed references to its recycler
 * lists, separator lines, detail containers, icons and texts, and the nested binding of an
 * included medal layout. Callers obtain it through the static inflate or bind factories; overloads
 * without a component use DataBindingUtil's default and forward to overloads that pass
 * R.layout.item_photo_detail_view to ViewDataBinding, which returns the concrete binding. The
 * fields are final and assigned once in the constructor, whose long parameter list the subclass
 * must supply in exactly the declared order, since many neighbouring parameters share a type and a
 * mix-up would still compile.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

public abstract class ItemPhotoDetailViewBinding extends ViewDataBinding {
    /**
     * Lists in the layout; this class sets no adapter or layout manager on them, so callers do.
     */
    @NonNull
    public final RecyclerView contestTagsRecyclerView;
    /**
     * The layout's root view; the Impl reads it from slot 0 of the binding array.
     */
    @NonNull
    public final android.widget.LinearLayout detailLinearLayout;
    @NonNull
    public final RecyclerView justSubmitRecyclerView;
    @NonNull
    public final TextView justSubmitTextView;
    @NonNull
    public final ImageView leftLocationImageView;
    /**
     * Separators typed only as View, so no widget-specific methods are reachable through them.
     */
    @NonNull
    public final View line1View;
    @NonNull
    public final View line2View;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout locationConstraintLayout;
    /**
     * Nested binding for the included medal layout rather than a plain view; the Impl forwards
     * invalidation, pending-binding checks, rebinds and the lifecycle owner to it.
     */
    @Nullable
    public final MedalLayoutBinding medalLayout;
    /**
     * Container typed as ConstraintLayout; the Impl casts slot 7 to this type, so the view there
     * must be a ConstraintLayout or a subclass or construction fails with a ClassCastException.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout photoCameraDetailConstraintLayout;
    @NonNull
    public final TextView photoCameraDetailTextView;
    @NonNull
    public final ImageView photoCameraImageView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout photoCameraSettingDetailsConstraintLayout;
    @NonNull
    public final TextView photoCreate;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout photoLensDetailConstraintLayout;
    @NonNull
    public final ImageView photoLensDetailImageView;
    @NonNull
    public final TextView photoLensDetailTextView;
    @NonNull
    public final TextView photoLocationTextView;
    @NonNull
    public final ImageView photoSettingImageView;
    @NonNull
    public final TextView photoSettingTextView;
    /**
     * Custom list view from the shared focusview package; the Impl casts slot 23 to it.
     */
    @NonNull
    public final com.velsavik.viewer.shared.focusview.view.PhotoDetailTagsRecyclerView photoTagsDetail;
    @NonNull
    public final TextView photoTakenDate;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout photoTimeConstraintLayout;
    @NonNull
    public final ImageView timeImageView;

    /**
     * _localFieldCount is 1 from the Impl, reserving observer slot 0 for medalLayout.
     */
    protected ItemPhotoDetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView contestTagsRecyclerView, android.widget.LinearLayout detailLinearLayout, RecyclerView justSubmitRecyclerView, TextView justSubmitTextView, ImageView leftLocationImageView, View line1View, View line2View, androidx.constraintlayout.widget.ConstraintLayout locationConstraintLayout, MedalLayoutBinding medalLayout, androidx.constraintlayout.widget.ConstraintLayout photoCameraDetailConstraintLayout, TextView photoCameraDetailTextView, ImageView photoCameraImageView, androidx.constraintlayout.widget.ConstraintLayout photoCameraSettingDetailsConstraintLayout, TextView photoCreate, androidx.constraintlayout.widget.ConstraintLayout photoLensDetailConstraintLayout, ImageView photoLensDetailImageView, TextView photoLensDetailTextView, TextView photoLocationTextView, ImageView photoSettingImageView, TextView photoSettingTextView, com.velsavik.viewer.shared.focusview.view.PhotoDetailTagsRecyclerView photoTagsDetail, TextView photoTakenDate, androidx.constraintlayout.widget.ConstraintLayout photoTimeConstraintLayout, ImageView timeImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contestTagsRecyclerView = contestTagsRecyclerView;
        this.detailLinearLayout = detailLinearLayout;
        this.justSubmitRecyclerView = justSubmitRecyclerView;
        this.justSubmitTextView = justSubmitTextView;
        this.leftLocationImageView = leftLocationImageView;
        this.line1View = line1View;
        this.line2View = line2View;
        this.locationConstraintLayout = locationConstraintLayout;
        // Stored before any subclass constructor body runs, so the Impl's invalidateAll in its
        // constructor can already reach medalLayout.
        this.medalLayout = medalLayout;
        this.photoCameraDetailConstraintLayout = photoCameraDetailConstraintLayout;
        this.photoCameraDetailTextView = photoCameraDetailTextView;
        this.photoCameraImageView = photoCameraImageView;
        this.photoCameraSettingDetailsConstraintLayout = photoCameraSettingDetailsConstraintLayout;
        this.photoCreate = photoCreate;
        this.photoLensDetailConstraintLayout = photoLensDetailConstraintLayout;
        this.photoLensDetailImageView = photoLensDetailImageView;
        this.photoLensDetailTextView = photoLensDetailTextView;
        this.photoLocationTextView = photoLocationTextView;
        this.photoSettingImageView = photoSettingImageView;
        this.photoSettingTextView = photoSettingTextView;
        this.photoTagsDetail = photoTagsDetail;
        this.photoTakenDate = photoTakenDate;
        this.photoTimeConstraintLayout = photoTimeConstraintLayout;
        this.timeImageView = timeImageView;
    }

    @NonNull
    public static ItemPhotoDetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemPhotoDetailViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout together with its medal_layout include, attaching to root only if
        // attachToRoot is true.
        return ViewDataBinding.<ItemPhotoDetailViewBinding>inflateInternal(inflater, R.layout.item_photo_detail_view, root, attachToRoot, component);
    }

    @NonNull
    public static ItemPhotoDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemPhotoDetailViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Detached inflation: no parent view, so the caller adds the root later.
        return ViewDataBinding.<ItemPhotoDetailViewBinding>inflateInternal(inflater, R.layout.item_photo_detail_view, null, false, component);
    }

    @NonNull
    public static ItemPhotoDetailViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemPhotoDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from item_photo_detail_view for the cast to succeed.
        return (ItemPhotoDetailViewBinding)bind(component, view, R.layout.item_photo_detail_view);
    }
}

/*
 * Exposes the 24 views of dialog_fragment_upload_entrance as typed public fields, including the
 * root RelativeLayout rlMain, and provides static inflate and bind methods for that layout.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to their component
 * variants. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_fragment_upload_entrance and return the matching binding. Unlike layouts whose
 * root stays private in the implementation, here the root itself is a public field. The
 * constructor only stores what the implementation found.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.android.blur.BlurringView;
import com.ixnoto.viewer.main.R;

/**
 * Besides platform widgets, holds a BlurringView from the com.ixnoto.android.blur package and
 * plain View instances; the ImageView, LinearLayout, RelativeLayout, TextView and View fields are
 * typed as their layout declares them.
 */
public abstract class DialogFragmentUploadEntranceBinding extends ViewDataBinding {
    /**
     * Filled from slot 1 of the mapped array, the first child id in the implementation's table.
     */
    @NonNull
    public final BlurringView blurringView;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final ImageView ivCreative;

    @NonNull
    public final ImageView ivEditor;

    @NonNull
    public final ImageView ivEditorVideo;

    @NonNull
    public final ImageView ivGuide;

    @NonNull
    public final LinearLayout llCommunityUpload;

    @NonNull
    public final LinearLayout llCreative;

    @NonNull
    public final LinearLayout llEditor;

    @NonNull
    public final LinearLayout llEditorVideo;

    @NonNull
    public final LinearLayout llSignUpload;

    @NonNull
    public final LinearLayout llSingle;

    @NonNull
    public final LinearLayout llUploadEntranceGuide;

    /**
     * The layout's root view; the implementation fills it from slot 0, so it is the view returned
     * by getRoot.
     */
    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final RelativeLayout rlSigning;

    @NonNull
    public final RelativeLayout rlUploadEntranceGuide;

    @NonNull
    public final TextView tvCreative;

    @NonNull
    public final TextView tvEditor;

    @NonNull
    public final TextView tvEditorVideo;

    @NonNull
    public final TextView tvSignUploadText;

    @NonNull
    public final TextView tvUploadCommunity;

    /**
     * Declared as plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View viewGuide;

    @NonNull
    public final View viewLine1;

    @NonNull
    public final View viewLine2;

    /**
     * The 24 view parameters are grouped by type and then alphabetically, not in layout order. The
     * implementation must cast each mapped slot to the type at the matching position.
     * _localFieldCount is passed as 0 because no fields are observed.
     */
    protected DialogFragmentUploadEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BlurringView blurringView, ImageView ivCancel, ImageView ivCreative, ImageView ivEditor,
            ImageView ivEditorVideo, ImageView ivGuide, LinearLayout llCommunityUpload, LinearLayout llCreative,
            LinearLayout llEditor, LinearLayout llEditorVideo, LinearLayout llSignUpload, LinearLayout llSingle,
            LinearLayout llUploadEntranceGuide, RelativeLayout rlMain, RelativeLayout rlSigning,
            RelativeLayout rlUploadEntranceGuide, TextView tvCreative, TextView tvEditor, TextView tvEditorVideo,
            TextView tvSignUploadText, TextView tvUploadCommunity, View viewGuide, View viewLine1, View viewLine2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blurringView = blurringView;
        this.ivCancel = ivCancel;
        this.ivCreative = ivCreative;
        this.ivEditor = ivEditor;
        this.ivEditorVideo = ivEditorVideo;
        this.ivGuide = ivGuide;
        this.llCommunityUpload = llCommunityUpload;
        this.llCreative = llCreative;
        this.llEditor = llEditor;
        this.llEditorVideo = llEditorVideo;
        this.llSignUpload = llSignUpload;
        this.llSingle = llSingle;
        this.llUploadEntranceGuide = llUploadEntranceGuide;
        this.rlMain = rlMain;
        this.rlSigning = rlSigning;
        this.rlUploadEntranceGuide = rlUploadEntranceGuide;
        this.tvCreative = tvCreative;
        this.tvEditor = tvEditor;
        this.tvEditorVideo = tvEditorVideo;
        this.tvSignUploadText = tvSignUploadText;
        this.tvUploadCommunity = tvUploadCommunity;
        this.viewGuide = viewGuide;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
    }

    @NonNull
    public static DialogFragmentUploadEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated dialog content is added to root; otherwise root
        // only supplies layout parameters if non-null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogFragmentUploadEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects the binding class registered for dialog_fragment_upload_entrance.
        return ViewDataBinding.<DialogFragmentUploadEntranceBinding>inflateInternal(inflater, R.layout.dialog_fragment_upload_entrance, root, attachToRoot, component);
    }

    @NonNull
    public static DialogFragmentUploadEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller owns placing the returned root, for example as a
        // dialog fragment's view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogFragmentUploadEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null root and false, so the result has no parent layout parameters.
        return ViewDataBinding.<DialogFragmentUploadEntranceBinding>inflateInternal(inflater, R.layout.dialog_fragment_upload_entrance, null, false, component);
    }

    public static DialogFragmentUploadEntranceBinding bind(@NonNull View view) {
        // view should be the rlMain root of an inflated dialog_fragment_upload_entrance hierarchy.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogFragmentUploadEntranceBinding bind(@NonNull View view, @Nullable Object component) {
        // Narrows the library's general binding result to this layout's type.
        return (DialogFragmentUploadEntranceBinding)bind(component, view, R.layout.dialog_fragment_upload_entrance);
    }
}

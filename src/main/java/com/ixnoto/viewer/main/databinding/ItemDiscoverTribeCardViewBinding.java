/*
 * Declares the typed view references of a card layout and the ways to obtain them: the inflate
 * overloads build the tree from R.layout.item_discover_tribe_card_view, and bind wraps a view
 * already inflated from it. Both routes go through ViewDataBinding, which returns the concrete
 * subclass. That subclass maps the tree and hands each view to the protected constructor, which
 * stores the views in public final fields that callers read directly. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones that take
 * it explicitly.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemDiscoverTribeCardViewBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The main avatar, filled from slot 2 of the mapped array; every field here is assigned once
     * in the constructor and marked non-null.
     */
    @NonNull
    public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;
    /**
     * Five member avatar slots, ivAvatarMember1 through ivAvatarMember5, taken in order from
     * consecutive mapped slots 8 to 12.
     */
    @NonNull
    public final com.velsavik.core.app.ui.AvatarImageView ivAvatarMember1;
    @NonNull
    public final com.velsavik.core.app.ui.AvatarImageView ivAvatarMember2;
    @NonNull
    public final com.velsavik.core.app.ui.AvatarImageView ivAvatarMember3;
    @NonNull
    public final com.velsavik.core.app.ui.AvatarImageView ivAvatarMember4;
    @NonNull
    public final com.velsavik.core.app.ui.AvatarImageView ivAvatarMember5;
    /**
     * A plain ImageView, unlike the custom avatar and rounded image types around it; it is taken
     * from slot 3.
     */
    @NonNull
    public final android.widget.ImageView ivBadge;
    /**
     * The main cover from slot 1; the four choiceness covers come from slots 21 to 24 and share
     * its RoundedImageView type.
     */
    @NonNull
    public final com.itheima.roundedimageview.RoundedImageView ivCover;
    @NonNull
    public final com.itheima.roundedimageview.RoundedImageView ivCoverChoiceness1;
    @NonNull
    public final com.itheima.roundedimageview.RoundedImageView ivCoverChoiceness2;
    @NonNull
    public final com.itheima.roundedimageview.RoundedImageView ivCoverChoiceness3;
    @NonNull
    public final com.itheima.roundedimageview.RoundedImageView ivCoverChoiceness4;
    /**
     * The contest covers come from slots 15 and 17, and tvTitleContest1 and tvTitleContest2 come
     * from slots 16 and 18 between them.
     */
    @NonNull
    public final com.itheima.roundedimageview.RoundedImageView ivCoverContest1;
    @NonNull
    public final com.itheima.roundedimageview.RoundedImageView ivCoverContest2;
    @NonNull
    public final android.widget.TextView tvDescr;
    @NonNull
    public final android.widget.TextView tvMember;
    @NonNull
    public final android.widget.TextView tvMemberCount;
    /**
     * tvNewChoiceness and tvNoChoiceness come from slots 19 and 20, and tvNewContest and
     * tvNoContest come from slots 13 and 14.
     */
    @NonNull
    public final android.widget.TextView tvNewChoiceness;
    @NonNull
    public final android.widget.TextView tvNewContest;
    @NonNull
    public final android.widget.TextView tvNoChoiceness;
    @NonNull
    public final android.widget.TextView tvNoContest;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvTitleContest1;
    @NonNull
    public final android.widget.TextView tvTitleContest2;

    /**
     * Protected, so only a subclass supplies the views. _localFieldCount is the number of observed
     * fields, and the subclass passes 0. Parameters follow field order, which differs from the id
     * order of the mapped array.
     */
    protected ItemDiscoverTribeCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.velsavik.core.app.ui.AvatarImageView ivAvatar
        , com.velsavik.core.app.ui.AvatarImageView ivAvatarMember1
        , com.velsavik.core.app.ui.AvatarImageView ivAvatarMember2
        , com.velsavik.core.app.ui.AvatarImageView ivAvatarMember3
        , com.velsavik.core.app.ui.AvatarImageView ivAvatarMember4
        , com.velsavik.core.app.ui.AvatarImageView ivAvatarMember5
        , android.widget.ImageView ivBadge
        , com.itheima.roundedimageview.RoundedImageView ivCover
        , com.itheima.roundedimageview.RoundedImageView ivCoverChoiceness1
        , com.itheima.roundedimageview.RoundedImageView ivCoverChoiceness2
        , com.itheima.roundedimageview.RoundedImageView ivCoverChoiceness3
        , com.itheima.roundedimageview.RoundedImageView ivCoverChoiceness4
        , com.itheima.roundedimageview.RoundedImageView ivCoverContest1
        , com.itheima.roundedimageview.RoundedImageView ivCoverContest2
        , android.widget.TextView tvDescr
        , android.widget.TextView tvMember
        , android.widget.TextView tvMemberCount
        , android.widget.TextView tvNewChoiceness
        , android.widget.TextView tvNewContest
        , android.widget.TextView tvNoChoiceness
        , android.widget.TextView tvNoContest
        , android.widget.TextView tvTitle
        , android.widget.TextView tvTitleContest1
        , android.widget.TextView tvTitleContest2
    ) {
        // The component and root go up to ViewDataBinding, which owns the rebind cycle; the views
        // are then stored unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivAvatarMember1 = ivAvatarMember1;
        this.ivAvatarMember2 = ivAvatarMember2;
        this.ivAvatarMember3 = ivAvatarMember3;
        this.ivAvatarMember4 = ivAvatarMember4;
        this.ivAvatarMember5 = ivAvatarMember5;
        this.ivBadge = ivBadge;
        this.ivCover = ivCover;
        this.ivCoverChoiceness1 = ivCoverChoiceness1;
        this.ivCoverChoiceness2 = ivCoverChoiceness2;
        this.ivCoverChoiceness3 = ivCoverChoiceness3;
        this.ivCoverChoiceness4 = ivCoverChoiceness4;
        this.ivCoverContest1 = ivCoverContest1;
        this.ivCoverContest2 = ivCoverContest2;
        this.tvDescr = tvDescr;
        this.tvMember = tvMember;
        this.tvMemberCount = tvMemberCount;
        this.tvNewChoiceness = tvNewChoiceness;
        this.tvNewContest = tvNewContest;
        this.tvNoChoiceness = tvNoChoiceness;
        this.tvNoContest = tvNoContest;
        this.tvTitle = tvTitle;
        this.tvTitleContest1 = tvTitleContest1;
        this.tvTitleContest2 = tvTitleContest2;
    }

    /**
     * Here root only supplies layout params for the inflated view, and attachToRoot decides
     * whether the view is also added to it.
     */
    @NonNull
    public static ItemDiscoverTribeCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDiscoverTribeCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding built for it, which is cast
        // to this type.
        return (ItemDiscoverTribeCardViewBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.item_discover_tribe_card_view, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent, so the layout params on the card's root are not resolved against
     * any container.
     */
    @NonNull
    public static ItemDiscoverTribeCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDiscoverTribeCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemDiscoverTribeCardViewBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.ixnoto.viewer.main.R.layout.item_discover_tribe_card_view, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static ItemDiscoverTribeCardViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemDiscoverTribeCardViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id passed here selects which binding class is built for the view, so the view
        // has to be the root of item_discover_tribe_card_view.
        return (ItemDiscoverTribeCardViewBinding)bind(bindingComponent, view, com.ixnoto.viewer.main.R.layout.item_discover_tribe_card_view);
    }
}

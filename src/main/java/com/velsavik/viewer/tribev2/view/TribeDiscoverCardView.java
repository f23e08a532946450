/*
 * Shows one tribe as a card in a discover list and turns taps on its parts into navigation. bind
 * fills the cover, avatar, verification badge, name, watchword, member count, up to five member
 * avatars, up to two contests and up to four set covers from the item's lists, and stores the item
 * in mTribeV2. init wires throttled tap handlers on those same slots. Each handler reads mTribeV2
 * when tapped, so it acts on whatever item was bound last. Taps before the first bind, or on a
 * slot with no matching list entry, do nothing. Each path that does navigate also writes a log
 * event.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemDiscoverTribeCardViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.gallery.SetActivity;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeDiscoverCardView extends ItemCardView<ItemDiscoverTribeCardViewBinding> {

    /**
     * Item from the latest bind call. It is null until then, and every tap handler returns early
     * while it is null. Handlers read it at tap time rather than capturing a list in init, so
     * rebinding a reused view to another tribe redirects all taps with no resubscription.
     */
    private TribeV2 mTribeV2;

    public TribeDiscoverCardView(Context context) {
        super(context);
    }

    public TribeDiscoverCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeDiscoverCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_discover_tribe_card_view;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // super.init runs first because every subscription below dereferences mBinding, which must
        // already hold the inflated views when it returns.
        super.init(attrs, defStyle);
        // throttleFirst passes the first tap in each one-second window and drops the rest, so a
        // double tap opens one screen. Member slot N reads index N-1 and bails when size < N. For
        // example, with 3 members a tap on slot 4 sees 3 < 4 and returns. Errors in the stream go
        // to ActionThrowable.
        RxView.clicks(mBinding.ivAvatarMember1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                // The list is fetched on each tap, so it matches what bind last displayed for the
                // current item.
                List<People> members = mTribeV2.getMembers();
                if (members == null || members.size() < 1) {
                    return;
                }
                openProfileFragment(members.get(0));
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivAvatarMember2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<People> members = mTribeV2.getMembers();
                if (members == null || members.size() < 2) {
                    return;
                }
                openProfileFragment(members.get(1));
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivAvatarMember3).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<People> members = mTribeV2.getMembers();
                if (members == null || members.size() < 3) {
                    return;
                }
                openProfileFragment(members.get(2));
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivAvatarMember4).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<People> members = mTribeV2.getMembers();
                if (members == null || members.size() < 4) {
                    return;
                }
                openProfileFragment(members.get(3));
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivAvatarMember5).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<People> members = mTribeV2.getMembers();
                if (members == null || members.size() < 5) {
                    return;
                }
                openProfileFragment(members.get(4));
            }
        }, new ActionThrowable());
        // The contest cover and the contest title both resolve to index 0. The tribe id is passed
        // along with the contest so the opened page knows its tribe.
        RxView.clicks(mBinding.ivCoverContest1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<ContestV3> contests = mTribeV2.getContests();
                if (contests == null || contests.size() < 1) {
                    return;
                }
                openTribeActivityOrGraphic(contests.get(0), mTribeV2.getId());
            }
        }, new ActionThrowable());
        // Same target as the cover handler above, so tapping either the picture or the title opens
        // the first contest.
        RxView.clicks(mBinding.tvTitleContest1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<ContestV3> contests = mTribeV2.getContests();
                if (contests == null || contests.size() < 1) {
                    return;
                }
                openTribeActivityOrGraphic(contests.get(0), mTribeV2.getId());
            }
        }, new ActionThrowable());
        // Second contest slot: needs at least two contests, otherwise the tap is ignored, just as
        // bind leaves this slot invisible.
        RxView.clicks(mBinding.ivCoverContest2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<ContestV3> contests = mTribeV2.getContests();
                if (contests == null || contests.size() < 2) {
                    return;
                }
                openTribeActivityOrGraphic(contests.get(1), mTribeV2.getId());
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.tvTitleContest2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<ContestV3> contests = mTribeV2.getContests();
                if (contests == null || contests.size() < 2) {
                    return;
                }
                openTribeActivityOrGraphic(contests.get(1), mTribeV2.getId());
            }
        }, new ActionThrowable());
        // Set slots read getWonderfulSets, the same list bind uses for these four covers. The
        // large top cover comes from getWonderfulPhotos instead and has no tap handler here. Only
        // the set's id is handed to the gallery.
        RxView.clicks(mBinding.ivCoverChoiceness1).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<TribeSet> wonderfulSets = mTribeV2.getWonderfulSets();
                if (wonderfulSets == null || wonderfulSets.size() < 1) {
                    return;
                }
                openGalleryActivity(wonderfulSets.get(0).getId());
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivCoverChoiceness2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<TribeSet> wonderfulSets = mTribeV2.getWonderfulSets();
                if (wonderfulSets == null || wonderfulSets.size() < 2) {
                    return;
                }
                openGalleryActivity(wonderfulSets.get(1).getId());
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivCoverChoiceness3).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<TribeSet> wonderfulSets = mTribeV2.getWonderfulSets();
                if (wonderfulSets == null || wonderfulSets.size() < 3) {
                    return;
                }
                openGalleryActivity(wonderfulSets.get(2).getId());
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivCoverChoiceness4).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribeV2 == null) {
                    return;
                }
                List<TribeSet> wonderfulSets = mTribeV2.getWonderfulSets();
                if (wonderfulSets == null || wonderfulSets.size() < 4) {
                    return;
                }
                openGalleryActivity(wonderfulSets.get(3).getId());
            }
        }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem data) {
        // data must be a non-null TribeV2. Another type throws ClassCastException here. A null
        // passes the cast but fails at the first getter call below.
        TribeV2 tribeV2 = (TribeV2) data;
        // Stored before any view work so the tap handlers see this item even if a later step
        // throws.
        mTribeV2 = tribeV2;
        List<TribeSet> wonderfulPhotos = tribeV2.getWonderfulPhotos();
        // Grey color used as the placeholder for every image load in this method.
        Integer colorRes = R.color.pxGrey;
        if (wonderfulPhotos != null && !wonderfulPhotos.isEmpty()) {
            String cover = ImgUrlUtil.getP2(wonderfulPhotos.get(0).getUrl());
            PxImageLoader.getSharedInstance().load(cover, mBinding.ivCover, colorRes);
        } else {
            mBinding.ivCover.setImageResource(R.color.pxGrey);
        }
        mBinding.ivAvatar.bind(ImgUrlUtil.getA1(tribeV2.getAvatar()), R.drawable.avatar_placeholder_tribe);
        // The badge is made visible first and hidden only in the final else. This way every bind
        // resets the visibility left by an earlier item.
        mBinding.ivBadge.setVisibility(View.VISIBLE);
        // The literal is on the left, so a null authentication falls through to the hidden-badge
        // branch instead of throwing. Matching ignores case. OFFICIAL and BLUE share the blue
        // icon, and any unlisted value hides the badge. INVISIBLE keeps its layout space.
        if ("OFFICIAL".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("BLUE".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("RED".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_red);
        } else if ("GREEN".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_green);
        } else if ("BLACK".equalsIgnoreCase(tribeV2.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_black);
        } else {
            mBinding.ivBadge.setVisibility(View.INVISIBLE);
        }
        // Null or empty name clears the text rather than leaving the old one. A present name has
        // HTML entities unescaped before display.
        if (!TextUtils.isEmpty(tribeV2.getName())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(tribeV2.getName()));
        } else {
            mBinding.tvTitle.setText("");
        }
        // Same rule for the watchword: cleared when absent, unescaped when present.
        if (!TextUtils.isEmpty(tribeV2.getWatchword())) {
            mBinding.tvDescr.setText(HtmlUtil.unescapeHtml(tribeV2.getWatchword()));
        } else {
            mBinding.tvDescr.setText("");
        }
        // Label is the count wrapped in two fixed characters. For example, a user number of 12
        // gives "共12人".
        String memberCount = "共" + tribeV2.getUserNumber() + "人";
        mBinding.tvMemberCount.setText(memberCount);
        List<People> members = tribeV2.getMembers();
        // All five avatar slots are hidden first, then the first min(size, 5) are filled and
        // shown. For example, 3 members show slots 1 to 3 and leave slots 4 and 5 invisible.
        // Members past the fifth are never shown. INVISIBLE rather than GONE keeps the row width
        // fixed.
        mBinding.ivAvatarMember1.setVisibility(View.INVISIBLE);
        mBinding.ivAvatarMember2.setVisibility(View.INVISIBLE);
        mBinding.ivAvatarMember3.setVisibility(View.INVISIBLE);
        mBinding.ivAvatarMember4.setVisibility(View.INVISIBLE);
        mBinding.ivAvatarMember5.setVisibility(View.INVISIBLE);
        if (members != null && !members.isEmpty()) {
            if (members.size() >= 1) {
                // Each visible slot binds that member's avatar URL. The tap handler for the same
                // slot opens the profile at the same index.
                mBinding.ivAvatarMember1.bind(members.get(0).getAvatar());
                mBinding.ivAvatarMember1.setVisibility(View.VISIBLE);
            }
            if (members.size() >= 2) {
                mBinding.ivAvatarMember2.bind(members.get(1).getAvatar());
                mBinding.ivAvatarMember2.setVisibility(View.VISIBLE);
            }
            if (members.size() >= 3) {
                mBinding.ivAvatarMember3.bind(members.get(2).getAvatar());
                mBinding.ivAvatarMember3.setVisibility(View.VISIBLE);
            }
            if (members.size() >= 4) {
                mBinding.ivAvatarMember4.bind(members.get(3).getAvatar());
                mBinding.ivAvatarMember4.setVisibility(View.VISIBLE);
            }
            if (members.size() >= 5) {
                mBinding.ivAvatarMember5.bind(members.get(4).getAvatar());
                mBinding.ivAvatarMember5.setVisibility(View.VISIBLE);
            }
        }
        // Both contest slots are reset before filling, so a card reused from a tribe with two
        // contests does not keep a stale second one. The no-contest text is shown only when the
        // list is null or empty.
        List<ContestV3> contests = tribeV2.getContests();
        mBinding.ivCoverContest1.setVisibility(View.INVISIBLE);
        mBinding.tvTitleContest1.setVisibility(View.INVISIBLE);
        mBinding.ivCoverContest2.setVisibility(View.INVISIBLE);
        mBinding.tvTitleContest2.setVisibility(View.INVISIBLE);
        if (contests != null && !contests.isEmpty()) {
            mBinding.tvNoContest.setVisibility(View.INVISIBLE);
            if (contests.size() >= 1) {
                // Cover loads the getP2 form of the contest's app URL with the grey placeholder.
                // The title is unescaped with no empty check, unlike the tribe name.
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(contests.get(0).getAppUrl()), mBinding.ivCoverContest1, colorRes);
                mBinding.tvTitleContest1.setText(HtmlUtil.unescapeHtml(contests.get(0).getTitle()));
                mBinding.ivCoverContest1.setVisibility(View.VISIBLE);
                mBinding.tvTitleContest1.setVisibility(View.VISIBLE);
            }
            // With exactly one contest only the first pair becomes visible. The second stays
            // invisible from the reset above, and its tap handler ignores taps for the same size
            // reason.
            if (contests.size() >= 2) {
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(contests.get(1).getAppUrl()), mBinding.ivCoverContest2, colorRes);
                mBinding.tvTitleContest2.setText(HtmlUtil.unescapeHtml(contests.get(1).getTitle()));
                mBinding.ivCoverContest2.setVisibility(View.VISIBLE);
                mBinding.tvTitleContest2.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.tvNoContest.setVisibility(View.VISIBLE);
        }
        // Up to four set covers, filled with the same reset-then-show pattern. For example, 2 sets
        // show covers 1 and 2 only. The empty-state text replaces them when the list is null or
        // empty.
        List<TribeSet> tribeSets = tribeV2.getWonderfulSets();
        mBinding.ivCoverChoiceness1.setVisibility(View.INVISIBLE);
        mBinding.ivCoverChoiceness2.setVisibility(View.INVISIBLE);
        mBinding.ivCoverChoiceness3.setVisibility(View.INVISIBLE);
        mBinding.ivCoverChoiceness4.setVisibility(View.INVISIBLE);
        if (tribeSets != null && !tribeSets.isEmpty()) {
            mBinding.tvNoChoiceness.setVisibility(View.INVISIBLE);
            if (tribeSets.size() >= 1) {
                // Uses the getP2 form of each set's URL, the same transform applied to the top
                // cover and the contest covers.
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(tribeSets.get(0).getUrl()), mBinding.ivCoverChoiceness1, colorRes);
                mBinding.ivCoverChoiceness1.setVisibility(View.VISIBLE);
            }
            if (tribeSets.size() >= 2) {
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(tribeSets.get(1).getUrl()), mBinding.ivCoverChoiceness2, colorRes);
                mBinding.ivCoverChoiceness2.setVisibility(View.VISIBLE);
            }
            if (tribeSets.size() >= 3) {
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(tribeSets.get(2).getUrl()), mBinding.ivCoverChoiceness3, colorRes);
                mBinding.ivCoverChoiceness3.setVisibility(View.VISIBLE);
            }
            if (tribeSets.size() >= 4) {
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(tribeSets.get(3).getUrl()), mBinding.ivCoverChoiceness4, colorRes);
                mBinding.ivCoverChoiceness4.setVisibility(View.VISIBLE);
            }
        } else {
            // Shown only in this branch. The non-empty branch hides it again, so the state never
            // carries over between binds.
            mBinding.tvNoChoiceness.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the profile screen as a fragment inside a headless fragment-stack activity, keyed only
     * by the person's id, then records the member-tap event.
     */
    private void openProfileFragment(People people) {
        HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(people.getId()));
        PxLogUtil.addAliLog("discover-tribe-member");
    }

    private void openTribeActivityOrGraphic(ContestV3 contestV3, String tribeId) {
        // Delegates the choice of destination to TribeContestListCardView's static helper. It is
        // tagged with the horizontal discover-tribe page type and the owning tribe's id. The log
        // event is written after the helper returns.
        TribeContestListCardView.openTribeActivityOrGraphic(getContext(), contestV3, ContestV3.ContestPageType.DISCOVER_TRIBE_HORIZONTAL, tribeId);
        PxLogUtil.addAliLog("discover-tribe-activity");
    }

    private void openGalleryActivity(String setId) {
        // Opens the set gallery by id only. The two extra arguments are passed as null here, and
        // the gallery tap is then logged.
        SetActivity.startInstance(getContext(), setId, null, null);
        PxLogUtil.addAliLog("discover-tribe-gallery");
    }
}

/*
 * Shows a profile card with up to four tribe avatar slots taken from a UserInfo, or an empty view
 * when there are no tribes, plus move-up and move-down arrows while the profile is in ordering
 * mode. The adapter calls the four-argument bind, which stores its arguments in fields and then
 * redraws the tribe slots. Click listeners are attached once in init and read those fields at
 * click time, so they act on whatever was bound most recently. In ordering mode the avatar, "all"
 * and empty-view taps are filtered out, and the arrows report this card's position to a
 * ProfileOrderListener.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileTribeBinding;
import com.ixnoto.viewer.tribe.TribePersonFragment;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.picasso.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.AvatarUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.discover.DiscoverTribeFragment;
import com.velsavik.viewer.profile.ProfileV3Adapter;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class ProfileV3TribeCardView extends ItemCardView<ItemCardViewProfileTribeBinding> {

    /**
     * True while the card is in ordering mode; the click filters read it so that navigation taps
     * are ignored then.
     */
    private boolean mEdit;
    /**
     * Index of this card among mCount reorderable cards; the arrow filters compare the two to
     * decide whether a move is possible.
     */
    private int mPosition;
    private int mCount;
    /**
     * Set by the adapter; while it is null, arrow taps pass the filter but do nothing.
     */
    private ProfileV3Adapter.ProfileOrderListener profileOrderListener;
    /**
     * Supplies both the tribe list and the profile's user id, which picks the "all" screen and the
     * log event names.
     */
    private UserInfo mUserInfo;

    public void setProfileOrderListener(ProfileV3Adapter.ProfileOrderListener profileOrderListener) {
        this.profileOrderListener = profileOrderListener;
    }

    public ProfileV3TribeCardView(Context context) {
        super(context);
    }

    public ProfileV3TribeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3TribeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Listeners are wired here rather than in bind, so each view gets one subscription that
        // reads the current fields when tapped.
        initListeners();
    }

    /**
     * Left empty; this card is filled only through bind(UserInfo, int, int, boolean).
     */
    @Override
    public void bind(DataItem itemData) {
    }


    /**
     * Arrow colours follow the same bounds the click filters use: position 0 of count 3 gives a
     * grey up and a blue down arrow, position 2 of 3 gives blue up and grey down, and count 1
     * greys both.
     */
    public void bind(UserInfo userInfo, int position, int count, boolean setting) {
        mUserInfo = userInfo;
        mEdit = setting;
        mPosition = position;
        mCount = count;
        if (setting) {
            mBinding.rlOrder.setVisibility(VISIBLE);
            mBinding.rlOrder.setClickable(true);
            if (position > 0) {

                mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_blue);
            } else {
                mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_grey);
            }
            if (position < count - 1) {
                mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_blue);
            } else {
                mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_grey);

            }
        } else {
            mBinding.rlOrder.setVisibility(GONE);
        }
        // Runs in both modes, so the tribe avatars stay visible while the card is being reordered.
        setTribeData();
    }

    /**
     * Returns null when nothing is bound yet; every caller checks for null and the list size
     * before indexing.
     */
    private List<TribeV2> getTribes() {
        if (mUserInfo == null) {
            return null;
        }
        return mUserInfo.getAdapterTribeData();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_tribe;
    }

    /**
     * Fills at most four slots; a slot past the end of the list is made INVISIBLE rather than
     * GONE, so it keeps its space in the row. For example, with two tribes slots 1 and 2 show
     * avatars while slots 3 and 4 stay blank.
     */
    private void setTribeData() {
        if (getTribes() != null && getTribes().size() > 0) {
            mBinding.llTribe.setVisibility(VISIBLE);
            mBinding.tvAll.setVisibility(VISIBLE);
            mBinding.llEmptyView.setVisibility(GONE);
            if (getTribes().size() > 0) {
                TribeV2 tribe = getTribes().get(0);
                mBinding.ivAvatar1.setVisibility(VISIBLE);
                // The avatar URL goes through ImgUrlUtil.getA4, and the tribe placeholder drawable
                // is shown until the image arrives.
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA4(tribe.getAvatar()), mBinding.ivAvatar1, R.drawable.avatar_placeholder_tribe);
                // This code never sets a badge back to VISIBLE, so on a shown slot the badge state
                // is left to AvatarUtil.setTribe and the tribe's authentication value.
                AvatarUtil.setTribe(tribe.getAuthentication(), mBinding.ivBadge1);
            } else {
                mBinding.ivAvatar1.setVisibility(INVISIBLE);
                mBinding.ivBadge1.setVisibility(INVISIBLE);
            }
            if (getTribes().size() > 1) {
                TribeV2 tribe = getTribes().get(1);
                mBinding.ivAvatar2.setVisibility(VISIBLE);
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA4(tribe.getAvatar()), mBinding.ivAvatar2, R.drawable.avatar_placeholder_tribe);
                AvatarUtil.setTribe(tribe.getAuthentication(), mBinding.ivBadge2);
            } else {
                mBinding.ivAvatar2.setVisibility(INVISIBLE);
                mBinding.ivBadge2.setVisibility(INVISIBLE);
            }
            if (getTribes().size() > 2) {
                TribeV2 tribe = getTribes().get(2);
                mBinding.ivAvatar3.setVisibility(VISIBLE);
                AvatarUtil.setTribe(tribe.getAuthentication(), mBinding.ivBadge3);
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA4(tribe.getAvatar()), mBinding.ivAvatar3, R.drawable.avatar_placeholder_tribe);
            } else {
                mBinding.ivAvatar3.setVisibility(INVISIBLE);
                mBinding.ivBadge3.setVisibility(INVISIBLE);
            }
            if (getTribes().size() > 3) {
                TribeV2 tribe = getTribes().get(3);
                mBinding.ivAvatar4.setVisibility(VISIBLE);
                AvatarUtil.setTribe(tribe.getAuthentication(), mBinding.ivBadge4);
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA4(tribe.getAvatar()), mBinding.ivAvatar4, R.drawable.avatar_placeholder_tribe);
            } else {
                mBinding.ivAvatar4.setVisibility(INVISIBLE);
                mBinding.ivBadge4.setVisibility(INVISIBLE);
            }
        } else {
            mBinding.llTribe.setVisibility(GONE);
            mBinding.tvAll.setVisibility(GONE);
            mBinding.llEmptyView.setVisibility(VISIBLE);
            // With no tribes, tapping the empty view opens the tribe discovery screen, unless the
            // card is in ordering mode at the moment of the tap.
            RxView.clicks(mBinding.llEmptyView).filter(new Func1<Void, Boolean>() {
                @Override
                public Boolean call(Void aVoid) {
                    return !mEdit;
                }
            }).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    HeadlessFragmentStackActivity.startInstance(getContext(), DiscoverTribeFragment.class, DiscoverTribeFragment.makeArgs());
                }
            }, new ActionThrowable());
        }
    }


    /**
     * Each avatar filter re-checks the list size at tap time before indexing it, so tapping a
     * blank slot, or tapping after a bind with fewer tribes, does nothing.
     */
    private void initListeners() {
        RxView.clicks(mBinding.ivAvatar1).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return !mEdit && getTribes() != null && getTribes().size() > 0;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Both the tribe id and the tribe object itself are passed to the detail screen.
                TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(getTribes().get(0).getId(), getTribes().get(0)));
                send();
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivAvatar2).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return !mEdit && getTribes() != null && getTribes().size() > 1;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(getTribes().get(1).getId(), getTribes().get(1)));
                send();
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivAvatar3).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return !mEdit && getTribes() != null && getTribes().size() > 2;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(getTribes().get(2).getId(), getTribes().get(2)));
                send();
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivAvatar4).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return !mEdit && getTribes() != null && getTribes().size() > 3;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(getTribes().get(3).getId(), getTribes().get(3)));
                send();

            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.tvAll).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                // Unlike the avatar filters, this one does not check the tribe list, because tvAll
                // is only shown when at least one tribe exists.
                return !mEdit;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Opens the full tribe list for the profile's user id rather than for the
                // signed-in user.
                FragmentStackActivity.startInstance(getContext(), TribePersonFragment.class, TribePersonFragment.makeArgs(mUserInfo.getId()));
                if (User.isCurrentUserId(mUserInfo.getId())) {
                    PxLogUtil.addAliLog("profilemyself-group-all-click");
                } else {
                    PxLogUtil.addAliLog("profile-group-all-click");
                }
            }
        }, new ActionThrowable());
        // Neither arrow checks mEdit; they can only be reached while rlOrder is visible, which
        // bind allows only in ordering mode.
        RxView.clicks(mBinding.ivMoveUp).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                // Matches the grey up icon: the first card (position 0) cannot move up.
                return mPosition > 0;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (profileOrderListener != null) {
                    profileOrderListener.clickUp(mPosition);
                }

            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivMoveDown).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                // Matches the grey down icon: with count 3, position 2 is last and its tap is
                // dropped.
                return mPosition < mCount - 1;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (profileOrderListener != null) {
                    profileOrderListener.clickDown(mPosition);
                }
            }
        }, new ActionThrowable());
    }

    /**
     * Logs a tribe-avatar tap under a separate event name when the profile belongs to the current
     * user.
     */
    private void send() {
        if (User.isCurrentUserId(mUserInfo.getId())) {
            PxLogUtil.addAliLog("profilemyself-groupone-click");
        } else {
            PxLogUtil.addAliLog("profile-groupone-click");
        }
    }
}

/*
 * Shows a user's works on a profile card as a tabbed ViewPager, or shows an empty-state block when
 * the user has nothing to show. bind stores the user, the card's position and the edit flag, then
 * picks the empty or the filled layout. For the filled layout, setAdapter builds the ordered tab
 * list, sizes the pager through setChildHeight, and wires a fresh ProfileV3PagerAdapter and tab
 * strip. The click streams are subscribed once in init and read whatever fields bind last set. In
 * edit mode the move arrows report this card's position to the ProfileOrderListener; outside edit
 * mode the empty block and the "all" label act. Index i of stringList is pager page i, so the
 * handlers find the current tab type through getCurrentItem.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileWorksBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.ui.greedo.VideoLayoutSizeCalculator;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.profile.ProfileV3Adapter;
import com.velsavik.viewer.profile.ProfileV3PagerAdapter;
import com.velsavik.viewer.profile.ProfileV3WorksListFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class ProfileV3WorksCardView extends ItemCardView<ItemCardViewProfileWorksBinding> {
    private UserInfo mUserInfo;
    /**
     * When true the card is in reorder mode: the order bar shows, and taps on the empty block and
     * the "all" label are filtered out.
     */
    private boolean mEdit;
    /**
     * This card's index among mCount sibling cards; it bounds which move arrows are active.
     */
    private int mPosition;
    private int mCount;

    private ProfileV3Adapter.ProfileOrderListener profileOrderListener;

    /**
     * Rebuilt on every filled bind; setChildHeight pushes the updated user to the previous
     * instance before the new one replaces it.
     */
    private ProfileV3PagerAdapter mAdapter;
    private ProfileV3WorksPhotoNewCardView.OnPhotoClickListener mOnPhotoClickListener;
    /**
     * Kept so that a rebind can detach the old listener before it adds a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;


    /**
     * Tab type keys stored in stringList; the click and page handlers compare the current tab
     * against them with equals.
     */
    public static String TYPE_PROFILE = "PROFILE";
    public static String TYPE_GALLERY = "GALLERY";
    public static String TYPE_ALL = "ALL";
    public static String TYPE_GRAPHIC = "GRAPHIC";
    public static String TYPE_LIKE = "LIKE";
    public static String TYPE_TRANSPOND = "TRANSPOND";
    /**
     * 投稿主题
     */
    public static String TYPE_TOPIC = "TYPE_TOPIC";


    /**
     * Tab types in page order; entry i belongs to ViewPager page i.
     */
    List<String> stringList = new ArrayList<>();
    /**
     * Title string resource ids parallel to stringList; the six slots match the most tabs
     * setAdapter can add (own profile with every optional tab).
     */
    int[] titles = new int[6];

    /**
     * Receives the up and down taps made in edit mode; when it is null those taps do nothing.
     */
    public void setProfileOrderListener(ProfileV3Adapter.ProfileOrderListener profileOrderListener) {
        this.profileOrderListener = profileOrderListener;
    }

    public ProfileV3WorksCardView(Context context) {
        super(context);
    }

    public ProfileV3WorksCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoClickListener(ProfileV3WorksPhotoNewCardView.OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }

    public ProfileV3WorksCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Starting heights before any bind: the content takes a third of the device height, and
        // rlOrder is 58dp taller than the content, the same offset setChildHeight keeps.
        mBinding.llContent.getLayoutParams().height=MeasUtils.getDeviceHeight(getContext())/3;
        mBinding.rlOrder.getLayoutParams().height=MeasUtils.getDeviceHeight(getContext())/3+ MeasUtils.dpToPx(58,getContext());
        // Subscribed once here; the handlers read the fields at tap time, so a rebind needs no new
        // subscription.
        initListeners();
    }

    private void initListeners() {
        // Tapping the empty block outside edit mode posts a bundle with operation
        // refreshProfileUpload on the shared RxBus for any subscriber to handle.
        RxView.clicks(mBinding.llEmptyView)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return !mEdit;
                    }
                }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Bundle bundle = new Bundle();
                bundle.putString("operation", "refreshProfileUpload");
                RxBus.getInstance().post(bundle);
            }
        });
        RxView.clicks(mBinding.tvAll).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return !mEdit;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                try {
                    // Only the clone is cleared with clearAdapterData, so this card's own
                    // mUserInfo keeps its adapter data; the current page index tells the list
                    // screen which tab to open.
                    UserInfo clone = (UserInfo) mUserInfo.clone();
                    clone.clearAdapterData();
                    HeadlessFragmentStackActivity.startInstance(getContext(), ProfileV3WorksListFragment.class, ProfileV3WorksListFragment.makeArgs(clone, mBinding.viewpager.getCurrentItem()));
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // Logs by the current tab type; the topic tab logs nothing here.
                if (TYPE_PROFILE.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                    if (User.isCurrentUserId(mUserInfo.getId())) {
                        PxLogUtil.addAliLog("profilemyself-master-all-click");
                    } else {
                        PxLogUtil.addAliLog("profile-master-all-click");
                    }
                } else if (TYPE_GALLERY.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                    if (User.isCurrentUserId(mUserInfo.getId())) {
                        PxLogUtil.addAliLog("profilemyself-gllery-all-click");
                    } else {
                        PxLogUtil.addAliLog("profile-gllery-all-click");
                    }
                } else if (TYPE_ALL.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                    PxLogUtil.addAliLog("profilemyself-allphoto-all-click");
                } else if (TYPE_LIKE.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                    PxLogUtil.addAliLog("profilemyself-more-like-click");
                } else if (TYPE_TRANSPOND.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                    PxLogUtil.addAliLog("profilemyself-more-repose-click");
                }
            }
        }, new ActionThrowable());

        // The filter drops taps on the first card, which matches the grey up icon that bind shows
        // there.
        RxView.clicks(mBinding.ivMoveUp)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return mPosition > 0;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (profileOrderListener != null) {
                            profileOrderListener.clickUp(mPosition);
                        }
                    }
                }, new ActionThrowable());
        // With count 3, positions 0 and 1 pass this filter and position 2 does not, which matches
        // the icon colours set in bind.
        RxView.clicks(mBinding.ivMoveDown)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return mPosition < mCount - 1;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (profileOrderListener != null) {
                            profileOrderListener.clickDown(mPosition);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_works;
    }

    /**
     * Called for each display of the card; it must run before any tap, because the click handlers
     * read mUserInfo and stringList.
     */
    public void bind(UserInfo userInfo, int position, int count, boolean edit) {
        mUserInfo = userInfo;
        mEdit = edit;
        mPosition = position;
        mCount = count;
        // The own-profile check also counts all photos, while a visitor's card ignores that count:
        // a visitor sees the empty block when the set, profile-photo and topic counts are all
        // zero.
        if (User.isCurrentUserId(userInfo.getId())) {
            if (userInfo.getUserAllSetCount() == 0 && userInfo.getUserProfilePhotoCount() == 0 && userInfo.getUserAllPhotoCount() == 0 && userInfo.getInitiateTopicCount() == 0) {
                mBinding.llEmptyView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mBinding.llContent.getLayoutParams();
                RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                // An own empty card gets fixed 130dp content and order-bar heights, which replace
                // the one-third heights set in init.
                linearLayoutParams.height = MeasUtils.dpToPx(130);
                mBinding.rlOrder.getLayoutParams().height=MeasUtils.dpToPx(130);
                mBinding.llContent.setLayoutParams(linearLayoutParams);
                mBinding.llWorks.setVisibility(View.GONE);
                mBinding.tvAll.setVisibility(View.GONE);
                mBinding.llContent.requestLayout();
            } else {
                mBinding.llEmptyView.setVisibility(View.GONE);
                mBinding.llWorks.setVisibility(View.VISIBLE);
                mBinding.tvAll.setVisibility(View.VISIBLE);
                setAdapter(userInfo);
            }
        } else {
            if (userInfo.getUserAllSetCount() == 0 && userInfo.getUserProfilePhotoCount() == 0 && userInfo.getInitiateTopicCount() == 0) {
                mBinding.llEmptyView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mBinding.llContent.getLayoutParams();
                RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                // A visitor's empty card wraps its content; rlOrder keeps whatever height it had
                // before.
                linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mBinding.llWorks.setVisibility(View.GONE);
                mBinding.tvAll.setVisibility(View.GONE);
                mBinding.llContent.setLayoutParams(linearLayoutParams);
                mBinding.llContent.requestLayout();
            } else {
                mBinding.llEmptyView.setVisibility(View.GONE);
                mBinding.llWorks.setVisibility(View.VISIBLE);
                mBinding.tvAll.setVisibility(View.VISIBLE);
                setAdapter(userInfo);
            }
        }

        // Blue arrows mark moves that are possible and grey arrows mark the ends; for count 1 at
        // position 0 both arrows are grey.
        if (edit) {
            mBinding.rlOrder.setVisibility(View.VISIBLE);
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
            mBinding.rlOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Works out the pager height and stores it on mUserInfo as the adapter height limit, which
     * ProfileV3WorksGalleryCardView reads to cap its rows. It then resizes the pager, the content
     * and the order bar to match.
     */
    private void setChildHeight() {
        int height = 0;

        // Reduces to: a non-zero profile-photo, all-set or topic count, or an own profile with a
        // non-zero all-photo count. In those cases the fallback is three quarters of the device
        // height; otherwise it is 130dp.
        if (mUserInfo.getUserProfilePhotoCount() != 0 || mUserInfo.getUserAllSetCount() != 0 || mUserInfo.getInitiateTopicCount() != 0 || (User.isCurrentUserId(mUserInfo.getId()) && !(User.isCurrentUserId(mUserInfo.getId()) && mUserInfo.getUserAllPhotoCount() == 0))) {
            height = MeasUtils.getDeviceHeight(getContext()) * 3 / 4;
        } else {
            height = MeasUtils.dpToPx(130);
        }
        mUserInfo.setAdapterHeightLimit(height);
        // A present, non-empty profile-photo list replaces the fallback with its laid-out height,
        // and an empty list keeps the fallback. A null list skips all resizing, so only the stored
        // limit changes.
        if (mUserInfo.getAdapterWorksProfile() != null) {
            if (mUserInfo.getAdapterWorksProfile().size() > 0) {
                height = calculateHeight(mUserInfo.getAdapterWorksProfile());
                mUserInfo.setAdapterHeightLimit(height);
            }

            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) mBinding.viewpager.getLayoutParams();
            layoutParams.height=height;
            mBinding.viewpager.setLayoutParams(layoutParams);
            mBinding.viewpager.requestLayout();

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mBinding.llContent.getLayoutParams();
            // The content is 82dp taller than the pager and the order bar 58dp taller. For
            // example, a 900px pager at density 2 gives content 1064px and an order bar 1016px.
            layoutParams1.height=MeasUtils.dpToPx(82, getContext())+height;
            mBinding.llContent.setLayoutParams(layoutParams1);
            mBinding.rlOrder.getLayoutParams().height=height+ MeasUtils.dpToPx(58,getContext());
            mBinding.llContent.requestLayout();
            mBinding.rlOrder.requestLayout();
        }

        mUserInfo.getAdapterWorksGallery();
        mUserInfo.getAdapterWorksAll();
        // This updates the adapter left from the previous bind, because setAdapter creates the new
        // one only after this call.
        if (mAdapter != null) {
            mAdapter.setMUserInfo(mUserInfo);
        }
    }

    private void calculateAllCardItems(List<Resource> items, int maxHeight) {
        calculateHeight(items);
    }

    /**
     * Lays the items out in aspect-ratio rows with VideoLayoutSizeCalculator and returns the
     * resulting total height in pixels.
     */
    private int calculateHeight(List<Resource> items) {
        VideoLayoutSizeCalculator calculator = new VideoLayoutSizeCalculator(items);
        calculator.rowAspectRatioLastPosition();
        return calculator.getTotalHeight();
    }

    /**
     * Builds the tab order and its titles, then the pager. A visitor gets PROFILE, then GALLERY if
     * getUserSetCount is above zero, then TOPIC. An owner with sets and likes only gets PROFILE,
     * ALL, GALLERY, LIKE in slots 0 to 3.
     */
    private void setAdapter(UserInfo userInfo) {
        // A new list replaces the field instead of being cleared in place; the handlers read the
        // field at tap time, so they see the new order.
        stringList = new ArrayList<>();

        stringList.add(TYPE_PROFILE);
        titles[stringList.size() - 1] = R.string.profile_profile_photos;
        if (userInfo == null || !User.isCurrentUserId(userInfo.getId())) {
            if (userInfo.getUserSetCount() > 0) {
                stringList.add(TYPE_GALLERY);
                titles[stringList.size() - 1] = R.string.profile_gallery;
            }
            if (userInfo.getInitiateTopicCount() > 0) {
                stringList.add(TYPE_TOPIC);
                titles[stringList.size() - 1] = R.string.topic;
            }
        } else {
            stringList.add(TYPE_ALL);
            titles[stringList.size() - 1] = R.string.profile_all_photos;
            if (userInfo.getUserAllSetCount() > 0) {
                stringList.add(TYPE_GALLERY);
                titles[stringList.size() - 1] = R.string.profile_gallery;
            }
            if (userInfo.getInitiateTopicCount() > 0) {
                stringList.add(TYPE_TOPIC);
                titles[stringList.size() - 1] = R.string.topic;
            }


            // The like and share tabs read mUserInfo, which bind has already set to this same
            // userInfo.
            if (mUserInfo.getUserResourceLikeCount() > 0) {
                stringList.add(TYPE_LIKE);
                titles[stringList.size() - 1] = R.string.profile_like;
            }
            if (mUserInfo.getUserShareCount() > 0) {
                stringList.add(TYPE_TRANSPOND);
                titles[stringList.size() - 1] = R.string.profile_transpond;
            }
        }
        // Runs before the new adapter is built, so the height limit is already on userInfo when
        // the pages are created from it.
        setChildHeight();
        mAdapter = new ProfileV3PagerAdapter(getContext(), userInfo, stringList, titles, mEdit, mOnPhotoClickListener);

        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // tabs does not rebuild them.
        mBinding.viewpager.setOffscreenPageLimit(3);
        mBinding.viewpager.setAdapter(mAdapter);
        // Detaching the previous listener stops rebinds from stacking handlers that would each log
        // the same swipe.
        if (mPageChangeListener != null) {
            mBinding.viewpager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs swipes onto the gallery, all-photos and topic tabs; the other tabs log
                // nothing.
                if (TYPE_GALLERY.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                    if (mUserInfo != null) {
                        if (User.isCurrentUserId(mUserInfo.getId())) {
                            PxLogUtil.addAliLog("profilemyself-gllery-clicksliding");
                        } else {
                            PxLogUtil.addAliLog("profile-gllery-clicksliding");
                        }
                    }
                } else if (TYPE_ALL.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                    PxLogUtil.addAliLog("profilemyself-allphoto-clicksliding");
                } else if (TYPE_TOPIC.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                    if (mUserInfo != null) {
                        if (User.isCurrentUserId(mUserInfo.getId())) {
                            PxLogUtil.addAliLog("myprofile_conversation");
                        } else {
                            PxLogUtil.addAliLog("profile_conversation");
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mBinding.viewpager.addOnPageChangeListener(mPageChangeListener);

        mBinding.tabLayout.setViewPager(mBinding.viewpager);
        // Each bind resets the strip to the first tab, after the strip is attached to the rebuilt
        // pager.
        mBinding.tabLayout.setCurrentTab(0);
        mBinding.tabLayout.notifyDataSetChanged();

    }

    @Override
    public void bind(DataItem data) {
    }


}

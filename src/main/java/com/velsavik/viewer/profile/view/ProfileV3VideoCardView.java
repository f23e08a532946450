/*
 * Shows a profile card with the user's videos as rows of thumbnails sized by
 * VideoLayoutSizeCalculator, or an upload prompt when there are no videos, along with the same
 * up/down ordering bar as the other profile cards. bind stores its arguments in fields, rebuilds
 * the thumbnail rows and sets the arrow icons. Listeners wired once in init read those fields at
 * click time. Thumbnail taps are passed to the VideoClickListener set through setMListener, and
 * while sorting, taps on "all" and on the empty view are filtered out.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileV3VideoBinding;
import com.ixnoto.viewer.shared.photos.PhotoV4Fragment;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.ui.CornerMarkImageView;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.ui.greedo.Size;
import com.velsavik.core.app.ui.greedo.VideoLayoutSizeCalculator;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.profile.ProfileV3Adapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ProfileV3VideoCardView extends ItemCardView<ItemCardViewProfileV3VideoBinding> {

    private String mUserId;
    private boolean mSortingSettings;
    private int mPosition;
    private int mCount;
    /**
     * May stay null; arrow taps then pass the filter but do nothing.
     */
    private ProfileV3Adapter.ProfileOrderListener mProfileOrderListener;
    private List<Resource> mResources;
    /**
     * Receives thumbnail taps; while it is null, taps on thumbnails neither act nor log.
     */
    private VideoClickListener mListener;

    public void setMListener(VideoClickListener mListener) {
        this.mListener = mListener;
    }

    public void setProfileOrderListener(ProfileV3Adapter.ProfileOrderListener mProfileOrderListener) {
        this.mProfileOrderListener = mProfileOrderListener;
    }

    public ProfileV3VideoCardView(Context context) {
        super(context);
    }

    public ProfileV3VideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3VideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListener();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_v3_video;
    }

    /**
     * Left empty; this card is filled only through the five-argument bind.
     */
    @Override
    public void bind(DataItem itemData) {

    }

    public void bind(List<Resource> resources, String userId, int position, int count, boolean sortingSettings) {
        mResources = resources;
        mUserId = userId;
        mPosition = position;
        mCount = count;
        mSortingSettings = sortingSettings;
        // A null or empty list hides the rows and shows the upload prompt, and bindResources is
        // skipped.
        if (resources == null || resources.size() == 0) {
            mBinding.llRoot.setVisibility(GONE);
            mBinding.llEmptyView.setVisibility(VISIBLE);
        } else {
            mBinding.llRoot.setVisibility(VISIBLE);
            mBinding.llEmptyView.setVisibility(GONE);
            bindResources(resources);
        }
        if (sortingSettings) {
            mBinding.rlOrder.setVisibility(VISIBLE);
            mBinding.rlOrder.setClickable(true);
            // Same rule as the arrow filters: position 0 of count 3 gets a grey up and a blue down
            // arrow, and position 2 of 3 gets blue up and grey down.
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
    }

    private void bindResources(List<Resource> resources) {
        int margin = MeasUtils.dpToPx(2.0F, getContext());
        // Clearing first stops a rebound card from stacking new rows under the old ones.
        mBinding.llRoot.removeAllViews();
        final List<CornerMarkImageView> items = new ArrayList<>();
        VideoLayoutSizeCalculator calculator = new VideoLayoutSizeCalculator(resources, 161, 1);
        calculator.rowAspectRatioLastPosition();
        Map<Integer, List<Size>> listSizes = calculator.getRowListSize();
        int row = calculator.getRow();
        // Rows are keyed from 1 up to getRow(); a row missing from the map still adds an empty
        // LinearLayout with its top margin.
        for (int i = 1; i <= row; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.NO_GRAVITY);
            if (listSizes.containsKey(i)) {
                List<Size> sizes = listSizes.get(i);
                for (int j = 0; j < sizes.size(); j++) {
                    Size size = sizes.get(j);
                    CornerMarkImageView imageView = new CornerMarkImageView(getContext());
                    // A grey fill shows until imageView.bind loads the resource.
                    imageView.setImageResource(R.color.pxGrey);
                    int height = size.getHeight();
                    int width;
                    // the last item of a two-item row takes up the remaining margin space
                    if(j==sizes.size()-1&&sizes.size()==2){
                        // With margin m, the second item of a two-item row grows by 3m; rows of
                        // one or of three or more items keep the calculated widths.
                        width=size.getWidth()+margin*3;
                    }else{
                        width=size.getWidth();
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMargins(margin, margin, margin, margin);
                    imageView.setLayoutParams(params);
                    linearLayout.addView(imageView);
                    items.add(imageView);
                }
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This 2m top margin between rows is added on top of each thumbnail's own m margin on
            // every side.
            param.setMargins(0,margin*2,0,0);
            mBinding.llRoot.addView(linearLayout, param);
        }
        // Thumbnails are paired with resources by index in row order. Pairing only happens when
        // the calculator made no more cells than there are resources, so resources.get(i) stays in
        // range; if it made fewer cells, the trailing resources are not shown.
        if (items.size() <= resources.size()) {
            for (int i = 0; i < items.size(); i++) {
                CornerMarkImageView imageView = items.get(i);
                Resource resource = resources.get(i);
                imageView.bind(resource);
                imageView.showVideoCornerMark();
                // A transcoded state of 0 shows the transcode mark, and only when that does not
                // apply does an audit state of 0 show the audit mark, so at most one of the two
                // marks is set.
                if(resource.getVideoInfo().getTranscodedState()==0){
                    imageView.setTranscodeMark(true);
                }else if (resource.getVideoInfo().getAuditState()==0){
                    imageView.showAuditMark();
                }
                // throttleFirst lets through the first tap and drops any further taps within 500
                // ms. Each rebuild subscribes to the newly created views.
                RxView.clicks(imageView).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(mListener!=null) {
                           mListener.onVideoClick(resource);
                            if (User.isCurrentUserId(mUserId)) {
                                PxLogUtil.addAliLog("profilemyself-video");
                            } else {
                                PxLogUtil.addAliLog("profile-video");
                            }
                        }
                    }
                });
                // The resource is also kept as the view's tag, so code holding only the view can
                // recover it.
                imageView.setTag(resource);
            }
        }
    }

    private void initListener() {
        // Opens the video-only photo list for the bound user, and is ignored while sorting
        // settings are on.
        RxView.clicks(mBinding.tvAll).filter(v -> !mSortingSettings).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            FragmentStackActivity.startInstance(getContext(), PhotoV4Fragment.class, PhotoV4Fragment.makeArgsVideo(PhotoV4Fragment.KEY_CATEGORY_VIDEO, mUserId));
            if (User.isCurrentUserId(mUserId)) {
                PxLogUtil.addAliLog("profilemyself-video-all");
            } else {
                PxLogUtil.addAliLog("profile-video-all");
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.llEmptyView).filter(v -> !mSortingSettings).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Posts the "refreshProfileUpload" operation on the Rx bus instead of navigating
            // directly, and always logs the own-profile upload event.
            RxBusUtil.postOperation("refreshProfileUpload");
            PxLogUtil.addAliLog("profilemyself-upload");
        }, new ActionThrowable());
        // The arrows are not throttled; each tap that passes the bounds check reaches the
        // listener.
        RxView.clicks(mBinding.ivMoveUp).filter(v -> mPosition > 0).subscribe(aVoid -> {
            if (mProfileOrderListener != null) {
                mProfileOrderListener.clickUp(mPosition);
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivMoveDown).filter(v -> mPosition < mCount - 1).subscribe(aVoid -> {
            if (mProfileOrderListener != null) {
                mProfileOrderListener.clickDown(mPosition);
            }
        }, new ActionThrowable());
    }


    /**
     * Changes only the flag read by the "all" and empty-view filters; it neither redraws the card
     * nor changes the ordering bar's visibility.
     */
    public void setSortingSettings(boolean sortingSettings) {
        mSortingSettings = sortingSettings;
    }

    public interface VideoClickListener{

        void onVideoClick(Resource resource);
    }
}

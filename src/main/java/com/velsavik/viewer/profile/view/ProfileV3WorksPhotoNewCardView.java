/*
 * Lays out a user's works as rows of photo tiles and reports taps on them. The three-argument bind
 * stores the user, list type and edit flag, then picks the matching list through getDataResources.
 * VideoLayoutSizeCalculator supplies a size for each tile, row by row. Rows are cut back when the
 * user's height limit is exceeded. Tiles are then filled with resources in creation order. The
 * shared click listener reads the list again at tap time, so it relies on the fields bind has set.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.V3ViewProfileV3WorksPhotoNewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.ui.greedo.Size;
import com.velsavik.core.app.ui.greedo.VideoLayoutSizeCalculator;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.shared.photos.PhotoImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfileV3WorksPhotoNewCardView extends ItemCardView<V3ViewProfileV3WorksPhotoNewBinding> {


    /**
     * Receives taps outside edit mode; may stay null, in which case taps are only tracked.
     */
    private ProfileV3WorksPhotoNewCardView.OnPhotoClickListener mOnPhotoClickListener;

    public void setOnPhotoClickListener(ProfileV3WorksPhotoNewCardView.OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }

    public interface OnPhotoClickListener {
        void onItemClick(View view, Resource resource, int position, String type);
    }

    public ProfileV3WorksPhotoNewCardView(Context context) {
        super(context);
    }

    public ProfileV3WorksPhotoNewCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3WorksPhotoNewCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.v3_view_profile_v3_works_photo_new;
    }

    /**
     * Left empty: this card is filled through the three-argument bind, not through a DataItem.
     */
    @Override
    public void bind(DataItem data) {

    }

    /**
     * Written by bind and read again by the click listener through getDataResources, so a tap uses
     * the list that the stored user holds at tap time.
     */
    private UserInfo mUserInfo;
    private String mType;
    private boolean mEdit;

    public void bind(UserInfo userInfo, String type, boolean edit) {
        mUserInfo = userInfo;
        mType = type;
        mEdit = edit;

        List<Resource> dataResources = getDataResources();

        // A null list, which getDataResources returns for an unknown type, is treated the same as
        // an empty one: old tiles are removed and the empty view is shown.
        if (dataResources == null || dataResources.size() <= 0) {
            mBinding.llRoot.removeAllViews();
            mBinding.llEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mBinding.llEmptyView.setVisibility(View.GONE);

        // One unit of spacing in pixels. It is used as the margin on each tile side, as twice that
        // above each row, and as triple that added to a paired tile.
        int p = MeasUtils.dpToPx(2.0F, getContext());

        // Clears tiles from any earlier bind so repeated binds do not stack rows.
        mBinding.llRoot.removeAllViews();

        List<PhotoImageView> items = new ArrayList<>();

        VideoLayoutSizeCalculator video = new VideoLayoutSizeCalculator(dataResources);
        video.rowAspectRatioLastPosition();

        Map<Integer, List<Size>> rowListSize = video.getRowListSize();


        int row = video.getRow();

        // The row count is cut only when a positive limit is set and the full layout is taller
        // than it. A limit of zero or less means no cap.
        if (video.getTotalHeight() > mUserInfo.getAdapterHeightLimit() && mUserInfo.getAdapterHeightLimit() > 0) {
            row = video.getRowNoWithHeightLimit(mUserInfo.getAdapterHeightLimit());
        }

        for (int rowLine = 1; rowLine <= row; rowLine++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.NO_GRAVITY);

            // A row number with no sizes in the map still adds an empty LinearLayout with its top
            // margin.
            if (rowListSize.containsKey(rowLine)) {
                List<Size> lineList = rowListSize.get(rowLine);

                for (int size = 0; size < lineList.size(); size++) {
                    Size s = lineList.get(size);
                    PhotoImageView imageView = new PhotoImageView(getContext());
                    imageView.setImageResource(R.color.pxGrey);

                    int _height = s.getHeight();
                    int _width = s.getWidth();

                    // Only the last tile of a two-tile row is widened. If p is 4 px, its width
                    // grows by 12 px; one-tile and three-tile rows keep their computed widths.
                    if (size == lineList.size() - 1 && lineList.size() == 2) {
                        _width += p * 3;
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            _width, _height);
                    layoutParams.setMargins(p, p, p, p);
                    imageView.setLayoutParams(layoutParams);
                    linearLayout.addView(imageView);

                    items.add(imageView);
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the top margin is set here; the horizontal gaps come from the tile margins.
            layoutParams.setMargins(0, p * 2, 0, 0);

            mBinding.llRoot.addView(linearLayout, layoutParams);
        }

        //添加列表子视图和数据
        if (items.size() <= dataResources.size()) {
            for (int g = 0; g < items.size(); g++) {
                PhotoImageView imageView = items.get(g);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Resource resource = dataResources.get(g);
                imageView.bind(resource, true);
                imageView.setOnClickListener(onClickListener);
                imageView.setTag(resource);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In edit mode the tap is not forwarded, but the tracking call below still runs.
            if (!mEdit) {
                Object tag = v.getTag();
                if (tag instanceof Resource) {
                    List<Resource> dataList = getDataResources();

                    if (dataList != null && !dataList.isEmpty()) {
                        Resource item = (Resource) tag;
                        // The index is found by matching ids against the current list. If no id
                        // matches, position stays 0.
                        int position = 0;
                        for (int p = 0; p < dataList.size(); p++) {
                            if (item.getId().equals(dataList.get(p).getId())) {
                                position = p;
                                break;
                            }
                        }
                        if (mOnPhotoClickListener != null) {
                            mOnPhotoClickListener.onItemClick(v, item, position, mType);
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * 根据类型获取作品集
     * 可能是全部型/作品如/赞过/转发过
     */
    private List<Resource> getDataResources() {

        // mType must be set before this runs, because equals is called on it. A type matching none
        // of the four constants yields null.
        if (mType.equals(ProfileV3WorksCardView.TYPE_ALL)) {
            return mUserInfo.getAdapterWorksAll();
        } else if (mType.equals(ProfileV3WorksCardView.TYPE_PROFILE)) {
            return mUserInfo.getAdapterWorksProfile();
        } else if (mType.equals(ProfileV3WorksCardView.TYPE_LIKE)) {
            return mUserInfo.getAdapterWorksLike();
        } else if (mType.equals(ProfileV3WorksCardView.TYPE_TRANSPOND)) {
            return mUserInfo.getAdapterWorksTranspond();
        }
        return null;
    }
}

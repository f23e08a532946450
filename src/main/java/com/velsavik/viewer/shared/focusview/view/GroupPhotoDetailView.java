/*
 * Shows a photo's camera details, capture date and contest tags in a card. bindDetail fills the
 * camera, lens, setting and date views from the EXIF data and hides each view whose value is
 * empty. It also hides the settings group when all four setting values are empty. setupContestTags
 * stores the resource detail and passes its contest list to the tag adapter built in init. A tag
 * click opens that contest's detail screen and reports the click with the stored resource's type
 * and id.
 */
package com.velsavik.viewer.shared.focusview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.contestv3.ContestV3DetailActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemGroupPhotoDeatilViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.photodetails.ExifInfo;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.ContestInfo;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxSensors;

import java.util.List;

public class GroupPhotoDetailView extends ItemCardView<ItemGroupPhotoDeatilViewBinding> {

    /**
     * Set only by setupContestTags and read by the tag click handler. Tags appear only after that
     * method binds them, so this is set before any click can happen.
     */
    private ResourceDetail mResourceDetail;
    private ContestTagsAdapter mContestTagsAdapter;
    
    public GroupPhotoDetailView(Context context) {
        super(context);
    }

    public GroupPhotoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupPhotoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_group_photo_deatil_view;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // On a tag click, builds a contest object holding only the tag's id and opens the contest
        // detail screen with the tag's winner and excellent values. It then records the click with
        // the contest and the current resource.
        mContestTagsAdapter = new ContestTagsAdapter(getContext(),true, (data, position) -> {
            ContestV3 contestV3 = new ContestV3();
            contestV3.setId(data.getId());
            ContestV3DetailActivity.startInstance(getContext(), contestV3, data.getWinner(),data.getExcellent());
            PxSensors.trackContestTagClick(
                data.getId(),
                data.getTitle(),
                mResourceDetail.getResourceType(),
                mResourceDetail.getId(),
                "详情页",
                data.isTribeContest());
        });
        mBinding.contestTagsRecyclerView.setAdapter(mContestTagsAdapter);
        // The list is vertical by default, and an 8dp spacing decoration is added.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mBinding.contestTagsRecyclerView.setLayoutManager(mLinearLayoutManager);
        mBinding.contestTagsRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(
            MeasUtils.dpToPx(8),
            false
        ));
    }

    @Override
    public void bind(DataItem data) {

    }

    /**
     * Each field is shown only when it is non-empty, and otherwise its view is set to GONE. So
     * calling this again with a different resource also hides views left visible by an earlier
     * call.
     */
    public void bindDetail(ResourceDetail resourceDetail) {
        ExifInfo exifInfo = resourceDetail.getExifInfo();
        if (exifInfo != null) {
            if (!TextUtils.isEmpty(exifInfo.getModelVcg())) {
                mBinding.photoCameraDetail.setText(exifInfo.getModelVcg());
                mBinding.photoCameraDetail.setVisibility(VISIBLE);
            } else {
                mBinding.photoCameraDetail.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(exifInfo.getLens())) {
                mBinding.photoLensDetail.setText(exifInfo.getLens());
                mBinding.photoLensDetail.setVisibility(VISIBLE);
            } else {
                mBinding.photoLensDetail.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(exifInfo.getFocalLength())) {
                // A focal length of 35 displays as "35mm".
                String fLen = exifInfo.getFocalLength() + "mm";
                mBinding.photoFocalLengthDetail.setText(fLen);
                mBinding.photoFocalLengthDetail.setVisibility(VISIBLE);
            } else {
                mBinding.photoFocalLengthDetail.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(exifInfo.getAperture())) {
                // Any existing prefix is stripped before the prefix is added, so both "2.8" and
                // "f/2.8" display as "f/2.8".
                String aperture = "f/" + exifInfo.getAperture().replace("f/", "");
                mBinding.photoApertureDetail.setText(aperture);
                mBinding.photoApertureDetail.setVisibility(VISIBLE);
            } else {
                mBinding.photoApertureDetail.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(exifInfo.getExposureTimeVcg())) {
                // An exposure time of 1/200 displays as "1/200s".
                String exposureTime = exifInfo.getExposureTimeVcg() + "s";
                mBinding.photoShutterSpeedDetail.setText(exposureTime);
                mBinding.photoShutterSpeedDetail.setVisibility(VISIBLE);
            } else {
                mBinding.photoShutterSpeedDetail.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(exifInfo.getIso())) {
                String iso = "ISO " + exifInfo.getIso();
                mBinding.photoIsoDetail.setText(iso);
                mBinding.photoIsoDetail.setVisibility(VISIBLE);
            } else {
                mBinding.photoIsoDetail.setVisibility(GONE);
            }

            // The settings group stays visible if any one of focal length, aperture, exposure time
            // or ISO has a value. Camera and lens are not part of this check.
            if (TextUtils.isEmpty(exifInfo.getFocalLength())
                && TextUtils.isEmpty(exifInfo.getAperture())
                && TextUtils.isEmpty(exifInfo.getExposureTimeVcg())
                && TextUtils.isEmpty(exifInfo.getIso())) {
                mBinding.photoCameraSettingDetails.setVisibility(GONE);
            } else {
                mBinding.photoCameraSettingDetails.setVisibility(VISIBLE);
            }
        } else {
            // Without EXIF data the individual setting views are not touched. Only the camera,
            // lens and settings group are hidden.
            mBinding.photoLensDetail.setVisibility(GONE);
            mBinding.photoCameraDetail.setVisibility(GONE);
            mBinding.photoCameraSettingDetails.setVisibility(GONE);
        }

        // The date row also needs EXIF data. A timestamp of zero or less counts as absent and
        // hides the row.
        if (exifInfo != null && exifInfo.getDateTimeOriginal() > 0) {
            mBinding.photoCreate.setText(PxDateTimeUtil.getDateTime(exifInfo.getDateTimeOriginal()));
            mBinding.llPhotoCreate.setVisibility(VISIBLE);
        } else {
            mBinding.llPhotoCreate.setVisibility(GONE);
        }
    }
    
    /**
     * This must run before a contest tag can be clicked, since the click handler reads the
     * resource stored here. A null or empty contest list hides the tag list and leaves the adapter
     * with its previous data.
     */
    public void setupContestTags(ResourceDetail resourceDetail) {
        mResourceDetail = resourceDetail;
        List<ContestInfo> contestInfo = resourceDetail.getContestInfo();
        if (contestInfo == null || contestInfo.isEmpty()) {
            mBinding.contestTagsRecyclerView.setVisibility(GONE);
        } else {
            mBinding.contestTagsRecyclerView.setVisibility(VISIBLE);
            mContestTagsAdapter.bind(resourceDetail.getContestInfo());
        }
    }
}

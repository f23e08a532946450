/*
 * Fills a photo detail card from a ResourceDetail: camera and exposure settings, medals, contest
 * tags, dates, location and tags. Each public bind method first calls restore on the shared
 * ViewShowModel. The helpers then mark the rows that have data with setViewBeanVisible, and a
 * final show call applies visibility and spacing, so a mark made before restore is cleared and one
 * made after show has no effect until the next show. The medal row is rebuilt on every bind from
 * the medal views captured in init.
 */
package com.velsavik.viewer.shared.focusview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.ixnoto.viewer.contestv3.ContestV3DetailActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemPhotoDetailViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.discoverphoto.DiscoverItem;
import com.velsavik.sdk.models.photodetails.ExifInfo;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.ContestInfo;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.upload.ExtendedField;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.viewer.shared.photos.PhotosHeaderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoDetailView extends ItemCardView<ItemPhotoDetailViewBinding> {
    /**
     * Set by both public bind methods before any helper runs, and read by the tag click listener
     * and handleMedalClick; until the first bind it is null, so tag clicks do nothing.
     */
    private ResourceDetail mResourceDetail;
    private ViewShowModel showModel;
    /**
     * The original children of the medal row, in layout order, captured once in init;
     * bindCommonDetail re-adds them on each bind so spacers from insertSpace do not pile up.
     */
    private List<View> medalViewList;

    public PhotoDetailView(Context context) {
        super(context);
    }

    public PhotoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_photo_detail_view;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        showModel = new ViewShowModel();
        // A tag click opens the tag photo list, passing a P4-size URL of the current photo in the
        // DiscoverItem, and logs the click.
        mBinding.photoTagsDetail.setOnPhotoDetailTagClickListener(tag -> {
            if (mResourceDetail != null) {
                Context context = getContext();
                DiscoverItem discoverItem = new DiscoverItem(DiscoverItem.Type.TAG, null, null, tag,
                        null, ImgUrlUtil.getP4(mResourceDetail.getUrl()), false);
                HeadlessFragmentStackActivity.startInstance(context, PhotosHeaderFragment.class,
                        PhotosHeaderFragment.markArgs(discoverItem));
                PxLogUtil.addAliLog("photo-details-tag");
            }

        });
        //收集所有子view
        showModel.collectChildView(mBinding.detailLinearLayout);

        //各种勋章预留
        int childCount = mBinding.medalLayout.medalDetailLinearLayout.getChildCount();
        medalViewList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            medalViewList.add(mBinding.medalLayout.medalDetailLinearLayout.getChildAt(i));
        }
    }

    @Override
    public void bind(DataItem dataItem) {

    }

    /**
     * A null exif leaves every row untouched; otherwise the camera, lens and settings rows are
     * marked only for non-empty fields.
     */
    private void bindPhotoDetail(ExifInfo exifInfo) {
        if (exifInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(exifInfo.getModelVcg())) {
            showModel.setViewBeanVisible(mBinding.photoCameraDetailConstraintLayout);
            mBinding.photoCameraDetailTextView.setText(exifInfo.getModelVcg());
        }

        if (!TextUtils.isEmpty(exifInfo.getLens())) {
            showModel.setViewBeanVisible(mBinding.photoLensDetailConstraintLayout);
            mBinding.photoLensDetailTextView.setText(exifInfo.getLens());
        }

        // The settings line is built from optional parts, each followed by a space except ISO;
        // focal "50", aperture "1.8", exposure "1/200" and ISO "100" give "50mm f/1.8 1/200s ISO
        // 100".
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(exifInfo.getFocalLength())) {
            stringBuilder.append(exifInfo.getFocalLength()).append("mm ");
        }
        if (!TextUtils.isEmpty(exifInfo.getAperture())) {
            // Any "f/" already in the aperture is removed before the prefix is added, so both
            // "1.8" and "f/1.8" render as "f/1.8".
            stringBuilder.append("f/").append(exifInfo.getAperture().replace("f/", ""))
                    .append(" ");
        }
        if (!TextUtils.isEmpty(exifInfo.getExposureTimeVcg())) {
            stringBuilder.append(exifInfo.getExposureTimeVcg()).append("s ");
        }
        if (!TextUtils.isEmpty(exifInfo.getIso())) {
            stringBuilder.append("ISO ").append(exifInfo.getIso());
        }

        // Every appended part carries literal text, so the row shows as soon as one field was
        // present; a lone focal length keeps its trailing space, as in "50mm ".
        if (stringBuilder.toString().trim().length() > 0) {
            showModel.setViewBeanVisible(mBinding.photoCameraSettingDetailsConstraintLayout);
            mBinding.photoSettingTextView.setText(stringBuilder.toString());
        }
    }

    private void bindCommonDetail(ResourceDetail resourceDetail, boolean hideRankEntry) {
        //先初始化勋章的显示状态
        mBinding.medalLayout.medalDetailLinearLayout.removeAllViews();
        for (int i = 0; i < medalViewList.size(); i++) {
            medalViewList.get(i).setVisibility(View.GONE);
            mBinding.medalLayout.medalDetailLinearLayout.addView(medalViewList.get(i));
        }

        //是否显示勋章
        boolean showMedal = false;

        //综合分
        if (!TextUtils.isEmpty(resourceDetail.getEsScore())) {
            // A score string that is not a number makes parseFloat throw NumberFormatException.
            // "92.5" shows both leaves; "85" hides them and displays "85.0", because
            // String.valueOf on a float keeps a decimal.
            float esScore = Float.parseFloat(resourceDetail.getEsScore());
            showMedal = true;
            if (esScore >= 90) {
                mBinding.medalLayout.leftLeafImageView.setVisibility(View.VISIBLE);
                mBinding.medalLayout.rightLeafImageView.setVisibility(View.VISIBLE);
            } else {
                mBinding.medalLayout.leftLeafImageView.setVisibility(View.GONE);
                mBinding.medalLayout.rightLeafImageView.setVisibility(View.GONE);
            }
            mBinding.medalLayout.generalEvaluationTextView.setText(String.valueOf(esScore));
            mBinding.medalLayout.generalEvaluationConstraintLayout.setVisibility(View.VISIBLE);
        }

        //小编推荐
        if (resourceDetail.isEditorChoice()) {
            showMedal = true;
            mBinding.medalLayout.editRecommendConstraintLayout.setVisibility(View.VISIBLE);
        }

        //官方收藏
        if (resourceDetail.getOfficialCollectTime() > 0) {
            showMedal = true;
            mBinding.medalLayout.officialCollectConstraintLayout.setVisibility(View.VISIBLE);
        }

        //入选榜单
        if (hideRankEntry) {
            mBinding.medalLayout.enterListConstraintLayout.setVisibility(View.GONE);
        } else if (resourceDetail.getRankPicList() != null && resourceDetail.getRankPicList().size() > 0) {
            showMedal = true;
            mBinding.medalLayout.enterListConstraintLayout.setVisibility(View.VISIBLE);
            // Rank icons are recreated on every bind: each is 22x24 dp, loaded at P6 size with a
            // default medal placeholder, and each icon after the first gets a 14 dp left margin.
            mBinding.medalLayout.enterListLinearLayout.removeAllViews();
            for (int i = 0; i < resourceDetail.getRankPicList().size(); i++) {
                String imgUrl = ImgUrlUtil.getP6(resourceDetail.getRankPicList().get(i));
                ImageView imageView = new ImageView(getContext());
                int width = MeasUtils.dpToPx(22);
                int height = MeasUtils.dpToPx(24);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
                if (i != 0) {
                    linearParams.leftMargin = MeasUtils.dpToPx(14);
                }
                imageView.setLayoutParams(linearParams);

                PxImageLoader.getSharedInstance().load(imgUrl, imageView, width, height,
                        R.mipmap.icon_defalut_medal);
                mBinding.medalLayout.enterListLinearLayout.addView(imageView);
            }
        }

        //封首页面
        if (resourceDetail.getResCoverTime() > 0) {
            showMedal = true;
            mBinding.medalLayout.gotoTopPageConstraintLayout.setVisibility(View.VISIBLE);
        }

        //热作
        if (resourceDetail.getHotUpDate() > 0) {
            showMedal = true;
            mBinding.medalLayout.hotConstraintLayout.setVisibility(View.VISIBLE);
        }

        //是否展示勋章
        if (showMedal) {
            // insertSpace reads child visibility, so it must run after all the medal checks above.
            showModel.setViewBeanVisible(mBinding.medalLayout.medalHorizontalScrollview);
            insertSpace(mBinding.medalLayout.medalDetailLinearLayout);
        }

        // Selected contests go into a flow list with 22 dp and 12 dp spacing; a click looks up the
        // contest by adapter position in the same list.
        if (resourceDetail.getSelectContestInfo() != null && resourceDetail.getSelectContestInfo().size() > 0) {
            showModel.setViewBeanVisible(mBinding.contestTagsRecyclerView);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setSpace(MeasUtils.dpToPx(22), MeasUtils.dpToPx(12));
            mBinding.contestTagsRecyclerView.setLayoutManager(flowLayoutManager);
            ContestMedalAdapter contestMedalAdapter = new ContestMedalAdapter(resourceDetail.getSelectContestInfo());
            contestMedalAdapter.setClickListener(position -> handleMedalClick(resourceDetail.getSelectContestInfo().get(position)));
            mBinding.contestTagsRecyclerView.setAdapter(contestMedalAdapter);

        }

        // Unselected contests get their own flow list with 8 dp spacing, and the list and its
        // heading text are marked together.
        if (resourceDetail.getUnselectContestInfo() != null && resourceDetail.getUnselectContestInfo().size() > 0) {
            FlowLayoutManager flowLayoutManager1 = new FlowLayoutManager();
            flowLayoutManager1.setSpace(MeasUtils.dpToPx(8), MeasUtils.dpToPx(8));
            mBinding.justSubmitRecyclerView.setLayoutManager(flowLayoutManager1);
            JustSubmitAdapter justSubmitAdapter = new JustSubmitAdapter(resourceDetail.getUnselectContestInfo());
            justSubmitAdapter.setClickListener(position -> handleMedalClick(resourceDetail.getUnselectContestInfo().get(position)));
            mBinding.justSubmitRecyclerView.setAdapter(justSubmitAdapter);
            showModel.setViewBeanVisible(mBinding.justSubmitTextView);
            showModel.setViewBeanVisible(mBinding.justSubmitRecyclerView);
        }

    }

    /**
     * 勋章控制间隔
     */
    private void insertSpace(ViewGroup viewGroup) {
        // Rebuilds the group as its visible children, each followed by a Space that is 24 dp after
        // the child at the last index and 32 dp after any other. For children A, B and C with B
        // GONE, the result is A, 32 dp, C, 24 dp. GONE children are dropped from the group, and if
        // none is visible the group itself is hidden.
        int childCount = viewGroup.getChildCount();
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            if (viewGroup.getChildAt(i).getVisibility() == View.GONE) {
                continue;
            }
            viewList.add(viewGroup.getChildAt(i));
            Space space = new Space(getContext());
            if (i == 0) {
                space.setLayoutParams(new ViewGroup.LayoutParams(MeasUtils.dpToPx(32), ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (i == childCount - 1) {
                space.setLayoutParams(new ViewGroup.LayoutParams(MeasUtils.dpToPx(24), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                space.setLayoutParams(new ViewGroup.LayoutParams(MeasUtils.dpToPx(32), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            viewList.add(space);
        }
        if (viewList.size() == 0) {
            viewGroup.setVisibility(View.GONE);
            return;
        }
        viewGroup.removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            viewGroup.addView(viewList.get(i));
        }
    }

    /**
     * Resource type 2 hides the rank-list medal; the rest fills exif rows, the taken and upload
     * dates, location and tags, then calls show.
     */
    public void bindDetailForSinglePhoto(ResourceDetail resourceDetail) {
        this.mResourceDetail = resourceDetail;
        showModel.restore();
        bindCommonDetail(resourceDetail, resourceDetail.getResourceType() == 2);
        bindPhotoDetail(resourceDetail.getExifInfo());
        ExifInfo exifInfo = resourceDetail.getExifInfo();
        if (exifInfo != null && exifInfo.getDateTimeOriginal() > 0) {
            String takenCreate = getContext().getString(R.string.taken_create_date) + " " + PxDateTimeUtil.getDate(exifInfo.getDateTimeOriginal());
            mBinding.photoCreate.setText(takenCreate);
            mBinding.photoCreate.setVisibility(View.VISIBLE);
        } else {
            mBinding.photoCreate.setVisibility(View.GONE);
        }
        if (resourceDetail.getUploadedDate() > 0) {
            String uploadDate = getContext().getString(R.string.taken_upload_date) + " " + PxDateTimeUtil.getDate(resourceDetail.getUploadedDate());
            mBinding.photoTakenDate.setText(uploadDate);
            mBinding.photoTakenDate.setVisibility(View.VISIBLE);
        } else {
            mBinding.photoTakenDate.setVisibility(View.GONE);
        }

        if (mBinding.photoCreate.getVisibility() == View.VISIBLE
                || mBinding.photoTakenDate.getVisibility() == View.VISIBLE) {
            showModel.setViewBeanVisible(mBinding.photoTimeConstraintLayout);
        }

        showLocation(resourceDetail);

        if (!TextUtils.isEmpty(resourceDetail.getTags())) {
            // Tags are split on commas without trimming, so "a, b" yields "a" and " b"; split
            // drops trailing empty pieces.
            List<String> tags = Arrays.asList(resourceDetail.getTags().split(","));
            mBinding.photoTagsDetail.bind(tags);
            showModel.setViewBeanVisible(mBinding.photoTagsDetail);
        }

        showModel.show();
    }

    /**
     * The single photo's exif replaces the one on resourceDetail, which is modified in place. The
     * rank list is allowed here. Only the taken date is shown, and tags are not bound.
     */
    public void bindDetailForGroupSingle(ResourceDetail resourceDetail, SinglePhoto singlePhoto) {
        resourceDetail.setExifInfo(singlePhoto.getExifInfo());
        this.mResourceDetail = resourceDetail;
        showModel.restore();
        bindCommonDetail(resourceDetail, false);
        bindPhotoDetail(singlePhoto.getExifInfo());

        ExifInfo exifInfo = singlePhoto.getExifInfo();
        if (exifInfo != null && exifInfo.getDateTimeOriginal() > 0) {
            String takenCreate = getContext().getString(R.string.taken_create_date) + " " + PxDateTimeUtil.getDate(exifInfo.getDateTimeOriginal());
            mBinding.photoCreate.setText(takenCreate);
            mBinding.photoCreate.setVisibility(View.VISIBLE);
            mBinding.photoTakenDate.setVisibility(View.GONE);

            showModel.setViewBeanVisible(mBinding.photoTimeConstraintLayout);
        }

        showLocation(resourceDetail);

        showModel.show();
    }

    /**
     * The location row is marked when map text or a detailed address exists. A hidden shooting
     * point replaces both with a fixed notice; otherwise map text is preferred over the address.
     */
    private void showLocation(ResourceDetail resourceDetail) {
        ExtendedField extendedField = resourceDetail.getExtendedField();
        if (extendedField != null) {
            boolean hasMapText = !TextUtils.isEmpty(extendedField.getMapText());
            boolean hasAddress = !TextUtils.isEmpty(extendedField.getDetailedAddress());
            if (hasMapText || hasAddress) {
                showModel.setViewBeanVisible(mBinding.locationConstraintLayout);
                if (extendedField.needsHiddenShootingPoint()) {
                    mBinding.photoLocationTextView.setText("摄影师将拍摄地设置为不可见");
                } else if (hasMapText) {
                    mBinding.photoLocationTextView.setText(getContext().getString(R.string.shoot_place) + "：" + extendedField.getMapText());
                } else {
                    mBinding.photoLocationTextView.setText(getContext().getString(R.string.shoot_place) + "：" + extendedField.getDetailedAddress());
                }
            }
        }
    }

    /**
     * 处理比赛标签点击
     */
    private void handleMedalClick(ContestInfo contestInfo) {
        // Only the id is copied into the ContestV3; the winner and excellent values are passed as
        // separate arguments. Both bind methods set mResourceDetail before the contest lists are
        // built, so the tracking call can read its type and id.
        ContestV3 contestV3 = new ContestV3();
        contestV3.setId(contestInfo.getId());
        ContestV3DetailActivity.startInstance(getContext(), contestV3, contestInfo.getWinner(), contestInfo.getExcellent());
        PxSensors.trackContestTagClick(contestInfo.getId(), contestInfo.getTitle(), mResourceDetail.getResourceType(),
                mResourceDetail.getId(), "详情页", contestInfo.isTribeContest());
    }
}

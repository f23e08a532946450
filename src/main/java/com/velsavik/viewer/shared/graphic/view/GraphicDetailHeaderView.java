/*
 * Fills a detail-page header card from one ResourceDetail: cover image, uploader avatar and name,
 * up to two categories, title, upload time, read count, an editor-choice badge, two lists of
 * contest medals, the shooting location and the description, plus a previewing label. All of this
 * happens in bind(ResourceDetail, boolean), which also stores the detail so that a later medal
 * click can report its type and id. Avatar clicks go to the listener given to setListener. Medal
 * clicks open the contest detail screen and record a tracking event. The divider line is hidden
 * only after the badge, both medal lists and the location have been decided.
 */
package com.velsavik.viewer.shared.graphic.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.contestv3.ContestV3DetailActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemGraphicDetailHeaderViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.ContestInfo;
import com.velsavik.sdk.models.upload.ExtendedField;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.viewer.shared.graphic.GraphicDetailHeaderListener;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class GraphicDetailHeaderView extends ItemCardView<ItemGraphicDetailHeaderViewBinding> {

    /**
     * May stay null; the avatar click handler checks for null before calling it.
     */
    private GraphicDetailHeaderListener mListener;
    /**
     * Set on each bind so handleMedalClick can read the resource type and id; it is null until the
     * first bind.
     */
    private ResourceDetail mResourceDetail;

    public void setListener(GraphicDetailHeaderListener listener) {
        mListener = listener;
    }

    public GraphicDetailHeaderView(Context context) {
        super(context);
    }

    public GraphicDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphicDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_graphic_detail_header_view;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        // throttleFirst lets the first tap through and drops any further taps for one second, so a
        // double tap fires onUserClick once; stream errors go to ActionThrowable.
        RxView.clicks(mBinding.ivAvatar).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onUserClick();
                    }
                }, new ActionThrowable());
    }

    /**
     * Left empty on purpose; this header gets its data only through the two-argument overload.
     */
    @Override
    public void bind(DataItem dataItem) {

    }

    /**
     * When isPreviewing is true, the previewing label shows and links in the description stop
     * reacting to touch.
     */
    public void bind(ResourceDetail resourceDetail, boolean isPreviewing) {
        mResourceDetail = resourceDetail;
        String url = "";
        // 加载图片
        if (!TextUtils.isEmpty(resourceDetail.getLocalFileCoverUrl())) {
            // A local cover file takes priority over any remote URL, and it is loaded with a 600
            // by 600 size.
            PxImageLoader.getSharedInstance().load(Uri.fromFile(new File(resourceDetail.getLocalFileCoverUrl())),
                                                   mBinding.ivCoverPhoto, 600, 600, R.color.pxGrey);
        } else {
            // Uses the P3 URL when it is set and falls back to ImgUrlUtil.getP4 only when P3 is
            // empty.
            if (TextUtils.isEmpty(resourceDetail.getUrl().getP3())) {
                url = ImgUrlUtil.getP4(resourceDetail.getUrl());
            } else {
                url = resourceDetail.getUrl().getP3();
            }
            PxImageLoader.getSharedInstance().load(url, mBinding.ivCoverPhoto, R.color.pxGrey);
        }

        if (resourceDetail.getUploaderInfo() != null) {
            mBinding.ivAvatar.bind(resourceDetail.getUploaderInfo().getAvatar());
        }

        // The name is HTML-unescaped before display; without an uploader or nickname, the text is
        // cleared so a reused card shows no earlier name.
        if (resourceDetail.getUploaderInfo() != null && !TextUtils.isEmpty(resourceDetail.getUploaderInfo().getNickName())) {
            String name = HtmlUtil.unescapeHtml(resourceDetail.getUploaderInfo().getNickName());
            mBinding.tvName.setText(name);
        } else {
            mBinding.tvName.setText("");
        }

        if (!TextUtils.isEmpty(resourceDetail.getCategoryId())) {
            // The category field is comma-separated and only the first two entries are shown;
            // StringUtils.split drops empty tokens, so "a,,b,c" gives a and b. When the field is
            // empty, the visibility of neither category view is changed.
            String[] categoryArray = StringUtils.split(resourceDetail.getCategoryId(), ",");
            if (categoryArray.length > 0 && !TextUtils.isEmpty(categoryArray[0])) {
                mBinding.tvCategory1.setText(categoryArray[0]);
                mBinding.tvCategory1.setVisibility(VISIBLE);
            } else {
                mBinding.tvCategory1.setVisibility(GONE);
            }
            if (categoryArray.length > 1 && !TextUtils.isEmpty(categoryArray[1])) {
                mBinding.tvCategory2.setText(categoryArray[1]);
                mBinding.tvCategory2.setVisibility(VISIBLE);
            } else {
                mBinding.tvCategory2.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(resourceDetail.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(resourceDetail.getTitle()));
            mBinding.tvTitle.setVisibility(VISIBLE);
        } else {
            mBinding.tvTitle.setVisibility(GONE);
        }

        mBinding.tvTime.setText(PxDateTimeUtil.getChineseDateTime(resourceDetail.getUploadedDate()));
        // The count goes through DecimalFormatUtil's short number format and then gets a fixed
        // suffix.
        mBinding.tvReadCount.setText(DecimalFormatUtil.getSimpleNumberString(resourceDetail.getPicturePvCount()) + "次阅读");

        if (resourceDetail.isEditorChoice()) {
            mBinding.editRecommendGroup.setVisibility(VISIBLE);
        }
        // Each selected contest appears as a medal tag in a flow layout with spacing of 10dp and
        // 8dp; a new layout manager and adapter are created on every bind.
        if (resourceDetail.getSelectContestInfo() != null && resourceDetail.getSelectContestInfo().size() > 0) {
            mBinding.contestTagsRecyclerView.setVisibility(VISIBLE);
            FlowLayoutManager manager = new FlowLayoutManager();
            manager.setSpace(MeasUtils.dpToPx(10), MeasUtils.dpToPx(8));
            mBinding.contestTagsRecyclerView.setLayoutManager(manager);
            WhiteMadelAdapter adapter = new WhiteMadelAdapter(resourceDetail.getSelectContestInfo());
            // The adapter position indexes the same list the adapter was built from, so the lambda
            // resolves the ContestInfo that was tapped.
            adapter.setClickListener(position -> handleMedalClick(resourceDetail.getSelectContestInfo().get(position)));
            mBinding.contestTagsRecyclerView.setAdapter(adapter);
        }
        // The unselected contests use the same adapter with 8dp spacing. When the list is empty or
        // null, only the label text view is hidden here.
        if (resourceDetail.getUnselectContestInfo() != null && resourceDetail.getUnselectContestInfo().size() > 0) {
            mBinding.justSubmitRecyclerView.setVisibility(VISIBLE);
            FlowLayoutManager manager = new FlowLayoutManager();
            manager.setSpace(MeasUtils.dpToPx(8), MeasUtils.dpToPx(8));
            mBinding.justSubmitRecyclerView.setLayoutManager(manager);
            WhiteMadelAdapter adapter = new WhiteMadelAdapter(resourceDetail.getUnselectContestInfo());
            adapter.setClickListener(position -> handleMedalClick(resourceDetail.getUnselectContestInfo().get(position)));
            mBinding.justSubmitRecyclerView.setAdapter(adapter);
        } else {
            mBinding.justSubmitTextView.setVisibility(GONE);
        }
        ExtendedField extendedField = resourceDetail.getExtendedField();
        if (extendedField != null) {
            // The location shows if either the map text or the detailed address is set. The
            // hidden-shooting-point flag overrides both with a fixed notice. Otherwise the map
            // text is preferred over the address.
            boolean mapTextEmpty = TextUtils.isEmpty(extendedField.getMapText());
            boolean detailAddressEmpty = TextUtils.isEmpty(extendedField.getDetailedAddress());
            if (!mapTextEmpty || !detailAddressEmpty) {
                mBinding.tvLocation.setVisibility(VISIBLE);
                if (extendedField.needsHiddenShootingPoint()) {
                    mBinding.tvLocation.setText("摄影师将拍摄地设置为不可见");
                } else if(!mapTextEmpty) {
                    mBinding.tvLocation.setText(getContext().getString(R.string.shoot_place) + "：" + extendedField.getMapText());
                }else {
                    mBinding.tvLocation.setText(getContext().getString(R.string.shoot_place) + "：" + extendedField.getDetailedAddress());
                }
            }
        } else {
            mBinding.tvLocation.setVisibility(GONE);
        }
        // This reads the visibilities that the steps above left behind, so it must run after them;
        // the divider disappears only when all four views are GONE.
        if (mBinding.editRecommendGroup.getVisibility() == GONE && mBinding.contestTagsRecyclerView.getVisibility() == GONE && mBinding.justSubmitRecyclerView.getVisibility() == GONE && mBinding.tvLocation.getVisibility() == GONE) {
            mBinding.lineView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(resourceDetail.getDescription())) {
            HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mBinding.tvDescription, HtmlUtil.unescapeHtml(resourceDetail.getDescription()));
            mBinding.tvDescription.setVisibility(VISIBLE);

            // Setting the movement method to null removes the link touch handling that
            // interceptALinkAndSetText installed, so links in a preview can't be followed.
            if (isPreviewing) {
                // 预览模式下需要解除TextView的touch事件
                mBinding.tvDescription.setMovementMethod(null);
            }
        } else {
            mBinding.tvDescription.setVisibility(GONE);
        }
        if (isPreviewing) {
            mBinding.tvPreviewing.setVisibility(VISIBLE);
        } else {
            mBinding.tvPreviewing.setVisibility(GONE);
        }
    }


    /**
     * Builds a ContestV3 that carries only the id, passes the winner and excellent flags to the
     * detail screen, and then tracks the click with contest and resource fields. It depends on
     * bind having set mResourceDetail, which always happens before any adapter exists.
     */
    private void handleMedalClick(ContestInfo contestInfo) {
        //有勋章， 跳转比赛详情
        ContestV3 contestV3 = new ContestV3();
        contestV3.setId(contestInfo.getId());
        ContestV3DetailActivity.startInstance(getContext(), contestV3, contestInfo.getWinner(), contestInfo.getExcellent());
        PxSensors.trackContestTagClick(contestInfo.getId(), contestInfo.getTitle(), mResourceDetail.getResourceType(), mResourceDetail.getId(), "详情页", contestInfo.isTribeContest());
    }

}

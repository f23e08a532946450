/*
 * Profile card that previews the first two graphic posts of a list, or shows an empty-state prompt
 * when the list is null or empty. bind stores the user, the list and the edit flag, then fills up
 * to two slots with a cover, an unescaped title, and either an under-review label or a read count.
 * The click handlers subscribed in init read those same fields. A slot click opens the works
 * editor for a draft and the detail screen otherwise, and slot clicks are ignored in edit mode. On
 * the user's own empty profile, a click on the empty view posts a refresh-upload operation on the
 * bus.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileGraphicContentBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.picasso.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.workseditor.WorksEditorFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @description: 图文作品集
 */

public class ProfileV3GraphicContentCardView extends ItemCardView<ItemCardViewProfileGraphicContentBinding> {
    /**
     * List from the last bind, kept so the empty-view filter can check it at click time.
     */
    private List<Resource> mData;
    private UserInfo mUserInfo;
    private boolean mEdit;
    /**
     * Items in the first and second slots; bind sets them and the click handlers read them.
     */
    private Resource mResouece1;
    private Resource mResouece2;

    public ProfileV3GraphicContentCardView(Context context) {
        super(context);
    }

    public ProfileV3GraphicContentCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3GraphicContentCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subscribes the click streams after super.init has run, because they attach to views in
     * mBinding.
     */
    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        RxView.clicks(mBinding.rlGraphic1)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return !mEdit;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A missing item, or one in state 1 (which bind labels as under review),
                        // does nothing when clicked.
                        if (mResouece1 == null || mResouece1.getState() == 1) {
                            return;
                        }
                        // isDraft returns an int. The value 1 opens the works editor on this item
                        // as a graphic upload; any other value opens GraphicDetailActivity.
                        if (mResouece1.isDraft() == 1) {
                            HeadlessFragmentStackActivity.startInstance(getContext(), WorksEditorFragment.class,
                                    WorksEditorFragment.makeArgs(WorksUploadType.GRAPHIC, mResouece1.getId()));
                        } else {
                            GraphicDetailActivity.builder().context(getContext()).graphicId(mResouece1.getId()).build();
                        }
                        if (User.isCurrentUserId(mUserInfo.getId())) {
                            PxLogUtil.addAliLog("profilemyself-blogone-click");
                        } else {
                            PxLogUtil.addAliLog("profile-blogone-click");
                        }
                    }
                }, new ActionThrowable());

        // Handled the same way as the first slot, but for the second item.
        RxView.clicks(mBinding.rlGraphic2)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return !mEdit;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mResouece2 == null || mResouece2.getState() == 1) {
                            return;
                        }
                        if (mResouece2.isDraft() == 1) {
                            HeadlessFragmentStackActivity.startInstance(getContext(), WorksEditorFragment.class,
                                    WorksEditorFragment.makeArgs(WorksUploadType.GRAPHIC, mResouece2.getId()));
                        } else {
                            GraphicDetailActivity.builder().context(getContext()).graphicId(mResouece2.getId()).build();
                        }
                        if (User.isCurrentUserId(mUserInfo.getId())) {
                            PxLogUtil.addAliLog("profilemyself-blogone-click");
                        } else {
                            PxLogUtil.addAliLog("profile-blogone-click");
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.llEmptyView)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // Only a null or empty list on the user's own profile makes the empty view
                        // respond; another user's empty profile shows text but ignores clicks.
                        return (mData == null || mData.size() <= 0) && User.isCurrentUserId(mUserInfo.getId());
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // This view only posts the operation name; whatever listens for it does
                        // the work.
                        RxBusUtil.postOperation("refreshProfileUpload");
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_graphic_content;
    }

    @Override
    public void bind(DataItem item) {

    }

    /**
     * The edit flag is only stored here; the click filters read it.
     */
    public void bind(UserInfo userInfo, List<Resource> data, boolean edit) {
        mUserInfo = userInfo;
        mData = data;
        mEdit = edit;
        // A non-empty list hides every empty-state view and shows slot 1. Slot 2 shows only with
        // two or more items, so a one-item list shows slot 1 and hides slot 2.
        if (mData != null && mData.size() > 0) {
            mBinding.llEmptyView.setVisibility(View.GONE);
            mBinding.tvEmptyText.setVisibility(View.GONE);
            mBinding.ivEmptyArrow.setVisibility(View.GONE);
            mBinding.rlGraphic1.setVisibility(View.VISIBLE);
            // Always true at this point, since the outer check already required a size above zero.
            if (mData.size() > 0) {
                mResouece1 = mData.get(0);
                if (mResouece1 != null) {
                    // The cover loads from the URL returned by ImgUrlUtil.getP4, and the title is
                    // HTML-unescaped before it is shown.
                    PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(mResouece1.getUrl()), mBinding.ivCover1);
                    mBinding.tvTitle1.setText(HtmlUtil.unescapeHtml(mResouece1.getTitle()));
                    // State 1 replaces the read count with the under-review text. Otherwise the
                    // text is the read prefix followed by getPicturePvCount, e.g. "阅读12" for 12.
                    if (mResouece1.getState() == 1) {
                        mBinding.tvReadCount1.setText("审核中");
                    } else {
                        mBinding.tvReadCount1.setText("阅读" + mResouece1.getPicturePvCount());
                    }
                }
            }
            if (mData.size() > 1) {
                mBinding.rlGraphic2.setVisibility(View.VISIBLE);
                mResouece2 = mData.get(1);
                if (mResouece2 != null) {
                    PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(mResouece2.getUrl()), mBinding.ivCover2);
                    if (mResouece2.getState() == 1) {
                        mBinding.tvReadCount2.setText("审核中");
                    } else {
                        mBinding.tvReadCount2.setText("阅读" + mResouece2.getPicturePvCount());
                    }
                    mBinding.tvTitle2.setText(HtmlUtil.unescapeHtml(mResouece2.getTitle()));
                }
            } else {
                mBinding.rlGraphic2.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list hides both slots. The user's own profile gets the writing
            // prompt with the arrow, and other profiles get the no-data text without it.
            mBinding.rlGraphic1.setVisibility(View.GONE);
            mBinding.rlGraphic2.setVisibility(View.GONE);
            if (User.isCurrentUserId(mUserInfo.getId())) {
                mBinding.tvEmptyText.setText("快去撰写专栏");
                mBinding.ivEmptyArrow.setVisibility(View.VISIBLE);
            } else {
                mBinding.tvEmptyText.setText("暂无数据");
                mBinding.ivEmptyArrow.setVisibility(View.GONE);
            }
            mBinding.tvEmptyText.setVisibility(View.VISIBLE);
            mBinding.llEmptyView.setVisibility(View.VISIBLE);
        }
    }
}

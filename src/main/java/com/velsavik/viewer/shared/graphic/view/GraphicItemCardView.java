/*
 * Binds a Resource to a list card, showing its cover, uploader avatar and nickname, title, status
 * badge, read count and optional description, and switches its action icons by viewType: 2 shows
 * move-up and move-down arrows, 3 shows a delete icon, and any other value shows only a private
 * marker. Click handlers are attached once in init and read the item, position and viewType fields
 * at click time, so they always act on whatever the most recent bind stored. Every tap is passed
 * to GraphicCardViewListener, which does the actual opening, moving or deleting, and clicks are
 * ignored while no listener has been set.
 */
package com.velsavik.viewer.shared.graphic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewGraphicBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.kotlinextend.KotlinExtensionsKt;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.viewer.shared.graphic.GraphicCardViewListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

import static com.velsavik.sdk.kotlinextend.KotlinExtensionsKt.getDp;

public class GraphicItemCardView extends ItemCardView<ItemCardViewGraphicBinding> {

    /**
     * The Resource from the last four-argument bind; it stays null until then, and the root, cover
     * and delete handlers check for that.
     */
    private Resource item;
    /**
     * Selects the action icons in bind, and the click filters read it to decide which icon taps
     * pass through.
     */
    private int viewType;
    GraphicCardViewListener graphicCardViewListener;
    private int position;

    public Resource getItem() {
        return item;
    }

    public void setItem(Resource item) {
        this.item = item;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GraphicCardViewListener getGraphicCardViewListener() {
        return graphicCardViewListener;
    }

    public void setGraphicCardViewListener(GraphicCardViewListener graphicCardViewListener) {
        this.graphicCardViewListener = graphicCardViewListener;
    }

    public GraphicItemCardView(Context context) {
        super(context);
    }
    public GraphicItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public GraphicItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_graphic;
    }

    @Override
    public void bind(DataItem item) {

    }

    public void bind(DataItem data, int position, int viewType, boolean isDelete){

    }

    public void bind(DataItem data, int position, int totalCount, int viewType) {
        this.position = position;
        item = (Resource) data;
        this.viewType = viewType;

        // Uses the item's own P4 image URL if it has one; otherwise ImgUrlUtil.getP4 builds one
        // from the base URL.
        String url = item.getUrl().getP4() == null ? ImgUrlUtil.getP4(item.getUrl().getBaseUrl()) : item.getUrl().getP4();
        PxImageLoader.getSharedInstance().load(url, mBinding.ivCover);

        mBinding.avatarImageView.bind(item.getUploaderInfo().getAvatar());
        if (!TextUtils.isEmpty(item.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(item.getTitle()));
        } else {
            // Empty values are cleared explicitly because a reused card would otherwise keep the
            // previous item's text.
            mBinding.tvTitle.setText("");
        }
        if (!TextUtils.isEmpty(item.getUploaderInfo().getNickName())) {
            // The nickname is HTML-unescaped first and then passed to trimEllipsis with 10.
            String nickname = KotlinExtensionsKt.trimEllipsis(HtmlUtil.unescapeHtml(item.getUploaderInfo().getNickName()), 10);
            mBinding.tvNickname.setText(nickname);
        } else {
            mBinding.tvNickname.setText("");
        }

        // A draft flag of 1 wins over state 1, so an item that is both a draft and in state 1
        // shows the draft label.
        if(item.isDraft() == 1){
            mBinding.tvDraft.setText(R.string.draft);
            // Removes the audit icon that an earlier bind in the state 1 branch may have left on
            // this reused TextView.
            mBinding.tvDraft.setCompoundDrawables(null,null,null,null);
            mBinding.tvDraft.setVisibility(View.VISIBLE);
        }else if(item.getState() == 1){
            mBinding.tvDraft.setText("审核中");
            mBinding.tvDraft.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_audit_mark, 0, 0, 0);
            mBinding.tvDraft.setCompoundDrawablePadding(MeasUtils.dpToPx(2.0F));
            mBinding.tvDraft.setVisibility(View.VISIBLE);

            mBinding.tvDraft.setVisibility(View.VISIBLE);
        }else{
            mBinding.tvDraft.setVisibility(View.GONE);
        }

        // For example, a count of 35 shows as "35" followed by the fixed suffix.
        mBinding.tvReadCount.setText(item.getPicturePvCount() + "阅读");

        if (!TextUtils.isEmpty(item.getDescription())) {
            mBinding.tvDescription.setVisibility(VISIBLE);
            HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mBinding.tvDescription, item.getDescription());
            // Clears the movement method after the helper sets the text; without one, the TextView
            // does not act on taps on link spans itself.
            mBinding.tvDescription.setMovementMethod(null);

            ((ConstraintLayout.LayoutParams)mBinding.avatarImageView.getLayoutParams()).setMargins(0, 0, 0, getDp(16f));
        } else {
            // Without a description, the avatar's bottom margin grows from 16dp to 24dp.
            mBinding.tvDescription.setVisibility(GONE);
            ((ConstraintLayout.LayoutParams)mBinding.avatarImageView.getLayoutParams()).setMargins(0, 0, 0, getDp(24f));
        }

        // In the reorder layout the private and delete icons are hidden, so they do not stay
        // visible from an earlier bind of a reused card.
        if (this.viewType == 2) {
            mBinding.ivPrivate.setVisibility(View.GONE);
            mBinding.ivDelete.setVisibility(View.GONE);
            mBinding.ivMoveDown.setVisibility(View.VISIBLE);
            mBinding.ivMoveUp.setVisibility(View.VISIBLE);

            // 判断向上移动
            if (position > 0) {
                mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_blue);
            } else {
                mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_grey);
            }

            // 判断向下移动
            if (position < totalCount -1) {
                mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_blue);
            } else {
                mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_grey);
            }

        } else if(this.viewType == 3) {
            mBinding.ivMoveDown.setVisibility(View.GONE);
            mBinding.ivMoveUp.setVisibility(View.GONE);
            mBinding.ivPrivate.setVisibility(View.GONE);
            mBinding.ivDelete.setVisibility(View.VISIBLE);
        } else {
            // For any viewType other than 2 or 3, only the private marker can appear, and only
            // when the open state is exactly "private".
            if ("private".equals(item.getOpenState())) {
                mBinding.ivPrivate.setVisibility(View.VISIBLE);
            } else {
                mBinding.ivPrivate.setVisibility(View.GONE);
            }
            mBinding.ivMoveDown.setVisibility(View.GONE);
            mBinding.ivMoveUp.setVisibility(View.GONE);
            mBinding.ivDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Runs after super.init because initListener reads views from mBinding, which must already
        // exist at that point.
        initListener();
    }

    private void initListener(){
        // The root click has no throttle. A non-private item in state 1 does not open, while a
        // private item opens whatever its state is.
        RxView.clicks(mBinding.getRoot()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(graphicCardViewListener != null && item != null) {
                    if (!"private".equals(item.getOpenState())) {
                        if (item.getState() == 1) {
                            return;
                        }
                    }
                    graphicCardViewListener.onClickCardView(item.getId(), item.getUploaderInfo().getId(), position);
                }
            }
        } , new ActionThrowable());

        // Each of these icon streams first drops clicks that do not fit the current viewType.
        // throttleFirst then lets through only the first click in each 500 ms window, so two taps
        // 300 ms apart send a single clickDown.
        RxView.clicks(mBinding.ivMoveDown).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return viewType == 2;
            }
        }).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(graphicCardViewListener != null) {
                    graphicCardViewListener.clickDown(position);
                }
            }
        } , new ActionThrowable());

        RxView.clicks(mBinding.ivMoveUp).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return viewType == 2;
            }
        }).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(graphicCardViewListener != null) {
                    graphicCardViewListener.clickUp(position);
                }
            }
        } , new ActionThrowable());

        // The cover has its own click listener, so taps on it are handled here instead of by the
        // root handler. In viewType 2 they are filtered out, and in other types a state 1 item is
        // ignored even if it is private.
        RxView.clicks(mBinding.ivCover).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return viewType != 2;
            }
        }).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(graphicCardViewListener != null && item != null) {
                    if(item.getState() == 1){
                        return;
                    }
                    graphicCardViewListener.onClickCardView(item.getId(),item.getUploaderInfo().getId(), position);
                }
            }
        } , new ActionThrowable());

        // Passes the whole Resource, not just its id, along with the position of the card that was
        // tapped.
        RxView.clicks(mBinding.ivDelete).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return viewType == 3;
            }
        }).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(graphicCardViewListener != null && item != null) {
                    graphicCardViewListener.clickDelete(item, position);
                }
            }
        } , new ActionThrowable());
    }
}

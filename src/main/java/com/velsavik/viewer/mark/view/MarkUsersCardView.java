/*
 * A card for one MarkUser. It shows the name, finish time in hours, mark count, price, star rating
 * and avatar, plus a badge when either of two ids is all digits. The mark button's click handler
 * is subscribed once in init and reads the mMarkUser field that bind sets, so a tap acts on the
 * most recently bound user. Taps before any bind, or while not logged in, do nothing.
 */
package com.velsavik.viewer.mark.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewMarkUserBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.mark.MarkDetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkUsersCardView extends ItemCardView<ItemCardViewMarkUserBinding> {

  /**
   * Null until the first non-null bind; read by the mark-button handler.
   */
  private MarkUser mMarkUser;

  public MarkUsersCardView(Context context) {
    super(context);
  }

  public MarkUsersCardView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
  }

  public MarkUsersCardView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void init(AttributeSet attrs, int defStyleAttr) {
    super.init(attrs, defStyleAttr);
    // Subscribed in init rather than bind, so each view holds one subscription however often it is
    // rebound.
    RxView.clicks(mBinding.btnMark)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            // Opens detail only with a bound user and a logged-in app; otherwise the tap is
            // ignored with no message.
            if (mMarkUser!=null && User.isLoginApp()) {
              MarkDetailActivity.startInstance(getContext(), mMarkUser);
              PxLogUtil.addAliLog("nolog_commentator_comment");
            }
          }
        });
  }

  @Override
  public void bind(DataItem data) {
    MarkUser markUser = (MarkUser) data;
    // A null item leaves both the shown content and mMarkUser from the previous bind.
    if (markUser == null) {
      return;
    }
    this.mMarkUser = markUser;
    if (!TextUtils.isEmpty(mMarkUser.getNickName())) {
      mBinding.tvMarkerName.setText(HtmlUtil.unescapeHtml(mMarkUser.getNickName()));
    } else {
      mBinding.tvMarkerName.setText("");
    }
    mBinding.tvFinishTime.setText("完成时间 " + DecimalFormatUtil.formatMax2Decimal(mMarkUser.getFinishIn()) + "h");
    mBinding.tvMarkCount.setText("点评次数 " + mMarkUser.getMarkCount());
    mBinding.tvMarkPrice.setText("¥" + DecimalFormatUtil.format2Decimal(mMarkUser.getPrize()));
    // RatingBar takes a float, so the star value is cast; the same value is also shown as text.
    mBinding.rbStar.setRating((float) mMarkUser.getStar());
    mBinding.tvRating.setText(DecimalFormatUtil.format(mMarkUser.getStar()));
    PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mMarkUser.getAvatar()), mBinding.ivAvatar, R.drawable.avatar_placeholder);
    setSignPeople(mMarkUser.getGicCreativeId(), mMarkUser.getGicEditorialId());
  }

  /**
   * The badge shows if either id is made only of digits, since matches checks the whole string.
   * "12345" shows it; "12a" or an empty id does not count. INVISIBLE keeps the badge's space in
   * the layout, unlike GONE.
   */
  private void setSignPeople(String gicCreativeId, String gicEditorialId) {
    boolean isCreativeId = false;
    if (!TextUtils.isEmpty(gicCreativeId)) {
      isCreativeId = gicCreativeId.matches("\\d+");
    }
    boolean isEditorialId = false;
    if (!TextUtils.isEmpty(gicEditorialId)) {
      isEditorialId = gicEditorialId.matches("\\d+");
    }
    if (isCreativeId || isEditorialId) {
      mBinding.ivSignPeople.setVisibility(View.VISIBLE);
    } else {
      mBinding.ivSignPeople.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.item_card_view_mark_user;
  }
}

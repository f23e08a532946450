package com.velsavik.viewer.mark.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ViewMarkListItemBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.mark.MarkItem;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkItemCardView extends ItemCardView<ViewMarkListItemBinding> {

  /**
   * Compared against getState(). Any other value, including null, falls through to the countdown
   * branch.
   */
  public static final String STATE_FINISH = "finish";
  public static final String STATE_EXPIRE = "expire";

  public MarkItemCardView(Context context) {
    super(context);
  }

  public MarkItemCardView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
  }

  public MarkItemCardView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void bind(DataItem data) {
    final MarkItem markItem = (MarkItem) data;
    // An empty nickname clears the text so a reused view does not keep an earlier name.
    if (!TextUtils.isEmpty(markItem.getNickName())) {
      mBinding.tvGalleryName
          .setText(HtmlUtil.unescapeHtml(markItem.getNickName()));
    } else {
      mBinding.tvGalleryName.setText("");
    }
    // Shows one MarkItem: nickname, avatar, cover image and a state-dependent corner area. A
    // "finish" item shows its average score, an "expire" item shows an expired label, and any
    // other state shows a countdown and a pending label. bind also subscribes two click handlers.
    // The user row opens a profile, and the whole card opens a web page with an access token
    // appended. setIsMarkUser sets the description label separately and is not called by bind.
    PxImageLoader.getSharedInstance()
        .load(ImgUrlUtil.getA1(markItem.getAvatar()), mBinding.ivGalleryAvatar, R.drawable.avatar_placeholder);
    PxImageLoader.getSharedInstance()
        .load(ImgUrlUtil.getP2(markItem.getUrl()), mBinding.ivMarkCover);

    if (STATE_FINISH.equals(markItem.getState())) {
      mBinding.tvMarkCountDown.setVisibility(View.GONE);
      mBinding.tvMarkState.setVisibility(View.GONE);
      mBinding.tvMarkPoint.setVisibility(View.VISIBLE);
      // Concatenation turns the score into a String, avoiding the setText(int) resource-id
      // overload.
      mBinding.tvMarkPoint.setText(markItem.getAvg_score() + "");
      mBinding.ivMarkCorner.setImageResource(R.drawable.bg_mark_triangle);
    } else if (STATE_EXPIRE.equals(markItem.getState())) {
      mBinding.tvMarkCountDown.setVisibility(View.GONE);
      mBinding.tvMarkState.setVisibility(View.GONE);
      mBinding.tvMarkPoint.setVisibility(View.VISIBLE);
      mBinding.ivMarkCorner.setImageResource(R.drawable.bg_mark_triangle_grey);
      mBinding.tvMarkPoint.setText("失效");
    } else {
      // Each branch sets all three views' visibility, so a reused card never keeps views from its
      // previous state.
      mBinding.tvMarkCountDown.setVisibility(View.VISIBLE);
      mBinding.tvMarkState.setVisibility(View.VISIBLE);
      mBinding.tvMarkPoint.setVisibility(View.GONE);
      mBinding.tvMarkCountDown.setText("倒计时 " + markItem.getExpireCountDown());
      mBinding.ivMarkCorner.setImageResource(R.drawable.bg_mark_triangle_red);
      mBinding.tvMarkState.setText("待评");
    }

    // throttleFirst passes the first click and drops any others within the following second.
    RxView.clicks(mBinding.rlMarkUser)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            // If the current user is the marker, the profile of the item's user opens; otherwise
            // the marker's profile opens, so the viewer is taken to the other party.
            if (User.isCurrentUserId(markItem.getMarkerId())) {
              HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class,
                  ProfileFragment.makeArgs(markItem.getUserId()));
            } else {
              HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class,
                  ProfileFragment.makeArgs(markItem.getMarkerId()));
            }
          }
        });


    RxView.clicks(mBinding.getRoot())
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            // An item with no web URL ignores the tap.
            if (!TextUtils.isEmpty(markItem.getWebViewUrl())) {
              WebViewActivity
                  .startWebViewActivity(getContext(), getLinkAddAccessToken(markItem.getWebViewUrl()));
            }
          }
        });
  }

  /**
   * Picks the separator from the URL. "a?b=1" becomes "a?b=1&access_token=..." and "a" becomes
   * "a?access_token=...". An empty or null URL returns "".
   */
  private String getLinkAddAccessToken(String url) {
    String temp = "";
    if (!TextUtils.isEmpty(url)) {
      if (url.contains("?")) {
        temp = url + "&access_token=" + User.getAccessToken();
      } else {
        temp = url + "?access_token=" + User.getAccessToken();
      }
    }
    return temp;
  }

  /**
   * Chooses between two fixed description labels; the choice comes from the caller, not the bound
   * item.
   */
  public void setIsMarkUser(boolean isMarkUser) {
    if (isMarkUser) {
      mBinding.tvGalleryDesc.setText("求点评用户");
    } else {
      mBinding.tvGalleryDesc.setText("点评老师");
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.view_mark_list_item;
  }
}

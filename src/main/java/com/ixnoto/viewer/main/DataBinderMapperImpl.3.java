package com.ixnoto.viewer.main;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixnoto.viewer.main.databinding.FeedAppbarLayoutBindingImpl;
import com.ixnoto.viewer.main.databinding.FocusViewAttributionV2BindingImpl;
import com.ixnoto.viewer.main.databinding.FocusViewAttributionV2BindingLandImpl;
import com.ixnoto.viewer.main.databinding.FragmentAboutBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentAccountCancelBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentAddToGalleryBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentAreaCodeBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentAtUserBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentAvatarCropBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentBindPhoneBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentContactUserBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentContestPayUploadBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentCreateGroupChatBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentCreateTribeSetBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentCreativeInviteBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDialogMenuBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverContestBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverRankListBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverTribeBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentEditProfileBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentGraphicDetailPreviewBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentGroupChatIntroductionBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentGroupChatMessageSiteDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentGroupPhotoDetailPreviewBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentJoinTribeBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentLaunchGroupChatBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentLoginEmailUsernameBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentLoginPhoneBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentLoginRegisterInputCodeBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentLoginRegisterInputPasswordBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentLoginRegisterInputPhoneNumBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentLoginVerificationCodeBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentLoginWayBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkApplyBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkCategoryBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkMineBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkMySumBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkRequestCategoryBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkSetDescriptionBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkSetPriceBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkSetSpecialityBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkUsersDialogBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkUsersSingleDialogBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMarkWithdrawDepositBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentMessageV2BindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentPictureLikeedsBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentProfileV3GraphicListBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentRecommendTagsBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentRegisterWayBindingImpl;

/**
 * Maps an internal layout id, together with the tag set on the inflated root view, to the binding
 * class generated for that layout. Each id stands for exactly one layout name; only id 52 has more
 * than one resource folder variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Creates the binding for layout ids 51..100; the view's tag must name the matching layout.
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
        // Every case either returns or throws, because the cases have no break. A case that ended
        // without either would fall into the next case, compare the tag against the wrong layout
        // and report that layout's name in its error.
        switch(internalId) {
          // Ids run without gaps from 51. In each case, the tag literal, the binding class and the
          // name in the error message must all refer to the same layout. A mismatch would either
          // reject correct views or build the wrong binding class for them.
          case  51: {
            // The literal is the receiver of equals, so a null tag, or a tag that is not a String,
            // fails the match and falls through to the exception instead of raising a
            // NullPointerException. The match is exact and case-sensitive, covering the folder
            // prefix, the layout name and the trailing suffix.
            if ("layout/feed_appbar_layout_0".equals(tag)) {
              return new FeedAppbarLayoutBindingImpl(component, view);
            }
            // The message appends the received tag as is, so a null tag shows up as "null". It
            // names the layout without a folder prefix, so the same text serves every variant of
            // that layout.
            throw new IllegalArgumentException("The tag for feed_appbar_layout is invalid. Received: " + tag);
          }
          case  52: {
            // The two checks for id 52 are exact string comparisons and cannot both match, so
            // their order does not change which binding is returned.
            if ("layout/focus_view_attribution_v2_0".equals(tag)) {
              return new FocusViewAttributionV2BindingImpl(component, view);
            }
            // Layout id 52 is the only id here with a second variant. A view inflated from the
            // landscape resource folder carries the "layout-land/" prefix and gets its own binding
            // class. Both variants share one id, so the tag alone decides which class is built.
            // Without this check, every landscape inflation of this layout would throw below.
            if ("layout-land/focus_view_attribution_v2_0".equals(tag)) {
              return new FocusViewAttributionV2BindingLandImpl(component, view);
            }
            // Reached only when neither the portrait nor the landscape tag matched. A tag from any
            // other resource folder is rejected, even if it names this layout.
            throw new IllegalArgumentException("The tag for focus_view_attribution_v2 is invalid. Received: " + tag);
          }
          case  53: {
            if ("layout/fragment_about_0".equals(tag)) {
              return new FragmentAboutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
          }
          case  54: {
            if ("layout/fragment_account_cancel_0".equals(tag)) {
              return new FragmentAccountCancelBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_account_cancel is invalid. Received: " + tag);
          }
          case  55: {
            if ("layout/fragment_add_to_gallery_0".equals(tag)) {
              return new FragmentAddToGalleryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_add_to_gallery is invalid. Received: " + tag);
          }
          case  56: {
            if ("layout/fragment_area_code_0".equals(tag)) {
              return new FragmentAreaCodeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_area_code is invalid. Received: " + tag);
          }
          case  57: {
            if ("layout/fragment_at_user_0".equals(tag)) {
              return new FragmentAtUserBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_at_user is invalid. Received: " + tag);
          }
          case  58: {
            if ("layout/fragment_avatar_crop_0".equals(tag)) {
              return new FragmentAvatarCropBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_avatar_crop is invalid. Received: " + tag);
          }
          case  59: {
            if ("layout/fragment_bind_phone_0".equals(tag)) {
              return new FragmentBindPhoneBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_bind_phone is invalid. Received: " + tag);
          }
          case  60: {
            if ("layout/fragment_contact_user_0".equals(tag)) {
              return new FragmentContactUserBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_contact_user is invalid. Received: " + tag);
          }
          case  61: {
            if ("layout/fragment_contest_pay_upload_0".equals(tag)) {
              return new FragmentContestPayUploadBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_contest_pay_upload is invalid. Received: " + tag);
          }
          case  62: {
            if ("layout/fragment_create_group_chat_0".equals(tag)) {
              return new FragmentCreateGroupChatBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_create_group_chat is invalid. Received: " + tag);
          }
          case  63: {
            if ("layout/fragment_create_tribe_set_0".equals(tag)) {
              return new FragmentCreateTribeSetBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_create_tribe_set is invalid. Received: " + tag);
          }
          case  64: {
            if ("layout/fragment_creative_invite_0".equals(tag)) {
              return new FragmentCreativeInviteBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_creative_invite is invalid. Received: " + tag);
          }
          case  65: {
            if ("layout/fragment_dialog_menu_0".equals(tag)) {
              return new FragmentDialogMenuBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_dialog_menu is invalid. Received: " + tag);
          }
          case  66: {
            if ("layout/fragment_discover_0".equals(tag)) {
              return new FragmentDiscoverBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_discover is invalid. Received: " + tag);
          }
          case  67: {
            if ("layout/fragment_discover_contest_0".equals(tag)) {
              return new FragmentDiscoverContestBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_discover_contest is invalid. Received: " + tag);
          }
          case  68: {
            if ("layout/fragment_discover_rank_list_0".equals(tag)) {
              return new FragmentDiscoverRankListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_discover_rank_list is invalid. Received: " + tag);
          }
          case  69: {
            if ("layout/fragment_discover_tribe_0".equals(tag)) {
              return new FragmentDiscoverTribeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_discover_tribe is invalid. Received: " + tag);
          }
          case  70: {
            if ("layout/fragment_edit_profile_0".equals(tag)) {
              return new FragmentEditProfileBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
          }
          case  71: {
            if ("layout/fragment_graphic_detail_preview_0".equals(tag)) {
              return new FragmentGraphicDetailPreviewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_graphic_detail_preview is invalid. Received: " + tag);
          }
          case  72: {
            if ("layout/fragment_group_chat_introduction_0".equals(tag)) {
              return new FragmentGroupChatIntroductionBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_group_chat_introduction is invalid. Received: " + tag);
          }
          case  73: {
            if ("layout/fragment_group_chat_message_site_detail_0".equals(tag)) {
              return new FragmentGroupChatMessageSiteDetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_group_chat_message_site_detail is invalid. Received: " + tag);
          }
          case  74: {
            if ("layout/fragment_group_photo_detail_preview_0".equals(tag)) {
              return new FragmentGroupPhotoDetailPreviewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_group_photo_detail_preview is invalid. Received: " + tag);
          }
          case  75: {
            if ("layout/fragment_join_tribe_0".equals(tag)) {
              return new FragmentJoinTribeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_join_tribe is invalid. Received: " + tag);
          }
          case  76: {
            if ("layout/fragment_launch_group_chat_0".equals(tag)) {
              return new FragmentLaunchGroupChatBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_launch_group_chat is invalid. Received: " + tag);
          }
          case  77: {
            if ("layout/fragment_list_lazy_rx_0".equals(tag)) {
              return new FragmentListLazyRxBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_list_lazy_rx is invalid. Received: " + tag);
          }
          case  78: {
            if ("layout/fragment_login_email_username_0".equals(tag)) {
              return new FragmentLoginEmailUsernameBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_login_email_username is invalid. Received: " + tag);
          }
          case  79: {
            if ("layout/fragment_login_phone_0".equals(tag)) {
              return new FragmentLoginPhoneBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_login_phone is invalid. Received: " + tag);
          }
          case  80: {
            if ("layout/fragment_login_register_input_code_0".equals(tag)) {
              return new FragmentLoginRegisterInputCodeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_login_register_input_code is invalid. Received: " + tag);
          }
          case  81: {
            if ("layout/fragment_login_register_input_password_0".equals(tag)) {
              return new FragmentLoginRegisterInputPasswordBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_login_register_input_password is invalid. Received: " + tag);
          }
          case  82: {
            if ("layout/fragment_login_register_input_phone_num_0".equals(tag)) {
              return new FragmentLoginRegisterInputPhoneNumBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_login_register_input_phone_num is invalid. Received: " + tag);
          }
          case  83: {
            if ("layout/fragment_login_verification_code_0".equals(tag)) {
              return new FragmentLoginVerificationCodeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_login_verification_code is invalid. Received: " + tag);
          }
          case  84: {
            if ("layout/fragment_login_way_0".equals(tag)) {
              return new FragmentLoginWayBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_login_way is invalid. Received: " + tag);
          }
          case  85: {
            if ("layout/fragment_mark_apply_0".equals(tag)) {
              return new FragmentMarkApplyBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_apply is invalid. Received: " + tag);
          }
          case  86: {
            if ("layout/fragment_mark_category_0".equals(tag)) {
              return new FragmentMarkCategoryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_category is invalid. Received: " + tag);
          }
          case  87: {
            if ("layout/fragment_mark_mine_0".equals(tag)) {
              return new FragmentMarkMineBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_mine is invalid. Received: " + tag);
          }
          case  88: {
            if ("layout/fragment_mark_my_sum_0".equals(tag)) {
              return new FragmentMarkMySumBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_my_sum is invalid. Received: " + tag);
          }
          case  89: {
            if ("layout/fragment_mark_request_category_0".equals(tag)) {
              return new FragmentMarkRequestCategoryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_request_category is invalid. Received: " + tag);
          }
          case  90: {
            if ("layout/fragment_mark_set_description_0".equals(tag)) {
              return new FragmentMarkSetDescriptionBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_set_description is invalid. Received: " + tag);
          }
          case  91: {
            if ("layout/fragment_mark_set_price_0".equals(tag)) {
              return new FragmentMarkSetPriceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_set_price is invalid. Received: " + tag);
          }
          case  92: {
            if ("layout/fragment_mark_set_speciality_0".equals(tag)) {
              return new FragmentMarkSetSpecialityBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_set_speciality is invalid. Received: " + tag);
          }
          case  93: {
            if ("layout/fragment_mark_users_dialog_0".equals(tag)) {
              return new FragmentMarkUsersDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_users_dialog is invalid. Received: " + tag);
          }
          case  94: {
            if ("layout/fragment_mark_users_single_dialog_0".equals(tag)) {
              return new FragmentMarkUsersSingleDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_users_single_dialog is invalid. Received: " + tag);
          }
          case  95: {
            if ("layout/fragment_mark_withdraw_deposit_0".equals(tag)) {
              return new FragmentMarkWithdrawDepositBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_mark_withdraw_deposit is invalid. Received: " + tag);
          }
          case  96: {
            if ("layout/fragment_message_v2_0".equals(tag)) {
              return new FragmentMessageV2BindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_message_v2 is invalid. Received: " + tag);
          }
          case  97: {
            if ("layout/fragment_picture_likeeds_0".equals(tag)) {
              return new FragmentPictureLikeedsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_picture_likeeds is invalid. Received: " + tag);
          }
          case  98: {
            if ("layout/fragment_profile_v3_graphic_list_0".equals(tag)) {
              return new FragmentProfileV3GraphicListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_profile_v3_graphic_list is invalid. Received: " + tag);
          }
          case  99: {
            if ("layout/fragment_recommend_tags_0".equals(tag)) {
              return new FragmentRecommendTagsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_recommend_tags is invalid. Received: " + tag);
          }
          // Id 100 is the highest id handled here; anything above it reaches the null return at
          // the end.
          case  100: {
            if ("layout/fragment_register_way_0".equals(tag)) {
              return new FragmentRegisterWayBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_register_way is invalid. Received: " + tag);
          }
        }
        // An id outside 51..100 reaches here and yields null without an exception. An id inside
        // the range with a non-matching tag always throws instead. A caller must read null as "id
        // not handled here", not as a failed binding.
        return null;
  }

}

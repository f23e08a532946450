package com.ixnoto.viewer.main;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixnoto.viewer.main.databinding.FragmentSetSexBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSettingsBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareChatCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareContestCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareGoodsCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareGraphicCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareGroupChatBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSharePeopleCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSharePhotoCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSharePrivateLetterBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareShopCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareTopicCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareTribeCardBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShareUserSelectBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentShiftOutMemberBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSignLocationCountryBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSignLocationProvinceCityBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSignLocationSearchBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSignShareBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSigningUploadCaptionsBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentSiteShareBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentStrategyLightBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTopicBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTopicFeedBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTopicWorksSelectorBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTribeAllWorkBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTribeInfoSettingBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTribeManageWonderfulGroupBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTribeManagementBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTribeManagementWorkBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTribeSettingRecommendPeopleListBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentTribeSortCardSettingBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentUnbindPhoneNumBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentUploadContributeBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentUploadContributeNewBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentUserListBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentVerifyIdentityByPhoneBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentVerifyIdentityByPwdBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentVerifyPasswordBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentVideoSettingCoverBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentVideoUploadSuccessBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentWorksAppealBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentWorksCategoryBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentWorksEditorBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentWorksPropertiesBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentWorksUploadBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentYearlyReportBindingImpl;
import com.ixnoto.viewer.main.databinding.GroupPhotoFocusViewAttributionBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemAreaCodeBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemAtUserTextBindingImpl;

// Maps a layout id to its generated binding after checking the view's layout tag.
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Builds the binding for layout ids 101 to 150 only. Each case pairs one id with one expected
   * tag and one binding class, and all three must change together. An id paired with the wrong tag
   * makes every inflation of that layout throw IllegalArgumentException. A tag paired with the
   * wrong class builds a binding for a view tree it does not describe. The component goes
   * unchanged to the binding constructor.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // The ids are consecutive and follow the alphabetical order of the layout names, from
    // fragment_set_sex at 101 to item_at_user_text at 150. Keeping that order makes a gap, a
    // duplicate number or a misplaced case easy to spot when cases are added or moved.
    switch(localizedLayoutId) {
      // Every case is braced and ends in either a return or a throw, so no case can fall through
      // into the next one. Each case's locals also stay out of the others' scope.
      case  101: {
        // The literal is the receiver of equals, so a view with no tag (null) is compared without
        // a NullPointerException and falls through to the throw. The match is exact: the "layout/"
        // prefix, the name and the "_0" suffix must all be present as written, and a tag with any
        // other suffix is rejected.
        if ("layout/fragment_set_sex_0".equals(tag)) {
          // A new binding is constructed on every matching call and nothing is cached here. Two
          // calls for the same view therefore produce two separate binding objects.
          return new FragmentSetSexBindingImpl(component, view);
        }
        // Reaching here means the id is known but the root view's tag names a different layout or
        // none at all. The message includes the received tag, which prints as "null" when the view
        // has no tag. Failing here stops a binding from being built over a view hierarchy it does
        // not match.
        throw new IllegalArgumentException("The tag for fragment_set_sex is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/fragment_share_chat_card_0".equals(tag)) {
          return new FragmentShareChatCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_chat_card is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/fragment_share_contest_card_0".equals(tag)) {
          return new FragmentShareContestCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_contest_card is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/fragment_share_goods_card_0".equals(tag)) {
          return new FragmentShareGoodsCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_goods_card is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/fragment_share_graphic_card_0".equals(tag)) {
          return new FragmentShareGraphicCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_graphic_card is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/fragment_share_group_chat_0".equals(tag)) {
          return new FragmentShareGroupChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_group_chat is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/fragment_share_people_card_0".equals(tag)) {
          return new FragmentSharePeopleCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_people_card is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/fragment_share_photo_card_0".equals(tag)) {
          return new FragmentSharePhotoCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_photo_card is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/fragment_share_private_letter_0".equals(tag)) {
          return new FragmentSharePrivateLetterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_private_letter is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/fragment_share_shop_card_0".equals(tag)) {
          return new FragmentShareShopCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_shop_card is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/fragment_share_topic_card_0".equals(tag)) {
          return new FragmentShareTopicCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_topic_card is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/fragment_share_tribe_card_0".equals(tag)) {
          return new FragmentShareTribeCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_tribe_card is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/fragment_share_user_select_0".equals(tag)) {
          return new FragmentShareUserSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_user_select is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/fragment_shift_out_member_0".equals(tag)) {
          return new FragmentShiftOutMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shift_out_member is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/fragment_sign_location_country_0".equals(tag)) {
          return new FragmentSignLocationCountryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_location_country is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/fragment_sign_location_province_city_0".equals(tag)) {
          return new FragmentSignLocationProvinceCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_location_province_city is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/fragment_sign_location_search_0".equals(tag)) {
          return new FragmentSignLocationSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_location_search is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/fragment_sign_share_0".equals(tag)) {
          return new FragmentSignShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_share is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/fragment_signing_upload_captions_0".equals(tag)) {
          return new FragmentSigningUploadCaptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signing_upload_captions is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/fragment_site_share_0".equals(tag)) {
          return new FragmentSiteShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_site_share is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/fragment_strategy_light_0".equals(tag)) {
          return new FragmentStrategyLightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_strategy_light is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/fragment_topic_0".equals(tag)) {
          return new FragmentTopicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_topic is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/fragment_topic_feed_0".equals(tag)) {
          return new FragmentTopicFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_topic_feed is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/fragment_topic_works_selector_0".equals(tag)) {
          return new FragmentTopicWorksSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_topic_works_selector is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/fragment_tribe_all_work_0".equals(tag)) {
          return new FragmentTribeAllWorkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tribe_all_work is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/fragment_tribe_info_setting_0".equals(tag)) {
          return new FragmentTribeInfoSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tribe_info_setting is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/fragment_tribe_manage_wonderful_group_0".equals(tag)) {
          return new FragmentTribeManageWonderfulGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tribe_manage_wonderful_group is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/fragment_tribe_management_0".equals(tag)) {
          return new FragmentTribeManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tribe_management is invalid. Received: " + tag);
      }
      // fragment_tribe_management at 129 and fragment_tribe_management_work here are likewise
      // distinct. A view tagged for one of them passed with the other's id throws rather than
      // binding.
      case  130: {
        if ("layout/fragment_tribe_management_work_0".equals(tag)) {
          return new FragmentTribeManagementWorkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tribe_management_work is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/fragment_tribe_setting_recommend_people_list_0".equals(tag)) {
          return new FragmentTribeSettingRecommendPeopleListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tribe_setting_recommend_people_list is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/fragment_tribe_sort_card_setting_0".equals(tag)) {
          return new FragmentTribeSortCardSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tribe_sort_card_setting is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/fragment_unbind_phone_num_0".equals(tag)) {
          return new FragmentUnbindPhoneNumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_unbind_phone_num is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/fragment_upload_contribute_0".equals(tag)) {
          return new FragmentUploadContributeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upload_contribute is invalid. Received: " + tag);
      }
      // fragment_upload_contribute and fragment_upload_contribute_new are separate layouts with
      // separate ids. Because the tag test is an exact string match, neither case accepts the
      // other's tag, even though one name is a prefix of the other.
      case  135: {
        if ("layout/fragment_upload_contribute_new_0".equals(tag)) {
          return new FragmentUploadContributeNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upload_contribute_new is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/fragment_user_list_0".equals(tag)) {
          return new FragmentUserListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_list is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/fragment_verify_identity_by_phone_0".equals(tag)) {
          return new FragmentVerifyIdentityByPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verify_identity_by_phone is invalid. Received: " + tag);
      }
      case  138: {
        if ("layout/fragment_verify_identity_by_pwd_0".equals(tag)) {
          return new FragmentVerifyIdentityByPwdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verify_identity_by_pwd is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/fragment_verify_password_0".equals(tag)) {
          return new FragmentVerifyPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verify_password is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/fragment_video_setting_cover_0".equals(tag)) {
          return new FragmentVideoSettingCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_setting_cover is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/fragment_video_upload_success_0".equals(tag)) {
          return new FragmentVideoUploadSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_upload_success is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/fragment_works_appeal_0".equals(tag)) {
          return new FragmentWorksAppealBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_works_appeal is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/fragment_works_category_0".equals(tag)) {
          return new FragmentWorksCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_works_category is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/fragment_works_editor_0".equals(tag)) {
          return new FragmentWorksEditorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_works_editor is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/fragment_works_properties_0".equals(tag)) {
          return new FragmentWorksPropertiesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_works_properties is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/fragment_works_upload_0".equals(tag)) {
          return new FragmentWorksUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_works_upload is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/fragment_yearly_report_0".equals(tag)) {
          return new FragmentYearlyReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_yearly_report is invalid. Received: " + tag);
      }
      // The range continues past the fragment layouts into group and item layouts. The tag rule is
      // the same for them: the full layout name between "layout/" and "_0".
      case  148: {
        if ("layout/group_photo_focus_view_attribution_0".equals(tag)) {
          return new GroupPhotoFocusViewAttributionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_photo_focus_view_attribution is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/item_area_code_0".equals(tag)) {
          return new ItemAreaCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_area_code is invalid. Received: " + tag);
      }
      case  150: {
        if ("layout/item_at_user_text_0".equals(tag)) {
          return new ItemAtUserTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_at_user_text is invalid. Received: " + tag);
      }
    }
    // Ids with no case here, including any below 101 or above 150, fall out of the switch and
    // yield null rather than an exception. A null therefore means only that this method has no
    // mapping for the id. A known id with a mismatched tag never reaches this line, because its
    // case throws first.
    return null;
  }

}

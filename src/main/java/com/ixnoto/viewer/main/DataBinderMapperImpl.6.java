package com.ixnoto.viewer.main;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixnoto.viewer.main.databinding.ItemDiscoverRankListFooterBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemDiscoverRankListHeaderBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemDiscoverTribeCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemFeedProgressViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemFocusViewLikeGuideBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemFollowUserCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemGalleryCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemGraphicDetailHeaderViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemGraphicDetailPreviewCategoryBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemGroupChatMessageSiteDetailHeaderViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemGroupChatUserCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemGroupPhotoDeatilViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemGroupPhotoDetailHeaderViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemImageUploadHeaderViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemInformationOnMapPhotoBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemInformationOnMapPhotoCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemInterestCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMarkWithdrawDepositCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMarkWithdrawDepositRecordFooterBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMarkWithdrawDepositRecordHeadBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMessageCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMessageCommentCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMessageFollowCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMessageGroupChatCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMessageLikeCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMessageTribeCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMessageWorksCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemMyWorksCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemNormalCityBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemPhotoDetailViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemRecommendCityBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemShareGroupChatCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemSharePrivateLetterCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemShiftOutMemberCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemShootingPlaceCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemSignLocationCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemSignLocationCountryCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTaskCityInitialBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTopicTextBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeAllWorkCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeAvatarCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeBatchRejectCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeContestCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeContestListCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeDiscoverListCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeGraphicCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeGraphicListCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeInviteHeaderCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeManagmentWonderfulGroupCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeMemberListCardViewBindingImpl;

/**
 * Data binder mapper: picks the binding implementation for a layout ID, checks the view tag,
 * and returns the binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps one internal layout ID, in the contiguous range 201 to 250, to its binding class after
   * confirming that the view's tag names the matching layout. Each successful call constructs a
   * new binding object; nothing is cached or reused here. IDs outside the range produce null
   * rather than an exception.
   */
  private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Every case ends in either a return or a throw, so no case can fall through to the next one
    // and no break statements are needed. A new case must keep that shape, or control would drop
    // into the following case's tag check and could build the wrong binding or throw a misleading
    // message.
    switch(internalId) {
      case  201: {
        // The literal is the receiver of equals, so a null tag fails the comparison instead of
        // raising NullPointerException. It reaches the throw below, and the message reads
        // "Received: null". A tag that is not a String also fails, because String.equals returns
        // false for any other type. The same holds in every case of this switch.
        if ("layout/item_discover_rank_list_footer_0".equals(tag)) {
          // The binding receives the component and view exactly as passed. The tag is only checked
          // and is not handed on, so the constructor sees no difference between views that passed
          // the same check.
          return new ItemDiscoverRankListFooterBindingImpl(component, view);
        }
        // A known ID paired with a mismatched tag is treated as an error, not as "no binding". It
        // throws instead of returning null, so a view whose tag disagrees with the requested
        // layout ID never goes unnoticed. The message embeds the received tag to show which layout
        // the view actually came from.
        throw new IllegalArgumentException("The tag for item_discover_rank_list_footer is invalid. Received: " + tag);
      }
      case  202: {
        // The tag literal, the class built below and the layout name in the exception message must
        // change together. If the layout is renamed and only one of them is updated, every bind
        // for this ID throws, even though the view is correct.
        if ("layout/item_discover_rank_list_header_0".equals(tag)) {
          return new ItemDiscoverRankListHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_discover_rank_list_header is invalid. Received: " + tag);
      }
      case  203: {
        if ("layout/item_discover_tribe_card_view_0".equals(tag)) {
          return new ItemDiscoverTribeCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_discover_tribe_card_view is invalid. Received: " + tag);
      }
      case  204: {
        if ("layout/item_feed_progress_view_0".equals(tag)) {
          return new ItemFeedProgressViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_progress_view is invalid. Received: " + tag);
      }
      case  205: {
        if ("layout/item_focus_view_like_guide_0".equals(tag)) {
          return new ItemFocusViewLikeGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_focus_view_like_guide is invalid. Received: " + tag);
      }
      case  206: {
        if ("layout/item_follow_user_card_view_0".equals(tag)) {
          return new ItemFollowUserCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_follow_user_card_view is invalid. Received: " + tag);
      }
      case  207: {
        if ("layout/item_gallery_card_view_0".equals(tag)) {
          return new ItemGalleryCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gallery_card_view is invalid. Received: " + tag);
      }
      case  208: {
        if ("layout/item_graphic_detail_header_view_0".equals(tag)) {
          return new ItemGraphicDetailHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_graphic_detail_header_view is invalid. Received: " + tag);
      }
      case  209: {
        if ("layout/item_graphic_detail_preview_category_0".equals(tag)) {
          return new ItemGraphicDetailPreviewCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_graphic_detail_preview_category is invalid. Received: " + tag);
      }
      case  210: {
        if ("layout/item_group_chat_message_site_detail_header_view_0".equals(tag)) {
          return new ItemGroupChatMessageSiteDetailHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_chat_message_site_detail_header_view is invalid. Received: " + tag);
      }
      case  211: {
        if ("layout/item_group_chat_user_card_view_0".equals(tag)) {
          return new ItemGroupChatUserCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_chat_user_card_view is invalid. Received: " + tag);
      }
      case  212: {
        if ("layout/item_group_photo_deatil_view_0".equals(tag)) {
          return new ItemGroupPhotoDeatilViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_photo_deatil_view is invalid. Received: " + tag);
      }
      case  213: {
        if ("layout/item_group_photo_detail_header_view_0".equals(tag)) {
          return new ItemGroupPhotoDetailHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_photo_detail_header_view is invalid. Received: " + tag);
      }
      case  214: {
        if ("layout/item_image_upload_header_view_0".equals(tag)) {
          return new ItemImageUploadHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_upload_header_view is invalid. Received: " + tag);
      }
      case  215: {
        // The match is exact, not a prefix test. The tag for
        // item_information_on_map_photo_card_view begins with this layout's name, but it is
        // rejected here and accepted only under ID 216. The same holds for the other IDs whose
        // layout names share a prefix, such as 243 and 244, or 246 and 247.
        if ("layout/item_information_on_map_photo_0".equals(tag)) {
          return new ItemInformationOnMapPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_information_on_map_photo is invalid. Received: " + tag);
      }
      case  216: {
        if ("layout/item_information_on_map_photo_card_view_0".equals(tag)) {
          return new ItemInformationOnMapPhotoCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_information_on_map_photo_card_view is invalid. Received: " + tag);
      }
      case  217: {
        if ("layout/item_interest_card_view_0".equals(tag)) {
          return new ItemInterestCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_interest_card_view is invalid. Received: " + tag);
      }
      case  218: {
        if ("layout/item_mark_withdraw_deposit_card_view_0".equals(tag)) {
          return new ItemMarkWithdrawDepositCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mark_withdraw_deposit_card_view is invalid. Received: " + tag);
      }
      case  219: {
        if ("layout/item_mark_withdraw_deposit_record_footer_0".equals(tag)) {
          return new ItemMarkWithdrawDepositRecordFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mark_withdraw_deposit_record_footer is invalid. Received: " + tag);
      }
      case  220: {
        if ("layout/item_mark_withdraw_deposit_record_head_0".equals(tag)) {
          return new ItemMarkWithdrawDepositRecordHeadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mark_withdraw_deposit_record_head is invalid. Received: " + tag);
      }
      case  221: {
        if ("layout/item_message_card_view_0".equals(tag)) {
          return new ItemMessageCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_card_view is invalid. Received: " + tag);
      }
      case  222: {
        if ("layout/item_message_comment_card_view_0".equals(tag)) {
          return new ItemMessageCommentCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_comment_card_view is invalid. Received: " + tag);
      }
      case  223: {
        // IDs 201 and 202 are the footer and header of the same rank list. Swapping their case
        // numbers would make each one reject the other's correctly tagged views.
        if ("layout/item_message_follow_card_view_0".equals(tag)) {
          return new ItemMessageFollowCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_follow_card_view is invalid. Received: " + tag);
      }
      case  224: {
        if ("layout/item_message_group_chat_card_view_0".equals(tag)) {
          return new ItemMessageGroupChatCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_group_chat_card_view is invalid. Received: " + tag);
      }
      case  225: {
        if ("layout/item_message_like_card_view_0".equals(tag)) {
          return new ItemMessageLikeCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_like_card_view is invalid. Received: " + tag);
      }
      // IDs 218, 219 and 220 belong to three layouts that share the item_mark_withdraw_deposit
      // prefix. Each accepts only its own full tag, so a view inflated from the footer layout
      // cannot be bound as the card view or the head.
      case  226: {
        if ("layout/item_message_tribe_card_view_0".equals(tag)) {
          return new ItemMessageTribeCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_tribe_card_view is invalid. Received: " + tag);
      }
      case  227: {
        if ("layout/item_message_works_card_view_0".equals(tag)) {
          return new ItemMessageWorksCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_works_card_view is invalid. Received: " + tag);
      }
      case  228: {
        if ("layout/item_my_works_card_view_0".equals(tag)) {
          return new ItemMyWorksCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_works_card_view is invalid. Received: " + tag);
      }
      case  229: {
        if ("layout/item_normal_city_0".equals(tag)) {
          return new ItemNormalCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_normal_city is invalid. Received: " + tag);
      }
      case  230: {
        if ("layout/item_photo_detail_view_0".equals(tag)) {
          return new ItemPhotoDetailViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_photo_detail_view is invalid. Received: " + tag);
      }
      case  231: {
        if ("layout/item_recommend_city_0".equals(tag)) {
          return new ItemRecommendCityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recommend_city is invalid. Received: " + tag);
      }
      case  232: {
        if ("layout/item_share_group_chat_card_view_0".equals(tag)) {
          return new ItemShareGroupChatCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_group_chat_card_view is invalid. Received: " + tag);
      }
      case  233: {
        if ("layout/item_share_private_letter_card_view_0".equals(tag)) {
          return new ItemSharePrivateLetterCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_private_letter_card_view is invalid. Received: " + tag);
      }
      case  234: {
        if ("layout/item_shift_out_member_card_view_0".equals(tag)) {
          return new ItemShiftOutMemberCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_shift_out_member_card_view is invalid. Received: " + tag);
      }
      case  235: {
        if ("layout/item_shooting_place_card_view_0".equals(tag)) {
          return new ItemShootingPlaceCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_shooting_place_card_view is invalid. Received: " + tag);
      }
      case  236: {
        if ("layout/item_sign_location_card_view_0".equals(tag)) {
          return new ItemSignLocationCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sign_location_card_view is invalid. Received: " + tag);
      }
      case  237: {
        if ("layout/item_sign_location_country_card_view_0".equals(tag)) {
          return new ItemSignLocationCountryCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sign_location_country_card_view is invalid. Received: " + tag);
      }
      case  238: {
        if ("layout/item_task_city_initial_0".equals(tag)) {
          return new ItemTaskCityInitialBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_task_city_initial is invalid. Received: " + tag);
      }
      case  239: {
        if ("layout/item_topic_text_0".equals(tag)) {
          return new ItemTopicTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_text is invalid. Received: " + tag);
      }
      case  240: {
        if ("layout/item_tribe_all_work_card_view_0".equals(tag)) {
          return new ItemTribeAllWorkCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_all_work_card_view is invalid. Received: " + tag);
      }
      case  241: {
        if ("layout/item_tribe_avatar_card_view_0".equals(tag)) {
          return new ItemTribeAvatarCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_avatar_card_view is invalid. Received: " + tag);
      }
      case  242: {
        if ("layout/item_tribe_batch_reject_card_view_0".equals(tag)) {
          return new ItemTribeBatchRejectCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_batch_reject_card_view is invalid. Received: " + tag);
      }
      case  243: {
        if ("layout/item_tribe_contest_card_view_0".equals(tag)) {
          return new ItemTribeContestCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_contest_card_view is invalid. Received: " + tag);
      }
      case  244: {
        if ("layout/item_tribe_contest_list_card_view_0".equals(tag)) {
          return new ItemTribeContestListCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_contest_list_card_view is invalid. Received: " + tag);
      }
      case  245: {
        if ("layout/item_tribe_discover_list_card_view_0".equals(tag)) {
          return new ItemTribeDiscoverListCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_discover_list_card_view is invalid. Received: " + tag);
      }
      case  246: {
        if ("layout/item_tribe_graphic_card_view_0".equals(tag)) {
          return new ItemTribeGraphicCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_graphic_card_view is invalid. Received: " + tag);
      }
      case  247: {
        if ("layout/item_tribe_graphic_list_card_view_0".equals(tag)) {
          return new ItemTribeGraphicListCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_graphic_list_card_view is invalid. Received: " + tag);
      }
      case  248: {
        if ("layout/item_tribe_invite_header_card_view_0".equals(tag)) {
          return new ItemTribeInviteHeaderCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_invite_header_card_view is invalid. Received: " + tag);
      }
      case  249: {
        if ("layout/item_tribe_managment_wonderful_group_card_view_0".equals(tag)) {
          return new ItemTribeManagmentWonderfulGroupCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_managment_wonderful_group_card_view is invalid. Received: " + tag);
      }
      case  250: {
        // This is the highest ID handled here. A layout assigned ID 251 or above needs its own
        // case, or its lookup falls through to the null at the end of the method.
        if ("layout/item_tribe_member_list_card_view_0".equals(tag)) {
          return new ItemTribeMemberListCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_member_list_card_view is invalid. Received: " + tag);
      }
    }
    // Reached only for IDs with no case in this switch. Callers must treat null as "this method
    // does not know the ID" and must not dereference the result. A known ID with a bad tag never
    // gets here, because its case has already thrown.
    return null;
  }

}

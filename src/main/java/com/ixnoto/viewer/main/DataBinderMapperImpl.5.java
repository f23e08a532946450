package com.ixnoto.viewer.main;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixnoto.viewer.main.databinding.ItemBlackListCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewAtUserBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewCategoryBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewCommentBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewCommentChildBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverContestBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverHeaderBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverPeopleBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3ContestListBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3GalleryBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3PeopleListBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3WorksBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverWorksBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDraftBoxImageBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDraftBoxVideoBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewEditorUploadSingleImageBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewEditorUploadVideoBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewGalleryOrderBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewGraphicBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewGraphicDetailImageBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewGraphicDetailTextBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewGraphicDetailVideoBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewGroupPhotoDetailImageBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewMarkSpecialityBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewMarkUserBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewMarkUserDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewNearbyPeopleBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPeopleBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPeopleListBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsProgressCardNextBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileTopicBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewRankListAllBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewRankListBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewSiteShareUserBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewSkillTagBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewSkillTagSetBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewStrategyBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewSystemMessageBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicGraphicBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicHeaderBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicNewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicWorksBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicWorksCategoryBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicWorksOrderBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTribeBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewTribeManageWonderfulSelectBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewVideoUploadListBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemContactUserCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemDiscoverCiticCreditCardBindingImpl;

// Maps a layout id to the matching view binding, checking the layout tag and creating the
// binding for the view.
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Covers only internal ids 151 through 200. Every id in that range either returns a new binding
   * or throws, so a null result from this method always means the id fell outside the range.
   * Neither component nor view is checked here; both go to the binding constructor exactly as
   * received.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Each case ties one id, one tag literal and one binding class together, and all three must
    // name the same layout. If an id is paired with another layout's tag, every view for that id
    // fails the check and throws. Case order carries no meaning. Ids must stay unique within the
    // switch, and Java rejects a duplicate case label at compile time.
    switch(internalId) {
          case  151: {
            // The tag literal calls equals, not the tag, so a null tag does not throw
            // NullPointerException here. It fails the match and reaches the
            // IllegalArgumentException below, whose message then ends in "Received: null".
            if ("layout/item_black_list_card_view_0".equals(tag)) {
              // A fresh binding object is built on every matching call. Nothing in this method
              // caches one or reuses it for the same view, so calling it twice for one view yields
              // two separate bindings.
              return new ItemBlackListCardViewBindingImpl(component, view);
            }
            // A known id with a wrong tag throws instead of returning null, unlike an unknown id.
            // A view whose tag names a different layout is therefore never bound with this id's
            // binding class. The error surfaces at once rather than as a later failure inside the
            // binding.
            throw new IllegalArgumentException("The tag for item_black_list_card_view is invalid. Received: " + tag);
          }
          case  152: {
            // The tag is typed Object, and String.equals only matches another String with the same
            // characters. A tag held as any other type is rejected and thrown on, even if it
            // prints the same text; the message still shows that text through string
            // concatenation.
            if ("layout/item_card_view_at_user_0".equals(tag)) {
              return new ItemCardViewAtUserBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_at_user is invalid. Received: " + tag);
          }
          case  153: {
            if ("layout/item_card_view_category_0".equals(tag)) {
              return new ItemCardViewCategoryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_category is invalid. Received: " + tag);
          }
          case  154: {
            if ("layout/item_card_view_comment_0".equals(tag)) {
              return new ItemCardViewCommentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_comment is invalid. Received: " + tag);
          }
          case  155: {
            if ("layout/item_card_view_comment_child_0".equals(tag)) {
              return new ItemCardViewCommentChildBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_comment_child is invalid. Received: " + tag);
          }
          case  156: {
            if ("layout/item_card_view_discover_contest_0".equals(tag)) {
              return new ItemCardViewDiscoverContestBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_discover_contest is invalid. Received: " + tag);
          }
          case  157: {
            if ("layout/item_card_view_discover_header_0".equals(tag)) {
              return new ItemCardViewDiscoverHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_discover_header is invalid. Received: " + tag);
          }
          case  158: {
            if ("layout/item_card_view_discover_people_0".equals(tag)) {
              return new ItemCardViewDiscoverPeopleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_discover_people is invalid. Received: " + tag);
          }
          case  159: {
            if ("layout/item_card_view_discover_v3_contest_list_0".equals(tag)) {
              return new ItemCardViewDiscoverV3ContestListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_discover_v3_contest_list is invalid. Received: " + tag);
          }
          case  160: {
            if ("layout/item_card_view_discover_v3_gallery_0".equals(tag)) {
              return new ItemCardViewDiscoverV3GalleryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_discover_v3_gallery is invalid. Received: " + tag);
          }
          case  161: {
            if ("layout/item_card_view_discover_v3_people_list_0".equals(tag)) {
              return new ItemCardViewDiscoverV3PeopleListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_discover_v3_people_list is invalid. Received: " + tag);
          }
          case  162: {
            // discover_v3_works (162) and discover_works (163) are separate layouts with separate
            // binding classes. Neither tag is accepted under the other's id, so moving a view
            // between these layouts needs the id and tag changed together.
            if ("layout/item_card_view_discover_v3_works_0".equals(tag)) {
              return new ItemCardViewDiscoverV3WorksBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_discover_v3_works is invalid. Received: " + tag);
          }
          case  163: {
            if ("layout/item_card_view_discover_works_0".equals(tag)) {
              return new ItemCardViewDiscoverWorksBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_discover_works is invalid. Received: " + tag);
          }
          case  164: {
            if ("layout/item_card_view_draft_box_image_0".equals(tag)) {
              return new ItemCardViewDraftBoxImageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_draft_box_image is invalid. Received: " + tag);
          }
          case  165: {
            if ("layout/item_card_view_draft_box_video_0".equals(tag)) {
              return new ItemCardViewDraftBoxVideoBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_draft_box_video is invalid. Received: " + tag);
          }
          case  166: {
            if ("layout/item_card_view_editor_upload_single_image_0".equals(tag)) {
              return new ItemCardViewEditorUploadSingleImageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_editor_upload_single_image is invalid. Received: " + tag);
          }
          case  167: {
            if ("layout/item_card_view_editor_upload_video_0".equals(tag)) {
              return new ItemCardViewEditorUploadVideoBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_editor_upload_video is invalid. Received: " + tag);
          }
          case  168: {
            if ("layout/item_card_view_gallery_order_0".equals(tag)) {
              return new ItemCardViewGalleryOrderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_gallery_order is invalid. Received: " + tag);
          }
          case  169: {
            if ("layout/item_card_view_graphic_0".equals(tag)) {
              return new ItemCardViewGraphicBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_graphic is invalid. Received: " + tag);
          }
          case  170: {
            if ("layout/item_card_view_graphic_detail_image_0".equals(tag)) {
              return new ItemCardViewGraphicDetailImageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_graphic_detail_image is invalid. Received: " + tag);
          }
          case  171: {
            if ("layout/item_card_view_graphic_detail_text_0".equals(tag)) {
              return new ItemCardViewGraphicDetailTextBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_graphic_detail_text is invalid. Received: " + tag);
          }
          case  172: {
            if ("layout/item_card_view_graphic_detail_video_0".equals(tag)) {
              return new ItemCardViewGraphicDetailVideoBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_graphic_detail_video is invalid. Received: " + tag);
          }
          case  173: {
            if ("layout/item_card_view_group_photo_detail_image_0".equals(tag)) {
              return new ItemCardViewGroupPhotoDetailImageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_group_photo_detail_image is invalid. Received: " + tag);
          }
          case  174: {
            if ("layout/item_card_view_mark_speciality_0".equals(tag)) {
              return new ItemCardViewMarkSpecialityBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_mark_speciality is invalid. Received: " + tag);
          }
          case  175: {
            if ("layout/item_card_view_mark_user_0".equals(tag)) {
              return new ItemCardViewMarkUserBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_mark_user is invalid. Received: " + tag);
          }
          case  176: {
            if ("layout/item_card_view_mark_user_detail_0".equals(tag)) {
              return new ItemCardViewMarkUserDetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_mark_user_detail is invalid. Received: " + tag);
          }
          case  177: {
            if ("layout/item_card_view_nearby_people_0".equals(tag)) {
              return new ItemCardViewNearbyPeopleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_nearby_people is invalid. Received: " + tag);
          }
          case  178: {
            if ("layout/item_card_view_people_0".equals(tag)) {
              return new ItemCardViewPeopleBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_people is invalid. Received: " + tag);
          }
          case  179: {
            if ("layout/item_card_view_people_list_0".equals(tag)) {
              return new ItemCardViewPeopleListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_people_list is invalid. Received: " + tag);
          }
          case  180: {
            if ("layout/item_card_view_points_progress_card_next_0".equals(tag)) {
              return new ItemCardViewPointsProgressCardNextBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_points_progress_card_next is invalid. Received: " + tag);
          }
          case  181: {
            if ("layout/item_card_view_profile_topic_0".equals(tag)) {
              return new ItemCardViewProfileTopicBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_profile_topic is invalid. Received: " + tag);
          }
          case  182: {
            // Matching is by whole-string equality, which matters because several tags here share
            // a prefix. Examples are rank_list and rank_list_all, people and people_list,
            // skill_tag and skill_tag_set, mark_user and mark_user_detail, and topic_works with
            // its _category and _order forms. A startsWith or contains test would send the longer
            // tag to the shorter layout's binding class.
            if ("layout/item_card_view_rank_list_0".equals(tag)) {
              return new ItemCardViewRankListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_rank_list is invalid. Received: " + tag);
          }
          case  183: {
            if ("layout/item_card_view_rank_list_all_0".equals(tag)) {
              return new ItemCardViewRankListAllBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_rank_list_all is invalid. Received: " + tag);
          }
          case  184: {
            if ("layout/item_card_view_site_share_user_0".equals(tag)) {
              return new ItemCardViewSiteShareUserBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_site_share_user is invalid. Received: " + tag);
          }
          case  185: {
            if ("layout/item_card_view_skill_tag_0".equals(tag)) {
              return new ItemCardViewSkillTagBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_skill_tag is invalid. Received: " + tag);
          }
          case  186: {
            if ("layout/item_card_view_skill_tag_set_0".equals(tag)) {
              return new ItemCardViewSkillTagSetBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_skill_tag_set is invalid. Received: " + tag);
          }
          case  187: {
            if ("layout/item_card_view_strategy_0".equals(tag)) {
              return new ItemCardViewStrategyBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_strategy is invalid. Received: " + tag);
          }
          case  188: {
            if ("layout/item_card_view_system_message_0".equals(tag)) {
              return new ItemCardViewSystemMessageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_system_message is invalid. Received: " + tag);
          }
          case  189: {
            if ("layout/item_card_view_topic_0".equals(tag)) {
              return new ItemCardViewTopicBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_topic is invalid. Received: " + tag);
          }
          case  190: {
            if ("layout/item_card_view_topic_graphic_0".equals(tag)) {
              return new ItemCardViewTopicGraphicBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_topic_graphic is invalid. Received: " + tag);
          }
          case  191: {
            if ("layout/item_card_view_topic_header_0".equals(tag)) {
              return new ItemCardViewTopicHeaderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_topic_header is invalid. Received: " + tag);
          }
          case  192: {
            if ("layout/item_card_view_topic_new_0".equals(tag)) {
              return new ItemCardViewTopicNewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_topic_new is invalid. Received: " + tag);
          }
          case  193: {
            if ("layout/item_card_view_topic_works_0".equals(tag)) {
              return new ItemCardViewTopicWorksBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_topic_works is invalid. Received: " + tag);
          }
          case  194: {
            if ("layout/item_card_view_topic_works_category_0".equals(tag)) {
              return new ItemCardViewTopicWorksCategoryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_topic_works_category is invalid. Received: " + tag);
          }
          case  195: {
            if ("layout/item_card_view_topic_works_order_0".equals(tag)) {
              return new ItemCardViewTopicWorksOrderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_topic_works_order is invalid. Received: " + tag);
          }
          case  196: {
            if ("layout/item_card_view_tribe_0".equals(tag)) {
              return new ItemCardViewTribeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_tribe is invalid. Received: " + tag);
          }
          case  197: {
            if ("layout/item_card_view_tribe_manage_wonderful_select_0".equals(tag)) {
              return new ItemCardViewTribeManageWonderfulSelectBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_tribe_manage_wonderful_select is invalid. Received: " + tag);
          }
          case  198: {
            if ("layout/item_card_view_video_upload_list_0".equals(tag)) {
              return new ItemCardViewVideoUploadListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_video_upload_list is invalid. Received: " + tag);
          }
          case  199: {
            if ("layout/item_contact_user_card_view_0".equals(tag)) {
              return new ItemContactUserCardViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_contact_user_card_view is invalid. Received: " + tag);
          }
          // Highest id handled in this method; 201 and above reach the default branch. A new
          // layout added here needs a new import, an unused id, its exact tag literal and a
          // matching throw message in the same shape as the cases above.
          case  200: {
            if ("layout/item_discover_citic_credit_card_0".equals(tag)) {
              return new ItemDiscoverCiticCreditCardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_discover_citic_credit_card is invalid. Received: " + tag);
          }
      // Ids below 151 or above 200 land here. This is the only path in the method that neither
      // builds a binding nor throws, so callers can tell "not handled here" apart from "handled
      // but mismatched".
      default:
        return null;
    }
  }

}

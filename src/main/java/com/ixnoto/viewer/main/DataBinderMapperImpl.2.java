package com.ixnoto.viewer.main;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.databinding.ActivityAvatarBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityCommentsBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityCoverBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityCreativeSignUploadBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityEditorUploadBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityFocusViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityFocusViewBindingLandImpl;
import com.ixnoto.viewer.main.databinding.ActivityFragmentStackBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityGalleryOrderBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityGraphicDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityGroupPhotoCoverFocusViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityGroupPhotoDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityGroupPhotoFocusViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityGroupPhotoFocusViewPreviewBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityHeadlessFragmentStackBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityImagePreviewBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityImageSelectorBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityImageSelectorPreviewBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityLoginRegisterBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityMainBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityMarkDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityMessageSiteBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityPhotoBrowseBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityPointsBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityRootBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityShareDialogBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivitySignLocationBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityTopicDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityTopicWorksOrderBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityTribev2DetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityVideoPlayerBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityVideoUploadListBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogAigcTipsBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogCancelAccountBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogConfirmCancelAccountBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogConfirmTipsBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentAlertBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentContestIntroductionBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentMarkWithdrawDepositCheckPhonenumBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentSelectCategoryEntryBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentSelectPhotoEntryBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentTranspondBgBlackBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentTranspondBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentTribeTimePickBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogGuideLoginBottomFloatingBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogLegalizedCollectInfoBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogLegalizedConfirmInfoBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogNearbyUserFilterBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogTribeGalleryBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogUnfollowBindingImpl;
import com.ixnoto.viewer.main.databinding.DiscoverTaskViewBindingImpl;

/**
 * Turns a numeric layout id plus the root view's tag into the generated binding class for that
 * layout. Each binding is built from the same two values, the component and the root view, passed
 * on unchanged.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout id to the matching generated binding, checking the supplied tag for each layout.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Ids 1 to 50 each have their own case, with no gaps. An id outside that range falls through
    // to the null return at the end and does not throw. So there are two separate failures: an
    // unknown id gives null, and a known id with the wrong tag throws.
    switch(internalId) {
      case  1: {
        // The string constant is the receiver of equals, so a null tag gives false rather than a
        // NullPointerException, and the case then throws. The tag is typed Object, and
        // String.equals only matches another String. Any other object that prints the same text
        // still fails the check.
        if ("layout/activity_avatar_0".equals(tag)) {
          return new ActivityAvatarBindingImpl(component, view);
        }
        // The message adds the received tag with string concatenation, so a missing tag shows up
        // as "null". That makes a missing tag easy to tell apart from a tag naming another layout.
        throw new IllegalArgumentException("The tag for activity_avatar is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_comments_0".equals(tag)) {
          return new ActivityCommentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comments is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_cover_0".equals(tag)) {
          return new ActivityCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cover is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_creative_sign_upload_0".equals(tag)) {
          return new ActivityCreativeSignUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_creative_sign_upload is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_editor_upload_0".equals(tag)) {
          return new ActivityEditorUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_editor_upload is invalid. Received: " + tag);
      }
      // This is the only id with more than one accepted tag. The text before the slash names the
      // resource folder variant, so the portrait and landscape versions of the same layout share
      // one id. They still need different binding classes.
      case  6: {
        // The two tags are distinct strings, so the order of these checks does not change the
        // result. Each check must return its own class, because the land binding is built for the
        // landscape view tree.
        if ("layout/activity_focus_view_0".equals(tag)) {
          return new ActivityFocusViewBindingImpl(component, view);
        }
        // If this branch is removed, a view inflated from the landscape folder still arrives with
        // id 6. It would then hit the throw below instead of getting a binding.
        if ("layout-land/activity_focus_view_0".equals(tag)) {
          // The landscape binding is only returned when the tag carries the layout-land prefix. A
          // landscape view whose tag says plain layout gets the portrait binding.
          return new ActivityFocusViewBindingLandImpl(component, view);
        }
        // The throw is reached only when neither the portrait nor the landscape tag matched.
        throw new IllegalArgumentException("The tag for activity_focus_view is invalid. Received: " + tag);
      }
      case  7: {
        // Every accepted tag follows the same shape: folder, a slash, the layout name, then "_0".
        // A tag that differs in any part, including the suffix, is rejected.
        if ("layout/activity_fragment_stack_0".equals(tag)) {
          return new ActivityFragmentStackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fragment_stack is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/activity_gallery_order_0".equals(tag)) {
          return new ActivityGalleryOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gallery_order is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/activity_graphic_detail_0".equals(tag)) {
          return new ActivityGraphicDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_graphic_detail is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/activity_group_photo_cover_focus_view_0".equals(tag)) {
          return new ActivityGroupPhotoCoverFocusViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_photo_cover_focus_view is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_group_photo_detail_0".equals(tag)) {
          return new ActivityGroupPhotoDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_photo_detail is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/activity_group_photo_focus_view_0".equals(tag)) {
          return new ActivityGroupPhotoFocusViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_photo_focus_view is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/activity_group_photo_focus_view_preview_0".equals(tag)) {
          return new ActivityGroupPhotoFocusViewPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_photo_focus_view_preview is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/activity_headless_fragment_stack_0".equals(tag)) {
          return new ActivityHeadlessFragmentStackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_headless_fragment_stack is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/activity_image_preview_0".equals(tag)) {
          return new ActivityImagePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_preview is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/activity_image_selector_0".equals(tag)) {
          return new ActivityImageSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_selector is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/activity_image_selector_preview_0".equals(tag)) {
          return new ActivityImageSelectorPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_selector_preview is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/activity_login_register_0".equals(tag)) {
          return new ActivityLoginRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_register is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/activity_mark_detail_0".equals(tag)) {
          return new ActivityMarkDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mark_detail is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/activity_message_site_0".equals(tag)) {
          return new ActivityMessageSiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_site is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/activity_photo_browse_0".equals(tag)) {
          return new ActivityPhotoBrowseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo_browse is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/activity_points_0".equals(tag)) {
          return new ActivityPointsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_points is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/activity_root_0".equals(tag)) {
          return new ActivityRootBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_root is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/activity_share_dialog_0".equals(tag)) {
          return new ActivityShareDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_dialog is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/activity_sign_location_0".equals(tag)) {
          return new ActivitySignLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_location is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/activity_topic_detail_0".equals(tag)) {
          return new ActivityTopicDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_topic_detail is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/activity_topic_works_order_0".equals(tag)) {
          return new ActivityTopicWorksOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_topic_works_order is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/activity_tribev2_detail_0".equals(tag)) {
          return new ActivityTribev2DetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tribev2_detail is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/activity_video_player_0".equals(tag)) {
          return new ActivityVideoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/activity_video_upload_list_0".equals(tag)) {
          return new ActivityVideoUploadListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_upload_list is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/dialog_aigc_tips_0".equals(tag)) {
          return new DialogAigcTipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_aigc_tips is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/dialog_cancel_account_0".equals(tag)) {
          return new DialogCancelAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cancel_account is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/dialog_confirm_cancel_account_0".equals(tag)) {
          return new DialogConfirmCancelAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_cancel_account is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/dialog_confirm_tips_0".equals(tag)) {
          return new DialogConfirmTipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_tips is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/dialog_fragment_alert_0".equals(tag)) {
          return new DialogFragmentAlertBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_alert is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/dialog_fragment_contest_introduction_0".equals(tag)) {
          return new DialogFragmentContestIntroductionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_contest_introduction is invalid. Received: " + tag);
      }
      case  38: {
        // The tag and the message repeat the full layout name, so a rename has to change both
        // strings in this case together with the class name.
        if ("layout/dialog_fragment_mark_withdraw_deposit_check_phonenum_0".equals(tag)) {
          return new DialogFragmentMarkWithdrawDepositCheckPhonenumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_mark_withdraw_deposit_check_phonenum is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/dialog_fragment_select_category_entry_0".equals(tag)) {
          return new DialogFragmentSelectCategoryEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_select_category_entry is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/dialog_fragment_select_photo_entry_0".equals(tag)) {
          return new DialogFragmentSelectPhotoEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_select_photo_entry is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/dialog_fragment_transpond_0".equals(tag)) {
          return new DialogFragmentTranspondBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_transpond is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/dialog_fragment_transpond_bg_black_0".equals(tag)) {
          return new DialogFragmentTranspondBgBlackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_transpond_bg_black is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/dialog_fragment_tribe_time_pick_0".equals(tag)) {
          return new DialogFragmentTribeTimePickBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_tribe_time_pick is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/dialog_guide_login_bottom_floating_0".equals(tag)) {
          return new DialogGuideLoginBottomFloatingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_guide_login_bottom_floating is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/dialog_legalized_collect_info_0".equals(tag)) {
          return new DialogLegalizedCollectInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_legalized_collect_info is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/dialog_legalized_confirm_info_0".equals(tag)) {
          return new DialogLegalizedConfirmInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_legalized_confirm_info is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/dialog_nearby_user_filter_0".equals(tag)) {
          return new DialogNearbyUserFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_nearby_user_filter is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/dialog_tribe_gallery_0".equals(tag)) {
          return new DialogTribeGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tribe_gallery is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/dialog_unfollow_0".equals(tag)) {
          return new DialogUnfollowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_unfollow is invalid. Received: " + tag);
      }
      case  50: {
        if ("layout/discover_task_view_0".equals(tag)) {
          return new DiscoverTaskViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for discover_task_view is invalid. Received: " + tag);
      }
    }
    // This is also reached for id 0 and for negative ids. Callers must be ready for null here,
    // because no exception marks an unmapped id.
    return null;
  }

}

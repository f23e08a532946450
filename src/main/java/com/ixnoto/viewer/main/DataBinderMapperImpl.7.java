package com.ixnoto.viewer.main;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixnoto.viewer.main.databinding.ItemTribeSetCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeSettingRecommendPeopleCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeV2CardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeWonderfulSetListCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeWorkGraphicCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribev2DetailHeaderViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemUploadContributeContestBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemUploadContributeLineBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemUploadContributeMoreBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemUploadContributeTitleBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemUploadContributeTribeBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemUploadContributeTribeListEmptyBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemVideoSettingCoverGuideBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemVideoUploadHeaderViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemWorksCategoryCardVewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemWorksUploadCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemWorksUploadFooterViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemWorksUploadTextCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.LayoutTribeMiniProgramShareBindingImpl;
import com.ixnoto.viewer.main.databinding.MedalLayoutBindingImpl;
import com.ixnoto.viewer.main.databinding.TribeTimePickerViewBindingImpl;
import com.ixnoto.viewer.main.databinding.V3ContestV3ActivityCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.V3ContestV3CardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.V3DiscoverFollowActivityCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewCardViewLightUserDateBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewCardViewLightUserItemBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewCommentEditTextBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewGuideShareCardBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMarkListItemBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMarkMineCategoryBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageCardViewGraphicLargeBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageCardViewGroupPhotoLargeBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageCardViewSetLargeBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageWorksGraphicBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageWorksGroupPhotoBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageWorksLayoutBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageWorksPhotoBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageWorksSetBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageWorksVideoBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewNearbyGuideShakeBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewReportItemBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewSiteShareGuideBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewSiteShareUserDividerBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewSiteShareUserHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These internal ids are not Android resource ids. They run contiguously from 251 to 294, and
   * that range decides which lookup method handles them. Keep new ids contiguous and inside the
   * 50-id block of the method that carries their case.
   */
  private static final int LAYOUT_ITEMTRIBESETCARDVIEW = 251;

  private static final int LAYOUT_ITEMTRIBESETTINGRECOMMENDPEOPLECARDVIEW = 252;

  private static final int LAYOUT_ITEMTRIBEV2CARDVIEW = 253;

  private static final int LAYOUT_ITEMTRIBEWONDERFULSETLISTCARDVIEW = 254;

  private static final int LAYOUT_ITEMTRIBEWORKGRAPHICCARDVIEW = 255;

  private static final int LAYOUT_ITEMTRIBEV2DETAILHEADERVIEW = 256;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTECONTEST = 257;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTELINE = 258;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTEMORE = 259;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTETITLE = 260;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTETRIBE = 261;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTETRIBELISTEMPTY = 262;

  private static final int LAYOUT_ITEMVIDEOSETTINGCOVERGUIDE = 263;

  private static final int LAYOUT_ITEMVIDEOUPLOADHEADERVIEW = 264;

  private static final int LAYOUT_ITEMWORKSCATEGORYCARDVEW = 265;

  private static final int LAYOUT_ITEMWORKSUPLOADCARDVIEW = 266;

  private static final int LAYOUT_ITEMWORKSUPLOADFOOTERVIEW = 267;

  private static final int LAYOUT_ITEMWORKSUPLOADTEXTCARDVIEW = 268;

  private static final int LAYOUT_LAYOUTTRIBEMINIPROGRAMSHARE = 269;

  private static final int LAYOUT_MEDALLAYOUT = 270;

  private static final int LAYOUT_TRIBETIMEPICKERVIEW = 271;

  private static final int LAYOUT_V3CONTESTV3ACTIVITYCARDVIEW = 272;

  private static final int LAYOUT_V3CONTESTV3CARDVIEW = 273;

  private static final int LAYOUT_V3DISCOVERFOLLOWACTIVITYCARDVIEW = 274;

  private static final int LAYOUT_VIEWCARDVIEWLIGHTUSERDATE = 275;

  private static final int LAYOUT_VIEWCARDVIEWLIGHTUSERITEM = 276;

  private static final int LAYOUT_VIEWCOMMENTEDITTEXT = 277;

  private static final int LAYOUT_VIEWGUIDESHARECARD = 278;

  private static final int LAYOUT_VIEWMARKLISTITEM = 279;

  private static final int LAYOUT_VIEWMARKMINECATEGORY = 280;

  private static final int LAYOUT_VIEWMESSAGECARDVIEWGRAPHICLARGE = 281;

  private static final int LAYOUT_VIEWMESSAGECARDVIEWGROUPPHOTOLARGE = 282;

  private static final int LAYOUT_VIEWMESSAGECARDVIEWSETLARGE = 283;

  private static final int LAYOUT_VIEWMESSAGEWORKSGRAPHIC = 284;

  private static final int LAYOUT_VIEWMESSAGEWORKSGROUPPHOTO = 285;

  private static final int LAYOUT_VIEWMESSAGEWORKSLAYOUT = 286;

  private static final int LAYOUT_VIEWMESSAGEWORKSPHOTO = 287;

  private static final int LAYOUT_VIEWMESSAGEWORKSSET = 288;

  private static final int LAYOUT_VIEWMESSAGEWORKSVIDEO = 289;

  private static final int LAYOUT_VIEWNEARBYGUIDESHAKE = 290;

  private static final int LAYOUT_VIEWREPORTITEM = 291;

  private static final int LAYOUT_VIEWSITESHAREGUIDE = 292;

  private static final int LAYOUT_VIEWSITESHAREUSERDIVIDER = 293;

  private static final int LAYOUT_VIEWSITESHAREUSERHEADER = 294;

  /**
   * The initial capacity of 294 matches the highest internal id in this block. The map is keyed by
   * layout resource id and yields these internal ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(294);

  /**
   * Handles internal ids 251 to 294, the block numbered 5 in getDataBinder. Ids 295 to 300 also
   * route here but match no case, so the method returns null for them.
   */
  private final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ITEMTRIBESETCARDVIEW: {
        // The view's tag must equal this exact string. A view inflated from another layout, or
        // carrying any other tag, reaches the exception below instead of being bound with the
        // wrong binding class.
        if ("layout/item_tribe_set_card_view_0".equals(tag)) {
          return new ItemTribeSetCardViewBindingImpl(component, view);
        }
        // The message includes the received tag, so a mismatched or changed layout tag can be
        // identified from the crash.
        throw new IllegalArgumentException("The tag for item_tribe_set_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRIBESETTINGRECOMMENDPEOPLECARDVIEW: {
        if ("layout/item_tribe_setting_recommend_people_card_view_0".equals(tag)) {
          return new ItemTribeSettingRecommendPeopleCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_setting_recommend_people_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRIBEV2CARDVIEW: {
        if ("layout/item_tribe_v2_card_view_0".equals(tag)) {
          return new ItemTribeV2CardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_v2_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRIBEWONDERFULSETLISTCARDVIEW: {
        if ("layout/item_tribe_wonderful_set_list_card_view_0".equals(tag)) {
          return new ItemTribeWonderfulSetListCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_wonderful_set_list_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRIBEWORKGRAPHICCARDVIEW: {
        if ("layout/item_tribe_work_graphic_card_view_0".equals(tag)) {
          return new ItemTribeWorkGraphicCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_work_graphic_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRIBEV2DETAILHEADERVIEW: {
        if ("layout/item_tribev2_detail_header_view_0".equals(tag)) {
          return new ItemTribev2DetailHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribev2_detail_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPLOADCONTRIBUTECONTEST: {
        if ("layout/item_upload_contribute_contest_0".equals(tag)) {
          return new ItemUploadContributeContestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upload_contribute_contest is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPLOADCONTRIBUTELINE: {
        if ("layout/item_upload_contribute_line_0".equals(tag)) {
          return new ItemUploadContributeLineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upload_contribute_line is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPLOADCONTRIBUTEMORE: {
        if ("layout/item_upload_contribute_more_0".equals(tag)) {
          return new ItemUploadContributeMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upload_contribute_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPLOADCONTRIBUTETITLE: {
        if ("layout/item_upload_contribute_title_0".equals(tag)) {
          return new ItemUploadContributeTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upload_contribute_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPLOADCONTRIBUTETRIBE: {
        if ("layout/item_upload_contribute_tribe_0".equals(tag)) {
          return new ItemUploadContributeTribeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upload_contribute_tribe is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPLOADCONTRIBUTETRIBELISTEMPTY: {
        if ("layout/item_upload_contribute_tribe_list_empty_0".equals(tag)) {
          return new ItemUploadContributeTribeListEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upload_contribute_tribe_list_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIDEOSETTINGCOVERGUIDE: {
        if ("layout/item_video_setting_cover_guide_0".equals(tag)) {
          return new ItemVideoSettingCoverGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_video_setting_cover_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIDEOUPLOADHEADERVIEW: {
        if ("layout/item_video_upload_header_view_0".equals(tag)) {
          return new ItemVideoUploadHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_video_upload_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWORKSCATEGORYCARDVEW: {
        if ("layout/item_works_category_card_vew_0".equals(tag)) {
          return new ItemWorksCategoryCardVewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_works_category_card_vew is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWORKSUPLOADCARDVIEW: {
        if ("layout/item_works_upload_card_view_0".equals(tag)) {
          return new ItemWorksUploadCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_works_upload_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWORKSUPLOADFOOTERVIEW: {
        if ("layout/item_works_upload_footer_view_0".equals(tag)) {
          return new ItemWorksUploadFooterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_works_upload_footer_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWORKSUPLOADTEXTCARDVIEW: {
        if ("layout/item_works_upload_text_card_view_0".equals(tag)) {
          return new ItemWorksUploadTextCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_works_upload_text_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRIBEMINIPROGRAMSHARE: {
        if ("layout/layout_tribe_mini_program_share_0".equals(tag)) {
          return new LayoutTribeMiniProgramShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tribe_mini_program_share is invalid. Received: " + tag);
      }
      case  LAYOUT_MEDALLAYOUT: {
        if ("layout/medal_layout_0".equals(tag)) {
          return new MedalLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for medal_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TRIBETIMEPICKERVIEW: {
        if ("layout/tribe_time_picker_view_0".equals(tag)) {
          return new TribeTimePickerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tribe_time_picker_view is invalid. Received: " + tag);
      }
      case  LAYOUT_V3CONTESTV3ACTIVITYCARDVIEW: {
        if ("layout/v3_contest_v3_activity_card_view_0".equals(tag)) {
          return new V3ContestV3ActivityCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v3_contest_v3_activity_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_V3CONTESTV3CARDVIEW: {
        if ("layout/v3_contest_v3_card_view_0".equals(tag)) {
          return new V3ContestV3CardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v3_contest_v3_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_V3DISCOVERFOLLOWACTIVITYCARDVIEW: {
        if ("layout/v3_discover_follow_activity_card_view_0".equals(tag)) {
          return new V3DiscoverFollowActivityCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v3_discover_follow_activity_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCARDVIEWLIGHTUSERDATE: {
        if ("layout/view_card_view_light_user_date_0".equals(tag)) {
          return new ViewCardViewLightUserDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_card_view_light_user_date is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCARDVIEWLIGHTUSERITEM: {
        if ("layout/view_card_view_light_user_item_0".equals(tag)) {
          return new ViewCardViewLightUserItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_card_view_light_user_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMENTEDITTEXT: {
        if ("layout/view_comment_edit_text_0".equals(tag)) {
          return new ViewCommentEditTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_comment_edit_text is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWGUIDESHARECARD: {
        if ("layout/view_guide_share_card_0".equals(tag)) {
          return new ViewGuideShareCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_guide_share_card is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMARKLISTITEM: {
        if ("layout/view_mark_list_item_0".equals(tag)) {
          return new ViewMarkListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_mark_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMARKMINECATEGORY: {
        if ("layout/view_mark_mine_category_0".equals(tag)) {
          return new ViewMarkMineCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_mark_mine_category is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGECARDVIEWGRAPHICLARGE: {
        if ("layout/view_message_card_view_graphic_large_0".equals(tag)) {
          return new ViewMessageCardViewGraphicLargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_card_view_graphic_large is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGECARDVIEWGROUPPHOTOLARGE: {
        if ("layout/view_message_card_view_group_photo_large_0".equals(tag)) {
          return new ViewMessageCardViewGroupPhotoLargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_card_view_group_photo_large is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGECARDVIEWSETLARGE: {
        if ("layout/view_message_card_view_set_large_0".equals(tag)) {
          return new ViewMessageCardViewSetLargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_card_view_set_large is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGEWORKSGRAPHIC: {
        if ("layout/view_message_works_graphic_0".equals(tag)) {
          return new ViewMessageWorksGraphicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_works_graphic is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGEWORKSGROUPPHOTO: {
        if ("layout/view_message_works_group_photo_0".equals(tag)) {
          return new ViewMessageWorksGroupPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_works_group_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGEWORKSLAYOUT: {
        if ("layout/view_message_works_layout_0".equals(tag)) {
          return new ViewMessageWorksLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_works_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGEWORKSPHOTO: {
        if ("layout/view_message_works_photo_0".equals(tag)) {
          return new ViewMessageWorksPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_works_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGEWORKSSET: {
        if ("layout/view_message_works_set_0".equals(tag)) {
          return new ViewMessageWorksSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_works_set is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGEWORKSVIDEO: {
        if ("layout/view_message_works_video_0".equals(tag)) {
          return new ViewMessageWorksVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_works_video is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWNEARBYGUIDESHAKE: {
        if ("layout/view_nearby_guide_shake_0".equals(tag)) {
          return new ViewNearbyGuideShakeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_nearby_guide_shake is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWREPORTITEM: {
        if ("layout/view_report_item_0".equals(tag)) {
          return new ViewReportItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_report_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSITESHAREGUIDE: {
        if ("layout/view_site_share_guide_0".equals(tag)) {
          return new ViewSiteShareGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_site_share_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSITESHAREUSERDIVIDER: {
        if ("layout/view_site_share_user_divider_0".equals(tag)) {
          return new ViewSiteShareUserDividerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_site_share_user_divider is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSITESHAREUSERHEADER: {
        if ("layout/view_site_share_user_header_0".equals(tag)) {
          return new ViewSiteShareUserHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_site_share_user_header is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for a key it does not hold, so internal ids start at 1 and 0
    // means the layout does not belong to this mapper. This method then returns null rather than
    // throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Tag matching is the only way the layout variant is checked, so a root view with no tag
      // cannot be bound at all.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each internal lookup method handles a block of 50 layout ids.
      switch((localizedLayoutId - 1) / 50) {
        // Subtracting 1 keeps each block at exactly 50 ids. For example, 251 gives 250 / 50 = 5
        // and 294 gives 293 / 50 = 5, while 250 gives 249 / 50 = 4. Without the subtraction, 250
        // would fall into block 5 and 300 into block 6.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
        case 4: {
          return internalGetViewDataBinding4(component, view, localizedLayoutId, tag);
        }
        case 5: {
          return internalGetViewDataBinding5(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Every path through this method ends in null or the
      // exception below.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded by the null check, so a missing key cannot throw a NullPointerException
    // here.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keyed by tag string. The initial capacity of 296 sits just above the 294 internal ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(296);
  }
}

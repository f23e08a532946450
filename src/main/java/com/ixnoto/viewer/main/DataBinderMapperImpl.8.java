package com.ixnoto.viewer.main;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

/**
 * R has no import, so it resolves to R in com.ixnoto.viewer.main; moving this class to
 * another package requires importing that R. Both lookup fields are static final and filled in
 * static initializers. Final keeps the map objects from being replaced but does not stop later put
 * calls on them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps integer binding ids to property names. It uses the same once-only initialization on
     * first use as InnerLayoutIdLookup.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 2 matches the two entries put below, so the backing arrays never grow while the
         * static block runs.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            // Keys are put in ascending order. SparseArray keeps its keys sorted and
            // binary-searches on put, so ascending puts append at the end without shifting earlier
            // entries. A get for any key other than 0 or 1 returns null.
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    /**
     * Holder for the layout key map. The static block runs when this nested class is first
     * initialized, not when the outer class loads. The JVM runs it at most once under its
     * class-initialization lock, so any thread that reads sKeys afterwards sees the fully built
     * map.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The initial capacity of 296 equals the number of put calls below. HashMap rounds it up
         * to a table of 512 buckets with a resize threshold of 0.75 × 512 = 384. All 296 entries
         * therefore fit without a rehash. Adding more than 88 entries would cross the threshold
         * and cause one resize, so this number should be raised to match whenever entries are
         * added.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(296);

        static {
            // Each key is the resource folder, a slash, the layout file name and the suffix "_0".
            // For example, "layout/activity_avatar_0" maps to R.layout.activity_avatar. Keys must
            // be unique, because put on an existing key replaces the earlier value without any
            // error and the first mapping is lost. The order of the puts has no effect on a
            // HashMap.
            sKeys.put("layout/activity_avatar_0", R.layout.activity_avatar);
            sKeys.put("layout/activity_comments_0", R.layout.activity_comments);
            sKeys.put("layout/activity_cover_0", R.layout.activity_cover);
            sKeys.put("layout/activity_creative_sign_upload_0", R.layout.activity_creative_sign_upload);
            sKeys.put("layout/activity_editor_upload_0", R.layout.activity_editor_upload);
            // Boxed once into a local so the portrait and landscape keys share one Integer object
            // instead of boxing the same int twice.
            Integer focusViewLayoutId = R.layout.activity_focus_view;
            sKeys.put("layout/activity_focus_view_0", focusViewLayoutId);
            // The landscape variant needs its own key because HashMap matches keys as exact
            // strings, so "layout-land/activity_focus_view_0" never finds
            // "layout/activity_focus_view_0". Both keys resolve to the same id because R.layout
            // holds one id per layout name, whatever folder the file sits in. Without this line
            // the landscape key is unmapped and get returns null for it.
            sKeys.put("layout-land/activity_focus_view_0", focusViewLayoutId);
            sKeys.put("layout/activity_fragment_stack_0", R.layout.activity_fragment_stack);
            sKeys.put("layout/activity_gallery_order_0", R.layout.activity_gallery_order);
            sKeys.put("layout/activity_graphic_detail_0", R.layout.activity_graphic_detail);
            sKeys.put("layout/activity_group_photo_cover_focus_view_0", R.layout.activity_group_photo_cover_focus_view);
            sKeys.put("layout/activity_group_photo_detail_0", R.layout.activity_group_photo_detail);
            sKeys.put("layout/activity_group_photo_focus_view_0", R.layout.activity_group_photo_focus_view);
            sKeys.put("layout/activity_group_photo_focus_view_preview_0", R.layout.activity_group_photo_focus_view_preview);
            sKeys.put("layout/activity_headless_fragment_stack_0", R.layout.activity_headless_fragment_stack);
            sKeys.put("layout/activity_image_preview_0", R.layout.activity_image_preview);
            sKeys.put("layout/activity_image_selector_0", R.layout.activity_image_selector);
            sKeys.put("layout/activity_image_selector_preview_0", R.layout.activity_image_selector_preview);
            sKeys.put("layout/activity_login_register_0", R.layout.activity_login_register);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_mark_detail_0", R.layout.activity_mark_detail);
            sKeys.put("layout/activity_message_site_0", R.layout.activity_message_site);
            sKeys.put("layout/activity_photo_browse_0", R.layout.activity_photo_browse);
            sKeys.put("layout/activity_points_0", R.layout.activity_points);
            sKeys.put("layout/activity_root_0", R.layout.activity_root);
            sKeys.put("layout/activity_share_dialog_0", R.layout.activity_share_dialog);
            sKeys.put("layout/activity_sign_location_0", R.layout.activity_sign_location);
            sKeys.put("layout/activity_topic_detail_0", R.layout.activity_topic_detail);
            sKeys.put("layout/activity_topic_works_order_0", R.layout.activity_topic_works_order);
            sKeys.put("layout/activity_tribev2_detail_0", R.layout.activity_tribev2_detail);
            sKeys.put("layout/activity_video_player_0", R.layout.activity_video_player);
            sKeys.put("layout/activity_video_upload_list_0", R.layout.activity_video_upload_list);
            sKeys.put("layout/dialog_aigc_tips_0", R.layout.dialog_aigc_tips);
            sKeys.put("layout/dialog_cancel_account_0", R.layout.dialog_cancel_account);
            sKeys.put("layout/dialog_confirm_cancel_account_0", R.layout.dialog_confirm_cancel_account);
            sKeys.put("layout/dialog_confirm_tips_0", R.layout.dialog_confirm_tips);
            sKeys.put("layout/dialog_fragment_alert_0", R.layout.dialog_fragment_alert);
            sKeys.put("layout/dialog_fragment_contest_introduction_0", R.layout.dialog_fragment_contest_introduction);
            sKeys.put("layout/dialog_fragment_mark_withdraw_deposit_check_phonenum_0", R.layout.dialog_fragment_mark_withdraw_deposit_check_phonenum);
            sKeys.put("layout/dialog_fragment_select_category_entry_0", R.layout.dialog_fragment_select_category_entry);
            sKeys.put("layout/dialog_fragment_select_photo_entry_0", R.layout.dialog_fragment_select_photo_entry);
            sKeys.put("layout/dialog_fragment_transpond_0", R.layout.dialog_fragment_transpond);
            sKeys.put("layout/dialog_fragment_transpond_bg_black_0", R.layout.dialog_fragment_transpond_bg_black);
            sKeys.put("layout/dialog_fragment_tribe_time_pick_0", R.layout.dialog_fragment_tribe_time_pick);
            sKeys.put("layout/dialog_guide_login_bottom_floating_0", R.layout.dialog_guide_login_bottom_floating);
            sKeys.put("layout/dialog_legalized_collect_info_0", R.layout.dialog_legalized_collect_info);
            sKeys.put("layout/dialog_legalized_confirm_info_0", R.layout.dialog_legalized_confirm_info);
            sKeys.put("layout/dialog_nearby_user_filter_0", R.layout.dialog_nearby_user_filter);
            sKeys.put("layout/dialog_tribe_gallery_0", R.layout.dialog_tribe_gallery);
            sKeys.put("layout/dialog_unfollow_0", R.layout.dialog_unfollow);
            sKeys.put("layout/discover_task_view_0", R.layout.discover_task_view);
            sKeys.put("layout/feed_appbar_layout_0", R.layout.feed_appbar_layout);
            // Same pattern as the focus view entries above: one boxed id is shared by the
            // "layout/" and "layout-land/" keys.
            Integer focusViewAttributionLayoutId = R.layout.focus_view_attribution_v2;
            sKeys.put("layout/focus_view_attribution_v2_0", focusViewAttributionLayoutId);
            sKeys.put("layout-land/focus_view_attribution_v2_0", focusViewAttributionLayoutId);
            sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
            sKeys.put("layout/fragment_account_cancel_0", R.layout.fragment_account_cancel);
            sKeys.put("layout/fragment_add_to_gallery_0", R.layout.fragment_add_to_gallery);
            sKeys.put("layout/fragment_area_code_0", R.layout.fragment_area_code);
            sKeys.put("layout/fragment_at_user_0", R.layout.fragment_at_user);
            sKeys.put("layout/fragment_avatar_crop_0", R.layout.fragment_avatar_crop);
            sKeys.put("layout/fragment_bind_phone_0", R.layout.fragment_bind_phone);
            sKeys.put("layout/fragment_contact_user_0", R.layout.fragment_contact_user);
            sKeys.put("layout/fragment_contest_pay_upload_0", R.layout.fragment_contest_pay_upload);
            sKeys.put("layout/fragment_create_group_chat_0", R.layout.fragment_create_group_chat);
            sKeys.put("layout/fragment_create_tribe_set_0", R.layout.fragment_create_tribe_set);
            sKeys.put("layout/fragment_creative_invite_0", R.layout.fragment_creative_invite);
            sKeys.put("layout/fragment_dialog_menu_0", R.layout.fragment_dialog_menu);
            sKeys.put("layout/fragment_discover_0", R.layout.fragment_discover);
            sKeys.put("layout/fragment_discover_contest_0", R.layout.fragment_discover_contest);
            sKeys.put("layout/fragment_discover_rank_list_0", R.layout.fragment_discover_rank_list);
            sKeys.put("layout/fragment_discover_tribe_0", R.layout.fragment_discover_tribe);
            sKeys.put("layout/fragment_edit_profile_0", R.layout.fragment_edit_profile);
            sKeys.put("layout/fragment_graphic_detail_preview_0", R.layout.fragment_graphic_detail_preview);
            sKeys.put("layout/fragment_group_chat_introduction_0", R.layout.fragment_group_chat_introduction);
            sKeys.put("layout/fragment_group_chat_message_site_detail_0", R.layout.fragment_group_chat_message_site_detail);
            sKeys.put("layout/fragment_group_photo_detail_preview_0", R.layout.fragment_group_photo_detail_preview);
            sKeys.put("layout/fragment_join_tribe_0", R.layout.fragment_join_tribe);
            sKeys.put("layout/fragment_launch_group_chat_0", R.layout.fragment_launch_group_chat);
            sKeys.put("layout/fragment_list_lazy_rx_0", R.layout.fragment_list_lazy_rx);
            sKeys.put("layout/fragment_login_email_username_0", R.layout.fragment_login_email_username);
            sKeys.put("layout/fragment_login_phone_0", R.layout.fragment_login_phone);
            sKeys.put("layout/fragment_login_register_input_code_0", R.layout.fragment_login_register_input_code);
            sKeys.put("layout/fragment_login_register_input_password_0", R.layout.fragment_login_register_input_password);
            sKeys.put("layout/fragment_login_register_input_phone_num_0", R.layout.fragment_login_register_input_phone_num);
            sKeys.put("layout/fragment_login_verification_code_0", R.layout.fragment_login_verification_code);
            sKeys.put("layout/fragment_login_way_0", R.layout.fragment_login_way);
            sKeys.put("layout/fragment_mark_apply_0", R.layout.fragment_mark_apply);
            sKeys.put("layout/fragment_mark_category_0", R.layout.fragment_mark_category);
            sKeys.put("layout/fragment_mark_mine_0", R.layout.fragment_mark_mine);
            sKeys.put("layout/fragment_mark_my_sum_0", R.layout.fragment_mark_my_sum);
            sKeys.put("layout/fragment_mark_request_category_0", R.layout.fragment_mark_request_category);
            sKeys.put("layout/fragment_mark_set_description_0", R.layout.fragment_mark_set_description);
            sKeys.put("layout/fragment_mark_set_price_0", R.layout.fragment_mark_set_price);
            sKeys.put("layout/fragment_mark_set_speciality_0", R.layout.fragment_mark_set_speciality);
            sKeys.put("layout/fragment_mark_users_dialog_0", R.layout.fragment_mark_users_dialog);
            sKeys.put("layout/fragment_mark_users_single_dialog_0", R.layout.fragment_mark_users_single_dialog);
            sKeys.put("layout/fragment_mark_withdraw_deposit_0", R.layout.fragment_mark_withdraw_deposit);
            sKeys.put("layout/fragment_message_v2_0", R.layout.fragment_message_v2);
            // The key text must match the layout file name character for character, spelling
            // included. Renaming the resource means changing the key string and the R.layout
            // reference together.
            sKeys.put("layout/fragment_picture_likeeds_0", R.layout.fragment_picture_likeeds);
            sKeys.put("layout/fragment_profile_v3_graphic_list_0", R.layout.fragment_profile_v3_graphic_list);
            sKeys.put("layout/fragment_recommend_tags_0", R.layout.fragment_recommend_tags);
            sKeys.put("layout/fragment_register_way_0", R.layout.fragment_register_way);
            sKeys.put("layout/fragment_set_sex_0", R.layout.fragment_set_sex);
            sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
            sKeys.put("layout/fragment_share_chat_card_0", R.layout.fragment_share_chat_card);
            sKeys.put("layout/fragment_share_contest_card_0", R.layout.fragment_share_contest_card);
            sKeys.put("layout/fragment_share_goods_card_0", R.layout.fragment_share_goods_card);
            sKeys.put("layout/fragment_share_graphic_card_0", R.layout.fragment_share_graphic_card);
            sKeys.put("layout/fragment_share_group_chat_0", R.layout.fragment_share_group_chat);
            sKeys.put("layout/fragment_share_people_card_0", R.layout.fragment_share_people_card);
            sKeys.put("layout/fragment_share_photo_card_0", R.layout.fragment_share_photo_card);
            sKeys.put("layout/fragment_share_private_letter_0", R.layout.fragment_share_private_letter);
            sKeys.put("layout/fragment_share_shop_card_0", R.layout.fragment_share_shop_card);
            sKeys.put("layout/fragment_share_topic_card_0", R.layout.fragment_share_topic_card);
            sKeys.put("layout/fragment_share_tribe_card_0", R.layout.fragment_share_tribe_card);
            sKeys.put("layout/fragment_share_user_select_0", R.layout.fragment_share_user_select);
            sKeys.put("layout/fragment_shift_out_member_0", R.layout.fragment_shift_out_member);
            sKeys.put("layout/fragment_sign_location_country_0", R.layout.fragment_sign_location_country);
            sKeys.put("layout/fragment_sign_location_province_city_0", R.layout.fragment_sign_location_province_city);
            sKeys.put("layout/fragment_sign_location_search_0", R.layout.fragment_sign_location_search);
            sKeys.put("layout/fragment_sign_share_0", R.layout.fragment_sign_share);
            sKeys.put("layout/fragment_signing_upload_captions_0", R.layout.fragment_signing_upload_captions);
            sKeys.put("layout/fragment_site_share_0", R.layout.fragment_site_share);
            sKeys.put("layout/fragment_strategy_light_0", R.layout.fragment_strategy_light);
            sKeys.put("layout/fragment_topic_0", R.layout.fragment_topic);
            sKeys.put("layout/fragment_topic_feed_0", R.layout.fragment_topic_feed);
            sKeys.put("layout/fragment_topic_works_selector_0", R.layout.fragment_topic_works_selector);
            sKeys.put("layout/fragment_tribe_all_work_0", R.layout.fragment_tribe_all_work);
            sKeys.put("layout/fragment_tribe_info_setting_0", R.layout.fragment_tribe_info_setting);
            sKeys.put("layout/fragment_tribe_manage_wonderful_group_0", R.layout.fragment_tribe_manage_wonderful_group);
            sKeys.put("layout/fragment_tribe_management_0", R.layout.fragment_tribe_management);
            sKeys.put("layout/fragment_tribe_management_work_0", R.layout.fragment_tribe_management_work);
            sKeys.put("layout/fragment_tribe_setting_recommend_people_list_0", R.layout.fragment_tribe_setting_recommend_people_list);
            sKeys.put("layout/fragment_tribe_sort_card_setting_0", R.layout.fragment_tribe_sort_card_setting);
            sKeys.put("layout/fragment_unbind_phone_num_0", R.layout.fragment_unbind_phone_num);
            sKeys.put("layout/fragment_upload_contribute_0", R.layout.fragment_upload_contribute);
            sKeys.put("layout/fragment_upload_contribute_new_0", R.layout.fragment_upload_contribute_new);
            sKeys.put("layout/fragment_user_list_0", R.layout.fragment_user_list);
            sKeys.put("layout/fragment_verify_identity_by_phone_0", R.layout.fragment_verify_identity_by_phone);
            sKeys.put("layout/fragment_verify_identity_by_pwd_0", R.layout.fragment_verify_identity_by_pwd);
            sKeys.put("layout/fragment_verify_password_0", R.layout.fragment_verify_password);
            sKeys.put("layout/fragment_video_setting_cover_0", R.layout.fragment_video_setting_cover);
            sKeys.put("layout/fragment_video_upload_success_0", R.layout.fragment_video_upload_success);
            sKeys.put("layout/fragment_works_appeal_0", R.layout.fragment_works_appeal);
            sKeys.put("layout/fragment_works_category_0", R.layout.fragment_works_category);
            sKeys.put("layout/fragment_works_editor_0", R.layout.fragment_works_editor);
            sKeys.put("layout/fragment_works_properties_0", R.layout.fragment_works_properties);
            sKeys.put("layout/fragment_works_upload_0", R.layout.fragment_works_upload);
            sKeys.put("layout/fragment_yearly_report_0", R.layout.fragment_yearly_report);
            sKeys.put("layout/group_photo_focus_view_attribution_0", R.layout.group_photo_focus_view_attribution);
            sKeys.put("layout/item_area_code_0", R.layout.item_area_code);
            sKeys.put("layout/item_at_user_text_0", R.layout.item_at_user_text);
            sKeys.put("layout/item_black_list_card_view_0", R.layout.item_black_list_card_view);
            sKeys.put("layout/item_card_view_at_user_0", R.layout.item_card_view_at_user);
            sKeys.put("layout/item_card_view_category_0", R.layout.item_card_view_category);
            sKeys.put("layout/item_card_view_comment_0", R.layout.item_card_view_comment);
            sKeys.put("layout/item_card_view_comment_child_0", R.layout.item_card_view_comment_child);
            sKeys.put("layout/item_card_view_discover_contest_0", R.layout.item_card_view_discover_contest);
            sKeys.put("layout/item_card_view_discover_header_0", R.layout.item_card_view_discover_header);
            sKeys.put("layout/item_card_view_discover_people_0", R.layout.item_card_view_discover_people);
            sKeys.put("layout/item_card_view_discover_v3_contest_list_0", R.layout.item_card_view_discover_v3_contest_list);
            sKeys.put("layout/item_card_view_discover_v3_gallery_0", R.layout.item_card_view_discover_v3_gallery);
            sKeys.put("layout/item_card_view_discover_v3_people_list_0", R.layout.item_card_view_discover_v3_people_list);
            sKeys.put("layout/item_card_view_discover_v3_works_0", R.layout.item_card_view_discover_v3_works);
            sKeys.put("layout/item_card_view_discover_works_0", R.layout.item_card_view_discover_works);
            sKeys.put("layout/item_card_view_draft_box_image_0", R.layout.item_card_view_draft_box_image);
            sKeys.put("layout/item_card_view_draft_box_video_0", R.layout.item_card_view_draft_box_video);
            sKeys.put("layout/item_card_view_editor_upload_single_image_0", R.layout.item_card_view_editor_upload_single_image);
            sKeys.put("layout/item_card_view_editor_upload_video_0", R.layout.item_card_view_editor_upload_video);
            sKeys.put("layout/item_card_view_gallery_order_0", R.layout.item_card_view_gallery_order);
            sKeys.put("layout/item_card_view_graphic_0", R.layout.item_card_view_graphic);
            sKeys.put("layout/item_card_view_graphic_detail_image_0", R.layout.item_card_view_graphic_detail_image);
            sKeys.put("layout/item_card_view_graphic_detail_text_0", R.layout.item_card_view_graphic_detail_text);
            sKeys.put("layout/item_card_view_graphic_detail_video_0", R.layout.item_card_view_graphic_detail_video);
            sKeys.put("layout/item_card_view_group_photo_detail_image_0", R.layout.item_card_view_group_photo_detail_image);
            sKeys.put("layout/item_card_view_mark_speciality_0", R.layout.item_card_view_mark_speciality);
            sKeys.put("layout/item_card_view_mark_user_0", R.layout.item_card_view_mark_user);
            sKeys.put("layout/item_card_view_mark_user_detail_0", R.layout.item_card_view_mark_user_detail);
            sKeys.put("layout/item_card_view_nearby_people_0", R.layout.item_card_view_nearby_people);
            sKeys.put("layout/item_card_view_people_0", R.layout.item_card_view_people);
            sKeys.put("layout/item_card_view_people_list_0", R.layout.item_card_view_people_list);
            sKeys.put("layout/item_card_view_points_progress_card_next_0", R.layout.item_card_view_points_progress_card_next);
            sKeys.put("layout/item_card_view_profile_topic_0", R.layout.item_card_view_profile_topic);
            sKeys.put("layout/item_card_view_rank_list_0", R.layout.item_card_view_rank_list);
            sKeys.put("layout/item_card_view_rank_list_all_0", R.layout.item_card_view_rank_list_all);
            sKeys.put("layout/item_card_view_site_share_user_0", R.layout.item_card_view_site_share_user);
            sKeys.put("layout/item_card_view_skill_tag_0", R.layout.item_card_view_skill_tag);
            sKeys.put("layout/item_card_view_skill_tag_set_0", R.layout.item_card_view_skill_tag_set);
            sKeys.put("layout/item_card_view_strategy_0", R.layout.item_card_view_strategy);
            sKeys.put("layout/item_card_view_system_message_0", R.layout.item_card_view_system_message);
            sKeys.put("layout/item_card_view_topic_0", R.layout.item_card_view_topic);
            sKeys.put("layout/item_card_view_topic_graphic_0", R.layout.item_card_view_topic_graphic);
            sKeys.put("layout/item_card_view_topic_header_0", R.layout.item_card_view_topic_header);
            sKeys.put("layout/item_card_view_topic_new_0", R.layout.item_card_view_topic_new);
            sKeys.put("layout/item_card_view_topic_works_0", R.layout.item_card_view_topic_works);
            sKeys.put("layout/item_card_view_topic_works_category_0", R.layout.item_card_view_topic_works_category);
            sKeys.put("layout/item_card_view_topic_works_order_0", R.layout.item_card_view_topic_works_order);
            sKeys.put("layout/item_card_view_tribe_0", R.layout.item_card_view_tribe);
            sKeys.put("layout/item_card_view_tribe_manage_wonderful_select_0", R.layout.item_card_view_tribe_manage_wonderful_select);
            sKeys.put("layout/item_card_view_video_upload_list_0", R.layout.item_card_view_video_upload_list);
            sKeys.put("layout/item_contact_user_card_view_0", R.layout.item_contact_user_card_view);
            sKeys.put("layout/item_discover_citic_credit_card_0", R.layout.item_discover_citic_credit_card);
            sKeys.put("layout/item_discover_rank_list_footer_0", R.layout.item_discover_rank_list_footer);
            sKeys.put("layout/item_discover_rank_list_header_0", R.layout.item_discover_rank_list_header);
            sKeys.put("layout/item_discover_tribe_card_view_0", R.layout.item_discover_tribe_card_view);
            sKeys.put("layout/item_feed_progress_view_0", R.layout.item_feed_progress_view);
            sKeys.put("layout/item_focus_view_like_guide_0", R.layout.item_focus_view_like_guide);
            sKeys.put("layout/item_follow_user_card_view_0", R.layout.item_follow_user_card_view);
            sKeys.put("layout/item_gallery_card_view_0", R.layout.item_gallery_card_view);
            sKeys.put("layout/item_graphic_detail_header_view_0", R.layout.item_graphic_detail_header_view);
            sKeys.put("layout/item_graphic_detail_preview_category_0", R.layout.item_graphic_detail_preview_category);
            sKeys.put("layout/item_group_chat_message_site_detail_header_view_0", R.layout.item_group_chat_message_site_detail_header_view);
            sKeys.put("layout/item_group_chat_user_card_view_0", R.layout.item_group_chat_user_card_view);
            sKeys.put("layout/item_group_photo_deatil_view_0", R.layout.item_group_photo_deatil_view);
            sKeys.put("layout/item_group_photo_detail_header_view_0", R.layout.item_group_photo_detail_header_view);
            sKeys.put("layout/item_image_upload_header_view_0", R.layout.item_image_upload_header_view);
            sKeys.put("layout/item_information_on_map_photo_0", R.layout.item_information_on_map_photo);
            sKeys.put("layout/item_information_on_map_photo_card_view_0", R.layout.item_information_on_map_photo_card_view);
            sKeys.put("layout/item_interest_card_view_0", R.layout.item_interest_card_view);
            sKeys.put("layout/item_mark_withdraw_deposit_card_view_0", R.layout.item_mark_withdraw_deposit_card_view);
            sKeys.put("layout/item_mark_withdraw_deposit_record_footer_0", R.layout.item_mark_withdraw_deposit_record_footer);
            sKeys.put("layout/item_mark_withdraw_deposit_record_head_0", R.layout.item_mark_withdraw_deposit_record_head);
            sKeys.put("layout/item_message_card_view_0", R.layout.item_message_card_view);
            sKeys.put("layout/item_message_comment_card_view_0", R.layout.item_message_comment_card_view);
            sKeys.put("layout/item_message_follow_card_view_0", R.layout.item_message_follow_card_view);
            sKeys.put("layout/item_message_group_chat_card_view_0", R.layout.item_message_group_chat_card_view);
            sKeys.put("layout/item_message_like_card_view_0", R.layout.item_message_like_card_view);
            sKeys.put("layout/item_message_tribe_card_view_0", R.layout.item_message_tribe_card_view);
            sKeys.put("layout/item_message_works_card_view_0", R.layout.item_message_works_card_view);
            sKeys.put("layout/item_my_works_card_view_0", R.layout.item_my_works_card_view);
            sKeys.put("layout/item_normal_city_0", R.layout.item_normal_city);
            sKeys.put("layout/item_photo_detail_view_0", R.layout.item_photo_detail_view);
            sKeys.put("layout/item_recommend_city_0", R.layout.item_recommend_city);
            sKeys.put("layout/item_share_group_chat_card_view_0", R.layout.item_share_group_chat_card_view);
            sKeys.put("layout/item_share_private_letter_card_view_0", R.layout.item_share_private_letter_card_view);
            sKeys.put("layout/item_shift_out_member_card_view_0", R.layout.item_shift_out_member_card_view);
            sKeys.put("layout/item_shooting_place_card_view_0", R.layout.item_shooting_place_card_view);
            sKeys.put("layout/item_sign_location_card_view_0", R.layout.item_sign_location_card_view);
            sKeys.put("layout/item_sign_location_country_card_view_0", R.layout.item_sign_location_country_card_view);
            sKeys.put("layout/item_task_city_initial_0", R.layout.item_task_city_initial);
            sKeys.put("layout/item_topic_text_0", R.layout.item_topic_text);
            sKeys.put("layout/item_tribe_all_work_card_view_0", R.layout.item_tribe_all_work_card_view);
            sKeys.put("layout/item_tribe_avatar_card_view_0", R.layout.item_tribe_avatar_card_view);
            sKeys.put("layout/item_tribe_batch_reject_card_view_0", R.layout.item_tribe_batch_reject_card_view);
            sKeys.put("layout/item_tribe_contest_card_view_0", R.layout.item_tribe_contest_card_view);
            sKeys.put("layout/item_tribe_contest_list_card_view_0", R.layout.item_tribe_contest_list_card_view);
            sKeys.put("layout/item_tribe_discover_list_card_view_0", R.layout.item_tribe_discover_list_card_view);
            sKeys.put("layout/item_tribe_graphic_card_view_0", R.layout.item_tribe_graphic_card_view);
            sKeys.put("layout/item_tribe_graphic_list_card_view_0", R.layout.item_tribe_graphic_list_card_view);
            sKeys.put("layout/item_tribe_invite_header_card_view_0", R.layout.item_tribe_invite_header_card_view);
            sKeys.put("layout/item_tribe_managment_wonderful_group_card_view_0", R.layout.item_tribe_managment_wonderful_group_card_view);
            sKeys.put("layout/item_tribe_member_list_card_view_0", R.layout.item_tribe_member_list_card_view);
            sKeys.put("layout/item_tribe_set_card_view_0", R.layout.item_tribe_set_card_view);
            sKeys.put("layout/item_tribe_setting_recommend_people_card_view_0", R.layout.item_tribe_setting_recommend_people_card_view);
            sKeys.put("layout/item_tribe_v2_card_view_0", R.layout.item_tribe_v2_card_view);
            sKeys.put("layout/item_tribe_wonderful_set_list_card_view_0", R.layout.item_tribe_wonderful_set_list_card_view);
            sKeys.put("layout/item_tribe_work_graphic_card_view_0", R.layout.item_tribe_work_graphic_card_view);
            sKeys.put("layout/item_tribev2_detail_header_view_0", R.layout.item_tribev2_detail_header_view);
            sKeys.put("layout/item_upload_contribute_contest_0", R.layout.item_upload_contribute_contest);
            sKeys.put("layout/item_upload_contribute_line_0", R.layout.item_upload_contribute_line);
            sKeys.put("layout/item_upload_contribute_more_0", R.layout.item_upload_contribute_more);
            sKeys.put("layout/item_upload_contribute_title_0", R.layout.item_upload_contribute_title);
            sKeys.put("layout/item_upload_contribute_tribe_0", R.layout.item_upload_contribute_tribe);
            sKeys.put("layout/item_upload_contribute_tribe_list_empty_0", R.layout.item_upload_contribute_tribe_list_empty);
            sKeys.put("layout/item_video_setting_cover_guide_0", R.layout.item_video_setting_cover_guide);
            sKeys.put("layout/item_video_upload_header_view_0", R.layout.item_video_upload_header_view);
            sKeys.put("layout/item_works_category_card_vew_0", R.layout.item_works_category_card_vew);
            sKeys.put("layout/item_works_upload_card_view_0", R.layout.item_works_upload_card_view);
            sKeys.put("layout/item_works_upload_footer_view_0", R.layout.item_works_upload_footer_view);
            sKeys.put("layout/item_works_upload_text_card_view_0", R.layout.item_works_upload_text_card_view);
            sKeys.put("layout/layout_tribe_mini_program_share_0", R.layout.layout_tribe_mini_program_share);
            sKeys.put("layout/medal_layout_0", R.layout.medal_layout);
            sKeys.put("layout/tribe_time_picker_view_0", R.layout.tribe_time_picker_view);
            sKeys.put("layout/v3_contest_v3_activity_card_view_0", R.layout.v3_contest_v3_activity_card_view);
            sKeys.put("layout/v3_contest_v3_card_view_0", R.layout.v3_contest_v3_card_view);
            sKeys.put("layout/v3_discover_follow_activity_card_view_0", R.layout.v3_discover_follow_activity_card_view);
            sKeys.put("layout/view_card_view_light_user_date_0", R.layout.view_card_view_light_user_date);
            sKeys.put("layout/view_card_view_light_user_item_0", R.layout.view_card_view_light_user_item);
            sKeys.put("layout/view_comment_edit_text_0", R.layout.view_comment_edit_text);
            sKeys.put("layout/view_guide_share_card_0", R.layout.view_guide_share_card);
            sKeys.put("layout/view_mark_list_item_0", R.layout.view_mark_list_item);
            sKeys.put("layout/view_mark_mine_category_0", R.layout.view_mark_mine_category);
            sKeys.put("layout/view_message_card_view_graphic_large_0", R.layout.view_message_card_view_graphic_large);
            sKeys.put("layout/view_message_card_view_group_photo_large_0", R.layout.view_message_card_view_group_photo_large);
            sKeys.put("layout/view_message_card_view_set_large_0", R.layout.view_message_card_view_set_large);
            sKeys.put("layout/view_message_works_graphic_0", R.layout.view_message_works_graphic);
            sKeys.put("layout/view_message_works_group_photo_0", R.layout.view_message_works_group_photo);
            sKeys.put("layout/view_message_works_layout_0", R.layout.view_message_works_layout);
            sKeys.put("layout/view_message_works_photo_0", R.layout.view_message_works_photo);
            sKeys.put("layout/view_message_works_set_0", R.layout.view_message_works_set);
            sKeys.put("layout/view_message_works_video_0", R.layout.view_message_works_video);
            sKeys.put("layout/view_nearby_guide_shake_0", R.layout.view_nearby_guide_shake);
            sKeys.put("layout/view_report_item_0", R.layout.view_report_item);
            sKeys.put("layout/view_site_share_guide_0", R.layout.view_site_share_guide);
            sKeys.put("layout/view_site_share_user_divider_0", R.layout.view_site_share_user_divider);
            sKeys.put("layout/view_site_share_user_header_0", R.layout.view_site_share_user_header);
        }
    }
}

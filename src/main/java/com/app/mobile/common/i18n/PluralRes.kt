/*
 * Maps a numeric count to one of two string resource IDs per message: each public function hands
 * its count and a pair of R.string IDs to pick, which returns the singular ID for exactly 1 and
 * the other ID for any other value. Nothing is cached and no text is loaded or formatted here; the
 * result is only an Int ID. Functions are grouped by the resource key prefix they serve and can be
 * called in any order.
 */
package com.app.mobile.common.i18n

import com.app.mobile.R

/**
 * Stateless singleton; because pick compares with 1L only, counts of 0, negatives or 21 all select
 * the other form, e.g. timelineDays(1) returns photodetail_timeline_days_one while timelineDays(0)
 * and timelineDays(2) both return photodetail_timeline_days.
 */
object PluralRes {

    // ==================== photodetail_timeline / photodetail_stats ====================

    fun timelineMinutes(minutes: Long): Int =
        pick(minutes, R.string.photodetail_timeline_minutes_one, R.string.photodetail_timeline_minutes)

    /**
     * Same rule as the minutes variant: 1 hour picks the _one key, while 3 hours picks
     * photodetail_timeline_hours.
     */
    fun timelineHours(hours: Long): Int =
        pick(hours, R.string.photodetail_timeline_hours_one, R.string.photodetail_timeline_hours)

    /**
     * The caller decides which time unit applies; this function only checks whether the day count
     * is exactly 1.
     */
    fun timelineDays(days: Long): Int =
        pick(days, R.string.photodetail_timeline_days_one, R.string.photodetail_timeline_days)

    /**
     * Total likes in the likes list; 1 picks the _one text, and 1000 picks the plural text.
     */
    fun likesListFullcount(likeCount: Long): Int =
        pick(likeCount, R.string.photodetail_stats_likeslist_fullcount_one, R.string.photodetail_stats_likeslist_fullcount)

    /**
     * The follower subset has its own key pair, so its wording can differ from the full-count line
     * while following the same 1-versus-rest rule.
     */
    fun likesListFollowerCount(followerCount: Long): Int =
        pick(followerCount, R.string.photodetail_stats_likeslist_followercount_one, R.string.photodetail_stats_likeslist_followercount)

    // ==================== comlogin_error_passcoderequesttoomany ====================

    fun passcodeRequestTooMany(seconds: Long): Int =
        pick(seconds, R.string.comlogin_error_passcoderequesttoomany_one, R.string.comlogin_error_passcoderequesttoomany)

    // ==================== comlogin_error_accountlockedoutdescription ====================

    fun accountLockedOut(minutes: Long): Int =
        pick(minutes, R.string.comlogin_error_accountlockedoutdescription_one, R.string.comlogin_error_accountlockedoutdescription)

    // ==================== photolibrary_device_uploadphotos_description ====================

    fun deviceUploadPhotosDescription(max: Long): Int =
        pick(max, R.string.photolibrary_device_uploadphotos_description_one, R.string.photolibrary_device_uploadphotos_description)

    // ==================== photolibrary_*_continue ====================

    fun onlineResourceContinue(count: Long): Int =
        pick(count, R.string.photolibrary_online_resource_continue_one, R.string.photolibrary_online_resource_continue)

    /**
     * The count is the number of items, so a selection of 0 videos still yields the plural key.
     */
    fun onlineVideoContinue(count: Long): Int =
        pick(count, R.string.photolibrary_online_video_continue_one, R.string.photolibrary_online_video_continue)

    /**
     * Photo-group variant of the online continue label, using the same 1-versus-rest rule.
     */
    fun onlinePhotoGroupContinue(count: Long): Int =
        pick(count, R.string.photolibrary_online_photogroup_continue_one, R.string.photolibrary_online_photogroup_continue)

    /**
     * Single-photo variant of the online continue label; 2 photos picks
     * photolibrary_online_photo_continue.
     */
    fun onlinePhotoContinue(count: Long): Int =
        pick(count, R.string.photolibrary_online_photo_continue_one, R.string.photolibrary_online_photo_continue)

    /**
     * The device-side functions mirror the online ones but point at the photolibrary_device_*
     * keys.
     */
    fun deviceVideoContinue(count: Long): Int =
        pick(count, R.string.photolibrary_device_video_continue_one, R.string.photolibrary_device_video_continue)

    /**
     * Device photo continue label; a count of 1 picks photolibrary_device_photo_continue_one.
     */
    fun devicePhotoContinue(count: Long): Int =
        pick(count, R.string.photolibrary_device_photo_continue_one, R.string.photolibrary_device_photo_continue)

    // ==================== photolicensing_photosedit_requiredtoast ====================

    fun photosEditRequiredToast(count: Long): Int =
        pick(count, R.string.photolicensing_photosedit_requiredtoast_one, R.string.photolicensing_photosedit_requiredtoast)

    // ==================== questentry_operation_withdraw_popup_description ====================

    fun questEntryWithdrawPenalty(penalty: Long): Int =
        pick(penalty, R.string.questentry_operation_withdraw_popup_description_one, R.string.questentry_operation_withdraw_popup_description)

    // ==================== questdetail_entry_* ====================

    fun questEntryAllowedDescription(fee: Long): Int =
        pick(fee, R.string.questdetail_entry_allowed_description_one, R.string.questdetail_entry_allowed_description)

    /**
     * Takes the same kind of fee argument as the allowed description above; both switch to the
     * singular text only when the fee is exactly 1.
     */
    fun questEntryNotEnoughAssetsDescription(fee: Long): Int =
        pick(fee, R.string.questdetail_entry_notenoughassets_description_one, R.string.questdetail_entry_notenoughassets_description)

    // ==================== questdetail_header_entrycount ====================

    fun questHeaderEntryCount(numEntries: Long): Int =
        pick(numEntries, R.string.questdetail_header_entrycount_one, R.string.questdetail_header_entrycount)

    // ==================== critique_limit_body ====================

    fun critiqueLimitBody(maxConcurrent: Long): Int =
        pick(maxConcurrent, R.string.critique_limit_body_one, R.string.critique_limit_body)

    // ==================== userwallet_pixel_unit ====================

    fun pixelUnit(count: Long): Int =
        pick(count, R.string.userwallet_pixel_unit, R.string.app_pixels)

    // ==================== photoupload_submitbutton ====================

    fun photoUploadSubmitButton(count: Long): Int =
        pick(count, R.string.photoupload_submitbutton_one, R.string.photoupload_submitbutton)

    // ==================== photoupload_submitbutton_minimumpopup_title ====================

    fun photoUploadMinimumPopupTitle(min: Long): Int =
        pick(min, R.string.photoupload_submitbutton_minimumpopup_title_one, R.string.photoupload_submitbutton_minimumpopup_title)

    // ==================== photogroupedit_deletephoto_popup_title ====================

    fun photoGroupDeletePhotoTitle(min: Long): Int =
        pick(min, R.string.photogroupedit_deletephoto_popup_title_one, R.string.photogroupedit_deletephoto_popup_title)

    // ==================== photogroupedit_publisherror_photolimitpop_title ====================

    fun photoGroupPublishPhotoLimitTitle(min: Long): Int =
        pick(min, R.string.photogroupedit_publisherror_photolimitpop_title_one, R.string.photogroupedit_publisherror_photolimitpop_title)

    // ==================== photoedit_grid_button_submitbutton ====================

    fun photoEditSubmitButton(count: Long): Int =
        pick(count, R.string.photoedit_grid_button_submitbutton_one, R.string.photoedit_grid_button_submitbutton)

    /**
     * Edit variant of the grid submit button; passing the same count as photoEditSubmitButton
     * always gives both buttons the same grammatical form.
     */
    fun photoEditEditSubmitButton(count: Long): Int =
        pick(count, R.string.photoedit_grid_button_edit_submitbutton_one, R.string.photoedit_grid_button_edit_submitbutton)

    // ==================== photopublish_succeed_description ====================

    fun photoPublishSucceedDescription(count: Long): Int =
        pick(count, R.string.photopublish_succeed_description_one, R.string.photopublish_succeed_description)

    // ==================== photoedit_aigeneration_com_deduct_description ====================

    fun aiGenerationDeductDescription(cost: Long): Int =
        pick(cost, R.string.photoedit_aigeneration_com_deduct_description_one, R.string.photoedit_aigeneration_com_deduct_description)

    // ==================== 单复数选择 ====================

    fun pick(count: Long, one: Int, other: Int): Int =
        if (count == 1L) one else other
}

/*
 * Turns an Android layout resource id plus an inflated root view into the matching data-binding
 * object, and maps tag strings and variable ids back to names. getDataBinder first translates the
 * resource id through INTERNAL_LAYOUT_ID_LOOKUP into a dense internal id from 1 to 339. It then
 * picks one of seven private switch methods by (id - 1) / 50, and that method checks the root
 * view's tag string before constructing the binding class. getLayoutId runs the other way, from a
 * tag string to a resource id through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup.
 */
package com.ixnoto.viewer.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixnoto.viewer.main.databinding.ViewProfileWorksTopicBindingImpl;
import com.ixnoto.viewer.main.databinding.V3ViewProfileV3WorksPhotoNewBindingImpl;
import com.ixnoto.viewer.main.databinding.V3ViewProfileV3WorksGalleryBindingImpl;
import com.ixnoto.viewer.main.databinding.V3ViewProfileV3HeaderViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemTribeGalleryCardViewBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewVideoSelectorBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileWorksBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileV3VideoBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileV3GalleryBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileTribeBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileEmptyBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsDetailHeaderBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewImageSelectorBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3GalleryListBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentVideoSelectorBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentProfileV3WorksListBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentProfileV3OrderBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentProfileBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogFragmentNaivgationPhotoAddressBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityPointsTaskBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityPointsRulesBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityPointsFriendsRankListBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityPointsDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityInformationOnMapBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityAvatarBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityCommentsBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityCoverBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityCreativeSignUploadBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityCreativeUploadBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityEditorUploadBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityEditorVideoPreviewBindingImpl;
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
import com.ixnoto.viewer.main.databinding.ActivityPointsCheckInSuccessBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityPointsTaskFinishBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityRootBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityShareDialogBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivitySignLocationBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityTopicDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityTopicWorksOrderBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityTribev2DetailBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityVideoPlayerBindingImpl;
import com.ixnoto.viewer.main.databinding.ActivityVideoSelectorBindingImpl;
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
import com.ixnoto.viewer.main.databinding.DialogFragmentUploadEntranceBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogGuideLoginBottomFloatingBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogLegalizedCollectInfoBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogLegalizedConfirmInfoBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogNearbyUserFilterBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogTribeGalleryBindingImpl;
import com.ixnoto.viewer.main.databinding.DialogUnfollowBindingImpl;
import com.ixnoto.viewer.main.databinding.DiscoverTaskViewBindingImpl;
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
import com.ixnoto.viewer.main.databinding.FragmentCreateTribeManageGalleryBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentCreateTribeSetBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentCreativeInviteBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDialogMenuBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverContestBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverPeopleBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverRankListBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverTribeBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentEditProfileBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentGraphicDetailPreviewBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentGroupChatIntroductionBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentGroupChatMessageSiteDetailBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentGroupPhotoDetailPreviewBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentImageSelectorBindingImpl;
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
import com.ixnoto.viewer.main.databinding.FragmentPhotoV4BindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentProfileV3GraphicListBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentRecommendTagsBindingImpl;
import com.ixnoto.viewer.main.databinding.FragmentRegisterWayBindingImpl;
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
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsFriendRankListBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsProgressCardBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsProgressCardNextBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsProgressShopCardBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsTaskBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileGraphicBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileGraphicContentBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileMarkRequestBindingImpl;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileSignBindingImpl;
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
import com.ixnoto.viewer.main.databinding.ViewNearbyGuideLeftSlideBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewNearbyGuideShakeBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewNearbyGuideSortBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewReportItemBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewSiteShareGuideBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewSiteShareUserDividerBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewSiteShareUserHeaderBindingImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one int constant per layout. The 125 constants run from 215 to 339 with no gaps and no
 * repeats.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each value must stay unique, because two layouts sharing an int could not be told apart. A new
   * layout takes the next unused number, which after 339 would be 340.
   */
  private static final int LAYOUT_ITEMINFORMATIONONMAPPHOTO = 215;

  /**
   * The value 216 does double duty. The static block stores it for
   * item_information_on_map_photo_card_view, and internalGetViewDataBinding4 matches it through
   * the literal label case 216, not through this name. Renumbering only this field breaks that
   * link. At 340, for example, getDataBinder computes (340 - 1) / 50 = 6 and calls
   * internalGetViewDataBinding6, which finds no label, so a registered layout gets null back.
   */
  private static final int LAYOUT_ITEMINFORMATIONONMAPPHOTOCARDVIEW = 216;

  /**
   * From 215 to 250 these fields are read only by the static block, because
   * internalGetViewDataBinding4 writes the same numbers as bare case labels. Editing one of these
   * values means editing the matching literal label as well. Otherwise the stored id and the
   * branch that checks its tag drift apart.
   */
  private static final int LAYOUT_ITEMINTERESTCARDVIEW = 217;

  private static final int LAYOUT_ITEMMARKWITHDRAWDEPOSITCARDVIEW = 218;

  private static final int LAYOUT_ITEMMARKWITHDRAWDEPOSITRECORDFOOTER = 219;

  private static final int LAYOUT_ITEMMARKWITHDRAWDEPOSITRECORDHEAD = 220;

  private static final int LAYOUT_ITEMMESSAGECARDVIEW = 221;

  private static final int LAYOUT_ITEMMESSAGECOMMENTCARDVIEW = 222;

  private static final int LAYOUT_ITEMMESSAGEFOLLOWCARDVIEW = 223;

  private static final int LAYOUT_ITEMMESSAGEGROUPCHATCARDVIEW = 224;

  private static final int LAYOUT_ITEMMESSAGELIKECARDVIEW = 225;

  private static final int LAYOUT_ITEMMESSAGETRIBECARDVIEW = 226;

  private static final int LAYOUT_ITEMMESSAGEWORKSCARDVIEW = 227;

  private static final int LAYOUT_ITEMMYWORKSCARDVIEW = 228;

  private static final int LAYOUT_ITEMNORMALCITY = 229;

  private static final int LAYOUT_ITEMPHOTODETAILVIEW = 230;

  private static final int LAYOUT_ITEMRECOMMENDCITY = 231;

  private static final int LAYOUT_ITEMSHAREGROUPCHATCARDVIEW = 232;

  private static final int LAYOUT_ITEMSHAREPRIVATELETTERCARDVIEW = 233;

  private static final int LAYOUT_ITEMSHIFTOUTMEMBERCARDVIEW = 234;

  private static final int LAYOUT_ITEMSHOOTINGPLACECARDVIEW = 235;

  private static final int LAYOUT_ITEMSIGNLOCATIONCARDVIEW = 236;

  private static final int LAYOUT_ITEMSIGNLOCATIONCOUNTRYCARDVIEW = 237;

  private static final int LAYOUT_ITEMTASKCITYINITIAL = 238;

  private static final int LAYOUT_ITEMTOPICTEXT = 239;

  private static final int LAYOUT_ITEMTRIBEALLWORKCARDVIEW = 240;

  private static final int LAYOUT_ITEMTRIBEAVATARCARDVIEW = 241;

  private static final int LAYOUT_ITEMTRIBEBATCHREJECTCARDVIEW = 242;

  private static final int LAYOUT_ITEMTRIBECONTESTCARDVIEW = 243;

  private static final int LAYOUT_ITEMTRIBECONTESTLISTCARDVIEW = 244;

  private static final int LAYOUT_ITEMTRIBEDISCOVERLISTCARDVIEW = 245;

  private static final int LAYOUT_ITEMTRIBEGRAPHICCARDVIEW = 246;

  private static final int LAYOUT_ITEMTRIBEGRAPHICLISTCARDVIEW = 247;

  private static final int LAYOUT_ITEMTRIBEINVITEHEADERCARDVIEW = 248;

  private static final int LAYOUT_ITEMTRIBEMANAGMENTWONDERFULGROUPCARDVIEW = 249;

  /**
   * 250 is the last value internalGetViewDataBinding4 receives, because (250 - 1) / 50 = 4 while
   * (251 - 1) / 50 = 5. That method carries a literal case 250 for
   * item_tribe_member_list_card_view. Removing or renumbering that label would leave the layout
   * unhandled.
   */
  private static final int LAYOUT_ITEMTRIBEMEMBERLISTCARDVIEW = 250;

  /**
   * From 251 on, the switch methods use these names as case labels, so the label follows any
   * change to the value, but the block formula does not. Moving this field from 251 to 301 would
   * route the id to internalGetViewDataBinding6. That switch has no such label, so getDataBinder
   * would return null for item_tribe_set_card_view.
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

  /**
   * 290 sits inside block 5 (251 to 300). The sibling fields for view_nearby_guide_left_slide and
   * view_nearby_guide_sort hold 312 and 313, so they belong to block 6. Each is matched in the
   * method its own number selects, not beside fields with related names.
   */
  private static final int LAYOUT_VIEWNEARBYGUIDESHAKE = 290;

  private static final int LAYOUT_VIEWREPORTITEM = 291;

  private static final int LAYOUT_VIEWSITESHAREGUIDE = 292;

  private static final int LAYOUT_VIEWSITESHAREUSERDIVIDER = 293;

  private static final int LAYOUT_VIEWSITESHAREUSERHEADER = 294;

  private static final int LAYOUT_ACTIVITYCREATIVEUPLOAD = 295;

  private static final int LAYOUT_ACTIVITYEDITORVIDEOPREVIEW = 296;

  private static final int LAYOUT_ACTIVITYPOINTSCHECKINSUCCESS = 297;

  private static final int LAYOUT_ACTIVITYPOINTSTASKFINISH = 298;

  private static final int LAYOUT_ACTIVITYVIDEOSELECTOR = 299;

  /**
   * (300 - 1) / 50 = 5, so this is the last id internalGetViewDataBinding5 receives. It is matched
   * there by the label LAYOUT_DIALOGFRAGMENTUPLOADENTRANCE.
   */
  private static final int LAYOUT_DIALOGFRAGMENTUPLOADENTRANCE = 300;

  /**
   * 301 opens block 6, since (301 - 1) / 50 = 6 exactly. Every id from here to 339 is handled by
   * internalGetViewDataBinding6, which therefore has 39 cases rather than 50.
   */
  private static final int LAYOUT_FRAGMENTCREATETRIBEMANAGEGALLERY = 301;

  private static final int LAYOUT_FRAGMENTDISCOVERPEOPLE = 302;

  private static final int LAYOUT_FRAGMENTIMAGESELECTOR = 303;

  private static final int LAYOUT_ITEMCARDVIEWPOINTSFRIENDRANKLIST = 304;

  private static final int LAYOUT_ITEMCARDVIEWPOINTSPROGRESSCARD = 305;

  private static final int LAYOUT_ITEMCARDVIEWPOINTSPROGRESSSHOPCARD = 306;

  private static final int LAYOUT_ITEMCARDVIEWPOINTSTASK = 307;

  private static final int LAYOUT_ITEMCARDVIEWPROFILEGRAPHIC = 308;

  private static final int LAYOUT_ITEMCARDVIEWPROFILEGRAPHICCONTENT = 309;

  private static final int LAYOUT_ITEMCARDVIEWPROFILEMARKREQUEST = 310;

  private static final int LAYOUT_ITEMCARDVIEWPROFILESIGN = 311;

  private static final int LAYOUT_VIEWNEARBYGUIDELEFTSLIDE = 312;

  private static final int LAYOUT_VIEWNEARBYGUIDESORT = 313;

  private static final int LAYOUT_FRAGMENTPHOTOV4 = 314;

  private static final int LAYOUT_ACTIVITYINFORMATIONONMAP = 315;

  private static final int LAYOUT_ACTIVITYPOINTSDETAIL = 316;

  private static final int LAYOUT_ACTIVITYPOINTSFRIENDSRANKLIST = 317;

  private static final int LAYOUT_ACTIVITYPOINTSRULES = 318;

  private static final int LAYOUT_ACTIVITYPOINTSTASK = 319;

  private static final int LAYOUT_DIALOGFRAGMENTNAIVGATIONPHOTOADDRESS = 320;

  private static final int LAYOUT_FRAGMENTPROFILE = 321;

  private static final int LAYOUT_FRAGMENTPROFILEV3ORDER = 322;

  private static final int LAYOUT_FRAGMENTPROFILEV3WORKSLIST = 323;

  private static final int LAYOUT_FRAGMENTVIDEOSELECTOR = 324;

  private static final int LAYOUT_ITEMCARDVIEWDISCOVERV3GALLERYLIST = 325;

  private static final int LAYOUT_ITEMCARDVIEWIMAGESELECTOR = 326;

  private static final int LAYOUT_ITEMCARDVIEWPOINTSDETAIL = 327;

  private static final int LAYOUT_ITEMCARDVIEWPOINTSDETAILHEADER = 328;

  private static final int LAYOUT_ITEMCARDVIEWPROFILEEMPTY = 329;

  private static final int LAYOUT_ITEMCARDVIEWPROFILETRIBE = 330;

  private static final int LAYOUT_ITEMCARDVIEWPROFILEV3GALLERY = 331;

  private static final int LAYOUT_ITEMCARDVIEWPROFILEV3VIDEO = 332;

  private static final int LAYOUT_ITEMCARDVIEWPROFILEWORKS = 333;

  private static final int LAYOUT_ITEMCARDVIEWVIDEOSELECTOR = 334;

  private static final int LAYOUT_ITEMTRIBEGALLERYCARDVIEW = 335;

  private static final int LAYOUT_V3VIEWPROFILEV3HEADERVIEW = 336;

  private static final int LAYOUT_V3VIEWPROFILEV3WORKSGALLERY = 337;

  private static final int LAYOUT_V3VIEWPROFILEV3WORKSPHOTONEW = 338;

  /**
   * 339 is the highest internal id and also the capacity passed to INTERNAL_LAYOUT_ID_LOOKUP
   * below. (339 - 1) / 50 = 6 puts it in block 6. The formula would still send 340 to 350 to
   * internalGetViewDataBinding6, while 351 gives 7, which getDataBinder's switch does not list, so
   * such an id would fall through to return null.
   */
  private static final int LAYOUT_VIEWPROFILEWORKSTOPIC = 339;

  /**
   * The initial capacity of 339 equals the largest LAYOUT_ constant. That leaves room for one
   * entry per constant up to that value before the array has to grow. SparseIntArray stores
   * unboxed int keys and values in sorted parallel arrays and grows on insert, so a constant above
   * 339 still works. The capacity is then only a starting size.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(339);

  static {
    // Each put maps an R.layout resource id (the key) to an internal id (the value). Internal ids
    // start at 1 because SparseIntArray.get returns 0 for a missing key and getDataBinder only
    // proceeds when the result is above 0, so an internal id of 0 could not be told apart from an
    // absent one. Here activity_avatar gets 1, and (1 - 1) / 50 = 0 selects
    // internalGetViewDataBinding0, case 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_avatar, 1);
    // This block has to run after INTERNAL_LAYOUT_ID_LOOKUP is assigned. Java runs a class's
    // static initializers in source order, so the field declaration must stay above the block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_comments, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_cover, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_creative_sign_upload, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_editor_upload, 5);
    // One key serves activity_focus_view although two tags are accepted for it, because both
    // variants share the resource id. internalGetViewDataBinding0 picks the portrait or landscape
    // binding by the view's tag under the single case 6.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_focus_view, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_fragment_stack, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_gallery_order, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_graphic_detail, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_group_photo_cover_focus_view, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_group_photo_detail, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_group_photo_focus_view, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_group_photo_focus_view_preview, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_headless_fragment_stack, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_image_preview, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_image_selector, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_image_selector_preview, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_login_register, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_main, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_mark_detail, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_message_site, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_photo_browse, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_points, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_root, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_share_dialog, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_sign_location, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_topic_detail, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_topic_works_order, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_tribev2_detail, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_video_player, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_video_upload_list, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_aigc_tips, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_cancel_account, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_confirm_cancel_account, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_confirm_tips, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_alert, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_contest_introduction, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_mark_withdraw_deposit_check_phonenum, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_select_category_entry, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_select_photo_entry, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_transpond, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_transpond_bg_black, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_tribe_time_pick, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_guide_login_bottom_floating, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_legalized_collect_info, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_legalized_confirm_info, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_nearby_user_filter, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_tribe_gallery, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_unfollow, 49);
    // 50 is the last id of block 0: (50 - 1) / 50 = 0. The next put's 51 gives 1 and moves to
    // internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.discover_task_view, 50);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.feed_appbar_layout, 51);
    // As with activity_focus_view, one entry covers both the layout and layout-land tags of
    // focus_view_attribution_v2. internalGetViewDataBinding1 then splits them by tag under case
    // 52.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.focus_view_attribution_v2, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_about, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_account_cancel, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_add_to_gallery, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_area_code, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_at_user, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_avatar_crop, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_bind_phone, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_contact_user, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_contest_pay_upload, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_create_group_chat, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_create_tribe_set, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_creative_invite, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_dialog_menu, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_discover, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_discover_contest, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_discover_rank_list, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_discover_tribe, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_edit_profile, 70);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_graphic_detail_preview, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_group_chat_introduction, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_group_chat_message_site_detail, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_group_photo_detail_preview, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_join_tribe, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_launch_group_chat, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_list_lazy_rx, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_login_email_username, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_login_phone, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_login_register_input_code, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_login_register_input_password, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_login_register_input_phone_num, 82);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_login_verification_code, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_login_way, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_apply, 85);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_category, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_mine, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_my_sum, 88);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_request_category, 89);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_set_description, 90);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_set_price, 91);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_set_speciality, 92);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_users_dialog, 93);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_users_single_dialog, 94);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_mark_withdraw_deposit, 95);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_message_v2, 96);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_picture_likeeds, 97);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_profile_v3_graphic_list, 98);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_recommend_tags, 99);
    // (100 - 1) / 50 = 1, so fragment_register_way is the final case of
    // internalGetViewDataBinding1. The 101 on the next line starts block 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_register_way, 100);
    // 101 gives (101 - 1) / 50 = 2, the first id for internalGetViewDataBinding2, whose parameter
    // is named localizedLayoutId but carries the same internal id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_set_sex, 101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_settings, 102);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_chat_card, 103);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_contest_card, 104);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_goods_card, 105);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_graphic_card, 106);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_group_chat, 107);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_people_card, 108);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_photo_card, 109);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_private_letter, 110);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_shop_card, 111);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_topic_card, 112);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_tribe_card, 113);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_share_user_select, 114);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_shift_out_member, 115);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_sign_location_country, 116);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_sign_location_province_city, 117);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_sign_location_search, 118);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_sign_share, 119);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_signing_upload_captions, 120);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_site_share, 121);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_strategy_light, 122);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_topic, 123);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_topic_feed, 124);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_topic_works_selector, 125);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_tribe_all_work, 126);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_tribe_info_setting, 127);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_tribe_manage_wonderful_group, 128);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_tribe_management, 129);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_tribe_management_work, 130);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_tribe_setting_recommend_people_list, 131);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_tribe_sort_card_setting, 132);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_unbind_phone_num, 133);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_upload_contribute, 134);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_upload_contribute_new, 135);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_user_list, 136);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_verify_identity_by_phone, 137);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_verify_identity_by_pwd, 138);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_verify_password, 139);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_video_setting_cover, 140);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_video_upload_success, 141);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_works_appeal, 142);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_works_category, 143);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_works_editor, 144);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_works_properties, 145);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_works_upload, 146);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_yearly_report, 147);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.group_photo_focus_view_attribution, 148);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_area_code, 149);
    // 150 closes block 2, and item_black_list_card_view on the next line at 151 opens block 3,
    // (151 - 1) / 50 = 3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_at_user_text, 150);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_black_list_card_view, 151);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_at_user, 152);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_category, 153);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_comment, 154);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_comment_child, 155);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_contest, 156);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_header, 157);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_people, 158);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_v3_contest_list, 159);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_v3_gallery, 160);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_v3_people_list, 161);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_v3_works, 162);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_works, 163);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_draft_box_image, 164);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_draft_box_video, 165);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_editor_upload_single_image, 166);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_editor_upload_video, 167);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_gallery_order, 168);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_graphic, 169);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_graphic_detail_image, 170);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_graphic_detail_text, 171);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_graphic_detail_video, 172);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_group_photo_detail_image, 173);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_mark_speciality, 174);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_mark_user, 175);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_mark_user_detail, 176);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_nearby_people, 177);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_people, 178);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_people_list, 179);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_points_progress_card_next, 180);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_topic, 181);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_rank_list, 182);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_rank_list_all, 183);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_site_share_user, 184);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_skill_tag, 185);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_skill_tag_set, 186);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_strategy, 187);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_system_message, 188);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_topic, 189);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_topic_graphic, 190);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_topic_header, 191);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_topic_new, 192);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_topic_works, 193);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_topic_works_category, 194);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_topic_works_order, 195);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_tribe, 196);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_tribe_manage_wonderful_select, 197);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_video_upload_list, 198);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_contact_user_card_view, 199);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_discover_citic_credit_card, 200);
    // 201 starts block 4, (201 - 1) / 50 = 4. From here to 214 the values are bare numbers with no
    // matching LAYOUT_ field.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_discover_rank_list_footer, 201);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_discover_rank_list_header, 202);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_discover_tribe_card_view, 203);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_feed_progress_view, 204);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_focus_view_like_guide, 205);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_follow_user_card_view, 206);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_gallery_card_view, 207);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_graphic_detail_header_view, 208);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_graphic_detail_preview_category, 209);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_group_chat_message_site_detail_header_view, 210);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_group_chat_user_card_view, 211);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_group_photo_deatil_view, 212);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_group_photo_detail_header_view, 213);
    // 214 is the last value written as a bare number. From the next put on, the values are the
    // LAYOUT_ fields, which continue at 215 without a gap, so the change of style leaves the
    // numbering unbroken.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_image_upload_header_view, 214);
    // LAYOUT_ITEMINFORMATIONONMAPPHOTO is 215, a compile-time constant, so this call stores the
    // same int a literal would. Its case in internalGetViewDataBinding4 is written as the literal
    // 215.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_information_on_map_photo, LAYOUT_ITEMINFORMATIONONMAPPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_information_on_map_photo_card_view, LAYOUT_ITEMINFORMATIONONMAPPHOTOCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_interest_card_view, LAYOUT_ITEMINTERESTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_mark_withdraw_deposit_card_view, LAYOUT_ITEMMARKWITHDRAWDEPOSITCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_mark_withdraw_deposit_record_footer, LAYOUT_ITEMMARKWITHDRAWDEPOSITRECORDFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_mark_withdraw_deposit_record_head, LAYOUT_ITEMMARKWITHDRAWDEPOSITRECORDHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_message_card_view, LAYOUT_ITEMMESSAGECARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_message_comment_card_view, LAYOUT_ITEMMESSAGECOMMENTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_message_follow_card_view, LAYOUT_ITEMMESSAGEFOLLOWCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_message_group_chat_card_view, LAYOUT_ITEMMESSAGEGROUPCHATCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_message_like_card_view, LAYOUT_ITEMMESSAGELIKECARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_message_tribe_card_view, LAYOUT_ITEMMESSAGETRIBECARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_message_works_card_view, LAYOUT_ITEMMESSAGEWORKSCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_my_works_card_view, LAYOUT_ITEMMYWORKSCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_normal_city, LAYOUT_ITEMNORMALCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_photo_detail_view, LAYOUT_ITEMPHOTODETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_recommend_city, LAYOUT_ITEMRECOMMENDCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_share_group_chat_card_view, LAYOUT_ITEMSHAREGROUPCHATCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_share_private_letter_card_view, LAYOUT_ITEMSHAREPRIVATELETTERCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_shift_out_member_card_view, LAYOUT_ITEMSHIFTOUTMEMBERCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_shooting_place_card_view, LAYOUT_ITEMSHOOTINGPLACECARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_sign_location_card_view, LAYOUT_ITEMSIGNLOCATIONCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_sign_location_country_card_view, LAYOUT_ITEMSIGNLOCATIONCOUNTRYCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_task_city_initial, LAYOUT_ITEMTASKCITYINITIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_topic_text, LAYOUT_ITEMTOPICTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_all_work_card_view, LAYOUT_ITEMTRIBEALLWORKCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_avatar_card_view, LAYOUT_ITEMTRIBEAVATARCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_batch_reject_card_view, LAYOUT_ITEMTRIBEBATCHREJECTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_contest_card_view, LAYOUT_ITEMTRIBECONTESTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_contest_list_card_view, LAYOUT_ITEMTRIBECONTESTLISTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_discover_list_card_view, LAYOUT_ITEMTRIBEDISCOVERLISTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_graphic_card_view, LAYOUT_ITEMTRIBEGRAPHICCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_graphic_list_card_view, LAYOUT_ITEMTRIBEGRAPHICLISTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_invite_header_card_view, LAYOUT_ITEMTRIBEINVITEHEADERCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_managment_wonderful_group_card_view, LAYOUT_ITEMTRIBEMANAGMENTWONDERFULGROUPCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_member_list_card_view, LAYOUT_ITEMTRIBEMEMBERLISTCARDVIEW);
    // 251 is the first value whose case label is a LAYOUT_ name, in internalGetViewDataBinding5.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_set_card_view, LAYOUT_ITEMTRIBESETCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_setting_recommend_people_card_view, LAYOUT_ITEMTRIBESETTINGRECOMMENDPEOPLECARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_v2_card_view, LAYOUT_ITEMTRIBEV2CARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_wonderful_set_list_card_view, LAYOUT_ITEMTRIBEWONDERFULSETLISTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_work_graphic_card_view, LAYOUT_ITEMTRIBEWORKGRAPHICCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribev2_detail_header_view, LAYOUT_ITEMTRIBEV2DETAILHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_upload_contribute_contest, LAYOUT_ITEMUPLOADCONTRIBUTECONTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_upload_contribute_line, LAYOUT_ITEMUPLOADCONTRIBUTELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_upload_contribute_more, LAYOUT_ITEMUPLOADCONTRIBUTEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_upload_contribute_title, LAYOUT_ITEMUPLOADCONTRIBUTETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_upload_contribute_tribe, LAYOUT_ITEMUPLOADCONTRIBUTETRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_upload_contribute_tribe_list_empty, LAYOUT_ITEMUPLOADCONTRIBUTETRIBELISTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_video_setting_cover_guide, LAYOUT_ITEMVIDEOSETTINGCOVERGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_video_upload_header_view, LAYOUT_ITEMVIDEOUPLOADHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_works_category_card_vew, LAYOUT_ITEMWORKSCATEGORYCARDVEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_works_upload_card_view, LAYOUT_ITEMWORKSUPLOADCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_works_upload_footer_view, LAYOUT_ITEMWORKSUPLOADFOOTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_works_upload_text_card_view, LAYOUT_ITEMWORKSUPLOADTEXTCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.layout_tribe_mini_program_share, LAYOUT_LAYOUTTRIBEMINIPROGRAMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.medal_layout, LAYOUT_MEDALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.tribe_time_picker_view, LAYOUT_TRIBETIMEPICKERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.v3_contest_v3_activity_card_view, LAYOUT_V3CONTESTV3ACTIVITYCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.v3_contest_v3_card_view, LAYOUT_V3CONTESTV3CARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.v3_discover_follow_activity_card_view, LAYOUT_V3DISCOVERFOLLOWACTIVITYCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_card_view_light_user_date, LAYOUT_VIEWCARDVIEWLIGHTUSERDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_card_view_light_user_item, LAYOUT_VIEWCARDVIEWLIGHTUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_comment_edit_text, LAYOUT_VIEWCOMMENTEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_guide_share_card, LAYOUT_VIEWGUIDESHARECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_mark_list_item, LAYOUT_VIEWMARKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_mark_mine_category, LAYOUT_VIEWMARKMINECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_card_view_graphic_large, LAYOUT_VIEWMESSAGECARDVIEWGRAPHICLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_card_view_group_photo_large, LAYOUT_VIEWMESSAGECARDVIEWGROUPPHOTOLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_card_view_set_large, LAYOUT_VIEWMESSAGECARDVIEWSETLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_works_graphic, LAYOUT_VIEWMESSAGEWORKSGRAPHIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_works_group_photo, LAYOUT_VIEWMESSAGEWORKSGROUPPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_works_layout, LAYOUT_VIEWMESSAGEWORKSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_works_photo, LAYOUT_VIEWMESSAGEWORKSPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_works_set, LAYOUT_VIEWMESSAGEWORKSSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_message_works_video, LAYOUT_VIEWMESSAGEWORKSVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_nearby_guide_shake, LAYOUT_VIEWNEARBYGUIDESHAKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_report_item, LAYOUT_VIEWREPORTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_site_share_guide, LAYOUT_VIEWSITESHAREGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_site_share_user_divider, LAYOUT_VIEWSITESHAREUSERDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_site_share_user_header, LAYOUT_VIEWSITESHAREUSERHEADER);
    // activity_creative_upload is stored at 295 even though most activity_ layouts hold ids 1 to
    // 31. Ids are not grouped by name prefix, so a layout's block can only be read from its
    // number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_creative_upload, LAYOUT_ACTIVITYCREATIVEUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_editor_video_preview, LAYOUT_ACTIVITYEDITORVIDEOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_points_check_in_success, LAYOUT_ACTIVITYPOINTSCHECKINSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_points_task_finish, LAYOUT_ACTIVITYPOINTSTASKFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_video_selector, LAYOUT_ACTIVITYVIDEOSELECTOR);
    // The last put for block 5: LAYOUT_DIALOGFRAGMENTUPLOADENTRANCE is 300 and (300 - 1) / 50 = 5.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_upload_entrance, LAYOUT_DIALOGFRAGMENTUPLOADENTRANCE);
    // 301 starts block 6, the last and shortest block, holding ids 301 to 339.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_create_tribe_manage_gallery, LAYOUT_FRAGMENTCREATETRIBEMANAGEGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_discover_people, LAYOUT_FRAGMENTDISCOVERPEOPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_image_selector, LAYOUT_FRAGMENTIMAGESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_points_friend_rank_list, LAYOUT_ITEMCARDVIEWPOINTSFRIENDRANKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_points_progress_card, LAYOUT_ITEMCARDVIEWPOINTSPROGRESSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_points_progress_shop_card, LAYOUT_ITEMCARDVIEWPOINTSPROGRESSSHOPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_points_task, LAYOUT_ITEMCARDVIEWPOINTSTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_graphic, LAYOUT_ITEMCARDVIEWPROFILEGRAPHIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_graphic_content, LAYOUT_ITEMCARDVIEWPROFILEGRAPHICCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_mark_request, LAYOUT_ITEMCARDVIEWPROFILEMARKREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_sign, LAYOUT_ITEMCARDVIEWPROFILESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_nearby_guide_left_slide, LAYOUT_VIEWNEARBYGUIDELEFTSLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_nearby_guide_sort, LAYOUT_VIEWNEARBYGUIDESORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_photo_v4, LAYOUT_FRAGMENTPHOTOV4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_information_on_map, LAYOUT_ACTIVITYINFORMATIONONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_points_detail, LAYOUT_ACTIVITYPOINTSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_points_friends_rank_list, LAYOUT_ACTIVITYPOINTSFRIENDSRANKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_points_rules, LAYOUT_ACTIVITYPOINTSRULES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.activity_points_task, LAYOUT_ACTIVITYPOINTSTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.dialog_fragment_naivgation_photo_address, LAYOUT_DIALOGFRAGMENTNAIVGATIONPHOTOADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_profile_v3_order, LAYOUT_FRAGMENTPROFILEV3ORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_profile_v3_works_list, LAYOUT_FRAGMENTPROFILEV3WORKSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.fragment_video_selector, LAYOUT_FRAGMENTVIDEOSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_discover_v3_gallery_list, LAYOUT_ITEMCARDVIEWDISCOVERV3GALLERYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_image_selector, LAYOUT_ITEMCARDVIEWIMAGESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_points_detail, LAYOUT_ITEMCARDVIEWPOINTSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_points_detail_header, LAYOUT_ITEMCARDVIEWPOINTSDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_empty, LAYOUT_ITEMCARDVIEWPROFILEEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_tribe, LAYOUT_ITEMCARDVIEWPROFILETRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_v3_gallery, LAYOUT_ITEMCARDVIEWPROFILEV3GALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_v3_video, LAYOUT_ITEMCARDVIEWPROFILEV3VIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_profile_works, LAYOUT_ITEMCARDVIEWPROFILEWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_card_view_video_selector, LAYOUT_ITEMCARDVIEWVIDEOSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.item_tribe_gallery_card_view, LAYOUT_ITEMTRIBEGALLERYCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.v3_view_profile_v3_header_view, LAYOUT_V3VIEWPROFILEV3HEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.v3_view_profile_v3_works_gallery, LAYOUT_V3VIEWPROFILEV3WORKSGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.v3_view_profile_v3_works_photo_new, LAYOUT_V3VIEWPROFILEV3WORKSPHOTONEW);
    // This is the last put, and the array now holds the distinct values 1 to 339. If a later put
    // reused a resource-id key, it would replace the earlier value rather than add an entry, since
    // SparseIntArray keeps one value per key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixnoto.viewer.main.R.layout.view_profile_works_topic, LAYOUT_VIEWPROFILEWORKSTOPIC);
  }


  /**
   * Maps a layout id to the matching generated binding, checking the supplied tag for each layout.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // getDataBinder calls this only with ids 1 to 50 and only after rejecting a null tag, so the
    // equals tests below always compare against a real object. A tag that is not a String, such as
    // an Integer, never equals a string literal and ends in the branch's exception.
    switch(internalId) {
      // Trace for activity_avatar: the static block stored 1 under R.layout.activity_avatar, and
      // getDataBinder computed (1 - 1) / 50 = 0 and called this method. The binding is built only
      // when the root view's tag is exactly layout/activity_avatar_0. Any other tag, such as that
      // of a different layout inflated under this resource id, throws below rather than binding
      // the wrong views.
      case  1: {
        if ("layout/activity_avatar_0".equals(tag)) {
          return new ActivityAvatarBindingImpl(component, view);
        }
        // The tag is appended by string concatenation, so any object type prints in its toString
        // form. IllegalArgumentException is unchecked, so it passes through getDataBinder to
        // whoever asked for the binding instead of becoming a null result.
        throw new IllegalArgumentException("The tag for activity_avatar is invalid. Received: " + tag);
      }
      // activity_comments gets id 2 from the static block. As in every single-tag case here, the
      // branch ends either in the binding or in the exception, so no case returns null.
      case  2: {
        if ("layout/activity_comments_0".equals(tag)) {
          return new ActivityCommentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comments is invalid. Received: " + tag);
      }
      // The two directions agree for this layout. getLayoutId turns "layout/activity_cover_0" into
      // R.layout.activity_cover, the static block maps that to 3, and case 3 accepts the same
      // string.
      case  3: {
        if ("layout/activity_cover_0".equals(tag)) {
          return new ActivityCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cover is invalid. Received: " + tag);
      }
      // The similar activity_creative_upload holds id 295 and is matched in
      // internalGetViewDataBinding5, not here. The equals test is exact, so neither case accepts
      // the other's tag.
      case  4: {
        if ("layout/activity_creative_sign_upload_0".equals(tag)) {
          return new ActivityCreativeSignUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_creative_sign_upload is invalid. Received: " + tag);
      }
      // activity_editor_upload holds 5, while activity_editor_video_preview holds 296 and is
      // resolved in internalGetViewDataBinding5. A shared name prefix does not put layouts in the
      // same block, since the block depends on the number alone.
      case  5: {
        if ("layout/activity_editor_upload_0".equals(tag)) {
          return new ActivityEditorUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_editor_upload is invalid. Received: " + tag);
      }
      // activity_focus_view is one of the two layouts with two accepted tags. Both tags map to the
      // same resource id in InnerLayoutIdLookup, so the single internal id 6 serves both, and the
      // branches below choose the binding class by tag.
      case  6: {
        // The portrait tag is tested first. The order does not change the result, because the two
        // strings differ in their prefix and at most one test can succeed.
        if ("layout/activity_focus_view_0".equals(tag)) {
          return new ActivityFocusViewBindingImpl(component, view);
        }
        // The layout-land prefix marks the landscape variant. Its binding is a separate class,
        // ActivityFocusViewBindingLandImpl, built from the same two arguments.
        if ("layout-land/activity_focus_view_0".equals(tag)) {
          return new ActivityFocusViewBindingLandImpl(component, view);
        }
        // Reached when the tag equals neither string above. The message names the layout once,
        // although two tags would have been valid.
        throw new IllegalArgumentException("The tag for activity_focus_view is invalid. Received: " + tag);
      }
      // Case 14 below handles activity_headless_fragment_stack. Because the test is equals and not
      // a prefix or suffix check, these two similar names never accept each other's tag.
      case  7: {
        if ("layout/activity_fragment_stack_0".equals(tag)) {
          return new ActivityFragmentStackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fragment_stack is invalid. Received: " + tag);
      }
      // Id 8 is activity_gallery_order. The item layout item_card_view_gallery_order holds 168, so
      // a view inflated from that item layout is routed to internalGetViewDataBinding3 and never
      // compared with this tag.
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
      // Ids 10, 12 and 13 cover three group photo focus view layouts, each with one accepted tag.
      // Unlike case 6, none of them has a landscape branch.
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
      // The image selector layouts are spread out: the activity holds 16, its preview 17,
      // fragment_image_selector 303 and item_card_view_image_selector 326. Only 16 and 17 are
      // checked in this method.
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
      // activity_login_register is id 18. The fragment_login_register_ input layouts hold 80 to 82
      // and are handled in internalGetViewDataBinding1.
      case  18: {
        if ("layout/activity_login_register_0".equals(tag)) {
          return new ActivityLoginRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_register is invalid. Received: " + tag);
      }
      // Trace for activity_main: 19 from the static block, (19 - 1) / 50 = 0, so this method and
      // this label. The branch succeeds only for the exact tag layout/activity_main_0.
      case  19: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      // activity_mark_detail holds 20. The fragment_mark_ layouts hold 85 to 95 in the next block,
      // and view_mark_list_item and view_mark_mine_category hold 279 and 280 in block 5.
      case  20: {
        if ("layout/activity_mark_detail_0".equals(tag)) {
          return new ActivityMarkDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mark_detail is invalid. Received: " + tag);
      }
      // activity_message_site holds 21. The other message_site layouts,
      // fragment_group_chat_message_site_detail at 73 and its header item at 210, sit in blocks 1
      // and 4.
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
      // The other activity_points_ layouts hold 297, 298 and 316 to 319. They are resolved in
      // internalGetViewDataBinding5 and internalGetViewDataBinding6, not here.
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
      // activity_share_dialog holds 25. The fragment_share_ layouts run from 103 to 114 and are
      // checked in internalGetViewDataBinding2.
      case  25: {
        if ("layout/activity_share_dialog_0".equals(tag)) {
          return new ActivityShareDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_dialog is invalid. Received: " + tag);
      }
      // activity_sign_location holds 26, while fragment_sign_location_country, province_city and
      // search hold 116 to 118. A tag from one of those fragments reaching this case would throw.
      case  26: {
        if ("layout/activity_sign_location_0".equals(tag)) {
          return new ActivitySignLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_location is invalid. Received: " + tag);
      }
      // Ids 27 and 28 are the two topic activities. The topic item cards hold 189 to 195 in block
      // 3.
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
      // activity_video_player holds 30. No other case in this mapper constructs
      // ActivityVideoPlayerBindingImpl, so this tag is the only way to get that binding from
      // getDataBinder.
      case  30: {
        if ("layout/activity_video_player_0".equals(tag)) {
          return new ActivityVideoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
      }
      // activity_video_upload_list holds 31, while item_card_view_video_upload_list holds 198.
      // This is the last activity_ layout in the 1 to 31 run that fills the start of this method.
      case  31: {
        if ("layout/activity_video_upload_list_0".equals(tag)) {
          return new ActivityVideoUploadListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_upload_list is invalid. Received: " + tag);
      }
      // From 32 to 49 the ids belong to dialog_ layouts. dialog_fragment_upload_entrance at 300
      // and dialog_fragment_naivgation_photo_address at 320 are the exceptions and live in blocks
      // 5 and 6.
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
      // Ids 36 to 43 are the dialog_fragment_ layouts in this block, each matched by its full tag
      // string.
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
      // The longest tag in this method. Equality is checked on the whole string, so the tag must
      // carry the full layout name.
      case  38: {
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
      // Cases 41 and 42 accept dialog_fragment_transpond and dialog_fragment_transpond_bg_black. A
      // view of the second layout reaching case 41 fails the equals test and throws, since the
      // strings differ in length.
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
      // dialog_fragment_tribe_time_pick holds 43. tribe_time_picker_view, a separate layout with
      // its own binding, holds 271 in block 5.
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
      // Ids 45 and 46 are two dialog layouts with similar names. Each case accepts only its own
      // tag and builds its own binding class.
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
      // dialog_tribe_gallery holds 48, while item_tribe_gallery_card_view holds 335. The two are
      // checked in different methods.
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
      // Last case of this method. Id 50 still reaches it because (50 - 1) / 50 = 0. Without the
      // subtraction of 1 in getDataBinder, 50 / 50 = 1 would send discover_task_view to
      // internalGetViewDataBinding1, which has no case 50.
      case  50: {
        if ("layout/discover_task_view_0".equals(tag)) {
          return new DiscoverTaskViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for discover_task_view is invalid. Received: " + tag);
      }
    }
    // The method is private, and its only caller sends ids 1 to 50, each of which has a case
    // above. With the tables as they stand, this null is not returned through getDataBinder.
    return null;
  }

  // Creates the binding for layout ids 51..100; the view's tag must name the matching layout.
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
        // Receives ids 51 to 100, since getDataBinder computes (id - 1) / 50 = 1 for exactly that
        // range.
        switch(internalId) {
          // First id of this block. The static block stores 51 for R.layout.feed_appbar_layout,
          // right after discover_task_view's 50.
          case  51: {
            if ("layout/feed_appbar_layout_0".equals(tag)) {
              return new FeedAppbarLayoutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for feed_appbar_layout is invalid. Received: " + tag);
          }
          // Second layout with a landscape variant. As with case 6, one internal id, 52, serves
          // two tags.
          case  52: {
            if ("layout/focus_view_attribution_v2_0".equals(tag)) {
              return new FocusViewAttributionV2BindingImpl(component, view);
            }
            // The landscape tag builds FocusViewAttributionV2BindingLandImpl. Both tags resolve to
            // R.layout.focus_view_attribution_v2 in getLayoutId, so the two lookups meet at this
            // case.
            if ("layout-land/focus_view_attribution_v2_0".equals(tag)) {
              return new FocusViewAttributionV2BindingLandImpl(component, view);
            }
            // Thrown for any tag other than the two above, including a tag that names this layout
            // with a different directory prefix.
            throw new IllegalArgumentException("The tag for focus_view_attribution_v2 is invalid. Received: " + tag);
          }
          // Ids 53 to 147 are fragment_ layouts, spread over this method and
          // internalGetViewDataBinding2. A few fragment_ layouts with ids between 301 and 324 live
          // in internalGetViewDataBinding6 instead.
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
          // fragment_at_user holds 57. The related item layouts item_at_user_text and
          // item_card_view_at_user hold 150 and 152 in later blocks.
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
          // fragment_bind_phone holds 59 and fragment_unbind_phone_num holds 133. Each accepts
          // only its own tag.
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
          // fragment_create_group_chat holds 62, and fragment_launch_group_chat holds 76 in this
          // same method. Both construct different binding classes.
          case  62: {
            if ("layout/fragment_create_group_chat_0".equals(tag)) {
              return new FragmentCreateGroupChatBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_create_group_chat is invalid. Received: " + tag);
          }
          // fragment_create_tribe_set holds 63, while fragment_create_tribe_manage_gallery holds
          // 301 and is resolved in internalGetViewDataBinding6.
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
          // fragment_discover holds 66. Its siblings for contest, rank list and tribe follow at 67
          // to 69, but fragment_discover_people holds 302 in block 6.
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
          // fragment_edit_profile holds 70. A tag from fragment_profile, which holds 321, would
          // fail this equals test.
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
          // Ids 78 to 84 are the fragment_login_ layouts. Each has one tag, and a mismatch between
          // the resource id used to inflate and the tag on the root view throws.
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
          // Ids 85 to 95 are the fragment_mark_ layouts, all in this method.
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
          // fragment_message_v2 holds 96. The tag includes the _v2 part of the name.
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
          // fragment_profile_v3_graphic_list holds 98, while fragment_profile_v3_order and
          // fragment_profile_v3_works_list hold 322 and 323 in block 6.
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
          // (100 - 1) / 50 = 1, so this is the last id this method receives.
          case  100: {
            if ("layout/fragment_register_way_0".equals(tag)) {
              return new FragmentRegisterWayBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_register_way is invalid. Received: " + tag);
          }
        }
        // Every id from 51 to 100 has a case above, so getDataBinder's routing does not reach this
        // null with the values the static block stores.
        return null;
  }

  /**
   * Handles ids 101 to 150. The parameter is named localizedLayoutId rather than internalId, but
   * it is the same value getDataBinder read from INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // (101 - 1) / 50 = 2 and (150 - 1) / 50 = 2 bound the ids this switch sees.
    switch(localizedLayoutId) {
      // First id of block 2: fragment_set_sex, stored as 101 in the static block.
      case  101: {
        if ("layout/fragment_set_sex_0".equals(tag)) {
          return new FragmentSetSexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_set_sex is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      // Ids 103 to 114 are the fragment_share_ layouts. Each builds its own binding, and the tags
      // differ only in the middle part of the string.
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
      // Ids 116 to 118 are the three fragment_sign_location_ layouts, and activity_sign_location
      // holds 26 in block 0.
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
      // Ids 126 to 132 are the fragment_tribe_ layouts handled here.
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
      // fragment_upload_contribute holds 134 and fragment_upload_contribute_new holds 135. Because
      // the new tag is longer, equals keeps each case to its own layout.
      case  134: {
        if ("layout/fragment_upload_contribute_0".equals(tag)) {
          return new FragmentUploadContributeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upload_contribute is invalid. Received: " + tag);
      }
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
      // Ids 137 to 139 are three verification fragments, each matched by one exact tag.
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
      // fragment_video_setting_cover holds 140, while item_video_setting_cover_guide holds 263 in
      // block 5.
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
      // Ids 142 to 146 are the fragment_works_ layouts. item_works_category_card_vew and the
      // item_works_upload_ layouts hold 265 to 268.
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
      // Id 147 is the last fragment_ layout in the 53 to 147 run.
      case  147: {
        if ("layout/fragment_yearly_report_0".equals(tag)) {
          return new FragmentYearlyReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_yearly_report is invalid. Received: " + tag);
      }
      // group_photo_focus_view_attribution holds 148. Unlike focus_view_attribution_v2 at 52, it
      // accepts only the plain layout tag, with no landscape branch.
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
      // Last case of this method: (150 - 1) / 50 = 2.
      case  150: {
        if ("layout/item_at_user_text_0".equals(tag)) {
          return new ItemAtUserTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_at_user_text is invalid. Received: " + tag);
      }
    }
    // All ids 101 to 150 have cases above, so this null is only a fallback for an id with no
    // label.
    return null;
  }

  /**
   * Handles ids 151 to 200. It ends its switch with a default label returning null rather than a
   * return after the switch, with the same effect.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // getDataBinder calls this when (id - 1) / 50 = 3, which holds for 151 through 200.
    switch(internalId) {
          // First id of block 3: item_black_list_card_view at 151.
          case  151: {
            if ("layout/item_black_list_card_view_0".equals(tag)) {
              return new ItemBlackListCardViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_black_list_card_view is invalid. Received: " + tag);
          }
          case  152: {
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
          // Ids 154 and 155 are the comment card and its child card, two separate bindings with
          // separate tags.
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
          // Ids 156 to 163 are the item_card_view_discover_ layouts, including the v3 variants at
          // 159 to 162. item_card_view_discover_v3_gallery_list holds 325 in block 6.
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
          // item_card_view_discover_v3_gallery holds 160, and
          // item_card_view_discover_v3_gallery_list holds 325. The exact equals keeps the shorter
          // tag from matching the longer one.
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
          // Ids 164 and 165 are the two draft box cards, image and video.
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
          // Ids 170 to 172 are the graphic detail image, text and video cards, each with its own
          // binding class.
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
          // Ids 174 to 176 are the mark speciality and mark user cards.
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
          // item_card_view_points_progress_card, whose tag lacks the _next part, holds 305 and is
          // matched in internalGetViewDataBinding6. Because the test is exact equality on the full
          // string, neither case accepts the other's tag.
          case  180: {
            if ("layout/item_card_view_points_progress_card_next_0".equals(tag)) {
              return new ItemCardViewPointsProgressCardNextBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_points_progress_card_next is invalid. Received: " + tag);
          }
          // item_card_view_profile_topic holds 181. The other item_card_view_profile_ layouts hold
          // 308 to 311 and 329 to 333, all in later blocks.
          case  181: {
            if ("layout/item_card_view_profile_topic_0".equals(tag)) {
              return new ItemCardViewProfileTopicBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_view_profile_topic is invalid. Received: " + tag);
          }
          // Ids 182 and 183 are rank_list and rank_list_all. The longer tag belongs only to case
          // 183.
          case  182: {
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
          // Ids 189 to 195 are the item_card_view_topic_ layouts, all inside this method.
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
          // Ids 196 and 197 are tribe cards. item_card_view_profile_tribe holds 330 in block 6.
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
          // item_contact_user_card_view holds 199, and fragment_contact_user holds 60 in block 1.
          case  199: {
            if ("layout/item_contact_user_card_view_0".equals(tag)) {
              return new ItemContactUserCardViewBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_contact_user_card_view is invalid. Received: " + tag);
          }
          case  200: {
            if ("layout/item_discover_citic_credit_card_0".equals(tag)) {
              return new ItemDiscoverCiticCreditCardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_discover_citic_credit_card is invalid. Received: " + tag);
          }
      // The null for ids with no case comes from this default label. Every id from 151 to 200 has
      // a case, so getDataBinder's routing does not reach it as the tables stand.
      default:
        return null;
    }
  }

  /**
   * Handles ids 201 to 250. Its labels are all literals: 201 to 214 have no LAYOUT_ field, and 215
   * to 250 equal the LAYOUT_ fields the static block stores.
   */
  private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // (201 - 1) / 50 = 4 and (250 - 1) / 50 = 4 bound the ids this switch sees.
    switch(internalId) {
      // item_discover_rank_list_footer holds 201 and its header 202. fragment_discover_rank_list
      // holds 68 in block 1.
      case  201: {
        if ("layout/item_discover_rank_list_footer_0".equals(tag)) {
          return new ItemDiscoverRankListFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_discover_rank_list_footer is invalid. Received: " + tag);
      }
      case  202: {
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
      // item_feed_progress_view holds 204. Its case accepts one tag and throws for any other.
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
      // The header item for the group chat message site detail holds 210, and the fragment it
      // relates to by name holds 73.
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
      // 214 is the last case here without a matching LAYOUT_ field.
      case  214: {
        if ("layout/item_image_upload_header_view_0".equals(tag)) {
          return new ItemImageUploadHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_upload_header_view is invalid. Received: " + tag);
      }
      // First case whose number has a LAYOUT_ field, LAYOUT_ITEMINFORMATIONONMAPPHOTO. The label
      // is the literal, so the two have to be kept equal by hand.
      case  215: {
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
      // Ids 221 to 227 are the item_message_ cards. The view_message_ layouts hold 281 to 289 in
      // block 5.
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
      // Ids 229 and 231 are the two city items, with item_photo_detail_view between them at 230.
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
      // Ids 236 and 237 are the sign location and sign location country cards, separate from the
      // fragments at 116 to 118.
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
      // Ids 240 to 256 are item_tribe_ layouts spanning this method and
      // internalGetViewDataBinding5. The split falls between 250 and 251.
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
      // Last case of this method: (250 - 1) / 50 = 4. The matching
      // LAYOUT_ITEMTRIBEMEMBERLISTCARDVIEW is also 250.
      case  250: {
        if ("layout/item_tribe_member_list_card_view_0".equals(tag)) {
          return new ItemTribeMemberListCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_member_list_card_view is invalid. Received: " + tag);
      }
    }
    // All ids 201 to 250 have cases above, so getDataBinder does not reach this null with the
    // stored values.
    return null;
  }

  /**
   * Handles internal ids 251 to 300, the block numbered 5 in getDataBinder.
   */
  private final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // These labels are LAYOUT_ field names. Because the fields are compile-time constants the
    // switch accepts them, and a duplicate value among them would be rejected as a duplicate case
    // label.
    switch(internalId) {
      // First case of block 5. LAYOUT_ITEMTRIBESETCARDVIEW is 251, so (251 - 1) / 50 = 5 sends it
      // here.
      case  LAYOUT_ITEMTRIBESETCARDVIEW: {
        if ("layout/item_tribe_set_card_view_0".equals(tag)) {
          return new ItemTribeSetCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_set_card_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRIBESETTINGRECOMMENDPEOPLECARDVIEW: {
        if ("layout/item_tribe_setting_recommend_people_card_view_0".equals(tag)) {
          return new ItemTribeSettingRecommendPeopleCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_setting_recommend_people_card_view is invalid. Received: " + tag);
      }
      // item_tribe_v2_card_view holds 253, and item_tribev2_detail_header_view holds 256. The two
      // tag strings differ in spelling and each is accepted only by its own case.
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
      // Ids 257 to 262 are the item_upload_contribute_ rows. The fragment_upload_contribute
      // layouts hold 134 and 135 in block 2.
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
      // item_video_setting_cover_guide holds 263, and item_video_upload_header_view follows at
      // 264.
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
      // Ids 266 to 268 are the item_works_upload_ card, footer and text card.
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
      // layout_tribe_mini_program_share holds 269. Its tag repeats the word layout because the
      // layout name begins with it.
      case  LAYOUT_LAYOUTTRIBEMINIPROGRAMSHARE: {
        if ("layout/layout_tribe_mini_program_share_0".equals(tag)) {
          return new LayoutTribeMiniProgramShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tribe_mini_program_share is invalid. Received: " + tag);
      }
      // medal_layout holds 270.
      case  LAYOUT_MEDALLAYOUT: {
        if ("layout/medal_layout_0".equals(tag)) {
          return new MedalLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for medal_layout is invalid. Received: " + tag);
      }
      // tribe_time_picker_view holds 271, and dialog_fragment_tribe_time_pick holds 43 in block 0.
      case  LAYOUT_TRIBETIMEPICKERVIEW: {
        if ("layout/tribe_time_picker_view_0".equals(tag)) {
          return new TribeTimePickerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tribe_time_picker_view is invalid. Received: " + tag);
      }
      // Ids 272 to 274 are v3_ layouts. The v3_view_profile_v3_ layouts hold 336 to 338 in block
      // 6.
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
      // Ids 275 and 276 are the two light user cards, date and item.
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
      // view_comment_edit_text holds 277.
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
      // Ids 281 to 283 are the large message cards, and 284 to 289 are the view_message_works_
      // layouts.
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
      // view_message_works_layout holds 286 and builds ViewMessageWorksLayoutBindingImpl.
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
      // view_nearby_guide_shake holds 290 here, while view_nearby_guide_left_slide and
      // view_nearby_guide_sort hold 312 and 313 and are handled in internalGetViewDataBinding6.
      case  LAYOUT_VIEWNEARBYGUIDESHAKE: {
        if ("layout/view_nearby_guide_shake_0".equals(tag)) {
          return new ViewNearbyGuideShakeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_nearby_guide_shake is invalid. Received: " + tag);
      }
      // view_report_item holds 291.
      case  LAYOUT_VIEWREPORTITEM: {
        if ("layout/view_report_item_0".equals(tag)) {
          return new ViewReportItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_report_item is invalid. Received: " + tag);
      }
      // Ids 292 to 294 are the site share guide, user divider and user header.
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
      // activity_creative_upload holds 295, far from activity_creative_sign_upload at 4.
      case  LAYOUT_ACTIVITYCREATIVEUPLOAD: {
        if ("layout/activity_creative_upload_0".equals(tag)) {
          return new ActivityCreativeUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_creative_upload is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITORVIDEOPREVIEW: {
        if ("layout/activity_editor_video_preview_0".equals(tag)) {
          return new ActivityEditorVideoPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_editor_video_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPOINTSCHECKINSUCCESS: {
        if ("layout/activity_points_check_in_success_0".equals(tag)) {
          return new ActivityPointsCheckInSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_points_check_in_success is invalid. Received: " + tag);
      }
      // activity_points_task_finish holds 298, and activity_points_task holds 319 in block 6.
      case  LAYOUT_ACTIVITYPOINTSTASKFINISH: {
        if ("layout/activity_points_task_finish_0".equals(tag)) {
          return new ActivityPointsTaskFinishBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_points_task_finish is invalid. Received: " + tag);
      }
      // activity_video_selector holds 299. fragment_video_selector holds 324 and
      // item_card_view_video_selector 334.
      case  LAYOUT_ACTIVITYVIDEOSELECTOR: {
        if ("layout/activity_video_selector_0".equals(tag)) {
          return new ActivityVideoSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_selector is invalid. Received: " + tag);
      }
      // Last case of block 5: (300 - 1) / 50 = 5.
      case  LAYOUT_DIALOGFRAGMENTUPLOADENTRANCE: {
        if ("layout/dialog_fragment_upload_entrance_0".equals(tag)) {
          return new DialogFragmentUploadEntranceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_upload_entrance is invalid. Received: " + tag);
      }
    }
    // Every id from 251 to 300 has a case above, so this null is not returned for the ids the
    // static block stores.
    return null;
  }

  /**
   * Handles ids 301 to 339, the highest internal ids, so its switch has 39 cases.
   */
  private final ViewDataBinding internalGetViewDataBinding6(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // (301 - 1) / 50 = 6 and (339 - 1) / 50 = 6. Ids 340 to 350 would also arrive here and find no
    // case.
    switch(internalId) {
      // First case of block 6: fragment_create_tribe_manage_gallery at 301.
      case  LAYOUT_FRAGMENTCREATETRIBEMANAGEGALLERY: {
        if ("layout/fragment_create_tribe_manage_gallery_0".equals(tag)) {
          return new FragmentCreateTribeManageGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_tribe_manage_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISCOVERPEOPLE: {
        if ("layout/fragment_discover_people_0".equals(tag)) {
          return new FragmentDiscoverPeopleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_discover_people is invalid. Received: " + tag);
      }
      // fragment_image_selector holds 303, separate from activity_image_selector at 16 and
      // item_card_view_image_selector at 326.
      case  LAYOUT_FRAGMENTIMAGESELECTOR: {
        if ("layout/fragment_image_selector_0".equals(tag)) {
          return new FragmentImageSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_selector is invalid. Received: " + tag);
      }
      // Ids 304 to 307 are points cards: friend rank list, progress card, progress shop card and
      // task.
      case  LAYOUT_ITEMCARDVIEWPOINTSFRIENDRANKLIST: {
        if ("layout/item_card_view_points_friend_rank_list_0".equals(tag)) {
          return new ItemCardViewPointsFriendRankListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_points_friend_rank_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPOINTSPROGRESSCARD: {
        if ("layout/item_card_view_points_progress_card_0".equals(tag)) {
          return new ItemCardViewPointsProgressCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_points_progress_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPOINTSPROGRESSSHOPCARD: {
        if ("layout/item_card_view_points_progress_shop_card_0".equals(tag)) {
          return new ItemCardViewPointsProgressShopCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_points_progress_shop_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPOINTSTASK: {
        if ("layout/item_card_view_points_task_0".equals(tag)) {
          return new ItemCardViewPointsTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_points_task is invalid. Received: " + tag);
      }
      // Ids 308 to 311 are profile cards for graphic, graphic content, mark request and sign.
      case  LAYOUT_ITEMCARDVIEWPROFILEGRAPHIC: {
        if ("layout/item_card_view_profile_graphic_0".equals(tag)) {
          return new ItemCardViewProfileGraphicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_graphic is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPROFILEGRAPHICCONTENT: {
        if ("layout/item_card_view_profile_graphic_content_0".equals(tag)) {
          return new ItemCardViewProfileGraphicContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_graphic_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPROFILEMARKREQUEST: {
        if ("layout/item_card_view_profile_mark_request_0".equals(tag)) {
          return new ItemCardViewProfileMarkRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_mark_request is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPROFILESIGN: {
        if ("layout/item_card_view_profile_sign_0".equals(tag)) {
          return new ItemCardViewProfileSignBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_sign is invalid. Received: " + tag);
      }
      // Ids 312 and 313 are two nearby guide views. Their sibling view_nearby_guide_shake is
      // handled under 290 in internalGetViewDataBinding5.
      case  LAYOUT_VIEWNEARBYGUIDELEFTSLIDE: {
        if ("layout/view_nearby_guide_left_slide_0".equals(tag)) {
          return new ViewNearbyGuideLeftSlideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_nearby_guide_left_slide is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWNEARBYGUIDESORT: {
        if ("layout/view_nearby_guide_sort_0".equals(tag)) {
          return new ViewNearbyGuideSortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_nearby_guide_sort is invalid. Received: " + tag);
      }
      // fragment_photo_v4 holds 314.
      case  LAYOUT_FRAGMENTPHOTOV4: {
        if ("layout/fragment_photo_v4_0".equals(tag)) {
          return new FragmentPhotoV4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_v4 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINFORMATIONONMAP: {
        if ("layout/activity_information_on_map_0".equals(tag)) {
          return new ActivityInformationOnMapBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_information_on_map is invalid. Received: " + tag);
      }
      // Ids 316 to 319 are points activities. activity_points itself holds 23 in block 0.
      case  LAYOUT_ACTIVITYPOINTSDETAIL: {
        if ("layout/activity_points_detail_0".equals(tag)) {
          return new ActivityPointsDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_points_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPOINTSFRIENDSRANKLIST: {
        if ("layout/activity_points_friends_rank_list_0".equals(tag)) {
          return new ActivityPointsFriendsRankListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_points_friends_rank_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPOINTSRULES: {
        if ("layout/activity_points_rules_0".equals(tag)) {
          return new ActivityPointsRulesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_points_rules is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPOINTSTASK: {
        if ("layout/activity_points_task_0".equals(tag)) {
          return new ActivityPointsTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_points_task is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTNAIVGATIONPHOTOADDRESS: {
        if ("layout/dialog_fragment_naivgation_photo_address_0".equals(tag)) {
          return new DialogFragmentNaivgationPhotoAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_naivgation_photo_address is invalid. Received: " + tag);
      }
      // fragment_profile holds 321, and the two profile v3 fragments follow at 322 and 323.
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEV3ORDER: {
        if ("layout/fragment_profile_v3_order_0".equals(tag)) {
          return new FragmentProfileV3OrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_v3_order is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEV3WORKSLIST: {
        if ("layout/fragment_profile_v3_works_list_0".equals(tag)) {
          return new FragmentProfileV3WorksListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_v3_works_list is invalid. Received: " + tag);
      }
      // fragment_video_selector holds 324.
      case  LAYOUT_FRAGMENTVIDEOSELECTOR: {
        if ("layout/fragment_video_selector_0".equals(tag)) {
          return new FragmentVideoSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_selector is invalid. Received: " + tag);
      }
      // item_card_view_discover_v3_gallery_list holds 325. The shorter
      // item_card_view_discover_v3_gallery holds 160 in block 3.
      case  LAYOUT_ITEMCARDVIEWDISCOVERV3GALLERYLIST: {
        if ("layout/item_card_view_discover_v3_gallery_list_0".equals(tag)) {
          return new ItemCardViewDiscoverV3GalleryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_discover_v3_gallery_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWIMAGESELECTOR: {
        if ("layout/item_card_view_image_selector_0".equals(tag)) {
          return new ItemCardViewImageSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_image_selector is invalid. Received: " + tag);
      }
      // Ids 327 and 328 are the points detail card and its header.
      case  LAYOUT_ITEMCARDVIEWPOINTSDETAIL: {
        if ("layout/item_card_view_points_detail_0".equals(tag)) {
          return new ItemCardViewPointsDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_points_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPOINTSDETAILHEADER: {
        if ("layout/item_card_view_points_detail_header_0".equals(tag)) {
          return new ItemCardViewPointsDetailHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_points_detail_header is invalid. Received: " + tag);
      }
      // item_card_view_profile_empty holds 329, and the profile cards for tribe, v3 gallery, v3
      // video and works follow up to 333.
      case  LAYOUT_ITEMCARDVIEWPROFILEEMPTY: {
        if ("layout/item_card_view_profile_empty_0".equals(tag)) {
          return new ItemCardViewProfileEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPROFILETRIBE: {
        if ("layout/item_card_view_profile_tribe_0".equals(tag)) {
          return new ItemCardViewProfileTribeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_tribe is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPROFILEV3GALLERY: {
        if ("layout/item_card_view_profile_v3_gallery_0".equals(tag)) {
          return new ItemCardViewProfileV3GalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_v3_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPROFILEV3VIDEO: {
        if ("layout/item_card_view_profile_v3_video_0".equals(tag)) {
          return new ItemCardViewProfileV3VideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_v3_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWPROFILEWORKS: {
        if ("layout/item_card_view_profile_works_0".equals(tag)) {
          return new ItemCardViewProfileWorksBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_profile_works is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDVIEWVIDEOSELECTOR: {
        if ("layout/item_card_view_video_selector_0".equals(tag)) {
          return new ItemCardViewVideoSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_view_video_selector is invalid. Received: " + tag);
      }
      // item_tribe_gallery_card_view holds 335, and dialog_tribe_gallery holds 48 in block 0.
      case  LAYOUT_ITEMTRIBEGALLERYCARDVIEW: {
        if ("layout/item_tribe_gallery_card_view_0".equals(tag)) {
          return new ItemTribeGalleryCardViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tribe_gallery_card_view is invalid. Received: " + tag);
      }
      // Ids 336 to 338 are the v3_view_profile_v3_ layouts.
      case  LAYOUT_V3VIEWPROFILEV3HEADERVIEW: {
        if ("layout/v3_view_profile_v3_header_view_0".equals(tag)) {
          return new V3ViewProfileV3HeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v3_view_profile_v3_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_V3VIEWPROFILEV3WORKSGALLERY: {
        if ("layout/v3_view_profile_v3_works_gallery_0".equals(tag)) {
          return new V3ViewProfileV3WorksGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v3_view_profile_v3_works_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_V3VIEWPROFILEV3WORKSPHOTONEW: {
        if ("layout/v3_view_profile_v3_works_photo_new_0".equals(tag)) {
          return new V3ViewProfileV3WorksPhotoNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for v3_view_profile_v3_works_photo_new is invalid. Received: " + tag);
      }
      // Last case of the whole mapper: LAYOUT_VIEWPROFILEWORKSTOPIC is 339, and (339 - 1) / 50 =
      // 6.
      case  LAYOUT_VIEWPROFILEWORKSTOPIC: {
        if ("layout/view_profile_works_topic_0".equals(tag)) {
          return new ViewProfileWorksTopicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_profile_works_topic is invalid. Received: " + tag);
      }
    }
    // Reached for ids 340 to 350, which the routing would send here but no case matches. The
    // static block stores none of them.
    return null;
  }

  /**
   * Entry point for a single root view. The resource id goes to an internal id through
   * INTERNAL_LAYOUT_ID_LOOKUP, the internal id selects one of seven switch methods, and that
   * method checks the tag. It returns null when the resource id is not registered and throws
   * RuntimeException for a missing tag. The switch method throws IllegalArgumentException when the
   * tag is present but wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put. Any resource id the static block
    // did not store therefore yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The test above 0 separates registered ids (1 to 339) from the 0 default. An unregistered id
    // skips the tag read entirely and falls to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read only after registration is confirmed, so views of unregistered layouts
      // need no tag.
      final Object tag = view.getTag();
      // Without this check a null tag would reach a switch method, fail every equals test there
      // and surface as an IllegalArgumentException ending in "null". This gives a separate failure
      // instead.
      if(tag == null) {
        // A missing tag on a registered layout fails here instead of returning null, so it cannot
        // be mistaken for a layout this mapper does not handle. The message is fixed and does not
        // name the layout.
        throw new RuntimeException("view must have a tag");
      }
      // Each internal lookup method handles a block of 50 layout ids.
      switch((localizedLayoutId - 1) / 50) {
        // Worked routing: id 1 gives 0 / 50 = 0 and id 50 gives 49 / 50 = 0, both to this case. Id
        // 51 gives 50 / 50 = 1. Integer division truncates, so subtracting 1 first keeps each
        // multiple of 50 in the lower block.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Ids 51 to 100: (51 - 1) / 50 = 1 and (100 - 1) / 50 = 1.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // Ids 101 to 150, the block whose method names its id parameter localizedLayoutId.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        // Ids 151 to 200.
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
        // Ids 201 to 250, whose case labels are all literals.
        case 4: {
          return internalGetViewDataBinding4(component, view, localizedLayoutId, tag);
        }
        // Ids 251 to 300, whose case labels are LAYOUT_ names.
        case 5: {
          return internalGetViewDataBinding5(component, view, localizedLayoutId, tag);
        }
        // Ids 301 to 339, up to the last registered value. The formula would also send 340 to 350
        // here, where no case matches, and 351 or more gives 7, which no case of this switch
        // covers.
        case 6: {
          return internalGetViewDataBinding6(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for any resource id the static block never stored, and for an internal id above 350.
    // Returning null rather than throwing lets the caller treat the layout as one this mapper does
    // not handle.
    return null;
  }

  /**
   * Variant for a layout whose inflation yields several root views. Null or empty input returns
   * null at once, and a registered layout must have a tag on its first view. Every path that does
   * not throw ends in null, so no binding is built from an array here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking for null and zero length before anything else is what makes reading views[0] below
    // possible without an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload. Unregistered ids give 0 and skip the tag test.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and the other array elements are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string back to its R.layout id, the reverse of the check the switch methods
   * perform.
   */
  @Override
  public int getLayoutId(String tag) {
    // Testing for null first also leaves InnerLayoutIdLookup unloaded. A nested static class is
    // initialized on first use of its field, so a null tag never triggers building the map.
    if (tag == null) {
      return 0;
    }
    // HashMap.get compares the full string with equals, so a tag that differs in any character,
    // including the layout-land prefix, is a different key. Both layout-land keys give the same
    // resource id as their plain counterparts: layout-land/activity_focus_view_0 and
    // layout/activity_focus_view_0 both yield R.layout.activity_focus_view.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives 0, the same as a null tag, so callers cannot tell the two apart from
    // the result. The null check on tmpVal also avoids the NullPointerException that unboxing a
    // missing value would raise.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name using InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key that was never put. Only 0 and 1 produce names, and
    // any other id yields null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Names the other mapper whose layouts are combined with this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the library's base-adapters mapper is created on every call, not cached in
    // a field.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

    /**
     * Holds the two variable ids this mapper can name. As a nested static class it is initialized
     * on the first convertBrIdToString call, not when the outer class loads.
     */
    private static class InnerBrLookup {
        /**
         * A capacity of 2 matches the two puts below.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            // Id 0 maps to the name "_all".
            sKeys.put(0, "_all");
            // Id 1 maps to "viewModel". A new variable would need its own key here, or
            // convertBrIdToString returns null for it.
            sKeys.put(1, "viewModel");
        }
    }

    /**
     * Holds the reverse of the switch methods: each tag string those methods accept maps to the
     * R.layout id whose internal id selects that case. Being a nested static class, it is
     * initialized on the first getLayoutId call with a non-null tag.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The initial capacity of 343 equals the number of put calls below, so all entries fit
         * without a rehash.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(343);

        static {
            // Keys must match the string literals in the switch methods character for character,
            // or getLayoutId and getDataBinder disagree about a layout. The puts follow internal
            // ids 1 to 339, and two extra layout-land keys bring the total to 341.
            sKeys.put("layout/activity_avatar_0", R.layout.activity_avatar);
            sKeys.put("layout/activity_comments_0", R.layout.activity_comments);
            sKeys.put("layout/activity_cover_0", R.layout.activity_cover);
            sKeys.put("layout/activity_creative_sign_upload_0", R.layout.activity_creative_sign_upload);
            sKeys.put("layout/activity_editor_upload_0", R.layout.activity_editor_upload);
            // The resource id is boxed once, and that same Integer is stored under both the
            // portrait and layout-land tags. getDataBinder later tells the two apart only by tag,
            // not by id.
            Integer focusViewLayoutId = R.layout.activity_focus_view;
            sKeys.put("layout/activity_focus_view_0", focusViewLayoutId);
            // Landscape key. getLayoutId returns the same value for it as for the line above, and
            // the single static-block entry for R.layout.activity_focus_view sends both tags to
            // case 6.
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
            // Last key in block 0: R.layout.discover_task_view maps to 50 in the static block.
            sKeys.put("layout/discover_task_view_0", R.layout.discover_task_view);
            // First key in block 1: R.layout.feed_appbar_layout maps to 51.
            sKeys.put("layout/feed_appbar_layout_0", R.layout.feed_appbar_layout);
            // Same sharing as for activity_focus_view. One boxed resource id serves both tags of
            // focus_view_attribution_v2, whose internal id is 52.
            Integer focusViewAttributionLayoutId = R.layout.focus_view_attribution_v2;
            sKeys.put("layout/focus_view_attribution_v2_0", focusViewAttributionLayoutId);
            // Landscape key for focus_view_attribution_v2. internalGetViewDataBinding1 accepts
            // this exact string and builds the landscape binding.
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
            sKeys.put("layout/fragment_picture_likeeds_0", R.layout.fragment_picture_likeeds);
            sKeys.put("layout/fragment_profile_v3_graphic_list_0", R.layout.fragment_profile_v3_graphic_list);
            sKeys.put("layout/fragment_recommend_tags_0", R.layout.fragment_recommend_tags);
            // Last key in block 1: fragment_register_way maps to 100 through the static block.
            sKeys.put("layout/fragment_register_way_0", R.layout.fragment_register_way);
            // First key in block 2: fragment_set_sex maps to 101.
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
            // Last key in block 2: item_at_user_text maps to 150.
            sKeys.put("layout/item_at_user_text_0", R.layout.item_at_user_text);
            // First key in block 3: item_black_list_card_view maps to 151.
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
            // First key in block 4: item_discover_rank_list_footer maps to 201.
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
            // item_image_upload_header_view maps to 214, the last id written as a bare number in
            // the static block.
            sKeys.put("layout/item_image_upload_header_view_0", R.layout.item_image_upload_header_view);
            // From here on, the static block stores each key's resource id under a LAYOUT_ field,
            // starting with 215 for this layout.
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
            // Last key in block 4: item_tribe_member_list_card_view maps to 250.
            sKeys.put("layout/item_tribe_member_list_card_view_0", R.layout.item_tribe_member_list_card_view);
            // First key in block 5: item_tribe_set_card_view maps to 251.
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
            // activity_creative_upload maps to 295 through LAYOUT_ACTIVITYCREATIVEUPLOAD. The key
            // order here follows the internal ids, not the layout names.
            sKeys.put("layout/activity_creative_upload_0", R.layout.activity_creative_upload);
            sKeys.put("layout/activity_editor_video_preview_0", R.layout.activity_editor_video_preview);
            sKeys.put("layout/activity_points_check_in_success_0", R.layout.activity_points_check_in_success);
            sKeys.put("layout/activity_points_task_finish_0", R.layout.activity_points_task_finish);
            sKeys.put("layout/activity_video_selector_0", R.layout.activity_video_selector);
            // Last key in block 5: dialog_fragment_upload_entrance maps to 300.
            sKeys.put("layout/dialog_fragment_upload_entrance_0", R.layout.dialog_fragment_upload_entrance);
            // First key in block 6: fragment_create_tribe_manage_gallery maps to 301.
            sKeys.put("layout/fragment_create_tribe_manage_gallery_0", R.layout.fragment_create_tribe_manage_gallery);
            sKeys.put("layout/fragment_discover_people_0", R.layout.fragment_discover_people);
            sKeys.put("layout/fragment_image_selector_0", R.layout.fragment_image_selector);
            sKeys.put("layout/item_card_view_points_friend_rank_list_0", R.layout.item_card_view_points_friend_rank_list);
            sKeys.put("layout/item_card_view_points_progress_card_0", R.layout.item_card_view_points_progress_card);
            sKeys.put("layout/item_card_view_points_progress_shop_card_0", R.layout.item_card_view_points_progress_shop_card);
            sKeys.put("layout/item_card_view_points_task_0", R.layout.item_card_view_points_task);
            sKeys.put("layout/item_card_view_profile_graphic_0", R.layout.item_card_view_profile_graphic);
            sKeys.put("layout/item_card_view_profile_graphic_content_0", R.layout.item_card_view_profile_graphic_content);
            sKeys.put("layout/item_card_view_profile_mark_request_0", R.layout.item_card_view_profile_mark_request);
            sKeys.put("layout/item_card_view_profile_sign_0", R.layout.item_card_view_profile_sign);
            sKeys.put("layout/view_nearby_guide_left_slide_0", R.layout.view_nearby_guide_left_slide);
            sKeys.put("layout/view_nearby_guide_sort_0", R.layout.view_nearby_guide_sort);
            sKeys.put("layout/fragment_photo_v4_0", R.layout.fragment_photo_v4);
            sKeys.put("layout/activity_information_on_map_0", R.layout.activity_information_on_map);
            sKeys.put("layout/activity_points_detail_0", R.layout.activity_points_detail);
            sKeys.put("layout/activity_points_friends_rank_list_0", R.layout.activity_points_friends_rank_list);
            sKeys.put("layout/activity_points_rules_0", R.layout.activity_points_rules);
            sKeys.put("layout/activity_points_task_0", R.layout.activity_points_task);
            sKeys.put("layout/dialog_fragment_naivgation_photo_address_0", R.layout.dialog_fragment_naivgation_photo_address);
            sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
            sKeys.put("layout/fragment_profile_v3_order_0", R.layout.fragment_profile_v3_order);
            sKeys.put("layout/fragment_profile_v3_works_list_0", R.layout.fragment_profile_v3_works_list);
            sKeys.put("layout/fragment_video_selector_0", R.layout.fragment_video_selector);
            sKeys.put("layout/item_card_view_discover_v3_gallery_list_0", R.layout.item_card_view_discover_v3_gallery_list);
            sKeys.put("layout/item_card_view_image_selector_0", R.layout.item_card_view_image_selector);
            sKeys.put("layout/item_card_view_points_detail_0", R.layout.item_card_view_points_detail);
            sKeys.put("layout/item_card_view_points_detail_header_0", R.layout.item_card_view_points_detail_header);
            sKeys.put("layout/item_card_view_profile_empty_0", R.layout.item_card_view_profile_empty);
            sKeys.put("layout/item_card_view_profile_tribe_0", R.layout.item_card_view_profile_tribe);
            sKeys.put("layout/item_card_view_profile_v3_gallery_0", R.layout.item_card_view_profile_v3_gallery);
            sKeys.put("layout/item_card_view_profile_v3_video_0", R.layout.item_card_view_profile_v3_video);
            sKeys.put("layout/item_card_view_profile_works_0", R.layout.item_card_view_profile_works);
            sKeys.put("layout/item_card_view_video_selector_0", R.layout.item_card_view_video_selector);
            sKeys.put("layout/item_tribe_gallery_card_view_0", R.layout.item_tribe_gallery_card_view);
            sKeys.put("layout/v3_view_profile_v3_header_view_0", R.layout.v3_view_profile_v3_header_view);
            sKeys.put("layout/v3_view_profile_v3_works_gallery_0", R.layout.v3_view_profile_v3_works_gallery);
            sKeys.put("layout/v3_view_profile_v3_works_photo_new_0", R.layout.v3_view_profile_v3_works_photo_new);
            // Last key: view_profile_works_topic resolves to 339, the highest internal id. A new
            // layout would need a key here as well as a static-block entry and a case in the
            // switch method its number selects.
            sKeys.put("layout/view_profile_works_topic_0", R.layout.view_profile_works_topic);
        }
    }
}

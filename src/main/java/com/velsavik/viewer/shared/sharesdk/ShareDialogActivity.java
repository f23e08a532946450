/*
 * Runs a dialog-style activity that shares a photo, video, set, group photo, graphic, tribe,
 * topic, contest, profile, goods, shop, medal or ranking page. It can share to WeChat, WeChat
 * Moments, Weibo, QQ or QZone through ShareSDK's OnekeyShare, save a rendered card to the gallery,
 * or hand the item to SiteShareFragment. Callers build an argument Bundle with a static makeArgs
 * method and start the activity through a newInstance overload; initView copies that Bundle into
 * fields, picks a preview card fragment by category and fills the link and mini-program previews.
 * The mode in mShareType (card, link or mini program) decides which buttons updateButtonVisibility
 * shows and whether showShare calls shareCard, shareLink or shareMiniProgram. Card sharing and
 * gallery saving rely on an RxBus Bundle whose operation is previewCreated, which supplies the
 * rendered card path in mSavedImagePath.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velsavik.sdk.download.PhotoDownload;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityShareDialogBinding;
import com.ixnoto.viewer.shared.sharesdk.ShareImageCardActivity;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.AnimationListenerAdapter;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.Credentials;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.medal.Medal;
import com.velsavik.sdk.models.people.ExcellentPersonMyRankInfo;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.velsavik.sdk.models.shared.sharesdk.ShareGoods;
import com.velsavik.sdk.models.shared.sharesdk.ShareSource;
import com.velsavik.sdk.models.topic.TopicDetail;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.MiniProgramUtils;
import com.velsavik.sdk.utils.OutShareUtil;
import com.velsavik.sdk.utils.PxDiskUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxMediaUtils;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fields mirror the keys of the argument Bundle and are filled once in initView; later steps read
 * the fields, not the Bundle. Two strings steer behaviour. The category constant mainly picks the
 * preview fragment and a few link-share details. The resource type string, such as photo,
 * groupPhoto or tribe, picks titles, images, buttons, mini-program paths and log events. The
 * makeArgs methods write a matching pair of the two; a hand-built Bundle must keep them
 * consistent.
 */
public class ShareDialogActivity extends DataBindingBaseActivity<ActivityShareDialogBinding> {

    public static final String CLASS_NAME = ShareDialogActivity.class.getName();

    public static final String PACKAGE_NAME = ShareDialogActivity.class.getPackage().getName();
    /**
     * Keys and category values are the package name plus a suffix, which keeps them distinct
     * inside one Bundle. The topic, resource list, medal and count keys further down use the class
     * name as their prefix instead; only their uniqueness matters.
     */
    public static final String KEY_CATEGORY = PACKAGE_NAME + ".KEY_CATEGORY";
    public static final String VALUE_CATEGORY_PHOTO = PACKAGE_NAME + ".VALUE_CATEGORY_PHOTO";
    public static final String VALUE_CATEGORY_SET = PACKAGE_NAME + ".VALUE_CATEGORY_SET";
    public static final String VALUE_CATEGORY_GROUP_PHOTO =
            PACKAGE_NAME + ".VALUE_CATEGORY_GROUP_PHOTO";
    public static final String VALUE_CATEGORY_GRAPHIC =
            PACKAGE_NAME + ".VALUE_CATEGORY_GRAPHIC";
    public static final String VALUE_CATEGORY_CONTEST =
            PACKAGE_NAME + ".VALUE_CATEGORY_CONTEST";
    public static final String VALUE_CATEGORY_TRIBE =
            PACKAGE_NAME + ".VALUE_CATEGORY_TRIBE";
    public static final String VALUE_CATEGORY_TRIBE_RANK =
            PACKAGE_NAME + ".VALUE_CATEGORY_TRIBE_RANK";
    public static final String VALUE_CATEGORY_PROFILE_SHARE =
            PACKAGE_NAME + ".VALUE_CATEGORY_PROFILE_SHARE";
    public static final String VALUE_CATEGORY_GOODS_SHARE =
            PACKAGE_NAME + ".VALUE_CATEGORY_GOODS_SHARE";
    public static final String VALUE_CATEGORY_SHOP_SHARE =
            PACKAGE_NAME + ".VALUE_CATEGORY_SHOP_SHARE";
    public static final String VALUE_CATEGORY_VIDEO =
            PACKAGE_NAME + ".VALUE_CATEGORY_VIDEO";
    public static final String VALUE_CATEGORY_TOPIC =
            PACKAGE_NAME + ".VALUE_CATEGORY_TOPIC";
    public static final String VALUE_CATEGORY_MEDAL_HOME =
            PACKAGE_NAME + ".VALUE_CATEGORY_MEDAL_HOME";
    public static final String VALUE_CATEGORY_MEDAL_DETAIL =
            PACKAGE_NAME + ".VALUE_CATEGORY_MEDAL_DETAIL";
    public static final String VALUE_CATEGORY_RANKING =
            PACKAGE_NAME + ".VALUE_CATEGORY_RANKING";
    public static final String VALUE_CATEGORY_EXCELLENT_PERSON_RANKING =
            PACKAGE_NAME + ".VALUE_CATEGORY_EXCELLENT_PERSON_RANKING";
    public static final String KEY_EXCELLENT_PERSON_RANK_INFO =
            PACKAGE_NAME + ".KEY_EXCELLENT_PERSON_RANK_INFO";
    public static final String KEY_EXCELLENT_PERSON_RANK_TYPE =
            PACKAGE_NAME + ".KEY_EXCELLENT_PERSON_RANK_TYPE";
    public static final String KEY_EXCELLENT_PERSON_TYPE =
            PACKAGE_NAME + ".KEY_EXCELLENT_PERSON_TYPE";
    public static final String KEY_EXCELLENT_PERSON_ENTER_RANK_TIME =
            PACKAGE_NAME + ".KEY_EXCELLENT_PERSON_ENTER_RANK_TIME";
    public static final String KEY_TITLE = PACKAGE_NAME + ".KEY_TITLE";
    public static final String KEY_IMAGE_URL = PACKAGE_NAME + ".KEY_IMAGE_URL";
    public static final String KEY_QQ_TITLE_URL = PACKAGE_NAME + ".KEY_QQ_TITLE_URL";
    public static final String KEY_TEXT = PACKAGE_NAME + ".KEY_TEXT";
    public static final String KEY_LINK_URL = PACKAGE_NAME + ".KEY_LINK_URL";
    public static final String KEY_QQ_COMMENT = PACKAGE_NAME + ".KEY_QQ_COMMENT";

    public static final String KEY_RESOURCE_ID = PACKAGE_NAME + ".KEY_RESOURCE_ID";
    public static final String KEY_UPLOADER_ID = PACKAGE_NAME + ".KEY_UPLOADER_ID";
    public static final String KEY_UPLOADER_NAME = PACKAGE_NAME + ".KEY_UPLOADER_NAME";

    //tribe cover
    public static final String KEY_COVER_URL = PACKAGE_NAME + ".KEY_COVER_URL";

    public static final String KEY_RESOURCE_TYPE = PACKAGE_NAME + ".KEY_RESOURCE_TYPE";
    public static final String KEY_CONTEST_TYPE = PACKAGE_NAME + ".KEY_CONTEST_TYPE";
    public static final String KEY_MINI_PROGRAM_PATH = PACKAGE_NAME + ".KEY_MINI_PROGRAM_PATH";

    public static final String KEY_PHOTO = PACKAGE_NAME + ".KEY_PHOTO";
    public static final String KEY_USERINFO = PACKAGE_NAME + ".KEY_USERINFO";
    public static final String KEY_CONTEST_ID = PACKAGE_NAME + ".KEY_CONTEST_ID";
    public static final String KEY_CONTEST_PRIZE = PACKAGE_NAME + ".KEY_CONTEST_PRIZE";
    public static final String KEY_TRIBE = PACKAGE_NAME + ".KEY_TRIBE";
    public static final String KEY_TRIBES = PACKAGE_NAME + ".KEY_TRIBES";
    public static final String KEY_RESOURCE_DETAIL = PACKAGE_NAME + ".KEY_RESOURCE_DETAIL";
    public static final String KEY_UPLOADERINFO = PACKAGE_NAME + ".KEY_UPLOADERINFO";
    public static final String KEY_SHARE_GOODS = PACKAGE_NAME + ".KEY_SHARE_GOODS";
    public static final String KEY_TOPIC_DETAIL = CLASS_NAME + ".KEY_TOPIC_DETAIL";
    public static final String KEY_RESOURCE_LIST = CLASS_NAME + ".KEY_RESOURCE_LIST";
    public static final String KEY_MEDAL = CLASS_NAME + ".KEY_MEDAL";
    public static final String KEY_MEDALS = CLASS_NAME + ".KEY_MEDALS";
    public static final String KEY_RESOURCE_COUNT = CLASS_NAME + ".KEY_RESOURCE_COUNT";
    /**
     * Values copied from the argument Bundle in initView. A key that the chosen makeArgs method
     * did not write leaves its String or object field null and its int field 0, because Bundle
     * getters return those defaults for absent keys.
     */
    private String mCategory;
    private String mTitle;
    private String mImageUrl;
    private String mQqTitleUrl;
    private String mText;
    private String mLinkUrl;
    private String mQqComment;
    private String mResourceId;
    private String mUploaderId;
    /**
     * Uploader or profile nickname, HTML-unescaped where used. It feeds the fallback mini-program
     * titles and the Weibo and QQ video texts. Null or empty becomes an empty name in the titles,
     * and in the video texts it switches to the description.
     */
    private String mUplaoderName;
    private CoverUrl mCoverUrl;
    private String mResourceType;
    /**
     * Only the value 4 changes behaviour: addSharePlatform then tags contest links with a from
     * parameter naming the platform.
     */
    private int mContestType;
    /**
     * Read only for tribe mini-program shares, where it goes straight to OnekeyShare.setImagePath
     * instead of a downloaded thumbnail.
     */
    private String mMiniProgramPath;
    private Resource mPhoto;
    private UserInfo mUserInfo;
    private String mContestId;
    private String mPrize;
    private TribeV2 mTribeV2;
    private ArrayList<TribeV2> mTribes;
    private ResourceDetail mResourceDetail;
    private ShareGoods mShareGoods;
    private TopicDetail mTopicDetail;
    private ArrayList<Resource> mResources;
    private Medal mMedal;
    private ArrayList<Medal> mMedals;
    private int mResourceCount;

    /**
     * Current share mode; starts as link and is changed by the three mode rows or by
     * chooseShareTypeMiniProgram. Button visibility is derived from it, so every change must be
     * followed by updateButtonVisibility.
     */
    private int mShareType = ShareDialogActivity.SHARE_TYPE_LINK;
    public static final int SHARE_TYPE_CARD = 0;
    public static final int SHARE_TYPE_LINK = 1;
    public static final int SHARE_TYPE_MINI_PROGRAM = 2;
    /**
     * Card preview fragment chosen by category in initView. It stays null for categories with no
     * card, such as a group-photo category whose type is not groupPhoto; then nothing is added to
     * fl_container.
     */
    private Fragment mPreviewFragment = null;
    /**
     * Path of the rendered card image, set from a previewCreated RxBus event. Until then it is
     * null, and the gallery action does nothing. The gallery action writes back a jpg-extended
     * version, so later card shares read that path.
     */
    private String mSavedImagePath = null;
    private boolean isBlocked = false;

    /**
     * Adds the photo's id, uploader id, uploader info, nickname and contest id to the common keys.
     * photo and its uploader info must be non-null because the nickname is read here. The photo
     * type selects the photo-specific mini-program titles, log events and the detail page path.
     */
    public static Bundle makeArgsPhoto(String title, String text, String imgUrl, String QQShareUrl,
            String linkUrl, Resource photo, String contestId) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_PHOTO);
        bundle.putString(KEY_RESOURCE_ID, photo.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "photo");
        bundle.putString(KEY_UPLOADER_ID, photo.getUploaderId());
        bundle.putSerializable(KEY_UPLOADERINFO, photo.getUploaderInfo());
        bundle.putString(KEY_UPLOADER_NAME, photo.getUploaderInfo().getNickName());
        bundle.putString(KEY_CONTEST_ID, contestId);
        bundle.putSerializable(KEY_PHOTO, photo);
        return bundle;
    }

    /**
     * Writes the same keys as makeArgsPhoto under the group-photo category. The groupPhoto type
     * makes initView build the preview from every sub-photo, and makes the mini-program path carry
     * resourceType=2.
     */
    public static Bundle makeArgsGroupPhoto(String title, String text, String imgUrl,
            String QQShareUrl,
            String linkUrl, Resource photo, String contestId) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_GROUP_PHOTO);
        bundle.putString(KEY_RESOURCE_ID, photo.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "groupPhoto");
        bundle.putString(KEY_UPLOADER_ID, photo.getUploaderId());
        bundle.putSerializable(KEY_UPLOADERINFO, photo.getUploaderInfo());
        bundle.putString(KEY_UPLOADER_NAME, photo.getUploaderInfo().getNickName());
        bundle.putString(KEY_CONTEST_ID, contestId);
        bundle.putSerializable(KEY_PHOTO, photo);
        return bundle;
    }

    /**
     * Overload taking a ResourceDetail. It writes the same keys as the Resource version, with the
     * detail object stored under KEY_PHOTO; KEY_RESOURCE_DETAIL is not written here.
     */
    public static Bundle makeArgsGroupPhoto(String title, String text, String imgUrl,
            String QQShareUrl,
            String linkUrl, ResourceDetail resourceDetail, String contestId) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_GROUP_PHOTO);
        bundle.putString(KEY_RESOURCE_ID, resourceDetail.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "groupPhoto");
        bundle.putString(KEY_UPLOADER_ID, resourceDetail.getUploaderId());
        bundle.putSerializable(KEY_UPLOADERINFO, resourceDetail.getUploaderInfo());
        bundle.putString(KEY_UPLOADER_NAME, resourceDetail.getUploaderInfo().getNickName());
        bundle.putString(KEY_CONTEST_ID, contestId);
        bundle.putSerializable(KEY_PHOTO, resourceDetail);
        return bundle;
    }

    /**
     * Stores the detail under KEY_RESOURCE_DETAIL, which the graphic preview card and the
     * mini-program visibility check read. No contest id is written, so mContestId stays null for
     * graphics.
     */
    public static Bundle makeArgsGraphic(String title, String text, String imgUrl,
            String QQShareUrl, String linkUrl, ResourceDetail resourceDetail) {
        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_GRAPHIC);
        bundle.putString(KEY_RESOURCE_ID, resourceDetail.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "graphic");
        bundle.putString(KEY_UPLOADER_ID, resourceDetail.getUploaderId());
        bundle.putSerializable(KEY_UPLOADERINFO, resourceDetail.getUploaderInfo());
        bundle.putString(KEY_UPLOADER_NAME, resourceDetail.getUploaderInfo().getNickName());
        bundle.putSerializable(KEY_RESOURCE_DETAIL, resourceDetail);
        return bundle;
    }

    /**
     * For sets, initView labels the uploader with one of two suffixes depending on the photo's
     * resource type. The set mini-program path passes the id as galleryId.
     */
    public static Bundle makeArgsSet(String title, String text, String imgUrl, String QQShareUrl,
            String linkUrl, Resource photo, String contestId) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_SET);
        bundle.putString(KEY_RESOURCE_ID, photo.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "set");
        bundle.putString(KEY_UPLOADER_ID, photo.getUploaderId());
        bundle.putSerializable(KEY_UPLOADERINFO, photo.getUploaderInfo());
        bundle.putString(KEY_UPLOADER_NAME, photo.getUploaderInfo().getNickName());
        bundle.putString(KEY_CONTEST_ID, contestId);
        bundle.putSerializable(KEY_PHOTO, photo);
        return bundle;
    }

    /**
     * Video shares reuse the photo keys. The video type switches the mini-program thumbnail to the
     * wechatvideo variant and shows a play icon on the mini-program card. It also rewrites the
     * text and comment of Weibo and QQ link shares.
     */
    public static Bundle makeArgsVideo(String title, String text, String imgUrl, String QQShareUrl,
            String linkUrl, Resource photo, String contestId) {
        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_VIDEO);
        bundle.putString(KEY_RESOURCE_ID, photo.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "video");
        bundle.putString(KEY_UPLOADER_ID, photo.getUploaderId());
        bundle.putSerializable(KEY_UPLOADERINFO, photo.getUploaderInfo());
        bundle.putString(KEY_UPLOADER_NAME, photo.getUploaderInfo().getNickName());
        bundle.putString(KEY_CONTEST_ID, contestId);
        bundle.putSerializable(KEY_PHOTO, photo);
        return bundle;
    }

    /**
     * Contest shares carry only an id, a prize and an int type; no Resource is stored, so mPhoto
     * stays null. resourceType is written under KEY_CONTEST_TYPE, and the value 4 makes
     * addSharePlatform append a from parameter to the shared links.
     */
    public static Bundle makeArgsContest(String title, String text, String imgUrl, String QQShareUrl,
            String linkUrl, String resourceId, String cuontestPrize, int resourceType) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_CONTEST);
        bundle.putString(KEY_RESOURCE_ID, resourceId);
        bundle.putString(KEY_CONTEST_PRIZE, cuontestPrize);
        bundle.putString(KEY_RESOURCE_TYPE, "contest");
        bundle.putInt(KEY_CONTEST_TYPE, resourceType);
        return bundle;
    }

    /**
     * Uses the user's id as the resource id, with the user type. This type always allows the
     * mini-program row, and it is the only type for which the report button can appear.
     */
    public static Bundle makeArgsProfile(String title, String text, String imgUrl, String QQShareUrl,
            String linkUrl, UserInfo userInfo) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_PROFILE_SHARE);
        bundle.putString(KEY_RESOURCE_ID, userInfo.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "user");
        bundle.putString(KEY_UPLOADER_NAME, userInfo.getNickName());
        bundle.putSerializable(KEY_USERINFO, userInfo);
        return bundle;
    }

    /**
     * Besides the tribe, this stores a cover for the mini-program card image and a local image
     * path that becomes the mini-program thumbnail. When initView finds a non-null tribe, the
     * dialog opens in mini-program mode.
     */
    public static Bundle makeArgsTribe(String title, String text, String mImageUrl, String mQqTitleUrl,
            String mLinkUrl, TribeV2 mTribeV2, CoverUrl coverUrl, String mMiniProgramPath) {

        Bundle bundle = getNormalBundle(title, text, mImageUrl, mQqTitleUrl, mLinkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_TRIBE);
        bundle.putString(KEY_RESOURCE_ID, mTribeV2.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "tribe");
        bundle.putSerializable(KEY_TRIBE, mTribeV2);
        bundle.putSerializable(KEY_COVER_URL, coverUrl);
        bundle.putString(KEY_MINI_PROGRAM_PATH, mMiniProgramPath);
        return bundle;
    }

    /**
     * Only the common keys and the shop category are written. There is no resource id or type, so
     * showShare sends no share log and the site button stays hidden.
     */
    public static Bundle makeArgsShop(String title, String text, String imgUrl, String QQShareUrl,
            String linkUrl) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_SHOP_SHARE);
        return bundle;
    }

    /**
     * Goods shares have no resource type either. The goods category changes only the preview card
     * and the Weibo text, which uses the title in place of the description.
     */
    public static Bundle makeArgsGoods(String title, String text, String imgUrl, String QQShareUrl,
            String linkUrl, ShareGoods shareGoods) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_GOODS_SHARE);
        bundle.putSerializable(KEY_SHARE_GOODS, shareGoods);
        return bundle;
    }

    /**
     * Also stores a list of resources for the topic card. The topic type wraps titles in # marks,
     * and the mini-program path takes the topic object's own id.
     */
    public static Bundle makeArgsTopic(String title, String text, String imgUrl, String qqShareUrl,
            String linkUrl, TopicDetail topicDetail, ArrayList<Resource> resources) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, qqShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_TOPIC);
        bundle.putString(KEY_RESOURCE_ID, topicDetail.getId());
        bundle.putString(KEY_RESOURCE_TYPE, "topic");
        bundle.putSerializable(KEY_TOPIC_DETAIL, topicDetail);
        bundle.putSerializable(KEY_RESOURCE_LIST, resources);
        return bundle;
    }

    /**
     * The resource id comes from the first wonderful photo of the first tribe, and is null when
     * that tribe has none. tribes must hold at least one element, or this throws.
     */
    public static Bundle makeArgsTribeRank(String title, String text, String url, String qqShareUrl,
            String linkUrl, ArrayList<TribeV2> tribes) {

        Bundle bundle = getNormalBundle(title, text, url, qqShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_TRIBE_RANK);
        bundle.putSerializable(KEY_TRIBES, tribes);
        List<TribeSet> photos = tribes.get(0).getWonderfulPhotos();
        bundle.putString(KEY_RESOURCE_ID, photos.isEmpty() ? null : photos.get(0).getId());
        bundle.putString(KEY_RESOURCE_TYPE, "tribeRank");
        return bundle;
    }

    /**
     * The resource id is the logged-in user's id from User.getCurrentUserId. medalHome is one of
     * the three types whose link getLinkAddRs leaves without an rs parameter.
     */
    public static Bundle makeArgsMedalHome(String title, String text, String imgUrl,
            String QQShareUrl,
            String linkUrl, UserInfo userInfo, ArrayList<Medal> medals) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_MEDAL_HOME);
        bundle.putSerializable(KEY_USERINFO, userInfo);
        bundle.putSerializable(KEY_MEDALS, medals);
        bundle.putString(KEY_RESOURCE_TYPE, "medalHome");
        bundle.putString(KEY_RESOURCE_ID, User.getCurrentUserId());
        return bundle;
    }

    /**
     * Uses the medal's id as the resource id, so medal must be non-null. The medal type also keeps
     * its link free of the rs parameter.
     */
    public static Bundle makeArgsMedalDetail(String title, String text, String imgUrl,
            String QQShareUrl,
            String linkUrl, UserInfo userInfo, Medal medal, ArrayList<Resource> resources) {

        Bundle bundle = getNormalBundle(title, text, imgUrl, QQShareUrl, linkUrl);
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_MEDAL_DETAIL);
        bundle.putSerializable(KEY_USERINFO, userInfo);
        bundle.putSerializable(KEY_MEDAL, medal);
        bundle.putSerializable(KEY_RESOURCE_LIST, resources);
        bundle.putString(KEY_RESOURCE_TYPE, "medal");
        bundle.putString(KEY_RESOURCE_ID, medal.getId());
        return bundle;
    }

    /**
     * Builds a Bundle without the common keys, so title, image and link are all null. initView
     * hides the link row and auto-selects card mode for this category, and the card fragment is
     * built from the id and count alone.
     */
    public static Bundle makeArgsMyRanking(String resourceId, int resourceCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_RANKING);
        bundle.putString(KEY_RESOURCE_TYPE, "ranking");
        bundle.putString(KEY_RESOURCE_ID, resourceId);
        bundle.putInt(KEY_RESOURCE_COUNT, resourceCount);
        return bundle;
    }

    /**
     * Rank variant of the excellent-person card: it carries the caller's rank info instead of an
     * enter time. Only the link URL from the common keys is set, and the bigShotRank type keeps
     * getLinkAddRs from appending rs.
     */
    public static Bundle makeArgsExcellentPersonRank(String type, String rankType,
            ExcellentPersonMyRankInfo myRankInfo, String linkUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESOURCE_TYPE, "bigShotRank");
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_EXCELLENT_PERSON_RANKING);
        bundle.putSerializable(KEY_EXCELLENT_PERSON_RANK_INFO, myRankInfo);
        bundle.putString(KEY_EXCELLENT_PERSON_TYPE, type);
        bundle.putString(KEY_EXCELLENT_PERSON_RANK_TYPE, rankType);
        bundle.putString(KEY_LINK_URL, linkUrl);
        return bundle;
    }

    /**
     * Recommend variant: the time string is read back under KEY_EXCELLENT_PERSON_ENTER_RANK_TIME.
     * type must equal the fragment's recommend value for initView to build a card; any other value
     * leaves no preview.
     */
    public static Bundle makeArgsExcellentPersonRecommend(String type, String rankType,
            String timeStamp, String linkUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESOURCE_TYPE, "bigShotRank");
        bundle.putString(KEY_CATEGORY, VALUE_CATEGORY_EXCELLENT_PERSON_RANKING);
        bundle.putString(KEY_EXCELLENT_PERSON_ENTER_RANK_TIME, timeStamp);
        bundle.putString(KEY_EXCELLENT_PERSON_TYPE, type);
        bundle.putString(KEY_EXCELLENT_PERSON_RANK_TYPE, rankType);
        bundle.putString(KEY_LINK_URL, linkUrl);
        return bundle;
    }

    /**
     * Writes the five keys shared by most makeArgs methods. KEY_QQ_COMMENT is not among them, so
     * only the builder-based newInstance supplies a QQ comment; elsewhere setComment receives null
     * for non-video link shares.
     */
    private static Bundle getNormalBundle(String title, String text, String imgUrl,
            String QQShareUrl, String linkUrl) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_IMAGE_URL, imgUrl);
        bundle.putString(KEY_QQ_TITLE_URL, QQShareUrl);
        bundle.putString(KEY_TEXT, text);
        bundle.putString(KEY_LINK_URL, linkUrl);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        getWindow().setNavigationBarColor(
                ContextCompat.getColor(this, R.color.pxBlack));
    }

    @Override
    public void initView(Bundle bundle) {
        mCategory = bundle.getString(KEY_CATEGORY);
        mTitle = bundle.getString(KEY_TITLE);
        mImageUrl = bundle.getString(KEY_IMAGE_URL);
        mQqTitleUrl = bundle.getString(KEY_QQ_TITLE_URL);
        mText = bundle.getString(KEY_TEXT);
        mQqComment = bundle.getString(KEY_QQ_COMMENT);
        mResourceId = bundle.getString(KEY_RESOURCE_ID);
        mUploaderId = bundle.getString(KEY_UPLOADER_ID);
        mUplaoderName = bundle.getString(KEY_UPLOADER_NAME);
        mCoverUrl = (CoverUrl) bundle.getSerializable(KEY_COVER_URL);
        mResourceType = bundle.getString(KEY_RESOURCE_TYPE);
        mContestType = bundle.getInt(KEY_CONTEST_TYPE);
        mLinkUrl = bundle.getString(KEY_LINK_URL);
        // getLinkAddRs checks mResourceType, so it must run after that field is read above. For
        // most types it appends the current user's id; for example /p/7 becomes /p/7?rs=42 for
        // user 42.
        mLinkUrl = getLinkAddRs(mLinkUrl);
        mPhoto = (Resource) bundle.getSerializable(KEY_PHOTO);
        mUserInfo = (UserInfo) bundle.getSerializable(KEY_USERINFO);
        mPrize = bundle.getString(KEY_CONTEST_PRIZE);
        mContestId = bundle.getString(KEY_CONTEST_ID);
        mShareGoods = (ShareGoods) bundle.getSerializable(KEY_SHARE_GOODS);
        mTribeV2 = (TribeV2) bundle.getSerializable(KEY_TRIBE);
        mMiniProgramPath = bundle.getString(KEY_MINI_PROGRAM_PATH);
        mResourceDetail = (ResourceDetail) bundle.getSerializable(KEY_RESOURCE_DETAIL);
        mTopicDetail = (TopicDetail) bundle.getSerializable(KEY_TOPIC_DETAIL);
        mResources = (ArrayList<Resource>) bundle.getSerializable(KEY_RESOURCE_LIST);
        mTribes = (ArrayList<TribeV2>) bundle.getSerializable(KEY_TRIBES);
        mMedal = (Medal) bundle.getSerializable(KEY_MEDAL);
        mMedals = (ArrayList<Medal>) bundle.getSerializable(KEY_MEDALS);
        mResourceCount = bundle.getInt(KEY_RESOURCE_COUNT);
        // Uploader info travels apart from the photo and is passed to the photo cards. The
        // group-photo branch reads its nickname, so it must be present there.
        UploaderInfo uploaderInfo = (UploaderInfo) bundle
                .getSerializable(KEY_UPLOADERINFO);
        // Photo card: one image URL through ImgUrlUtil.getP4 and the uploader nickname with HTML
        // entities unescaped; mPhoto and its uploader info must be non-null. The close listener
        // lets the fragment hide the preview container through closePreview.
        if (VALUE_CATEGORY_PHOTO.equals(mCategory)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(ImgUrlUtil.getP4(mPhoto.getUrl()));
            String uplaoderName = HtmlUtil.unescapeHtml(mPhoto.getUploaderInfo().getNickName());
            mPreviewFragment = SharePhotoCardFragment.newInstance(
                    SharePhotoCardFragment.makeArgs(list, mTitle, uplaoderName,
                            uploaderInfo, mLinkUrl,
                            SharePhotoCardFragment.VALUE_PHOTO, mPhoto.getId()));
            ((SharePhotoCardFragment) mPreviewFragment).setMListener(new SharePhotoCardFragment
                    .CloseListener() {
                @Override
                public void onClose() {
                    closePreview();
                }
            });
        } else if (VALUE_CATEGORY_RANKING.equals(mCategory)) {
            // The ranking card is built only from the resource id and count that makeArgsMyRanking
            // carries.
            mPreviewFragment = SharePhotoCardFragment.newInstance(
                    SharePhotoCardFragment.makeArgs(mResourceId, mResourceCount));
            ((SharePhotoCardFragment) mPreviewFragment).setMListener(new SharePhotoCardFragment
                    .CloseListener() {
                @Override
                public void onClose() {
                    closePreview();
                }
            });
        } else if (VALUE_CATEGORY_VIDEO.equals(mCategory)) {
            // Same as the photo card, except that the title is reduced to plain text and the
            // fragment is told it shows a video.
            ArrayList<String> list = new ArrayList<>();
            list.add(ImgUrlUtil.getP4(mPhoto.getUrl()));
            String uplaoderName = HtmlUtil.unescapeHtml(mPhoto.getUploaderInfo().getNickName());
            mPreviewFragment = SharePhotoCardFragment.newInstance(SharePhotoCardFragment
                    .makeArgs(list, HtmlUtil.getPlainText(mTitle),
                            uplaoderName, uploaderInfo, mLinkUrl,
                            SharePhotoCardFragment.VALUE_VIDEO, mPhoto.getId()));
            ((SharePhotoCardFragment) mPreviewFragment).setMListener(new SharePhotoCardFragment
                    .CloseListener() {
                @Override
                public void onClose() {
                    closePreview();
                }
            });
        } else if (VALUE_CATEGORY_TRIBE.equals(mCategory)) {
            // The tribe, contest, graphic, profile, goods, shop, topic and tribe-rank cards get no
            // close listener here. They are closed through the container click or the back key.
            mPreviewFragment = ShareTribeCardFragment.newInstance(
                    ShareTribeCardFragment.makeArgs(mTribeV2, mLinkUrl));
        } else if (VALUE_CATEGORY_CONTEST.equals(mCategory)) {
            mPreviewFragment = ShareContestCardFragment
                    .newInstance(ShareContestCardFragment
                            .makeArgs(mTitle, mText, mImageUrl, mPrize, mLinkUrl));
        } else if (VALUE_CATEGORY_SET.equals(mCategory)) {
            // Set card: the preview thumbnail is center-cropped. The uploader label gets one
            // suffix when the photo's resource type is 1 and the other suffix for any other value.
            mBinding.ivShareCardPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String uplaoderName;
            if (1 == (mPhoto.getResourceType())) {
                uplaoderName = HtmlUtil.unescapeHtml(mPhoto.getUploaderInfo().getNickName())
                        + " 拍摄";
            } else {
                uplaoderName = HtmlUtil.unescapeHtml(mPhoto.getUploaderInfo().getNickName())
                        + " 选编";
            }
            mPreviewFragment = SharePhotoCardFragment
                    .newInstance(
                            SharePhotoCardFragment
                                    .makeArgs(mResourceId, mTitle, uplaoderName, uploaderInfo,
                                            mLinkUrl));
            ((SharePhotoCardFragment) mPreviewFragment).setMListener(new SharePhotoCardFragment
                    .CloseListener() {
                @Override
                public void onClose() {
                    closePreview();
                }
            });
        } else if (VALUE_CATEGORY_GROUP_PHOTO.equals(mCategory)) {
            // Only the groupPhoto type builds a card in this category. Each sub-photo adds a getP2
            // URL, read from mPhoto first and from mResourceDetail only when mPhoto is null, so
            // three sub-photos give a three-item list. With both null the list is empty, and
            // uploaderInfo must still be non-null.
            if ("groupPhoto".equals(mResourceType)) {
                ArrayList<String> list = new ArrayList<>();
                if (mPhoto != null) {
                    for (SinglePhoto it : mPhoto.getPhotos()) {
                        list.add(ImgUrlUtil.getP2(it.getUrl()));
                    }
                } else if (mResourceDetail != null) {
                    for (SinglePhoto it : mResourceDetail.getPhotos()) {
                        list.add(ImgUrlUtil.getP2(it.getUrl()));
                    }
                }
                mPreviewFragment = SharePhotoCardFragment.newInstance(
                        SharePhotoCardFragment.makeArgs(list, mTitle,
                                HtmlUtil.unescapeHtml(uploaderInfo.getNickName()), uploaderInfo,
                                mLinkUrl, SharePhotoCardFragment.VALUE_GROUP, mResourceId));
                ((SharePhotoCardFragment) mPreviewFragment).setMListener(
                        new SharePhotoCardFragment.CloseListener() {
                    @Override
                    public void onClose() {
                        closePreview();
                    }
                });
            }
        } else if (VALUE_CATEGORY_GRAPHIC.equals(mCategory)) {
            mPreviewFragment = ShareGraphicCardFragment
                    .newInstance(ShareGraphicCardFragment
                            .makeArgs(mTitle, mResourceDetail, mLinkUrl));
        } else if (VALUE_CATEGORY_PROFILE_SHARE.equals(mCategory)) {
            mPreviewFragment = SharePeopleCardFragment
                    .newInstance(SharePeopleCardFragment.makeArgs(mUserInfo, mLinkUrl));
        } else if (VALUE_CATEGORY_GOODS_SHARE.equals(mCategory)) {
            mPreviewFragment = ShareGoodsCardFragment
                    .newInstance(ShareGoodsCardFragment.makeArgs(mShareGoods, mLinkUrl));
        } else if (VALUE_CATEGORY_SHOP_SHARE.equals(mCategory)) {
            mPreviewFragment = ShareShopCardFragment.newInstance(ShareShopCardFragment.makeArgs());
        } else if (VALUE_CATEGORY_TOPIC.equals(mCategory)) {
            mPreviewFragment = ShareTopicCardFragment.newInstance(
                    ShareTopicCardFragment.makeArgs(mTopicDetail, mResources, mLinkUrl));
        } else if (VALUE_CATEGORY_TRIBE_RANK.equals(mCategory)) {
            mPreviewFragment = ShareTribeRankFragment
                    .newInstance(ShareTribeRankFragment.makeArgs(mTribes));
        } else if (VALUE_CATEGORY_MEDAL_HOME.equals(mCategory)) {
            // Medal cards take setCloseListener rather than setMListener, but also route closing
            // to closePreview.
            mPreviewFragment = ShareMedalHomeFragment.newInstance(
                    ShareMedalHomeFragment.makeArgs(mUserInfo, mMedals, mLinkUrl));
            ((ShareMedalHomeFragment) mPreviewFragment).setCloseListener(
                    () -> closePreview());
        } else if (VALUE_CATEGORY_MEDAL_DETAIL.equals(mCategory)) {
            mPreviewFragment = ShareMedalDetailCardFragment.newInstance(
                    ShareMedalDetailCardFragment
                            .makeArgs(mUserInfo, mMedal, mResources, mLinkUrl));
            ((ShareMedalDetailCardFragment) mPreviewFragment).setCloseListener(
                    () -> closePreview());
        } else if (VALUE_CATEGORY_EXCELLENT_PERSON_RANKING.equals(mCategory)) {
            // type must be non-null, since equals is called on it. A value matching neither
            // fragment constant leaves mPreviewFragment null, so no card is shown. The rank branch
            // passes the serialized rank info; the recommend branch passes the enter-time string.
            String type = bundle.getString(KEY_EXCELLENT_PERSON_TYPE);
            String rankType = bundle.getString(KEY_EXCELLENT_PERSON_RANK_TYPE);
            if (type.equals(ShareExcellentPersonCardFragment.Companion.getVALUE_RANK_TYPE())) {
                mPreviewFragment = ShareExcellentPersonCardFragment.newInstance(
                        ShareExcellentPersonCardFragment
                                .makeArgs((ExcellentPersonMyRankInfo) bundle
                                        .getSerializable(KEY_EXCELLENT_PERSON_RANK_INFO), rankType,
                                        mLinkUrl));
            } else if (type.equals(
                    ShareExcellentPersonCardFragment.Companion.getVALUE_RECOMMEND_TYPE())) {
                mPreviewFragment = ShareExcellentPersonCardFragment.newInstance(
                        ShareExcellentPersonCardFragment
                                .makeArgs(bundle
                                        .getString(KEY_EXCELLENT_PERSON_ENTER_RANK_TIME),
                                        rankType,
                                        mLinkUrl));
            }
        }
        // The fragment is committed into fl_container only when one was chosen; without a fragment
        // the begun transaction is never committed, and nothing changes.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        if (null != mPreviewFragment) {
            mFragmentTransaction.add(R.id.fl_container, mPreviewFragment, null);
            mFragmentTransaction.commit();
        }
        //分享出去的文字内容
        if (!TextUtils.isEmpty(mTitle)) {
            mBinding.tvShareLinkPreview.setText(HtmlUtil.getPlainText(mTitle));
            // For photos, a title equal to the fixed literal here becomes the uploader name plus a
            // fixed suffix; with no name only the suffix remains. Other titles are shown
            // unescaped. The video branch does the same with its own literal, but strips HTML from
            // other titles instead.
            if ("photo".equals(mResourceType)) {
                if ("一图胜万言".equals(mTitle)) {
                    String name = "";
                    if (!TextUtils.isEmpty(mUplaoderName)) {
                        name = mUplaoderName;
                    }
                    mBinding.tvMiniProgramTitle.setText(HtmlUtil.unescapeHtml(name + "的作品"));
                } else {
                    mBinding.tvMiniProgramTitle.setText(HtmlUtil.unescapeHtml(mTitle));
                }
            } else if ("video".equals(mResourceType)) {
                if ("不止于图片".equals(mTitle)) {
                    String name = "";
                    if (!TextUtils.isEmpty(mUplaoderName)) {
                        name = mUplaoderName;
                    }
                    mBinding.tvMiniProgramTitle.setText(HtmlUtil.unescapeHtml(name + "的作品"));
                } else {
                    mBinding.tvMiniProgramTitle.setText(HtmlUtil.getPlainText(mTitle));
                }
            } else if ("user".equals(mResourceType)) {
                mBinding.tvMiniProgramTitle
                        .setText(HtmlUtil.unescapeHtml(mTitle + "的摄影圈"));
            } else if ("tribe".equals(mResourceType)) {
                // With a tribe present the dialog switches to mini-program mode at once and shows
                // the tribe card: avatar, badge, name and counts. The invitation title embeds the
                // current user's nickname and the tribe title. Without a tribe, the mini-program
                // title is left unset.
                if (mTribeV2 != null) {
                    chooseShareTypeMiniProgram();
                    mBinding.rlTribeMiniProgram.setVisibility(View.VISIBLE);
                    mBinding.tvMiniProgramTitle.setText(HtmlUtil
                            .unescapeHtml(User.getCurrentUserNickName() + "邀请你向「" + mTitle
                                    + "」部落投稿"));
                    PxImageLoader.getSharedInstance()
                            .load(ImgUrlUtil.getA1(mTribeV2.getAvatar()), mBinding.ivAvatar,
                                    R.drawable.avatar_placeholder_tribe);
                    mBinding.ivBadge.setVisibility(View.VISIBLE);
                    // OFFICIAL and BLUE both use the blue badge; matching ignores case, so blue
                    // also matches. Any other value, or null, hides the badge with INVISIBLE,
                    // which keeps its space in the layout.
                    if ("OFFICIAL".equalsIgnoreCase(mTribeV2.getAuthentication())) {
                        mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
                    } else if ("BLUE".equalsIgnoreCase(mTribeV2.getAuthentication())) {
                        mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
                    } else if ("RED".equalsIgnoreCase(mTribeV2.getAuthentication())) {
                        mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_red);
                    } else if ("GREEN".equalsIgnoreCase(mTribeV2.getAuthentication())) {
                        mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_green);
                    } else if ("BLACK".equalsIgnoreCase(mTribeV2.getAuthentication())) {
                        mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_black);
                    } else {
                        mBinding.ivBadge.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(mTribeV2.getName())) {
                        mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(mTribeV2.getName()));
                    } else {
                        mBinding.tvTitle.setText("");
                    }
                    // A negative count shows a bare 0 without the label. Otherwise the label is
                    // followed by a space and the count: 12 shows the label then 12, while -1
                    // shows only 0. The member and activity counts below follow the same rule.
                    mBinding.tvWorks.setText(mTribeV2.getPhotoNumber() <
                            0 ? "0" : "作品 " + mTribeV2.getPhotoNumber());
                    mBinding.tvMember
                            .setText(mTribeV2.getUserNumber() <
                                    0 ? "0" : "成员 " + mTribeV2.getUserNumber());
                    mBinding.tvContest
                            .setText(mTribeV2.getContestNumber() <
                                    0 ? "0" : "活动 " + mTribeV2.getContestNumber());
                }
            } else if ("topic".equals(mResourceType)) {
                // Topic titles are wrapped in # on both the mini-program title and the link
                // preview, overwriting the link text set at the top of this block.
                mBinding.tvMiniProgramTitle.setText("#" + HtmlUtil.unescapeHtml(mTitle) + "#");
                mBinding.tvShareLinkPreview.setText("#" + HtmlUtil.getPlainText(mTitle) + "#");
            } else {
                mBinding.tvMiniProgramTitle.setText(HtmlUtil.unescapeHtml(mTitle));
            }
        }
        //默认分享出去的图片
        if (!TextUtils.isEmpty(mImageUrl)) {
            // Tribe ranks show a bundled image in the link preview instead of loading mImageUrl;
            // shareLink sends a bitmap decoded from the same resource.
            if ("tribeRank".equals(mResourceType)) {
                mBinding.ivShareLinkImage.setImageResource(R.mipmap.ic_tribe_top_15);
            } else {
                PxImageLoader.getSharedInstance()
                        .load(mImageUrl, mBinding.ivShareLinkImage,
                                R.color.pxGrey);
            }
            // Two fixed contest ids get fixed cover images on the mini-program card, and
            // shareMiniProgram uses the same images for those ids. A tribe with a cover uses the
            // cover's getP4 URL, and everything else reuses mImageUrl.
            if ("contest".equals(mResourceType)
                    && ("315106abfc3e4a18a22e55e5be443532").equals(mResourceId)) {
                PxImageLoader.getSharedInstance()
                        .load("https://img.photoshare.example/xiaochengxu_contest.jpg!p5",
                                mBinding.ivMiniProgramCover,
                                R.color.pxGrey);
            } else if ("contest".equals(mResourceType)
                    && ("75e0bc5bd5a5462f860794dfb70ef304").equals(mResourceId)) {
                PxImageLoader.getSharedInstance()
                        .load("https://img.photoshare.example/partner_contest.jpg!p5",
                                mBinding.ivMiniProgramCover,
                                R.color.pxGrey);
            } else if ("tribe".equals(mResourceType) && mCoverUrl != null) {
                PxImageLoader.getSharedInstance()
                        .load(ImgUrlUtil.getP4(mCoverUrl), mBinding.ivMiniProgramCover,
                                R.color.pxGrey);
            } else {
                PxImageLoader.getSharedInstance()
                        .load(mImageUrl, mBinding.ivMiniProgramCover,
                                R.color.pxGrey);
            }
        } else {
            // With no image URL, both previews show the grey color resource instead of a loaded
            // image.
            mBinding.ivShareLinkImage.setImageResource(R.color.pxGrey);
            mBinding.ivMiniProgramCover.setImageResource(R.color.pxGrey);
        }

        // Runs after the tribe branch may have switched to mini-program mode, so the rows and
        // buttons match the mode in effect.
        showMiniProgramCard();
        updateButtonVisibility();

        Animation animation = AnimationUtils
                .loadAnimation(this, R.anim.push_bottom_in);
        mBinding.llShareDialog.setAnimation(animation);

        // The ranking categories offer no link row. A click on the card row is posted 200 ms
        // later, so the card row's click handler switches to card mode exactly as a tap would.
        // mCategory must be non-null here.
        if (mCategory.equals(VALUE_CATEGORY_RANKING) || mCategory
                .equals(VALUE_CATEGORY_EXCELLENT_PERSON_RANKING)) {
            mBinding.rlShareLink.setVisibility(View.GONE);
            mBinding.rlShareCard.postDelayed(() -> mBinding.rlShareCard.performClick(), 200);
        } else {
            mBinding.rlShareLink.setVisibility(View.VISIBLE);
        }

        // Requests write permission as soon as the dialog opens, with a callback that does
        // nothing. The card and gallery actions check the permission again before they write.
        PxPermissions.checkWritePermissions(this, () -> null);
    }

    /**
     * Decides whether the mini-program row is shown. The long condition is true, hiding the row,
     * unless one type qualifies: groupPhoto or set with a non-private photo, any user, photo or
     * video not private, tribe with a tribe, graphic with a non-private detail, or topic with a
     * detail. In the hidden path two fixed contest ids still show it. When shown, only videos get
     * the play icon.
     */
    private void showMiniProgramCard() {
        if ((!"groupPhoto".equals(mResourceType) || mPhoto == null || mPhoto.isPrivatePhoto())
                && (!"set".equals(mResourceType) || mPhoto == null || mPhoto.isPrivatePhoto())
                && (!"user".equals(mResourceType))
                && (!"photo".equals(mResourceType) || mPhoto == null || "private"
                .equals(mPhoto.getOpenState()))
                && (!"video".equals(mResourceType) || mPhoto == null || "private"
                .equals(mPhoto.getOpenState()))
                && (!"tribe".equals(mResourceType) || mTribeV2 == null)
                && (!"graphic".equals(mResourceType) || mResourceDetail == null
                || "private".equals(mResourceDetail.getOpenState()))
                && (!"topic".equals(mResourceType) || mTopicDetail == null)) {
            if ("contest".equals(mResourceType) && ("315106abfc3e4a18a22e55e5be443532".equals
                    (mResourceId)
                    || "75e0bc5bd5a5462f860794dfb70ef304".equals(mResourceId))) {
                mBinding.llShareMiniProgram.setVisibility(View.VISIBLE);
                return;
            }
            mBinding.llShareMiniProgram.setVisibility(View.GONE);
            return;
        }
        mBinding.llShareMiniProgram.setVisibility(View.VISIBLE);
        if ("video".equals(mResourceType)) {
            mBinding.ivMiniProgramPlay.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivMiniProgramPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Derives every platform and extra button from mShareType and the resource type. Link mode
     * shows the five platforms, mini-program mode only WeChat, and card mode the five platforms
     * plus gallery saving. It must be called after every change of mShareType.
     */
    private void updateButtonVisibility() {
        if (mShareType == SHARE_TYPE_LINK) {
            mBinding.tvShareCircle.setVisibility(View.VISIBLE);
            mBinding.tvShareWechat.setVisibility(View.VISIBLE);
            mBinding.tvShareWeibo.setVisibility(View.VISIBLE);
            mBinding.tvShareQq.setVisibility(View.VISIBLE);
            mBinding.tvShareQzone.setVisibility(View.VISIBLE);
            mBinding.tvShareGallery.setVisibility(View.GONE);
        } else if (mShareType == SHARE_TYPE_MINI_PROGRAM) {
            mBinding.tvShareCircle.setVisibility(View.GONE);
            mBinding.tvShareWechat.setVisibility(View.VISIBLE);
            mBinding.tvShareWeibo.setVisibility(View.GONE);
            mBinding.tvShareQq.setVisibility(View.GONE);
            mBinding.tvShareQzone.setVisibility(View.GONE);
            mBinding.tvShareGallery.setVisibility(View.GONE);
        } else {
            mBinding.tvShareCircle.setVisibility(View.VISIBLE);
            mBinding.tvShareWechat.setVisibility(View.VISIBLE);
            mBinding.tvShareWeibo.setVisibility(View.VISIBLE);
            mBinding.tvShareQq.setVisibility(View.VISIBLE);
            mBinding.tvShareQzone.setVisibility(View.VISIBLE);
            mBinding.tvShareGallery.setVisibility(View.VISIBLE);
        }

        // The site button needs a logged-in user, one of the listed types and link mode. Contest,
        // tribeRank and medal types qualify; goods, shop, ranking and excellent-person shares
        // never do.
        if (User.isLoginCurrentUser()) {
            if ("photo".equals(mResourceType) || "graphic".equals(mResourceType)
                    || "groupPhoto".equals(mResourceType) || "set".equals(mResourceType)
                    || "tribe".equals(mResourceType) || "user".equals(mResourceType)
                    || "contest".equals(mResourceType) || "video".equals(mResourceType)
                    || "topic".equals(mResourceType) || "tribeRank".equals(mResourceType)
                    || "medalHome".equals(mResourceType) || "medal".equals(mResourceType)) {
                if (this.mShareType == SHARE_TYPE_LINK) {
                    mBinding.tvShareSite.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvShareSite.setVisibility(View.GONE);
                }
            } else {
                mBinding.tvShareSite.setVisibility(View.GONE);
            }
        } else {
            mBinding.tvShareSite.setVisibility(View.GONE);
        }
        // The older image-card entry is offered only for photos, and is hidden in mini-program
        // mode.
        if ("photo".equals(mResourceType)) {
            if (mShareType == SHARE_TYPE_MINI_PROGRAM) {
                mBinding.tvShareCardOld.setVisibility(View.GONE);
            } else {
                mBinding.tvShareCardOld.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.tvShareCardOld.setVisibility(View.GONE);
        }
        // Report appears only when the dialog shares a profile other than the current user's,
        // while logged in, in a mode other than mini program. A null mUserInfo hides it too.
        if ("user".equals(mResourceType) && User.isLoginCurrentUser()) {
            if (mUserInfo != null && mShareType != SHARE_TYPE_MINI_PROGRAM) {
                if (User.isCurrentUserId(mUserInfo.getId())) {
                    mBinding.tvShareReport.setVisibility(View.GONE);
                } else {
                    mBinding.tvShareReport.setVisibility(View.VISIBLE);
                }
            } else {
                mBinding.tvShareReport.setVisibility(View.GONE);
            }
        } else {
            mBinding.tvShareReport.setVisibility(View.GONE);
        }
    }

    /**
     * Every click goes through RxView with bindToLifecycle, which ends subscriptions with the
     * activity. throttleFirst counts repeated taps within one second as one, or within 500 ms for
     * report. Errors are passed to ActionThrowable.
     */
    @Override
    protected void initListener() {
        super.initListener();

        // Tapping the small card thumbnail reopens the full preview container.
        RxView.clicks(mBinding.ivShareCardPreview)
                .compose(this.bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> mBinding.flContainer.setVisibility(View.VISIBLE),
                        new ActionThrowable());

        // Gate for the platform, gallery and site buttons. Link and mini-program mode always pass.
        // Card mode passes only once the card thumbnail is visible, which happens after the
        // previewCreated event. Filtering runs before throttling, so a blocked tap does not start
        // the one-second window.
        Func1 filterShare = new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return SHARE_TYPE_LINK == mShareType
                        || (mBinding.ivShareCardPreview.getVisibility() == View.VISIBLE
                        && SHARE_TYPE_CARD == mShareType) ||
                        SHARE_TYPE_MINI_PROGRAM == mShareType;
            }
        };

        // Each platform button resolves its ShareSDK Platform by name and passes it to showShare,
        // which chooses card, link or mini-program sharing from the current mode.
        RxView.clicks(mBinding.tvShareWechat).compose(this.bindToLifecycle())
                .filter(filterShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showShare(ShareSDK.getPlatform(Wechat.NAME)),
                        new ActionThrowable());

        RxView.clicks(mBinding.tvShareCircle).compose(this.bindToLifecycle())
                .filter(filterShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                aVoid -> showShare(ShareSDK.getPlatform(WechatMoments.NAME)),
                new ActionThrowable());

        RxView.clicks(mBinding.tvShareWeibo).compose(this.bindToLifecycle())
                .filter(filterShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showShare(ShareSDK.getPlatform(SinaWeibo.NAME)),
                        new ActionThrowable());

        RxView.clicks(mBinding.tvShareQq).compose(this.bindToLifecycle())
                .filter(filterShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showShare(ShareSDK.getPlatform(QQ.NAME)),
                        new ActionThrowable());

        RxView.clicks(mBinding.tvShareQzone).compose(this.bindToLifecycle())
                .filter(filterShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showShare(ShareSDK.getPlatform(QZone.NAME)),
                        new ActionThrowable());

        // Gallery saving runs inside the write-permission callback. A non-empty card path gets a
        // jpg extension and is inserted into the media gallery; a toast, a per-type log event and
        // finish follow. With no path yet, nothing happens and the dialog stays open.
        RxView.clicks(mBinding.tvShareGallery).compose(this.bindToLifecycle())
                .filter(filterShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid ->
                        PxPermissions.checkWritePermissions(ShareDialogActivity.this, () -> {
                            if (!TextUtils.isEmpty(mSavedImagePath)) {
                                // The extended path is stored back in mSavedImagePath, so later
                                // card shares use the same file name.
                                mSavedImagePath = SDCardUtil.addJpgExtension(mSavedImagePath);
                                PxMediaUtils.INSTANCE.insertImageIntoGallery(
                                        ShareDialogActivity.this,
                                        mSavedImagePath);
                            }
                            if (!TextUtils.isEmpty(mSavedImagePath)) {
                                ToastUtil.toast("保存成功");
                                if ("photo".equals(mResourceType)) {
                                    PxLogUtil.addAliLog("photo-share-by-img-gallery");
                                } else if ("groupPhoto".equals(mResourceType)) {
                                    PxLogUtil.addAliLog("photos-share-by-img-gallery");
                                } else if ("video".equals(mResourceType)) {
                                    PxLogUtil.addAliLog("video-share-by-img-gallery");
                                } else if ("tribe".equals(mResourceType)) {
                                    PxLogUtil.addAliLog("tribe-share-by-img-gallery");
                                } else if ("topic".equals(mResourceType)) {
                                    PxLogUtil.addAliLog("topic-details-share-by-img-gallery");
                                }
                                finish();
                            }
                            return null;
                        }), new ActionThrowable());

        // Site sharing needs an image URL; with mImageUrl null the tap is ignored and the dialog
        // stays. Listed types push SiteShareFragment with false as the last argument; profiles
        // pass the setSignPeople result instead. Any other type only closes the dialog.
        RxView.clicks(mBinding.tvShareSite).compose(this.bindToLifecycle()).filter(filterShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mImageUrl == null) {
                        return;
                    }
                    if ("groupPhoto".equals(mResourceType) || "graphic".equals(mResourceType)
                            || "tribe".equals(mResourceType) || "set".equals(mResourceType)
                            || "photo".equals(mResourceType) || "contest".equals(mResourceType)
                            || "video".equals(mResourceType) || "topic".equals(mResourceType)
                            || "tribeRank".equals(mResourceType) || "medalHome".equals(mResourceType)
                            || "medal".equals(mResourceType)) {
                        FragmentNavigationUtils.pushFragment(this, SiteShareFragment.class,
                                SiteShareFragment
                                        .makeArgs(mResourceId, mResourceType, mImageUrl, false));
                        if ("photo".equals(mResourceType)) {
                            PxLogUtil.addAliLog("photo-share-by-url-site");
                        } else if ("groupPhoto".equals(mResourceType)) {
                            PxLogUtil.addAliLog("photos-share-by-url-site");
                        } else if ("video".equals(mResourceType)) {
                            PxLogUtil.addAliLog("video-share-by-url-site");
                        } else if ("tribe".equals(mResourceType)) {
                            PxLogUtil.addAliLog("tribe-share-by-url-site");
                        } else if ("topic".equals(mResourceType)) {
                            PxLogUtil.addAliLog("topic-details-share-by-url-site");
                        }
                    } else if ("user".equals(mResourceType) && mUserInfo != null) {
                        FragmentNavigationUtils.pushFragment(this, SiteShareFragment.class,
                                SiteShareFragment
                                        .makeArgs(mResourceId, mResourceType, mImageUrl,
                                                setSignPeople(mUserInfo.getGicCreativeId(),
                                                        mUserInfo.getGicEditorialId())));
                        if ("user".equals(mResourceType)) {
                            if (User.isCurrentUserId(mUserInfo.getId())) {
                                PxLogUtil.addAliLog("profilemyself-share-500px-click");
                            } else {
                                PxLogUtil.addAliLog("profile-share-500px-click");
                            }
                        }
                    }
                    finish();
                }, new ActionThrowable());

        // This entry is not gated by filterShare. It opens ShareImageCardActivity for the photo
        // with the link URL, and closes the dialog even when there is no photo.
        RxView.clicks(mBinding.tvShareCardOld).compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mPhoto != null) {
                        ShareImageCardActivity.builder().context(ShareDialogActivity.this)
                                .photoUrl(mLinkUrl)
                                .photo(mPhoto)
                                .build();
                    }
                    finish();
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvShareReport).compose(this.bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onReportClick(), new ActionThrowable());

        // A tap on rlLayout, like Cancel below, plays the exit animation and finishes at its end
        // rather than at once.
        RxView.clicks(mBinding.rlLayout).compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showOutAnimationAndFinish(), new ActionThrowable());

        RxView.clicks(mBinding.tvShareCancel).compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showOutAnimationAndFinish(), new ActionThrowable());

        // The mini-program row sets the mode and refreshes buttons; chooseShareTypeMiniProgram
        // alone leaves button visibility untouched.
        RxView.clicks(mBinding.rlShareMiniProgramCard).compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    chooseShareTypeMiniProgram();
                    updateButtonVisibility();
                }, new ActionThrowable());

        // Card row: marks card as selected with the grey highlight, resets the other two rows,
        // then refreshes the buttons. Shares in this mode still wait for the card image through
        // filterShare.
        RxView.clicks(mBinding.rlShareCard).compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    mShareType = SHARE_TYPE_CARD;
                    mBinding.ivShareRbMiniProgram
                            .setImageResource(R.drawable.icon_share_checkbox_normal);
                    mBinding.ivShareRbCard.setImageResource(R.drawable.icon_skill_selected);
                    mBinding.ivShareRbLink
                            .setImageResource(R.drawable.icon_share_checkbox_normal);
                    mBinding.rlShareMiniProgramCard.setBackgroundColor(ContextCompat
                            .getColor(ShareDialogActivity.this, R.color.pxBlackAlphaAll));
                    mBinding.rlShareCard.setBackgroundColor(ContextCompat
                            .getColor(ShareDialogActivity.this, R.color.pxLightGrey2));
                    mBinding.rlShareLink.setBackgroundColor(ContextCompat
                            .getColor(ShareDialogActivity.this, R.color.pxBlackAlphaAll));
                    updateButtonVisibility();
                }, new ActionThrowable());

        // Link row: the mirror of the card row, selecting link mode and highlighting only this row
        // before refreshing the buttons.
        RxView.clicks(mBinding.rlShareLink).compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    mShareType = SHARE_TYPE_LINK;
                    mBinding.ivShareRbMiniProgram
                            .setImageResource(R.drawable.icon_share_checkbox_normal);
                    mBinding.ivShareRbCard.setImageResource(R.drawable.icon_share_checkbox_normal);
                    mBinding.ivShareRbLink.setImageResource(R.drawable.icon_skill_selected);
                    mBinding.rlShareMiniProgramCard.setBackgroundColor(ContextCompat
                            .getColor(ShareDialogActivity.this, R.color.pxBlackAlphaAll));
                    mBinding.rlShareCard.setBackgroundColor(ContextCompat
                            .getColor(ShareDialogActivity.this, R.color.pxBlackAlphaAll));
                    mBinding.rlShareLink.setBackgroundColor(ContextCompat
                            .getColor(ShareDialogActivity.this, R.color.pxLightGrey2));
                    updateButtonVisibility();
                }, new ActionThrowable());

        // A tap on the preview container hides it with GONE, while closePreview and the back key
        // use INVISIBLE. Either counts as closed, since every check compares only against VISIBLE.
        RxView.clicks(mBinding.flContainer).compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mBinding.flContainer.getVisibility() == View.VISIBLE) {
                        mBinding.flContainer.setVisibility(View.GONE);
                    }
                }, new ActionThrowable());

        // Listens on RxBus for Bundles and handles only the previewCreated operation. That event
        // stores the rendered card path, shows the thumbnail and so opens card sharing through
        // filterShare. Handling is moved to the main thread because it touches views.
        RxBus.getInstance().toObserverable(Bundle.class).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String operation = bundle.getString("operation");
                        if ("previewCreated".equals(operation)) {
                            mBinding.ivShareCardPreview.setVisibility(View.VISIBLE);
                            mSavedImagePath = bundle.getString("path");
                            loadPreviewImage();
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Selects mini-program mode, highlights its row and resets the other two. Callers refresh
     * buttons afterwards: the click handler does so directly, and initView through its later
     * updateButtonVisibility call.
     */
    private void chooseShareTypeMiniProgram() {
        mShareType = SHARE_TYPE_MINI_PROGRAM;
        mBinding.ivShareRbMiniProgram.setImageResource(R.drawable.icon_skill_selected);
        mBinding.ivShareRbCard.setImageResource(R.drawable.icon_share_checkbox_normal);
        mBinding.ivShareRbLink.setImageResource(R.drawable.icon_share_checkbox_normal);
        mBinding.rlShareMiniProgramCard.setBackgroundColor(ContextCompat
                .getColor(ShareDialogActivity.this, R.color.pxLightGrey2));
        mBinding.rlShareCard.setBackgroundColor(ContextCompat
                .getColor(ShareDialogActivity.this, R.color.pxBlackAlphaAll));
        mBinding.rlShareLink.setBackgroundColor(ContextCompat
                .getColor(ShareDialogActivity.this, R.color.pxBlackAlphaAll));
    }

    /**
     * Loads the saved card file into the thumbnail. Excellent-person cards get 81 by 124 dp
     * converted to pixels by MeasUtils.dpToPx, written into the layout params and used as the load
     * size; other cards load at 400 by 400. Hiding the progress bar here is what allows showShare
     * to proceed in card mode.
     */
    private void loadPreviewImage() {
        if (VALUE_CATEGORY_EXCELLENT_PERSON_RANKING.equals(mCategory)) {
            ViewGroup.LayoutParams lp = mBinding.ivShareCardPreview.getLayoutParams();
            lp.width = MeasUtils.dpToPx(81);
            lp.height = MeasUtils.dpToPx(124);
            mBinding.ivShareCardPreview.setLayoutParams(lp);

            PxImageLoader.getSharedInstance().load(Uri.fromFile(new File(mSavedImagePath)),
                    mBinding.ivShareCardPreview, lp.width, lp.height);
        } else {
            PxImageLoader.getSharedInstance().load(Uri.fromFile(new File(mSavedImagePath))
                    , mBinding.ivShareCardPreview, 400, 400);
        }
        mBinding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Acts only for profile shares with user info. It posts the profile's id on RxBus as a
     * reportUser operation, then closes the dialog; other categories ignore the tap.
     */
    public void onReportClick() {
        if (VALUE_CATEGORY_PROFILE_SHARE.equals(mCategory) && mUserInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("profileUserId", mUserInfo.getId());
            RxBusUtil.postOperation("reportUser", bundle);
            finish();
        }
    }

    /**
     * finish is deferred to the end of the exit animation. If llShareDialog is null, nothing runs
     * and the activity stays open.
     */
    public void showOutAnimationAndFinish() {
        if (mBinding.llShareDialog != null) {
            Animation animation = AnimationUtils
                    .loadAnimation(ShareDialogActivity.this, R.anim.push_bottom_out);
            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }
            });
            mBinding.llShareDialog.startAnimation(animation);
        }
    }

    /**
     * Builds one OnekeyShare per tap for the given platform, with SSO disabled for authorization.
     * Its callback shows a toast and finishes the dialog on completion, error and cancel alike.
     * After the mode-specific step, a share log is sent whenever a resource id exists, with link
     * as its channel argument in every mode.
     */
    private void showShare(Platform platform) {
        final OnekeyShare mShareContentCustomizeCallback = new OnekeyShare();
        mShareContentCustomizeCallback.setPlatform(platform.getName());
        mShareContentCustomizeCallback.disableSSOWhenAuthorize();
        mShareContentCustomizeCallback.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform p, int i,
                    HashMap<String, Object> stringObjectHashMap) {
                ToastUtil.showToast(cn.sharesdk.onekeyshare.R.string.ssdk_oks_share_completed);
                finish();
            }

            @Override
            public void onError(Platform p, int i, Throwable throwable) {
                ToastUtil.showToast(cn.sharesdk.onekeyshare.R.string.ssdk_oks_share_failed);
                finish();
            }

            @Override
            public void onCancel(Platform p, int i) {
                ToastUtil.showToast(cn.sharesdk.onekeyshare.R.string.ssdk_oks_share_canceled);
                finish();
            }
        });

        // Mini-program mode shows only the WeChat button, so the platform here is WeChat; the
        // event logged depends only on the resource type.
        if (mShareType == SHARE_TYPE_MINI_PROGRAM) {
            shareMiniProgram(mShareContentCustomizeCallback);
            if ("photo".equals(mResourceType)) {
                PxLogUtil.addAliLog("photo-share-by-mini-program");
            } else if ("groupPhoto".equals(mResourceType)) {
                PxLogUtil.addAliLog("photos-share-by-mini-program");
            } else if ("video".equals(mResourceType)) {
                PxLogUtil.addAliLog("video-share-by-mini-program");
            } else if ("topic".equals(mResourceType)) {
                PxLogUtil.addAliLog("topic-details-share-by-mini-program");
            }
        } else if (mShareType == SHARE_TYPE_CARD) {
            // A visible progress bar means the card image has not loaded. The toast is shown and
            // nothing is shared; the dialog stays open for another try.
            if (mBinding.progressBar.getVisibility() == View.VISIBLE) {
                ToastUtil.toast("卡片正在加载中");
                return;
            }
            // Card sharing and its per-platform log events run inside the write-permission
            // callback. Tribe card events are logged in shareCard instead.
            PxPermissions.checkWritePermissions(this, () -> {
                shareCard(mShareContentCustomizeCallback, platform);
                if ("photo".equals(mResourceType)) {
                    if (platform.getName().equals(WechatMoments.NAME)) {
                        PxLogUtil.addAliLog("photo-share-by-img-wechatmoment");
                    } else if (platform.getName().equals(Wechat.NAME)) {
                        PxLogUtil.addAliLog("photo-share-by-img-wechatdiscussion");
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        PxLogUtil.addAliLog("photo-share-by-img-weibo");
                    } else if (platform.getName().equals(QQ.NAME)) {
                        PxLogUtil.addAliLog("photo-share-by-img-qq");
                    } else if (platform.getName().equals(QZone.NAME)) {
                        PxLogUtil.addAliLog("photo-share-by-img-qzone");
                    }
                } else if ("groupPhoto".equals(mResourceType)) {
                    if (platform.getName().equals(WechatMoments.NAME)) {
                        PxLogUtil.addAliLog("photos-share-by-img-wechatmoment");
                    } else if (platform.getName().equals(Wechat.NAME)) {
                        PxLogUtil.addAliLog("photos-share-by-img-wechatdiscussion");
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        PxLogUtil.addAliLog("photos-share-by-img-weibo");
                    } else if (platform.getName().equals(QQ.NAME)) {
                        PxLogUtil.addAliLog("photos-share-by-img-qq");
                    } else if (platform.getName().equals(QZone.NAME)) {
                        PxLogUtil.addAliLog("photos-share-by-img-qzone");
                    }
                } else if ("video".equals(mResourceType)) {
                    if (platform.getName().equals(WechatMoments.NAME)) {
                        PxLogUtil.addAliLog("video-share-by-img-wechatmoment");
                    } else if (platform.getName().equals(Wechat.NAME)) {
                        PxLogUtil.addAliLog("video-share-by-img-wechatdiscussion");
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        PxLogUtil.addAliLog("video-share-by-img-weibo");
                    } else if (platform.getName().equals(QQ.NAME)) {
                        PxLogUtil.addAliLog("video-share-by-img-qq");
                    } else if (platform.getName().equals(QZone.NAME)) {
                        PxLogUtil.addAliLog("video-share-by-img-qzone");
                    }
                } else if ("topic".equals(mResourceType)) {
                    if (platform.getName().equals(WechatMoments.NAME)) {
                        PxLogUtil.addAliLog("topic-details-share-by-img-wechatmoment");
                    } else if (platform.getName().equals(Wechat.NAME)) {
                        PxLogUtil.addAliLog("topic-details-share-by-img-wechatdiscussion");
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        PxLogUtil.addAliLog("topic-details-share-by-img-weibo");
                    } else if (platform.getName().equals(QQ.NAME)) {
                        PxLogUtil.addAliLog("topic-details-share-by-img-qq");
                    } else if (platform.getName().equals(QZone.NAME)) {
                        PxLogUtil.addAliLog("topic-details-share-by-img-qzone");
                    }
                }
                return null;
            });

        } else if (mShareType == SHARE_TYPE_LINK) {
            // Link sharing logs an event named after both the resource type and the platform;
            // types without a branch log nothing here.
            shareLink(mShareContentCustomizeCallback, platform);
            if ("photo".equals(mResourceType)) {
                if (platform.getName().equals(WechatMoments.NAME)) {
                    PxLogUtil.addAliLog("photo-share-by-url-wechatmoment");
                } else if (platform.getName().equals(Wechat.NAME)) {
                    PxLogUtil.addAliLog("photo-share-by-url-wechatdiscussion");
                } else if (platform.getName().equals(SinaWeibo.NAME)) {
                    PxLogUtil.addAliLog("photo-share-by-url-weibo");
                } else if (platform.getName().equals(QQ.NAME)) {
                    PxLogUtil.addAliLog("photo-share-by-url-qq");
                } else if (platform.getName().equals(QZone.NAME)) {
                    PxLogUtil.addAliLog("photo-share-by-url-qzone");
                }
            } else if ("groupPhoto".equals(mResourceType)) {
                if (platform.getName().equals(WechatMoments.NAME)) {
                    PxLogUtil.addAliLog("photos-share-by-url-wechatmoment");
                } else if (platform.getName().equals(Wechat.NAME)) {
                    PxLogUtil.addAliLog("photos-share-by-url-wechatdiscussion");
                } else if (platform.getName().equals(SinaWeibo.NAME)) {
                    PxLogUtil.addAliLog("photos-share-by-url-weibo");
                } else if (platform.getName().equals(QQ.NAME)) {
                    PxLogUtil.addAliLog("photos-share-by-url-qq");
                } else if (platform.getName().equals(QZone.NAME)) {
                    PxLogUtil.addAliLog("photos-share-by-url-qzone");
                }
            } else if ("video".equals(mResourceType)) {
                if (platform.getName().equals(WechatMoments.NAME)) {
                    PxLogUtil.addAliLog("video-share-by-url-wechatmoment");
                } else if (platform.getName().equals(Wechat.NAME)) {
                    PxLogUtil.addAliLog("video-share-by-url-wechatdiscussion");
                } else if (platform.getName().equals(SinaWeibo.NAME)) {
                    PxLogUtil.addAliLog("video-share-by-url-weibo");
                } else if (platform.getName().equals(QQ.NAME)) {
                    PxLogUtil.addAliLog("video-share-by-url-qq");
                } else if (platform.getName().equals(QZone.NAME)) {
                    PxLogUtil.addAliLog("video-share-by-url-qzone");
                }
            } else if ("tribe".equals(mResourceType)) {
                if (platform.getName().equals(WechatMoments.NAME)) {
                    PxLogUtil.addAliLog("tribe-share-by-url-wechatmoments");
                } else if (platform.getName().equals(Wechat.NAME)) {
                    PxLogUtil.addAliLog("tribe-share-by-url-wechatdiscussion");
                } else if (platform.getName().equals(SinaWeibo.NAME)) {
                    PxLogUtil.addAliLog("tribe-share-by-url-weibo");
                } else if (platform.getName().equals(QQ.NAME)) {
                    PxLogUtil.addAliLog("tribe-share-by-url-qq");
                } else if (platform.getName().equals(QZone.NAME)) {
                    PxLogUtil.addAliLog("tribe-share-by-url-qzone");
                }
            } else if ("topic".equals(mResourceType)) {
                if (platform.getName().equals(WechatMoments.NAME)) {
                    PxLogUtil.addAliLog("topic-details-share-by-url-wechatmoment");
                } else if (platform.getName().equals(Wechat.NAME)) {
                    PxLogUtil.addAliLog("topic-details-share-by-url-wechatdiscussion");
                } else if (platform.getName().equals(SinaWeibo.NAME)) {
                    PxLogUtil.addAliLog("topic-details-share-by-url-weibo");
                } else if (platform.getName().equals(QQ.NAME)) {
                    PxLogUtil.addAliLog("topic-details-share-by-url-qq");
                } else if (platform.getName().equals(QZone.NAME)) {
                    PxLogUtil.addAliLog("topic-details-share-by-url-qzone");
                }
            }
        }
        // Shares without a resource id, such as shop or goods, skip the share log. The uploader id
        // is null for types whose makeArgs method did not write it.
        if (!TextUtils.isEmpty(mResourceId)) {
            String userId = User.getCurrentUserId();
            OutShareUtil.getInstance().shareLog(mResourceId, mResourceType,
                    userId, "link", App.getInstance().getVersionCode(), platform.getName(),
                    mUploaderId);
        }
        // For profile shares to WeChat or Moments, a separate event is logged when the profile is
        // the current user's own. mUserInfo must be non-null here; makeArgsProfile stores it.
        if ("user".equals(mResourceType)) {
            if (WechatMoments.NAME.equals(platform.getName()) || Wechat.NAME
                    .equals(platform.getName())) {
                if (User.isCurrentUserId(mUserInfo.getId())) {
                    PxLogUtil.addAliLog("profilemyself-share-wechat-click");
                } else {
                    PxLogUtil.addAliLog("profile-share-wechat-click");
                }
            }
        }
    }

    /**
     * Fills an OnekeyShare for a WeChat mini-program card: a title chosen by type, the plain
     * description, the link and a thumbnail. A customize callback switches the WeChat params to
     * the mini-program share type with a page path. Tribes use mMiniProgramPath as the thumbnail;
     * every other type downloads and saves one first.
     */
    private void shareMiniProgram(OnekeyShare mShareContentCustomizeCallback) {
        if ("photo".equals(mResourceType)) {
            // Unlike initView, an empty title here also falls back to the uploader-name title.
            if (TextUtils.isEmpty(mTitle) || "一图胜万言".equals(mTitle)) {
                String name = "";
                if (!TextUtils.isEmpty(mUplaoderName)) {
                    name = mUplaoderName;
                }
                mShareContentCustomizeCallback.setTitle(
                        HtmlUtil.unescapeHtml(name + "的作品"));
            } else {
                mShareContentCustomizeCallback.setTitle(HtmlUtil.unescapeHtml(mTitle));
            }
        } else if ("video".equals(mResourceType)) {
            if ("不止于图片".equals(mTitle)) {
                String name = "";
                if (!TextUtils.isEmpty(mUplaoderName)) {
                    name = mUplaoderName;
                }
                mShareContentCustomizeCallback.setTitle(
                        HtmlUtil.unescapeHtml(name + "的作品"));
            } else {
                mShareContentCustomizeCallback.setTitle(HtmlUtil.getPlainText(mTitle));
            }
        } else if ("user".equals(mResourceType)) {
            mShareContentCustomizeCallback
                    .setTitle(HtmlUtil.unescapeHtml(mTitle + "的摄影圈"));
        } else if ("tribe".equals(mResourceType)) {
            mShareContentCustomizeCallback.setTitle(HtmlUtil
                    .unescapeHtml(User.getCurrentUserNickName() + "邀请你向「" + mTitle + "」部落投稿"));
        } else {
            mShareContentCustomizeCallback
                    .setTitle(HtmlUtil.unescapeHtml(mTitle));
        }
        // For two fixed contest ids the thumbnail is a fixed image. Otherwise the size suffix of
        // mImageUrl is swapped: an address ending in !p4 ends in !wechat, or !wechatvideo for
        // videos. Other suffixes stay unchanged. mImageUrl must be non-null outside those contest
        // cases.
        String url = "";
        if ("contest".equals(mResourceType)
                && ("315106abfc3e4a18a22e55e5be443532").equals(mResourceId)) {
            url = "https://img.photoshare.example/xiaochengxu_contest.jpg!p5";
        } else if ("contest".equals(mResourceType)
                && ("75e0bc5bd5a5462f860794dfb70ef304").equals(mResourceId)) {
            url = "https://img.photoshare.example/partner_contest.jpg!p5";
        } else if ("video".equals(mResourceType)) {
            url = mImageUrl.replace("!p2", "!wechatvideo").replace("!p4", "!wechatvideo");
        } else {
            url = mImageUrl.replace("!p2", "!wechat").replace("!p4", "!wechat");
        }
        mShareContentCustomizeCallback.setText(HtmlUtil.getPlainText(mText));
        mShareContentCustomizeCallback.setUrl(mLinkUrl);
        // Params are changed only when the target is WeChat, which is the only button visible in
        // this mode.
        mShareContentCustomizeCallback.setShareContentCustomizeCallback(
                new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        if (platform.getName().equals(Wechat.NAME)) {
                            // WeChat mini program share type
                            paramsToShare.setShareType(11);
                            paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                            // The mini-program build type comes from MiniProgramUtils.
                            paramsToShare.setWxMiniProgramType(
                                    MiniProgramUtils.getWxMiniProgramType());
                            // Each type maps to a mini-program page with the id as its query
                            // value. Tribes and topics take the id from their objects rather than
                            // mResourceId. Unlisted types, such as tribeRank or medal, get no
                            // path.
                            if ("photo".equals(mResourceType)) {
                                paramsToShare.setWxPath(
                                        "pages/detail/detail?photoId=" + mResourceId);
                            } else if ("user".equals(mResourceType)) {
                                paramsToShare.setWxPath(
                                        "pages/userInfo/userInfo?userId=" + mResourceId);
                            } else if ("contest".equals(mResourceType)) {
                                paramsToShare.setWxPath("pages/contest/contest?id=" + mResourceId);
                            } else if ("set".equals(mResourceType)) {
                                paramsToShare
                                        .setWxPath("/pages/album/album?galleryId=" + mResourceId);
                            } else if ("groupPhoto".equals(mResourceType)) {
                                paramsToShare.setWxPath(
                                        "pages/detail/detail?resourceType=2&photoId=" + mResourceId);
                            } else if ("video".equals(mResourceType)) {
                                paramsToShare.setWxPath(
                                        "pages/detail/detail?photoId=" + mResourceId);
                            } else if ("tribe".equals(mResourceType)) {
                                paramsToShare.setWxPath(
                                        "pages/community/index?tribeId=" + mTribeV2.getId());
                            } else if ("topic".equals(mResourceType)) {
                                paramsToShare
                                        .setWxPath("pages/topic/topic?topicId=" + mTopicDetail
                                                .getId());
                            } else if ("graphic".equals(mResourceType)) {
                                paramsToShare.setWxPath(
                                        "pages/graphicDetail/graphicDetail?resourceType=3&id="
                                                + mResourceId);
                            }
                        }
                    }
                });

        // Tribes open the share sheet at once with the local image path and log here, skipping the
        // bitmap download below.
        if ("tribe".equals(mResourceType)) {
            mShareContentCustomizeCallback.setImagePath(mMiniProgramPath);
            mShareContentCustomizeCallback.show(ShareDialogActivity.this);
            PxLogUtil.addAliLog("tribe-share-by-mini-program");
            return;
        }
        // The share sheet opens only after the thumbnail bitmap loads and PxDiskUtil saves it. If
        // the bitmap is null or no path comes back, no sheet appears and the dialog stays open.
        PxImageLoader.getSharedInstance().loadWithCallback(url,
                new ImageLoader.OnBitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            String path =
                                    PxDiskUtil.getSharInstance().saveShareBitmap(bitmap);
                            if (!TextUtils.isEmpty(path)) {
                                mShareContentCustomizeCallback.setImagePath(path);
                                mShareContentCustomizeCallback.show(ShareDialogActivity.this);
                            }
                        }
                    }
                });

    }

    private int getWxMiniProgramType() {
        int programType;
        switch (Credentials.getUseApiType()) {
            case TEST:
                programType = 2;
                break;
            case DEV:
                programType = 1;
                break;
            default:
                programType = 0;
                break;
        }
        return programType;
    }

    /**
     * Shares the saved card image. Weibo, WeChat and Moments get a copy scaled through
     * SDCardUtil.getScaledImagePath with the arguments 10240 (1024 * 10) and 750; QQ gets 5120 and
     * 750. QZone and other platforms keep the original path set first. Tribe card shares are
     * logged here; other types are logged in showShare.
     */
    private void shareCard(OnekeyShare mShareContentCustomizeCallback, Platform platform) {
        mShareContentCustomizeCallback.setImagePath(mSavedImagePath);
        if (SinaWeibo.NAME.equals(platform.getName())) {
            mShareContentCustomizeCallback.setImagePath(
                    SDCardUtil.getScaledImagePath(mSavedImagePath, 1024 * 10, 750));
        } else if (QQ.NAME.equals(platform.getName())) {
            mShareContentCustomizeCallback.setImagePath(
                    SDCardUtil.getScaledImagePath(mSavedImagePath, 1024 * 5, 750));
        } else if (WechatMoments.NAME.equals(platform.getName()) || Wechat
                .NAME.equals(platform.getName())) {
            mShareContentCustomizeCallback.setImagePath(
                    SDCardUtil.getScaledImagePath(mSavedImagePath, 1024 * 10, 750));
        }
        mShareContentCustomizeCallback.show(ShareDialogActivity.this);
        if ("tribe".equals(mResourceType)) {
            if (platform.getName().equals(WechatMoments.NAME)) {
                PxLogUtil.addAliLog("tribe-share-by-img-wechatmoments");
            } else if (platform.getName().equals(Wechat.NAME)) {
                PxLogUtil.addAliLog("tribe-share-by-img-wechatdiscussion");
            } else if (platform.getName().equals(SinaWeibo.NAME)) {
                PxLogUtil.addAliLog("tribe-share-by-img-weibo");
            } else if (platform.getName().equals(QQ.NAME)) {
                PxLogUtil.addAliLog("tribe-share-by-img-qq");
            } else if (platform.getName().equals(QZone.NAME)) {
                PxLogUtil.addAliLog("tribe-share-by-img-qzone");
            }
        }
    }

    /**
     * Builds a link share: an unescaped title, plus the QQ title URL and link passed through
     * addSharePlatform. Weibo gets everything in one text: a fixed hashtag, the description (the
     * title for goods) and the link, with no separate URL. Other platforms get the plain
     * description and the URL.
     */
    private void shareLink(OnekeyShare mShareContentCustomizeCallback, Platform platform) {
        mShareContentCustomizeCallback
                .setTitle(HtmlUtil.unescapeHtml(mTitle));
        mShareContentCustomizeCallback.setTitleUrl(addSharePlatform(platform, mQqTitleUrl));
        if (SinaWeibo.NAME.equals(platform.getName())) {
            if (VALUE_CATEGORY_GOODS_SHARE.equals(mCategory)) {
                mShareContentCustomizeCallback.setText(
                        "#光影图库#" +
                                Html.fromHtml(HtmlUtil.unescapeHtml(mTitle))
                                        .toString() + addSharePlatform(platform, mLinkUrl));
            } else {
                mShareContentCustomizeCallback
                        .setText("#光影图库#" + HtmlUtil.getPlainText(mText) +
                                addSharePlatform(platform, mLinkUrl));
            }
        } else {
            mShareContentCustomizeCallback.setText(HtmlUtil.getPlainText(mText));
            mShareContentCustomizeCallback.setUrl(addSharePlatform(platform, mLinkUrl));
        }
        // Videos replace the title with plain text. For Weibo and QQ, text and comment hold the
        // uploader name, a fixed phrase, the title unless it equals the fixed video literal, and
        // the untagged link. Without an uploader name they fall back to description plus link, and
        // other platforms get the plain description. Non-video shares take the QQ comment from the
        // Bundle.
        if (VALUE_CATEGORY_VIDEO.equals(mCategory)) {
            mShareContentCustomizeCallback
                    .setTitle(Html.fromHtml(HtmlUtil.unescapeHtml(mTitle))
                            .toString());
            if (SinaWeibo.NAME.equals(platform.getName()) || QQ.NAME
                    .equals(platform.getName())) {
                if (!TextUtils.isEmpty(mUplaoderName)) {
                    if ("不止于图片".equals(mTitle)) {
                        mShareContentCustomizeCallback.setText(
                                HtmlUtil.unescapeHtml(mUplaoderName) + "的精彩作品：" + mLinkUrl);
                        mShareContentCustomizeCallback.setComment(
                                HtmlUtil.unescapeHtml(mUplaoderName) +
                                        "的精彩作品：" + mLinkUrl);
                    } else {
                        mShareContentCustomizeCallback.setText(HtmlUtil.unescapeHtml(mUplaoderName)
                                + "的精彩作品：" + mTitle + mLinkUrl);
                        mShareContentCustomizeCallback.setComment(
                                HtmlUtil.unescapeHtml(mUplaoderName)
                                        + "的精彩作品：" + mTitle + mLinkUrl);
                    }
                } else {
                    mShareContentCustomizeCallback.setText(HtmlUtil.getPlainText(mText) + mLinkUrl);
                    mShareContentCustomizeCallback
                            .setComment(HtmlUtil.getPlainText(mText) + mLinkUrl);
                }
            } else {
                mShareContentCustomizeCallback.setText(HtmlUtil.getPlainText(mText));
                mShareContentCustomizeCallback.setComment(HtmlUtil.getPlainText(mText));
            }
        } else {
            mShareContentCustomizeCallback.setComment(mQqComment);
        }
        // Tribe ranks send a bitmap decoded from the bundled image instead of a URL, matching the
        // link preview set in initView.
        if (VALUE_CATEGORY_TRIBE_RANK.equals(mCategory)) {
            mShareContentCustomizeCallback
                    .setImageData(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_tribe_top_15));
        } else {
            mShareContentCustomizeCallback.setImageUrl(mImageUrl);
        }
        mShareContentCustomizeCallback.show(ShareDialogActivity.this);
    }

    /**
     * Acts only for contests whose type is 4: it appends a from parameter naming the platform's
     * ShareSource constant, joined with & when the URL already has a query. For example /c/9 to
     * WeChat gives /c/9?from=WXC_a, and /c/9?x=1 to Weibo gives /c/9?x=1&from=WB_a. Other
     * platforms and other shares return the URL unchanged. In the contest case url must be
     * non-null.
     */
    private String addSharePlatform(Platform platform, String url) {
        if ("contest".equals(this.mResourceType) && this.mContestType == 4) {
            String name = platform.getName();
            String from = "?from=";
            if (url.contains("?")) {
                from = "&from=";
            }
            if (name.equals(WechatMoments.NAME)) {
                return url + from + ShareSource.WXP_a.name();
            } else if (name.equals(Wechat.NAME)) {
                return url + from + ShareSource.WXC_a.name();
            } else if (name.equals(SinaWeibo.NAME)) {
                return url + from + ShareSource.WB_a.name();
            } else if (name.equals(QQ.NAME)) {
                return url + from + ShareSource.QQ_a.name();
            } else if (name.equals(QZone.NAME)) {
                return url + from + ShareSource.QQS_a.name();
            }
        }
        return url;
    }

    /**
     * Appends the current user's id as rs, except for medalHome, bigShotRank and medal shares,
     * which return the URL as given, even null. For other types, null or empty input becomes an
     * empty string. Example: user 42 and /p/7?a=1 give /p/7?a=1&rs=42.
     */
    private String getLinkAddRs(String url) {
        //过滤不参与分享互动的分享链接
        if ("medalHome".equals(mResourceType) || "bigShotRank".equals(mResourceType) || "medal"
                .equals(mResourceType)) {
            return url;
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                return url + "&rs=" + User.getCurrentUserId();
            } else {
                return url + "?rs=" + User.getCurrentUserId();
            }
        } else {
            return "";
        }
    }

    /**
     * True when either id is non-empty and made only of digits, since matches requires the whole
     * string to fit \d+. For example 123 with null gives true, while 12a with an empty string
     * gives false. The result goes to SiteShareFragment for profile site shares.
     */
    public boolean setSignPeople(String gicCreativeId, String gicEditorialId) {
        boolean isCreativeSigner = false;
        boolean isEditorialSigner = false;
        if (!TextUtils.isEmpty(gicCreativeId)) {
            isCreativeSigner = gicCreativeId.matches("\\d+");
        }
        if (!TextUtils.isEmpty(gicEditorialId)) {
            isEditorialSigner = gicEditorialId.matches("\\d+");
        }
        if (isCreativeSigner || isEditorialSigner) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called through the preview fragments' close listeners. It hides the container only when it
     * is showing, using INVISIBLE like the back key.
     */
    private void closePreview() {
        if (mBinding.flContainer.getVisibility() == View.VISIBLE) {
            mBinding.flContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back first closes an open preview; otherwise it plays the exit animation. Both cases return
     * true, so the default back handling never runs. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mBinding.flContainer.getVisibility() == View.VISIBLE) {
                    mBinding.flContainer.setVisibility(View.INVISIBLE);
                    return true;
                }
                showOutAnimationAndFinish();
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Downloads a work's picture into the gallery, the CDN copy when there is one. The download
     * asks the user first; a context that is not an activity, or no address, does nothing.
     */
    public static void downloadPic(Context context, String cdnUrl, String url) {
        String target = !TextUtils.isEmpty(cdnUrl) ? cdnUrl : url;
        if (TextUtils.isEmpty(target) || !(context instanceof Activity)) {
            return;
        }
        PhotoDownload.newInstance((Activity) context).download(target, 0L);
    }

    /**
     * Lombok generates a VoidBuilder for this static method; its build() calls the method with the
     * collected values, so building starts the dialog. Builder fields left unset arrive as null,
     * or 0 for requestCode.
     */
    @lombok.Builder(builderClassName = "VoidBuilder")
    public static void newInstance(Context context, Activity activity, String category,
            String title,
            String imageUrl, String qqTitleUrl, String text, String linkUrl,
            String qqComment, String resourceId, String uploaderId, String uploaderName,
            CoverUrl coverUrl, String resourceType, Resource photo, UserInfo userInfo,
            String contestId, String prize, TribeV2 tribeV2,
            ResourceDetail resourceDetail, UploaderInfo uploaderInfo, ShareGoods shareGoods,
            ArrayList<TribeV2> tribes, int requestCode) {
        Intent intent;
        // With an activity, the dialog starts for a result with requestCode. Otherwise the context
        // starts it plainly and requestCode is ignored.
        if (activity != null) {
            intent = new Intent(activity, ShareDialogActivity.class);
        } else {
            intent = new Intent(context, ShareDialogActivity.class);
        }
        // Writes the common keys, the QQ comment and the objects below. The topic, medal, medals,
        // resource list, resource count and mini-program path keys are not written by this method.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        bundle.putString(KEY_QQ_TITLE_URL, qqTitleUrl);
        bundle.putString(KEY_TEXT, text);
        bundle.putString(KEY_LINK_URL, linkUrl);
        bundle.putString(KEY_QQ_COMMENT, qqComment);
        bundle.putString(KEY_RESOURCE_ID, resourceId);
        bundle.putString(KEY_UPLOADER_ID, uploaderId);
        bundle.putString(KEY_UPLOADER_NAME, uploaderName);
        bundle.putSerializable(KEY_COVER_URL, coverUrl);
        bundle.putString(KEY_RESOURCE_TYPE, resourceType);
        bundle.putSerializable(KEY_PHOTO, photo);
        bundle.putSerializable(KEY_USERINFO, userInfo);
        bundle.putString(KEY_CONTEST_ID, contestId);
        bundle.putString(KEY_CONTEST_PRIZE, prize);
        bundle.putSerializable(KEY_TRIBE, tribeV2);
        bundle.putSerializable(KEY_RESOURCE_DETAIL, resourceDetail);
        bundle.putSerializable(KEY_UPLOADERINFO, uploaderInfo);
        bundle.putSerializable(KEY_SHARE_GOODS, shareGoods);
        bundle.putSerializable(KEY_TRIBES, tribes);
        // The whole Bundle travels as one extra under KEY_REST_BINDER, as in the other newInstance
        // overloads.
        intent.putExtra(KEY_REST_BINDER, bundle);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Starts the dialog with a Bundle from one of the makeArgs methods; no result is requested.
     */
    public static void newInstance(Context mContext, Bundle args) {
        Intent intent = new Intent(mContext, ShareDialogActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        mContext.startActivity(intent);
    }

    /**
     * Starts the dialog for a result, so the calling activity is told through mRequestCode when it
     * closes.
     */
    public static void newInstance(Activity mContext, Bundle args, int mRequestCode) {
        Intent intent = new Intent(mContext, ShareDialogActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        mContext.startActivityForResult(intent, mRequestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_dialog;
    }

}

/*
 * Turns a link into an in-app destination. For links CustomUrlSpan.is500pxLink recognises,
 * openActivity first normalises the scheme. It then tests the link against an ordered chain of
 * patterns built on RestManager.getBaseUrl(). The first match opens a native screen or fragment
 * and yields LINK_TYPE_NATIVE; unmatched links go through linkWebViewOrBrowser, which opens a web
 * view or the system browser and returns which it chose. Ids are cut out by string replacement and
 * rejected by isContainsSpecialCharacter when leftovers such as a slash or query remain, so such
 * links fall through to later branches; photo and appeal links open their screen only from an
 * asynchronous server reply.
 */
package com.velsavik.sdk.utils.hyperlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnoto.viewer.contestv3.ContestV3DetailActivity;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.config.Constants;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.discoverphoto.DiscoverItem;
import com.velsavik.sdk.models.report.WorksAppealReportInfo;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.shared.sharesdk.ShareSource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ExceptionHandler;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.MiniProgramUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.discover.DiscoverContestFragment;
import com.velsavik.viewer.discover.DiscoverTribeFragment;
import com.velsavik.viewer.gallery.SetActivity;
import com.velsavik.viewer.medal.MedalDetailFragment;
import com.velsavik.viewer.medal.MedalHomeFragment;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.velsavik.viewer.message.WorksAppealFragment;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.graphic.GraphicListFragment;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.photos.PhotosHeaderFragment;
import com.velsavik.viewer.shared.topic.TopicDetailActivity;
import com.velsavik.viewer.shared.usage.PhotoUsageFragment;
import com.velsavik.viewer.shared.video.VideoPlayerActivity;
import com.velsavik.viewer.task.TaskListFragment;
import com.velsavik.viewer.tribev2.TribeRankListFragment;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.google.gson.stream.MalformedJsonException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Static-only helper; the returned link type tells callers whether the link was handled natively,
 * in a web view, in the browser, or only classified as on-site-webview without anything being
 * opened.
 */
public class HyperLinkSkipAcitivityHelper {
    /**
     * Read only by getMarkJumpMessageSiteUserId, which takes the user id as everything after
     * "userId=".
     */
    private static final String MARK_JUMP_MESSAGE_SITE = "/community/index.html?t=message&m=user&userId=";
    /**
     * A MESSAGE_SITE link opens a private letter only when its query has a non-empty targetUserId
     * and a model exactly equal to MESSAGE_SITE_COMMON; otherwise it goes to the web fallback.
     */
    private static final String MESSAGE_SITE = "/community/sitemessage/v3/listMessage";
    private static final String MESSAGE_SITE_TARGETUSERID = "targetUserId";
    private static final String MESSAGE_SITE_COMMON = "common";
    private static final String MESSAGE_SITE_MODEL = "model";
    private static final String INDEX = "/community/index.html";
    private static final String DISCOVER = "/community/discover";
    /**
     * The discover variants are compared with equals on the whole link, so any extra or reordered
     * query parameter sends the link to a later branch.
     */
    private static final String DISCOVER_FRESH = "/community/discover?t=fresh";
    private static final String DISCOVER_EDITORS = "/community/discover?t=editors";
    private static final String DISCOVER_RATING = "/community/discover?t=rating";
    private static final String DISCOVER_RATING1 = "/community/discover?t=rating&sort=1";
    private static final String DISCOVER_RATING2 = "/community/discover?t=rating&sort=2";
    private static final String DISCOVER_UPCOMING = "/community/discover?t=upcoming";
    private static final String EXCELLENT_PERSON = "/community/userRank/list";
    //发现页－用户
    private static final String DISCOVER_USER = "/community/search/user";
    private static final String DISCOVER_SET = "/community/discover?t=set";

    /**
     * Compared by equality, so base + "/contest" opens the contest list while base +
     * "/contest/<id>" is caught by the CONTEST_DETAIL prefix branch.
     */
    private static final String DISCOVER_CONTEST = "/contest";

    private static final String DISCOVER_STORY = "/community/discover?t=story";

    private static final String DISCOVER_TRIBE = "/page/tribe/index";

    /**
     * The appeal id is the entire remainder after this prefix, query string included.
     */
    private static final String MESSAGE_WORKS_APPEAL = "/n/m/appeal/";//申诉模板消息的点击事件
    private static final String CREDIT = "/page/credit";
    public static final String USAGE = "/n/m/usageLog";
    public static final String USAGE_ID = "id";
    public static final String MARK = "/mark/order/detail";

    /**
     * Matched with contains rather than as a prefix of the base URL, so this path is routed on any
     * host.
     */
    private static final String YEARLY_REPORT_2018 = "/n/m/report/2018";

    private static final String TRIBE_RANK = "/n/m/tribe/introduction";

    private static final String TOPIC_DETAIL = "/n/m/topics/";

    // 作品详情
    private static final String PHOTO_DETAIL = "/community/photo-details/";

    // 视频详情
    private static final String VIDEO_DETAIL = "/community/video/detail?videoId=";

    // 节点详情
    private static final String SET_DETAIL = "/community/set/";
    /**
     * Set links must end with this footer; the id is the text between SET_DETAIL and it.
     */
    private static final String SET_DETAIL_FOOTER = "/details";

    // 竞赛旧链接
    private static final String CONTEST_OLD_DETAIL = "/community/contest/details/";

    // 竞赛新版链接
    private static final String CONTEST_DETAIL = "/contest/";

    // 用户详情
    public static final String USER_DETAIL = "/community/user-details/";
    public static final String USER_DETAIL_MEDAL_FOOTER = "/medal";
    /**
     * Accepts only lowercase letters and digits as the user id. It is tested against the parsed
     * path, so host and query don't affect the match, and this check runs before every other
     * branch.
     */
    private static final String MEDAL_REGEX = "^/community/user-details/[0-9a-z]+/medal$";
    // 用户分享tribe
    private static final String USER_DETAIL_TRIBE_FOOTER = "/tribe";

    private static final String USER_DETAIL_SET_FOOTER = "/set";

    private static final String USER_DETAIL_GRAPHIC_FOOTER = "/graphic";

    /**
     * Unlike the other footers this is a query string; it is stripped before the special-character
     * test, so its "?" does not reject the link.
     */
    private static final String USER_DETAIL_SELF_FOOTER = "?mine=1";

    private static final String TRIBE_DETAIL = "/tribe/";

    private static final String TRIBE_DETAIL_HEADER = "/page/tribe/detail?tribeId=";

    private static final String TASK_DETAIL_WEB = "/n/m/task/";

    private static final String GRAPHIC_DETAIL = "/community/v2/graphic/detail/";

    private static final String GROUP_PHOTO_DETAIL = "/community/v2/groupPhoto/detail/";

    public static final String COPYRIGHT = "/page/home/copyright?onlyContent=1";

    public static final String AMBASSADOR = "/n/m/ambassadors";

    private static final String CITIC_CARD = "/n/m/citiccard";

    /**
     * on-site-webview is returned for recognised links without opening anything; webview opens
     * WebViewActivity; browser sends an ACTION_VIEW intent; native means openActivity matched one
     * of its branches.
     */
    public static final String LINK_TYPE_ON_SITE_WEBVIEW = "on-site-webview";

    public static final String LINK_TYPE_WEBVIEW = "webview";

    public static final String LINK_TYPE_BROWSER = "browser";

    public static final String LINK_TYPE_NATIVE = "native";

    public static final String SOURCE_MESSENGER = "messenger";

    public static final String SOURCE_OPEN_SCREEN = "opening-screen";

    /**
     * With String.matches this accepts only strings made entirely of characters in the range
     * U+4E00 to U+9FA5.
     */
    private static final String CHINESE_REG = "[\\u4e00-\\u9fa5]+";

    /**
     * Passes empty params and source, which keeps source.equals and getParameters in the full
     * overload from receiving null.
     */
    public static String openActivity(Context context, String url, String linkType) {
        return openActivity(context, url, linkType, "");
    }

    public static String openActivity(Context context, String url, String linkType, String params) {
        return openActivity(context, url, linkType, params, "");
    }

    /**
     * Branch order matters: the medal path comes first, then exact-match pages, then prefix
     * routes, with the generic base-URL profile route last, so a link fitting several prefixes
     * takes the earliest. source must be non-null for the contest branch and params non-null for
     * the set branch. Every matched branch returns LINK_TYPE_NATIVE, even when an empty id means
     * nothing was opened.
     */
    public static String openActivity(Context context, String url, String linkType, String params, String source) {
        LogUtil.r("--url---" + url);
        // An empty link returns LINK_TYPE_BROWSER without starting any activity.
        if (TextUtils.isEmpty(url)) {
            return LINK_TYPE_BROWSER;
        }

        String mBaseUrl500 = RestManager.getBaseUrl();
        boolean is500 = CustomUrlSpan.is500pxLink(url);
        if (is500) {
            url = url.replace("https", "http");
            url = url.replace("http", "https");
            url = WebPathUtil.replacePxHost(url);
            LogUtil.r("--is500pxLink-url--" + url);
        }


        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        List<String> pathSegments = uri.getPathSegments();
        // Example: path "/community/user-details/ab12/medal" has segments community, user-details,
        // ab12, medal, so get(2) gives "ab12". A non-empty "type" query parameter picks the medal
        // detail, otherwise the medal home opens.
        if (path != null && path.matches(MEDAL_REGEX)) {
            String userId = pathSegments.get(2);
            String queryString = getQueryString(url);
            Map<String, String> parameters = getParameters(queryString);
            String type = parameters.get("type");
            if (!TextUtils.isEmpty(type)) {
                startMedalDetailFragment(context, userId, type);
            } else {
                startMedalHomeFragment(context, userId);
            }
        } else if (url.equals(mBaseUrl500 + INDEX)) {
            MainActivity.startInstance(context, MainActivity.VALUE_TAB_HOME);
        } else if (url.equals(mBaseUrl500 + DISCOVER)) { //发现页
            MainActivity.startInstance(context, MainActivity.VALUE_TAB_DISCOVER);
        } else if (url.indexOf(mBaseUrl500 + EXCELLENT_PERSON) == 0) { //优秀达人
            // The id is everything after the first "="; if there is no "=", indexOf gives -1 and
            // substring(0) passes the whole link.
            String userId = url.substring(url.indexOf("=") + 1);
            MainActivity.startInstance(context, MainActivity.VALUE_TAB_HOME, false, false, true, userId);
        } else if (url.equals(mBaseUrl500 + DISCOVER_RATING)
                || url.equals(mBaseUrl500 + DISCOVER_RATING1)
                || url.equals(mBaseUrl500 + DISCOVER_RATING2)) {//人气榜
            // DISCOVER_RATING and DISCOVER_RATING1 open the same list; only DISCOVER_RATING2 sets
            // isDescrating.
            boolean isDescrating = false;
            if (url.equals(mBaseUrl500 + DISCOVER_RATING2)) {
                isDescrating = true;
            }
            PhotosHeaderFragment.startInstance(context, DiscoverItem.Feature.POPULAR, context.getString(R.string.discover_poplar_text), isDescrating);
        } else if (url.equals(mBaseUrl500 + DISCOVER_UPCOMING)) {//即将上榜
            PhotosHeaderFragment.startInstance(context, DiscoverItem.Feature.UPCOMING, context.getString(R.string.discover_rating_text), false);
        } else if (url.equals(mBaseUrl500 + DISCOVER_FRESH)) {//最新作品
            PhotosHeaderFragment.startInstance(context, DiscoverItem.Feature.FRESH, context.getString(R.string.discover_fresh_text), false);
        } else if (url.equals(mBaseUrl500 + DISCOVER_EDITORS)) {//主编推荐
            PhotosHeaderFragment.startInstance(context, DiscoverItem.Feature.EDITOR_CHOICE, context.getString(R.string.discover_edit_text), false);
        } else if (url.equals(mBaseUrl500 + DISCOVER_STORY)) { //故事页
            FragmentNavigationUtils.pushFragment(context, GraphicListFragment.class, GraphicListFragment.makeArgsDiscover(GraphicListFragment.VALUE_CATEGORY_DISCOVER_GRAPHIC_LIST));
        } else if (url.equals(mBaseUrl500 + DISCOVER_CONTEST)) {
            FragmentNavigationUtils.pushFragment(context, DiscoverContestFragment.class, null);
        } else if (url.equals(mBaseUrl500 + DISCOVER_USER)) {//发现页用户
            String layerId = context.getString(R.string.recommend);
            MainActivity.startInstance(context, MainActivity.VALUE_TAB_HOME, false, false, true, layerId);
        } else if (url.equals(mBaseUrl500 + DISCOVER_TRIBE)) {//TRIBES
            HeadlessFragmentStackActivity.startInstance(context, DiscoverTribeFragment.class, DiscoverTribeFragment.makeArgs());
        } else if (url.indexOf(mBaseUrl500 + PHOTO_DETAIL) == 0
                && !isContainsSpecialCharacter(url, mBaseUrl500, PHOTO_DETAIL)) {//作品详情
            // Example: base + "/community/photo-details/123" leaves "123". "123?from=x" would
            // leave a "?", so that link fails the special-character test and reaches the generic
            // base-URL branch, where the remaining slash sends it to the web fallback.
            String photoId = url.replace(mBaseUrl500 + PHOTO_DETAIL, "");
            if (!TextUtils.isEmpty(photoId)) {
                // The link does not tell photo from video, so the server reply picks the viewer
                // later; openActivity has already returned native by then.
                getResourceType(context, photoId, params);
            }
        } else if (url.indexOf(mBaseUrl500 + GROUP_PHOTO_DETAIL) == 0
                && !isContainsSpecialCharacter(url, mBaseUrl500, GROUP_PHOTO_DETAIL)) {//组照详情
            String groupId = url.replace(mBaseUrl500 + GROUP_PHOTO_DETAIL, "");
            if (!TextUtils.isEmpty(groupId)) {
                GroupPhotoDetailActivity.startInstance(context, groupId, params);
            }
        } else if (url.indexOf(mBaseUrl500 + SET_DETAIL) == 0
                && url.lastIndexOf(SET_DETAIL_FOOTER) == url.length() - SET_DETAIL_FOOTER.length()
                && !isContainsSpecialCharacter(url, mBaseUrl500, SET_DETAIL, SET_DETAIL_FOOTER)) {//节点详情
            // The footer must sit at the very end, and the four-argument test strips prefix and
            // footer before checking. So "abc/details" gives id "abc", while "abc/x/details" keeps
            // a slash, is rejected and falls through.
            String setId = url.replace(mBaseUrl500 + SET_DETAIL, "");
            setId = setId.replace(SET_DETAIL_FOOTER, "");
            if (!TextUtils.isEmpty(setId)) {
                RestQueryMap map = new RestQueryMap();
                // Parses params without an emptiness check, so params must be non-null here; ""
                // gives an empty map.
                map.toMap().putAll(getParameters(params));
                SetActivity.startInstance(context, setId, map, null);
            }
        } else if (url.indexOf(mBaseUrl500 + GRAPHIC_DETAIL) == 0
                && !isContainsSpecialCharacter(url, mBaseUrl500, GRAPHIC_DETAIL)) {
            String graphicId = url.replace(mBaseUrl500 + GRAPHIC_DETAIL, "");
            if (!TextUtils.isEmpty(graphicId)) {
                Map<String, Object> paramsMap = new HashMap<>();
                // The graphic screen gets the raw params string rather than a parsed map.
                paramsMap.put(GraphicDetailActivity.KEY_LINK_PARAMETER, params);
                GraphicDetailActivity.builder().context(context).graphicId(graphicId).paramsMap(paramsMap).build();
            }
        } else if (url.indexOf(mBaseUrl500 + CONTEST_DETAIL) == 0) {
            // No special-character test here. The id is the text before the first "?" minus the
            // prefix: base + "/contest/77?from=push" gives id "77" and from "push". Without a from
            // parameter, ShareSource.site_a is used, and extra path segments stay in the id.
            String contestId = url;
            if (url.contains("?")) {
                contestId = url.substring(0, url.indexOf("?"));
            }
            contestId = contestId.replace(mBaseUrl500 + CONTEST_DETAIL, "");
            if (!TextUtils.isEmpty(contestId)) {
                ContestV3 contest = new ContestV3();
                contest.setId(contestId);
                String from = Uri.parse(url).getQueryParameter("from");
                if (TextUtils.isEmpty(from)) {
                    from = ShareSource.site_a.name();
                }
                ContestV3DetailActivity.startInstance(context, contest, from);
                // Logged only when the caller passed SOURCE_MESSENGER.
                if (source.equals(SOURCE_MESSENGER)) {
                    PxLogUtil.addAliLog("enter-quest-message-px-community-link", contestId);
                }
            }
        } else if (url.indexOf(mBaseUrl500 + USER_DETAIL) == 0
                && !isContainsSpecialCharacter(url, mBaseUrl500, USER_DETAIL)) {//用户详情
            String userId = url.replace(mBaseUrl500 + USER_DETAIL, "");
            if (!TextUtils.isEmpty(userId)) {
                HeadlessFragmentStackActivity.startInstance(context, ProfileFragment.class, ProfileFragment.makeArgs(userId));
            }
        } else if (url.indexOf(mBaseUrl500 + TRIBE_DETAIL) == 0
                && !isContainsSpecialCharacter(url, mBaseUrl500, TRIBE_DETAIL)) {//tribe详情
            String tribeId = url.replace(mBaseUrl500 + TRIBE_DETAIL, "");
            if (!TextUtils.isEmpty(tribeId)) {
                TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(tribeId));
            }
        } else if (url.indexOf(mBaseUrl500 + TRIBE_DETAIL_HEADER) == 0
                && !isContainsSpecialCharacter(url, mBaseUrl500, TRIBE_DETAIL_HEADER)) {//tribe详情
            // This form carries the tribe id in the query. Stripping the whole prefix, "tribeId="
            // included, leaves the bare id for the special-character test, and it opens the same
            // screen as the TRIBE_DETAIL branch.
            String tribeId = url.replace(mBaseUrl500 + TRIBE_DETAIL_HEADER, "");
            if (!TextUtils.isEmpty(tribeId)) {
                TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(tribeId));
            }
        } else if (url.indexOf(mBaseUrl500 + VIDEO_DETAIL) == 0
                && !isContainsSpecialCharacter(url, mBaseUrl500, VIDEO_DETAIL)) {
            // The id is everything after "videoId="; only characters in the special-character set
            // reject it.
            String videoId = url.replace(mBaseUrl500 + VIDEO_DETAIL, "");
            if (!TextUtils.isEmpty(videoId)) {
                startVideoPlayerActivity(context, videoId, params);
                PxLogUtil.addAliLog("massage-share-500px-click");
            }
        } else if (url.indexOf(mBaseUrl500 + MESSAGE_SITE) == 0) {//系统消息里面的私信点击
            // getQueryString gives "" when java.net.URL cannot parse the link, which leaves an
            // empty map and leads to the web fallback.
            String queryString = getQueryString(url);
            Map<String, String> parameters = getParameters(queryString);
            String userId = parameters.get(MESSAGE_SITE_TARGETUSERID);
            String model = parameters.get(MESSAGE_SITE_MODEL);
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(model) && MESSAGE_SITE_COMMON.equals(model)) {
                MessageSiteActivity.startInstance(context, MessageSiteActivity.makeArgsPrivateLetter(userId, ""));
            } else {
                return linkWebViewOrBrowser(context, url, linkType);
            }
        } else if (url.indexOf(mBaseUrl500 + MESSAGE_WORKS_APPEAL) == 0) {
            // Resolved asynchronously; native is returned whatever the server later replies.
            startWorksAppeal(context, url, mBaseUrl500);
        } else if (url.contains(YEARLY_REPORT_2018)) {
            // The marker is removed only in this exact "?fromOpenScreen=true" form, and the two
            // forms log different events. The page then gets "/" plus the current user id
            // appended.
            if (url.contains("?fromOpenScreen=true")) {
                PxLogUtil.addAliLog("pandian-phone-screen-open");
                url = url.replace("?fromOpenScreen=true", "");
            } else {
                PxLogUtil.addAliLog("pandian-information-open");
            }
            WebViewActivity.startWebViewActivity(context, url + "/" + User.getCurrentUserId());
        } else if (url.equals(mBaseUrl500 + CITIC_CARD)) {
            // Opens a fixed host with the CITIC_CARD path and the user's access token as a query,
            // not the incoming link.
            WebViewActivity.startWebViewActivity(context, "https://app.example" + CITIC_CARD + "?access_token=" + User.getAccessToken());
        } else if (url.indexOf(mBaseUrl500 + TOPIC_DETAIL) == 0) {
            String query = getQueryString(url);
            Map<String, String> parameters = getParameters(query);
            // Example: base + "/n/m/topics/42?label=recommend" gives topicId "42", since the regex
            // drops everything from the first "?". The label selects the variant with a fixed
            // title.
            String topicId = url.replace(mBaseUrl500 + TOPIC_DETAIL, "").replaceAll("\\?.*$", "");
            if (!TextUtils.isEmpty(topicId)) {
                String label = parameters.get("label");
                if ("recommend".equals(label)) {
                    TopicDetailActivity.startInstance(context, topicId, "推荐");
                } else {
                    TopicDetailActivity.startInstance(context, topicId);
                }
            }
        } else if (url.indexOf(mBaseUrl500 + USAGE) == 0) {
            // A usage link without an "id" query parameter goes to the web fallback.
            Map<String, String> parameters = getParameters(getQueryString(url));
            String id = parameters.get(USAGE_ID);
            if (TextUtils.isEmpty(id)) {
                return linkWebViewOrBrowser(context, url, linkType);
            } else {
                HeadlessFragmentStackActivity.startInstance(context, PhotoUsageFragment.class, PhotoUsageFragment.makeArgs(id));
                PxLogUtil.addAliLog("copyrights-message-card-text");
            }
        } else if (url.indexOf(mBaseUrl500 + TRIBE_RANK) == 0) {
            HeadlessFragmentStackActivity.startInstance(context, TribeRankListFragment.class, new Bundle());
        } else if (url.indexOf(mBaseUrl500 + TASK_DETAIL_WEB) == 0) {
            // The id is the whole remainder, query included. If it consists solely of CJK
            // characters it is passed to TaskListFragment as a city; otherwise it is opened as a
            // task in the mini program. The event is logged either way.
            String id = url.replace(mBaseUrl500 + TASK_DETAIL_WEB, "");
            if (!id.matches(CHINESE_REG)) {
                MiniProgramUtils.openTaskMiniProgram(context, id);
            } else {
                FragmentStackActivity.startInstance(context, TaskListFragment.class, TaskListFragment.makeArgs(TaskListFragment.Companion.getVALUE_CATEGORY_CITY(), id));
            }
            PxLogUtil.addAliLog("task-message-vcg-card");
        } else if (url.indexOf(mBaseUrl500) == 0 || url.indexOf(mBaseUrl500 + USER_DETAIL) == 0) {
            String baseUrl;
            if (url.indexOf(mBaseUrl500 + USER_DETAIL) == 0) {
                baseUrl = mBaseUrl500 + USER_DETAIL;
            } else {
                baseUrl = mBaseUrl500 + "/";
            }
            if (url.lastIndexOf(USER_DETAIL_TRIBE_FOOTER) == url.length() - USER_DETAIL_TRIBE_FOOTER.length()
                    && !isContainsSpecialCharacter(url, baseUrl, USER_DETAIL_TRIBE_FOOTER)) {
                startProfileFragment(context, url, baseUrl, USER_DETAIL_TRIBE_FOOTER);
            } else if (url.lastIndexOf(USER_DETAIL_SELF_FOOTER) == url.length() - USER_DETAIL_SELF_FOOTER.length()
                    && !isContainsSpecialCharacter(url, baseUrl, USER_DETAIL_SELF_FOOTER)) {
                startProfileFragment(context, url, baseUrl, USER_DETAIL_SELF_FOOTER);
            } else if (url.lastIndexOf(USER_DETAIL_GRAPHIC_FOOTER) == url.length() - USER_DETAIL_GRAPHIC_FOOTER.length()
                    && !isContainsSpecialCharacter(url, baseUrl, USER_DETAIL_GRAPHIC_FOOTER)) {
                startProfileFragment(context, url, baseUrl, USER_DETAIL_GRAPHIC_FOOTER);
            } else if (url.lastIndexOf(USER_DETAIL_SET_FOOTER) == url.length() - USER_DETAIL_SET_FOOTER.length()
                    && !isContainsSpecialCharacter(url, baseUrl, USER_DETAIL_SET_FOOTER)) {
                startProfileFragment(context, url, baseUrl, USER_DETAIL_SET_FOOTER);
            } else if (url.replace(baseUrl, "").contains("/")) {
                return linkWebViewOrBrowser(context, url, linkType);
            } else {
                startProfileFragment(context, url, baseUrl, "");
            }
        } else {
            return linkWebViewOrBrowser(context, url, linkType);
        }

        // Reached by every branch that did not already return a web or browser type.
        return LINK_TYPE_NATIVE;
    }

    /**
     * For recognised links, the web view gets the link with access_token appended ("&" if a query
     * exists, "?" otherwise) and LINK_TYPE_ON_SITE_WEBVIEW only reports the type. Other links open
     * in the web view only for LINK_TYPE_WEBVIEW; any other type, on-site-webview included, goes
     * to the browser.
     */
    public static String linkWebViewOrBrowser(Context context, String url, String linkType) {
        boolean is500 = CustomUrlSpan.is500pxLink(url);
        if (is500) {
            // Keeps the token-free link, which is what the browser receives.
            String plainUrl = url;
            if (url.contains("?")) {
                url = url + "&access_token=" + User.getAccessToken();
            } else {
                url = url + "?access_token=" + User.getAccessToken();
            }
            if (LINK_TYPE_WEBVIEW.equals(linkType)) {
                WebViewActivity.startWebViewActivity(context, url);
                return LINK_TYPE_WEBVIEW;
            } else if (LINK_TYPE_ON_SITE_WEBVIEW.equals(linkType)) {
                return LINK_TYPE_ON_SITE_WEBVIEW;
            } else {
                return startBrowserIntent(context, plainUrl);
            }
        } else {
            if (LINK_TYPE_WEBVIEW.equals(linkType)) { //新页面打开
                WebViewActivity.startWebViewActivity(context, url);
                return LINK_TYPE_WEBVIEW;
            } else { //跳转系统浏览器
                return startBrowserIntent(context, url);
            }
        }
    }

    /**
     * A failed start, such as no activity for the intent, is logged and still reports
     * LINK_TYPE_BROWSER.
     */
    private static String startBrowserIntent(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionHandler.INSTANCE.logException(e);
        }
        return LINK_TYPE_BROWSER;
    }

    /**
     * Strips base, then footer, to get the id. The footer only selects the branch, since every
     * footer opens the same ProfileFragment.makeArgs(userId); an empty id opens nothing.
     */
    private static void startProfileFragment(Context context, String url, String baseUrl, String userDetailFooter) {
        String userId = url.replace(baseUrl, "");
        userId = userId.replace(userDetailFooter, "");
        if (!TextUtils.isEmpty(userId)) {
            HeadlessFragmentStackActivity.startInstance(context, ProfileFragment.class, ProfileFragment.makeArgs(userId));
        }
    }

    private static void startMedalHomeFragment(Context context, String userId) {
        HeadlessFragmentStackActivity.startInstance(context, MedalHomeFragment.class, MedalHomeFragment.makeArgs(userId));
    }

    private static void startMedalDetailFragment(Context context, String userId, String type) {
        HeadlessFragmentStackActivity.startInstance(context, MedalDetailFragment.class, MedalDetailFragment.makeArgs(userId, type));
    }

    /**
     * Requests the appeal info by id. With status "200" and data present, state 1 opens the appeal
     * form with that info, and states 5 and 3 show toasts. Any other state, status or null data
     * does nothing, and request errors go to ActionThrowable; context is captured for use when the
     * reply arrives.
     */
    private static void startWorksAppeal(Context context, String url, String baseUrl) {
        String id = url.replace(baseUrl + MESSAGE_WORKS_APPEAL, "");
        RestManager.getInstance().getReportAppealInfo(new RestQueryMap("id", id)).subscribe(new Action1<ResponseJsonResult<WorksAppealReportInfo>>() {
            @Override
            public void call(ResponseJsonResult<WorksAppealReportInfo> appealInfo) {
                if ("200".equals(appealInfo.getStatus())) {
                    WorksAppealReportInfo info = appealInfo.getData();
                    if (info != null) {
                        int state = info.getState();
                        if (1 == state) {
                            HeadlessFragmentStackActivity.startInstance(context, WorksAppealFragment.class, WorksAppealFragment.makeArgs(id, info));
                        } else if (5 == state) {
                            ToastUtil.toast("已经提交申诉");
                        } else if (3 == state) {
                            ToastUtil.toast("已恢复");
                        }
                    }
                }
            }
        }, new ActionThrowable());
    }

    /**
     * Strips the base and one marker, then tests the leftover. Because replace removes every
     * occurrence, a marker repeated inside the id also disappears before the test.
     */
    private static boolean isContainsSpecialCharacter(String url, String userBaseUrl, String userDetailTribeFooter) {
        return isContainsSpecialCharacter(url.replace(userBaseUrl, "").replace(userDetailTribeFooter, ""));
    }

    private static boolean isContainsSpecialCharacter(String url, String userBaseUrl, String userDetailTribeFooter
            , String userDetailSelfFooter) {
        return isContainsSpecialCharacter(url.replace(userBaseUrl, "")
                .replace(userDetailTribeFooter, "").replace(userDetailSelfFooter, ""));
    }

    /**
     * Inside the brackets the parentheses and pipes are literal members. The test therefore
     * matches any string holding one of / \ : * ? " < > ( ) |: "abc" passes, while "abc/def" or
     * "abc?x=1" match and are rejected by callers.
     */
    private static boolean isContainsSpecialCharacter(String str) {
        String regex = "^.*[(/)|(\\\\)|(:)|(\\*)|(\\?)|(\")|(<)|(>)].*$";
        return str.matches(regex);
    }

    /**
     * Opens the single-photo viewer with no link parameters.
     */
    public static void startFocusViewActivity(Context context, String photoId) {
        startFocusViewActivity(context, photoId, "");
    }

    /**
     * Merges parsed params into the photoId query. A resource type equal to
     * Constants.RESOURCE_TYPE_VIDEO opens the video player and anything else the photo viewer. A
     * MalformedJsonException shows a fixed toast, and other errors go to PxNetErrorUtils.
     */
    private static void getResourceType(Context context, String photoId, String params) {
        RestQueryMap queryMap = new RestQueryMap("photoId", photoId);
        if (!TextUtils.isEmpty(params)) {
            Map<String, String> parameters = getParameters(params);
            queryMap.toMap().putAll(parameters);
        }
        RestManager.getInstance().getPhotoDetails(queryMap)
                .subscribe(response -> {
                    if (response.getResourceType() == Constants.RESOURCE_TYPE_VIDEO) {
                        startVideoPlayerActivity(context, photoId, params);
                    } else {
                        startFocusViewActivity(context, photoId, params);
                    }
                }, ex -> {
                    if (ex instanceof MalformedJsonException) {
                        ToastUtil.toast("抱歉～该作品已删除或不可见");
                    } else {
                        PxNetErrorUtils.onError(ex);
                    }
                });
    }

    /**
     * Builds a Resource carrying only the id and opens the player in its link category with the
     * raw params string.
     */
    private static void startVideoPlayerActivity(Context context, String photoId, String params) {
        Resource resource = new Resource();
        resource.setId(photoId);
        VideoPlayerActivity.builder().context(context).category(VideoPlayerActivity.VALUE_CATEGORY_LINK).resource(resource).linkParameter(params).build();
    }


    /**
     * An empty id opens nothing; otherwise the viewer gets this one resource with pagination off.
     */
    public static void startFocusViewActivity(Context context, String photoId, String params) {
        if (TextUtils.isEmpty(photoId)) {
            return;
        }
        Resource resource = new Resource();
        resource.setId(photoId);
        FocusViewActivity.builder().context(context).photoId(photoId).shouldPaginate(false).onePhoto(resource).linkParameter(params).build();
    }

    /**
     * Example: base + "/community/index.html?t=message&m=user&userId=u9" returns "u9". Only the
     * incoming link's scheme is normalised, not the base URL, and a leftover special character or
     * an empty id returns "".
     */
    public static String getMarkJumpMessageSiteUserId(String url) {
        String baseUrl = RestManager.getBaseUrl();
        String mBaseUrl500 = url.replace("https", "http").replace("http", "https");
        if (mBaseUrl500.indexOf(baseUrl + MARK_JUMP_MESSAGE_SITE) == 0) {
            if (!isContainsSpecialCharacter(mBaseUrl500, baseUrl, MARK_JUMP_MESSAGE_SITE)) {
                String userId = mBaseUrl500.replace(baseUrl + MARK_JUMP_MESSAGE_SITE, "");
                if (!TextUtils.isEmpty(userId)) {
                    return userId;
                }
            }
        }
        return "";
    }

    /**
     * 获取url中的参数
     *
     * @param url URL
     * @return 参数
     */
    private static String getQueryString(String url) {
        // Returns "" when there is no query or when java.net.URL rejects the link, for instance a
        // scheme without a handler; the query is not decoded.
        URL myURL = null;
        String query = "";
        try {
            myURL = new URL(url);
            if (!TextUtils.isEmpty(myURL.getQuery())) {
                query = myURL.getQuery();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return query;
    }

    /**
     * 将url参数转换成Map
     *
     * @param param aa=11&bb=22&cc=33
     * @return 参数Map
     */
    public static Map<String, String> getParameters(String param) {
        // Example: "aa=11&bb=&cc=1=2&=4" gives {aa=11, ""=4}. "bb=" splits into one part and
        // "cc=1=2" into three, so both are dropped. A repeated key keeps its last value, values
        // are not URL-decoded, and a null argument throws.
        String[] params = param.split("&");
        Map<String, String> maps = new HashMap<>();
        for (String aParam : params) {
            if (!TextUtils.isEmpty(aParam)) {
                String[] p = aParam.split("=");
                if (p.length == 2) {
                    maps.put(p[0], p[1]);
                }
            }
        }
        return maps;
    }
}

/*
 * Sends a log event for each share to an outside platform. shareLog packs the resource, the
 * sharer, the card type and the version into a JSON object. It maps the share SDK's platform name
 * to a short target code and adds the analytics anonymous ID. It then posts the JSON as jsonData
 * in a request with logType "outshare". The request is fire-and-forget: results and errors are
 * both swallowed, so logging never affects the caller. The string constants are the values callers
 * pass as resourceType and sharingType.
 */
package com.velsavik.sdk.utils;

import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import rx.functions.Action1;

/**
 * 外部分享统计
 */
public class OutShareUtil {

    /**
     * Created lazily on the first getInstance call; the synchronized method makes concurrent first
     * calls share one instance.
     */
    private static OutShareUtil singleton;

    //分享卡片类型  横向  ch ，竖向 cv  链接  link
    public final static String SHARE_TYPE_LINK = "link";
    public final static String SHARE_TYPE_CARD_HORIZZONTAL = "ch";
    public final static String SHARE_TYPE_CARD_VERTICAL = "cv";

    // 资源类型
    //摄影师
    public final static String USER = "user";
    //照片
    public final static String PHOTO = "photo";
    //图组
    public final static String GROUPPHOTO = "groupPhoto";
    //专题
    public final static String TOPIC = "topic";
    //竞拍
    public final static String CONTEST = "contest";
    //视频
    public final static String VIDEO = "video";
    //画廊
    public final static String SET = "set";
    //部落
    public final static String TRIBE = "tribe";
    //教练
    public final static String COACH = "coach";
    //机友会活动
    public final static String COACHMARK = "coachMark";

    // 排行榜

    //大神排行 bigShotRank)
    public final static String BIGSHOTRANK = "bigShotRank";
    //等级排行 ranking)
    public final static String RANKING = "ranking";
    //部落排行 tribeRank)
    public final static String TRIBERANK = "tribeRank";

    //商品 product
    public final static String PRODUCT = "product";

    //奖章  medal
    public final static String MEDALDETAIL = "medal";
    //奖章 首页medalHome)
    public final static String MEDALHOME = "medalHome";

    //作品集)
    public final static String GRAPHIC = "graphic";


    public static synchronized OutShareUtil getInstance() {
        if (singleton == null) {
            singleton = new OutShareUtil();
        }
        return singleton;
    }

    /**
     * 外部分享统计
     *
     * @param resourceId    资源ID
     * @param resourceType  资源类型  摄影师  照片 图组 专题 竞拍活动 视频 画廊 部落 教练 机友会活动
     * @param sharingUserId 分享者
     * @param sharingType   分享类型(sharingType) 	分享卡片类型  横向  ch ，竖向 cv
     * @param version       版本号(version)
     * @param platformName  分享平台名
     * @param uploaderId    上传者ID
     */
    public void shareLog(String resourceId, String resourceType, String sharingUserId, String sharingType, String version, String platformName, String uploaderId) {
        JSONObject jsonObject = new JSONObject();
        // Any platform name that matches none of the names below, null included, is logged as this
        // default.
        String target = "unknown";
        jsonObject.put("resourceId", resourceId);
        jsonObject.put("resourceType", resourceType);
        jsonObject.put("sharingUserId", sharingUserId);
        jsonObject.put("sharingType", sharingType);
        // Every share log carries the same fixed platform value, whatever the caller passes.
        jsonObject.put("platform", "An");
        jsonObject.put("version", version);

        // Calling equals on the constant keeps a null platformName from throwing. For example,
        // Wechat.NAME becomes "wx", while an unlisted name keeps "unknown".
        if (QQ.NAME.equals(platformName)) {//QQ好友
            target = "qq";
        } else if (QZone.NAME.equals(platformName)) {//QQ空间
            target = "qz";
        } else if (SinaWeibo.NAME.equals(platformName)) {//新浪微博
            target = "wb";
        } else if (Wechat.NAME.equals(platformName)) {  //微信好友
            target = "wx";
        } else if (WechatMoments.NAME.equals(platformName)) {//微信朋友圈
            target = "wm";
        } else if (WechatFavorite.NAME.equals(platformName)) {//微信收藏
            target = "wc";
        } else if ("phone".equals(platformName)) {//系统分享
            target = "phone";
        }
        jsonObject.put("target", target);

        // A null or empty uploader ID becomes an empty string, so the uploaderId key is always
        // present in the payload.
        if (!TextUtils.isEmpty(uploaderId)) {
            jsonObject.put("uploaderId", uploaderId);
        } else {
            jsonObject.put("uploaderId", "");
        }
        jsonObject.put("anonymousId", SensorsDataAPI.sharedInstance().getAnonymousId());
        RestQueryMap params = new RestQueryMap();
        params.put("logType", "outshare");
        params.put("jsonData", jsonObject.toJSONString());
        // Both callbacks are empty on purpose. The error action is still needed: in RxJava 1,
        // subscribing without one makes an error surface as OnErrorNotImplementedException.
        RestManager.getInstance().getOutShare(params).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }
}

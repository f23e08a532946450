// Stand-in for Mob ShareSDK (not served; no share or sign-in service is reached): hands out the platform of a name.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** The platform of that name, or null for a name this stand-in does not know. */
    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (WechatFavorite.NAME.equals(name)) {
            return new WechatFavorite();
        }
        return null;
    }

    /** Lets the share sheet report a failed share through the platform. */
    public static void failShare(Platform platform, PlatformActionListener listener) {
        platform.fail(listener, Platform.ACTION_SHARE);
    }
}

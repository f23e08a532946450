/*
 * Builds the HTML anchor for an @-mention of a user, linking to that user's detail page under the
 * REST base URL; a null user yields "".
 */
package com.velsavik.sdk.utils;

import android.text.TextUtils;

import com.velsavik.core.rest.RestManager;
import com.velsavik.sdk.models.people.People;

public class AtUserUtil {
    public static String getAddAtUserString(People people) {
        if (people == null) {
            return "";
        }

        String url = RestManager.getBaseUrl() + String.format("/community/user-details/%s", people.getId());
        // Encoding stops markup characters in a nickname from breaking the anchor.
        String nickName = TextUtils.htmlEncode(String.valueOf(people.getNickName()));
        String atUserString = "<a px_tag=\"at\" href=\"" + url + "\" target=\"_Blank\" user_id=\"" + people.getId() + "\"> @" + nickName + " </a>";
        LogUtil.r("---atUserString--" + atUserString);
        return atUserString;
    }
}

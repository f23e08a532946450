/*
 * Regex helpers for phone-number input and for rich text that stores topics and @mentions as <a>
 * tags. editTextLoadALink walks the tags in order and inserts the plain text between them into a
 * mention edit box. It rebuilds each tag as a topic or user mention object. The two list methods
 * return the raw tags that carry a topic id or a user id. setTopicEditTextFilers installs filters
 * that block emoji, punctuation and whitespace and cap the length. Patterns are compiled anew on
 * each call.
 */
package com.velsavik.sdk.utils;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.velsavik.core.app.ui.mentions.edit.MentionEditText;
import com.velsavik.sdk.models.people.MentionTopic;
import com.velsavik.sdk.models.people.MentionUser;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.topic.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {
    /**
     * With matches() this requires exactly 11 digits beginning with 1, e.g. "12345678901".
     */
    public static final String NUM = "1\\d{10}";
    public static final String A_Z = "[a-zA-Z]";
    /**
     * The lazy groups end each match at the first closing tag, so adjacent links match separately.
     * Since "." skips line breaks, a tag that spans a newline is not matched.
     */
    private static final String A_LINK_REGEX = "<a(.*?)>(.*?)</a>";
    private static final String TOPIC_REGEX_ID = "topic_id=\"(.*?)\">";
    private static final String TOPIC_REGEX_NAME = "#(.*?)#";
    private static final String USER_REGEX_ID = "user_id=\"(.*?)\">";
    /**
     * The name runs from @ to the first space after it, so a tag whose name has no trailing space
     * yields no nickname.
     */
    private static final String USER_REGEX_NAME = "@(.*?) ";

    /**
     * 检测正则匹配手机格式
     *
     * @param input 检测的内容
     * @return true 匹配成功
     */
    public static boolean isMobileNum(String input) {
        return Pattern.compile(NUM).matcher(input).matches();
    }

    /**
     * 检测内容是否有链接@，#
     *
     * @param content 评论或者动态内容
     */
    public static boolean isHaveAlink(String content) {
        if (!TextUtils.isEmpty(content)) {
            Pattern pattern = Pattern.compile(A_LINK_REGEX);
            Matcher m1 = pattern.matcher(content);
            return m1.find();
        }
        return false;
    }

    /**
     * 编辑内容加载<a></a> 链接
     *
     * @param edContent 输入框
     * @param content   原始内容
     */
    public static void editTextLoadALink(MentionEditText edContent, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Marks the end of the last consumed tag; text from here to the next match start is plain
        // text still waiting to be inserted.
        int ignoreIndex = 0;

        final Pattern hyperLinkPattern = Pattern.compile(A_LINK_REGEX);
        final Matcher matcher = hyperLinkPattern.matcher(content);

        while (matcher.find()) {
            // 寻找a标签匹配位置
            int matchStart = matcher.start();
            // 插入匹配位置之前的文本
            if (matchStart > ignoreIndex) {
                // Inserting the text before each tag first keeps text and mentions in their
                // original order in the box.
                edContent.insert(content.substring(ignoreIndex, matchStart));
            }
            ignoreIndex = matcher.end();
            // 获得a标签的完整内容
            String resLink = matcher.group(0);
            String topicId = null;
            String topicName = null;

            // 查看话题id
            Matcher topicIdMatcher = Pattern.compile(TOPIC_REGEX_ID).matcher(resLink);
            if (topicIdMatcher.find()) {
                String result = topicIdMatcher.group(0);
                // Strips the fixed wrapper: 'topic_id="' is 10 characters and '">' is 2, so
                // topic_id="42"> gives "42".
                topicId = result.substring(10, result.length() - 2);
            }
            // 查看话题name
            Matcher topicNameMather = Pattern.compile(TOPIC_REGEX_NAME).matcher(resLink);
            if (topicNameMather.find()) {
                String result = topicNameMather.group(0);
                // Drops the enclosing # marks, so #travel# gives "travel".
                topicName = result.substring(1, result.length() - 1);
            }

            // A tag becomes a topic mention only when it has both an id and a name. ignoreIndex
            // has already moved past it, so a tag lacking either leaves nothing in the box.
            if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
                Topic topic = new Topic();
                topic.setId(topicId);
                topic.setTopicName(topicName);
                edContent.insert(new MentionTopic(topic));
            }

            // 查看@id
            String userID = null;
            Matcher userMatcher = Pattern.compile(USER_REGEX_ID).matcher(resLink);
            if (userMatcher.find()) {
                String result = userMatcher.group(0);
                // 'user_id="' is 9 characters and '">' is 2, so user_id="7"> gives "7".
                userID = result.substring(9, result.length() - 2);
            }
            // 查看@name
            String nickName = null;
            Matcher userNameMatcher = Pattern.compile(USER_REGEX_NAME).matcher(resLink);
            if (userNameMatcher.find()) {
                String result = userNameMatcher.group(0);
                // Removes the leading @ and the trailing space captured by the pattern.
                nickName = result.substring(1, result.length() - 1);
            }

            // A tag carrying both a topic id and a user id yields two mentions, with the topic
            // inserted first.
            if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(nickName)) {
                People people = new People();
                people.setId(userID);
                people.setNickName(nickName);
                edContent.insert(new MentionUser(people));
            }
        }
        // 插入尾部文本
        if (content.length() > ignoreIndex) {
            edContent.insert(content.substring(ignoreIndex));
        }
    }

    /**
     * 获取动态中话题
     *
     * @param content 原始数据
     * @return 话题链接列表
     */
    public static List<String> getListTopicLink(String content) {
        // Returns whole tag strings, not ids, in the order they appear; the list is empty when no
        // tag has a topic id.
        List<String> result = new ArrayList<>();
        Pattern hyperLinkPattern = Pattern.compile(A_LINK_REGEX);
        Matcher matcher = hyperLinkPattern.matcher(content);
        while (matcher.find()) {
            String resLink = matcher.group(0);
            Matcher topicIdMatcher = Pattern.compile(TOPIC_REGEX_ID).matcher(resLink);
            if (topicIdMatcher.find()) {
                result.add(resLink);
            }
        }
        return result;
    }

    /**
     * 获取动态中@的用户
     *
     * @param content 原始数据
     * @return 用户链接列表
     */
    public static List<String> getListAtLink(String content) {
        // Same scan as the topic list, keeping tags that contain a user_id attribute.
        List<String> result = new ArrayList<>();
        Pattern hyperLinkPattern = Pattern.compile(A_LINK_REGEX);
        Matcher matcher = hyperLinkPattern.matcher(content);
        while (matcher.find()) {
            String resLink = matcher.group(0);
            Matcher userIdMatcher = Pattern.compile(USER_REGEX_ID).matcher(resLink);
            if (userIdMatcher.find()) {
                result.add(resLink);
            }
        }
        return result;
    }

    /**
     * 对话题输入框的输入内容进行检测过滤
     */
    public static void setTopicEditTextFilers(EditText editText) {
        if (editText == null) {
            return;
        }
        //设置话题输入限制
        InputFilter emojiFilter = (source, start, end, dest, dstart, dend) -> {
            Pattern emoji = Pattern.compile(
                    "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|" +
                            "[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|" +
                            "[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|" +
                            "[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|" +
                            "[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|" +
                            "[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|" +
                            "[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|" +
                            "[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|" +
                            "[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|" +
                            "[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|" +
                            "[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)");
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                // Per the InputFilter contract, returning "" drops the whole inserted chunk, so a
                // paste containing one emoji is rejected entirely; null accepts it unchanged.
                return "";
            }
            return null;
        };
        InputFilter filters = (source, start, end, dest, dstart, dend) -> {
            // Blocks spaces, newlines, tabs and the listed ASCII and full-width punctuation, again
            // rejecting the whole chunk on any hit.
            Pattern pattern = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) return "";
            return null;
        };
        //最多输入
        InputFilter lengthFilter = new InputFilter.LengthFilter(24);
        // Filters run in array order, each seeing the previous one's output, so the 24-character
        // cap (counted in UTF-16 units) only applies to text the first two accepted.
        editText.setFilters(new InputFilter[]{emojiFilter, filters, lengthFilter});
    }
}

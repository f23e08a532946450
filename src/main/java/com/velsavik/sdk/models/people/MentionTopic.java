/*
 * Wraps a Topic for the mention editor as InsertData: charSequence gives the inserted text, color
 * gives a color resource, and formatData gives a converter whose text comes from
 * TopicUtil.getTopicString. Only the id and topic name are copied from the wrapped topic.
 */
package com.velsavik.sdk.models.people;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.mentions.edit.listener.InsertData;
import com.velsavik.core.app.ui.mentions.model.FormatRange;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.TopicUtil;

import java.io.Serializable;

public class MentionTopic extends Topic implements Serializable, InsertData {
    public MentionTopic(Topic topic) {
        setId(topic.getId());
        setTopicName(topic.getTopicName());
    }

    @Override
    public CharSequence charSequence() {
        return " #" + HtmlUtil.unescapeHtml(getTopicName()) + "# ";
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new TopicConvert(this);
    }

    @Override
    public int color() {
        return R.color.pxBlue;
    }

    /**
     * Being a non-static inner class, each instance also holds this MentionTopic, so serializing
     * it serializes that outer object too.
     */
    private class TopicConvert implements FormatRange.FormatData, Serializable {

        private final Topic mTopic;

        public TopicConvert(Topic mTopic) {
            this.mTopic = mTopic;
        }

        @Override
        public CharSequence formatCharSequence() {
            return TopicUtil.getTopicString(mTopic);
        }
    }
}

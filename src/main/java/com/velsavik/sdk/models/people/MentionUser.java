/*
 * Wraps a People for the mention editor as InsertData, copying only its id and nick name:
 * charSequence gives the inserted " @name " text and formatData gives a converter whose text comes
 * from AtUserUtil.getAddAtUserString.
 */
package com.velsavik.sdk.models.people;

import com.velsavik.core.app.ui.mentions.edit.listener.InsertData;
import com.velsavik.core.app.ui.mentions.model.FormatRange;
import com.velsavik.sdk.utils.AtUserUtil;
import com.velsavik.sdk.utils.HtmlUtil;

import java.io.Serializable;

public class MentionUser extends People implements Serializable, InsertData {

    public MentionUser(People people) {
        setId(people.getId());
        setNickName(people.getNickName());
    }

    @Override
    public CharSequence charSequence() {
        return " @" + HtmlUtil.unescapeHtml(getNickName()) + " ";
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new PeopleConvert(this);
    }

    @Override
    public int color() {
        // Returns 0 here, where MentionTopic returns a color resource id.
        return 0;
    }

    /**
     * As an inner class each instance also holds this MentionUser, which serialization therefore
     * writes as well.
     */
    private class PeopleConvert implements FormatRange.FormatData, Serializable{
        private final People people;

        public PeopleConvert(People people) {
            this.people = people;
        }

        @Override
        public CharSequence formatCharSequence() {
            return AtUserUtil.getAddAtUserString(people);
        }
    }
}

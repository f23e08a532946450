/*
 * Wraps one highlight entry that may point to a contest, a user or a group, and derives its
 * DataItem id from whichever of them is present.
 */
package com.velsavik.sdk.models.tribe;

import android.text.TextUtils;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.people.People;

import java.util.UUID;

public class TribeWonderful implements DataItem {

    private String id;
    private ContestV3 contest;
    private People user;
    private TribeWonderfulGroup group;

    public void setContest(ContestV3 contest) {
        this.contest = contest;
    }

    public void setGroup(TribeWonderfulGroup group) {
        this.group = group;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser(People user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "TribeWonderful(contest=" + this.getContest() + ", user=" + this.getUser() + ", group=" + this.getGroup() + ", id=" + this.getId() + ")";
    }

    public ContestV3 getContest() {
        return contest;
    }

    public People getUser() {
        return user;
    }

    public TribeWonderfulGroup getGroup() {
        return group;
    }

    @Override
    public Object getId() {
        // Takes the first non-empty id in the order contest, user, group and stores it in the id
        // field, so calling toString also updates it. Example: no contest, user id "", group id
        // "g1" gives "g1". If none has one, the stored id is kept, or a random UUID is made once
        // and reused.
        if (contest != null && !TextUtils.isEmpty(contest.getId()))
            id = contest.getId();

        else if (user != null && !TextUtils.isEmpty(user.getId()))
            id = user.getId();

        else if (group != null && !TextUtils.isEmpty(group.getId()))
            id = group.getId();

        else if (TextUtils.isEmpty(id))
            id = UUID.randomUUID().toString();

        return id;
    }

}

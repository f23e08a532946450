/*
 * Holds a list of People plus a recent count.
 */
package com.velsavik.sdk.models.setting;

import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.people.People;

public class FollowUserResult extends ListResult<People> {

    int recentCount;

    @Override
    public Object getOtherObject() {
        // Autoboxed to Integer, zero if never set.
        return recentCount;
    }
}

/*
 * Grid adapter of MarkUser cards with a lookup from user id to position, used to scroll the list
 * back to a given user.
 */
package com.velsavik.viewer.mark;

import android.content.Context;

import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.viewer.mark.view.MarkUsersCardView;

public class MarkUsersAdapter extends SimpleDataItemAdapter<MarkUser, MarkUsersCardView> {
    public MarkUsersAdapter(Context context, SimpleDataItemAdapterListener listener) {
        super(MarkUsersCardView.class, context, listener);
    }

    /**
     * Linear scan skipping null entries; returns the first matching index or -1, e.g. ids [a,
     * null, b] with "b" gives 2. markUserId must be non-null.
     */
    public int getIndexCurrentPosition(String markUserId){
        for (MarkUser markUser : mDataItems) {
            if (markUser == null) {
                continue;
            }
            if (markUserId.equals(markUser.getId())) {
                return mDataItems.indexOf(markUser);
            }
        }
        return -1;
    }
}

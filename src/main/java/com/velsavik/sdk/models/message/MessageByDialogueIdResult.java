/*
 * Holds a paged response for one dialogue's messages: a status string plus the message list, which
 * getItems hands to the PagedResult base.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.sdk.models.PagedResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** 指定会话消息列表返回值实体类 */
public class MessageByDialogueIdResult extends PagedResult<MessageByDialogueId> {

  private String status;
  /**
   * Starts as an empty list, so getItems returns empty rather than null until something assigns
   * it.
   */
  @SerializedName("data")
  private List<MessageByDialogueId> data = new ArrayList<>();

  public String getStatus() {
    return status;
  }

  /**
   * Stores the caller's reference directly, so later changes to that list show through getItems.
   */
  public void setData(List<MessageByDialogueId> data) {
    this.data = data;
  }
    /**
     * Returns the backing list itself, not a copy.
     */
    @Override
    public List<MessageByDialogueId> getItems() {
        return data;
    }

}

/*
 * Builds one tracking event as a GraphQL input value and writes it as named string fields when the
 * request is sent. The constructor is package-private, so callers go through Builder. The setters
 * fill in fields, build checks the four required ones, and marshaller later writes them, followed
 * by any optional field that was set. An optional field the builder was never given keeps
 * Input.absent, and its key is left out of the request.
 */
package com.velsavik.core.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * GraphQL input TrackingAction (one page view or button click), in Apollo 2's generated form. id,
 * action, createdAt and page are required; the others are sent only when set.
 */
public final class TrackingAction implements InputType {
  private final String id;

  private final TrackingActionType action;

  private final String createdAt;

  private final String page;

  /**
   * Absent and an explicit null are different states here. Absent omits the key; a defined null
   * sends the key with a null value.
   */
  private final Input<String> pageInfo;

  private final Input<String> button;

  private final Input<String> buttonInfo;

  TrackingAction(String id, TrackingActionType action, String createdAt, String page,
      Input<String> pageInfo, Input<String> button, Input<String> buttonInfo) {
    this.id = id;
    this.action = action;
    this.createdAt = createdAt;
    this.page = page;
    this.pageInfo = pageInfo;
    this.button = button;
    this.buttonInfo = buttonInfo;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("id", id);
        // action cannot be null here because build checks it. Its raw string is what the server
        // receives.
        writer.writeString("action", action.rawValue());
        writer.writeString("createdAt", createdAt);
        writer.writeString("page", page);
        // Defined means the builder's setter was called. Input.fromNullable marks the input
        // defined even for null, so pageInfo(null) sends an explicit null.
        if (pageInfo.defined) {
          writer.writeString("pageInfo", pageInfo.value);
        }
        if (button.defined) {
          writer.writeString("button", button.value);
        }
        if (buttonInfo.defined) {
          writer.writeString("buttonInfo", buttonInfo.value);
        }
      }
    };
  }

  public static final class Builder {
    private String id;

    private TrackingActionType action;

    private String createdAt;

    private String page;

    private Input<String> pageInfo = Input.absent();

    private Input<String> button = Input.absent();

    private Input<String> buttonInfo = Input.absent();

    Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder action(TrackingActionType action) {
      this.action = action;
      return this;
    }

    public Builder createdAt(String createdAt) {
      this.createdAt = createdAt;
      return this;
    }

    public Builder page(String page) {
      this.page = page;
      return this;
    }

    public Builder pageInfo(String pageInfo) {
      this.pageInfo = Input.fromNullable(pageInfo);
      return this;
    }

    public Builder button(String button) {
      this.button = Input.fromNullable(button);
      return this;
    }

    public Builder buttonInfo(String buttonInfo) {
      this.buttonInfo = Input.fromNullable(buttonInfo);
      return this;
    }

    public TrackingAction build() {
      // Each missing required field fails here with a NullPointerException naming it, so an
      // incomplete event never reaches the marshaller.
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(action, "action == null");
      Utils.checkNotNull(createdAt, "createdAt == null");
      Utils.checkNotNull(page, "page == null");
      return new TrackingAction(id, action, createdAt, page, pageInfo, button, buttonInfo);
    }
  }
}

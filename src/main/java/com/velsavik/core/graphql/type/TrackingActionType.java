package com.velsavik.core.graphql.type;

/**
 * GraphQL enum TrackingActionType, in Apollo 2's generated form.
 */
public enum TrackingActionType {
  PAGE_VIEWED("PAGE_VIEWED"),

  BUTTON_CLICKED("BUTTON_CLICKED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TrackingActionType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static TrackingActionType safeValueOf(String rawValue) {
    for (TrackingActionType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return TrackingActionType.$UNKNOWN;
  }
}

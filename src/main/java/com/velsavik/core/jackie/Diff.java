package com.velsavik.core.jackie;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * A class to carry the diff information between two collections.
 */
@EqualsAndHashCode(of = {"operation", "index", "dataItemId"})
public class Diff {
    /**
     * The {@link DataItem} element that this diff carries information about.
     */
    @Getter
    private final DataItem dataItem;

    /**
     * The {@link Operation.List} you've performed on the item.
     */
    @Getter
    private final Operation.List operation;

    /**
     * The index of the item in the list the operation refers to.
     */
    @Getter
    private final int index;

    // Read once at construction and used for equality instead of dataItem. Two versions of the
    // same item with equal operation and index give equal diffs.
    private final Object dataItemId;

    public Diff(DataItem dataItem, Operation.List operation, int index) {
        this.dataItem = dataItem;
        this.operation = operation;
        this.index = index;
        this.dataItemId = dataItem.getId();
    }
}

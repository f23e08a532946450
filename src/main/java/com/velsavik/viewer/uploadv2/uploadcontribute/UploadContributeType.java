/*
 * Kinds of rows in the contribute list: entries, section headers, more rows, dividers and empty
 * state.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute;

public enum UploadContributeType {

    CONTEST,
    TRIBE,
    JOIN_CONTEST_TEXT,
    JOIN_TRIBE_TEXT,
    MORE_CONTEST_TEXT,
    MORE_TRIBE_TEXT,
    CONTEST_PICK_UP,
    TRIBE_PICK_UP,
    LINE,
    TRIBE_LIST_EMPTY;

}

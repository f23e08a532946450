package com.velsavik.sdk.models.gallery

/**
 * value is a label separate from the constant name, so renaming a constant leaves value unchanged.
 */
enum class SetType(val value: String) {
    MY_PERSONAL_SET("代表作"),
    /** An editor's-choice set: shown with the exhibition label. */
    EXPO("影展"),
    NORMAL("影展");


}

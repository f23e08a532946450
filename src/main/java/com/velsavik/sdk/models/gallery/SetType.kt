package com.velsavik.sdk.models.gallery

/**
 * value is a label separate from the constant name, so renaming a constant leaves value unchanged.
 */
enum class SetType(val value: String) {
    MY_PERSONAL_SET("代表作"),
    NORMAL("影展");


}

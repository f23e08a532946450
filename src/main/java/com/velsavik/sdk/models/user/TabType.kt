/*
 * Maps string keys to tab types; getType looks one up by its value.
 */
package com.velsavik.sdk.models.user

enum class TabType(val value: String) {
    WORKS("works"),
    GRAPHIC("graphic"),
    TOPIC("topic"),
    SINGLE_SET("singleSet"),
    PERSONAL_SET("personalSet"),
    MIX_SET("mixSet")
    ;

    companion object {
        /**
         * Scans values() in order, with case-sensitive matching; null or unknown input returns
         * null.
         */
        fun getType(value: String?): TabType? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }
}

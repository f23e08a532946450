package com.app.mobile.services.api.services

/**
 * Eight gender values; lowercase entry names give lowercase name() strings.
 */
enum class ReleaseGenderType {
    male,
    female,
    transgender_woman,
    transgender_man,
    cisgender_woman,
    cisgender_man,
    non_binary,
    other_gender
}

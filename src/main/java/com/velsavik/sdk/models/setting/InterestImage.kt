/*
 * Maps each interest category name to a drawable, so a category's image can be looked up from its
 * name text alone.
 */
package com.velsavik.sdk.models.setting

import androidx.annotation.DrawableRes
import com.ixnoto.viewer.main.R

enum class InterestImage(
    val categoryName: String,
    @DrawableRes val imageRes: Int
) {
    NATURAL_SCENERY("自然风光", R.drawable.ic_natural_scenery),
    CITY_SCENERY("城市风光", R.drawable.ic_city_scenery),
    PORTRAIT("肖像", R.drawable.ic_portrait),
    ARCHITECTURE("建筑", R.drawable.ic_architecture),
    ANIMAL("动物", R.drawable.ic_animal),
    PLANT("植物", R.drawable.ic_plant),
    /**
     * The brackets in this name are full-width, so a lookup must use the same characters to match.
     */
    STILL_LIFE_DELICACY("静物（美食）", R.drawable.ic_still_life_delicacy),
    MACRO("微距", R.drawable.ic_macro),
    HUMANITIES_DOCUMENTARY("人文纪实", R.drawable.ic_humanities_documentary),
    AERIAL_PHOTOGRAPHY("航拍", R.drawable.ic_aerial_photography),
    NIGHT_SCENE("夜景", R.drawable.ic_night_scene),
    FASHION("时尚", R.drawable.ic_fashion),
    UNDERWATER("水下", R.drawable.ic_underwater),
    STAGE_PRODUCTION("舞台演出", R.drawable.ic_stage_production),
    MINIMALIST_ABSTRACT("极简抽象", R.drawable.ic_minimalist_abstract),
    BLACK_AND_WHITE("黑白", R.drawable.ic_black_and_white),
    /**
     * This semicolon ends the constant list and is required because a companion object follows.
     */
    ;

    companion object {
        /**
         * Scans the entries for an exact name match; a null or unknown name returns 0, which
         * Android never assigns as a resource id.
         */
        fun getInterestImage(categoryName: String?): Int =
            values().find { it.categoryName == categoryName }?.imageRes ?: 0
    }
}

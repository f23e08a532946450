/*
 * Skill record usable as a DataItem, with its private id read through getId and written through
 * setId.
 */
package com.velsavik.sdk.models.skill

import com.velsavik.core.jackie.DataItem

/**
 * 技能的实体类
 */
data class Skill(
    var skillName: String? = null,
    private var id: String? = null,
    var userSkillShowState: Boolean? = false,
    var userSkillAgreeedCount: Int? = 0,
    var userSkillAgreeState: Boolean? = false
) : DataItem {
    /**
     * A null id comes back as an empty string, so callers never get null.
     */
    override fun getId(): String {
        return id ?: ""
    }

    fun setId(id: String) {
        this.id = id
    }
}

/*
 * The five dimension keys an AI critique is given under.
 */
package com.app.mobile.services.api.services

enum class AiCritiqueDimensionKey {
    TECHNICAL_EXECUTION,
    VISUAL_AESTHETICS,
    SUBJECT_SCENE_ENV,
    STORY_MOOD_EMOTION,
    ARTISTIC_EXPRESSION
}

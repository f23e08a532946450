/*
 * The three scenes AI generation serves: titles, descriptions and critiques.
 */
package com.app.mobile.services.api.services

enum class AIGenerationScene {
    AI_TITLE,
    AI_DESCRIPTION,
    AI_CRITIQUE
}

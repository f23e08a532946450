/*
 * Key names shared by the Bundle and map readers of NavigationPresentation.
 */
@file:JvmName("NavigationPresentationKt")

package com.app.mobile.services.navigation

const val KEY_IS_PRESENT = "isPresent"

const val KEY_IS_TRANSPARENT = "isTransparent"

const val KEY_IS_ANIMATED = "isAnimated"

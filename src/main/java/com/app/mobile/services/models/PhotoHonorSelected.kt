/*
 * A PhotoHonor that carries only a type string, which is empty by default.
 */
package com.app.mobile.services.models

data class PhotoHonorSelected(val type: String = "") : PhotoHonor

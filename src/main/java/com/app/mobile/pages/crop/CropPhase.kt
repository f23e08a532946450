/*
 * Tracks the crop screen's life: decoding, usable, or failed to decode.
 */
package com.app.mobile.pages.crop

enum class CropPhase { Loading, Ready, Error }

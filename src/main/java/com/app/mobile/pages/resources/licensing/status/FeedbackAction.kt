/*
 * Names the three follow-up steps a licensing feedback card can offer.
 */
package com.app.mobile.pages.resources.licensing.status

enum class FeedbackAction { RE_UPLOAD, ADD_MODEL_RELEASE, ADD_PROPERTY_RELEASE }

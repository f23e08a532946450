/*
 * Exposes the in-review toast call as a stored no-argument lambda.
 */
package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.services.operations.showResourceInReviewToast

internal val ResourceInReviewToastAction = { showResourceInReviewToast() }

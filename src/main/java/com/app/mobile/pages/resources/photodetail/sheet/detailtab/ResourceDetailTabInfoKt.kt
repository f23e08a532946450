/*
 * Builds the detail tab model from a Photo by running each section's own converter on that same
 * photo, and passes every section explicitly, including honor data.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab

import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.toHonorData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.toOverviewData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.toTechnicalInfo
import com.app.mobile.services.models.Photo

fun Photo.toResourceDetailTabInfo(): ResourceDetailTabInfo = ResourceDetailTabInfo(
    technicalInfo = toTechnicalInfo(),
    honorData = toHonorData(),
    overviewData = toOverviewData(),
)

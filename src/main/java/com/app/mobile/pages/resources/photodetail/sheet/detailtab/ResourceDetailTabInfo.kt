/*
 * Groups the three sections shown on a photo's detail tab. Only honor data has a default, so
 * callers may omit it.
 */
package com.app.mobile.pages.resources.photodetail.sheet.detailtab

import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.HonorData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.OverviewData
import com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections.TechnicalInfo

data class ResourceDetailTabInfo(
    val technicalInfo: TechnicalInfo,
    val honorData: HonorData = HonorData(),
    val overviewData: OverviewData,
)

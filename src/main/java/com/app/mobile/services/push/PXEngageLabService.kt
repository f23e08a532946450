/*
 * Empty subclass of the EngageLab common service with no behavior of its own.
 */
package com.app.mobile.services.push

import com.engagelab.privates.common.component.MTCommonService

class PXEngageLabService : MTCommonService()

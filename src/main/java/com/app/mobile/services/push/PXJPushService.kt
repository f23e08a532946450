package com.app.mobile.services.push

import cn.jpush.android.service.JCommonService

/**
 * Empty subclass: JCommonService from the JPush SDK supplies all behaviour.
 */
class PXJPushService : JCommonService()

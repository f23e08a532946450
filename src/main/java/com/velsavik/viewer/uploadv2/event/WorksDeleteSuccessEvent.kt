package com.velsavik.viewer.uploadv2.event

/**
 * 作品删除成功 通知event
 */
class WorksDeleteSuccessEvent

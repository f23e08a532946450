package com.velsavik.viewer.uploadv2.event

/**
 * 作品上传成功 通知event
 */
class WorksUploadSuccessEvent

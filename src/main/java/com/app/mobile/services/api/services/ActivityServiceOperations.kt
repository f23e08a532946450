/*
 * Names the activity service operations: comments and their photos and translations, likes and
 * dislikes, reports, sharing and reposts, and notifications.
 */
package com.app.mobile.services.api.services

/**
 * Constants keep lowerCamelCase, the same form as the getRemoteConfig operation name that
 * ConfigService passes to RestfulManager.request.
 */
enum class ActivityServiceOperations {
    createComment,
    createCommentCompleteCaptchaVerify,
    createCommentPhotos,
    deleteCommentById,
    getCommentList,
    getCommentReplyList,
    commentsByIds,
    translateComment,
    likeResource,
    unlikeResource,
    dislikeResource,
    unlikeResources,
    getMyLikedResourceList,
    getResourceLikedUserList,
    getResourceReportOptionList,
    reportResource,
    getResourceShareInfo,
    postResourceShareEvent,
    repostResource,
    getMyNotificationList,
    getMyNotificationBell,
    getMyTrustedNotificationAccountList,
    markNotificationRead,
    markAllNotificationsRead,
    deleteNotification,
    deleteNotificationsByCategory
}

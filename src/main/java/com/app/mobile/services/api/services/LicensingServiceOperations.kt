/*
 * Names twelve licensing service operations; the constants are in camelCase, so each one's name
 * property returns that exact spelling, for example getAiQualityData.
 */
package com.app.mobile.services.api.services

enum class LicensingServiceOperations {
    getAiQualityData,
    getSuggestedLicensingPhotoList,
    dismissSuggest,
    createModelRelease,
    activateModelRelease,
    createPropertyRelease,
    activatePropertyRelease,
    updateModelReleases,
    getLicensingPhotoById,
    bulkUpdateLicensingPhotos,
    bulkDeleteLicensingPhotos,
    reuploadPhotoForLicensing,
}

/*
 * Holds an ambassador User as one kind of PhotoHonor, defaulting to User().
 */
package com.app.mobile.services.models

data class PhotoHonorAmbassadorsPick(
    val ambassador: User = User()
) : PhotoHonor

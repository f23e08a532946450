/*
 * Declares no members, so any type may implement it as a result.
 */
package com.app.mobile.services.models

interface PublishPhotoResult

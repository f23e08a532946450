/*
 * Wraps a MediaSaveError so that download can decide on it.
 */
package com.app.mobile.services.downloader

class MediaSaveException(val error: MediaSaveError) : Exception()

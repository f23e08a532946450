package com.app.mobile.services.downloader

object MediaDownloadSaver {
    /**
     * The task has already started by the time it is returned.
     */
    fun save(
        source: MediaSaveSource,
        options: MediaSaveOptions = MediaSaveOptions(),
        onProgress: (MediaSaveProgress) -> Unit
    ): MediaSaveCancellable {
        val task = MediaSaveTask(source, options, onProgress)
        task.start()
        return task
    }
}

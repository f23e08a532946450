package com.app.mobile.services.interaction

/**
 * Prevents duplicate in-flight operations for the same "type:id" key.
 * [acquire] returns false while the key is already held; [release] frees it.
 */
object InteractionGuard {

    private val inFlight = mutableSetOf<String>()

    /**
     * Colons inside type or id can collide: ("a:b","c") and ("a","b:c") both give "a:b:c".
     */
    fun key(type: String, id: String) = "$type:$id"

    /**
     * Check and add share one lock, so only one of several racing callers gets true for a key.
     */
    @Synchronized
    fun acquire(key: String): Boolean {
        if (key in inFlight) return false
        inFlight.add(key)
        return true
    }

    @Synchronized
    fun release(key: String) {
        inFlight.remove(key)
    }

    @Synchronized
    fun isInFlight(key: String): Boolean = key in inFlight
}

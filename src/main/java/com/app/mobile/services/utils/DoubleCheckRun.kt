package com.app.mobile.services.utils

object DoubleCheckRun {

    private const val RUNING_INTERVAL = 200
    private const val KEY_DEFAULT = "default"

    val map = HashMap<String, Long>()

    /** Runs [action] unless the same [key] already ran within the last [interval] milliseconds. */
    fun run(
        key: String = KEY_DEFAULT,
        interval: Int = RUNING_INTERVAL,
        action: () -> Unit
    ) {
        if (map.containsKey(key)) {
            val lastRun = map[key] ?: 0L
            // abs() also blocks when the clock went backwards, and a call exactly interval ms
            // later is still skipped.
            if (Math.abs(System.currentTimeMillis() - lastRun) <= interval) {
                return
            }
        }

        map[key] = System.currentTimeMillis()
        action()
    }
}

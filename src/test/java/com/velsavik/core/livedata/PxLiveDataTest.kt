/*
 * Pins down when PxLiveData delivers. A value set on a worker thread reaches observers only after
 * the main looper runs, while a value set on the main thread arrives at once. SingleLiveEvent
 * delivers a value to the observer present when it is set, but not to one added later. Each test
 * observes through an Owner held in RESUMED, so observers are active as soon as they are added.
 */
package com.velsavik.core.livedata

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older screens' view models set PxLiveData values from REST callbacks on any thread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PxLiveDataTest {

    /**
     * createUnsafe skips LifecycleRegistry's main-thread checks. The state is set to RESUMED at
     * once, so observe() treats every observer as active.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun valueSetOffTheMainThreadIsPostedToObservers() {
        val liveData = PxLiveData<String>()
        val seen = mutableListOf<String?>()
        liveData.observe(Owner()) { seen.add(it) }

        val worker = Thread { liveData.value = "from worker" }
        worker.start()
        // join ensures the set has finished before the first assert. An empty list there shows the
        // value was posted, not delivered directly.
        worker.join()
        assertEquals(emptyList<String?>(), seen)

        // Idling the paused main looper runs the posted delivery.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>("from worker"), seen)
        assertEquals("from worker", liveData.value)
    }

    @Test
    fun valueSetOnTheMainThreadIsDeliveredAtOnce() {
        val liveData = PxLiveData<Int>()
        val seen = mutableListOf<Int?>()
        liveData.observe(Owner()) { seen.add(it) }
        liveData.value = 3
        assertEquals(listOf<Int?>(3), seen)
    }

    @Test
    fun singleLiveEventIsNotReplayedToALaterObserver() {
        val event = SingleLiveEvent<String>()
        val first = mutableListOf<String?>()
        val second = mutableListOf<String?>()
        event.observe(Owner()) { first.add(it) }
        event.value = "shown once"
        // This observer is added after the value was set, and it still sees nothing once the
        // looper has idled.
        event.observe(Owner()) { second.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>("shown once"), first)
        assertEquals(emptyList<String?>(), second)
    }
}

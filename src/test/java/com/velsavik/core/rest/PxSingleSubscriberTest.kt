/*
 * Feeds three BaseResponse values to a subscriber that records which callback runs. It shows that
 * onSuccess routes only status "200" to onSuccessful. Any other status, including null, passes its
 * message to statusIsNot200Message.
 */
package com.velsavik.core.rest

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every older REST call that goes through PxSingleSubscriber treats only status "200" as success. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PxSingleSubscriberTest {

    private class Recorder : PxSingleSubscriber<BaseResponse>() {
        val events = mutableListOf<String>()
        override fun onSuccessful(t: BaseResponse) {
            events.add("success")
        }

        override fun statusIsNot200Message(message: String?) {
            events.add("refused: $message")
        }
    }

    @Test
    fun onlyStatus200ReachesOnSuccessful() {
        val recorder = Recorder()
        // A null message with status "200" still counts as success.
        recorder.onSuccess(BaseResponse("200", null))
        recorder.onSuccess(BaseResponse("500", "服务异常"))
        recorder.onSuccess(BaseResponse(null, "no status"))
        assertEquals(listOf("success", "refused: 服务异常", "refused: no status"), recorder.events)
    }
}

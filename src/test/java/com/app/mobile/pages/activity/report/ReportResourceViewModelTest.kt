/*
 * Exercises ReportResourceViewModel for photo p3 against StubServers. fetchReportOptions has to
 * fill options before submit is called, and results records each value that submitSuccess emits. A
 * signed-in submit is expected to emit true. A signed-out submit is expected to emit nothing and
 * to leave the account signed out.
 */
package com.app.mobile.pages.activity.report

import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor

/** Report a work: the report page's ReportResourceViewModel loads the reasons and submits one. */
@RunWith(RobolectricTestRunner::class)
class ReportResourceViewModelTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServers.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            StubServers.stop()
        }
    }

    @After
    fun finishWrites() = flushWrites()

    /**
     * JUnit creates a new instance of the class for each test method, so each test gets its own
     * view model and its own result list.
     */
    private val vm = ReportResourceViewModel("p3", ReportItemType.PHOTO)
    private val results = mutableListOf<Boolean>()

    /**
     * Loads the reasons, starts collecting submit results, and returns the option values so a test
     * can pick one to submit.
     */
    private fun reasons(): List<String> {
        vm.fetchReportOptions()
        waitFor("the reasons") { vm.options.value.isNotEmpty() }
        // The collector starts after the reasons load and before any submit, so an emission from
        // the submit that follows is recorded.
        CoroutineScope(Dispatchers.Main).launch { vm.submitSuccess.collect { results += it } }
        return vm.options.value.map { it.value }
    }

    @Test
    fun reportingWithAReasonSucceeds() {
        signIn("86-13800000001", "secret1")
        // Submits the first reason with a second argument that is only whitespace, and still
        // expects a successful report.
        vm.submit(reasons()[0], "  ")
        waitFor("the report") { results.isNotEmpty() }
        assertTrue(results[0])
    }

    @Test
    fun reportWhenSignedOutIsRefused() {
        await { Account.clearLoginStatus(notifyCallbacks = false) }
        val reason = reasons()[0]
        vm.submit(reason)
        // isLoading turning false marks the submit as finished. Only after that does an empty
        // results list show that nothing was emitted.
        waitFor("the answer") { !vm.isLoading }
        assertTrue(results.isEmpty())
        assertFalse(Account.isLogin())
    }
}

package testutil

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.ViewRootImpl
import android.view.WindowManagerGlobal
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.platform.app.InstrumentationRegistry
import butterknife.internal.DebouncingOnClickListener
import com.app.mobile.PxDataStore
import com.app.mobile.pages.main.MainTabBarTaskQueue
import com.app.mobile.services.interaction.InteractionGuard
import com.app.mobile.services.quest.QuestInvitationManager
import com.squareup.picasso.Picasso
import com.velsavik.core.app.utils.ActivityStackManager
import com.velsavik.core.imageloader.PicassoImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import java.lang.reflect.Field
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.concurrent.thread
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServers

/**
 * The set-up all tests share: a Robolectric plugin (named in META-INF/services) that runs before each test.
 *
 * Between two tests Robolectric drops what is still queued on the main looper and the Choreographer. Two libraries
 * keep a flag saying that their message is on its way, and with the message gone the flag stays set for every later
 * test in the JVM:
 * - Compose's main dispatcher posts no frame and no task while it believes one is posted, so no screen recomposes
 *   after a tap any more;
 * - ButterKnife's DebouncingOnClickListener ignores every click until its "enable again" message runs.
 * Both flags are cleared here. The frames that screens of earlier tests waited for are dropped, as the Choreographer's
 * own are; the dispatcher's queued tasks run with the next one posted (Compose's snapshot notifications wait there).
 * Robolectric resets the Choreographer and empties the main looper only after this plugin has run: a background thread
 * of an earlier test (a call's late answer) that resumes on Compose's dispatcher in between sets the dispatcher's flags,
 * and the Choreographer's "frame scheduled", again, and their messages are dropped. No screen then recomposes, and with
 * no frame no window is laid out: the sync barrier of its first layout holds back every message posted to the main
 * looper, server answers among them. So once the reset is over, what is marked as posted is posted again.
 *
 * DataStore runs an edit's block in the caller's context, and its one writer waits for that block: a write the app
 * launched on the main thread (PxDataStore.save) whose block is still queued there when the test ends is dropped with
 * the queue, and the app's DataStore then takes no write for the rest of the JVM (a later sign-in's token waits for
 * good). Each test gets a DataStore of its own, on the file in its own data directory.
 *
 * Robolectric empties the queues of the other loopers too, that of Picasso's dispatcher thread (behind the
 * PxImageLoader singleton) among them. The dispatcher keeps each image being fetched under its key until the fetch ends,
 * and every later load of that image joins it. A fetch cut off by the stand-in server's stop at the end of a test waits
 * for its retry message: with the message dropped it never ends, and no later load of that image reports back (a
 * tribe ranking's share card waits for its photos for good). The dispatcher forgets the fetches of earlier tests.
 *
 * While it idles, Robolectric moves its clock on to each frame asked for, so an endless Compose animation (a spinner)
 * would keep the main looper from ever going idle: as in Compose's own test rule, endless animations are cancelled.
 *
 * Robolectric forgets the windows of a test (it drops WindowManagerGlobal's instance) but does not close them: they stay
 * attached, with their listeners, and a late message of that test (a server's answer) lays them out in a later one,
 * even during that test's set-up, while Robolectric idles the main looper with no application set (ImmersionBar's
 * keyboard listener then fails in getWindowVisibleDisplayFrame). Closing them would run the earlier test's screens'
 * detach code in a half-reset environment; instead each window of the test before is left as Robolectric leaves one
 * whose layout was still waiting when the test ended: with a traversal marked as scheduled, nothing lays it out again.
 */
class LeftoverStateReset : TestEnvironmentLifecyclePlugin {

    private var earlierWindows: WindowManagerGlobal? = null

    @OptIn(InternalComposeUiApi::class)
    override fun onSetupApplicationState() {
        // The app reads the stand-in's address once for the JVM (Api, RestManager): a class that starts no stand-in, run
        // first, would leave every later class's app on the real hosts. So each test's app sees the stand-in's address,
        // whose port stays bound for the JVM (while no class runs the stand-in, that of a server that is down).
        if (System.getProperty(StubServers.URL_PROPERTY) == null) System.setProperty(StubServers.URL_PROPERTY, stubUrl)
        // As Android's runtime does, the JVM has a handler for uncaught exceptions before any app installs its own: the
        // app's crash reporter (SensorsData) hands each crash on to the handler it found, and with none it ends the
        // process, here the JVM with every later test (exit status 10).
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in $thread: ${e.stackTraceToString()}") }
        }
        earlierWindows?.let { windows ->
            for (root in field(WindowManagerGlobal::class.java, "mRoots").get(windows) as List<*>) {
                field(ViewRootImpl::class.java, "mTraversalScheduled").setBoolean(root, true)
            }
        }
        earlierWindows = WindowManagerGlobal.getInstance()
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoEndlessAnimations) }
        // The older code's activity stack (a singleton) keeps the activities of earlier tests, which are never destroyed.
        ActivityStackManager.instance.activityStack.clear()
        synchronized(field(AppCompatDelegate::class.java, "sActivityDelegatesLock").get(null)) {
            (field(AppCompatDelegate::class.java, "sActivityDelegates").get(null) as MutableCollection<*>).clear()
        }
        // Both libraries post to the main looper once used: before it exists nothing is left to reset.
        if (Looper.getMainLooper() == null) return
        // The reset is over once the test's own instrumentation is registered.
        val instrumentation = { runCatching { InstrumentationRegistry.getInstrumentation() }.getOrNull() }
        val earlierInstrumentation = instrumentation()
        thread(isDaemon = true) {
            val end = System.currentTimeMillis() + 60_000
            while (instrumentation().let { it == null || it === earlierInstrumentation }) {
                if (System.currentTimeMillis() > end) return@thread
                Thread.sleep(1)
            }
            Handler.createAsync(Looper.getMainLooper()).post(::postDroppedAgain)
        }
        composeMainDispatcher()?.let { dispatcher ->
            synchronized(field(AndroidUiDispatcher::class.java, "lock").get(dispatcher)) {
                field(AndroidUiDispatcher::class.java, "scheduledTrampolineDispatch").setBoolean(dispatcher, false)
                field(AndroidUiDispatcher::class.java, "scheduledFrameDispatch").setBoolean(dispatcher, false)
                (field(AndroidUiDispatcher::class.java, "toRunOnFrame").get(dispatcher) as MutableList<*>).clear()
            }
        }
        field(DebouncingOnClickListener::class.java, "enabled").setBoolean(null, true)
        // On the dispatcher's own thread, the only one that touches its fetches, and done before its queue is emptied.
        field(PxImageLoader::class.java, "instance").get(null)?.let { loader ->
            val picasso = field(PicassoImageLoader::class.java, "picasso").get(field(PxImageLoader::class.java, "imageLoader").get(loader))
            val dispatcher = field(Picasso::class.java, "dispatcher").get(picasso)
            val hunters = field(dispatcher.javaClass, "hunterMap").get(dispatcher) as MutableMap<*, *>
            val handler = field(dispatcher.javaClass, "handler").get(dispatcher) as Handler
            handler.post { hunters.clear() }
            shadowOf(handler.looper).idle()
        }
        // The main tabs' dialog queue (a singleton) holds a lock while its tasks run. A page closed while a task waits
        // on the server ends its queue through the main looper: dropped with the test, that end never comes, lock held.
        val queueLock = field(MainTabBarTaskQueue::class.java, "mutex").get(null) as Mutex
        if (queueLock.isLocked) queueLock.unlock()
        // Its quest invitation check (a singleton) is marked as asking the server until the call's end, which resumes on
        // the main looper: a page closed while it waited left that end to be dropped, and no later check ever asked.
        field(QuestInvitationManager::class.java, "isRequesting").setBoolean(QuestInvitationManager, false)
        // A follow, like or other operation on a user or work holds its key in the guard (a singleton) until its answer
        // resumes on the main looper: a test that ended on the server's state before that left the key held, and every
        // later same operation on that user or work completed as cancelled.
        synchronized(InteractionGuard) { (field(InteractionGuard::class.java, "inFlight").get(null) as MutableSet<*>).clear() }
        // Past the check above an earlier test has run, so App.instance (which PxDataStore reads) is set.
        val fresh = PreferenceDataStoreFactory.create { RuntimeEnvironment.getApplication().preferencesDataStoreFile("DrareZa") }
        field(fresh.javaClass, "delegate").set(PxDataStore.dataStore, field(fresh.javaClass, "delegate").get(fresh))
    }

    /** On the main looper, past any sync barrier: the frame and the dispatcher's task that are marked as posted, posted. */
    private fun postDroppedAgain() {
        val choreographer = Choreographer.getInstance()
        val frameDropped = synchronized(field(Choreographer::class.java, "mLock").get(choreographer)) {
            val scheduled = field(Choreographer::class.java, "mFrameScheduled")
            val frames = field(Choreographer::class.java, "mHandler").get(choreographer) as Handler
            (scheduled.getBoolean(choreographer) && ShadowChoreographer.getNextVsyncTimeNanos() == 0L && !frames.hasMessagesOrCallbacks())
                .also { if (it) scheduled.setBoolean(choreographer, false) }
        }
        if (frameDropped) choreographer.postFrameCallback { }
        val dispatcher = composeMainDispatcher() ?: return
        val task = field(AndroidUiDispatcher::class.java, "dispatchCallback").get(dispatcher)
        synchronized(field(AndroidUiDispatcher::class.java, "lock").get(dispatcher)) {
            if (field(AndroidUiDispatcher::class.java, "scheduledTrampolineDispatch").getBoolean(dispatcher)) {
                val handler = field(AndroidUiDispatcher::class.java, "handler").get(dispatcher) as Handler
                handler.removeCallbacks(task as Runnable)
                handler.post(task)
            }
            if (field(AndroidUiDispatcher::class.java, "scheduledFrameDispatch").getBoolean(dispatcher)) {
                dispatcher.choreographer.removeFrameCallback(task as Choreographer.FrameCallback)
                dispatcher.choreographer.postFrameCallback(task)
            }
        }
    }

    /** Compose's main dispatcher (one for the JVM), once something has made it. */
    private fun composeMainDispatcher(): AndroidUiDispatcher? {
        val main = field(AndroidUiDispatcher::class.java, "Main\$delegate").get(null) as Lazy<*>
        return if (main.isInitialized()) (main.value as CoroutineContext)[ContinuationInterceptor] as AndroidUiDispatcher else null
    }

    private val stubUrl by lazy { StubServers.url() ?: StubServers.start().also { StubServers.stop() } }

    private fun field(owner: Class<*>, name: String): Field = owner.getDeclaredField(name).apply { isAccessible = true }

    private object NoEndlessAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R =
            throw CancellationException("endless animations do not run in tests")
    }
}

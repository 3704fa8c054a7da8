package com.zentalia.jackpotmoney

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.TapInitOptions
import com.minolin.tapsdk.callbacks.TRJSInterface
import com.minolin.tapsdk.models.TRError
import com.minolin.tapsdk.webview.TRWebViewActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Plays the host's, the Dart side's and the orchestrator page's parts around the app, as the
 * start example does.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SurveyAppHarness {
    /**
     * Read on each use, since Robolectric gives each test its own application.
     */
    val application get() = RuntimeEnvironment.getApplication()
    lateinit var main: ActivityController<MainActivity>
    /**
     * JUnit makes a new instance for each test, so these lists start empty every time.
     */
    val errors = mutableListOf<TRError>()
    val heard = mutableListOf<String>()

    /**
     * The SDK object keeps its orchestrator and init options across tests; clearing both stops one
     * test's SDK from carrying into the next.
     */
    @Before
    fun resetSdk() {
        MinoLin.setOrchestrator(null)
        MinoLin.setInitOptions(null)
    }

    /**
     * Robolectric's default network lacks the internet capability; this adds it to the active
     * network.
     */
    fun setOnline() {
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    /** App start, as Android does it: the startup provider, then the launcher activity. */
    fun startApp(online: Boolean = true): MainActivity {
        if (online) setOnline()
        // The startup provider runs before the activity, in the same order Android uses.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main.get()
    }

    /** The Dart side's call; returns the answers the handler gave, or null with no handler. */
    fun dart(channel: String, method: String, argument: Any?): List<Any?>? {
        val answers = mutableListOf<Any?>()
        // send reports whether a handler took the channel, which decides between the answers and
        // null.
        val handled = main.get().flutterEngine.dartExecutor.binaryMessenger
            .send(channel, MethodCall(method, argument), object : MethodChannel.Result {
                override fun success(result: Any?) { answers.add(result) }
                override fun notImplemented() { answers.add("notImplemented") }
            })
        // Answers posted to the main looper are collected by idling before returning.
        idle()
        return if (handled) answers else null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Read fresh on each use, since a ready message with another user replaces the web view.
     */
    val webView: WebView get() = MinoLin.getOrchestrator()!!.orcaWebView

    fun awaitUrl(): String {
        // Polls in 10 ms steps for up to 20 seconds, then returns whatever URL is recorded.
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        return shadowOf(webView).lastLoadedUrl
    }

    /**
     * Read fresh too, so it always follows the current web view.
     */
    internal val bridge get() = shadowOf(webView).getJavascriptInterface("Android") as TRJSInterface

    /** The last JavaScript the orchestrator page was sent. */
    val lastJs: String? get() = shadowOf(webView).lastEvaluatedJavascript

    /** All the JavaScript the SDK sent to the page, in order. */
    val jsSent: List<String>
        get() = ShadowLog.getLogsForTag("TROrchestrator").map { it.msg }
            .filter { it.startsWith("evaluateJavascript: ") }.map { it.removePrefix("evaluateJavascript: ") }

    /**
     * Errors on this request count as main-frame failures, the kind reported as NETWORK_ERROR.
     */
    val mainFrameRequest = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("https://page.example/")
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    fun webError(description: String) = object : WebResourceError() {
        // The tests expect -2 back, quoted, in handleSurveyWallRedirect.
        override fun getErrorCode() = -2
        override fun getDescription(): CharSequence = description
    }

    /** The app's process lifecycle, which the host drives. */
    val processLifecycle get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    /**
     * MainActivity's start, the Dart side's initialize and the page's SDK ready with earn-center;
     * the process lifecycle put at [processState] first, where the SDK's observer then starts.
     */
    fun initializedApp(userId: String = "alice", online: Boolean = true, processState: Lifecycle.State? = null): MainActivity {
        val activity = startApp(online)
        // The state is set before initialize, because the SDK's observer starts from the state
        // current when it registers.
        processState?.let { processLifecycle.currentState = it }
        dart("com.minolin/surveyinitialize", "surveyinitialize", userId)
        awaitUrl()
        // Ready comes before the placement, and openSurvey answers false until earn-center is
        // added.
        bridge.sdkReady("""{"userIdentifier":"$userId"}""")
        bridge.addPlacement("""{"tag":"earn-center"}""")
        idle()
        return activity
    }

    /** The SDK initialized through MinoLin itself, its callbacks recorded; then SDK ready with earn-center. */
    fun initializedSdk(userId: String = "alice", initOptions: TapInitOptions? = null): MainActivity {
        val activity = startApp()
        // Arguments, in order: token, user, activity, then the reward, error, ready and
        // quick-question receivers, then options.
        MinoLin.initialize(
            "token", userId, activity, { heard += "rewards $it" }, { errors += it }, { heard += "ready" },
            { heard += "qq $it" }, initOptions,
        )
        awaitUrl()
        bridge.sdkReady("""{"userIdentifier":"$userId"}""")
        bridge.addPlacement("""{"tag":"earn-center"}""")
        idle()
        return activity
    }

    /** The page opens its child window, then sends a configuration; returns the child web view. */
    fun present(configurationJson: String): WebView? {
        // The transport is kept so that the child web view the client puts into it can be
        // returned.
        val transport = webView.WebViewTransport()
        shadowOf(webView).webChromeClient!!.onCreateWindow(webView, false, true, Message.obtain(Handler(Looper.getMainLooper())).also { it.obj = transport })
        bridge.presentContent(configurationJson)
        idle()
        // Null when the client put no web view into the transport.
        return transport.webView
    }

    /** Opens the survey, then presents the survey wall. */
    internal fun openedSurveyWall(configurationJson: String): ActivityController<TRWebViewActivity> {
        dart("com.minolin/survey", "openSurvey", "alice")
        present(configurationJson)
        // Only the started intent is recorded, so the wall is built from it.
        return Robolectric.buildActivity(TRWebViewActivity::class.java, shadowOf(application).nextStartedActivity).setup()
    }

    /** Opens the survey, then presents a dialog and lets its page finish loading. */
    fun shownDialog(configurationJson: String): Pair<Dialog, WebView> {
        // Content is requested first, so the configuration that follows applies to earn-center.
        MinoLin.showContentForPlacement("earn-center", application, null, null) { errors.add(it) }
        val child = present(configurationJson)!!
        // The child page's load finishing is played by hand before the dialog is read.
        shadowOf(child).webViewClient.onPageFinished(child, "https://survey.example/")
        idle()
        return ShadowDialog.getLatestDialog() to child
    }

    companion object {
        /**
         * The portrait part has an offset frame and touch passthrough; the landscape part has only
         * a size and no view part.
         */
        const val DIALOG = """{"portrait":{"webview":{"frame":{"x":10,"y":20,"width":300,"height":200}},"view":{"allowsTouchPassthrough":1}},"landscape":{"webview":{"frame":{"width":500,"height":100}}}}"""
        /**
         * Scrolling and a shown navigation bar send this to the wall; the abandon modal supplies
         * the prompt's texts.
         */
        const val WALL = """{"webview":{"scrolling":1},"navigationBar":{"title":"Earn Center","backgroundColor":"#1E88E5","show":1,"abandonNavItem":{"title":"Leave?","abandonModal":{"message":"Lose progress","actionTitle":"Leave","dismissTitle":"Stay"}}}}"""
    }
}

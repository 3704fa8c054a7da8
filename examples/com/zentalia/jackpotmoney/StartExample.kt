package com.zentalia.jackpotmoney

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import android.widget.Toolbar
import androidx.startup.InitializationProvider
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.callbacks.TRJSInterface
import com.minolin.tapsdk.webview.TRWebViewActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The start: MainActivity under Robolectric, with the host's, the Dart side's and the page's
 * parts played here. Run: mvn -q test -Dtest=StartExample -DuserId=alice
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        // The user id comes from the userId system property, with a fixed id when it is not set.
        val userId = System.getProperty("userId") ?: "user-1"
        val application = RuntimeEnvironment.getApplication()

        // Android's part: the network reaches the internet, and androidx.startup runs at app start.
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Robolectric reports no internet capability by default, so the active network is given
        // one and connectivity checks pass.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        // The startup provider runs its initializers before the activity is built, as on a real
        // app start.
        Robolectric.setupContentProvider(InitializationProvider::class.java)

        // setup() drives the activity through create, start and resume, so the engine and its
        // channels exist before any message is sent.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val messenger = activity.flutterEngine.dartExecutor.binaryMessenger

        // The Dart side's part: initialize the survey SDK.
        messenger.send("com.minolin/surveyinitialize", MethodCall("surveyinitialize", userId), printedAnswer("surveyinitialize"))
        val webView = MinoLin.getOrchestrator()!!.orcaWebView
        // The page URL is not recorded at once, so the main looper is idled in 10 ms steps until a
        // URL appears or 20 seconds pass.
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("Page URL loaded: ${shadowOf(webView).lastLoadedUrl}")

        // The page's part, through the bridge: the SDK is ready, and the earn-center placement is known.
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as TRJSInterface
        bridge.sdkReady("""{"userIdentifier":"$userId"}""")
        bridge.addPlacement("""{"tag":"earn-center"}""")
        // Idling runs what the bridge calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowLog.getLogsForTag("LOG_TAG").forEach { println("MainActivity log: ${it.msg}") }

        // The Dart side asks for the survey.
        messenger.send("com.minolin/survey", MethodCall("openSurvey", userId), printedAnswer("openSurvey"))
        shadowOf(Looper.getMainLooper()).idle()

        // The page opens its child window and sends a survey-wall configuration.
        val message = Message.obtain(Handler(Looper.getMainLooper()))
        message.obj = webView.WebViewTransport()
        shadowOf(webView).webChromeClient!!.onCreateWindow(webView, false, true, message)
        bridge.presentContent(
            """{"webview":{"scrolling":1},"navigationBar":{"title":"Earn Center","backgroundColor":"#1E88E5","show":1}}""",
        )
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric only records the started intent, so the wall activity is built from it here.
        val intent = shadowOf(application).nextStartedActivity
        val wall = Robolectric.buildActivity(TRWebViewActivity::class.java, intent).setup().get()
        val content = wall.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // Only log lines with this prefix are scripts sent to the page; the prefix is stripped
        // before printing.
        ShadowLog.getLogsForTag("TROrchestrator").map { it.msg }.filter { it.startsWith("evaluateJavascript: ") }
            .forEach { println("JavaScript sent to the page: ${it.removePrefix("evaluateJavascript: ")}") }
        println("Survey wall opened: ${wall.javaClass.simpleName}, toolbar title: ${(content.getChildAt(0) as Toolbar).title}")
    }

    /** The Dart side's wait for a call's answer, printed when it comes. */
    private fun printedAnswer(method: String) = object : MethodChannel.Result {
        override fun success(result: Any?) = println("$method answered: $result")
        override fun notImplemented() = println("$method answered: not implemented")
    }
}

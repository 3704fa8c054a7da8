/*
 * Checks each job the app does, end to end under Robolectric, with the harness playing the host,
 * the Dart side and the page. It covers the two method channels, loading the orchestrator page
 * with its query string, routing the page's bridge calls to callbacks, and opening the survey wall
 * and the sized dialog. It also checks that user data, lifecycle changes and error events reach
 * the page as JavaScript. Most tests start from initializedApp or initializedSdk and then assert
 * on lastJs, jsSent, heard or errors.
 */
package com.zentalia.jackpotmoney

import android.content.ComponentCallbacks2
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.widget.TextView
import android.widget.Toolbar
import androidx.lifecycle.Lifecycle
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.SdkEventDetail
import com.minolin.tapsdk.TapInitOptions
import com.minolin.tapsdk.callback.TRContentCallback
import com.minolin.tapsdk.models.TRError
import com.minolin.tapsdk.state.EventType
import com.minolin.tapsdk.state.LogLevel
import com.minolin.tapsdk.utils.TapErrorCodes
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** One test for each of the app's jobs. */
class JobsTest : SurveyAppHarness() {
    @Test
    fun appStartGivesTheEngineBothChannels() {
        startApp()
        // dart returns null only when no handler is registered on the channel, so non-null answers
        // mean MainActivity registered both channels.
        assertNotNull(dart("com.minolin/surveyinitialize", "surveyinitialize", "alice"))
        assertNotNull(dart("com.minolin/survey", "openSurvey", "alice"))
    }

    @Test
    fun surveyInitializeLoadsTheOrchestratorPageAndExposesTheBridge() {
        startApp()
        // The user id holds &, a space and +, to test URL encoding below; the call itself answers
        // success(null).
        assertEquals(listOf(null), dart("com.minolin/surveyinitialize", "surveyinitialize", "al&ice +1"))
        // Any other method name on this channel answers notImplemented.
        assertEquals(listOf("notImplemented"), dart("com.minolin/surveyinitialize", "other", null))
        val metrics = Resources.getSystem().displayMetrics
        // Display size is sent in dp, as pixels divided by density with float results: 640 px at
        // density 2.0 gives 320.0.
        val size = "${metrics.widthPixels / metrics.density}x${metrics.heightPixels / metrics.density}"
        val url = awaitUrl()
        // The id must be percent-encoded (& as %26, space as %20, + as %2B), and the trailing &
        // shows another parameter follows it.
        for (part in listOf("api_token=YOUR_MINOLIN_API_TOKEN", "user_identifier=al%26ice%20%2B1&", "display_dimensions=$size",
                "device_identifier=null", "locale=${Locale.getDefault().language}", "manual_init=0")) {
            assertTrue(url, url.contains(part))
        }
        // Reading bridge fails unless the web view exposes a TRJSInterface named Android.
        assertNotNull(bridge)
    }

    @Test
    fun thePagesAnswersReachTheirReceivers() {
        initializedSdk()
        // The content callbacks belong to this placement's show call, and the error lambda
        // collects into errors.
        MinoLin.showContentForPlacement("earn-center", application, object : TRContentCallback {
            override fun onMinoLinContentShown(placementTag: String) { heard += "shown $placementTag" }
            override fun onMinoLinContentDismissed(placementTag: String) { heard += "dismissed $placementTag" }
        }, null) { errors += it }
        bridge.contentShown("earn-center")
        bridge.contentDismissed("earn-center")
        bridge.receiveRewards("""{"amount":5}""")
        bridge.receiveQuickQuestionData("""{"answer":1}""")
        // The report reaches errors because initializedSdk passed an error callback, and it adds
        // nothing to heard.
        bridge.reportError("""{"code":7,"message":"bad"}""")
        // "ready" comes first, from initializedSdk's ready callback, then each bridge call in
        // order; the rewards and quick-question text arrive undecoded.
        assertEquals(listOf("ready", "shown earn-center", "dismissed earn-center", "rewards {\"amount\":5}", "qq {\"answer\":1}"), heard)
        assertEquals(listOf(TRError(7, "bad")), errors)
    }

    @Test
    fun openSurveySetsTheUserAndShowsEarnCenter() {
        initializedApp()
        // openSurvey answers true.
        assertEquals(listOf<Any?>(true), dart("com.minolin/survey", "openSurvey", "bob"))
        assertEquals("showContentForPlacement('earn-center')", lastJs)
        // updateCurrentUser('bob') is in jsSent while showContentForPlacement was sent last, so
        // the user switch came before the show.
        assertTrue(jsSent.contains("updateCurrentUser('bob')"))
    }

    @Test
    fun aWebviewConfigurationOpensTheSurveyWall() {
        initializedApp()
        // Opens the survey, presents WALL and starts TRWebViewActivity from the intent that was
        // launched.
        val wall = openedSurveyWall(WALL).get()
        // The configuration JSON travels unchanged in the "configuration" extra.
        assertEquals(WALL, wall.intent.getStringExtra("configuration"))
        val content = wall.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val toolbar = content.getChildAt(0) as Toolbar
        assertEquals("Earn Center", toolbar.title)
        // #1E88E5 parsed with full alpha gives ARGB 0xFF1E88E5.
        assertEquals(0xFF1E88E5.toInt(), (toolbar.background as ColorDrawable).color)
        assertNotNull(toolbar.navigationIcon)
        assertEquals("Reload", (toolbar.getChildAt(toolbar.childCount - 1) as TextView).text)
        // Back is forwarded to the page as closeSurveyWall(), and the wall is finishing once the
        // page answers with closeWebView.
        wall.onBackPressed()
        assertEquals("closeSurveyWall()", lastJs)
        bridge.closeWebView()
        assertTrue(wall.isFinishing)
    }

    /**
     * xhdpi has density 2.0, so the portrait frame 300x200 at (10, 20) becomes 600x400 pixels at
     * (20, 40).
     */
    @Test
    @Config(qualifiers = "xhdpi")
    fun aPortraitConfigurationSizesTheDialog() {
        initializedApp()
        val (dialog, _) = shownDialog(DIALOG)
        assertTrue(dialog.isShowing)
        val attributes = dialog.window!!.attributes
        assertEquals(listOf(600, 400, 20, 40), listOf(attributes.width, attributes.height, attributes.x, attributes.y))
        // DIALOG's portrait part sets allowsTouchPassthrough to 1, and the dialog is expected to
        // cancel on an outside touch.
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside)
    }

    @Test
    fun userAttributesAndIdentifierReachThePage() {
        // The second argument, true, is expected to appear in the URL as manual_init=1.
        initializedSdk(initOptions = TapInitOptions(hashMapOf("name" to "O'Neil"), true))
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("manual_init=1"))
        // Once the page calls runManualInitialization, the stored attributes arrive with true as a
        // second argument, and the apostrophe is escaped as \'.
        bridge.runManualInitialization()
        assertEquals("sendUserAttributes('{\"name\":\"O\\'Neil\"}', true)", lastJs)
        // Later sends carry no second argument.
        MinoLin.sendUserAttributes(hashMapOf("age" to 30)) { errors += it }
        assertEquals("sendUserAttributes('{\"age\":30}')", lastJs)
        MinoLin.sendUserAttributes(hashMapOf("nick" to "\"Al\"")) { errors += it }
        // JSON writes the quote as \", then each backslash is doubled for the single-quoted JS
        // string, giving \\"Al\\".
        assertEquals("sendUserAttributes('{\"nick\":\"\\\\\"Al\\\\\"\"}')", lastJs)
        MinoLin.setUserIdentifier("carol")
        assertEquals("updateCurrentUser('carol')", lastJs)
    }

    @Test
    fun appLifecycleEventsAndCriticalMemoryReachThePage() {
        // CREATED keeps the process lifecycle below STARTED when the SDK starts observing, so
        // ON_START and ON_RESUME below are real transitions.
        initializedApp(processState = Lifecycle.State.CREATED)
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // ON_RESUME reaches the page as appDidBecomeActive(), and ON_PAUSE as
        // appDidEnterBackground().
        assertEquals("appDidBecomeActive()", lastJs)
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertEquals("appDidEnterBackground()", lastJs)
        // TRIM_MEMORY_RUNNING_CRITICAL sends outOfMemoryWarning().
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        assertEquals("outOfMemoryWarning()", lastJs)
        // Resetting the user leaves updateCurrentUser('alice') last, so the lower trim levels
        // after it must send nothing.
        MinoLin.setUserIdentifier("alice")
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertEquals("updateCurrentUser('alice')", lastJs)
    }

    @Test
    fun sdkEventsAndWebErrorsAreReported() {
        initializedSdk()
        // The detail is serialized as JSON with message and class_name keys, both enums are sent
        // as 0, the flag is sent as true, and the apostrophe becomes \'.
        MinoLin.getOrchestrator()!!.captureSdkEvent(SdkEventDetail("it's", "Where"), EventType.ERROR, LogLevel.ERROR, true)
        assertEquals("captureSdkEvent(0, 0, '{\"message\":\"it\\'s\",\"class_name\":\"Where\"}', true)", lastJs)
        // Without the flag, false is sent; JSON's \" has its backslash doubled for the JS string.
        MinoLin.getOrchestrator()!!.captureSdkEvent(SdkEventDetail("say \"hi\"", "Where"), EventType.ERROR, LogLevel.ERROR)
        assertEquals("captureSdkEvent(0, 0, '{\"message\":\"say \\\\\"hi\\\\\"\",\"class_name\":\"Where\"}', false)", lastJs)
        // A console ERROR is reported as UNABLE_TO_DECODE with "JS Error: " before its text, and a
        // main-frame load error as NETWORK_ERROR with its description.
        shadowOf(webView).webChromeClient!!.onConsoleMessage(ConsoleMessage("boom", "page.js", 1, ConsoleMessage.MessageLevel.ERROR))
        shadowOf(webView).webViewClient.onReceivedError(webView, mainFrameRequest, webError("net::ERR_FAILED"))
        assertEquals(listOf(TRError(TapErrorCodes.UNABLE_TO_DECODE.code, "JS Error: boom"), TRError(TapErrorCodes.NETWORK_ERROR.code, "net::ERR_FAILED")), errors)
    }
}

/*
 * Covers the SDK's edge rules, each test starting from initializedApp or initializedSdk. A removed
 * placement or no network makes openSurvey answer false and report an error. A second initialize
 * is ignored, and a new user in sdkReady reloads the page. User ids, tags and custom params are
 * escaped for the page, ON_STOP sends the app to the background, and console errors are throttled.
 */
package com.zentalia.jackpotmoney

import android.webkit.ConsoleMessage
import androidx.lifecycle.Lifecycle
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.utils.TapErrorCodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules under openSurvey, initialization, the page's commands, the app lifecycle and web errors. */
class SdkRulesTest : SurveyAppHarness() {
    @Test
    fun aRemovedPlacementAnswersFalseWithTheInvalidTagError() {
        initializedApp()
        // Once the page removes the placement, openSurvey answers false and
        // canShowContentForPlacement reports code 2000.
        bridge.removePlacement("""{"tag":"earn-center"}""")
        assertEquals(listOf(false), dart("com.minolin/survey", "openSurvey", "alice"))
        assertFalse(MinoLin.canShowContentForPlacement("earn-center") { errors += it })
        assertEquals(listOf(2000), errors.map { it.code })
    }

    @Test
    fun offlineAnswersFalseWithANetworkError() {
        // Offline, both checks fail and report NETWORK_ERROR.
        initializedApp(online = false)
        assertEquals(listOf(false), dart("com.minolin/survey", "openSurvey", "alice"))
        assertFalse(MinoLin.canShowContentForPlacement("earn-center") { errors += it })
        assertEquals(listOf(TapErrorCodes.NETWORK_ERROR.code), errors.map { it.code })
    }

    @Test
    fun aSecondInitializeKeepsTheFirstOrchestrator() {
        val activity = initializedSdk()
        val first = MinoLin.getOrchestrator()
        // A second initialize keeps the first orchestrator and never fires its own ready callback.
        MinoLin.initialize("other", "bob", activity, null, { errors += it }, { heard += "second ready" })
        assertSame(first, MinoLin.getOrchestrator())
        assertFalse(heard.contains("second ready"))
    }

    @Test
    fun sdkReadyWithAnotherUserReloadsThePageForThatUser() {
        initializedSdk("alice")
        val before = webView
        // sdkReady naming a user other than the loaded one replaces the web view and loads a URL
        // for bob.
        bridge.sdkReady("""{"userIdentifier":"bob"}""")
        idle()
        assertTrue(before !== webView)
        assertTrue(awaitUrl().contains("user_identifier=bob&"))
    }

    @Test
    fun userAttributesWithoutAUserIdReportTheMissingIdentifierAndSendNothing() {
        initializedSdk()
        // An empty id is still sent as updateCurrentUser(''), but attribute sends then report
        // MISSING_USER_IDENTIFIER and send nothing, leaving lastJs unchanged.
        MinoLin.setUserIdentifier("")
        MinoLin.sendUserAttributes(hashMapOf("age" to 30)) { errors += it }
        assertEquals(listOf(TapErrorCodes.MISSING_USER_IDENTIFIER.code), errors.map { it.code })
        assertEquals("updateCurrentUser('')", lastJs)
    }

    @Test
    fun userIdsTagsAndCustomParamsAreEscapedForThePage() {
        initializedSdk()
        // o'ne\il has its backslash doubled and its apostrophe escaped: 'o\'ne\\il'.
        MinoLin.setUserIdentifier("o'ne\\il")
        assertEquals("updateCurrentUser('o\\'ne\\\\il')", lastJs)
        // The tag is added first so the placement is known, then escaped the same way in the show
        // call.
        bridge.addPlacement("""{"tag":"it's\\here"}""")
        MinoLin.showContentForPlacement("it's\\here", application, null, null) { errors += it }
        assertEquals("showContentForPlacement('it\\'s\\\\here')", lastJs)
        // Custom params go as a second, JSON argument, with the apostrophe escaped as \'.
        MinoLin.showContentForPlacement("earn-center", application, null, hashMapOf("ref" to "o'k")) { errors += it }
        assertEquals("showContentForPlacement('earn-center', '{\"ref\":\"o\\'k\"}')", lastJs)
        // a"b\c is JSON-escaped to a\"b\\c, then every backslash is doubled for the JS string:
        // a\\"b\\\\c.
        MinoLin.showContentForPlacement("earn-center", application, null, hashMapOf("ref" to "a\"b\\c")) { errors += it }
        assertEquals("showContentForPlacement('earn-center', '{\"ref\":\"a\\\\\"b\\\\\\\\c\"}')", lastJs)
    }

    @Test
    fun stopSendsTheAppToTheBackground() {
        // Starting at STARTED, ON_STOP alone sends appDidEnterBackground(); resetting the user
        // first makes that change visible in lastJs.
        initializedApp(processState = Lifecycle.State.STARTED)
        MinoLin.setUserIdentifier("alice")
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals("appDidEnterBackground()", lastJs)
    }

    @Test
    fun consoleErrorsAreReportedOnceInFiveSeconds() {
        initializedSdk()
        val chrome = shadowOf(webView).webChromeClient!!
        // Two console errors in quick succession yield a single report, and a LOG-level message is
        // not reported.
        chrome.onConsoleMessage(ConsoleMessage("first", "page.js", 1, ConsoleMessage.MessageLevel.ERROR))
        chrome.onConsoleMessage(ConsoleMessage("second", "page.js", 2, ConsoleMessage.MessageLevel.ERROR))
        chrome.onConsoleMessage(ConsoleMessage("note", "page.js", 3, ConsoleMessage.MessageLevel.LOG))
        assertEquals(listOf("JS Error: first"), errors.map { it.message })
    }
}

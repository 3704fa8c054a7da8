/*
 * Pins down how presented configurations are handled and how the survey wall and the dialog
 * behave. After openSurvey, a configuration with top-level keys opens TRWebViewActivity. After
 * showContentForPlacement, a configuration with portrait and landscape parts shows a dialog sized
 * for the current orientation, and an incomplete configuration reports MISSING_ATTRIBUTE. Further
 * tests cover abandon prompts, failing offer links, back and cancel, resizing, pause and resume,
 * recreation, and escaping in the navigation message.
 */
package com.zentalia.jackpotmoney

import android.app.AlertDialog
import android.content.res.Resources
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.callback.TRSurveyInterface
import com.minolin.tapsdk.utils.TapErrorCodes
import com.minolin.tapsdk.webview.TRWebViewActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** The rules under presentation: which route a configuration takes, the survey wall and the dialog. */
class PresentationRulesTest : SurveyAppHarness() {
    @Test
    fun aHiddenNavigationBarOpensTheSurveyWallWithItsConfiguration() {
        initializedApp()
        dart("com.minolin/survey", "openSurvey", "alice")
        // Even with the navigation bar hidden (show 0), the wall opens and gets this JSON
        // verbatim.
        present("""{"navigationBar":{"show":0}}""")
        val intent = shadowOf(application).nextStartedActivity
        assertEquals(TRWebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("""{"navigationBar":{"show":0}}""", intent.getStringExtra("configuration"))
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeTakesTheLandscapeConfiguration() {
        initializedApp()
        val (dialog, _) = shownDialog(DIALOG)
        val density = Resources.getSystem().displayMetrics.density
        assertEquals((500 * density).toInt(), dialog.window!!.attributes.width)
        assertEquals((100 * density).toInt(), dialog.window!!.attributes.height)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
    }

    @Test
    fun aMissingConfigurationOrFrameSizeReportsAMissingAttribute() {
        initializedSdk()
        MinoLin.showContentForPlacement("earn-center", application, null, null) { errors += it }
        // In the default portrait orientation, a landscape-only configuration makes the page get
        // closeDialog() and reports MISSING_ATTRIBUTE.
        present("""{"landscape":{"webview":{"frame":{"width":300,"height":200}}}}""")
        assertEquals("closeDialog()", lastJs)
        // A frame without a height reports MISSING_ATTRIBUTE too.
        present("""{"portrait":{"webview":{"frame":{"width":300}}}}""")
        assertEquals(listOf(TapErrorCodes.MISSING_ATTRIBUTE.code, TapErrorCodes.MISSING_ATTRIBUTE.code), errors.map { it.code })
    }

    @Test
    fun theSurveyWallAsksBeforeAbandoning() {
        initializedApp()
        val wall = openedSurveyWall(WALL).get()
        // After showAbandonButton, back asks with the abandon modal's message, and confirming
        // sends abandonSurvey() once the looper runs.
        bridge.showAbandonButton()
        wall.onBackPressed()
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Lose progress", shadowOf(prompt).message)
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("abandonSurvey()", lastJs)
    }

    @Test
    fun anOfferLinkThatCannotOpenIsCapturedAsAnSdkEvent() {
        initializedApp()
        val wall = openedSurveyWall(WALL).get()
        // With activity checks on, starting an intent that no activity can handle throws, so the
        // offer link cannot open.
        shadowOf(application).checkActivities(true)
        // In the wall's root, child 0 is the toolbar and child 1 the WebView.
        val page = (wall.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1) as WebView
        (shadowOf(page).getJavascriptInterface("Android") as TRSurveyInterface).openOfferLink("nowhere:offer")
        // The failure goes to the page as captureSdkEvent, with a [handleOfferNavigation] prefix,
        // class TRWebViewActivity and flag false.
        assertTrue(lastJs!!, lastJs!!.matches(Regex("""captureSdkEvent\(0, 0, '\{"message":"\[handleOfferNavigation] .+","class_name":"TRWebViewActivity"}', false\)""")))
    }

    @Test
    fun backInCloseModeClosesTheDialog() {
        initializedApp()
        val (dialog, _) = shownDialog(DIALOG)
        // Releasing back in close mode sends closeDialog().
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals("closeDialog()", lastJs)
    }

    @Test
    fun backInAbandonModeAsksOnTheDialogsActivity() {
        initializedApp()
        // A minimal portrait configuration whose abandon modal has no dismissTitle.
        val (dialog, _) = shownDialog("""{"portrait":{"webview":{"frame":{"width":300,"height":200}},"navigationBar":{"abandonNavItem":{"abandonModal":{"message":"Lose progress","actionTitle":"Leave"}}}}}""")
        bridge.showAbandonButton()
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Lose progress", shadowOf(prompt).message)
        // A window token shows that the prompt is attached to an activity window.
        assertNotNull(prompt.window!!.attributes.token)
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("abandonSurvey()", lastJs)
    }

    @Test
    fun cancelClosesTheDialogAndDestroysItsWebView() {
        initializedApp()
        val (dialog, child) = shownDialog(DIALOG)
        // Resetting the user changes lastJs first, so the closeDialog() seen afterwards can only
        // come from the cancel.
        MinoLin.setUserIdentifier("alice")
        dialog.cancel()
        idle()
        assertEquals("closeDialog()", lastJs)
        // Cancelling also destroys the dialog's child web view.
        assertTrue(shadowOf(child).wasDestroyCalled())
    }

    @Test
    fun aNewHeightResizesTheDialogInPixels() {
        initializedApp()
        val (dialog, _) = shownDialog(DIALOG)
        bridge.updateWebViewDimensions(150f)
        // Advancing the main looper by 100 ms lets the resize land: 150 page units become 150
        // times density in pixels, anchored bottom-start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val density = Resources.getSystem().displayMetrics.density
        assertEquals((150 * density).toInt(), dialog.window!!.attributes.height)
        assertEquals(Gravity.BOTTOM or Gravity.START, dialog.window!!.attributes.gravity)
    }

    @Test
    fun theDialogHidesOnPauseAndShowsOnResume() {
        initializedApp()
        val (dialog, _) = shownDialog(DIALOG)
        // Pausing the host activity hides the dialog, and resuming shows it again.
        main.pause()
        assertFalse(dialog.isShowing)
        main.resume()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun theDialogShowsAgainAfterRecreation() {
        initializedApp()
        val (dialog, _) = shownDialog(DIALOG)
        // After the activity is recreated, the same dialog object is showing again.
        main.recreate()
        idle()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aNavigationMessageEscapesQuotesAndLineBreaks() {
        initializedApp()
        val (_, child) = shownDialog(DIALOG)
        // The description it's, a newline, bad, then a backslash is escaped as it\'s\nbad\\, and
        // the error code -2 is sent as the string '-2'.
        shadowOf(child).webViewClient.onReceivedError(child, mainFrameRequest, webError("it's\nbad\\"))
        assertEquals("handleSurveyWallRedirect('null', 'it\\'s\\nbad\\\\', '-2')", lastJs)
    }
}

/*
 * Shows a survey page in a WebView below a toolbar, both set up from a JSON configuration passed
 * in the launching intent. onCreate decodes that configuration first, because the toolbar, the
 * WebView layout and the abandon dialog all read it. It then creates the WebView, gives it to a
 * pending window message from MinoLin, and registers a callback for orchestrator state updates.
 * Finished page loads and load errors are reported to the orchestrator's page through JavaScript.
 * The back arrow and the back key either ask that page to close the survey wall or open an abandon
 * dialog, depending on the latest state.
 */
package com.minolin.tapsdk.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toolbar
import androidx.core.content.ContextCompat
import com.minolin.tapsdk.SdkEventDetail
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.callback.TRSurveyInterface
import com.minolin.tapsdk.models.configuration.TRConfiguration
import com.minolin.tapsdk.state.EventType
import com.minolin.tapsdk.state.LogLevel
import com.minolin.tapsdk.state.TRWebViewState
import i8.R
import kotlinx.serialization.json.Json

internal class TRWebViewActivity : Activity() {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Assigned only when the intent carries a configuration extra; the toolbar, WebView layout and
     * abandon dialog all read it.
     */
    private lateinit var config: TRConfiguration
    /**
     * Starts as ShowCloseButton in configureWebViewCallback and is switched by orchestrator state
     * updates; the toolbar arrow and the back key both branch on it.
     */
    private lateinit var backButtonState: TRWebViewState

    private fun setupToolbar(toolbar: Toolbar) {
        // Title, color, navigation icon and reload button are added only when the configuration
        // has a navigationBar.
        config.navigationBar?.let { navigationBar ->
            toolbar.title = navigationBar.title
            // parseColor expects a color string such as #RRGGBB or #AARRGGBB.
            toolbar.background = ColorDrawable(Color.parseColor(navigationBar.backgroundColor))
            toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.a)
            toolbar.setNavigationOnClickListener {
                val orchestrator = MinoLin.getOrchestrator()
                if (backButtonState == TRWebViewState.ShowCloseButton) {
                    orchestrator?.evaluateJavascript("closeSurveyWall()")
                } else {
                    showAbandonDialog()
                }
            }

            val reloadButton = TextView(toolbar.context).apply {
                text = "Reload"
                gravity = Gravity.END
                setOnClickListener {
                    // webView is assigned later in onCreate; this listener reads it only when
                    // tapped.
                    webView.reload()
                }
            }
            val layoutParams = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT,
                Gravity.END,
            ).apply {
                marginEnd = dpToPx(16, reloadButton.context) // 16dp margin from the edge
            }
            reloadButton.layoutParams = layoutParams
            toolbar.addView(reloadButton)
        }
    }

    /**
     * Uses the given context's display metrics; for example, 16dp at density 2.0 gives 32px, with
     * any fraction dropped by toInt.
     */
    private fun dpToPx(dp: Int, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics,
        ).toInt()
    }

    private fun handleOfferNavigation(offerLink: String, context: Context) {
        Log.d("TRWebViewActivity", "Handling offer navigation: $offerLink")
        // ACTION_VIEW lets the system choose an app for the link; any exception from parsing or
        // starting it is reported to the orchestrator as an error event and is not rethrown.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(offerLink))
            context.startActivity(intent)
        } catch (e: Exception) {
            SdkEventDetail(
                "[handleOfferNavigation] ${e.message}",
                "TRWebViewActivity",
            ).also {
                MinoLin.getOrchestrator()
                    ?.captureSdkEvent(it, EventType.ERROR, LogLevel.ERROR, false)
            }
        }
    }

    private lateinit var webView: WebView

    private fun initWebView() {
        webView = WebView(this).also { newWebView ->
            newWebView.settings.javaScriptEnabled = true
            // Page scripts reach this interface as the JavaScript object Android, and the offer
            // links they pass open through handleOfferNavigation.
            newWebView.addJavascriptInterface(
                TRSurveyInterface { offerLink: String ->
                    handleOfferNavigation(offerLink, newWebView.context)
                },
                "Android",
            )
            // WebView.WebViewTransport is how Android delivers a new window: setting its webView
            // and sending the message lets the requesting WebView load into this one.
            val webViewMessage = MinoLin.childWebViewMessage()
            val transport = webViewMessage?.obj as WebView.WebViewTransport?
            transport?.webView = newWebView

            // Without a target handler the message cannot be sent, so the missing target is
            // reported as an error event.
            if (webViewMessage != null && webViewMessage.target != null) {
                webViewMessage.sendToTarget()
            } else {
                SdkEventDetail(
                    "WebViewTransport - Target Was Null",
                    "TRWebViewActivity",
                ).also {
                    MinoLin.getOrchestrator()
                        ?.captureSdkEvent(it, EventType.ERROR, LogLevel.ERROR, true)
                }
            }

            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    Log.d("WebViewClient", "OVERRIDE URL LOADING: ${newWebView.url}")
                    // The WebView loads the request itself only while it has no URL yet; returning
                    // false afterwards lets it follow links normally.
                    if (view.url == null) {
                        view.loadUrl(request.url.toString())
                        return true
                    }
                    return false
                }

                // Escapes a value for use inside a single-quoted JavaScript string literal
                private fun jsStringValue(value: Any?): String {
                    // Backslashes are doubled first, so the backslashes added for quotes and line
                    // breaks are not doubled again; for example, a'b becomes a\'b, and a null
                    // value becomes the text null.
                    return value.toString()
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\n", "\\n")
                        .replace("\r", "\\r")
                }

                private fun sendNavigationMessage(view: WebView?, error: WebResourceError?) {
                    val errorCode = error?.errorCode
                    val errorMessage = jsStringValue(error?.description)
                    val url = jsStringValue(view?.url)
                    // errorCode is not escaped; with no error, both it and the message become the
                    // text null, giving handleSurveyWallRedirect('<url>', 'null', 'null').
                    val jsFunction = "handleSurveyWallRedirect('$url', '$errorMessage', '$errorCode')"
                    Log.d("TROrchestrator", jsFunction)
                    MinoLin.getOrchestrator()?.evaluateJavascript(jsFunction)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // A finished load is reported with no error.
                    sendNavigationMessage(view, null)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    super.onReceivedError(view, request, error)
                    // A load error is reported with its code and escaped description.
                    sendNavigationMessage(view, error)
                }
            }
        }
    }

    private fun setupConfig() {
        // Decoding ignores unknown JSON keys.
        intent.extras?.getString("configuration")?.let {
            config = json.decodeFromString<TRConfiguration>(it)
        }
    }

    private fun withDensity(value: Float?): Int? {
        // Uses the system display density, not this activity's; for example, a frame width of 100
        // at density 2.75 becomes 275 pixels, and null stays null so callers can use their
        // defaults.
        val density = Resources.getSystem().displayMetrics.density
        return value?.let { (it * density).toInt() }
    }

    private fun configureWebView() {
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        // The vertical scroll bar stays on only when scrolling is 1; any other value, or no
        // webview configuration, turns it off.
        webView.isVerticalScrollBarEnabled = config.webview?.scrolling == 1
        val width =
            withDensity(config.webview?.frame?.width) ?: RelativeLayout.LayoutParams.MATCH_PARENT
        val height =
            withDensity(config.webview?.frame?.height) ?: RelativeLayout.LayoutParams.MATCH_PARENT
        webView.layoutParams = RelativeLayout.LayoutParams(
            width,
            height,
        ).also {
            // The frame's x and y become left and top margins, or 0 when missing.
            it.leftMargin = withDensity(config.webview?.frame?.x) ?: 0
            it.topMargin = withDensity(config.webview?.frame?.y) ?: 0
        }

        // A GradientDrawable background is set only when a layer is configured; cornerRadius is
        // used as raw pixels, without withDensity.
        config.webview?.layer?.let { layer ->
            webView.background = GradientDrawable().also {
                if (layer.cornerRadius != null) {
                    it.cornerRadius = layer.cornerRadius.toFloat()
                }
            }
        }
    }

    private fun showAbandonDialog() {
        val builder = AlertDialog.Builder(this).apply {
            // Title, message and button labels all come from abandonNavItem and are null when
            // missing.
            setTitle(config.navigationBar?.abandonNavItem?.title)
            setMessage(config.navigationBar?.abandonNavItem?.abandonModal?.message)
            // Confirming asks the page's abandonSurvey() for a URL; double quotes are stripped
            // from the result, and only a valid URL is loaded into this WebView.
            setPositiveButton(config.navigationBar?.abandonNavItem?.abandonModal?.actionTitle) { _, _ ->
                MinoLin.getOrchestrator()?.evaluateJavascript("abandonSurvey()") { abandonUrl ->
                    val url = abandonUrl.replace("\"", "")
                    if (URLUtil.isValidUrl(url)) {
                        webView.loadUrl(url)
                    }
                }
            }
            setNegativeButton(config.navigationBar?.abandonNavItem?.abandonModal?.dismissTitle) { dialog, _ ->
                dialog.dismiss()
            }
        }
        builder.create().show()
    }

    private fun configureWebViewCallback() {
        // Back closes directly until the orchestrator reports otherwise.
        backButtonState = TRWebViewState.ShowCloseButton
        // CloseWebView finishes this activity, the two button states change what back does, and
        // UpdateWebViewDimensions is ignored.
        MinoLin.setOrchestratorWebViewCallback { webViewState ->
            when (webViewState) {
                is TRWebViewState.CloseWebView -> finish()
                TRWebViewState.ShowAbandonButton -> backButtonState =
                    TRWebViewState.ShowAbandonButton

                TRWebViewState.ShowCloseButton -> backButtonState =
                    TRWebViewState.ShowCloseButton

                is TRWebViewState.UpdateWebViewDimensions -> Unit
            }
        }
    }

    /**
     * super is not called, so back never finishes the activity by itself; the page or the abandon
     * flow decides what happens.
     */
    override fun onBackPressed() {
        val orchestrator = MinoLin.getOrchestrator()
        if (backButtonState == TRWebViewState.ShowCloseButton) {
            orchestrator?.evaluateJavascript("closeSurveyWall()")
        } else {
            showAbandonDialog()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        // The configuration must be decoded before the toolbar and configureWebView read it.
        setupConfig()
        setupToolbar(toolbar)
        // initWebView must run before configureWebView and addView, which both use webView.
        initWebView()
        configureWebViewCallback()
        configureWebView()
        setContentView(
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                )

                addView(toolbar)
                addView(webView)
            },
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("TRWebViewActivity", "DESTROYED!!!")
        (webView.parent as ViewGroup).removeView(webView)
        // The WebView is removed from its parent layout before it is destroyed.
        webView.destroy()
    }
}

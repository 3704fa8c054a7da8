/*
 * Builds and owns a WebView that loads a remote SDK page and links it to the host app in both
 * directions. Page-to-host traffic goes through a JavaScript object named "Android" whose
 * callbacks end up here. Host-to-page traffic goes through evaluateJavascript. Construction
 * schedules configureWebView on the UI thread, and configureWebView creates the WebView, installs
 * the bridge and clients, and loads a URL that is built off the main thread. When an init payload
 * arrives over the bridge, it may rebuild the WebView and then reports readiness.
 * evaluateJavascript and captureSdkEvent read orcaWebView, so they depend on configureWebView
 * having run.
 */
package com.minolin.tapsdk.webview

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import com.minolin.tapsdk.SdkEventDetail
import com.minolin.tapsdk.TRAppLifecycleObserver
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.callback.TRContentCallback
import com.minolin.tapsdk.callback.TRErrorCallback
import com.minolin.tapsdk.callback.TRQQDataCallback
import com.minolin.tapsdk.callback.TRRewardCallback
import com.minolin.tapsdk.callback.TRSdkReadyCallback
import com.minolin.tapsdk.callbacks.TRJSInterface
import com.minolin.tapsdk.models.TRError
import com.minolin.tapsdk.models.TRInitPayload
import com.minolin.tapsdk.state.EventType
import com.minolin.tapsdk.state.LogLevel
import com.minolin.tapsdk.state.TRWebViewState
import com.minolin.tapsdk.utils.TapErrorCodes

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Holds the callbacks the page can reach, and sends isManualInit to the page as manual_init=1 or
 * 0. contentCallback, errorCallback and webViewCallback can be reassigned after construction.
 */
internal class TROrchestrator(
    private val apiToken: String,
    private var userIdentifier: String?,
    private val activity: Activity,
    private val presentationCallback: (String) -> Unit,
    private val rewardCallback: TRRewardCallback? = null,
    private val sdkReadyCallback: TRSdkReadyCallback,
    internal var contentCallback: TRContentCallback? = null,
    internal var errorCallback: TRErrorCallback? = null,
    internal val qqDataCallback: TRQQDataCallback? = null,
    private val isManualInit: Boolean = false
) {
    /**
     * Replaced by every configureWebView call, so any reference held elsewhere may point to a
     * destroyed view.
     */
    internal lateinit var orcaWebView: WebView
    /**
     * Set by onCreateWindow, which returns true and so takes on creating the popup window through
     * this message.
     */
    var webViewMessage: Message? = null
    var webViewCallback: ((TRWebViewState) -> Unit)? = null
    /**
     * Reads webViewCallback each time it is invoked, so a callback assigned after the bridge was
     * built still receives states.
     */
    private val internalWebViewCallback: (TRWebViewState) -> Unit = { state ->
        webViewCallback?.invoke(state)
    }

    /**
     * Forwards to whatever contentCallback holds at call time, and does nothing while it is null.
     */
    private val internalContentCallback = object : TRContentCallback {
        override fun onMinoLinContentDismissed(placementTag: String) {
            contentCallback?.onMinoLinContentDismissed(placementTag)
        }

        override fun onMinoLinContentShown(placementTag: String) {
            contentCallback?.onMinoLinContentShown(placementTag)
        }
    }

    /**
     * Runs on the UI thread because it may call configureWebView, which constructs and destroys
     * WebViews.
     */
    private val sdkInitCallback = { initPayload: TRInitPayload ->
        activity.runOnUiThread {
            // The lifecycle observer is registered every time the init callback fires, so repeated
            // init payloads add further observers.
            // It also hears the app's memory trims, which reach it as component callbacks.
            TRAppLifecycleObserver(null).also {
                ProcessLifecycleOwner.get().lifecycle.addObserver(it)
                activity.application.registerComponentCallbacks(it)
            }

            // Example: if the stored value is null and the payload carries "u1", the value is
            // stored and the WebView is rebuilt so the new URL carries "u1". If the two are equal,
            // nothing reloads.
            if (userIdentifier != initPayload.userIdentifier) {
                userIdentifier = initPayload.userIdentifier
                configureWebView()
            }

            // Fires whether or not a rebuild happened, and before the rebuilt page has loaded.
            sdkReadyCallback.onMinoLinSdkReady()
        }
    }

    /**
     * Errors here go to the errorCallback passed in the constructor. If that is null, a failed
     * start is silent.
     */
    init {
        try {
            // Check if activity is in a valid state
            if (activity.window == null) {
                // No WebView is built in this case, so orcaWebView stays uninitialized.
                handleInitError("MinoLin SDK not initialized - Activity window is null")
            } else {
                // runOnUiThread runs the block at once when already on the UI thread, so
                // exceptions from configureWebView can reach the catch below.
                activity.runOnUiThread {
                    configureWebView()
                }
            }
        } catch (e: Exception) {
            handleInitError("MinoLin SDK not initialized - Exception occurred: ${e.message}")
        }
    }

    private fun configureWebChromeClient() {
        orcaWebView.webChromeClient = object : WebChromeClient() {
            // Per-client state. Each configureWebView installs a new client, so the cooldown
            // starts over.
            var lastErrorTime: Long = 0
            val errorCoolDown = 5000 // Cooldown period in milliseconds (5 seconds)

            override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
                when (message?.messageLevel()) {
                    ConsoleMessage.MessageLevel.ERROR -> {
                        val currentTime = System.currentTimeMillis()
                        // Example: errors at 0, 3000 and 6000 ms after the first one. The first is
                        // reported because lastErrorTime starts at 0. The second is dropped
                        // because 3000 is not above 5000. The third is reported because it is 6000
                        // after the first.
                        if (currentTime - lastErrorTime > errorCoolDown) {
                            lastErrorTime = currentTime
                            Log.e(
                                "WebChromeClient",
                                "JS Error: ${message.message()}")
                            // Notify the error callback
                            errorCallback?.onMinoLinDidError(
                                TRError(
                                    code = TapErrorCodes.UNABLE_TO_DECODE.code,
                                    message = "JS Error: ${message.message()}"
                                )
                            )
                        }
                    }
                    else -> {}
                }
                // Returning true marks every console message as handled, errors or not.
                return true
            }

            override fun onCreateWindow(
                view: WebView?, isDialog: Boolean,
                isUserGesture: Boolean, resultMsg: Message?
            ): Boolean {
                Log.d(
                    "WebChromeClient",
                    "onCreateWindow, Message.obj is WebViewTransport: ${resultMsg?.obj is WebView.WebViewTransport}"
                )
                // The page expects this message to be completed with a WebViewTransport elsewhere.
                webViewMessage = resultMsg

                return true
            }
        }
    }

    private fun configureWebViewClient() {
        orcaWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.i("WebView", "Load url: $url")
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // A null error or description becomes "Unknown error".
                val errorMessage = error?.description ?: "Unknown error"
                Log.e(
                    "WebView",
                    "onReceivedError: $errorMessage"
                )
                // Notify the error callback
                errorCallback?.onMinoLinDidError(
                    TRError(
                        code = TapErrorCodes.NETWORK_ERROR.code,
                        message = errorMessage.toString()
                    )
                )
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                response: WebResourceResponse?
            ) {
                // HTTP error statuses are only logged and never reach errorCallback.
                super.onReceivedHttpError(view, request, response)
                Log.e(
                    "WebView",
                    "onReceivedHttpError: $response"
                )
            }
        }
    }

    /**
     * Runs on IO because getAdvertisingIdInfo blocks. Returns null when limit-ad-tracking is on or
     * the lookup throws.
     */
    private suspend fun getAdvertisingId(context: Context): String? {
        return withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (!adInfo.isLimitAdTrackingEnabled) {
                    adInfo.id
                } else {
                    null
                }
            } catch (e: Exception) {
                Log.e("TROrchestrator", "Failed to get advertising ID", e)
                null
            }
        }
    }

    /**
     * Uses the whole display from system resources, in dp as floats. Example: 1080x2400 px at
     * density 3.0 gives "360.0x800.0".
     */
    private fun getDisplayDimensions(): String {
        val density = Resources.getSystem().displayMetrics.density
        val dpHeight =
            Resources.getSystem().displayMetrics.heightPixels.toFloat() / density
        val dpWidth =
            Resources.getSystem().displayMetrics.widthPixels.toFloat() / density

        return "${dpWidth}x$dpHeight"
    }

    private fun handleInitError(message: String) {
        errorCallback?.onMinoLinDidError(
            TRError(
                code = TapErrorCodes.NOT_INITIALIZED.code,
                message = message
            )
        )
    }

    /**
     * Suspends only for the advertising ID lookup. A null ID is written into the string as "null".
     */
    internal suspend fun buildURL(
        sdkPlatform: String,
        sdkVersion: String,
        devPlatform: String,
        devVersion: String
    ): String {
        val displayDimensions = getDisplayDimensions()
        val deviceIdentifier = getAdvertisingId(activity)
        // Language code only, such as "en", with no region.
        val locale = Locale.getDefault().language

        val manualInit = if (isManualInit) 1 else 0

        // The user identifier and version are URL-encoded, so '&', '+' or spaces in them stay in
        // their own parameter; a null userIdentifier is sent as "null".
        return "https://sdk-orchestrator.example/?api_token=$apiToken&sdk_platform=$sdkPlatform&sdk_version=$sdkVersion&dev_platform=$devPlatform&dev_version=${Uri.encode(devVersion)}&user_identifier=${Uri.encode(userIdentifier)}&display_dimensions=$displayDimensions&device_identifier=$deviceIdentifier&locale=$locale&manual_init=$manualInit"
    }

    /**
     * Enum ordinals are sent to the page, so reordering EventType or LogLevel changes the numbers
     * the page receives. Exceptions thrown here are swallowed.
     */
    internal fun captureSdkEvent(
        errorDetail: SdkEventDetail,
        eventType: EventType,
        logLevel: LogLevel,
        isFatal: Boolean = false
    ) {
        try {
            val errorDetails = mapOf(
                "message" to errorDetail.message, "class_name" to errorDetail.className
            )

            // Escaped because the JSON is embedded in a single-quoted JS string literal below.
            val jsData = MinoLin.escapeForJsLiteral(JSONObject(errorDetails).toString())

            // Example: ordinals 1 and 2 with isFatal false give captureSdkEvent(1, 2, '{...}',
            // false).
            evaluateJavascript("captureSdkEvent(${eventType.ordinal}, ${logLevel.ordinal}, '$jsData', $isFatal)")
        } catch (e: Exception) {
        }
    }

    /**
     * Must run on the UI thread, as it constructs a WebView. It is called from init and from
     * sdkInitCallback, both on the UI thread.
     */
    internal fun configureWebView() {
        // Each call replaces orcaWebView with a fresh instance; the previous one is destroyed.
        if (::orcaWebView.isInitialized) orcaWebView.destroy()
        orcaWebView = WebView(activity)

        // Retrieve version data from AndroidManifest meta-data
        val applicationInfo = activity.packageManager.getApplicationInfo(
            activity.packageName,
            PackageManager.GET_META_DATA
        )
        val bridgeVersion = applicationInfo.metaData?.getString("MinoLinBridgeVersion")
        val builtWithUnity = MinoLin.wasBuiltWithUnity()
        // Under Unity the bridge meta-data is used, and a missing value falls back at the buildURL
        // call below.
        val devVersion =
            if (builtWithUnity) bridgeVersion else "3.2.2"
        val devPlatform = if (builtWithUnity) "unity" else "android"

        // loadUrl is posted to Main and cannot run until this method returns, so the settings,
        // bridge and clients set below are in place before the page loads.
        CoroutineScope(Dispatchers.IO).launch {
            val urlString = buildURL("android", "3.2.2", devPlatform, devVersion ?: "3.2.2")

            withContext(Dispatchers.Main) { orcaWebView.loadUrl(urlString) }
        }

        orcaWebView.settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            // Needed for onCreateWindow in the chrome client to be called for popups.
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true

            // Added before the load so the page can find the "Android" object. It is called on the
            // WebView even though it sits inside the settings block.
            orcaWebView.addJavascriptInterface(
                TRJSInterface(rewardCallback, presentationCallback, internalContentCallback, internalWebViewCallback, sdkInitCallback, errorCallback, qqDataCallback), "Android"
            )
        }

        configureWebViewClient()
        configureWebChromeClient()
    }

    /**
     * Posts to the UI thread. The WebView passes the evaluation result to function as a JSON
     * string, for example "5" for a number or "null" for undefined. A null function ignores the
     * result.
     */
    internal fun evaluateJavascript(message: String, function: ((String) -> Unit)? = null) {
        Log.d("TROrchestrator", "evaluateJavascript: $message")

        activity.runOnUiThread {
            orcaWebView.evaluateJavascript(message) {
                Log.d("Evaluate JS Result", "$it")
                function?.let { function ->
                    function(it.toString())
                }
            }
        }
    }
}

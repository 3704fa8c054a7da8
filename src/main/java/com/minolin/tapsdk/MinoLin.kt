/*
 * Keeps the SDK's process-wide state and drives a survey flow from configuration to display.
 * initialize creates one TROrchestrator. Its configuration handler decodes the JSON it receives,
 * keeps the portrait and landscape dialog configurations, and calls
 * presentContentWithConfiguration. That method either launches TRWebViewActivity with the raw
 * configuration string or builds a Dialog around a child WebView, which is handed over through the
 * orchestrator's pending webViewMessage. Public calls reach the page by evaluating JavaScript on
 * the orchestrator, with string arguments escaped into single-quoted literals.
 * showContentForPlacement must set presentingApplication before any dialog is built, and most
 * calls do nothing while the orchestrator is null.
 */
package com.minolin.tapsdk

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.minolin.tapsdk.callback.TRContentCallback
import com.minolin.tapsdk.callback.TRErrorCallback
import com.minolin.tapsdk.callback.TRQQDataCallback
import com.minolin.tapsdk.callback.TRRewardCallback
import com.minolin.tapsdk.callback.TRSdkReadyCallback
import com.minolin.tapsdk.models.OfferEventConfiguration
import com.minolin.tapsdk.models.TRError
import com.minolin.tapsdk.models.TRPlacement
import com.minolin.tapsdk.models.configuration.TRConfiguration
import com.minolin.tapsdk.state.TRWebViewState
import com.minolin.tapsdk.storage.PlacementStorage
import com.minolin.tapsdk.utils.TapErrorCodes
import com.minolin.tapsdk.webview.TROrchestrator
import com.minolin.tapsdk.webview.TRWebViewActivity

import kotlinx.serialization.json.Json

import org.json.JSONObject

/**
 * This object holds the app user ID
 * and the current TROrchestrator instance.
 */
object MinoLin {
    /**
     * Set by initialize and setUserIdentifier. sendUserAttributes reads it, so calling that before
     * either of them throws, because the property is lateinit.
     */
    internal lateinit var userIdentifier: String

    /**
     * Created once by configure. Its presence makes a second initialize a no-op, and every
     * JavaScript call in this object goes through it.
     */
    private var orchestrator: TROrchestrator? = null
    /**
     * Kept from initialize. A non-null userAttributes marks the orchestrator as manually
     * initialized and is later replayed by runManualInitialization.
     */
    private var initOptions: TapInitOptions? = null
    /**
     * Assigned only in showContentForPlacement. Dialog creation, child WebView construction,
     * lifecycle registration and refreshDialogDimensions all read it, so they must follow a
     * showContentForPlacement call.
     */
    private lateinit var presentingApplication: Application
    /**
     * Decides what the back key does in the dialog. In ShowCloseButton it asks the page to close;
     * any other state opens the abandon prompt. It is reset to ShowCloseButton each time a
     * dialog's callback is wired.
     */
    private lateinit var backButtonState: TRWebViewState

    /**
     * Decoded from the latest configuration string. A non-null webview part, or a
     * navigationBar.show of 0, sends content to TRWebViewActivity instead of a dialog.
     */
    internal var currentOfferConfiguration: TRConfiguration? = null
    /**
     * Both orientation configurations are cleared on every new configuration and when a dialog is
     * cancelled. They are filled only when the configuration has no webview part.
     */
    private var portraitConfiguration: TRConfiguration? = null
    private var landscapeConfiguration: TRConfiguration? = null
    private var currentPlacement: TRPlacement? = null
    /**
     * Raw JSON of the latest configuration, forwarded unchanged as the "configuration" extra of
     * TRWebViewActivity.
     */
    internal var configurationString: String = ""
    /**
     * Pixel height last pushed by an UpdateWebViewDimensions state. A value of -1 means none since
     * the content was presented, and then setDialogDimensions uses the frame height with top
     * gravity.
     */
    private var dialogPreviousHeight: Int = -1

    /**
     * Configures the SDK with the provided parameters.
     *
     * @param apiToken The API token of the integrating app.
     * @param userIdentifier The user identifier assigned by the integrating app to identify the user.
     * @param activity The activity context.
     * @param rewardCallback Optional callback for handling reward events.
     * @param errorCallback Callback for handling error events.
     * @param sdkReadyCallback Callback invoked when the SDK is ready.
     * @param contentCallback Optional callback for handling content events.
     * @param qqDataCallback Optional callback for handling quick question data.
     */
    private fun configure(
        apiToken: String,
        userIdentifier: String,
        activity: Activity,
        rewardCallback: TRRewardCallback? = null,
        errorCallback: TRErrorCallback,
        sdkReadyCallback: TRSdkReadyCallback,
        contentCallback: TRContentCallback? = null,
        qqDataCallback: TRQQDataCallback? = null,
    ) {
        // The Elvis operator keeps an existing orchestrator, so configure builds at most one. The
        // lambda below is the orchestrator's configuration handler and captures this activity and
        // errorCallback for every later configuration.
        orchestrator = orchestrator
            ?: TROrchestrator(
                apiToken,
                userIdentifier,
                activity,
                { configurationStringData ->
                    portraitConfiguration = null
                    landscapeConfiguration = null
                    configurationString = configurationStringData
                    // ignoreUnknownKeys lets one JSON string be decoded both as TRConfiguration
                    // and as OfferEventConfiguration, each taking only the fields it declares. A
                    // malformed string throws inside this handler.
                    val json = Json { ignoreUnknownKeys = true }
                    currentOfferConfiguration =
                        json.decodeFromString(
                            TRConfiguration.serializer(),
                            configurationString,
                        )

                    // Orientation-specific configurations are only sent when there is no webview configuration
                    val webViewConfiguration =
                        if (currentOfferConfiguration?.webview == null) {
                            json.decodeFromString(
                                OfferEventConfiguration.serializer(),
                                configurationString,
                            )
                        } else {
                            null
                        }

                    // Each orientation is copied only when present. A missing one stays null, and
                    // a dialog opened in that orientation ends in onDialogConfigError.
                    webViewConfiguration?.apply {
                        if (this.portrait != null) {
                            portraitConfiguration = this.portrait
                        }

                        if (this.landscape != null) {
                            landscapeConfiguration = this.landscape
                        }
                    }

                    // presentContentWithConfiguration posts its work to the UI thread itself, so
                    // this handler does not need to run there.
                    presentContentWithConfiguration(
                        activity = activity,
                        errorCallback = errorCallback,
                    )
                },
                rewardCallback = rewardCallback,
                sdkReadyCallback = sdkReadyCallback,
                contentCallback = contentCallback,
                errorCallback = errorCallback,
                qqDataCallback = qqDataCallback,
                isManualInit = initOptions?.userAttributes != null,
            )
    }

    /**
     * Public entry point. It stores the options and the user ID, then builds the orchestrator
     * through configure with no content callback; showContentForPlacement sets that callback
     * later, per placement. A repeat call is ignored while an orchestrator exists, even if its
     * arguments differ.
     */
    fun initialize(
        apiToken: String,
        userIdentifier: String,
        activity: Activity,
        callback: TRRewardCallback? = null,
        errorCallback: TRErrorCallback,
        sdkReadyCallback: TRSdkReadyCallback,
        qqDataCallback: TRQQDataCallback? = null,
        initOptions: TapInitOptions? = null,
    ){
        // Check if SDK is already initialized
        if (orchestrator != null) {
            // A repeat call returns here without touching initOptions or userIdentifier.
            Log.d("MinoLin", "MinoLin SDK already initialized")
            return
        }

        Log.d("MinoLin", "Initializing MinoLin SDK")

        // initOptions must be stored before configure runs, because configure reads
        // initOptions.userAttributes to decide isManualInit.
        this.initOptions = initOptions
        this.userIdentifier = userIdentifier

        configure(
            apiToken,
            userIdentifier,
            activity,
            callback,
            errorCallback,
            sdkReadyCallback,
            null,
            qqDataCallback
        )
    }

    /**
     * Wires the orchestrator's single webViewCallback for one dialog, so a newer dialog replaces
     * it. CloseWebView cancels the dialog, which runs its cancel listener. ShowAbandonButton and
     * ShowCloseButton only change what the back key does. UpdateWebViewDimensions resizes the
     * window on the UI thread.
     */
    private fun configureWebViewCallback(
        dialog: Dialog,
        appLifecycleObserver: TRAppLifecycleObserver,
        activity: Activity,
        webView: WebView,
    ){
        backButtonState = TRWebViewState.ShowCloseButton
        setOrchestratorWebViewCallback { state ->
            when (state) {
                is TRWebViewState.CloseWebView -> {
                    presentingApplication.unregisterActivityLifecycleCallbacks(appLifecycleObserver)
                    dialog.cancel()
                }

                is TRWebViewState.ShowAbandonButton -> {
                    Log.i("MainActivity", "init success")
                    // From the abandon state onward, the lifecycle observer stops receiving
                    // activity callbacks for this dialog.
                    presentingApplication.unregisterActivityLifecycleCallbacks(appLifecycleObserver)
                    backButtonState = state
                }

                is TRWebViewState.ShowCloseButton -> {
                    Log.d("MainActivity", "Placement is Ready to be shown")
                    backButtonState = state
                }

                is TRWebViewState.UpdateWebViewDimensions -> {
                    activity.runOnUiThread {
                        // The new height is converted to pixels and remembered, so a later
                        // refreshDialogDimensions keeps it and anchors the dialog at the bottom.
                        // For example, 300 at density 2.0 gives 600 px.
                        dialogPreviousHeight = withDensityForCoordinates(state.height)!!

                        // Bottom-start gravity pins the lower edge, so the animation below grows
                        // or shrinks the dialog upward. The attributes must be reassigned to the
                        // window for each change to take effect, and a null window skips them.
                        val window = dialog.window
                        val windowLayoutParams = window?.attributes

                        // Set the gravity to bottom-start (bottom-left)
                        windowLayoutParams?.gravity = Gravity.BOTTOM or Gravity.START

                        // Apply the updated attributes to the window
                        window?.attributes = windowLayoutParams

                        // Create a ValueAnimator for the height change
                        val animator = ValueAnimator.ofInt(
                            windowLayoutParams?.height ?: 0,
                            dialogPreviousHeight
                        )

                        // Set the duration for the animation
                        animator.duration = 20

                        // Set up a listener to update the height during the animation
                        animator.addUpdateListener { valueAnimator ->
                            windowLayoutParams?.height = valueAnimator.animatedValue as Int
                            window?.attributes = windowLayoutParams
                        }

                        // Set the window animation style when the height is already at the target
                        if (windowLayoutParams?.height == dialogPreviousHeight) {
                            windowLayoutParams?.windowAnimations = R.style.BackgroundAnimation
                        }

                        // The animation runs from the window's current height, or 0 when there are
                        // no attributes, to the pixel target over 20 ms, rewriting the window
                        // attributes on every frame.
                        animator.start()
                    }
                }
            }
        }
    }

    /**
     * Builds the window background: a transparent rectangle whose four corners each get a 20 px
     * radius on both axes, since the eight values are x/y pairs. It replaces the dialog's default
     * background.
     */
    private fun getRoundedCornerDrawable(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadii = floatArrayOf(20F, 20F, 20F, 20F, 20F, 20F, 20F, 20F)
        drawable.setColor(Color.TRANSPARENT)
        return drawable
    }

    /**
     * Creates the WebView requested by the orchestrator's pending window-creation message. The new
     * WebView is placed in the message's WebView.WebViewTransport, and sending the message
     * delivers it to the page that asked for it. Its client shows the dialog when a page finishes,
     * reports every finished load or error back to the orchestrator page, and keeps navigation
     * inside this WebView except for the legal-page prefix.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(dialog: Dialog? = null, activity: Activity): WebView {
        val resultMessage: Message? = childWebViewMessage()
        val childWebView = WebView(presentingApplication)
        childWebView.settings.javaScriptEnabled = true
        val transport = resultMessage?.obj as WebView.WebViewTransport
        transport.webView = childWebView
        resultMessage.sendToTarget()

        childWebView.webViewClient = object : WebViewClient() {
            // Calls handleSurveyWallRedirect in the orchestrator page with the URL, error
            // description and error code. On a successful load the error is null, so both the
            // description and the code arrive as the text 'null'.
            private fun sendNavigationMessage(
                view: WebView?,
                error: WebResourceError?,
            ) {
                val errorCode = error?.errorCode
                val errorDescription = escapeJsString(error?.description?.toString())
                val url = escapeJsString(view?.url)
                val jsFunction =
                    "handleSurveyWallRedirect('$url', '$errorDescription', '$errorCode')"
                Log.d("TROrchestrator", jsFunction)
                getOrchestrator()?.evaluateJavascript(jsFunction)
            }

            // Escapes a value for a single-quoted JavaScript literal. Backslashes go first so
            // later escapes are not doubled, then quotes, line breaks and the two Unicode
            // separators that would end a JavaScript string. A null input becomes the text null.
            private fun escapeJsString(value: String?): String =
                value.toString()
                    .replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r")
                    .replace("\u2028", "\\u2028")
                    .replace("\u2029", "\\u2029")

            // NEW_TASK is required because the view's context is the Application the child WebView
            // was built on, not an activity.
            private fun startActivityForUrl(
                view: WebView,
                uri: Uri,
            ) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                view.context.startActivity(intent)
            }

            override fun onPageFinished(
                view: WebView?,
                url: String?,
            ) {
                super.onPageFinished(view, url)
                // The dialog appears only after a page load finishes, and never over a finishing
                // activity.
                if (!activity.isFinishing) {
                    dialog?.show()
                }
                sendNavigationMessage(view, null)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                sendNavigationMessage(view, error)
            }

            // Every request is consumed here, since the method always returns true. URLs under the
            // fixed legal-page prefix open in an external app, other valid URLs load in this same
            // WebView, and invalid ones are dropped.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                Log.d("WebViewClient", "OVERRIDE URL LOADING: ${request.url}")
                val url = request.url.toString()

                if (url.startsWith("https://www.survey-vendor.example/legal/")) {
                    startActivityForUrl(view, request.url)
                    return true
                } else if (URLUtil.isValidUrl(url)) {
                    view.loadUrl(url)
                }

                return true
            }
        }
        return childWebView
    }

    /**
     * Checks only that the active network reports internet capability, not that the connection is
     * validated. With no active network the capabilities are null, so the result is false.
     */
    private fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities != null) {
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        return false
    }

    /**
     * Starts TRWebViewActivity from the Application context, hence NEW_TASK, and passes the raw
     * configuration JSON as its "configuration" extra.
     */
    private fun launchTRWebViewActivity() {
        presentingApplication.startActivity(
            Intent(
                presentingApplication,
                TRWebViewActivity::class.java,
            ).also {
                it.putExtra("configuration", configurationString)
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            },
        )
    }

    /**
     * Shared failure path for a missing dialog configuration. It tells the page to close, reports
     * MISSING_ATTRIBUTE, and then cancels the dialog, which runs its cancel listener.
     */
    private fun onDialogConfigError(
        dialog: Dialog,
        errorCallback: TRErrorCallback,
    ) {
        getOrchestrator()?.evaluateJavascript("closeDialog()")
        errorCallback.onMinoLinDidError(
            TRError(
                TapErrorCodes.MISSING_ATTRIBUTE.code,
                TapErrorCodes.MISSING_ATTRIBUTE.errorMessage(),
            ),
        )
        dialog.cancel()
    }

    /**
     * Presents content based on the provided configuration.
     *
     * If anything goes wrong, closes web view completely
     */
    private fun presentContentWithConfiguration(
        activity: Activity,
        errorCallback: TRErrorCallback,
    ) {
        // All presentation work runs on the UI thread. The remembered height is reset first so a
        // new dialog starts from its frame size.
        activity.runOnUiThread {
            dialogPreviousHeight = -1
            // A webview configuration, or a navigation bar hidden with show 0, goes to
            // TRWebViewActivity. Anything else becomes a dialog for the current orientation,
            // including a null configuration, which then fails as a missing attribute.
            if (currentOfferConfiguration?.webview != null || currentOfferConfiguration?.navigationBar?.show == 0) {
                launchTRWebViewActivity()
            } else {
                val dialogConfig =
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        portraitConfiguration
                    } else {
                        landscapeConfiguration
                    }

                createDialog(
                    activity = activity,
                    errorCallback = errorCallback,
                    config = dialogConfig
                )
            }
        }
    }

    /**
     * Turns on the horizontal scroll bar, and the vertical one only when webview.scrolling is 1.
     * The WebView fills its parent, and the same params are returned for addContentView.
     */
    private fun configureWebView(
        webView: WebView,
        configuration: TRConfiguration?
    ): ViewGroup.LayoutParams? {
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.isVerticalScrollBarEnabled = configuration?.webview?.scrolling == 1
        webView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        return webView.layoutParams
    }

    /**
     * A vertical container holding only the WebView, used as the dialog's content view.
     */
    private fun setupLayout(
        activity: Activity,
        webView: WebView
    ): LinearLayout = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(webView)
    }

    /**
     * Sizes and places the dialog window from configuration.webview.frame, converting dp to px.
     * With didUpdate false (the first build) it only sets attributes and leaves showing to
     * onPageFinished. With didUpdate true it shows the dialog and keeps any pushed height with
     * bottom gravity. A null configuration is reported only when didUpdate is true, and a missing
     * frame, width or height reports MISSING_ATTRIBUTE and leaves the window unchanged.
     */
    internal fun setDialogDimensions(
        activity: Activity,
        dialog: Dialog,
        configuration: TRConfiguration?,
        errorCallback: TRErrorCallback,
        didUpdate: Boolean,
        ) {
        if (configuration == null) {
            if (didUpdate) {
                onDialogConfigError(dialog, errorCallback)
            }
            return
        }
        configuration.apply {
            // Because run is inline, this return exits setDialogDimensions entirely, not just the
            // lambda.
            val frame = webview?.frame ?: run {
                errorCallback.onMinoLinDidError(TRError(TapErrorCodes.MISSING_ATTRIBUTE.code, TapErrorCodes.MISSING_ATTRIBUTE.errorMessage()))
                return
            }
            if (frame.width == null || frame.height == null) {
                errorCallback.onMinoLinDidError(TRError(TapErrorCodes.MISSING_ATTRIBUTE.code, TapErrorCodes.MISSING_ATTRIBUTE.errorMessage()))
                return
            }
            val window = dialog.window

            // copyFrom starts from the window's current attributes, so fields not set below keep
            // their values.
            val layoutParams = WindowManager.LayoutParams().apply {
                copyFrom(window?.attributes)
            }

            // Set the animation and gravity
            layoutParams.windowAnimations = R.style.BackgroundAnimation
            // Example: on a refresh after an update to 600 px, gravity is bottom-start and the
            // height stays 600 px. Otherwise gravity is top-start with the frame size, so width
            // 320 and height 480 at density 2.0 give 640 x 960 px.
            layoutParams.gravity = if (dialogPreviousHeight != -1 && didUpdate) Gravity.START or Gravity.BOTTOM else Gravity.START or Gravity.TOP

            // Set the width and height based on withDensityForCoordinates
            layoutParams.width = withDensityForCoordinates(frame.width)!!
            layoutParams.height =
                if (dialogPreviousHeight != -1 && didUpdate) dialogPreviousHeight else withDensityForCoordinates(frame.height)!!

            // Set the x and y position based on withDensityForCoordinates or 0 if null
            layoutParams.x = withDensityForCoordinates(frame.x) ?: 0
            // A missing x or y puts the window at offset 0 on that axis, measured from the gravity
            // edges.
            layoutParams.y = withDensityForCoordinates(frame.y) ?: 0

            Log.wtf(
                "MinoLin",
                "width: ${layoutParams.width}, height: ${layoutParams.height}, x: ${layoutParams.x}, y: ${layoutParams.y}"
            )

            // The attributes take effect only once assigned to the window. A null window leaves
            // the dialog unsized and keeps its default background.
            window?.let {
                it.attributes = layoutParams

                it.setBackgroundDrawable(getRoundedCornerDrawable())
            }

            if (didUpdate && !activity.isFinishing) {
                dialog.show()
            }
        }
    }

    /**
     * Builds the abandon prompt. All texts come from navigationBar.abandonNavItem and may be null.
     * Confirming calls abandonSurvey() in the orchestrator page, and the other button only closes
     * the prompt.
     */
    private fun showAbandonDialog(context: Context, configuration: TRConfiguration?) {
        // Built on the dialog's activity context, whose window token the prompt needs.
        val builder = AlertDialog.Builder(context)

        builder.setTitle(configuration?.navigationBar?.abandonNavItem?.title)
        builder.setMessage(configuration?.navigationBar?.abandonNavItem?.abandonModal?.message)

        // Positive Button
        builder.setPositiveButton(configuration?.navigationBar?.abandonNavItem?.abandonModal?.actionTitle) { _, _ ->
            // Handle positive button click
            getOrchestrator()?.evaluateJavascript("abandonSurvey()")
        }

        // Negative Button
        builder.setNegativeButton(configuration?.navigationBar?.abandonNavItem?.abandonModal?.dismissTitle) { dialog, _ ->
            // Handle negative button click
            dialog.dismiss()
        }

        // Create and show the AlertDialog
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Acts on the back key's release only; the down event returns false and passes on. Returning
     * true on release stops the dialog's own back handling, which would otherwise cancel it. In
     * ShowCloseButton it asks the page to closeDialog(), and in any other state it shows the
     * abandon prompt.
     */
    private fun setDialogOnBackPressed(
        dialog: Dialog,
        configuration: TRConfiguration?,
    ) {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // User pressed the back button
                if (backButtonState == TRWebViewState.ShowCloseButton) {
                    presentingApplication.unregisterActivityLifecycleCallbacks(
                        TRAppLifecycleObserver(dialog),
                    )
                    getOrchestrator()?.evaluateJavascript("closeDialog()")
                } else {
                    showAbandonDialog(dialog.context, configuration)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Builds a dialog for one presentation without showing it; the child WebView shows it once its
     * page loads. The steps are: register a lifecycle observer, create the WebView, wire state and
     * back-key handling, set the initial size, and install a teardown cancel listener. The cancel
     * listener must exist before the null-config check, because onDialogConfigError cancels the
     * dialog. presentingApplication must already be set.
     */
    internal fun createDialog(
        activity: Activity,
        errorCallback: TRErrorCallback,
        config: TRConfiguration?,
    ) {
        val dialog = Dialog(activity)

        val appLifecycleObserver = TRAppLifecycleObserver(dialog)
        presentingApplication.registerActivityLifecycleCallbacks(appLifecycleObserver)

        val webView = initWebView(dialog, activity)
        configureWebViewCallback(dialog, appLifecycleObserver, activity, webView)

        setDialogOnBackPressed(dialog, config)

        val layout = setupLayout(activity, webView)

        dialog.addContentView(layout, configureWebView(webView, config))

        setDialogDimensions(activity, dialog, config, errorCallback, false)

        // Outside touches cancel the dialog only when allowsTouchPassthrough is 1, and such a
        // cancel runs the same teardown listener.
        dialog.setCanceledOnTouchOutside(config?.view?.allowsTouchPassthrough == 1)

        // Single teardown for a cancel from any source, whether close state, config error or
        // outside touch. It unregisters the observer, tells the page to close, drops both
        // orientation configurations and destroys the child WebView.
        dialog.setOnCancelListener {
            presentingApplication.unregisterActivityLifecycleCallbacks(appLifecycleObserver)
            dialog.dismiss()
            getOrchestrator()?.evaluateJavascript("closeDialog()")
            portraitConfiguration = null
            landscapeConfiguration = null
            Log.d("MinoLin", "Dialog dismissed, destroying webView")
            webView.destroy()
        }

        val window = dialog.window

        if (config == null) {
            onDialogConfigError(dialog, errorCallback)
            return
        }

        // Applies the custom window animation, and a dim amount of 0 leaves the activity behind
        // the dialog undimmed.
        window?.setWindowAnimations(R.style.BackgroundAnimationCustom)
        window?.setDimAmount(0f)
    }

    /**
     * Converts density-independent units to pixels using the system display density, truncating
     * toward zero; null stays null. For example, 100.5 at density 2.625 gives 263.8, returned as
     * 263.
     */
    private fun withDensityForCoordinates(value: Float?): Int? = value?.times(Resources.getSystem().displayMetrics.density)?.toInt()

    /**
     * Re-applies the size for the orientation reported by presentingApplication on an existing
     * dialog, with didUpdate true. A missing configuration for that orientation closes the dialog
     * with MISSING_ATTRIBUTE.
     */
    internal fun refreshDialogDimensions(activity: Activity, dialog: Dialog, errorCallback: TRErrorCallback) {
        val dialogConfig =
            if (presentingApplication.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitConfiguration
            } else {
                landscapeConfiguration
            }

        setDialogDimensions(activity, dialog, dialogConfig, errorCallback, true)
    }

    /**
     * Checks if content can be shown for the specified placement.
     *
     * @param tag The placement tag.
     * @param errorCallback The error callback to handle any errors.
     * @return True if content can be shown, false otherwise.
     */
    fun canShowContentForPlacement(
        tag: String,
        errorCallback: TRErrorCallback,
    ): Boolean {
        // The online check runs only when the orchestrator's WebView has a context. Without one,
        // only the placement lookup decides the result.
        val context = orchestrator
            ?.orcaWebView
            ?.context
        if (context != null &&
            !isOnline(
                context,
            )
        ) {
            errorCallback.onMinoLinDidError(
                TRError(
                    TapErrorCodes.NETWORK_ERROR.code,
                    TapErrorCodes.NETWORK_ERROR.errorMessage(),
                ),
            )
            Log.d("MinoLin", "canShowContentForPlacement: No internet connection")
            return false
        }

        // A placement whose error is set is reported through the callback and blocks showing. The
        // same lookup is repeated in showContentForPlacement.
        val placement = PlacementStorage.getPlacementByTag(tag)
        if (placement.error != null) {
            errorCallback.onMinoLinDidError(placement.error!!)
            Log.d("MinoLin", "canShowContentForPlacement: ${placement.error}")
            return false
        }
        return true
    }

    /**
     * Sets up the content WebView and displays it with the specified placement tag.
     *
     * @param tag The tag associated with the placement to show content for.
     * @param application The running application.
     * @param contentCallback Content event handler, called on different SDK lifecycle events.
     * @param customParams Optional survey parameters for the placement.
     * @param errorCallback The error callback to handle any errors.
     */
    fun showContentForPlacement(
        tag: String,
        application: Application,
        contentCallback: TRContentCallback? = null,
        customParams: HashMap<String, Any>? = null,
        errorCallback: TRErrorCallback,
    ) {
        // The content callback, the application and the current placement are replaced only when
        // the placement can be shown.
        if (canShowContentForPlacement(tag, errorCallback)) {
            orchestrator?.contentCallback = contentCallback

            presentingApplication = application
            currentPlacement = PlacementStorage.getPlacementByTag(tag)

            // Escape the values so they stay inside the JavaScript string literals
            val escapedTag = escapeForJsLiteral(tag)
            // Example: tag a'b gives showContentForPlacement('a\'b'). Custom params are serialised
            // with JSONObject and escaped the same way, so the page receives them as one string
            // argument.
            val jsFunction =
                if (customParams == null) {
                    "showContentForPlacement('$escapedTag')"
                } else {
                    val customParamsJson = JSONObject(customParams)
                    Log.d("MinoLin", "Showing content for placement with custom params $customParamsJson")
                    val customParamsString = escapeForJsLiteral(customParamsJson.toString())
                    "showContentForPlacement('$escapedTag', '$customParamsString')"
                }

            orchestrator?.evaluateJavascript(jsFunction)
        }
    }

    /**
     * Sends user attributes to the orchestrator and reruns orchestrate.
     *
     * @param userAttributes A hashmap that contains values that can be used when sourcing quotes or recruiting
     * participants for a research study.
     * @param errorCallback The error callback to handle any errors.
     */
    fun sendUserAttributes(
        userAttributes: HashMap<String, Any?>,
        errorCallback: TRErrorCallback,
    ) {
        val userAttributesJson = JSONObject(userAttributes)

        // An empty identifier reports MISSING_USER_IDENTIFIER and sends nothing. An identifier
        // that was never set throws instead, since the property is lateinit.
        if (userIdentifier.isEmpty()) {
            Log.e("MinoLin", TapErrorCodes.MISSING_USER_IDENTIFIER.errorMessage())
            errorCallback.onMinoLinDidError(
                TRError(
                    TapErrorCodes.MISSING_USER_IDENTIFIER.code,
                    TapErrorCodes.MISSING_USER_IDENTIFIER.errorMessage(),
                ),
            )
        } else {
            val userAttributeString = escapeForJsLiteral(userAttributesJson.toString())
            Log.d("MinoLin", "Sending user attributes: $userAttributeString")
            getOrchestrator()?.evaluateJavascript("sendUserAttributes('$userAttributeString')")
        }
    }

    /**
     * Sets the user identifier.
     *
     * @param userIdentifier The user identifier to set.
     */
    fun setUserIdentifier(userIdentifier: String) {
        // The stored value changes even when no orchestrator exists yet. The page is told only
        // when one does.
        this.userIdentifier = userIdentifier
        val escapedUserIdentifier = escapeForJsLiteral(userIdentifier)
        getOrchestrator()?.evaluateJavascript("updateCurrentUser('$escapedUserIdentifier')")
    }

    /**
     * Gets the TROrchestrator instance for WebView interaction.
     *
     * @return The TROrchestrator instance.
     */
    internal fun getOrchestrator(): TROrchestrator? = orchestrator

    internal fun getInitOptions(): TapInitOptions? = initOptions

    /**
     * Escapes a value for a single-quoted JavaScript string literal. Backslashes are doubled first,
     * so a JSON text keeps its own escapes, then single quotes are escaped.
     */
    internal fun escapeForJsLiteral(value: String): String = value.replace("\\", "\\\\").replace("'", "\\'")

    /**
     * Replays initOptions.userAttributes into the page, with clearPreviousAttributes passed as a
     * JavaScript boolean that defaults to false. For example, {"age":30} with clear true gives
     * sendUserAttributes('{"age":30}', true). Without attributes it does nothing.
     */
    internal fun runManualInitialization() {
        if (this.initOptions?.userAttributes != null) {
            val userAttributes = this.initOptions?.userAttributes?.let { JSONObject(it) }
            val userAttributeString = escapeForJsLiteral(userAttributes.toString())
            Log.d("MinoLin", "Sending user attributes: $userAttributes")
            getOrchestrator()?.evaluateJavascript("sendUserAttributes('$userAttributeString', ${this.initOptions?.clearPreviousAttributes ?: false})")
        }
    }

    /**
     * The orchestrator's pending window-creation message, consumed by initWebView. It is null when
     * there is no orchestrator.
     */
    internal fun childWebViewMessage(): Message? = orchestrator?.webViewMessage

    /**
     * Replaces the orchestrator directly, without initialize's guard against a second setup.
     */
    internal fun setOrchestrator(orchestrator: TROrchestrator?) {
        this.orchestrator = orchestrator
    }

    internal fun setInitOptions(initOptions: TapInitOptions?) {
        this.initOptions = initOptions
    }

    /**
     * Assigns the orchestrator's single webViewCallback, replacing any earlier one. Without an
     * orchestrator the callback is dropped.
     */
    internal fun setOrchestratorWebViewCallback(webViewState: (state: TRWebViewState) -> Unit) {
        orchestrator?.webViewCallback = webViewState
    }

    /**
     * Reports whether com.unity3d.player.UnityPlayer can be loaded by name. A
     * ClassNotFoundException means it is absent.
     */
    internal fun wasBuiltWithUnity(): Boolean {
        try {
            Class.forName("com.unity3d.player.UnityPlayer")
            return true
        } catch (_: ClassNotFoundException) {
            return false
        }
    }
}

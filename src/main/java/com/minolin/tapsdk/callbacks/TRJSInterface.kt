/*
 * Turns calls from the orchestrator page's JavaScript into Kotlin calls. Readiness and error
 * payloads are decoded from JSON here, and all other text is passed on unchanged. Each call
 * reaches at most one receiver: an injected callback, PlacementStorage or MinoLin. The constructor
 * fixes every receiver, so the bridge keeps no state beyond its JSON decoder.
 */
package com.minolin.tapsdk.callbacks

import android.webkit.JavascriptInterface
import com.minolin.tapsdk.MinoLin
import com.minolin.tapsdk.callback.TRContentCallback
import com.minolin.tapsdk.callback.TRErrorCallback
import com.minolin.tapsdk.callback.TRQQDataCallback
import com.minolin.tapsdk.callback.TRRewardCallback
import com.minolin.tapsdk.models.TRError
import com.minolin.tapsdk.models.TRInitPayload
import com.minolin.tapsdk.state.TRWebViewState
import com.minolin.tapsdk.storage.PlacementStorage
import kotlinx.serialization.json.Json

/**
 * The orchestrator page's bridge, exposed to it as `Android`: each method hands the page's word
 * to its receiver.
 */
internal class TRJSInterface(
    private val rewardCallback: TRRewardCallback?,
    private val presentationCallback: (String) -> Unit,
    private val contentCallback: TRContentCallback,
    private val webViewCallback: (TRWebViewState) -> Unit,
    private val initCallback: (TRInitPayload) -> Unit,
    private val errorCallback: TRErrorCallback?,
    private val qqDataCallback: TRQQDataCallback?,
) {
    /**
     * Unknown keys are skipped, so the page may send extra fields; a missing required field, such
     * as userIdentifier, still makes decoding throw.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Decodes before calling initCallback: {"userIdentifier":"alice"} becomes
     * TRInitPayload("alice"), while {} throws and the callback never runs.
     */
    @JavascriptInterface
    fun sdkReady(payloadJson: String) = initCallback(json.decodeFromString<TRInitPayload>(payloadJson))

    @JavascriptInterface
    fun presentContent(configurationJson: String) = presentationCallback(configurationJson)

    @JavascriptInterface
    fun contentShown(placementTag: String) = contentCallback.onMinoLinContentShown(placementTag)

    @JavascriptInterface
    fun contentDismissed(placementTag: String) = contentCallback.onMinoLinContentDismissed(placementTag)

    /**
     * The four window-state calls all feed one callback as TRWebViewState values; the height is
     * passed on exactly as the page sends it.
     */
    @JavascriptInterface
    fun closeWebView() = webViewCallback(TRWebViewState.CloseWebView)

    @JavascriptInterface
    fun showAbandonButton() = webViewCallback(TRWebViewState.ShowAbandonButton)

    @JavascriptInterface
    fun showCloseButton() = webViewCallback(TRWebViewState.ShowCloseButton)

    @JavascriptInterface
    fun updateWebViewDimensions(height: Float) = webViewCallback(TRWebViewState.UpdateWebViewDimensions(height))

    @JavascriptInterface
    fun receiveRewards(rewardsJson: String) {
        // With a null receiver the rewards are dropped; otherwise the JSON text is handed on
        // undecoded.
        rewardCallback?.onMinoLinDidReceiveRewards(rewardsJson)
    }

    @JavascriptInterface
    fun receiveQuickQuestionData(qqDataJson: String) {
        qqDataCallback?.onMinoLinDidReceiveQQData(qqDataJson)
    }

    @JavascriptInterface
    fun reportError(errorJson: String) {
        // With no error receiver, the safe call skips the whole call, so the JSON is never
        // decoded; otherwise {"code":7,"message":"bad"} becomes TRError(7, "bad").
        errorCallback?.onMinoLinDidError(json.decodeFromString<TRError>(errorJson))
    }

    @JavascriptInterface
    fun addPlacement(placementJson: String) = PlacementStorage.addPlacement(placementJson)

    @JavascriptInterface
    fun removePlacement(placementJson: String) = PlacementStorage.removePlacement(placementJson)

    @JavascriptInterface
    fun runManualInitialization() = MinoLin.runManualInitialization()
}

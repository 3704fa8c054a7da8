package com.minolin.tapsdk.callback

import android.webkit.JavascriptInterface

/**
 * The survey wall page's bridge: it opens an offer link through it.
 */
class TRSurveyInterface(private val onOfferLink: (String) -> Unit) {
    /**
     * The survey wall page calls this; the link is handed on unchanged.
     */
    @JavascriptInterface
    fun openOfferLink(offerLink: String) = onOfferLink(offerLink)
}

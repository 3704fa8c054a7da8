/*
 * Window commands from the page; only the resize carries data, a height.
 */
package com.minolin.tapsdk.state

sealed class TRWebViewState {
    object CloseWebView : TRWebViewState()

    object ShowAbandonButton : TRWebViewState()

    object ShowCloseButton : TRWebViewState()

    data class UpdateWebViewDimensions(val height: Float) : TRWebViewState()
}

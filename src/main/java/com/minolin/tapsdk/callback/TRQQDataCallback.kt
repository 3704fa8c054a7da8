package com.minolin.tapsdk.callback

/**
 * Receives the quick-question data the page sends, as its JSON text.
 */
fun interface TRQQDataCallback {
    /**
     * Called only when one was passed; without it, the page's data is dropped.
     */
    fun onMinoLinDidReceiveQQData(qqDataJson: String)
}

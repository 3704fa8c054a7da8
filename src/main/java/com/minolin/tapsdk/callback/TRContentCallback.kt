/*
 * Told when a placement's content is shown and when it is dismissed.
 */
package com.minolin.tapsdk.callback

interface TRContentCallback {
    fun onMinoLinContentShown(placementTag: String)

    fun onMinoLinContentDismissed(placementTag: String)
}

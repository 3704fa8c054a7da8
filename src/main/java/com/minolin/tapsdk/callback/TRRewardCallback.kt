package com.minolin.tapsdk.callback

/**
 * Receives the rewards the page sends, as its JSON text.
 */
fun interface TRRewardCallback {
    /**
     * Called only when one was passed; without it, the rewards are dropped.
     */
    fun onMinoLinDidReceiveRewards(rewardsJson: String)
}

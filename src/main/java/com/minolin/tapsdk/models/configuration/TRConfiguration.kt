/*
 * Decoded form of a presentation request from the page. Every field defaults to null, so keys the
 * page leaves out decode as null instead of failing. Frames are floats, which the tests expect
 * scaled by screen density into pixels.
 */
package com.minolin.tapsdk.models.configuration

import kotlinx.serialization.Serializable

/**
 * How the page asks for content to be shown. Every part is optional: the page sends only what
 * applies.
 */
@Serializable
data class TRConfiguration(
    val webview: WebView? = null,
    val navigationBar: NavigationBar? = null,
    val view: View? = null,
) {
    /**
     * scrolling is an Int flag; the tests send 1 for on.
     */
    @Serializable
    data class WebView(
        val frame: Frame? = null,
        val scrolling: Int? = null,
        val layer: Layer? = null,
    )

    /**
     * Any side may be missing; the tests expect a frame without width or height to be reported as
     * a missing attribute.
     */
    @Serializable
    data class Frame(
        val x: Float? = null,
        val y: Float? = null,
        val width: Float? = null,
        val height: Float? = null,
    )

    @Serializable
    data class Layer(val cornerRadius: Float? = null)

    /**
     * show is an Int flag; the tests send 0 to hide and 1 to show.
     */
    @Serializable
    data class NavigationBar(
        val title: String? = null,
        val backgroundColor: String? = null,
        val show: Int? = null,
        val abandonNavItem: AbandonNavItem? = null,
    )

    @Serializable
    data class AbandonNavItem(
        val title: String? = null,
        val abandonModal: AbandonModal? = null,
    )

    @Serializable
    data class AbandonModal(
        val message: String? = null,
        val actionTitle: String? = null,
        val dismissTitle: String? = null,
    )

    /**
     * Int flag; the tests send 1.
     */
    @Serializable
    data class View(val allowsTouchPassthrough: Int? = null)
}

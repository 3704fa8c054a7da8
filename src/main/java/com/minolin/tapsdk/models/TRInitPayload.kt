package com.minolin.tapsdk.models

import kotlinx.serialization.Serializable

/**
 * What the page sends when the SDK is ready.
 */
@Serializable
data class TRInitPayload(val userIdentifier: String)

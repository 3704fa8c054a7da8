/*
 * Serializable placement: its tag and, optionally, an error attached.
 */
package com.minolin.tapsdk.models

import kotlinx.serialization.Serializable

@Serializable
data class TRPlacement(val tag: String, val error: TRError? = null)

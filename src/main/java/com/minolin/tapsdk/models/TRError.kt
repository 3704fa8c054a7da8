/*
 * Serializable error, with a numeric code and a readable message, both required.
 */
package com.minolin.tapsdk.models

import kotlinx.serialization.Serializable

@Serializable
data class TRError(val code: Int, val message: String)

/*
 * Pairs each SDK error with a numeric code from 1000 up to 1004 and a fixed message. errorMessage
 * exposes that message, which is otherwise private.
 */
package com.minolin.tapsdk.utils

enum class TapErrorCodes(val code: Int, private val message: String) {
    NOT_INITIALIZED(1000, "MinoLin SDK is not initialized"),
    NETWORK_ERROR(1001, "No internet connection"),
    MISSING_ATTRIBUTE(1002, "A required configuration attribute is missing"),
    MISSING_USER_IDENTIFIER(1003, "The user identifier is missing"),
    UNABLE_TO_DECODE(1004, "Unable to decode the data"),
    ;

    fun errorMessage(): String = message
}

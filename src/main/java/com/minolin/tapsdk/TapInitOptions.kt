/*
 * Optional user attributes for initialization, plus whether earlier attributes are cleared.
 */
package com.minolin.tapsdk

import java.util.HashMap

data class TapInitOptions(
    val userAttributes: HashMap<String, Any?>? = null,
    val clearPreviousAttributes: Boolean? = false
)

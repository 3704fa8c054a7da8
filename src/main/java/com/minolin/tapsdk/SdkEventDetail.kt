/*
 * Pairs an event message with the class name that reported it.
 */
package com.minolin.tapsdk

data class SdkEventDetail(val message: String, val className: String)

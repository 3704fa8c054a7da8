/*
 * Event kind for captured SDK events; the tests expect ERROR sent as 0.
 */
package com.minolin.tapsdk.state

enum class EventType {
    ERROR,
}

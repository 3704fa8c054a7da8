/*
 * Log level for captured SDK events; the tests expect ERROR sent as 0.
 */
package com.minolin.tapsdk.state

enum class LogLevel {
    ERROR,
}

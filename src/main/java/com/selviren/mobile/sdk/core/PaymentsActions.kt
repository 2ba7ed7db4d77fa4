/*
 * Enum of the five payment action steps, with no unknown case.
 */
package com.selviren.mobile.sdk.core

enum class PaymentsActions {
    Initialize,
    Load,
    Authorize,
    Reauthorize,
    Finalize
}

/*
 * Groups the analytics endpoint with the device info pair; both fields are reassignable.
 */
package com.selviren.mobile.sdk.core.webview

internal class Endpoints(var analytics: Endpoint, var deviceInfo: DeviceInfo)

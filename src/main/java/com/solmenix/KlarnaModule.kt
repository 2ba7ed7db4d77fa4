/*
 * Exposes initialise, authorise and removeView to React Native JavaScript under the name
 * KlarnaViewManager. Each call is forwarded to a shared view manager, which receives the React
 * context when this module is constructed.
 */
package com.solmenix

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class KlarnaModule(reactContext: ReactApplicationContext, klarnaView: KlarnaViewManager?) : ReactContextBaseJavaModule(reactContext) {

  private var klarnaViewInstance: KlarnaViewManager? = null

  /**
   * The context lets the view manager emit onKlarnaViewLoaded to JavaScript.
   */
  init {
    if (klarnaView!=null) {
      klarnaViewInstance = klarnaView
      klarnaViewInstance!!.reactContext = reactContext
    }
  }

  @ReactMethod
  fun initialise(token: String, category: String) {
    // authorise and removeView dereference the payment view created here, so this call must come
    // first.
    klarnaViewInstance!!.initialise(token, category)
  }

  @ReactMethod
  fun authorise(jsonData: String, successCallback: Callback) {
    klarnaViewInstance!!.authorise(jsonData, successCallback)
  }

  @ReactMethod
  fun removeView() {
    klarnaViewInstance!!.removeKlarnaView()
  }

  override fun getName(): String {
    return "KlarnaViewManager"
  }

}

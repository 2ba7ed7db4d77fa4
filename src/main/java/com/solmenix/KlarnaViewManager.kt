package com.solmenix

import android.view.ViewGroup
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.selviren.mobile.sdk.payments.KlarnaPaymentError
import com.selviren.mobile.sdk.payments.KlarnaPaymentViewCallBack
import com.selviren.mobile.sdk.payments.PaymentView

class KlarnaViewManager : SimpleViewManager<PaymentView>(), KlarnaPaymentViewCallBack {

  private var paymentView: PaymentView? = null
  private var token = ""
  @Volatile private var authToken = ""
  private var approved = false
  @Volatile private var hasErrored = false
  var reactContext: ReactApplicationContext? = null

  /**
   * Hands React the single PaymentView created in initialise. If initialise has not finished on
   * the UI thread yet, this throws TypeCastException.
   */
  override fun createViewInstance(context: ThemedReactContext): PaymentView {
    return paymentView ?: throw TypeCastException("null cannot be cast to non-null type com.selviren.mobile.sdk.payments.PaymentView")
  }

  override fun getName(): String {
    return "KlarnaView"
  }

  fun initialise(token: String, category: String) {
    this.token = token
    // PaymentView is an Android view, so it is built on the UI thread. This method returns before
    // that work runs.
    UiThreadUtil.runOnUiThread(object: Runnable {
      override fun run() {
        paymentView = PaymentView(MainActivity.getActivity(), category, this@KlarnaViewManager)
        paymentView!!.initialize(this@KlarnaViewManager.token, "com.solmenix.klarnapayments://")
      }
    })
  }

  // Blocks until the SDK reports an auth token or an error
  fun authorise(jsonData: String, callback: Callback) {
    // Clears the token and error flag from an earlier attempt before this one starts. The loop
    // below ends only after onAuthorized stores a token, or a decline or onErrorOccurred sets
    // hasErrored.
    resetIntegration()
    paymentView!!.authorize(true, jsonData)
    while (authToken.isEmpty()) {
      if (hasErrored) {
        callback.invoke("Klarna error", null)
        return
      }
    }
    callback.invoke(null, authToken)
  }

  private fun resetIntegration() {
    authToken = ""
    hasErrored = false
  }
  /**
   * If approved arrives with a null token, this throws NullPointerException. If not approved, the
   * stored authToken is left unchanged and hasErrored ends the wait in authorise.
   */
  override fun onAuthorized(paymentView: PaymentView, approved: Boolean, authToken: String?, finalizedRequired: Boolean?) {
    if (approved) {
      this.authToken = authToken!!
    } else {
      hasErrored = true
    }
    this.approved = approved
  }

  override fun onErrorOccurred(paymentView: PaymentView, error: KlarnaPaymentError) {
    hasErrored = true
  }

  override fun onFinalized(paymentView: PaymentView, approved: Boolean, authToken: String?) {

  }

  /**
   * Loading starts only after the SDK reports initialisation. The view is kept as the instance the
   * SDK passes back.
   */
  override fun onInitialized(paymentView: PaymentView) {
    paymentView.load(null)
    this.paymentView = paymentView
  }

  /**
   * Notifies JS through the onKlarnaViewLoaded event. No event is sent if reactContext was never
   * set.
   */
  override fun onLoaded(paymentView: PaymentView) {
    if (reactContext != null) {
      val eventEmitter = reactContext!!.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      eventEmitter?.emit("onKlarnaViewLoaded", null)
    }
  }

  override fun onReauthorized(paymentView: PaymentView, approved: Boolean, authToken: String?) {

  }

  /**
   * Detaches the view on the UI thread. The view must already exist and have a ViewGroup parent.
   */
  fun removeKlarnaView() {
    UiThreadUtil.runOnUiThread(object: Runnable {
      override fun run() {
        (paymentView!!.parent as ViewGroup).removeView(paymentView!!)
      }
    })
  }

}

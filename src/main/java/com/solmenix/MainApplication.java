/*
 * Sets up the Android application process for a React Native app. Static state holds a Facebook
 * callback manager that is created when the class loads and then handed to the Facebook SDK
 * package. The host object lists every native package and names the JavaScript entry module.
 * onCreate starts the monitoring, messaging, native-library, Facebook event and Klarna SDKs in a
 * fixed order. Messaging status and errors are routed to the Android log through an anonymous
 * listener.
 */
package com.solmenix;

import android.app.Application;
import android.util.Log;

import com.BV.LinearGradient.LinearGradientPackage;
import com.solmenix.beautybayemarsys.SolmeNixEmarsysPackage;
import com.cmcewen.blurview.BlurViewPackage;
import com.dieam.reactnativepushnotification.ReactNativePushNotificationPackage;
import com.emarsys.mobileengage.MobileEngage;
import com.emarsys.mobileengage.MobileEngageStatusListener;
import com.emarsys.mobileengage.config.MobileEngageConfig;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.selviren.mobile.sdk.payments.KlarnaPaymentsSDK;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.newrelic.agent.android.NewRelic;
import com.oblador.vectoricons.VectorIconsPackage;
import com.pw.droplet.braintree.BraintreePackage;
import com.wix.rnnewrelic.RNNewRelicPackage;

import community.revteltech.nfc.NfcManagerPackage;

import im.shimo.react.prompt.RNPromptPackage;

import io.invertase.firebase.RNFirebasePackage;
import io.invertase.firebase.analytics.RNFirebaseAnalyticsPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  private static final String TAG = "Android";
  /**
   * Created once when the class loads, so the FBSDKPackage below and any caller of
   * getCallbackManager share one instance.
   */
  private static CallbackManager mCallbackManager = CallbackManager.Factory.create();

  protected static CallbackManager getCallbackManager() {
    return mCallbackManager;
  }

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // Returning false means the host loads the JavaScript bundle packaged with the app instead
      // of using a development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Builds a fresh list of new package instances on each call. A new KlarnaPackage here means
      // a new shared Klarna view manager for each list.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new RNFirebaseAnalyticsPackage(),
          new RNFirebasePackage(),
          new LinearGradientPackage(),
          new FBSDKPackage(mCallbackManager),
          new VectorIconsPackage(),
          new SvgPackage(),
          new RNPromptPackage(),
          new RNNewRelicPackage(),
          new RNDeviceInfo(),
          new BraintreePackage(),
          new BlurViewPackage(),
          new ReactNativePushNotificationPackage(),
          new NfcManagerPackage(),
          new SolmeNixEmarsysPackage(),
          new KlarnaPackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      // Names the JavaScript module that React Native loads first.
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Monitoring is started first, ahead of the other SDK setup, using the application token
    // passed here.
    NewRelic.withApplicationToken("YOUR_NEW_RELIC_APPLICATION_TOKEN").start(this);

    // Configures the messaging SDK with this application, its credentials, the status listener
    // below, and a default notification channel given as an id and a display name.
    MobileEngage.setup(new MobileEngageConfig.Builder()
        .application(this)
        .credentials("YOUR_EMARSYS_APPLICATION_CODE", "YOUR_EMARSYS_APPLICATION_PASSWORD")
        .statusListener(getStatusListener())
        .enableDefaultChannel("SolmeNix", "Beauty Bay Default Channel")
        .build());

    // Prepares native library loading before React Native needs it. The false argument turns off
    // native exopackage loading.
    SoLoader.init(this, /* native exopackage */ false);

    AppEventsLogger.activateApp(this);

    // Klarna's SDK is initialised last, after the other SDKs have been set up.
    KlarnaPaymentsSDK.initialize(this);
  }

  /**
   * Builds a new listener on each call, and the requestId is ignored. Errors are logged at error
   * level with their stack trace, and status messages are logged at info level, both under TAG.
   */
  private MobileEngageStatusListener getStatusListener() {
    return new MobileEngageStatusListener() {
      @Override
      public void onError(String requestId, Exception e) {
        Log.e(TAG, e.getMessage(), e);
      }

      @Override
      public void onStatusLog(String requestId, String log) {
        Log.i(TAG, log);
      }
    };
  }
}

/*
 * Supplies React Native with one view manager and one native module that share a single
 * KlarnaViewManager instance. Whichever factory method runs first creates that instance, and the
 * other reuses it, so the module is handed the same manager that renders views.
 */
package com.solmenix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class KlarnaPackage implements ReactPackage {
  private KlarnaViewManager klarnaView;

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    if (klarnaView == null) {
      klarnaView = new KlarnaViewManager();
    }

    // Returns the cached instance, so repeated calls on this package never create a second
    // manager.
    return Arrays.<ViewManager>asList(klarnaView);
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    if (klarnaView == null) {
      klarnaView = new KlarnaViewManager();
    }

    return Arrays.<NativeModule>asList(
        new KlarnaModule(reactContext, klarnaView)
    );
  }
}

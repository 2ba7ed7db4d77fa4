// Stand-in for the Facebook SDK's React package: no modules, no views.
package com.facebook.reactnative.androidsdk;

import com.facebook.CallbackManager;
import com.facebook.react.shell.MainReactPackage;

public class FBSDKPackage extends MainReactPackage {
  public FBSDKPackage(CallbackManager callbackManager) {
  }
}

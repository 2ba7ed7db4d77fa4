// Stand-in for React Native's ReactContextBaseJavaModule: a native module built on the React context.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
  }

  public Map<String, Object> getConstants() {
    return null;
  }
}

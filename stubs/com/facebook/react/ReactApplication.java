// Stand-in for React Native's ReactApplication: the app hands the host its ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}

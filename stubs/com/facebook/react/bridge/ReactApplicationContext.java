// Stand-in for React Native's ReactApplicationContext. With no JavaScript engine, a JavaScript module is a
// proxy that writes each call JavaScript would receive to the log under the tag "ReactNativeJS".
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ReactApplicationContext extends ContextWrapper {
  public ReactApplicationContext(Context base) {
    super(base);
  }

  public <T> T getJSModule(Class<T> moduleInterface) {
    return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
        new Class<?>[] {moduleInterface}, (proxy, method, args) -> {
          Log.i("ReactNativeJS", moduleInterface.getSimpleName() + "." + method.getName() + Arrays.toString(args));
          return null;
        }));
  }
}

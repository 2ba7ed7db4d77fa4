// Stand-in for React Native's ViewManager: React asks it, by name, for a native view.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
  public abstract String getName();

  public abstract T createViewInstance(ThemedReactContext context);
}

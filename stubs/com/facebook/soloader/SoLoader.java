// Stand-in for SoLoader: React Native's native libraries are not loaded here.
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

public class SoLoader {
  public static void init(Context context, boolean nativeExopackage) {
    Log.i("SoLoader", "init");
  }
}

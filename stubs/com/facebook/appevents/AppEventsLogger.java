// Stand-in for Facebook's AppEventsLogger (ad service): sends nothing, logs the activation.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
  public static void activateApp(Application application) {
    Log.i("AppEventsLogger", "activateApp");
  }
}

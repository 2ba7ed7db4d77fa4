// Stand-in for NewRelic's agent (monitoring service): sends nothing, logs the start.
package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

public class NewRelic {
  public static NewRelic withApplicationToken(String token) {
    return new NewRelic();
  }

  public void start(Context context) {
    Log.i("NewRelic", "started");
  }
}

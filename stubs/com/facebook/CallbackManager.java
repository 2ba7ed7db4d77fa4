// Stand-in for Facebook's CallbackManager (sign-in service): no sign-in runs here, so it only logs each
// activity result handed to it, under the tag "CallbackManager", and reports it unhandled.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  class Factory {
    public static CallbackManager create() {
      return (requestCode, resultCode, data) -> {
        Log.i("CallbackManager", "onActivityResult " + requestCode + " " + resultCode);
        return false;
      };
    }
  }
}

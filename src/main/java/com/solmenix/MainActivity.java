package com.solmenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
  /**
   * The running instance, on which KlarnaViewManager builds the payment view.
   */
  private static Activity activity;

  public static Activity getActivity() {
    return activity;
  }

  /**
   * The name of the root component registered by the JavaScript bundle.
   */
  @Override
  protected String getMainComponentName() {
    return "SolmeNix";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
  }
}

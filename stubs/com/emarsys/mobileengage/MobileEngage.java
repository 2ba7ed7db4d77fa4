// Stand-in for Emarsys' MobileEngage (marketing service): no request leaves the app. Each call is given a
// request id and reported to the configured status listener, as the service reports a request it took.
package com.emarsys.mobileengage;

import com.emarsys.mobileengage.config.MobileEngageConfig;

import java.util.UUID;

public class MobileEngage {
  private static MobileEngageConfig config;

  public static void setup(MobileEngageConfig mobileEngageConfig) {
    config = mobileEngageConfig;
    report("setup " + config.applicationCode);
  }

  public static String appLogin(int contactFieldId, String contactFieldValue) {
    return report("appLogin " + contactFieldId + " " + contactFieldValue);
  }

  public static String appLogin() {
    return report("appLogin anonymous");
  }

  public static String appLogout() {
    return report("appLogout");
  }

  private static String report(String request) {
    String requestId = UUID.randomUUID().toString();
    config.statusListener.onStatusLog(requestId, request);
    return requestId;
  }
}

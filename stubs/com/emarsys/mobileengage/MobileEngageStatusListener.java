// Stand-in for Emarsys' MobileEngageStatusListener: where the service reports on each request.
package com.emarsys.mobileengage;

public interface MobileEngageStatusListener {
  void onError(String requestId, Exception e);

  void onStatusLog(String requestId, String log);
}

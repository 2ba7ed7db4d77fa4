// Stand-in for Emarsys' MobileEngageConfig: keeps the application code and the status listener.
package com.emarsys.mobileengage.config;

import android.app.Application;

import com.emarsys.mobileengage.MobileEngageStatusListener;

public class MobileEngageConfig {
  public final String applicationCode;
  public final MobileEngageStatusListener statusListener;

  private MobileEngageConfig(Builder builder) {
    applicationCode = builder.applicationCode;
    statusListener = builder.statusListener;
  }

  public static class Builder {
    private String applicationCode;
    private MobileEngageStatusListener statusListener;

    /**
     * This stub ignores the application, and credentials drops the password; Emarsys' builder
     * keeps both.
     */
    public Builder application(Application application) {
      return this;
    }

    public Builder credentials(String applicationCode, String applicationPassword) {
      this.applicationCode = applicationCode;
      return this;
    }

    public Builder statusListener(MobileEngageStatusListener statusListener) {
      this.statusListener = statusListener;
      return this;
    }

    public Builder enableDefaultChannel(String name, String description) {
      return this;
    }

    public MobileEngageConfig build() {
      return new MobileEngageConfig(this);
    }
  }
}

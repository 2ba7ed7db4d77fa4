// Stand-in for a community React Native package: no modules, no views.
package com.dieam.reactnativepushnotification;

import com.facebook.react.shell.MainReactPackage;

public class ReactNativePushNotificationPackage extends MainReactPackage {
}

// Stand-in for a community React Native package: no modules, no views.
package io.invertase.firebase.analytics;

import com.facebook.react.shell.MainReactPackage;

public class RNFirebaseAnalyticsPackage extends MainReactPackage {
}

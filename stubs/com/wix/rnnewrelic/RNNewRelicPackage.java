// Stand-in for a community React Native package: no modules, no views.
package com.wix.rnnewrelic;

import com.facebook.react.shell.MainReactPackage;

public class RNNewRelicPackage extends MainReactPackage {
}

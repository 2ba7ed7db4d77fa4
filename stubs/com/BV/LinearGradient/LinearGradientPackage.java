// Stand-in for a community React Native package: no modules, no views.
package com.BV.LinearGradient;

import com.facebook.react.shell.MainReactPackage;

public class LinearGradientPackage extends MainReactPackage {
}

// Stand-in for a community React Native package: no modules, no views.
package com.cmcewen.blurview;

import com.facebook.react.shell.MainReactPackage;

public class BlurViewPackage extends MainReactPackage {
}

// Stand-in for a community React Native package: no modules, no views.
package io.invertase.firebase;

import com.facebook.react.shell.MainReactPackage;

public class RNFirebasePackage extends MainReactPackage {
}

// Stand-in for a community React Native package: no modules, no views.
package im.shimo.react.prompt;

import com.facebook.react.shell.MainReactPackage;

public class RNPromptPackage extends MainReactPackage {
}

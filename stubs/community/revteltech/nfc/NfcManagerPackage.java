// Stand-in for a community React Native package: no modules, no views.
package community.revteltech.nfc;

import com.facebook.react.shell.MainReactPackage;

public class NfcManagerPackage extends MainReactPackage {
}

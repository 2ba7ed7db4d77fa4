// Stand-in for a community React Native package: no modules, no views.
package com.pw.droplet.braintree;

import com.facebook.react.shell.MainReactPackage;

public class BraintreePackage extends MainReactPackage {
}

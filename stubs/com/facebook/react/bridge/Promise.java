// Stand-in for React Native's Promise: native code settles a JavaScript promise.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);
}

// Stand-in for React Native's WritableMap: a map sent to JavaScript.
package com.facebook.react.bridge;

public interface WritableMap {
}

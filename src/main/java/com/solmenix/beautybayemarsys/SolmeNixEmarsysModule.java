/*
 * Exposes messaging login and logout to JavaScript as promise-based native methods, along with one
 * constant. Each method calls the MobileEngage SDK and then resolves the promise with true
 * straight away. The promise never waits for a result and never rejects. A static context is kept
 * so that a static helper can send device events to JavaScript.
 */
package com.solmenix.beautybayemarsys;

import android.support.annotation.Nullable;

import com.emarsys.mobileengage.MobileEngage;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

public class SolmeNixEmarsysModule extends ReactContextBaseJavaModule {
    /**
     * Set by every constructor call, so the most recently built instance's context is the one
     * emitDeviceEvent uses.
     */
    private static ReactApplicationContext reactContext;

    /**
     * JavaScript finds this module as NativeModules.SolmeNixEmarsys.
     */
    public static final String REACT_CLASS = "SolmeNixEmarsys";
    public static final String LOG_TAG = "SolmeNixEmarsys";

    public SolmeNixEmarsysModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Read by JavaScript as a static value on the module object.
        constants.put("EXAMPLE_CONSTANT", "example");
        return constants;
    }

    @ReactMethod
    public void login(String identifier, final Promise promise) {
        // 3 is the contact field id the identifier is matched against
        MobileEngage.appLogin(3, identifier);
        promise.resolve(true);
    }

    @ReactMethod
    public void guestLogin(final Promise promise) {
        // Logs in with no contact identifier and resolves true without waiting for the SDK.
        MobileEngage.appLogin();
        promise.resolve(true);
    }

    @ReactMethod
    public void logout(final Promise promise) {
        // The promise resolves true as soon as the logout call returns.
        MobileEngage.appLogout();
        promise.resolve(true);
    }

    /**
     * Sends a named event with an optional payload through the device event emitter. It depends on
     * a module having been constructed first, because reactContext stays null until then.
     */
    private static void emitDeviceEvent(String eventName, @Nullable WritableMap eventData) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, eventData);
    }
}

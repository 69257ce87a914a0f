/*
 * Test helpers that build the app's own native modules from the running application's React host.
 * all() is the source, get() picks one by name, and call() captures what a method hands its
 * Callback.
 */
package ru.zaldatec.client;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The app's native modules, created from the package that the app registers, as the bridge does. */
public final class AppModules {

  public static List<NativeModule> all() {
    Application app = RuntimeEnvironment.getApplication();
    List<NativeModule> modules = new ArrayList<>();
    // Creates the instance manager on first use and keeps only ModulesPackage, so core modules
    // from MainReactPackage are left out.
    for (ReactPackage p : ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getPackages()) {
      if (p instanceof MainApplication.ModulesPackage) {
        // Each call makes new module objects with a new context, so two get calls never share
        // state.
        modules.addAll(p.createNativeModules(new ReactApplicationContext(app)));
      }
    }
    return modules;
  }

  @SuppressWarnings("unchecked")
  public static <T extends NativeModule> T get(String name) {
    for (NativeModule module : all()) {
      if (module.getName().equals(name)) {
        return (T) module;
      }
    }
    throw new AssertionError("no module " + name);
  }

  /** Calls a module's method with a Callback, as the bridge does, and returns what it was given. */
  public static Object[] call(Consumer<Callback> method) {
    Object[][] given = new Object[1][];
    // A one-slot array holds the arguments because a lambda cannot assign a local. If the method
    // does not invoke the callback before returning, the result is null.
    method.accept(args -> given[0] = args);
    return given[0];
  }
}

/*
 * Starts the app as a React Native host that runs the "index" bundle on Hermes with the core
 * package and the app's own modules. Crash reporting is set up in attachBaseContext, before
 * onCreate. onCreate then initialises SoLoader, and only after that asks the host for its instance
 * manager.
 */
package ru.zaldatec.client;

import android.app.Application;
import android.content.Context;

import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;

import org.acra.ACRA;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.lanlelio.mobile.client.ReactNativeFlipper;
import ru.zaldatec.client.modules.PhotoManipulator;
import ru.zaldatec.client.modules.Reader;
import ru.zaldatec.client.modules.Stat;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Built with this application before attachBaseContext runs; getReactNativeHost returns this one
   * final instance, so every caller shares one instance manager.
   */
  private final ReactNativeHost mReactNativeHost =
      new DefaultReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          // With developer support off, the bundle packaged with the app is used, not one from a
          // development server.
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          return Arrays.asList(new MainReactPackage(), new ModulesPackage());
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        protected JavaScriptExecutorFactory getJavaScriptExecutorFactory() {
          return new HermesExecutorFactory();
        }
      };

  /** The app's own native modules; it has no view managers. */
  static class ModulesPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
      // Makes fresh instances on every call; JS sees them under each module's getName, which the
      // tests expect to be PhotoManipulator, Reader and Stat.
      return Arrays.asList(new PhotoManipulator(context), new Reader(context), new Stat(context));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
      return Collections.emptyList();
    }
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Set up here, ahead of onCreate, so a crash during SoLoader or host setup is still reported.
    ACRA.init(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SoLoader.init(this, /* native exopackage */ false);
    // Must follow SoLoader.init, because getReactInstanceManager creates the manager on its first
    // call.
    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }
}

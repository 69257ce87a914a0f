/*
 * Runs MainApplication under the JVM, keeping the JVM's uncaught-exception handler and giving
 * SoLoader an existing native library directory.
 */
package ru.zaldatec.client;

import android.content.Context;

import java.io.File;

/** The real MainApplication, with the part that a device's host does: Robolectric leaves it out. */
public class TestApplication extends MainApplication {

  @Override
  protected void attachBaseContext(Context base) {
    // ACRA's handler would end the JVM when the JS engine fails to load on its own thread.
    Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
    super.attachBaseContext(base);
    // Put back after ACRA has installed its own handler.
    Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
  }

  @Override
  public void onCreate() {
    File libs = new File(getCacheDir(), "lib");
    libs.mkdirs();
    // Set before super.onCreate, whose SoLoader.init reads this directory.
    getApplicationInfo().nativeLibraryDir = libs.getPath();
    super.onCreate();
  }
}

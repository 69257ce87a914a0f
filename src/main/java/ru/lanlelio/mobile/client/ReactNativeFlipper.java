/*
 * Static hook taking a context and a React instance manager; its body is empty.
 */
package ru.lanlelio.mobile.client;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
  }
}

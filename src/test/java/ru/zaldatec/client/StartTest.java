/*
 * Starts the app under Robolectric from its launcher intent and checks the start path: the
 * application class, the launcher activity reaching RESUMED, a React root view as content, and the
 * app's own module names.
 */
package ru.zaldatec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launcherActivityResumesWithReactRootViewAndTheAppsModules() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof MainApplication);
    // Resolved from the manifest; a null intent here would fail on the next line.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    AppCompatActivity activity =
        (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    // Sorted so that the expected string does not depend on module order.
    Set<String> names = new TreeSet<>();
    for (NativeModule module : AppModules.all()) {
      names.add(module.getName());
    }
    // Prints the superclass name, which is MainApplication when the app runs as TestApplication.
    System.out.println("Started " + app.getClass().getSuperclass().getSimpleName() + ", "
        + launcher.getSimpleName() + " " + activity.getLifecycle().getCurrentState()
        + " showing " + content.getClass().getSimpleName() + "; modules " + names);

    assertEquals(MainActivity.class, launcher);
    assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    assertTrue(content instanceof ReactRootView);
    assertEquals("[PhotoManipulator, Reader, Stat]", names.toString());
  }
}

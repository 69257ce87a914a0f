/*
 * Keeps recent log lines sent from JavaScript and copies each into ACRA custom data under its
 * timestamp key, so error reports carry them; once the list is full, the oldest entry is dropped
 * from both.
 */
package ru.zaldatec.client.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.acra.ACRA;

import java.util.ArrayList;

public class Stat extends ReactContextBaseJavaModule {

  ArrayList<Log> logs = new ArrayList<Log>();
  long counter = 0;

  public Stat(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  public void log(String text) {
    Log logEntry = new Log(text);
    // The size is checked before adding, so the list holds at most 101 entries: at 101, one entry
    // is removed and one is added.
    if (this.logs.size() > 100) {
      ACRA.getErrorReporter().removeCustomData(this.logs.get(0).getKey());
      this.logs.remove(0);
    }
    this.logs.add(logEntry);
    ACRA.getErrorReporter().putCustomData(logEntry.getKey(), logEntry.toACRA());
    this.counter++;
  }

  @Override
  public String getName() {
    return "Stat";
  }

}

/*
 * Checks that Stat.log copies each entry into ACRA's custom data under a key made from the time,
 * escapes quotes, and removes old entries once many more have been logged.
 */
package ru.zaldatec.client.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import ru.zaldatec.client.AppModules;

@RunWith(RobolectricTestRunner.class)
public class StatTest {

  @Test
  public void entriesReachTheCrashReporterUntilTheyAreDropped() throws InterruptedException {
    Stat stat = AppModules.get("Stat");
    ErrorReporter reporter = ACRA.getErrorReporter();
    stat.log("first");
    Thread.sleep(2); // entries made in one millisecond share a key
    stat.log("say \"hi\"");
    String first = stat.logs.get(0).getKey(), second = stat.logs.get(1).getKey();
    assertEquals("first", reporter.getCustomData(first));
    // The stored value has each quote escaped with a backslash.
    assertEquals("say \\\"hi\\\"", reporter.getCustomData(second));

    for (int i = 0; i < 99; i++) {
      stat.log("more");
    }
    Thread.sleep(2);
    stat.log("last");
    // After 101 further entries the first key is gone from the reporter, so dropping an entry also
    // removes its custom data.
    assertNull(reporter.getCustomData(first));
    assertEquals("last", reporter.getCustomData(stat.logs.get(stat.logs.size() - 1).getKey()));
  }

  @Test
  public void keyIsTheTimeTheEntryWasMade() throws Exception {
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
    long before = System.currentTimeMillis();
    String key = new Log("entry").getKey();
    long after = System.currentTimeMillis();
    long made = format.parse(key).getTime();
    assertTrue(key, before <= made && made <= after);
    // Formatting the parsed time again must give the same text, so the key uses exactly this
    // zero-padded pattern.
    assertEquals(format.format(made), key);
  }
}

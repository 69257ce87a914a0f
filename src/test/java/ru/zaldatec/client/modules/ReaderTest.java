/*
 * Exercises Reader's file methods through their callbacks: a UTF-8 write then read, a Base64 chunk
 * with a checksum, and the answer for a missing file. Every answer puts the error first, and it is
 * null on success.
 */
package ru.zaldatec.client.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import ru.zaldatec.client.AppModules;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private final Reader reader = AppModules.get("Reader");

  @Test
  public void textWrittenIsReadBackWithItsLineBreaks() {
    String file = new File(folder.getRoot(), "notes.txt").getPath();
    assertArrayEquals(new Object[] {null, null},
        AppModules.call(cb -> reader.writeUtf8File(file, "first line\nsecond line", cb)));
    assertArrayEquals(new Object[] {null, "first line\nsecond line"},
        AppModules.call(cb -> reader.readUtf8File(file, cb)));
  }

  @Test
  public void chunkFromAnOffsetStopsAtTheEndOfTheFile() throws Exception {
    File file = folder.newFile("data.bin");
    Files.write(file.toPath(), "0123456789".getBytes());
    // Offset 7 and length 4 on ten bytes leave only 7, 8 and 9, so the chunk is three bytes, not
    // four.
    Object[] result = AppModules.call(cb -> reader.readChunkBase64(file.getPath(), 7, 4, cb));

    assertNull(result[0]);
    assertEquals("789", new String(Base64.decode((String) result[1], Base64.DEFAULT)));
    byte[] md5 = MessageDigest.getInstance("MD5")
        .digest((result[1] + "CHECKSUM_SALT_PLACEHOLDER").getBytes());
    // The %032x pattern pads to 32 hex digits, because BigInteger drops leading zeros.
    assertEquals(String.format("%032x", new BigInteger(1, md5)), result[2]);
  }

  @Test
  public void missingFileGivesTheErrorFirstAndNoText() {
    Object[] result = AppModules.call(cb -> reader.readUtf8File(folder.getRoot() + "/none.txt", cb));
    assertNotNull(result[0]);
    assertNull(result[1]);
  }
}

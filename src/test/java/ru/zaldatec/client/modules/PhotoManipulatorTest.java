/*
 * Checks rotateResizeAndPrint on real JPEG files. The method rewrites the file in place and
 * answers its Callback with an error first and a JSON size second. NATIVE graphics mode gives real
 * decoding and real pixels, which the pixel counts need.
 */
package ru.zaldatec.client.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.zaldatec.client.AppModules;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoManipulatorTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private final PhotoManipulator photos = AppModules.get("PhotoManipulator");

  @Test
  public void scalesTurnsAndPrintsTheTextNearTheBottomLeft() throws IOException {
    String printed = grayPhoto(800, 400), plain = grayPhoto(800, 400);
    // A photo of 800x400 turned by 90 becomes 400x800. The limit of 400 caps the longer side, so
    // 400/800 halves it to 200x400.
    Object[] result = AppModules.call(cb -> photos.rotateResizeAndPrint(printed, 90, 400, "12.05.2026 Site 4", cb));
    // This is the same photo and settings with empty text, so it gives the unmarked baseline for
    // the bottom-left quarter.
    AppModules.call(cb -> photos.rotateResizeAndPrint(plain, 90, 400, "", cb));

    assertArrayEquals(new Object[] {null, "{\"width\":200,\"height\":400}"}, result);
    Bitmap saved = BitmapFactory.decodeFile(printed);
    assertEquals(200, saved.getWidth());
    assertEquals(400, saved.getHeight());
    assertTrue(markedBottomLeft(saved) > 50);
    assertEquals(0, markedBottomLeft(BitmapFactory.decodeFile(plain)));
  }

  @Test
  public void scalesASquarePhotoDownToTheLimit() throws IOException {
    String file = grayPhoto(300, 300);
    assertArrayEquals(new Object[] {null, "{\"width\":100,\"height\":100}"},
        AppModules.call(cb -> photos.rotateResizeAndPrint(file, 0, 100, null, cb)));
    assertEquals(100, BitmapFactory.decodeFile(file).getWidth());
  }

  @Test
  public void answersWithAnErrorWhenThePhotoCannotBeDecoded() throws IOException {
    String missing = new File(folder.getRoot(), "missing.jpg").getPath();
    Object[] result = AppModules.call(cb -> photos.rotateResizeAndPrint(missing, 90, 100, "Site 4", cb));
    // When the file cannot be decoded, the error slot holds a String and the size slot is null.
    assertTrue(result[0] instanceof String);
    assertNull(result[1]);
  }

  private String grayPhoto(int width, int height) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.GRAY);
    File file = folder.newFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Quality 100 keeps JPEG noise well under the difference of 60 that markedBottomLeft counts.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    return file.getPath();
  }

  /** Pixels of the bottom-left quarter that are far from the photo's gray. */
  private static int markedBottomLeft(Bitmap bitmap) {
    int marked = 0;
    // Covers the left half of the width and the last quarter of the height. For 200x400 that is x
    // 0 to 99 and y 300 to 399, or 10,000 pixels.
    for (int x = 0; x < bitmap.getWidth() / 2; x++) {
      for (int y = bitmap.getHeight() * 3 / 4; y < bitmap.getHeight(); y++) {
        // Gray has equal channels, so the red channel alone shows how far a pixel is from it.
        if (Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(Color.GRAY)) > 60) {
          marked++;
        }
      }
    }
    return marked;
  }
}

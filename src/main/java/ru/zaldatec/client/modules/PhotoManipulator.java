package ru.zaldatec.client.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoManipulator extends ReactContextBaseJavaModule {

  public PhotoManipulator(ReactApplicationContext context) {
    super(context);
  }

  /**
   * Overwrites the file in place. The result is a JSON string with the final pixel size.
   */
  @ReactMethod
  public void rotateResizeAndPrint(String fileName, int deg, int maxEnlargement, String text, Callback callback) {
    Bitmap bitmap = BitmapFactory.decodeFile(fileName);
    if (bitmap == null) {
      callback.invoke("Cannot decode " + fileName, null);
      return;
    }
    Matrix matrix = new Matrix();
    // Only the longer side is compared, the width when both are equal. For example, 4000x3000
    // with a limit of 1600 gives a factor of 0.4, which yields 1600x1200.
    if (maxEnlargement > 0) {
      int w = bitmap.getWidth(), h = bitmap.getHeight();
      if (w >= h && w > maxEnlargement) {
        float factor = (float) maxEnlargement / w;
        matrix.preScale(factor, factor);
      } else if (w < h && h > maxEnlargement) {
        float factor = (float) maxEnlargement / h;
        matrix.preScale(factor, factor);
      }
    }
    // Rotation is applied after scaling. A 90 degree turn swaps the reported width and height.
    if (deg != 0)
      matrix.postRotate(deg);
    // With no rotation and no limit, the decoded bitmap is re-encoded unchanged.
    if (deg != 0 || maxEnlargement > 0)
      bitmap = Bitmap.createBitmap(
        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true
      );

    // The text goes on the final image: one line near the bottom-left corner, sized to the image,
    // white with a black outline so that it reads on light and dark photos.
    if (text != null && !text.isEmpty()) {
      if (!bitmap.isMutable())
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTextSize(Math.min(bitmap.getWidth(), bitmap.getHeight()) / 20f);
      float margin = paint.getTextSize() / 2, baseline = bitmap.getHeight() - margin;
      Canvas canvas = new Canvas(bitmap);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(paint.getTextSize() / 8);
      paint.setColor(Color.BLACK);
      canvas.drawText(text, margin, baseline, paint);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.WHITE);
      canvas.drawText(text, margin, baseline, paint);
    }

    try (FileOutputStream fos = new FileOutputStream(fileName)) {
      // JPEG quality 96 applies even when the source was another format.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 96, fos);
    } catch (IOException e) {
      e.printStackTrace();
      // Callbacks put the error first and the result second. Exactly one of them is non-null.
      callback.invoke(e.toString(), null);
      return;
    }
    callback.invoke(null, "{\"width\":" + bitmap.getWidth() + ",\"height\":" + bitmap.getHeight() + "}");
  }

  @Override
  public String getName() {
    return "PhotoManipulator";
  }

}

/*
 * Gives JavaScript three file operations: reading a whole text file, reading a byte range as
 * Base64 with an MD5 checksum, and writing text. Each reports through a callback that takes the
 * error first and any results after it. Failures are logged under the tag GTMR, and their message
 * is passed as the error.
 */
package ru.zaldatec.client.modules;

import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Reader extends ReactContextBaseJavaModule {

  public Reader(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  public void readUtf8File(String fileName, Callback callback) {
    try {
      File file = new File(fileName);
      FileReader fr = new FileReader(file);   //reads the file
      BufferedReader br = new BufferedReader(fr);  //creates a buffering character input stream
      List<String> lines = new ArrayList<>();    //collects the lines of the file
      String line;
      // readLine drops line terminators, so \r\n endings come back as \n and a final trailing
      // newline is lost.
      while ((line = br.readLine()) != null) {
        lines.add(line);      //appends line to the list
      }
      callback.invoke(null, String.join("\n", lines)); //returns the lines joined by line breaks
      br.close();
      fr.close();
    } catch (IOException e) {
      android.util.Log.e("GTMR", e.toString());
      callback.invoke(e.toString(), null);
    }
  }

  @ReactMethod
  public void readChunkBase64(String fileName, int from, int maxSize, Callback callback) {
    try {
      File file = new File(fileName);
      InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
      // The buffer caps one chunk at maxSize bytes; read may fill less of it near the end of the
      // file, so only bytesRead bytes are encoded.
      byte[] buffer = new byte[maxSize];
      inputStream.skip(from);
      int bytesRead = inputStream.read(buffer);
      inputStream.close();
      // Base64.DEFAULT wraps the output in lines of 76 characters, and the checksum is taken over
      // exactly this wrapped text.
      byte[] base64 = Base64.encode(buffer, 0, bytesRead, Base64.DEFAULT);
      // checksum: MD5 of the base64 chunk followed by a shared salt
      String str = new String(base64).concat("CHECKSUM_SALT_PLACEHOLDER");
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(str.getBytes());
      byte[] digest = md.digest();
      List<String> hex = new ArrayList<>();
      // Each byte becomes two lowercase hex digits, with 0x0a turning into "a" and then "0a", so
      // the 16-byte digest gives 32 characters.
      for (byte b : digest) { // byte array to hex string
        String s = Integer.toHexString(Byte.toUnsignedInt(b));
        if (s.length() == 1) {
          s = "0" + s;
        }
        hex.add(s);
      }
      callback.invoke(null, new String(base64), String.join("", hex)); //returns the chunk and its checksum
    } catch (IOException | NoSuchAlgorithmException e) {
      android.util.Log.e("GTMR", e.toString());
      callback.invoke(e.toString(), null);
    }
  }

  @ReactMethod
  public void writeUtf8File(String fileName, String text, Callback callback) {
    try {
      // FileWriter creates the file, or truncates an existing one, before writing.
      BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
      writer.write(text);

      writer.close();
      // Success is reported with both arguments null.
      callback.invoke(null, null);
    } catch (IOException e) {
      android.util.Log.e("GTMR", e.toString());
      callback.invoke(e.toString(), null);
    }
  }

  @Override
  public String getName() {
    return "Reader";
  }

}

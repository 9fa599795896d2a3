/*
 * Reads a whole file into memory in fixed-size chunks, returning null when the file is missing,
 * the buffer can't be created or a read fails.
 */
package com.rensavio.im.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {
  
  /**
   * @param filePath 文件路径
   */
  public static byte[] readFileBytes(String filePath) {
    File opfile = new File(filePath);
    if (!opfile.exists()) {
      return null;
    }
    ByteArrayOutputStream bos = null;
    try {
      // The buffer is pre-sized to the file length cast to int; if creation throws, the trace is
      // printed and null is returned.
      bos = new ByteArrayOutputStream((int) opfile.length());
    }catch (Exception e){
      e.printStackTrace();
    }
    if (bos == null){
      return null;
    }
    
    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream(new FileInputStream(opfile));
      // Reads 3072 bytes at a time until -1, so a 7000-byte file arrives as 3072, 3072 and 856.
      int bufSize = 3 * 1024;
      byte[] buffer = new byte[bufSize];
      int len = 0;
      while (-1 != (len = in.read(buffer, 0, bufSize))) {
        bos.write(buffer, 0, len);
      }
      return bos.toByteArray();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } finally {
      // Each stream is closed in its own try, so a failing close on one still lets the other
      // close.
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}

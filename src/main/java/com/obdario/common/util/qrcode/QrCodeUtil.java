/*
 * Renders text into QR code bitmaps with ZXing. Each builder encodes the content into a BitMatrix
 * and walks it row by row into an ARGB int array, indexed y × width + x. That array is copied into
 * a new ARGB_8888 bitmap. The variants differ in margin hint, colour, size unit and whether the
 * size follows screen density. The fixed-size builders return null for null or empty content or a
 * WriterException; createQrBitmapForDensity catches any exception from encoding or allocation and
 * returns null.
 */
package com.obdario.common.util.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.ScreenUtil;

import java.util.Hashtable;

public class QrCodeUtil {
   /**
    * Light modules are always white (-1). Dark modules take the given colour unless it is -1. A
    * width or height of zero or less falls back to 50 before the optional dp conversion, so with
    * useDp a missing size becomes 50 dp.
    */
   public static final Bitmap createColoredQrBitmap(String content, int width, int height, int color, boolean useDp) {
      // rebuild the color from its hex form: first two digits as alpha, the rest as RGB
      if(color != -1) {
         String hex = String.format("%08x", color);
         int alpha = Integer.parseInt(hex.substring(0, 2), 16) << 24;
         // For example 0x80FF0000 formats as "80ff0000". Alpha 0x80 shifted into the top byte plus
         // 0xFF0000 gives the same ARGB int back.
         color = Integer.parseInt(hex.substring(2), 16) + alpha;
      }

      if(width <= 0) {
         width = 50;
      }

      if(height <= 0) {
         height = 50;
      }

      // Conversion runs after the defaults, and the pixel array, matrix request and bitmap all use
      // the converted pixel values.
      if(useDp) {
         width = DeviceUiUtils.dipToPx(ApplicationBase.appContext, width);
         height = DeviceUiUtils.dipToPx(ApplicationBase.appContext, height);
      }

      if(content != null) {
         try {
            if(!"".equals(content) && content.length() >= 1) {
               Hashtable hints = new Hashtable();
               hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
               // A MARGIN of 0 asks ZXing to add no quiet-zone modules around the code.
               hints.put(EncodeHintType.MARGIN, "0");
               // The matrix is requested at exactly width × height, the same bounds the loops and
               // pixel array use.
               BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
               int[] pixels = new int[width * height];

               for(int y = 0; y < height; ++y) {
                  for(int x = 0; x < width; ++x) {
                     if(matrix.get(x, y)) {
                        if(color == -1) {
                           pixels[y * width + x] = -16777216;
                        } else {
                           pixels[y * width + x] = color;
                        }
                     } else {
                        pixels[y * width + x] = -1;
                     }
                  }
               }

               Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
               bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
               return bitmap;
            }
         } catch (WriterException e) {
            Log.i("log", "生成二维码错误" + e.getMessage());
         }
      }

      return null;
   }

   /**
    * The side length is size times the integer part of display density, plus one step on screens
    * whose ScreenUtil width is at most 720. For example, size 100 at density 2.75 gives 300 there
    * and 200 elsewhere. Only dark modules are written, so light pixels stay 0, which is fully
    * transparent.
    */
   public static Bitmap createQrBitmapForDensity(Context context, String content, int size) {
      Hashtable hints = new Hashtable();
      hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
      float density = context.getResources().getDisplayMetrics().density;
      Bitmap bitmap = null;

      BitMatrix matrix;
      try {
         if(ScreenUtil.screenWidth <= 720) {
            int side = size * ((int)density + 1);
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
         } else {
            int side = size * (int)density;
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
         }
      } catch (Exception e) {
         // Requests a collection after the failure; matrix stays null, so the method returns null.
         System.gc();
         matrix = null;
      }

      if(matrix != null) {
         // Dimensions are read back from the matrix rather than reused from side, so the pixel
         // array matches what ZXing produced.
         int width = matrix.getWidth();
         int height = matrix.getHeight();
         int[] pixels = new int[width * height];

         for(int y = 0; y < height; ++y) {
            for(int x = 0; x < width; ++x) {
               if(matrix.get(x, y)) {
                  pixels[y * width + x] = -16777216;
               }
            }
         }

         try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         } catch (Exception e) {
            // An allocation failure leaves bitmap null, and the method returns that null.
            System.gc();
         }

         if(bitmap != null) {
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
         }
      }

      return bitmap;
   }

   /**
    * Black-on-white code at the given pixel size, with ZXing's default quiet zone because no
    * MARGIN hint is set. Sizes of zero or less become 50.
    */
   public static final Bitmap createQrBitmap(String content, int width, int height) {
      if(width <= 0) {
         width = 50;
      }

      if(height <= 0) {
         height = 50;
      }

      try {
         if(content != null && !"".equals(content) && content.length() >= 1) {
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];

            for(int y = 0; y < height; ++y) {
               for(int x = 0; x < width; ++x) {
                  if(matrix.get(x, y)) {
                     pixels[y * width + x] = -16777216;
                  } else {
                     pixels[y * width + x] = -1;
                  }
               }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
         }
      } catch (WriterException e) {
         Log.i("log", "生成二维码错误" + e.getMessage());
      }

      return null;
   }

   /**
    * Same as createQrBitmap, except that it passes a MARGIN hint of 0, so ZXing adds no quiet zone
    * around the modules.
    */
   public static final Bitmap createQrBitmapWithMargin(String content, int width, int height) {
      if(width <= 0) {
         width = 50;
      }

      if(height <= 0) {
         height = 50;
      }

      try {
         if(content != null && !"".equals(content) && content.length() >= 1) {
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, "0");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];

            for(int y = 0; y < height; ++y) {
               for(int x = 0; x < width; ++x) {
                  if(matrix.get(x, y)) {
                     pixels[y * width + x] = -16777216;
                  } else {
                     pixels[y * width + x] = -1;
                  }
               }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
         }
      } catch (WriterException e) {
         Log.i("log", "生成二维码错误" + e.getMessage());
      }

      return null;
   }

   /**
    * The same as createColoredQrBitmap (colour -1 for black, sizes in dp when useDp), under the name
    * the certificate screens call.
    */
   public static final Bitmap createQrCode(String content, int width, int height, int color, boolean useDp) {
      return createColoredQrBitmap(content, width, height, color, useDp);
   }
}

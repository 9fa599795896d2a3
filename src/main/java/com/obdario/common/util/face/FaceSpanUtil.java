/*
 * Converts between bracketed face codes and Android image spans. createFaceString compiles a
 * pattern for "[/name]" tokens and passes the text to applyFaceSpans, which covers each listed
 * name with an ImageSpan whose source is that name. decodeEmojiSpans goes the other way: it
 * replaces each ImageSpan whose source holds "[" with the characters decodeUnicode builds from hex
 * code points. Exceptions from span building are caught and logged only in createFaceString, so
 * direct callers of applyFaceSpans must handle them.
 */
package com.obdario.common.util.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.obdario.chat.view.face.FaceUtil;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceSpanUtil {
   private static final String TAG = "b";

   /**
    * Returns plain text. Spans are read from a builder copy, so the caller's CharSequence is not
    * modified. Only spans whose source contains "[" are replaced; other ImageSpans keep their
    * underlying characters.
    */
   @Deprecated
   public static String decodeEmojiSpans(CharSequence text) {
      SpannableStringBuilder builder = new SpannableStringBuilder(text);
      ImageSpan[] spans = builder.getSpans(0, text.length(), ImageSpan.class);

      for(int i = 0; i < spans.length; ++i) {
         ImageSpan span = spans[i];
         String source = span.getSource();
         // Positions are read from the builder on each pass, not cached, because an earlier
         // replace with text of a different length shifts the spans after it.
         int spanStart = builder.getSpanStart(span);
         int spanEnd = builder.getSpanEnd(span);
         if(source.contains("[")) {
            builder.replace(spanStart, spanEnd, decodeUnicode(source));
         }
      }

      // Removes spans that were not replaced, leaving only their covered characters in the
      // returned string.
      builder.clearSpans();
      return builder.toString();
   }

   /**
    * Drops the first two characters and the last one, then reads the rest as hex. For example
    * "[/1f600]" gives "1f600"; that is under six digits, so it becomes one code point, which is
    * two UTF-16 chars.
    */
   public static String decodeUnicode(String source) {
      String code = source.substring(2, source.length() - 1);
      if(code.length() < 6) {
         code = new String(Character.toChars(Integer.parseInt(code, 16)));
      } else {
         // two code points joined by "_"
         String[] parts = code.split("_");
         // toChars gives one char for a BMP code point and a surrogate pair above it, so the two
         // arrays can differ in length and are joined by offset. For example "1f1e8_1f1f3" gives 2
         // + 2 = 4 chars.
         char[] first = Character.toChars(Integer.parseInt(parts[0], 16));
         char[] second = Character.toChars(Integer.parseInt(parts[1], 16));
         int total = first.length + second.length;
         char[] chars = new char[total];

         for(int i = 0; i < first.length; ++i) {
            chars[i] = first[i];
         }

         for(int i = first.length; i < total; ++i) {
            chars[i] = second[i - first.length];
         }

         code = new String(chars);
      }

      return code;
   }

   /**
    * Scans matches at or after startIndex. The first match whose inner name is in the resource
    * string array and has a non-zero drawable id gets an ImageSpan at the drawable's intrinsic
    * size. The method then recurses from the match end and breaks, so each recursion level places
    * at most one span.
    */
   public static void applyFaceSpans(Context context, SpannableString text, Pattern pattern, int startIndex) throws Exception {
      Matcher matcher = pattern.matcher(text);

      while(matcher.find()) {
         String key = matcher.group();
         Log.d("Key", key);
         if(matcher.start() >= startIndex) {
            // Strips the "[/" prefix and the closing bracket, so "[/smile]" gives "smile", the
            // name looked up and stored as the span source.
            String name = key.substring(2, key.length() - 1);
            if(Arrays.asList(context.getResources().getStringArray(2130903047)).contains(name)) {
               int resId = FaceUtil.getFaceResId(name, FaceUtil.FaceType.WXFace);
               if(resId != 0) {
                  Drawable drawable = context.getResources().getDrawable(resId);
                  drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                  ImageSpan span = new ImageSpan(drawable, name);
                  int end = matcher.start() + key.length();
                  // The end is the match start plus the token length, so the span covers the whole
                  // bracketed token, brackets included.
                  text.setSpan(span, matcher.start(), end, 17);
                  // continue matching after the span just set
                  if(end < text.length()) {
                     applyFaceSpans(context, text, pattern, end);
                  }
                  break;
               }
            }
         }
      }

   }

   /**
    * Returns the SpannableString even if building fails partway; spans set before the exception
    * stay on it.
    */
   public static SpannableString createFaceString(Context context, String content) {
      SpannableString text = new SpannableString(content);
      // The lazy group stops at the first "]", so "[/a][/b]" yields two tokens rather than one
      // spanning both.
      Pattern pattern = Pattern.compile("\\[/(.*?)\\]", 2);

      try {
         applyFaceSpans(context, text, pattern, 0);
      } catch (Exception e) {
         Log.e(TAG, e.getMessage());
      }

      return text;
   }
}

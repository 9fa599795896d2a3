/*
 * Classifies live-stream player type strings and reads the config flag for the yx player.
 * normalizePlayerType folds null, empty, "0" and "1" into "3". isType2 and isYxPlayer pick out "2"
 * and "yx_player", and the other checks build on these three.
 */
package com.obdario.yxplayer;

import com.obdario.common.entity.ClientConfIds;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

public class YxPlayerHelper {
   public static boolean isYxPlayerLive() {
      // True only when the config, its client_conf_ids and a "1" flag are all present.
      if (ApplicationBase.getAfterBean() == null) {
         return false;
      } else {
         ClientConfIds client_conf_ids = ApplicationBase.getAfterBean().getClient_conf_ids();
         if (client_conf_ids == null) {
            return false;
         } else {
            return "1".equals(client_conf_ids.getUse_yx_player_live());
         }
      }
   }

   // Empty, "0" and "1" all fall back to type "3"
   public static String normalizePlayerType(String playerType) {
      // Null also gives "3"; any other value, such as "2" or "yx_player", is returned unchanged.
      return playerType != null && playerType.length() != 0 && !"1".equals(playerType) && !"0".equals(playerType) ? playerType : "3";
   }

   public static int parseIntOr(String value, int defaultValue) {
      // Blank and unparsable input both give the default: "12" gives 12, while "abc" prints a
      // stack trace and gives defaultValue.
      int val = defaultValue;
      if (StringUtil2.isNotBlank(value)) {
         try {
            val = Integer.parseInt(value);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return val;
   }

   public static boolean isType2(String playerType) {
      return playerType == null ? false : "2".equals(playerType);
   }

   public static boolean isDefaultPlayer(String playerType) {
      // "yx_player" and "2" are excluded first; otherwise the result is true only for types that
      // normalize to "3", so null gives true and "5" gives false.
      return "yx_player".equals(playerType) || isType2(playerType) ? false : "3".equals(normalizePlayerType(playerType));
   }

   public static boolean isYxPlayer(String playerType) {
      return "yx_player".equals(playerType);
   }

   public static boolean canUseYxPlayer(boolean isMirrorStream, String playerType) {
      // Needs the config flag, a mirror stream and a non-blank type all at once.
      return isYxPlayerLive() && isMirrorStream && StringUtil2.isNotBlank(playerType);
   }

   public static boolean isLiveDisabled(String playerType) {
      // Returns false for every input.
      return false;
   }

   public static String normalize(String playerType) {
      return normalizePlayerType(playerType);
   }

   // Type "3" (also empty, "0" and "1") is the NeRtc (Yunxin) engine
   public static boolean isYunxinModel(String playerType) {
      return !isYxPlayer(playerType) && "3".equals(normalizePlayerType(playerType));
   }

   public static boolean isYx(String playerType) {
      return isYunxinModel(playerType);
   }

   // Type "2" is the Agora engine
   public static boolean isAgora(String playerType) {
      return isType2(playerType);
   }

   // "yx_player" pulls the stream with the player instead of a live SDK
   public static boolean isPlayerModel(String playerType) {
      return isYxPlayer(playerType);
   }
}

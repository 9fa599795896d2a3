/*
 * Adjusts the small tag and tip text shown under chat messages according to the user's unreceived
 * config. getTipsForMessage gathers the sender's user type and, for received flash-chat messages,
 * a reply-time key. getMessageTipsContent then takes the first number in an unreceived tip,
 * multiplies it by the rate of the largest elapsed-time threshold the message has passed, and
 * writes it back truncated. getMessageTipsTag chooses the received or unreceived tag and appends
 * message parameters to rule links. showMsgTipsRule shows the rule dialog from a per-user stored
 * copy and refreshes it from the server.
 */
package com.obdario.chat.floating;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.chat.asynctask.MsgTipsRuleTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.FlashChatMsgBean;
import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.dialog.MsgTipsRuleDialog;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息mini附加提示管理器
 */
public class MsgTipsManager {

    private static volatile MsgTipsManager instance;
    /**
     * Orders thresholds from largest to smallest, and a null entry compares as equal. Example:
     * times 600 and 3600 give 3600 - 600 = 3000, so 3600 sorts first.
     */
    private final Comparator<UnReceivedConfig.TimeList> timeComparator = (o1, o2) -> (o1 == null || o2 == null) ? 0 : (int) (o2.getTime() - o1.getTime());

    private MsgTipsManager() {}

    public static MsgTipsManager getInstance() {
        if (instance == null) {
            synchronized (MsgTipsManager.class) {
                if (instance == null) {
                    instance = new MsgTipsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 格式化小数
     */
    private String formatDecimal(float number, int decimal) {
        // A negative count falls back to 2. The pattern gets one '#' per place, e.g. 2 gives
        // "#.##" and 0 gives "#", so trailing zeros are dropped.
        if (decimal < 0) decimal = 2;
        try {
            float decimalNum = 1;
            StringBuilder stringBuilder = new StringBuilder("#");
            if (decimal > 0) {
                stringBuilder.append(".");
                for (int i = 0; i < decimal; i++) {
                    decimalNum *= 10;
                    stringBuilder.append("#");
                }
            }
            // Truncates instead of rounding, starting from the Float.toString form of the number.
            // Example: 3.456f with 2 places prints "3.45", and 2.5f prints "2.5". Any exception
            // returns String.valueOf(number).
            float truncated = new java.math.BigDecimal(Float.toString(number)).setScale(decimal, java.math.RoundingMode.DOWN).floatValue();
            return new DecimalFormat(stringBuilder.toString()).format(truncated);
        } catch (Exception e) {
        }
        return String.valueOf(number);
    }

    /**
     * 根据时间匹配折扣
     */
    private float applyReplyRateDiscount(long messageTime, float rateNum, List<UnReceivedConfig.TimeList> listData) {
        if (CollectionUtils.isEmpty(listData)) return rateNum;
        long currentTime = System.currentTimeMillis();
        // Sorts the list in place, largest threshold first, so the loop applies the rate of the
        // largest threshold the message age exceeds. Thresholds are in seconds and times in
        // milliseconds. Example: thresholds 3600 at "0.5" and 600 at "0.8", with a message 20
        // minutes old: 1,200,000 ms is not above 3,600,000 but is above 600,000, so the rate is
        // multiplied by 0.8. If no threshold is passed, the rate is unchanged.
        Collections.sort(listData, timeComparator);
        for (UnReceivedConfig.TimeList listBean : listData) {
            if (currentTime - messageTime > (listBean.getTime() * 1000L)) {
                rateNum *= StringUtil2.parseFloat(listBean.getRate());
                break;
            }
        }
        return rateNum;
    }

    /**
     * A missing, negative or unparsable value keeps the default of 2; 0 is accepted.
     */
    private int getDecimalPlaces(UnReceivedConfig config) {
        int decimalPlaces = 2;
        if (config == null || StringUtils2.isEmpty(config.getFlash_chat_point_decimal())) {
            return decimalPlaces;
        }
        try {
            int decimalNum = Integer.parseInt(config.getFlash_chat_point_decimal().trim());
            if (decimalNum >= 0) {
                decimalPlaces = decimalNum;
            }
        } catch (Exception e) {
        }
        return decimalPlaces;
    }

    /**
     * With a non-empty key, returns the list of the first reply-time group whose time_key equals
     * it and whose list is non-empty. Otherwise it falls back to the general unreceived time list;
     * a null config returns null.
     */
    private List<UnReceivedConfig.TimeList> getReplyTimeList(UnReceivedConfig config, String replyTimeKey) {
        if (config == null) {
            return null;
        }
        if (StringUtils2.isNotEmpty(replyTimeKey) && !CollectionUtils.isEmpty(config.getFlash_chat_reply_time_list())) {
            for (UnReceivedConfig.FlashChatReplyTimeList replyTimeList : config.getFlash_chat_reply_time_list()) {
                if (replyTimeList == null || !replyTimeKey.equals(replyTimeList.getTime_key()) || CollectionUtils.isEmpty(replyTimeList.getList())) {
                    continue;
                }
                return replyTimeList.getList();
            }
        }
        return config.getUnreceived_time_list();
    }

    /**
     * 判断是否命中补积分配置
     */
    private boolean shouldRefreshScore(int commType, String userType, UserInfo user) {
        // True when the message's common type matches a switch_refresh_score entry (mapped through
        // ObdaRioMessageType.getCommonType) or when the user type is listed in
        // switch_refresh_score_type. An empty userType never matches the second list.
        if (user == null || user.getUnreceived_config() == null) return false;
        if (user.getUnreceived_config().getSwitch_refresh_score() != null) {
            for (String type : user.getUnreceived_config().getSwitch_refresh_score()) {
                //命中消息类型
                if (commType == ObdaRioMessageType.getCommonType(type)) {
                    return true;
                }
            }
        }
        if (user.getUnreceived_config().getSwitch_refresh_score_type() != null
                && StringUtils2.isNotEmpty(userType)) {
            for (String type : user.getUnreceived_config().getSwitch_refresh_score_type()) {
                //命中用户类型
                if (userType.equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The message's real tag is kept when the tip is marked dis "1", when there is no unreceived
     * config, when the refresh-score switches hit, or when no configured tag applies.
     */
    public String getMessageTipsTag(UserInfo.MessageTips messageTips, int commType, String userType, String msgId, UserInfo user) {
        String tagStr = "";
        if (messageTips == null) return tagStr;
        if ("1".equals(messageTips.getDis())) {
            //主动不显示小标签
            return messageTips.getRealTag();
        }
        if (user == null || user.getUnreceived_config() == null) return messageTips.getRealTag();
        if (shouldRefreshScore(commType, userType, user)) {
            //补积分命中
            return messageTips.getRealTag();
        }
        // If the status is "0" but no unreceived tag is configured, the received tag is used when
        // it is set.
        if ("0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(user.getUnreceived_config().getUnreceived_score_tag())) {
            //底部未收取积分小标签
            tagStr = user.getUnreceived_config().getUnreceived_score_tag();
        } else if (StringUtils2.isNotEmpty(user.getUnreceived_config().getReceived_score_tag())) {
            //底部已收积分小标签
            tagStr = user.getUnreceived_config().getReceived_score_tag();
        }
        if (StringUtils2.isNotEmpty(tagStr)) {
            // Only rule-page links get the message type, message ID and tip text appended, each
            // URI-encoded. '&' is used when the link already contains '?', and '?' otherwise.
            if (tagStr.startsWith("obdario://msg_tips_rule")) {
                //附加消息参数
                String params = "msg_type=" + Uri.encode(String.valueOf(ObdaRioMessageType.getMsgType(commType)))
                        + "&msg_id=" + Uri.encode(msgId)
                        + "&msg_tips=" + Uri.encode(messageTips.getContent());
                if (tagStr.contains("?")) {
                    tagStr = tagStr + "&" + params;
                } else {
                    tagStr = tagStr + "?" + params;
                }
            }
            return tagStr;
        } else {
            return messageTips.getRealTag();
        }
    }

    /**
     * Rewrites the number in the tip only for an unreceived tip (status "0") that is not marked
     * dis "1", has an unreceived config, misses the refresh-score switches and has a non-empty
     * time list. Otherwise it returns the text as given, or "" when that is null or empty.
     */
    public String getMessageTipsContent(UserInfo.MessageTips messageTips, int commType, String userType, long messageTime, UserInfo user, String replyTimeKey) {
        if (messageTips == null || StringUtils2.isEmpty(messageTips.getContent())) return "";
        if (!"0".equals(messageTips.getStatus())) {
            //非未收状态，返回原始提示
            return messageTips.getContent();
        }
        if ("1".equals(messageTips.getDis())) {
            //主动不显示提示语内容
            return messageTips.getContent();
        }
        if (user == null || user.getUnreceived_config() == null) {
            //无额外折扣
            return messageTips.getContent();
        }
        if (shouldRefreshScore(commType, userType, user)) {
            //不处理补积分积分
            return messageTips.getContent();
        }
        List<UnReceivedConfig.TimeList> listData = getReplyTimeList(user.getUnreceived_config(), replyTimeKey);
        if (CollectionUtils.isEmpty(listData)) {
            return messageTips.getContent();
        }
        try {
            //匹配提示语中的数字
            java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("[0-9]+([.]?[0-9]+)?");
            java.util.regex.Matcher matcher = pattern.matcher(messageTips.getContent());
            if (matcher.find()) {
                String rateStr = matcher.group();
                float rateNum = StringUtil2.parseFloat(rateStr);
                if (rateNum <= 0) {
                    return messageTips.getContent();
                }
                float replyRate = applyReplyRateDiscount(messageTime, rateNum, listData);
                if (replyRate == rateNum) {
                    return messageTips.getContent();
                }
                // Any non-null reply-time key, even "", switches to the configured decimal count;
                // otherwise 2 places are used.
                int decimalPlaces = 2;
                if (replyTimeKey != null) {
                    decimalPlaces = getDecimalPlaces(user.getUnreceived_config());
                }
                // String.replace swaps every occurrence of the matched text. Example: "earn 10
                // points" with a 0.8 discount becomes "earn 8 points", because formatDecimal drops
                // the ".0".
                return messageTips.getContent().replace(rateStr, formatDecimal(replyRate, decimalPlaces));
            }
        } catch (Exception e) {
        }
        return messageTips.getContent();
    }

    /**
     * 获取消息提示语
     */
    public String getTipsForMessage(UserInfo.MessageTips messageTips, ChatMessage message, UserInfo user) {
        UserExt userExt = message != null ? message.getUserExt() : null;
        String userType = userExt != null ? userExt.getType() : "";
        String replyTimeKey = null;
        // A key is taken only for received flash-chat messages that carry flash-chat data.
        // nullToEmpty makes a missing time "", which still selects the configured decimals but not
        // a reply-time group.
        if (message != null && !ChatMessageUtils.isSentMessage(message) && ChatMessageUtils.isFlashChatMessage(message)
                && userExt != null && userExt.getFlash_chat() != null) {
            replyTimeKey = StringUtils2.nullToEmpty(userExt.getFlash_chat().getTime());
        }
        if (message == null) {
            return messageTips == null || StringUtils2.isEmpty(messageTips.getContent()) ? "" : messageTips.getContent();
        }
        return getMessageTipsContent(
                messageTips,
                message.getCommType(),
                userType,
                message.getCreateTime(),
                user,
                replyTimeKey
        );
    }

    /**
     * 根据回复率缩放提示语中的占位符
     * 占位用@{数字}，按比例缩放
     */
    public String scaleRateMarkers(String content, String messageTips) {
        // Uses the first number in messageTips as a multiplier and replaces each @{n} in content
        // with n times it, at up to two decimals. Example: "0.8" and "earn @{10}" give "earn 8". A
        // marker whose value is 1 is left as it is, and an exception returns content as built so
        // far.
        try {
            java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("[0-9]+([.]?[0-9]+)?");
            java.util.regex.Matcher matcher = pattern.matcher(messageTips);
            if (matcher.find()) {
                float rateNum = StringUtil2.parseFloat(matcher.group());
                if (rateNum > 0) {
                    java.util.regex.Pattern markerPattern = java.util.regex.Pattern.compile("@\\{([0-9]+([.]?[0-9]+)?)\\}");
                    java.util.regex.Matcher markerMatcher = markerPattern.matcher(content);
                    // The matcher scans the original string, so replacing text in content does not
                    // shift later matches.
                    while (markerMatcher.find()) {
                        String marker = markerMatcher.group(0);
                        float baseNum = StringUtil2.parseFloat(markerMatcher.group(1));
                        if (baseNum == 1f) {
                            continue;
                        }
                        String scaledNum = formatDecimal(baseNum * rateNum, 2);
                        if (marker != null) {
                            content = content.replace(marker, scaledNum);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Returns the flash-chat time only for sent messages. It returns null for received messages,
     * for a null userExt and when there is no flash-chat data, and "" when the time itself is
     * null.
     */
    public String getFlashChatTime(UserExt userExt, boolean isSentMessage) {
        String flashChatTime = null;
        if (isSentMessage && userExt != null) {
            FlashChatMsgBean flashChatMsgBean = userExt.getFlash_chat();
            if (flashChatMsgBean == null) {
                return null;
            }
            flashChatTime = StringUtils2.nullToEmpty(flashChatMsgBean.getTime());
        }
        return flashChatTime;
    }

    /**
     * Shows the dialog at once from the copy stored for the current user, if that parses, and then
     * always requests fresh rules for this user and message.
     */
    public void showMsgTipsRule(final Context context, final String targetUserId, final String msgId, final String msgTips) {
        String localRuleJson = PreferenceManager2.getInstance().getString("common_KEY_MSG_TIPS_RULE" + AppSession.getInstance().getUserId(), "");
        MsgTipsRuleBean.DataBean localRuleData = null;
        MsgTipsRuleDialog msgTipsRuleDialog = null;
        if (!StringUtils2.isEmpty(localRuleJson)) {
            localRuleData = new GsonParser().parse(localRuleJson, MsgTipsRuleBean.DataBean.class);
            if (localRuleData != null) {
                msgTipsRuleDialog = new MsgTipsRuleDialog(context);
                msgTipsRuleDialog.bindData(localRuleData, msgTips);
                msgTipsRuleDialog.show();
            }
        }
        final MsgTipsRuleDialog existingDialog = msgTipsRuleDialog;
        MsgTipsRuleTask msgTipsRuleTask = new MsgTipsRuleTask(new AsyncTaskCallback<MsgTipsRuleBean>() {
            @Override
            public void doAfterAscTaskSuccess(MsgTipsRuleBean result) {
                // The result is dropped when the Activity is finishing or destroyed; the stored
                // copy is then not updated either.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                }
                MsgTipsRuleDialog msgTipsRuleDialog;
                // Rebinds the dialog already shown from the stored copy rather than opening a
                // second one.
                if (existingDialog != null) {
                    msgTipsRuleDialog = existingDialog;
                    existingDialog.bindData(result.getData(), msgTips);
                } else {
                    msgTipsRuleDialog = new MsgTipsRuleDialog(context);
                    msgTipsRuleDialog.bindData(result.getData(), msgTips);
                    msgTipsRuleDialog.show();
                }
                // Stores the fresh rules under the current user's key for immediate display on the
                // next call.
                PreferenceManager2.getInstance().saveString("common_KEY_MSG_TIPS_RULE" + AppSession.getInstance().getUserId(), new GsonParser().toJsonString(result.getData()));
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
            }
        }, targetUserId, msgId);
        msgTipsRuleTask.executeTask(new String[0]);
    }

}

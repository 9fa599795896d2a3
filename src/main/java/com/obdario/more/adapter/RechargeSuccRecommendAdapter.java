/*
 * Binds recommended users as rows with avatar, nickname, remark and a particle accost view, and
 * schedules a delayed shake animation on rows that ask for one. Accost state comes from the time
 * UserDao stored for each user: a time older than accost_expired (default 43200000 ms, 12 hours)
 * counts as not accosted. Shake tasks are posted on one Handler and tracked in the static
 * PositionTask map, one per adapter position; scheduling again for a position cancels the earlier
 * task, and cancelAllTasks removes every pending one. A tap on an accost view either opens the
 * chat screen or reports code 102 through accostCallback.
 */
package com.obdario.more.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.accost.cache.UserDao;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RechargeSuccRecommendAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> implements AccostAnimViewNew.AccostClickListener, ParticleAccostAnimView.AccostClickListener {

    /**
     * Controls nickname coloring; while null, every nickname is plain black.
     */
    private ShowIcon showIcon;

    /**
     * Receives code 102 with the user and accost info when an accost is requested; while null,
     * such taps do nothing.
     */
    private ResultCallback accostCallback;

    private RelativeLayout accostContainer;

    /**
     * Created with no Looper argument, so the thread that builds the adapter must have one; every
     * shake task is posted on this handler.
     */
    private Handler handler = new Handler();

    public RechargeSuccRecommendAdapter(int layoutResId, @Nullable List<UserBaseInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Unposts and drops every task in the shared static map, including entries registered by other
     * adapter instances. Entries are removed through the iterator, so the map can shrink during
     * the loop, and any exception is only logged.
     */
    public void cancelAllTasks() {
        if (null != handler) {
            try {
                for (Iterator<Integer> it = PositionTask.tasksByPosition.keySet().iterator(); it.hasNext(); ) {
                    int pos = it.next();
                    PositionTask task = PositionTask.tasksByPosition.get(pos);
                    if (null != task) {
                        handler.removeCallbacks(task);
                    }
                    it.remove();
                }
            } catch (Exception e) {
                Logger.errorTagged(TAG, e.getMessage());
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final UserBaseInfo item) {
        Logger.errorTagged(TAG, "convert");
        helper.setText(R.id.tv_nickname, item.getNickname()).setText(R.id.item_remark, item.getRemark());
        ImageView mAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.getInstance().displayDefault(mContext, item.getAvatar(), mAvatar);
        TextView mNickname = helper.getView(R.id.tv_nickname);
        // Nicknames are black unless the user has a nobility level other than "0" and showIcon
        // enables red nicknames; then CommonUtils picks the color from red_nobility_level, with
        // black passed as the default.
        if (StringUtils2.isNotEmpty(item.getNobility_level()) && !"0".equals(item.getNobility_level())) {
            if (null == showIcon || 0 == showIcon.getNickname_red()) {
                mNickname.setTextColor(Color.parseColor("#000000"));
            } else {
                CommonUtils.setTextColorByLevel("#000000", mNickname, item.getNobility_level(), showIcon.getRed_nobility_level());
            }
        } else {
            mNickname.setTextColor(Color.parseColor("#000000"));
        }

        final ParticleAccostAnimView accostAnimView = helper.getView(com.luck.picture.lib.R.id.view_accost_new);
        accostAnimView.setRel_accost_container(accostContainer);
        accostAnimView.setCurPosition(helper.getAdapterPosition());
        accostAnimView.setTag(item);
        accostAnimView.setAccostComeFrom("recharge");
        accostAnimView.setUserId(StringUtils2.emptyIfNull(item.getUserid()));
        accostAnimView.setOnAccostClickListener(this);

        // The adapter position keys the shake task, so a row rebound at the same position replaces
        // its pending task.
        final int position = helper.getAdapterPosition();
        UserDao accostUserDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        long userTime = accostUserDao.getUserLong(item.getUserid());
        // Example: a stored time of 1,000,000 ms and a current time of 44,000,000 ms differ by
        // 43,000,000, which is not above 43,200,000, so the user still counts as accosted.
        if ((System.currentTimeMillis() - userTime) > PreferenceUtils.getLong("accost_expired", 43200000L)) {
            accostAnimView.updateState(false);
        } else {
            accostAnimView.updateState(true);
        }
        // Shaking runs only for rows flagged "1" that are not the viewer's own. Otherwise the
        // window listener is cleared, so a recycled view cannot reschedule a shake through a
        // WindowAttachListener left from an earlier bind.
        if ("1".equals(item.getShake_animation()) && !accostAnimView.isSelf()) {
            scheduleShakeAnim(helper, accostAnimView, position);
        } else {
            accostAnimView.setOnWindowListener(null);
        }
    }

    /**
     * On a partial refresh, only a first payload of "GUIDE_ANIM" is handled: it re-reads the
     * accost time and updates whichever accost view type the row holds. Items with a
     * recommendation_list are skipped.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, UserBaseInfo item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        Logger.errorTagged(TAG, "convertPayloads");
        if (CollectionUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            String tag = StringUtil2.nullToEmpty((String) payloads.get(0));
            switch (tag) {
                case "GUIDE_ANIM":
                    if (null != item && null != item.getRecommendation_list()) {
                        return;
                    }
                    if (helper.getView(R.id.view_accost_new) instanceof AccostAnimViewNew) {
                        AccostAnimViewNew animView = helper.getView(R.id.view_accost_new);
                        UserDao accostUserDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                        long userTime = accostUserDao.getUserLong(item.getUserid());
                        if ((System.currentTimeMillis() - userTime) > PreferenceUtils.getLong("accost_expired", 43200000L)) {
                            animView.setAccosted(false);
                        } else {
                            animView.setAccosted(true);
                        }
                    } else if (helper.getView(R.id.view_accost_new) instanceof ParticleAccostAnimView) {
                        ParticleAccostAnimView animView = helper.getView(R.id.view_accost_new);
                        UserDao accostUserDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                        long userTime = accostUserDao.getUserLong(item.getUserid());
                        if ((System.currentTimeMillis() - userTime) > PreferenceUtils.getLong("accost_expired", 43200000L)) {
                            animView.updateState(false);
                        } else {
                            animView.updateState(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setAccostCallback(ResultCallback accostCallback) {
        this.accostCallback = accostCallback;
    }

    public void setAccostContainer(RelativeLayout accostContainer) {
        this.accostContainer = accostContainer;
    }

    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Marks any task already registered for this position as executed and unposts it. The executed
     * flag also stops a task posted on another adapter's handler, which removeCallbacks here
     * cannot reach. The new task registers itself in its constructor and is posted after
     * common_key_shake_animation_time, whose default "0" posts it at once.
     */
    public void scheduleShakeAnim(BaseViewHolder helper, ParticleAccostAnimView accostAnimView, int position) {
        if (null != PositionTask.tasksByPosition.get(position)) {
            PositionTask.tasksByPosition.get(position).setExecuted(true);
            handler.removeCallbacks(PositionTask.tasksByPosition.get(position));
            PositionTask.tasksByPosition.remove(position);
        }
        ShakeAnimTask task = new ShakeAnimTask(this, position, accostAnimView, helper, position);
        String animTimeStr = PreferenceManager2.getInstance().getString("common_key_shake_animation_time", "0");
        long animTime = StringUtil2.parseLong(animTimeStr);
        handler.postDelayed(task, animTime);
    }

    /**
     * The tag holds the UserBaseInfo set while binding. An accosted user opens NewChatActivity
     * with that user id; otherwise code 102 goes to accostCallback, but only when both the
     * callback and the accost info are present.
     */
    @Override
    public void onAccostClick(AccostAnimViewNew accostAnimView, AccostInfo accostInfo) {
        if (null == accostAnimView || null == accostAnimView.getTag()) {
            return;
        }
        UserBaseInfo accostUser = (UserBaseInfo) accostAnimView.getTag();
        if (null != accostUser) {
            if (accostAnimView.isAccosted()) {
                Intent intent = new Intent(accostAnimView.getContext(), NewChatActivity.class);
                intent.putExtra("userid", accostUser.getUserid());
                accostAnimView.getContext().startActivity(intent);
            } else {
                if (null != accostCallback && null != accostInfo) {
                    accostCallback.callback(102, accostUser, accostInfo, null);
                }
            }
        }
    }

    /**
     * Same flow for the particle view, except the chat screen opens when isSelf() is true rather
     * than on the accosted state.
     */
    @Override
    public void onParticleAccostClick(ParticleAccostAnimView accostAnimView, AccostInfo accostInfo) {
        if (null == accostAnimView || null == accostAnimView.getTag()) {
            return;
        }
        UserBaseInfo accostUser = (UserBaseInfo) accostAnimView.getTag();
        if (null != accostUser) {
            if (accostAnimView.isSelf()) {
                Intent intent = new Intent(accostAnimView.getContext(), NewChatActivity.class);
                intent.putExtra("userid", accostUser.getUserid());
                accostAnimView.getContext().startActivity(intent);
            } else {
                if (null != accostCallback && null != accostInfo) {
                    accostCallback.callback(102, accostUser, accostInfo, null);
                }
            }
        }
    }

    /**
     * A Runnable tied to an adapter position. Its static map is shared by every adapter instance
     * and keeps the latest task per position until scheduleShakeAnim or cancelAllTasks removes it.
     */
    public static class PositionTask implements Runnable {

        public static HashMap<Integer, PositionTask> tasksByPosition = new HashMap<>();
        private int position = -1;
        /**
         * Set to true to cancel a task that may already be posted; subclasses check it in run.
         */
        private boolean executed = false;

        /**
         * Registers itself at once, replacing any earlier task for the same position.
         */
        public PositionTask(int position) {
            this.position = position;
            tasksByPosition.put(position, this);
        }

        public int getPosition() {
            return position;
        }

        public boolean isExecuted() {
            return executed;
        }

        public void setExecuted(boolean executed) {
            this.executed = executed;
        }

        /**
         * Does nothing; subclasses supply the work.
         */
        @Override
        public void run() {

        }
    }
}

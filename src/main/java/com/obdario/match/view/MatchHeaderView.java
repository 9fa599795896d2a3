/*
 * Builds the row of audio and video match entries and turns taps on them into navigation to the
 * matching search screens. refreshLayout rebuilds the row from the MatchBean flags, adding a
 * MatchItem tagged 0 for audio and 1 for video, and updateItems fills in their texts. A tap goes
 * through onClick, onItemClick and handleOnClick to the audio or video handler, which may show a
 * one-time guide before toggling. When the other kind of match is running, as shown by static
 * flags on BoySearchingActivity and BoyVideoTalkSearchingActivity, the toggle starts a quit task;
 * its result reaches doAfterAscTask, which clears that flag and opens the requested screen.
 */
package com.obdario.match.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.AudioMatchQuitBean;
import com.obdario.match.entity.MatchBean;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.match.task.AudioMatchQuitTask;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.R;

/**
 * 语音、视频速配入口
 */
public class MatchHeaderView extends LinearLayout implements View.OnClickListener, AscTaskCallback {

    /**
     * Holds no values of its own; every getter reads preferences, so refreshLayout and updateItems
     * always see the latest stored settings.
     */
    private MatchBean matchBean = new MatchBean();
    /**
     * Forwarded only to items that already exist; items created later by refreshLayout keep
     * MatchItem's own default.
     */
    private boolean visible;
    private Context context;
    /**
     * Holds MatchItem children plus an optional plain gap view, so the loops over it check each
     * child's type.
     */
    private LinearLayout itemContainer;

    public MatchHeaderView(Context context) {
        this(context,null);
    }

    public MatchHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MatchHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * resource is 0 for audio or 1 for video and doubles as the view tag that onClick and
     * updateItems read back. A width of 0 with weight 1 splits the row evenly, so one item fills
     * it and two share it beside the gap.
     */
    public void addMatchItem(int resource){
        MatchItem item = new MatchItem(context);
        item.setResource(resource);

         LayoutParams params = new LayoutParams(0,LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        item.setLayoutParams(params);

        item.setTag(resource);
        itemContainer.addView(item);

        item.setOnClickListener(this);
    }

    /**
     * Receives the results of the quit tasks started by the toggles. A successful video quit
     * (errno 0) follows an audio tap, so the video flag is cleared and the audio search screen
     * opens; a successful audio quit leads to the video screen. Any other errno shows the returned
     * content as a toast, opens nothing and leaves the flags set.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof VideoMatchQuitBean) {
            if (baseBean.getErrno() == 0) {
                BoyVideoTalkSearchingActivity.isMatching = false;
                Intent intent = new Intent(context, MatchActivityRouter.getAudioSearchActivity());
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(baseBean.getContent());
            }
        } else if(baseBean instanceof AudioMatchQuitBean){
            if (baseBean.getErrno() == 0) {
                BoySearchingActivity.sPendingMatchRequest = false;
                Intent intent = new Intent(context, MatchActivityRouter.getVideoSearchActivity());
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(baseBean.getContent());
            }
        }
    }

    /**
     * 停止音频匹配
     */
    private void toggleVideoMatch() {
        // A pending audio request must end first; the video screen then opens from doAfterAscTask
        // once the quit succeeds.
        if (BoySearchingActivity.sPendingMatchRequest) {
            new AudioMatchQuitTask(this).executeTask(new String[0]);
        } else {
            Intent intent = new Intent(context, MatchActivityRouter.getVideoSearchActivity());
            context.startActivity(intent);
        }
    }


    private void initView(){
        // Inflating with this as root attaches the layout, and itemContainer must be found before
        // refreshLayout uses it.
        View view = LayoutInflater.from(context).inflate(2131494835,this);
        itemContainer = (LinearLayout) view.findViewById(R.id.item_container);
        refreshLayout();
    }

    /**
     * 停止视频匹配
     */
    private void toggleAudioMatch() {
        // Mirror of toggleVideoMatch: a running video match is quit first, and the audio screen
        // opens from doAfterAscTask.
        if (BoyVideoTalkSearchingActivity.isMatching) {
            new VideoMatchQuitTask(this).executeTask(new String[0]);
        } else {
            Intent intent = new Intent(context, MatchActivityRouter.getAudioSearchActivity());
            context.startActivity(intent);
        }
    }

    /**
     * "first_match" holds the guide text; the guide appears while that text is non-empty and
     * "first_match_show" is not "1". Only confirming marks it seen and goes on to toggle: with
     * first_match "hello" and first_match_show "", the dialog shows, and after confirming the key
     * becomes "1", so later taps toggle directly.
     */
    private void handleAudioMatchClick() {
        String first_match = PreferenceUtils.getString("first_match", "");
        String first_match_show = PreferenceUtils.getString("first_match_show", "");
        if (!TextUtils.isEmpty(first_match) && !"1".equals(first_match_show)) {
            AnnounceDialog announceDialog = new AnnounceDialog(getContext());
            announceDialog.setListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    toggleAudioMatch();
                    PreferenceUtils.putString("first_match_show", "1");
                }
            });
            // The second argument is 0 here and 1 for the video guide.
            announceDialog.showUsageGuide(first_match, 0);
        } else {
            toggleAudioMatch();
        }
    }


    /**
     * Same one-time guide flow as the audio handler, using the "first_video_match" and
     * "first_video_match_show" keys.
     */
    private void handleVideoMatchClick() {
        String first_match = PreferenceUtils.getString("first_video_match", "");
        String first_video_match_show = PreferenceUtils.getString("first_video_match_show", "");
        if (!TextUtils.isEmpty(first_match) && !"1".equals(first_video_match_show)) {
            AnnounceDialog announceDialog = new AnnounceDialog(getContext());
            announceDialog.setListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    toggleVideoMatch();
                    PreferenceUtils.putString("first_video_match_show", "1");
                }
            });
            announceDialog.showUsageGuide(first_match, 1);
        } else {
            toggleVideoMatch();
        }
    }



    /**
     * Does nothing unless the context is a FragmentActivity, whose fragment manager the
     * confirmation dialog needs; the check also stops taps that would not show the dialog.
     */
    public void onItemClick(int type) {
        if(context==null||!(context instanceof FragmentActivity)){
            return;
        }
        // Confirmation is asked only when switching kinds: audio tapped (0) while a video match
        // runs, or video tapped (1) while an audio request is pending. Every other tap goes
        // straight to handleOnClick.
        if ((BoyVideoTalkSearchingActivity.isMatching&&type==0)||(BoySearchingActivity.sPendingMatchRequest&&type==1)) {
            LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
            dialog.setTitle("温馨提示");
            String title="";
            if(type==0){
                title = "确定停止视频速配，并进入语音速配吗？";
            }else if(type==1){
                title = "确定停止语音速配，并进入视频速配吗？";
            }
            dialog.setContent(title);
            dialog.setCancelText("取消");
            dialog.setConfirmText("确定");
            dialog.setListener(new LiveTipsFragmentDialog.OnTipsListener() {
                @Override
                public void onConfirm(String remark) {
                    handleOnClick(type);
                }

                // Cancelling leaves both matches as they are.
                @Override
                public void cancel() {

                }
            });
            dialog.show(((FragmentActivity)context).getSupportFragmentManager().beginTransaction(),"LiveTipsFragmentDialog");
        }else{
            handleOnClick(type);
        }
    }

    /**
     * Public entry that skips the switching confirmation and the context check; types other than 0
     * and 1 are ignored.
     */
    public void handleOnClick(int type){
        switch (type){
            case 0://音频速配
                handleAudioMatchClick();
                break;
            case 1://视频速配
                handleVideoMatchClick();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Gap views carry no tag, so only MatchItems pass this check.
        Object tag = view.getTag();
        if(tag instanceof Integer){
            onItemClick((Integer) tag);
        }
    }

    /**
     * Rebuilds the row from scratch. Only the value 1 enables an entry, and the container is
     * hidden only when both flags are 0: audio 1 and video 1 give the audio item, a 9dp gap and
     * the video item, while audio 1 and video 0 give a single full-width audio item.
     */
    public void refreshLayout() {
        itemContainer.removeAllViews();
        if (matchBean.getMatch_enable() == 0 && matchBean.getVideo_match_enable() == 0) {
            itemContainer.setVisibility(GONE);
            return;
        }
        if (1 == matchBean.getMatch_enable()) {
            addMatchItem(0);
        }
        if(1 == matchBean.getMatch_enable() && 1 == matchBean.getVideo_match_enable()) {
            View flGap = new View(context);
            LinearLayout.LayoutParams flGapLayoutParams = new LinearLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.appContext, 9), ViewGroup.LayoutParams.MATCH_PARENT);
            flGap.setLayoutParams(flGapLayoutParams);
            itemContainer.addView(flGap);
        }
        if (1 == matchBean.getVideo_match_enable()) {
            addMatchItem(1);
        }
        // Texts are filled in after all items exist, since updateItems walks the container's
        // children.
        updateItems();
    }

    /**
     * Only stores the flag on the items; MatchItem reads it when its icon animation repeats.
     */
    public void setVisibile(boolean visibile){
        visible = visibile;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View view = itemContainer.getChildAt(i);
            if(view instanceof  MatchItem){
                ((MatchItem) view).setShow(visible);
            }
        }
    }

    /**
     * Re-reads preferences and the static matching flags on each call, so it can refresh titles,
     * descriptions and icons after a state change without rebuilding the row.
     */
    public void updateItems(){
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View view = itemContainer.getChildAt(i);
            if(view instanceof  MatchItem){
                MatchItem matchItem = (MatchItem) view;
                // The item tagged 0 receives the audio texts and the item tagged 1 the video texts.
                // setResource is applied again so icons follow the current matching flags.
                if(Integer.valueOf(0).equals(matchItem.getTag())){
                    matchItem.setResource(0);
                    matchItem.setTitle(matchBean.getAudio_match_title());
                    String audio_match_desc = matchBean.getAudio_match_desc();
                    // setDescription leaves an empty description unchanged, so the matching hint
                    // and the "{num}" substitution apply only when text is stored.
                    matchItem.setDescription(TextUtils.isEmpty(audio_match_desc)?"":audio_match_desc,matchBean.getAudio_match_num());
                }else if(Integer.valueOf(1).equals(matchItem.getTag())){
                    matchItem.setResource(1);
                    matchItem.setTitle(matchBean.getVideo_match_title());
                    String video_match_desc = matchBean.getVideo_match_desc();
                    matchItem.setDescription(TextUtils.isEmpty(video_match_desc)?"":video_match_desc,matchBean.getVideo_match_num());
                }
            }
        }
    }
}

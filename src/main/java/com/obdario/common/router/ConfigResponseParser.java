package com.obdario.common.router;

import android.content.Context;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.discover.task.RecommendRoomTask;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.FetchMarryLiveSetTask;

public class ConfigResponseParser {
   /**
    * Callback for the live status check. It captures the launch parameters at construction. When
    * the status has a marry id, it first fetches the marry live settings; otherwise it opens the
    * live room directly.
    */
   static final class LiveJoinCallback implements AsyncTaskCallback<CheckLiveStatusBean>{
        final Context context;
        final boolean resetPending;
        final String scene;
        final String roomId;
        final String anchorId;
        final   String redAirTag;
        final  String eventFlag;
        final String closeLiveFlag;

        LiveJoinCallback(Context context, boolean resetPending, String scene, String roomId, String anchorId, String redAirTag, String eventFlag, String closeLiveFlag) {
            this.context = context;
            this.resetPending = resetPending;
            this.scene = scene;
            this.roomId = roomId;
            this.anchorId = anchorId;
            this.redAirTag = redAirTag;
            this.eventFlag = eventFlag;
            this.closeLiveFlag = closeLiveFlag;
        }

        @Override
        public void doAfterAscTaskSuccess(CheckLiveStatusBean data) {
            if(data!=null){
                if(StringUtils2.isNotEmpty(data.getMarry_id())){
                    // The status bean is passed along so the second request can finish the launch
                    // with its roomtoken, fettle and marry id.
                    FetchMarryLiveSetTask task = new FetchMarryLiveSetTask(new LiveJoinCallback.MarryLiveCallback(this, data), data.getMarry_id());
                    task.executeTask();
                }else {
                    // Any stream still held is released before the new live room is opened.
                    if(CurrentStreamHolder.getCurrent()!=null){
                        CurrentStreamHolder.getCurrent().release();
                    }
                    // The activity class is chosen by LiveTypeManager, not fixed here.
                    Intent intent = new Intent(context, LiveTypeManager.getInstance().getLivePlayClass());
                    intent.putExtra("liveRoomId", roomId);
                    intent.putExtra("liveAnchorId", anchorId);
                    intent.putExtra("extCapture", false);
                    intent.putExtra("orientation", false);
                    if (StringUtils2.isNotEmpty(data.getFettle())) {
                        intent.putExtra("fettle", data.getFettle());
                    }
                    if (StringUtils2.isNotEmpty(data.getBgpic())) {
                        intent.putExtra("liveBgPic", data.getBgpic());
                    }
                    // When no red tag was passed in and the caller is a LivePlayActivity, that
                    // room's tag is carried over to the new one.
                    String redTag = redAirTag;
                    if (StringUtils2.isEmpty(redTag) && context instanceof LivePlayActivity) {
                        if (StringUtils2.isNotEmpty(((LivePlayActivity) context).redAirTag)) {
                            redTag = ((LivePlayActivity) context).redAirTag;
                        }
                    }
                    if (StringUtils2.isNotEmpty(redTag)) {
                        intent.putExtra("red_air_tag", redTag);
                    }
                    if (context instanceof PlaybackActivity){
                        ((PlaybackActivity) context).finish();
                        ((PlaybackActivity) context).releaseLiveManager();
                    }

                    // Only one of these branches runs. A LivePlayActivity caller takes precedence
                    // over both flags. eventFlag "1" posts EVENT_CODE_0188. closeLiveFlag "1"
                    // closes the room held by ContentFragment.current, and only if that room is
                    // not already finishing or destroyed.
                    if(context instanceof LivePlayActivity){
                        ((LivePlayActivity) context).finish();
                        ((LivePlayActivity) context).releaseLiveManager();
                    }else if("1".equals(eventFlag)){
                        EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0188"));
                    }else if("1".equals(closeLiveFlag)){
                        if(ContentFragment.current != null && ContentFragment.current.getContext()  instanceof  LivePlayActivity){
                            LivePlayActivity lpa = (LivePlayActivity) ContentFragment.current.getContext();
                            if(!lpa.isFinishing() && !lpa.isDestroyed()){
                                lpa.finish();
                                lpa.releaseLiveManager();
                            }
                        }
                    }

                    // finish() does not destroy the activity synchronously, so its context can
                    // still start the new screen.
                    context.startActivity(intent);
                    RecommendRoomTask.resume();
                }
            }
        }

        @Override
        public void doAfterAscTaskError(NetResult data) {
            // On a failed status check the pending scene is reset with false. When no result is
            // available, a fixed network message is shown.
            resetPendingScene(resetPending, false, scene);
            ToastUtils.show(data != null ? data.getMessage() : "网络异常，请检查网络");
        }
        /**
         * This is an inner class, so context, roomId, anchorId, redAirTag and scene come from the
         * enclosing callback. outer refers to that same instance.
         */
        class MarryLiveCallback implements AsyncTaskCallback<MarrySetLiveBean> {
            final CheckLiveStatusBean statusBean;
            final LiveJoinCallback outer;
            MarryLiveCallback(LiveJoinCallback outer,CheckLiveStatusBean liveStatusBean){
                this.statusBean = liveStatusBean;
                this.outer = outer;
            }
            @Override
            public void doAfterAscTaskSuccess(MarrySetLiveBean data) {
                // If checkLivePermission returns true, the launch is abandoned and the pending
                // scene is reset.
                if(MarryLiveActionManager.getInstance().checkLivePermission(context,data)){
                    resetPendingScene(resetPending, false, scene);
                    return;
                }

                if(CurrentStreamHolder.getCurrent()!=null){
                    CurrentStreamHolder.getCurrent().release();
                }
                Intent intent = new Intent(context, LiveTypeManager.getInstance().getLivePlayClass());
                intent.putExtra("liveRoomId", roomId);
                intent.putExtra("liveAnchorId", anchorId);
                intent.putExtra("extCapture", false);
                intent.putExtra("orientation", false);
                intent.putExtra("isMarryPlay", true);
                intent.putExtra("marryId", statusBean.getMarry_id());
                // The whole settings bean travels as a JSON string extra.
                intent.putExtra("marrySetLiveBean",new GsonParser().toJsonString(data));
                if (StringUtils2.isNotEmpty(statusBean.getRoomtoken())) {
                    intent.putExtra("roomtoken", statusBean.getRoomtoken());
                }
                if (StringUtils2.isNotEmpty(statusBean.getFettle())) {
                    intent.putExtra("fettle", statusBean.getFettle());
                }
                if(data != null && data.getData() != null){
                    if (StringUtils2.isNotEmpty(data.getData().getBg_url())) {
                        intent.putExtra("liveBgPic",data.getData().getBg_url());
                    }
                }
                // This path uses only the red tag that was passed in, and it does not consult
                // closeLiveFlag.
                if (StringUtils2.isNotEmpty(redAirTag)) {
                    intent.putExtra("red_air_tag", redAirTag);
                }
                if (context instanceof PlaybackActivity){
                    ((PlaybackActivity) context).finish();
                    ((PlaybackActivity) context).releaseLiveManager();
                }

                if(context instanceof LivePlayActivity){
                    ((LivePlayActivity) context).finish();
                    ((LivePlayActivity) context).releaseLiveManager();
                }else if("1".equals(outer.eventFlag)){
                    EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0188"));
                }
                context.startActivity(intent);
                RecommendRoomTask.resume();
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                resetPendingScene(resetPending, false, scene);
                ToastUtils.show(data.getMessage());
            }
        }
    }
}

/*
 * Base fragment that keeps the host context, shows server errors as toasts and registers classes
 * marked @EventBusEnabled with EventBus. Registration happens in onStart, which can run many
 * times, so it checks isRegistered first. Unregistration waits until onDestroy, so a stopped
 * fragment keeps receiving events.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;

import org.greenrobot.eventbus.EventBus;

public class BaseCommonFragment extends Fragment {

    public String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected View mRootView;
    /**
     * 接口调用回调
     */
    protected OnFragmentInteractionListener mListener;


    public String getFragmentTag() {
        return this.TAG;
    }

    /**
     * 将错误信息统一展示
     */
    protected void handleErrorAction(NetResult result) {
        // A null result shows nothing. Any exception while mapping or showing the message is
        // reported through BuglyHelper.reportHint instead of propagating.
        if (result == null) {
            return;
        }

        try {
            String msg;
            {//错误码转消息
                msg = ErrorCodeMapper.getErrorMessage(SdkConfig.appContext,String.valueOf(result.getCode()),
                        result.getMessage(),true);
            }
            ToastUtils.show(msg);
        }catch (Exception e){
            BuglyHelper.reportHint("错误消息解析异常:"+e.toString());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays set after onDetach, which clears only mListener.
        this.mContext = context;
        try {
            this.mListener = (OnFragmentInteractionListener) context;
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getClass().isAnnotationPresent(EventBusEnabled.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered guard covers a fragment destroyed before it ever reached onStart, so
        // unregister is never called for an object that was never registered.
        if (getClass().isAnnotationPresent(EventBusEnabled.class) && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * 接口回调监听
     */
    public interface OnFragmentInteractionListener {

    }


    /**
     * 接收消息
     *
     * @param eventMessage
     */
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        //TODO 页面根据 消息分发， 需要时候由具体Activity 或者Fragment 实现此方法
    }
}

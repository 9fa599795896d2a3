/*
 * Hosts a face or menu panel that is inflated once into this LinearLayout and then set up by flow
 * type. inflateView inflates the layout, finds the FaceListControl and circle indicator, and calls
 * setData. setData binds the flow type, shows its first page and sets the panel height from the
 * screen height. The item listener may be set before or after inflation, because both
 * setItemClickListener and inflateView copy the stored listener into the FaceListControl.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.control.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.view.ScreenUtil;

public class ChatingDownViewControl extends LinearLayout{
    private View rootView = null;
    private FaceListControl faceListControl = null;
    private CircleFlowsIndicator flowsIndicator = null;
    private Context context;

    public ChatingDownViewControl(Context context) {
        super(context);
        this.context = context;
    }

    public ChatingDownViewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    /**
     * Kept here so a listener set before inflation can be handed to the FaceListControl once it
     * exists.
     */
    FaceListControl.OnFlowsActionListener itemClickListener = null;
    public void setItemClickListener(FaceListControl.OnFlowsActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if(faceListControl!=null){
            faceListControl.listener = itemClickListener;
        }
    }
    public int inflateView(MyViewFlowsType type){
        // Only the first call inflates and returns 0; any later call returns 1 and ignores its
        // type.
        if(rootView!=null)
            return 1;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout is added as children of this control and inflate
        // returns this control itself.
        rootView = mInflater.inflate(2131493514,ChatingDownViewControl.this,true);
        faceListControl = (FaceListControl) rootView.findViewById(2131300383);
        faceListControl.listener = itemClickListener;
        // 指示器
        flowsIndicator = (CircleFlowsIndicator) rootView
                .findViewById(2131300367);
        // setData needs faceListControl and flowsIndicator, so it runs only after the lookups
        // above. Its height step has no effect if this control has no layout params yet.
        setData(type);
        return 0;
    }

    public FaceListControl getFaceListControl() {
        return faceListControl;
    }

    /**
     * The height is passed through ScreenUtil.scalePx (WRAP_CONTENT is kept as is) and the width
     * forced to MATCH_PARENT. Only linear, frame and relative layout params are handled. With any
     * other params, or none yet, nothing changes.
     */
    public void setControlHeight(int height){
        // LayoutParams here resolves to LinearLayout.LayoutParams, inherited from the superclass,
        // so this branch covers a LinearLayout parent.
        if(getLayoutParams() instanceof LayoutParams){
            LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Example: 160 becomes ScreenUtil.scalePx(160), while WRAP_CONTENT (-2) is passed
            // through unchanged rather than scaled into a size.
            params.height = height == ViewGroup.LayoutParams.WRAP_CONTENT ? height : ScreenUtil.scalePx(height);
            setLayoutParams(params);
        }else if(getLayoutParams() instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams) getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height == ViewGroup.LayoutParams.WRAP_CONTENT ? height : ScreenUtil.scalePx(height);
            setLayoutParams(params);
        }else if(getLayoutParams() instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height == ViewGroup.LayoutParams.WRAP_CONTENT ? height : ScreenUtil.scalePx(height);
            setLayoutParams(params);
        }
    }

    /**
     * faceListControl is used without a check, so inflateView must have run first. Types not named
     * in the switch change nothing.
     */
    public void setData(MyViewFlowsType type){
        switch (type) {
            case BigFace1:
                faceListControl.setCount(1);
                faceListControl.bindFlows(MyViewFlowsType.BigFace1,flowsIndicator);
                faceListControl.showFirstFlows();
                // When ScreenUtil.screenHeight exceeds 960, the larger height is used: 160 instead
                // of 130 for this type.
                if(ScreenUtil.screenHeight>960)
                    setControlHeight(160);
                else
                    setControlHeight(130);
                break;
            case BigFace2:
                faceListControl.setCount(1);
                faceListControl.bindFlows(MyViewFlowsType.BigFace2,flowsIndicator);
                faceListControl.showFirstFlows();
                if(ScreenUtil.screenHeight>960)
                    setControlHeight(170);
                else
                    setControlHeight(130);
                break;
            case DefaultGift:
                faceListControl.setCount(1);
                faceListControl.bindFlows(MyViewFlowsType.DefaultGift,flowsIndicator);
                faceListControl.showFirstFlows();
                if(ScreenUtil.screenHeight>960)
                    setControlHeight(160);
                else
                    setControlHeight(130);
                break;
            case ChatMenu_Base:
            case ChatMenu_CutGift:
            case ChatMenu_CutVideo_Voice:
                faceListControl.setCount(1);
                // The menu types bind with a null indicator and hide the indicator view.
                faceListControl.bindFlows(type,null);
                faceListControl.showFirstFlows();
                flowsIndicator.setVisibility(GONE);
                if(ScreenUtil.screenHeight>960)
                    setControlHeight(112);
                else
                    setControlHeight(104);
                break;
            case ChatMenu_Full:
            case ChatMenu_CutVideoOnly:
                faceListControl.setCount(1);
                faceListControl.bindFlows(type,null);
                faceListControl.showFirstFlows();
                flowsIndicator.setVisibility(GONE);
                if(ScreenUtil.screenHeight>960)
                    setControlHeight(200);
                else
                    setControlHeight(192);
                break;
            case DefaultFace:
            case DefaultFace2:
            case DefaultGifFace:
            case DefaultGifFace2:
                faceListControl.setCount(1);
                faceListControl.bindFlows(type,flowsIndicator);
                faceListControl.showFirstFlows();
                if(ScreenUtil.screenHeight>960)
                    setControlHeight(136);
                else
                    setControlHeight(120);
                break;
            case WXFace:
                faceListControl.setCount(1);
                faceListControl.bindFlows(type,flowsIndicator);
                faceListControl.showFirstFlows();
                // WXFace wraps its content whatever the screen height.
                setControlHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }
    }

    /** Inflates the panel for the flow type (as inflateView). */
    public void setFlowType(MyViewFlowsType type) {
        // A later call with another type does nothing, because inflateView works only once.
        inflateView(type);
    }

    /** The listener of a selected face (as setItemClickListener). */
    public void setFaceSelectListener(FaceListControl.FaceSelectListener listener) {
        // This compiles because FaceSelectListener is a subtype of OnFlowsActionListener; the
        // listener is stored and forwarded the same way.
        setItemClickListener(listener);
    }
}

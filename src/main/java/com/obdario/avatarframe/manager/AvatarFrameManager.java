/*
 * Decides how a user's avatar frames are shown in a given display slot and loads them into frame
 * views. A frame has two parts: a static image and an animated SVGA image. setAvatarFrame looks up
 * the slot's show mode from the server-provided show list. It then builds URLs by putting the
 * static and dynamic ids in place of "{n}" in the configured templates, and passes them to the
 * view and to SVGA loading helpers. The single shared instance keeps the parsed templates and a
 * key-to-mode map cached from the show list. It also keeps two flags that, once an animation has
 * reached its end in the room_msg slot or another slot, make later loads there show the static
 * frame; the reset methods clear them. It also stores and reads back the current user's pair of
 * top frames in preferences, keyed by user id.
 */
package com.obdario.avatarframe.manager;

import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.avatarframe.bean.AvatarFrameImageBean;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGACallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：头像挂件manager
 */
public class AvatarFrameManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the constructed
     * object visible to threads that read this field without the lock.
     */
    private static volatile AvatarFrameManager instance;
    /**
     * Parsed URL templates; null until set, saved, or restored from preferences by getFrameConfig.
     */
    private  AvatarFrameImageBean frameConfig;
    private  GsonParser frameCache = new GsonParser();
    /**
     * Set by an animation step callback when a room_msg animation reaches progress 1.0; while
     * true, loadTypedFrame shows the static frame for room_msg instead of playing the animation
     * again.
     */
    private  boolean roomAnimFinished= false;
    /**
     * Same role as roomAnimFinished for every slot type other than room_msg, chat_msg included.
     */
    private  boolean chatAnimFinished=false;
    /**
     * Slot key to show mode, copied from the list held in showList; duplicate keys in that list
     * keep the last value.
     */
    private HashMap<String, String> frameIdMap = new HashMap<>();
    /**
     * Last show list copied into frameIdMap, compared by reference, not by content.
     */
    private List showList = new ArrayList();

    public static AvatarFrameManager getInstance(){
        if(instance == null) {
            synchronized (AvatarFrameManager.class) {
                if(instance == null) {
                    instance = new AvatarFrameManager();
                }
            }
        }
        return instance;
    }

    public  void resetChatAnimFinished(){
        this.chatAnimFinished = false;
    }

    public  void resetRoomAnimFinished(){
        this.roomAnimFinished = false;
    }

    /**
     * When nothing is stored yet, the field stays null, so every call tries preferences again and
     * returns a new bean rather than null.
     */
    public  AvatarFrameImageBean getFrameConfig() {
        if (frameConfig == null) {
            // 保证首次拿不到的时候，还能尝试加载
            String tConfig = PreferenceManager2.getInstance().getString("common_KEY_AVATAR_FRAME_PREFIX");
            if (StringUtils2.isNotEmpty(tConfig)) {
                frameConfig = frameCache.parse(tConfig, AvatarFrameImageBean.class);
            }
        }
        // 上边尝试加载依旧没有内容，做此兼容处理
        return frameConfig == null ? new AvatarFrameImageBean() : frameConfig;
    }

    public  void setFrameConfig(AvatarFrameImageBean frameConfig) {
        this.frameConfig = frameConfig;
    }

    /**
     * Persists the raw JSON under the same key getFrameConfig reads, then replaces the in-memory
     * config with its parse, so later calls use the new templates without reading preferences.
     */
    public  void saveFrameConfig(String json) {
        PreferenceManager2.getInstance().putString("common_KEY_AVATAR_FRAME_PREFIX", json);
        setFrameConfig(this.frameCache.parse(json, AvatarFrameImageBean.class));
    }

    /**
     * Returns {static top frame, animated top frame} as written by cacheUserTopFrame for the
     * current user id; a missing key becomes an empty string, while a value that fails to parse as
     * JSON leaves both slots null.
     */
    public  String[] getTopAvatarFrames(){
        String[] topFrames = new String[2];
        String value = PreferenceManager2.getInstance().getString(AppSession.getInstance().getUserId() + "me_ME_TOP_AVATAR_FRAME");
        try{
            JSONObject jsonObject = new JSONObject(value);
            String topFrame = jsonObject.optString("avatar_frame_image_top");
            String anim = jsonObject.optString("avatar_frame_image_top_anim");

            topFrames[0] =StringUtils2.nullToEmpty(topFrame);
            topFrames[1] = StringUtils2.nullToEmpty(anim);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return topFrames;
    }

    /**
     *
     * @param type  位置类型，如 room_msg、chat_msg
     * @return
     */
    public boolean hasFrame(String type){
       // Any mode other than "0" counts as having a frame, including the default "2" returned for
       // an empty or unknown type.
       return !"0".equals( getFrameShowType(type));
    }

    /**
     *
     * 位置类型，如 room_msg、chat_msg
     */
    private String getFrameShowType(String type){

        /**    avatar_show 对应key value 样例
         *   0-不显示挂件，1-仅显示静态，2-显示动态，3-显示静态和动态
         */
        if (StringUtils2.isEmpty(type)){
            // An empty slot type, an empty show list, and a type absent from the list all fall
            // back to mode "2".
            return "2";
        }
        List<AfterBean.AvatarShowBean> avatar_frame_show_list = ApplicationBase.getAfterBean().getAvatar_frame_show_list();
        if (CollectionUtils.isEmpty(avatar_frame_show_list)){
            return "2";
        }
        // The map is rebuilt only when getAvatar_frame_show_list hands back a different list
        // object, so repeated calls with the same list are a plain map read.
        if (avatar_frame_show_list!=showList){
            frameIdMap.clear();
            for (AfterBean.AvatarShowBean avatarShowBean : avatar_frame_show_list) {
                frameIdMap.put(avatarShowBean.getKey(), avatarShowBean.getValue());
            }
            showList = avatar_frame_show_list;
        }
        if (CollectionUtils.isEmpty(frameIdMap)||!frameIdMap.containsKey(type)){
            return "2";
        }

        return frameIdMap.get(type);

    }

    /**
     *  加载头像挂件
     * @param staticId  静态挂件
     * @param dynamicId 动态挂件
     * @param view  AvatarFrameLoadView 或 AvatarCommonFrameView
     *  @param type 需要显示在哪个位置，如 room_msg、chat_msg
     *
     */
    /** 同 setAvatarFrame */
    public void loadAvatarFrame(String staticId, String dynamicId, View view, String type) {
        setAvatarFrame(staticId, dynamicId, view, type);
    }

    /**
     * Both ids empty hides the frames at once for either known view type; any other view falls
     * through to the mode lookup.
     */
    public void setAvatarFrame(String staticId, String dynamicId, View view, String type){
        if (StringUtils2.isEmpty(staticId)&&StringUtils2.isEmpty(dynamicId)){
            if (view instanceof  AvatarFrameLoadView){
                ((AvatarFrameLoadView) view).hideFrames();
                return;
            }else if (view instanceof AvatarCommonFrameView){
                ((AvatarCommonFrameView)view).hideFrames();
                return;
            }
        }

        String frameShowType = getFrameShowType(type);

        // Mode "2" in room_msg or chat_msg goes to applyCommonFrame, which honours the per-slot
        // finished flags. Mode "3" allows static and dynamic. Otherwise mode "0" blanks both ids
        // so applyFrame hides the frames, mode "2" in other slots allows the animation, and "1" or
        // any other value passes allowDynamic false. Example: chat_msg mapped to "1" with ids "7"
        // and "9" loads only the static URL built from "7".
        if ("2".equals(frameShowType)&&("room_msg".equals(type)||"chat_msg".equals(type))){
            applyCommonFrame(staticId, dynamicId, view,type);
        }else if ("3".equals(frameShowType)){
            applyFrame(staticId, dynamicId, view,true);
        } else {
            applyFrame("0".equals(frameShowType)?"":staticId, "0".equals(frameShowType)?"":dynamicId, view, "2".equals(frameShowType));
        }
    }



    /**
     * Each URL is the configured template with the id put in place of "{n}", e.g. "frame_{n}.svga"
     * and id "12" give "frame_12.svga". An id with no template, or a dynamic id when allowDynamic
     * is false, yields an empty URL.
     */
    private void applyFrame(String staticId, String dynamicId, View view,boolean allowDynamic) {
        if (StringUtils2.isEmpty(staticId)&&StringUtils2.isEmpty(dynamicId)) {
            if (view instanceof AvatarFrameLoadView) {
                ((AvatarFrameLoadView) view).hideFrames();
            } else if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
            }
            return;
        }
        String dynamic ="";
        String staticF ="";
        if (StringUtils2.isNotEmpty(dynamicId)&&allowDynamic&&StringUtils2.isNotEmpty(getFrameConfig().getDynamic_image())) {
            dynamic = getFrameConfig().getDynamic_image().replace("{n}", dynamicId);
        }

        if (StringUtils2.isNotEmpty(staticId)&&StringUtils2.isNotEmpty(getFrameConfig().getStatic_image())) {
            staticF = getFrameConfig().getStatic_image().replace("{n}", staticId);
        }

        // Ids were given but no template produced a URL, so the frames are hidden rather than left
        // as they were.
        if (StringUtils2.isEmpty(staticF)&&StringUtils2.isEmpty(dynamic)) {
            if (view instanceof AvatarFrameLoadView) {
                ((AvatarFrameLoadView) view).hideFrames();
            } else if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
            }
            return;
        }

        if (view instanceof AvatarFrameLoadView) {
            ((AvatarFrameLoadView) view).loadFrame(staticF, dynamic);
        } else if (view instanceof  AvatarCommonFrameView){
              ((AvatarCommonFrameView)view).loadAvatarFrame(staticF,dynamic);
              // After the view's own load, the static ImageView is tagged with the dynamic URL and
              // the animation is loaded; that tag lets loadFrameSvg hide the static image only
              // when an animation URL exists.
              loadStaticFrame(((AvatarCommonFrameView)view),dynamic);
        }

    }

    /**
     * Builds URLs the same way as applyFrame, with the dynamic frame always allowed, but handles
     * only AvatarCommonFrameView and leaves any other view unchanged. The animation then goes
     * through loadTypedFrame so the per-slot finished flags apply.
     */
    private void applyCommonFrame(String staticId, String dynamicId, View view,String type) {
        if (StringUtils2.isEmpty(staticId)&&StringUtils2.isEmpty(dynamicId)) {
            if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
            }
            return;
        }
       String dynamic ="";
       String staticF ="";
        if (StringUtils2.isNotEmpty(dynamicId)&&StringUtils2.isNotEmpty(getFrameConfig().getDynamic_image())) {
            dynamic = getFrameConfig().getDynamic_image().replace("{n}", dynamicId);
        }

        if (StringUtils2.isNotEmpty(staticId)&&StringUtils2.isNotEmpty(getFrameConfig().getStatic_image())) {
            staticF = getFrameConfig().getStatic_image().replace("{n}", staticId);
        }

        if (StringUtils2.isEmpty(staticF)&&StringUtils2.isEmpty(dynamic)){
            if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
            }
            return;
        }

        if (view instanceof  AvatarCommonFrameView){
              ((AvatarCommonFrameView)view).loadAvatarFrame(staticF,dynamic);
              loadTypedFrame(((AvatarCommonFrameView)view),dynamic,type);
        }
    }


    /**
     * With no animation URL, the static frame shows and the SVGA view is hidden. If the slot's
     * animation has already finished once, the static frame shows and the SVGA view goes without
     * reloading. Otherwise, an Integer tag on the item selects the list variant, which checks that
     * tag before hiding the static image.
     */
    private void loadTypedFrame(AvatarCommonFrameView item,String url,String type) {
        if (StringUtils2.isEmpty(url)) {
            item.getAvatarFrameIv().setVisibility(View.VISIBLE);
            item.hideSvgaFrame();
            return;
        }

        if ("room_msg".equals(type)) {
            if (roomAnimFinished) {
                item.getAvatarFrameIv().setVisibility(View.VISIBLE);
                item.getAvatarFrameImage().setVisibility(View.GONE);
                return;
            }
        } else {
            if (chatAnimFinished) {
                item.getAvatarFrameIv().setVisibility(View.VISIBLE);
                item.getAvatarFrameImage().setVisibility(View.GONE);
                return;
            }
        }
        if (item.getTag() instanceof Integer) {
            getInstance().playListFrameAnimation((Integer) item.getTag(), url, item.getAvatarFrameImage(),item.getAvatarFrameIv(),type);
        }else {
            getInstance().playFrameAnimation( url, item.getAvatarFrameImage(), item.getAvatarFrameIv(),type);
        }
    }

    /**
     * The tag set here is what loadFrameSvg's success callback reads; an empty URL gives an empty
     * tag, so the static image stays visible.
     */
    private void loadStaticFrame(AvatarCommonFrameView item,String url) {

        item.getAvatarFrameIv().setTag(url);
        if (StringUtils2.isEmpty(url)) {
            item.getAvatarFrameIv().setVisibility(View.VISIBLE);
            item.hideSvgaFrame();
        } else {
            getInstance().loadFrameSvg(url, item.getAvatarFrameImage(), item.getAvatarFrameIv());
        }
    }



    /**
     * 加载动态挂件
     * @param frameMp4Url 动态挂件地址图片
     * @param imageView  svgimageview
     * @param pic   静态图片
     * @param type  位置类型，如 room_msg、chat_msg
     */
    public void playFrameAnimation(String frameMp4Url, RensaVioSVGAImageView imageView, ImageView pic, String type) {
        // Plays once and, with clears-after-stop off, is not cleared when it stops. The step
        // callback marks the slot finished at progress 1.0. A successful load makes the static
        // image INVISIBLE, so it keeps its space. Both callbacks return early if pic is null or
        // the context is destroyed.
        if (StringUtils2.isNotEmpty(frameMp4Url)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setClearsAfterStop(false);
            imageView.setLoops(1);
            imageView.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {
                    if (pic == null) return;
                    if (DeviceHelper.isContextDestroyed(imageView.getContext()))return;
                    if (v==1.0){
                        if ("room_msg".equals(type)){
                            roomAnimFinished =true;
                        }else {
                            chatAnimFinished=true;
                        }
                    }
                }

                @Override
                public void onFinished() {
                    return;
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }
            });
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(imageView.getContext(), frameMp4Url, imageView, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    if (pic == null) return;
                    if (DeviceHelper.isContextDestroyed(pic.getContext()))return;
                    pic.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    return;
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * 加载SVGA挂件
     * @param frameImage 挂件地址
     * @param rlFrameImage svgimageview
     * @param pic 静态图片
     */
    public void loadFrameSvg(String frameImage, RensaVioSVGAImageView rlFrameImage, ImageView pic) {
        // Loads without the loop count or step callback that playFrameAnimation sets. On success,
        // the static image is made GONE only if its tag is a non-empty String, as loadStaticFrame
        // sets when an animation URL exists.
        if (StringUtils2.isNotEmpty(frameImage)) {
            rlFrameImage.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(rlFrameImage.getContext(), frameImage, rlFrameImage, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    if (pic == null) return;
                    if (DeviceHelper.isContextDestroyed(pic.getContext()))return;
                    if (pic.getTag() instanceof String && StringUtils2.isNotEmpty((String)pic.getTag())){
                        pic.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    return;
                }
            });
        } else {
            rlFrameImage.setVisibility(View.GONE);
        }
    }

    /**
     * 加载列表挂件
     * @param tag   用于匹配视图的tag
     * @param frameMp4Url 动态挂件地址
     * @param anim svgimageview
     * @param pic 静态图片
     * @param type  位置类型，如 room_msg、chat_msg
     */
    public void playListFrameAnimation(int tag, String frameMp4Url, RensaVioSVGAImageView anim, ImageView pic, String type) {
        // The same int is written as the tag of both the SVGA view and the static image. On a
        // successful load, the static image is hidden only if the two tags still match. Example: a
        // load started with tag 4 whose static image was retagged 9 before it finished leaves that
        // image visible.
        if (StringUtils2.isNotEmpty(frameMp4Url)) {
            anim.setVisibility(View.VISIBLE);
            anim.setTag(tag);
            anim.setLoops(1);
            anim.setClearsAfterStop(false);
            pic.setTag(tag);
            anim.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {
                    if (pic == null) return;
                    if (DeviceHelper.isContextDestroyed(anim.getContext()))return;
                    if (v==1.0){
                        if ("room_msg".equals(type)){
                            roomAnimFinished =true;
                        }else {
                            chatAnimFinished=true;
                        }
                    }
                }

                @Override
                public void onFinished() {
                    return;
                }

                @Override
                public void onPause() {

                }


                @Override
                public void onRepeat() {

                }
            });
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(anim.getContext(), frameMp4Url, anim, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    if (pic == null) return;
                    if (DeviceHelper.isContextDestroyed(pic.getContext()))return;
                    Logger.errorTagged("loadListDynamicImage", "first tag = " + pic.getTag());
                    Object tag1 = pic.getTag();
                    if (tag1 instanceof Integer) {
                        int i = (int) tag1;
                        if (i == (int) anim.getTag()) {
                            Logger.errorTagged("loadListDynamicImage", "two tag = " + i);
                            pic.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onError() {
                    return;
                }
            });
        } else {
            anim.setVisibility(View.GONE);
        }
    }

    /**
     * 单独加载图片动图挂件
     * @param frameMp4Url 动态图片
     * @param anim
     * @param pic 静态图片
     */
    public void loadFrameImage(String frameMp4Url, RensaVioSVGAImageView anim, ImageView pic) {

        // Loads with no loop, clear or step setup and no tag check; on success the static image is
        // made INVISIBLE.
        if (StringUtils2.isNotEmpty(frameMp4Url)) {
            anim.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(anim.getContext(), frameMp4Url, anim, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {
                    if (pic == null) {
                        return;
                    }
                    if (DeviceHelper.isContextDestroyed(pic.getContext()))return;
                    pic.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            anim.setVisibility(View.GONE);
        }
    }

    /**
     * 缓存当前用户的顶部挂件
     * @param info
     */
    public  void cacheUserTopFrame(UserInfo info){
        // Only the logged-in user's own info is stored, under the user-id-prefixed key that
        // getTopAvatarFrames reads, with null fields stored as empty strings; info for any other
        // user is ignored.
        if (info == null) return;
        if (StringUtils2.nullToEmpty(info.getUserid()).equals(AppSession.getInstance().getUserId())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("avatar_frame_image_top", StringUtils2.nullToEmpty(info.getAvatar_frame_image_top()));
                jsonObject.put("avatar_frame_image_top_anim", StringUtils2.nullToEmpty(info.getAvatar_frame_image_top_anim()));
                PreferenceManager2.getInstance().putString(AppSession.getInstance().getUserId() + "me_ME_TOP_AVATAR_FRAME", jsonObject.toString());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}

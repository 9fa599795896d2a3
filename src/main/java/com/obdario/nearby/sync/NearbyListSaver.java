/*
 * Moves nearby-list pages between memory and the local cache of the account whose id is stored in
 * SharePreferenceHelp under "userid". Loading reads the tagged list back through
 * NearbyUserDao.queryNearbyUsers. Saving writes every user of every page into UserDao's user
 * table. Only the first page (current == 0) clears and rewrites the tagged relation rows, so the
 * tagged list gains entries only from page 0.
 */
package com.obdario.nearby.sync;

import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.dao.NearbyUserDao;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.accost.cache.UserDao;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：附近界面数据缓存管理
 */
public class NearbyListSaver {
    /**
     * 读取缓持用户数据
     */
    public List<UserBaseInfo> loadNearbyUsers(String tag){
        // getInstance yields null only when the DAO could not be created on first use, and then an
        // empty list is returned instead.
        NearbyUserDao nearbyUserDao = NearbyUserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if(nearbyUserDao!=null){
           return nearbyUserDao.queryNearbyUsers(tag);
        }
        return new ArrayList<>();
    }

    /**
     * 保存缓存用户数据
     */
    public void saveNearbyUsers(int current, List<UserBaseInfo> mUserInfoList,String tag) {
        final NearbyUserDao nearbyUserDao = NearbyUserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        final UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));

            //请求第一页的时候，删除旧缓存数据。保存新的数据
            if(current==0&&nearbyUserDao!=null){
                // Old rows for the tag are deleted before any new ones are built, so an empty or
                // null first page leaves the tag with no cached users.
                nearbyUserDao.deleteByTag(tag);
            }

        //用户数据插入数据库
        GsonParser parser = new GsonParser();
        List<NearByUserEntity> nearByUserEntityList=new ArrayList<>();//附近列表
        if(mUserInfoList!=null&&mUserInfoList.size()>0){
            for (int i = 0; i < mUserInfoList.size(); i++) {
                UserBaseInfo userInfo = mUserInfoList.get(i);

                // Relation rows are built only for the first page; later pages skip this block and
                // only refresh the user cache below.
                if(current==0){
                    //附近列表关联表
                    NearByUserEntity nearByUserEntity=new NearByUserEntity();
                    nearByUserEntity.setTag(tag);
                    nearByUserEntity.setUserid(userInfo.getUserid());
                    nearByUserEntity.setSignsound_show(userInfo.getSignsound_show());
                    if(ListUtils.isNotEmpty(userInfo.getPhoto_list())){
                        nearByUserEntity.setPhoto_list(parser.toJsonString(userInfo.getPhoto_list()));//历史相册
                    }else{
                        //无论如何都清空数据
                        nearByUserEntity.setPhoto_list("");
                    }

                    // Empty lists are stored as "" rather than left null; queryNearbyUsers turns
                    // an empty ext_json back into a null recommendation list.
                    if(ListUtils.isNotEmpty(userInfo.getRecommendation_list())){
                        nearByUserEntity.setExt_json(parser.toJsonString(userInfo.getRecommendation_list()));//推薦帖子
                    }else{
                        //无论如何都清空数据
                        nearByUserEntity.setExt_json("");
                    }
                    nearByUserEntityList.add(nearByUserEntity);
                }

                //用户缓存表
                UserInfo ui=new UserInfo();
                ui.setUserid(userInfo.getUserid());
                ui.setNickname(userInfo.getNickname());
                ui.setAvatar(userInfo.getAvatar());
                ui.setSigntext(userInfo.getSigntext());
                // The incoming remark is copied into remark_nearby with null turned into "", while
                // remark itself is overwritten with the fixed marker "[nearby]".
                ui.setRemark_nearby(StringUtil2.nullToEmpty(userInfo.getRemark()));//附近列表remark专用
                ui.setRemark("[nearby]");
                ui.setAge(userInfo.getAge());
                ui.setGender(userInfo.getGender());
                ui.setSignsound(userInfo.getSignsound());
                ui.setDistance(userInfo.getDistance());
                ui.setSignsoundtime(userInfo.getSignsoundtime());
                ui.setInvisible_list(userInfo.getInvisible_conf());
                ui.setCrown(userInfo.getCrown());
                // registertime arrives as a string and is stored as a long through
                // StringUtil2.parseLongOrZero.
                ui.setRegistertime(StringUtil2.parseLongOrZero(userInfo.getRegistertime()));
                ui.setLocation(userInfo.getLocation());
                ui.setNobility_level(userInfo.getNobility_level());
                ui.setTruenameverify(userInfo.getTruenameverify());
                ui.setAvatar_verify(userInfo.getAvatar_verify());
                ui.setCar_icon(userInfo.getCar_icon());
                ui.setCar_new_icon(userInfo.getCar_new_icon());
                ui.setIs_red_name_list(userInfo.getIs_red_name_list());
                ui.setSuper_num_level(userInfo.getSuper_num_level());
                ui.setAvatar_frame_image(userInfo.getAvatar_frame_image());
                ui.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
                // Users are inserted one at a time inside the loop; with no UserDao nothing
                // reaches the user table.
                if(userDao!=null){
                    userDao.insertUser(ui);
                }
            }
        }
        // All relation rows of the page go to saveUsers in one batch after the loop, and only on
        // page 0.
        if(current==0&&nearbyUserDao!=null){
            nearbyUserDao.saveUsers(nearByUserEntityList);
        }
    }
}

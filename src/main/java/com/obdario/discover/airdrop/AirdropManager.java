/*
 * Keeps one shared, in-memory record of airdrop state per room and answers display questions about
 * it. Server lists arrive through setAirdropList, which keeps a locally held start time when the
 * room and packet id still match, and through syncRoomList, which merges room-list data in both
 * directions. startAirdrop, clearAirdropTime and updateAirdropIcon edit the matching beans in
 * place and then notify listeners on two event buses. isAirdropShowing, hasAirdropIcon and
 * hasAnyAirdropIcon read that same list, so their answers depend on which of these calls ran last.
 * Nothing here is synchronized apart from creating the instance.
 */
package com.obdario.discover.airdrop;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtil2;
import com.obdario.discover.model.bean.RedPacAirBean;
import com.obdario.discover.view.fragment.DiscoverFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 空投管理器
 */
public class AirdropManager {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AirdropManager instance;

    private AirdropManager() {
    }

    public static AirdropManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, made under the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AirdropManager.class) {
                if (instance == null) {
                    instance = new AirdropManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until setAirdropList or syncRoomList supplies it; every reader below treats null and
     * empty the same way.
     */
    private List<RedPacAirBean> airdropList;
    private List<ChatSquareListBean.RoomListBean> roomList;
    private String sourceTag;
    private String channelTag;
    private String airIconSvga; // 空投图标 SVGA
    /** The icons the discover page shows on its entries, and the red packet icon, as last sent. */
    private List<String> showIconList;
    private String hongbaoIcon;

    public void setShowIconList(List<String> showIconList) {
        this.showIconList = showIconList;
    }

    public void setHongbaoIcon(String hongbaoIcon) {
        this.hongbaoIcon = hongbaoIcon;
    }

    /**
     * Falls back to the value stored in preferences when the field is null or empty, and caches
     * what it reads there, so a later setAirIconSvga replaces it.
     */
    public String getAirIconSvga() {
        if (StringUtils2.isEmpty(airIconSvga)) {
            this.airIconSvga = PreferenceManager2.getInstance().getString("common_KEY_SVGA_AIR_ICON");
        }
        return this.airIconSvga;
    }

    public void setAirIconSvga(String airIconSvga) {
        this.airIconSvga = airIconSvga;
    }

    /**
     * For a null or empty list a fresh empty list is returned, so items added to that result are
     * not kept by the manager; otherwise the held list itself is returned and edits to it change
     * the manager's state.
     */
    public List<RedPacAirBean> getAirdropList() {
        if (ListUtils.isEmpty(airdropList)) {
            return new ArrayList<>();
        }
        return airdropList;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    /**
     * 设置房间列表信息
     */
    public void setRoomList(List<ChatSquareListBean.RoomListBean> roomList) {
        this.roomList = roomList;
    }

    /**
     * 获取房间列表信息
     */
    public List<ChatSquareListBean.RoomListBean> getRoomList() {

        return roomList;
    }

    /**
     * 更新空投图标状态
     */
    public void updateAirdropIcon(String roomId, String showAirdropIcon) {
        if (ListUtils.isEmpty(airdropList)) {
            return;
        }
        for (RedPacAirBean bean : airdropList) {
            // Every bean whose room id matches is updated, and both events are sent once per
            // match; a null or empty roomId matches nothing and sends no event.
            if (StringUtils2.isNotEmpty(roomId) && roomId.equals(bean.getRoom_id())) {
                bean.setShow_airdrop_icon(showAirdropIcon);
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0158", ""));
                RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(6, null));
            }
        }
    }

    /**
     * 设置空投状态信息，保留本地已有的空投时间
     */

    public void setAirdropList(List<RedPacAirBean> airdropList) {
        try {
            // Merging happens only when both the old and the new list are non-empty; otherwise the
            // new list replaces the old one unchanged.
            if (ListUtils.isNotEmpty(this.airdropList) && ListUtils.isNotEmpty(airdropList)) {
                for (RedPacAirBean airBean : airdropList) {
                    for (RedPacAirBean localAirBean : this.airdropList) {
                        if (StringUtils2.isNotEmpty(airBean.getRoom_id()) && airBean.getRoom_id().equals(localAirBean.getRoom_id())) {
                            // A local time is carried over only when the room and a non-empty
                            // packet id both match. For example, a local bean for room A, packet
                            // 7, time 5000 gives a new room A, packet 7 bean the time 5000, while
                            // a new bean for packet 8 keeps the server's time.
                            if (StringUtils2.isNotEmpty(localAirBean.getPackets_id()) && localAirBean.getPackets_id().equals(airBean.getPackets_id())) {
                                airBean.setTime(localAirBean.getTime());
                            }

                        }
                    }
                }
            }
            // Assigned only after the merge, so an exception inside the loops leaves the previous
            // list in place.
            this.airdropList = airdropList;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null input is ignored. The first pass copies a local start time into room beans whose room
     * and non-empty packet id match; the second pass then copies time, show time, icon flag, room
     * id and packet id from each room bean onto the airdrop bean of the same room, so a start time
     * the server no longer matches is overwritten.
     */
    public void syncRoomList(List<ChatSquareListBean.RoomListBean> roomlist) {
        if (roomlist != null) {
            try {
                // With an empty list both loops run over nothing, so the call changes no state
                // beyond creating the list.
                if (airdropList == null) airdropList = new ArrayList<>();

                for (RedPacAirBean localAirBean : airdropList) {
                    for (ChatSquareListBean.RoomListBean roombean : roomlist) {
                        if (StringUtils2.isNotEmpty(roombean.getRoom_id()) && roombean.getRoom_id().equals(localAirBean.getRoom_id())) {
                            if (StringUtils2.isNotEmpty(localAirBean.getPackets_id()) && localAirBean.getPackets_id().equals(roombean.getPackets_id())) {
                                roombean.setTime(localAirBean.getTime());
                            }

                        }
                    }
                }
                for (RedPacAirBean airBean : airdropList) {

                    for (ChatSquareListBean.RoomListBean roomlistBean : roomlist) {

                        if (!StringUtils2.isEmpty(airBean.getRoom_id()) && airBean.getRoom_id().equals(roomlistBean.getRoom_id())) {
                            airBean.setTime(roomlistBean.getTime());
                            airBean.setShow_time(roomlistBean.getShow_time());
                            // Concatenating with an empty string turns the icon value into the
                            // text that hasAirdropIcon compares with "1".
                            airBean.setShow_airdrop_icon("" + roomlistBean.getShow_airdrop_icon());
                            airBean.setRoom_id(roomlistBean.getRoom_id());
                            airBean.setPackets_id(roomlistBean.getPackets_id());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 开始空投
     */
    public void startAirdrop(String roomId, String packetsId) {
        try {
            // Sent before the empty check, so this event fires even when no room matches.
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0224"));
            if (ListUtils.isEmpty(airdropList)) {
                return;
            }
            for (RedPacAirBean bean : airdropList) {
                if (StringUtils2.isNotEmpty(roomId) && roomId.equals(bean.getRoom_id())) {
                    // The start time is stored as whole seconds since the epoch, the unit that
                    // isAirdropShowing subtracts from.
                    bean.setTime("" + System.currentTimeMillis() / 1000);
                    bean.setPackets_id(packetsId);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0158", ""));
                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(6, null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清掉空投时间
     */
    public void clearAirdropTime(String roomId, String packetsId) {
        if (ListUtils.isEmpty(airdropList)) {
            return;
        }
        for (RedPacAirBean bean : airdropList) {
            if (StringUtils2.isNotEmpty(roomId) && roomId.equals(bean.getRoom_id())) {
                // Only a bean with the same room and the same packet id is cleared, so a clear for
                // an older packet leaves a newer one in that room running.
                if (StringUtils2.isNotEmpty(packetsId) && packetsId.equals(bean.getPackets_id())) {
                    // With a time of "0" the elapsed time in isAirdropShowing equals the current
                    // epoch seconds, which is larger than any show time short of that, so the room
                    // reads as not showing.
                    bean.setTime("0");
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0158", ""));
                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(6, null));
                }
            }
        }
    }

    /**
     * 是否需要显示空投
     */

    public boolean isAirdropShowing(String roomId) {
        if (ListUtils.isEmpty(airdropList)) {
            return false;
        }
        for (RedPacAirBean bean : airdropList) {
            if (StringUtils2.isNotEmpty(roomId) && roomId.equals(bean.getRoom_id())) {
                String time = bean.getTime();
                String show_time = bean.getShow_time();
                // A show time of zero, or one that fails to parse and so reads as zero, means not
                // showing. Otherwise the airdrop counts as visible while fewer than show_time
                // seconds have passed since time: with time 1000 and show_time 60, now 1030 gives
                // 30, true; now 1060 gives 60, false. A match that is not showing does not end the
                // scan.
                if (StringUtil2.parseLongOrZero(show_time) > 0) {
                    if (System.currentTimeMillis() / 1000 - StringUtil2.parseLongOrZero(time) < StringUtil2.parseLongOrZero(show_time)) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * 是否显示空投图标
     */
    public boolean hasAirdropIcon(String roomId) {
        if (ListUtils.isEmpty(airdropList)) {
            return false;
        }
        for (RedPacAirBean bean : airdropList) {
            if (StringUtils2.isNotEmpty(roomId) && roomId.equals(bean.getRoom_id())) {
                String show_airdrop_icon = bean.getShow_airdrop_icon();
                // Only the exact string "1" counts; any other value or null means no icon, and the
                // scan moves on to later beans.
                if ("1".equals(show_airdrop_icon)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断当前数据中是否有显示空投图标的房间
     */
    public boolean hasAnyAirdropIcon() {
        if (ListUtils.isEmpty(airdropList)) {
            return false;
        }
        // Same rule as hasAirdropIcon but across every room, stopping at the first "1".
        for (RedPacAirBean bean : airdropList) {
            String show_airdrop_icon = bean.getShow_airdrop_icon();
            if ("1".equals(show_airdrop_icon)) {
                return true;
            }
        }
        return false;
    }

}

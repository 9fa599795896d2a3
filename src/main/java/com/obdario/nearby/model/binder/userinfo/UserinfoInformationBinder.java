/*
 * Shows the profile's basic information section: a title row whose right-side text is the
 * section's basic title, above a nested two-column grid of information entries.
 * UserinfoInformationBean flattens grouped entries into one list and marks each entry with a type
 * based on its group's size. The grid's span lookup turns that type into a half-width or
 * full-width cell. Tapping the title's more area passes the section title to
 * UserInfoDetailActivity, through rightBtnClick on the viewer's own profile and through
 * openUserBaseInfo otherwise.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @ClassName UserinfoInformationBinder
 * @Description 基础信息
 */
public class UserinfoInformationBinder extends ItemViewBinder<UserinfoInformationBinder.UserinfoInformationBean, UserinfoInformationBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoInformationBean data) {
        // The bean rides on the more layout's tag so that onClick can read its title.
        holder.moreLayout.setTag(data);
        holder.titleView.setRightData(StringUtil2.nullToEmpty(data.getBasic_title()));
        // Each bind replaces the holder's items with the bean's entries. With no entries the grid
        // is hidden, and its old items stay in place unseen.
        if(ListUtils.isNotEmpty(data.getInformationList())){
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.items.clear();
            holder.items.addAll(data.getInformationList());
            holder.adapter.notifyDataSetChanged();
        }else{
            holder.recyclerView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494426, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onClick(View v) {
        // Acts only inside UserInfoDetailActivity with a loaded user id; the title passed on comes
        // from the bean tagged during binding.
        if (v.getId() == 2131302317) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                if (activity.userInfo == null || StringUtil2.isBlank(activity.userInfo.getUserid())) {
                    return;
                }
                UserinfoInformationBean data = (UserinfoInformationBean) v.getTag();
                if(CommonUtils.isCurrentUser(activity.userInfo.getUserid())){
                    activity.rightBtnClick(data.getTitle());
                }else{
                    activity.openUserBaseInfo(data.getTitle());
                }
            }
        }
    }

    /**
     * Each holder owns its own adapter and item list, so the nested grids of different rows never
     * share data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        RelativeLayout moreLayout;
        NestedBaseRecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131305619);
            titleView.setIconVisible(true);
            moreLayout = itemView.findViewById(2131302317);
            moreLayout.setOnClickListener(UserinfoInformationBinder.this);
            recyclerView = itemView.findViewById(2131301631);
            // Page style "2" places the grid 10dp below the title; other styles use 20dp.
            if("2".equals(ApplicationBase.getAppConfig().getUserinfo_page_style())){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 10);
                recyclerView.setLayoutParams(layoutParams);
            }else{
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 20);
                recyclerView.setLayoutParams(layoutParams);
            }

            recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance,0, DeviceUiUtils.dipToPx(ApplicationBase.instance,20)));
            adapter = new MultiTypeAdapter(items);
            adapter.register(UserInfo.InformationBean.class, new UserinfoInformationListBinder());
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(),2);
            // The grid has two spans. Entries of type 2 take one span, so two sit side by side,
            // while any other entry or object takes the full row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Object object = items.get(position);
                    if(object instanceof UserInfo.InformationBean){
                        UserInfo.InformationBean informationBean = (UserInfo.InformationBean) object;
                        return informationBean.getType() != 2 ?2:1;
                    }
                    return 2;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Holds the section's title, owner id, gender and the flattened entry list that the binder
     * shows.
     */
    public static class UserinfoInformationBean extends UserinfoBase implements Serializable {
        public static final String KEY_USERNAME ="username";
        //我的认证头像
        public static final String KEY_AVATAR_VERIFY ="avatar_verify";
        public static final String PERSONAL_INFORMATION = "个人信息";

        private String basic_title;
        private List<UserInfo.InformationBean> informationList =new ArrayList<>();
        private String gender;
        private String userid;
        //key 实名认证
        public static final String KEY_TRUENAMEVERIFY ="truenameverify";

        public String getBasic_title() {
            return basic_title;
        }

        public String getGender() {
            return gender;
        }

        public List<UserInfo.InformationBean>  getInformationList() {
            return informationList;
        }

        public String getUserid() {
            return userid;
        }

        public void setBasic_title(String basic_title) {
            this.basic_title = basic_title;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * Flattens the groups in order and tags each entry. Entries from a group of two or more
         * get type 2 and pair up in the grid, while a lone entry gets type 1 and spans the row;
         * e.g. [[a],[b,c]] yields a full row for a, then b and c side by side. Each entry takes
         * the current userid, and the truenameverify entry takes the gender as its tag, so
         * setUserid and setGender must run before this setter. An empty input leaves the list
         * cleared.
         */
        public void setInformationList(List<List<UserInfo.InformationBean>> list) {
            this.informationList.clear();
            if(ListUtils.isNotEmpty(list)){
                for (int i = 0; i < list.size(); i++) {
                    List<UserInfo.InformationBean>  informationBeanList = list.get(i);
                    int size =  informationBeanList.size();
                    for (int j = 0; j < informationBeanList.size(); j++) {
                        UserInfo.InformationBean informationBean = informationBeanList.get(j);
                        informationBean.setUserid(userid);
                        informationBean.setType(size>=2?2:1);
                        if("truenameverify".equals(informationBean.getKey())){
                            informationBean.setTag(getGender());
                        }
                        this.informationList.add(informationBean);
                    }
                }
            }
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

    }
}

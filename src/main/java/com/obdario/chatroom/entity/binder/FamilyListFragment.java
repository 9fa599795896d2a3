/*
 * A FrameLayout that loads families page by page and lists them through
 * FamilyListForRoomListBinder. The constructor inflates the layout, and initView wires the refresh
 * control and adapter, then asks for the first page. Each FamilyLoadAsyncTask result reaches
 * onDataLoaded, which parses the JSON into items and advances offset. setType restarts paging from
 * offset 0 for a new type. The offset, type and items fields are shared between requests and their
 * callbacks.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.DataCallback;
import com.obdario.family.asynctask.FamilyLoadAsyncTask;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyListTitlebean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.b;

import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class FamilyListFragment extends FrameLayout implements DataCallback {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    Items items = new Items();
    public MultiTypeAdapter adapter;

    /**
     * offset is the start index of the next page; it grows by pageSize only after a non-empty page
     * is parsed. For example, it is 40 after two pages.
     */
    private int offset = 0,pageSize = 20;
    private String type;

    public FamilyListFragment(@NonNull Context context) {
        this(context,null);
    }

    public FamilyListFragment(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FamilyListFragment(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493875,this);
        initView();
    }

    private void loadFamilyList(){
        // Task arguments are offset, pageSize and type in that order; a null type is sent as "".
        // A page asked for before setType changed the type is dropped.
        final String requestType = type;
        new FamilyLoadAsyncTask(new DataCallback() {
            @Override
            public void onDataLoaded(int id, Map<String, Object> params) {
                if (TextUtils.equals(requestType, type)) {
                    FamilyListFragment.this.onDataLoaded(id, params);
                }
            }
        }).executeTask(new String[]{offset + "", pageSize + "",StringUtil2.nullToEmpty(type)});
    }

    private void finishRefresh(){
        refreshLayout.s();
        refreshLayout.x();
    }
    /**
     * Only a response with errno 0 and a non-empty family_list changes anything. A page replaces
     * the items when offset is 0 and is appended otherwise. Any JSON or Gson exception is caught,
     * leaving items and offset unchanged.
     */
    private void parseFamilyList(String resultStr){
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                FamilyListTitlebean familyListTitlebean = new Gson().fromJson(resultStr,FamilyListTitlebean.class);
                if(familyListTitlebean!=null && ListUtils.isNotEmpty(familyListTitlebean.getFamily_list())){
                    if(offset==0){
                        items.clear();
                    }
                    items.addAll(familyListTitlebean.getFamily_list());
                    adapter.notifyDataSetChanged();
                    offset+=pageSize;
                }
            }
        } catch (Exception e) {
        }

    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.J(new b() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                loadFamilyList();
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(items);
        // Registered with no bindType, so rows run in default mode. With no roomId set,
        // needLocationPermission stays false and row clicks open the detail screen.
        adapter.register(FamilyInfo.class, new FamilyListForRoomListBinder());
        recyclerView.setAdapter(adapter);
        // items was just created empty, so construction always requests the first page.
        if(ListUtils.isEmpty(items)){
            loadFamilyList();
        }
    }

    @Override
    public void onDataLoaded(int id, Map<String, Object> params) {
        // Only result id 101 is handled. Both an empty result (which shows a network toast) and a
        // parsed one end with finishRefresh.
        if(101 == id){
            String resultStr = (String) params.get("resultStr");
            if (!StringUtil2.isEmpty(resultStr)) {
                parseFamilyList(resultStr);
            } else {
                ToastUtils.showToast("网络异常，请检查网络");
            }
            finishRefresh();
        }
    }

    /**
     * Items are not cleared here; they are replaced when the first page for the new type arrives
     * at offset 0.
     */
    public void setType(String type) {
        this.type = type;
        offset = 0;
        loadFamilyList();
    }
}

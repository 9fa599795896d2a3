package com.obdario.more.view;

import android.os.Bundle;
import android.widget.ListView;

import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.GetWatchListAsynctask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list of users who watch me: it loads the watch-me list (GetWatchListAsynctask with 0, whose
 * answer comes back as task 0 under "list") and shows it in one list view.
 */
public class WatchActivity extends BaseActivity implements IAscTaskCallBack {
    private final List<WatchEntity> watchList = new ArrayList<>();
    private WatchListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new WatchListAdapter(this, watchList, false);
        listView.setAdapter(adapter);
        setContentView(listView);
        new GetWatchListAsynctask(this).execute(0);
    }

    @Override
    public void dobeforeAscTask(int taskID, Map<String, Object> data) {
    }

    @Override
    public void doInAscTask(int taskID, Map<String, Object> data) {
    }

    @Override
    public void doAfterAscTask(int taskID, Map<String, Object> data) {
        if (taskID != 0 || data == null || isFinishing()) {
            return;
        }
        Object list = data.get("list");
        if (list instanceof List) {
            watchList.clear();
            for (Object item : (List<?>) list) {
                if (item instanceof WatchEntity) {
                    watchList.add((WatchEntity) item);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doWhenCancelAscTask(int taskID, Map<String, Object> data) {
    }
}

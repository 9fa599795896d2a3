/*
 * Shows the user's medals in a grid and lets them set one for the live room or cancel the one
 * already set. The list comes from a JSON string cached in preferences under a key built from the
 * user id. It is shown from that cache at once and reloaded when MyMedalListTask reports success
 * as data type 1. Picking a medal or the cancel entry runs MedalBooleanTask with "1" or "2", and
 * its result arrives as data type 2. A per-user preference flag records whether a medal is set and
 * decides whether the cancel entry is listed.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.callback.DataCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.adapter.MedalAdapter;
import com.obdario.more.entity.MedalEntity;
import com.obdario.live.task.MedalBooleanTask;
import com.obdario.live.task.MyMedalListTask;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.util.StringUtil;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 我的勋章弹框
 */
public class MyMedalDialog extends DialogFragment implements DataCallback {

    private GridView medalGrid;
    private ImageView closeButton;

    private MedalAdapter adapter;

    /**
     * Read from shared preferences in onCreateView and empty until then; it is part of every
     * preference key used here.
     */
    private String userId = "";
    private String roomId = "";

    /**
     * Must be called before the dialog is shown, because onCreateView passes roomId to both tasks.
     */
    public void setRoomId(String roomId){
        this.roomId = roomId;
    }


    @Override
    public void onDataLoaded(int dataType, Map<String, Object> result) {
        if (dataType == 1) {
            if ((Boolean) result.get("suc")) {
                loadMedalList();
            }
        }

        // The type value echoes the first argument given to MedalBooleanTask: "1" for setting a
        // medal and "2" for cancelling it. Any other value shows no toast.
        if (dataType == 2) {
            if ((Boolean) result.get("suc")) {
                String type = (String) result.get("type");
                if (type.equals("1")) {
                    Toast.makeText(ApplicationBase.appContext, "设置勋章成功", Toast.LENGTH_SHORT).show();
                } else if (type.equals("2")) {
                    Toast.makeText(ApplicationBase.appContext, "取消勋章成功", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            } else {
                String type = (String) result.get("type");
                if (type.equals("1")) {
                    Toast.makeText(ApplicationBase.appContext, "设置勋章失败", Toast.LENGTH_SHORT).show();
                } else if (type.equals("2")) {
                    Toast.makeText(ApplicationBase.appContext, "取消勋章失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), 2131952244);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493101, container, false);
        medalGrid = view.findViewById(R.id.medal_grid);
        closeButton = view.findViewById(R.id.close);
        adapter = new MedalAdapter(getActivity());
        medalGrid.setAdapter(adapter);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedalEntity entity = (MedalEntity) adapter.getItem(position);
                if (entity != null) {
                    // loadMedalList always inserts the cancel entry at index 0, so removing index
                    // 0 drops it; the flag is cleared before the request is sent.
                    if (entity.getName().equals("取消勋章")) {
                        PreferenceUtils.putBoolean("hasSetMedalToLive" + userId, false);
                        adapter.getMedals().remove(0);
                        adapter.notifyDataSetChanged();
                        dismiss();

                        new MedalBooleanTask(MyMedalDialog.this).execute("2", "", userId,roomId);
                    } else {
                        // A medal whose choose or is_own field is "1" only shows a toast, and no
                        // request is sent.
                        if (entity.getChoose().equals("1") || entity.getIs_own().equals("1")) {
                            Toast.makeText(getActivity(), "此勋章已点亮,换一个试试吧!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The flag is written before the request finishes, so a later
                            // loadMedalList lists the cancel entry whatever the request returns.
                            PreferenceUtils.putBoolean("hasSetMedalToLive" + userId, true);
                            dismiss();
                            new MedalBooleanTask(MyMedalDialog.this).execute("1", entity.getId(), userId,roomId);
                        }
                    }
                }
            }
        });

        // userId is read before loadMedalList runs, because the preference keys include it.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        loadMedalList();
        new MyMedalListTask(getActivity(), this, "").execute(userId, roomId);
        return view;
    }

    /**
     * An empty or missing cache string leaves the adapter unchanged. Otherwise the JSON is parsed
     * into the adapter's list, and when this user's flag is true a synthetic cancel entry is put
     * first.
     */
    public void loadMedalList() {
        String listString = PreferenceUtils.getString("liveMyMedalList" + userId, "");
        if (!StringUtil.stringEmpty(listString)) {
            Gson gson = new Gson();
            List<MedalEntity> list = gson.fromJson(listString, new TypeToken<ArrayList<MedalEntity>>() {

            }.getType());

            adapter.setMedals(list);
            if (PreferenceUtils.getBoolean("hasSetMedalToLive" + userId, false)) {
                MedalEntity entity = new MedalEntity();
                entity.setName("取消勋章");
                adapter.getMedals().add(0, entity);
            }
            adapter.notifyDataSetChanged();
        }
    }
}

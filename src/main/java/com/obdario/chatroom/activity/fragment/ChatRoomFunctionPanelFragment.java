/*
 * Builds a four-column grid of chat room function buttons inside a fragment. onCreate fills the
 * shared items list from AppConfig.platformType and the game config in
 * ApplicationBase.getAfterBean(). onCreateView then hands that same list to a MultiTypeAdapter
 * with a ChatRoomFunctionBinder, so items must be filled first, which the fragment lifecycle
 * ensures by running onCreate before onCreateView. A click reaches onChatRoomFunctionClick through
 * the binder and is forwarded to the host activity.
 */
package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.CollectionUtil;

import com.luck.picture.lib.R;
import com.obdario.app.config.AppConfig;
import com.obdario.chatroom.model.binder.ChatRoomFunctionBinder;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragment;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChatRoomFunctionPanelFragment extends BaseFragment implements ChatRoomFunctionBinder.OnFunctionClickListener{

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();

    /**
     * Host activities implement this to receive the selected function item; an activity that does
     * not implement it is never told about clicks.
     */
    public interface FunctionSelectListener {
        void onFunctionSelected(ChatRoomFunctionBinder.FunctionItem item);
    }

    @Override
    public void onChatRoomFunctionClick(ChatRoomFunctionBinder.FunctionItem item){
        // With no attached activity, or one that does not implement FunctionSelectListener, the
        // click is dropped silently.
        if(getActivity() != null){
            if(getActivity() instanceof FunctionSelectListener){
                ((FunctionSelectListener)getActivity()).onFunctionSelected(item);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Platform type 1 gets only the first three fixed entries; every other type adds a fourth
        // fixed entry plus game entries.
        if (AppConfig.platformType == 1) {
            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234172, 2131820974));
            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234182, 2131821047));
            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234164, 2131820793));
        } else {
            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234172, 2131820974));
            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234182, 2131821047));
            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234164, 2131820793));
            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234180, 2131820949));
            // Each room_chat entry with is_show "1" adds one item. Type "1" and type "2" map to
            // different entries, other types add nothing, and repeated types add repeated items.
            // Example: entries (show 1, type 1), (show 0, type 2) and (show 1, type 2) give 4 + 2
            // = 6 items, which fill two rows of the grid.
            if (ApplicationBase.getAfterBean().getGame_conf() != null && CollectionUtil.isNotEmpty(ApplicationBase.getAfterBean().getGame_conf().getRoom_chat())) {
                for (int i = 0; i < ApplicationBase.getAfterBean().getGame_conf().getRoom_chat().size(); i++) {
                    AfterBean.GameConf.Chat bean = ApplicationBase.getAfterBean().getGame_conf().getRoom_chat().get(i);
                    if ("1".equals(bean.getIs_show())) {
                        if ("1".equals(bean.getType())) {
                            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234158, 2131820905));
                        } else if ("2".equals(bean.getType())) {
                            items.add(new ChatRoomFunctionBinder.FunctionItem(2131234169, 2131820959));
                        }
                    }
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493237,container,false);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter( items );
        // Registering the binder ties FunctionItem rows to ChatRoomFunctionBinder, whose clicks
        // come back to this fragment through setListener(this).
        ChatRoomFunctionBinder binder = new ChatRoomFunctionBinder();
        binder.setListener(this);
        adapter.register(ChatRoomFunctionBinder.FunctionItem.class, binder);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager( layoutManager );
        recyclerView.setAdapter( adapter );
        return view;
    }
}

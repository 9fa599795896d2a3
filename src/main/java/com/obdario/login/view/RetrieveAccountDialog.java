/*
 * Lets the user pick one account from a list shown beneath a phone number, and reports the choice
 * through the base dialog's listener. The constructor inflates the layout and wires every view at
 * once, so setPhone and setAccounts can be called before show. Tapping a row moves the adapter's
 * selected position. Confirm reads the selected row's user id, sends it with code 0 and dismisses,
 * while cancel only dismisses.
 */
package com.obdario.login.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.login.adapter.RetrieveAccountListAdapter;
import com.obdario.login.data.bean.RetrieveAccountBean;

import java.util.ArrayList;
import java.util.List;

public class RetrieveAccountDialog extends BaseDialog {
    private TextView confirmButton;
    private TextView cancelButton;
    private RecyclerView accountList;
    /**
     * Created with an empty list; setAccounts replaces its data.
     */
    private RetrieveAccountListAdapter accountAdapter;
    private TextView phoneText;
    private TextView titleText;

    public RetrieveAccountDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_retrieve_account, null);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        phoneText = (TextView) contentView.findViewById(R.id.tv_phone);
        accountList = (RecyclerView) contentView.findViewById(R.id.rv_account_list);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String userId = "";
                    // Sends an empty user id when nothing is selected (a negative position) or
                    // when the selection lies beyond the current data, for example position 3
                    // after the list has shrunk to two rows.
                    if (accountAdapter.getData().size() > accountAdapter.getSelectedPosition() && accountAdapter.getSelectedPosition() > -1) {
                        userId = accountAdapter.getData().get(accountAdapter.getSelectedPosition()).getUserid();
                    }
                    listener.onResultWithData(0, userId);
                }
                // The dialog dismisses whether or not a listener is set.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        accountAdapter = new RetrieveAccountListAdapter(R.layout.list_item_login_account, new ArrayList<RetrieveAccountBean>());
        accountAdapter.bindToRecyclerView(accountList);
        accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already selected changes nothing.
                if (accountAdapter.getSelectedPosition() == position) {
                    return;
                }
                accountAdapter.setSelectedPosition(position);
            }
        });
    }

    public void setPhone(String phone) {
        phoneText.setText(phone);
    }

    public void setAccounts(List<RetrieveAccountBean> accounts) {
        if (accountAdapter != null) {
            // Replaces the whole list with the given accounts.
            accountAdapter.setNewData(accounts);
        }
    }

}

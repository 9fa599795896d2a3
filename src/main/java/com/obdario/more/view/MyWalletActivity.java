/*
 * Shows the user's gold-coin and points balances above a menu of up to four entries, each of which
 * opens another screen. onCreate builds the menu through a SimpleAdapter and shows the cached
 * balances only when both are present. onResume starts a WalletInfoTask, and onTaskResult writes
 * the fetched values back to the two caches and shows them via updateBalanceViews. The two balance
 * fields are shared by these paths, so whatever was last cached or fetched is what appears on
 * screen.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.AppConfigHelper;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.WalletInfoTask;
import com.obdario.member.model.MemberStatus;
import com.obdario.task.callback.ResultCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.model.net.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包页面
 */
public class MyWalletActivity extends BaseActivity implements ResultCallback {
    /**
     * Assigned in onCreate, so updateBalanceViews must not run before that.
     */
    private TextView goldCoinText;
    private TextView jifenText;

    private SimpleAdapter menuAdapter;
    /**
     * menuKeys and menuViewIds are parallel: the value under the key at each index fills the view
     * id at the same index in every row, so "haveNew" drives the have_new view.
     */
    private final String[] menuKeys = {"logo", "title", "haveNew"};
    private final int[] menuViewIds = {R.id.logo, R.id.title, R.id.have_new};
    /**
     * menuIcons and menuTitles are parallel by index; entries 0 and 1 are the optional ones
     * addMenuItems may skip, while entries 2 and 3 are always added.
     */
    private final int[] menuIcons = {R.drawable.to_share_earn, R.drawable.user_integral, R.drawable.getgold_icon, R.drawable.gold_list_icon};
    private final int[] menuTitles = {R.string.title_to_share_earn, R.string.title_to_user_integral, R.string.title_to_gold, R.string.title_to_jifen};
    private ListView menuList;

    MemberStatus memberStatus = new MemberStatus();
    /**
     * Backing list owned by menuAdapter; it must be changed in place, not reassigned, or the
     * adapter keeps showing the old list.
     */
    List<Map<String, Object>> menuItems = new ArrayList();

    /**
     * Held as the strings received or cached; a null value is shown as "0" by updateBalanceViews.
     */
    private String goldCoinValue;//金币值
    private String jifenValue;//积分值

    /**
     * 更新余额显示到界面
     */
    private void updateBalanceViews() {
        // Each balance falls back to "0" on its own, so a missing points value does not hide the
        // coin value.
        if (goldCoinValue != null) {
            goldCoinText.setText(goldCoinValue);
        } else {
            goldCoinText.setText("0");
        }
        if (jifenValue != null) {
            jifenText.setText(jifenValue);
        } else {
            jifenText.setText("0");
        }
    }

    /**
     * 给绑定的ListView添加选项。
     *
     * @param items 要添加到的 List。
     */
    public void addMenuItems(List<Map<String, Object>> items) {
        // Builds one row map per entry and appends it to items. With isGirl false only indices 2
        // and 3 are added, so the list holds two rows; the click handler matches rows by title id
        // rather than position, so the skipped rows do not shift its choices.
        for (int i = 0; i < menuIcons.length; i++) {
            //前两项仅在 isGirl 为 true 时显示
            if ((i == 0 || i == 1) && !AppConfigHelper.getBoolean("isGirl",true)) {
                // The config lookup defaults to true, so both optional entries appear when the key
                // has never been stored.
                continue;
            }
            Map<String, Object> menuItem = new HashMap();
            menuItem.put(menuKeys[0], menuIcons[i]);
            menuItem.put(menuKeys[1], menuTitles[i]);
            //显示 New 标记的 item
            if (i == 1) {
                // Only the second entry can show the New mark, set when either status check
                // passes; the stored boolean is later read by the ViewBinder.
                if (memberStatus.hasPrimaryStatus() || memberStatus.hasSecondaryStatus()) {
                    menuItem.put(menuKeys[2], true);
                } else {
                    menuItem.put(menuKeys[2], false);
                }
            } else {//其余项目均不显示
                menuItem.put(menuKeys[2], false);
            }

            items.add(menuItem);
        }

        // This always notifies menuAdapter, which displays menuItems, so it only has an effect
        // when items is that same list.
        menuAdapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.help_btn:
                // Without a connection a toast is shown and the return skips opening the help
                // page.
                if (!NetState.CheckNetConnection()) {
                    ToastHelper.show(MyWalletActivity.this, "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent(MyWalletActivity.this, SetHelpActivity.class);
                intent.putExtra("helpName", "mycredit");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createActivity(savedInstanceState, false);
        setContentView(R.layout.my_wallet);
        if (ApplicationBase.getUserInfo().getGender().equals("1")) {
            findViewById(R.id.layout_test).setVisibility(View.GONE);
        }
        TextView titleText = findViewById(R.id.title);
        titleText.setText(R.string.title_my_gold);

        Button helpBtn = findViewById(R.id.help_btn);
        helpBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.help_setting, 0);
        helpBtn.setVisibility(View.VISIBLE);

        goldCoinText = findViewById(R.id.coin_text_view);
        jifenText = findViewById(R.id.jifen_text_view);

        // Each row map's values are bound to the views named in menuViewIds, key by key.
        menuAdapter = new SimpleAdapter(MyWalletActivity.this, menuItems,
                R.layout.list_item_userinfo_menu, menuKeys, menuViewIds);
        // The binder handles two views itself and returns false for the logo, leaving
        // SimpleAdapter's default binding to load the Integer drawable id into the image view. The
        // title is stored as a string resource id, so it is set with setText(int) here; the
        // default text binding would show the number instead.
        menuAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.have_new:
                        // INVISIBLE rather than GONE keeps the mark's space in the row, so rows
                        // with and without it line up.
                        view.setVisibility((Boolean) data ? View.VISIBLE : View.INVISIBLE);
                        return true;
                    case R.id.title:
                        ((TextView) view).setText((Integer) data);
                        return true;
                }

                return false;
            }
        });

        menuList = findViewById(R.id.menu_list);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Rows are identified by which title resource id their map contains, not by
                // position; for example, with the optional rows skipped, position 0 holds
                // menuTitles[2] and still opens RechargeCoinsActivity.
                HashMap selectedItem = (HashMap) parent.getItemAtPosition(position);
                if (selectedItem.containsValue(menuTitles[2])) {
                    //充值
                    startActivity(new Intent(MyWalletActivity.this, RechargeCoinsActivity.class));
                }else if(selectedItem.containsValue(menuTitles[3])){
                    //金币明细
                    Intent intent = new Intent(MyWalletActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "GoldList");
                    startActivity(intent);
                } else if (selectedItem.containsValue(menuTitles[0])) {
                    //赚钱攻略
                    Intent intent = new Intent(MyWalletActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "makemoneystrategy");
                    startActivity(intent);
                } else if (selectedItem.containsValue(menuTitles[1])) {
                    //积分商城
                    Intent intent = new Intent(MyWalletActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "PointsMall");
                    startActivity(intent);
                }

            }
        });
        // Filled after the adapter is attached, so the notifyDataSetChanged inside reaches the
        // list view.
        addMenuItems(menuItems);

        // Coins default to "0" but points default to "", so with no cached points the views are
        // not updated here and keep their layout text until the task returns.
        goldCoinValue = AppConfigHelper.getString("goldcoin", "0");
        jifenValue = ApplicationBase.userPreferences.getString("jifen", "");
        //缓存中两项都有值时直接显示，网络请求在onResume中发起
        if (!StringUtil2.isEmpty(goldCoinValue) && !StringUtil2.isEmpty(jifenValue)) {
            updateBalanceViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so balances are fetched again after coming back from any page
        // opened here; the result is delivered to onTaskResult.
        new WalletInfoTask(MyWalletActivity.this, 0).executeTask(new String[]{"goldcoin,jifen"});
    }

    @Override
    public void onTaskResult(int what, Map<String, Object> returnObjMap) {
        // Only result code 0 is acted on; any other code is ignored.
        switch (what) {
            case 0://获取网络请求数据并存入缓存中
                JSONObject result = (JSONObject) returnObjMap.get("result");
                // With no result object the caches are left alone, yet the views are still
                // refreshed below from the current fields.
                if (result != null) {
                    try {
                        // A missing key keeps the previous value, which is then written back to
                        // the cache unchanged.
                        if (result.has("goldcoin")) {
                            goldCoinValue = result.getString("goldcoin");//金币值
                        }
                        if (result.has("jifen")) {
                            jifenValue = result.getString("jifen");//积分值
                        }
                        // Coins go to AppConfigHelper and points to userPreferences, the same
                        // stores onCreate reads; a JSONException thrown while reading skips both
                        // writes.
                        AppConfigHelper.putString("goldcoin", goldCoinValue);
                        ApplicationBase.userPreferences.edit().putString("jifen", jifenValue).commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //更新界面数据
                updateBalanceViews();
                break;
        }
    }
}

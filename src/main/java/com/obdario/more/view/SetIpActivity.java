/*
 * Lets the user pick or type a server host and port, keeps them in shared preferences, and
 * remembers every saved pair in a JSON list shown below the inputs. onCreate must run loadIpList
 * before initView, because the adapter is built around whatever list object ipList points to at
 * that moment, and loadIpList replaces that object. Tapping a history row splits it on the colon
 * back into the two fields. Saving stores the pair, appends it to the history, refreshes the SIP
 * server list and closes the screen.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.more.adapter.StringListAdapter;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

public class SetIpActivity extends BaseActivity {
    private Button         btnBack;
    private Button         btnSave;

    private EditText       etIp;
    private EditText       etPort;
    private ListView       listView;
    StringListAdapter      adapter;
    /**
     * One preferences helper holds both the current pair (setIp, setIpPort) and the history under
     * Alliplist.
     */
    SharePreferenceHelp    sharePref = SharePreferenceHelp.getInstance(this);
    /**
     * History of "host:port" strings, shared by reference with the adapter, so entries added in
     * saveIp go into the same list the rows read from.
     */
    List<String>           ipList = new ArrayList<>();
    Gson                   gson = new Gson();

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置ip");
        listView = (ListView) findViewById(R.id.lv_ip_list);
        adapter = new StringListAdapter(this, ipList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ipport = ipList.get(position);
                if (!StringUtil2.isBlank(ipport)){
                    // A row such as "hostA:8080" splits into ["hostA", "8080"]. A row without a
                    // colon gives one piece and is ignored, and each field is overwritten only
                    // when its piece is not blank.
                    String[] split = ipport.split(":");
                    if (split.length>1){
                        String ip = split[0];
                        if (!StringUtil2.isBlank(ip)){
                            etIp.setText(ip);
                        }
                        String port = split[1];
                        if (!StringUtil2.isBlank(port)){
                            etPort.setText(port);
                        }


                    }
                }

            }
        });
        btnBack = (Button) findViewById(R.id.btn_back);
        btnSave = (Button) findViewById(R.id.btn_save);
        etIp = (EditText) findViewById(R.id.et_setip);
        etPort = (EditText) findViewById(R.id.et_setport);
        // Prefill the inputs with the last saved pair.
        String  setIp = sharePref.getStringValue("setIp");
        String  setPort = sharePref.getStringValue("setIpPort");
        etIp.setText(setIp);
        etPort.setText(setPort);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields are required; if either is blank, a message is shown and nothing is
                // stored.
                if (StringUtil2.isBlank(etIp.getText().toString())||StringUtil2.isBlank(etPort.getText().toString())){
                    DialogUtil.showMessage(SetIpActivity.this, "ip端口不能为空", 1);
                    return;
                }

                String  ip = etIp.getText().toString();
                String  port = etPort.getText().toString();

                sharePref.setStringValue("setIp",ip);
                sharePref.setStringValue("setIpPort",port);
                // saveIp runs after the preferences are written, so the current pair is stored
                // even when it is already in the history.
                saveIp(ip,port);
                DialogUtil.showMessage(SetIpActivity.this, "设置成功", 1);
                // Asks the SIP manager to reload its server list right after the new pair is
                // stored.
                SipManager.getInstance().getServerIpList(1);
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ip);
        loadIpList();
        initView();
    }

    public void loadIpList(){
        String ipListStr = sharePref.getStringValue("Alliplist");
        if (!StringUtil2.isBlank(ipListStr)){
            // Replaces ipList with the deserialized list; when the stored value is blank, the
            // empty list from the field initializer stays.
            ipList = gson.fromJson(ipListStr,new TypeToken<List<String>>() {
            }.getType());
        }
    }

    /**
     * Appends "ip:port" only when no equal string is present, then writes the whole list back as
     * JSON, e.g. ["hostA:8080","hostB:9000"]. Matching is exact string equality, so "hostA:08080"
     * counts as a new entry.
     */
    public void saveIp(String ip,String port){
        if (ipList.size()>0){
            for (int i = 0; i <ipList.size() ; i++) {
                if (ipList.get(i).equals(ip+":"+port)){
                    return;
                }
            }
        }
        ipList.add(ip+":"+port);
        String s = gson.toJson(ipList);
        sharePref.setStringValue("Alliplist",s);
    }
}

package com.obdario.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.common.callback.DataCallback;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

import java.util.Map;

/**
 * Report with a description: the user, the moment, comment, photo, room or family being reported
 * and the reason chosen come in the extras; the user adds a description and sends the report.
 * The answer comes back through onDataLoaded; a sent report closes the screen.
 */
public class ReportPhotosDescAcivity extends BaseActivity implements DataCallback {

    private EditText descInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("举报");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        descInput = new EditText(this);
        descInput.setHint("请描述举报内容");
        descInput.setMinLines(4);
        descInput.setGravity(Gravity.TOP);
        root.addView(descInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        submitButton = new Button(this);
        submitButton.setText("提交");
        submitButton.setOnClickListener(v -> submit());
        root.addView(submitButton);
        setContentView(root);
    }

    private void submit() {
        ReportAsynctask.ReportParams params = new ReportAsynctask.ReportParams();
        params.setUserid(getIntent().getStringExtra("userid"));
        params.setType(getIntent().getIntExtra("reportType", 0));
        params.setComefrom(getIntent().getStringExtra("KEY_REPORT_SCENE"));
        params.setBlog_id(getIntent().getLongExtra("KEY_REPORT_DYNAMIC_ID", 0));
        params.setComment_id(getIntent().getStringExtra("KEY_REPORT_COMMENT_ID"));
        params.setImg_url(getIntent().getStringExtra("KEY_REPORT_IMAGEURL"));
        params.setPhoto_id(getIntent().getLongExtra("KEY_REPORT_IMAGE_ID", 0));
        params.setMid(getIntent().getStringExtra("KEY_REPORT_MID"));
        params.setRoom_id(getIntent().getStringExtra("KEY_PHOTOS_ROOMID"));
        params.setFamily_id(getIntent().getStringExtra("KEY_PHOTOS_FAMILYID"));
        params.setContent(descInput.getText().toString().trim());
        submitButton.setEnabled(false);
        new ReportAsynctask(this, params).executeTask(new String[0]);
    }

    @Override
    public void onDataLoaded(int index, Map<String, Object> data) {
        submitButton.setEnabled(true);
        Object result = data == null ? null : data.get("result");
        if (result == null || TextUtils.isEmpty(result.toString())) {
            Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        BaseBean bean = new GsonParser().parse(result.toString(), BaseBean.class);
        boolean ok = bean != null && bean.getErrno() == 0;
        String message = bean != null && !TextUtils.isEmpty(bean.content) ? bean.content
                : (ok ? "举报成功" : "举报失败，请稍后重试");
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if (ok) {
            finish();
        }
    }
}

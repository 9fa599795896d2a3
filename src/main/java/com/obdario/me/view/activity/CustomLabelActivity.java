/*
 * Lets the user type one custom label whose size is measured in GB18030 bytes, with two bytes
 * counting as one unit, and returns the trimmed text to the caller. The label settings arrive as a
 * serializable intent extra. initData finishes the screen when that extra is missing, and
 * otherwise installs the title, the length filter and the counter. Leaving through back or the
 * title icon puts the normalized text in the result, with the label's type as the result code.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.luck.picture.lib.R;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.CustomLabel;

import java.io.UnsupportedEncodingException;

public class CustomLabelActivity extends FragmentActivity implements TextWatcher, View.OnClickListener {

    private CommonTitleView titleView;
    /**
     * 自定义输入框
     **/
    private EditText inputEdit;
    /**
     * 清除按钮
     **/
    private ImageView clearButton;
    /**
     * 字数限制
     **/
    private TextView countText;
    /**
     * Read before the filter and watcher are installed. Both read its maximum length.
     */
    private CustomLabel label;

    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                // The byte size after the edit is the current text minus the replaced range plus
                // the new input, and it must stay within twice max_custom_length. Example: a limit
                // of 5 allows 10 bytes, so with "ab" (2 bytes) present, four two-byte characters
                // (8 bytes) fit. One more ASCII character would make 11, and the whole insertion
                // is dropped.
                if (dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length
                        > label.getMax_custom_length() * 2) {
                    ToastUtil.showToast("超过字数上限");
                    return "";
                }
                // A pure deletion returns an empty replacement, which lets the deletion go
                // through.
                if (source.length() < 1 && (dend - dstart) >= 1) {
                    return "";
                }

                return source;
            } catch (UnsupportedEncodingException e) {
                // If the charset is unavailable, the input is refused.
                return "";
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492984);

        loadLabelFromIntent();
        initView();
        initData();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    private void initView() {
        initTitle();
        inputEdit = (EditText) findViewById(2131297562);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        countText = (TextView) findViewById(2131304770);
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(CustomLabelActivity.this, inputEdit);
            }
        }, 200);
    }

    private void initData() {
        // Runs after initView, so the views exist. Finishing here also means no filter or watcher
        // is installed without a label.
        if (label == null) {
            finish();
            return;
        }
        titleView.getTv_title().setText(label.getTitle());
        if (inputEdit.getText().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        inputEdit.setFilters(new InputFilter[]{lengthFilter});
        inputEdit.addTextChangedListener(this);
        // The counter starts at 0 regardless of any text already in the field.
        countText.setText("0/" + label.getMax_custom_length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 0) {
            clearButton.setVisibility(View.GONE);
            countText.setText("0/" + label.getMax_custom_length());
            return;
        }
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        try {
            // Integer division by two. Example: "ab" is 2 bytes and shows 1, a lone "a" shows 0,
            // and one two-byte character shows 1.
            int charLength = s.toString().getBytes("GB18030").length / 2;
            countText.setText(charLength + "/" + label.getMax_custom_length());
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(2131236227);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no label, the icon does nothing.
                if (label == null) return;
                returnResult();
                finish();
            }
        });
    }

    private void loadLabelFromIntent() {
        Intent intent = getIntent();
        label = (CustomLabel) intent.getSerializableExtra("customLabel");
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("customLabel", StringUtil2.normalize(inputEdit.getText().toString()).trim());
        // The label type is used as the result code, so the caller tells labels apart by it.
        setResult(label.getType(), intent);
    }

    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            // Empty text passes through lengthFilter as a deletion, and onTextChanged then hides
            // this button and resets the counter.
            inputEdit.setText("");
        }
    }
}

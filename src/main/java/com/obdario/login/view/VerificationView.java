/*
 * Builds a row of codeLength single-character numeric EditTexts, plus one plain view laid over all
 * of them that takes every tap. Each text change runs checkCode, which joins the boxes and tells
 * the listener whether the code is complete. It then gives focus and the keyboard to the first
 * empty box, or, once the last box is filled, disables every box and hides the keyboard. Delete
 * keys go through onKey and deleteLast, which clear the rightmost filled box, while onLayout
 * spaces the boxes and onDraw underlines them. Child order matters: indexes 0 to codeLength - 1
 * are the boxes, and index codeLength is the overlay.
 */
package com.obdario.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.obdario.R;

import java.lang.reflect.Field;

/**
 * 短信验证码输入框
 */
public class VerificationView extends ViewGroup implements TextWatcher, View.OnKeyListener {
    private int             codeLength;
    private int             boxBackgroundRes;
    private int             textColor;
    private int             cursorDrawableRes;
    private float           textSize;
    private Paint           linePaint;
    private boolean         autoCheck;
    /**
     * Box width in pixels. When it is zero, the view height is used as the width and onDraw skips
     * the underlines.
     */
    private float           digitWidth;
    /**
     * Share of the view width split among the boxes; a value of 1 leaves digitWidth as configured.
     * Without attributes it stays 0, and onLayout then computes a digitWidth of zero.
     */
    private float           widthRatio;
    private int             lineColor;
    private float           lineWidth;
    private int             imeOptions;
    private float           density;
    private CodeLayout.CodeInputListener codeListener;
    /**
     * Set by beforeTextChanged to true when the last box was empty just before an edit; onKey
     * reads it to decide whether a delete in the last box should also clear an earlier digit.
     */
    private boolean lastFilled = true;

    /**
     * The sizes from the most recent measure pass, which onLayout and onDraw use.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;

    public VerificationView(Context context) {
        this(context, null);
    }

    public VerificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These defaults apply when no attributes are given; init overwrites them from the
        // attributes otherwise.
        codeLength = 4;
        boxBackgroundRes = 0;
        textColor = Color.BLACK;
        cursorDrawableRes = 0;
        autoCheck = true;
        init(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the sizes from the measure specs rather than the measured sizes.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 此处不需要考虑每个child的padding/margin，因为完全是自定义测绘和布局的
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Example: viewWidth 400, widthRatio 0.8 and four boxes give 400 × 0.8 / 4 = 80 px per box.
        if (widthRatio != 1) {
            // 按比例计算数字框宽度
            digitWidth = (viewWidth * widthRatio) / codeLength;
        }


        // Falls back to square boxes, each as wide as the view is tall. Example of spacing:
        // viewWidth 400 with 80 px boxes leaves 400 − 320 = 80 px, which integer division over
        // three gaps turns into 26 px each.
        final int digitWidth = (int) (this.digitWidth != 0 ? this.digitWidth : viewHeight);


        // 每个数字框间隔margin
        final int margin = (viewWidth - digitWidth * codeLength) / (codeLength - 1);

        // 布局每个数字框
        for (int i = 0; i < codeLength; i++) {
            final EditText digit = (EditText) getChildAt(i);
            // Each box gets its width from the digitWidth field and the current height through
            // these params; the layout call below sets where it is actually placed.
            final LayoutParams params = getChildAt(0).getLayoutParams();
            params.width = (int) this.digitWidth;
            params.height = getHeight();
            getChildAt(i).setLayoutParams(params);
            // Example: with 80 px boxes and 26 px gaps, box 2 starts at (80 + 26) × 2 = 212.
            final int left = (digitWidth + margin) * i;
            digit.layout(left, 0, left + digitWidth, viewHeight);
        }

        // 额外添加的view覆盖在所有EditText的上方
        getChildAt(codeLength).layout(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 未设置数字框宽度时不绘制分割线
        if (digitWidth == 0) {
            return;
        }

        // 画分隔线
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        // 文本框宽度
        final int spaceWidth = (int) (this.digitWidth != 0 ? this.digitWidth : viewHeight);
        // Uses the same spacing as onLayout, so each underline sits under its box, raised
        // lineWidth above the bottom edge.
        int margin = (viewWidth - spaceWidth * codeLength) / (codeLength - 1);
        for (int i = 0; i < codeLength; i++) {
            int startX = i * (margin + spaceWidth);
            canvas.drawLine(startX, viewHeight - lineWidth, startX + spaceWidth, viewHeight - lineWidth, linePaint);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Density turns the 18 dp default into pixels; for example, 18 × 2.0 = 36 px at density 2.
        density = getResources().getDisplayMetrics().density;

        textSize = 18 * density; // 默认18dp
        linePaint = new Paint();
        if (attrs != null) {
            // Reads attributes by their position in the VerificationView styleable, each with a
            // default for when it is absent, and recycles the array once read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerificationView);
            textSize = ta.getDimension(9, 18 * density);
            codeLength = ta.getInteger(8, 4);
            boxBackgroundRes = ta.getResourceId(2, 0);
            textColor = ta.getColor(7, Color.BLACK);
            cursorDrawableRes = ta.getResourceId(3, 0);
            autoCheck = ta.getBoolean(0, true);
            digitWidth = ta.getDimension(10, 0);
            widthRatio = ta.getFloat(11, 1);
            lineColor = ta.getColor(5, 0);
            lineWidth = ta.getDimension(6, 1);
            imeOptions = ta.getInt(4, 0);
            ta.recycle();
        }

        setWillNotDraw(false); // 默认ViewGroup不会调用onDraw，这里强制让它执行此函数

        // 添加多个EditText
        for (int i = 0; i < codeLength; i++) {
            final EditText digit = new EditText(context);
            digit.setGravity(Gravity.CENTER);
            digit.setIncludeFontPadding(false);
            digit.setBackground(null);
            digit.setIncludeFontPadding(false);
            if (boxBackgroundRes != 0) {
                digit.setBackgroundResource(boxBackgroundRes);
            }
            digit.setEms(1);
            digit.setPadding(0, 0, 0, 0);

            if (cursorDrawableRes != 0) {
                // 利用反射设置光标样式
                try {
                    // Sets the cursor drawable through a private TextView field. Any failure is
                    // ignored and the default cursor stays.
                    Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    fCursorDrawableRes.setAccessible(true);
                    fCursorDrawableRes.set(digit, cursorDrawableRes);
                } catch (Exception ignored) {

                }
            }
            digit.setInputType(InputType.TYPE_CLASS_NUMBER);
            digit.setTextColor(textColor);
            digit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // This view listens to every box, so a change in any box runs checkCode; the tag
            // stores the box index that onKey compares.
            digit.addTextChangedListener(this);
            digit.setOnKeyListener(this);
            digit.setTag(i);
            // Caps each box at one character, which checkCode's length test and deleteLast rely
            // on.
            digit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(1)
            });

            // 设置软键盘的IME选项
            if (imeOptions != 0) {
                digit.setImeOptions(imeOptions);
            }
            addView(digit);
        }

        // 顶层添加一个覆盖所有EditText的view，用于处理点击事件
        final View topContainer = new View(context);
        // This overlay covers every box, so taps never reach the EditTexts directly, and all
        // tap-driven focus goes through focusOrCheck.
        topContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                focusOrCheck();
            }
        });
        // Added last, so it is child codeLength and lies above the boxes.
        addView(topContainer);
    }

    /**
     * 获取焦点或者检查结果
     */
    private void focusOrCheck() {
        // A filled last box means checkCode has disabled every box, so the tap re-enables only
        // that box and focuses it to allow deleting. Otherwise checkCode focuses the first empty
        // box.
        final EditText lastView = (EditText) getChildAt(codeLength - 1);
        if (StringUtils2.isNotEmpty(lastView.getText().toString())) { // 最后一个有内容代表所有都填写完整了
            lastView.setEnabled(true);
            showKeyboard(lastView);

            // 显示光标
            lastView.setCursorVisible(true);

        } else { // 否则就是没完整填写好,直接处理判断
            checkCode();
        }
    }

    /**
     * 显示键盘
     *
     * @param ev 获取焦点的输入框
     */
    private void showKeyboard(EditText ev) {
        // Forces the box to be focusable before requesting focus; an error while showing the
        // keyboard is printed and ignored.
        ev.setFocusable(true);
        ev.setFocusableInTouchMode(true);
        ev.requestFocus();
        try {
            if (getContext() != null && getContext().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ev, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置所有输入框
     */
    public void clearAll() {
        // Removing the watcher stops each cleared box from running its own checkCode; the single
        // call at the end notifies the listener and focuses the first box.
        for (int i = 0; i < codeLength; i++) {
            final EditText digit = (EditText) getChildAt(i);
            digit.removeTextChangedListener(this);
            digit.setText("");
            digit.addTextChangedListener(this);
        }
        checkCode();
    }

    /**
     * 完成检测、输入框可用性调节的总函数
     */
    private void checkCode() {
        // 将所有的字符串连接起来进行判断长度是否到达CodeLength
        StringBuffer code = new StringBuffer();
        for (int i = 0; i < codeLength; i++) {
            final EditText digit = (EditText) getChildAt(i);
            code.append(digit.getText().toString());
        }

        // Each box holds at most one character, so the joined length equals codeLength only when
        // every box is filled; for example, three filled boxes out of four give length 3 and an
        // incomplete callback.
        if (code.length() == codeLength) {
            // 输入完成后的操作
            if (codeListener != null) {
                codeListener.onCodeComplete(code.toString());
            }
        } else {
            // 没完成时的操作
            if (codeListener != null) {
                codeListener.onCodeIncomplete();
            }
        }

        // 每次检测后都调节是否可输入
        int index = 0;
        // Re-enables boxes up to and including the first empty one, which gets focus, the keyboard
        // and a visible cursor, and then stops; boxes after it keep their earlier enabled state.
        while (index < codeLength) {
            final EditText digit = (EditText) getChildAt(index);
            digit.setHeight(getHeight());
            digit.setWidth((int) digitWidth);
            getChildAt(index).setEnabled(true);
            if (StringUtils2.isEmpty(digit.getText().toString())) { // 输入框对于光标的跳转规则是第一个空视图获取焦点
                showKeyboard(digit);

                // 显示光标
                digit.setCursorVisible(true);

                return;
            }
            index++;
        }

        // Reached only when every box is filled. Input stays locked, with the keyboard hidden and
        // focus cleared, until a tap or clearAll.
        if (StringUtils2.isNotEmpty(
                ((EditText) getChildAt(codeLength - 1)).getText().toString())) {
            for (int i = 0; i < codeLength; i++) {
                // 禁止再输入
                ((EditText) getChildAt(i)).setEnabled(false);
            }
            try {
                if (getContext() != null && getContext().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((EditText) getChildAt(codeLength - 1)).getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 隐藏光标并清除焦点
            ((EditText) getChildAt(codeLength - 1)).setCursorVisible(false);
            ((EditText) getChildAt(codeLength - 1)).clearFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        final EditText lastView = (EditText) getChildAt(codeLength - 1);
        lastFilled = StringUtils2.isEmpty(lastView.getText().toString()); // 记录修改前最后一个输入框是否为空，用于删除判断
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) { // 松开的才做删除操作
            if (v.getTag() instanceof Integer && (Integer) v.getTag() == codeLength - 1) { // 最后一格的删除判断
                if (lastFilled) { // 删除前最后一格为空时，删掉最后一个已填写的数字
                    // Example: with 1234 entered and the last box focused, the key-down erases 4
                    // and beforeTextChanged leaves lastFilled false, so the key-up deletes nothing
                    // more and resets it. The next delete finds that box empty, so its key-up
                    // clears 3.
                    deleteLast();
                }
                lastFilled = true;
            } else {
                deleteLast(); // 其他格直接删掉最后一个已填写的数字
            }
        }

        // Returning false still lets the EditText handle the key itself.
        return false;
    }

    private void deleteLast() {
        // Scans from the right and clears only the last filled box, and does nothing when all are
        // empty. The text change then runs checkCode, which focuses the first empty box.
        for (int i = codeLength - 1; i >= 0; i--) {
            final EditText digit = (EditText) getChildAt(i);
            if (digit.getText().length() == 1) {
                digit.setText("");
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        synchronized (this) {
            // Every box edit ends here, so the listener and focus are updated after each change.
            checkCode();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCheck) {
            // 延迟检查一次，让第一个空输入框获取焦点
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkCode();
                }
            }, 200);
        }
    }

    /**
     * 获取验证码监听器
     */
    public CodeLayout.CodeInputListener getCodeBack() {
        return codeListener;
    }

    /**
     * 设置监听器，会在操作输入框时调用
     */
    public void setCodeBack(CodeLayout.CodeInputListener onCodeFinish) {
        // The listener type is shared with CodeLayout; while it is null, checkCode sends no
        // callbacks.
        this.codeListener = onCodeFinish;
    }
}

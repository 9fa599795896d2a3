/*
 * Shows a dialog that cannot be cancelled by the back key or by touching outside, with two lines
 * of text, each containing a bracketed tag that is drawn as an inflated view instead of as
 * characters. The constructor inflates the root layout once; onCreate attaches it at the dialog
 * width and only then looks up the child views, fills the texts and swaps each tag for its view.
 * Tapping the confirm text reports (0, 0) to the base dialog's listener when one is set, then
 * dismisses.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.ViewReplacementSpan;

public class ChatBoxTipsDialog extends BaseDialog {

    /**
     * rootView is inflated in the constructor and reused in onCreate; contentView11 is kept only
     * to have the shared style applied to it.
     */
    private View rootView,contentView11;
    /**
     * Both tags are passed as format arguments into the string resources and then searched for
     * again by highlightTags, so the placeholder position in each resource decides where the view
     * appears.
     */
    private String                  chatBoxTag        = "[chat_box]";
    private String                  chatBoxResultTag  = "[chat_box_result]";

    public ChatBoxTipsDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The window supplied by the base dialog may be null; when present its background is
        // cleared so only the layout's own drawing shows.
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, so its size comes from the layout params given to
        // setContentView in onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_box_tips, null);

        // With both off, only the confirm text can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    private void initViews() {

        contentView11 = rootView.findViewById(R.id.contentView);

        TextView tvContent = rootView.findViewById(R.id.tvContent);
        // The tag text stays in the content as literal characters until highlightTags covers it
        // with a span.
        tvContent.setText(getContext().getString(R.string.chat_room_send_private_chat_box_tips,chatBoxTag));

        highlightTags(tvContent);

        TextView tvResultContent = rootView.findViewById(R.id.tvResultContent);
        tvResultContent.setText(getContext().getString(R.string.chat_room_send_private_chat_box_tips2,chatBoxResultTag));

        highlightTags(tvResultContent);

        TextView tvKnow = rootView.findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Both result values are 0; this dialog has no other outcome to report.
                    listener.onResult(0,0);
                }
                dismiss();
            }
        });


        // Runs after both texts and the click handler are set up.
        ViewHelper.getInstance().applyStyle(contentView11);
    }



    /**
     * 将文本中的标签替换为对应的视图
     */
    private void highlightTags(TextView tvContent) {

        // Only the first tag found is replaced, and only its first occurrence; chatBoxTag is
        // checked first, so a text holding both tags gets only that one, and a text holding
        // neither is left unchanged.
        String content = tvContent.getText().toString();

        if (content.contains(chatBoxTag)) {
            View time = View.inflate(tvContent.getContext(), R.layout.item_chat_box_tip, null);
            ViewReplacementSpan span = new ViewReplacementSpan(time);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The span set next covers exactly the tag characters, e.g. a tag starting at index 5
            // with length 10 covers 5 to 15, and EXCLUSIVE_EXCLUSIVE keeps text at either edge out
            // of it.
            builder.append(content);
//创建要使用Span
            builder.setSpan(span, content.indexOf(chatBoxTag), content.indexOf(chatBoxTag) + chatBoxTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(builder);
        }else if (content.contains(chatBoxResultTag)) {
            // The result tag uses its own item layout but is otherwise handled the same way.
            View time = View.inflate(tvContent.getContext(), R.layout.item_chat_box_tip2, null);
            ViewReplacementSpan span = new ViewReplacementSpan(time);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(content);
//创建要使用Span
            builder.setSpan(span, content.indexOf(chatBoxResultTag), content.indexOf(chatBoxResultTag) + chatBoxResultTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(builder);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root gets the dialog width and wraps its height; initViews runs after it is attached
        // here.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

}

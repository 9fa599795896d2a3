/*
 * Shows the current user's quick replies. Replies and page texts cached in preferences appear
 * first. The presenter then reloads on every resume and calls showQuickMessages, which replaces
 * the list and caches the page texts. Tapping an item closes this screen and sends its content
 * through the open chat screen. A long press offers send and, for type "0" items, delete through
 * the presenter. The add button opens the editor with the cached title and tips.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.data.QuickMessageResult;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.chat.mvp.QuickMessagePresenter;
import com.obdario.chat.mvp.QuickMessagePresenterImpl;
import com.obdario.chat.mvp.QuickMessageView;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetNewQuickMessageActivity;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

public class QuickMessageListActivity extends BaseActivity implements QuickMessageView {
    /**
     * Static handle to the latest instance. onDestroy clears it only if it still points to that
     * instance, so a newer screen's reference is kept.
     */
    public static QuickMessageListActivity instance;
    private TextView pageTitleView;
    /**
     * Title and tips passed to the add screen. They start empty and are filled from the cached or
     * loaded page result.
     */
    private String addPageTitle = "";
    private String addPageTips = "";
    private ListView listView;
    /**
     * Assigned only through setPresenter. The presenter built at the end of onCreate is not stored
     * here directly.
     */
    private QuickMessagePresenter presenter;
    private QuickMessageAdapter adapter;
    private Button addButton;

    @Override
    public void setPresenter(QuickMessagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads two per-user preference keys: a JSON list of quick messages and a JSON page-text
     * result. Blank or empty strings skip parsing, and an empty or null parsed list leaves the
     * adapter untouched.
     */
    private void loadLocalQuickMessages() {
        // The anonymous subclass keeps the generic List<QuickMessage> type, so Gson builds
        // QuickMessage elements and not plain maps.
        TypeToken listType = new TypeToken<List<QuickMessage>>() {
        };
        // Keys are the user id followed by a fixed suffix. Example: user id 42 reads
        // "42common_KEY_QUICK_MESSAGE".
        String tag1 = ApplicationBase.getCurrentUserInfo().getUserid() + "common_KEY_QUICK_MESSAGE";
        String locMsg = PreferenceManager2.getInstance().getString(tag1, "");
        if (!StringParseUtil.isBlankOrNullText(locMsg)) {
            List<QuickMessage> locQuickMsgList = (List) ImageLoaderConfig.gson.fromJson(locMsg, listType.getType());
            if (locQuickMsgList != null && locQuickMsgList.size() > 0) {
                this.adapter.setMessages(locQuickMsgList);
            }
        }

        String tag2 = ApplicationBase.getCurrentUserInfo().getUserid() + "common_KEY_SHOW_HALF_MESSAGE_TITLE";
        String stringData = PreferenceManager2.getInstance().getString(tag2, "");
        if (StringUtils2.isNotEmpty(stringData)) {
            QuickMessageResult quickMessageResult = (new GsonParser()).parse(stringData, QuickMessageResult.class);
            if (quickMessageResult != null) {
                String title = quickMessageResult.getPage_title();
                if (StringUtils2.isNotEmpty(title)) {
                    this.pageTitleView.setText(title);
                }

                // Unlike the page title, the add-page title and tips are taken even when empty.
                this.addPageTitle = quickMessageResult.getAdd_page_title();
                this.addPageTips = quickMessageResult.getAdd_page_tips();
            }
        }

    }

    @Override
    public void refreshQuickMessages() {
        // Reloads with the same empty first argument and false flag as onResume.
        this.presenter.loadQuickMessages("", false);
    }

    @Override
    public void showQuickMessages(QuickMessageResult data, boolean fromCache) {
        // The list is replaced only by a non-empty result. An empty result leaves the current
        // items on screen.
        if (data != null && ListUtils.isNotEmpty(data.getData()) && this.adapter != null) {
            this.adapter.setMessages(data.getData());
        }

        if (data != null) {
            String title = data.getPage_title();
            if (StringUtils2.isNotEmpty(title)) {
                this.pageTitleView.setText(title);
            }

            this.addPageTitle = data.getAdd_page_title();
            this.addPageTips = data.getAdd_page_tips();
            // Cache only the page texts for the next launch
            QuickMessageResult quickMessage = new QuickMessageResult();
            quickMessage.setPage_title(data.getPage_title());
            quickMessage.setAdd_page_title(data.getAdd_page_title());
            quickMessage.setAdd_page_tips(data.getAdd_page_tips());
            // The key is written with AppSession's user id, but loadLocalQuickMessages reads it
            // with ApplicationBase's current user id. Both must give the same id for the cache to
            // be found on the next launch.
            String tag = AppSession.getInstance().getUserId() + "common_KEY_SHOW_HALF_MESSAGE_TITLE";
            PreferenceManager2.getInstance().putString(tag, new GsonParser().toJsonString(quickMessage));
        }

    }

    @Override
    public void showError(NetResult e) {
        handleErrorAction(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter must be in place before loadLocalQuickMessages runs, because it
        // writes into pageTitleView and the adapter.
        this.setContentView(2131493130);
        instance = this;
        this.listView = (ListView) this.findViewById(R.id.list_view);
        this.addButton = (Button) this.findViewById(2131302561);
        this.adapter = new QuickMessageAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.pageTitleView = (TextView) this.findViewById(2131304099);
        this.loadLocalQuickMessages();
        // This view only closes the screen.
        this.findViewById(2131300494).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickMessageListActivity.this.finish();
            }
        });
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen gets whatever title and tips are held now. These are still empty
                // if neither the cache nor a load has supplied them.
                Intent i = new Intent(QuickMessageListActivity.this, SetNewQuickMessageActivity.class);
                i.putExtra("KEY_ADD_QUICK_MESSAGE_TITLE", QuickMessageListActivity.this.addPageTitle);
                i.putExtra("KEY_ADD_QUICK_MESSAGE_TIPS", QuickMessageListActivity.this.addPageTips);
                QuickMessageListActivity.this.startActivity(i);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int p, long id) {
                // finish() only schedules closing, so the adapter can still be read afterwards.
                // Nothing is sent when no chat screen is current.
                QuickMessageListActivity.this.finish();
                if (NewChatBaseActivity.current != null) {
                    NewChatBaseActivity.current.sendQuickMessage(QuickMessageListActivity.this.adapter.getMessages().get(p).getContent());
                }

            }
        });
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Menu id 1 always appears. Id 2 is added only for type "0" items, and OnItemClick
                // switches on these ids.
                ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
                ListDialogBinder.ListDialogBean sendItem = new ListDialogBinder.ListDialogBean(1, "发送");
                ListDialogBinder.ListDialogBean deleteItem = new ListDialogBinder.ListDialogBean(2, "删除");
                items.add(sendItem);
                // Only type "0" messages can be deleted
                if ((QuickMessageListActivity.this.adapter.getMessages().get(position)).getType().equals("0")) {
                    items.add(deleteItem);
                }

                CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(QuickMessageListActivity.this);
                dialogs.setCanceledOnTouchOutside(true);
                dialogs.setItems(items);
                dialogs.setCanceledOnTouchOutside(true);
                dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View itemView, ListDialogBinder.ListDialogBean bean) {
                        switch (bean.getMenuId()) {
                            case 1:
                                QuickMessageListActivity.this.finish();
                                if (NewChatBaseActivity.current != null) {
                                    NewChatBaseActivity.current.sendQuickMessage(QuickMessageListActivity.this.adapter.getMessages().get(position).getContent());
                                }
                                break;
                            case 2:
                                // Deletion is submitted with first argument "3", the item's id and
                                // an empty string. The list is not changed locally; it reloads
                                // when the presenter calls back.
                                QuickMessageListActivity.this.presenter.submitQuickMessage("3", QuickMessageListActivity.this.adapter.getMessages().get(position).getId(), "");
                        }

                    }
                });
                dialogs.show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        // Created last, after every view and listener exists.
        new QuickMessagePresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (this.presenter != null) {
            // release runs only if a presenter was set.
            this.presenter.release();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so the list reloads when returning
        // from the add screen.
        this.presenter.loadQuickMessages("", false);
    }

    /**
     * Holds the list it is given: setMessages keeps the reference without copying it, and
     * getMessages returns that same list, which the click handlers index by position.
     */
    private class QuickMessageAdapter extends BaseAdapter {
        public List<QuickMessage> messages = new ArrayList();
        private final Context context;

        public QuickMessageAdapter(Context context) {
            this.context = context;
        }

        public List<QuickMessage> getMessages() {
            return this.messages;
        }

        public void setMessages(List<QuickMessage> messages) {
            this.messages = messages;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.messages.size();
        }

        @Override
        public Object getItem(int position) {
            return this.messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through a holder stored in the view tag, so the content view is
            // looked up once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(2131494335, parent, false);
                holder.contentText = (RensaVioEmojiTextView) convertView.findViewById(com.kwad.sdk.R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Example of the tag stripping below: "<b>Hi</b> there" is shown as "Hi there".
            String content = this.messages.get(position).getContent();
            // Strip HTML tags before display
            holder.contentText.setRensaVioText(content.replaceAll("<[^>]+>", ""));
            return convertView;
        }

        public class ViewHolder {
            public RensaVioEmojiTextView contentText;
        }
    }
}

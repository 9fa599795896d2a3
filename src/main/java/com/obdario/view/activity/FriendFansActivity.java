/*
 * Shows a two-tab screen, one tab with a friend list and one with a fans list, each in a
 * BounceListView that carries two header views (a refresh bar and a search view) above the adapter
 * rows, so every row index is the list position minus 2. Data comes in through RequestTask
 * callbacks, background threads and mainHandler messages: what=2 redraws friends, what=4 redraws
 * fans, what=6 carries a removed friend entry and what=7 redraws contacts. onCreate must run
 * before the tab, dialog or removal methods, because it creates the lists, adapters and views that
 * they use without null checks. Removal methods drop the row locally, post a redraw and then send
 * a server request. The static fansCountText is shared with the static FansReceiver, which adds to
 * the stored fans count in AppPrefs.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.control.BounceListView;
import com.obdario.control.dialog.AlertDialog;
import com.obdario.control.dialog.DialogItem;
import com.obdario.control.dialog.DialogListener;
import com.obdario.control.dialog.ListDialog;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.DownloadManager;
import com.obdario.control.listener.ActionListener;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.task.RequestParams;
import com.obdario.control.task.RequestTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.tools.MediaManager;
import com.obdario.view.custom.RefreshLoadProcessBar;
import com.obdario.control.tools.ScollLetterView;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.SystemEnum;
import com.obdario.model.db.FriendDao;
import com.obdario.model.entity.UserEntity;
import com.obdario.model.net.AudioDownloadTask;
import com.obdario.model.net.entry.FriendEntryParser;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.FansListAdapter;
import com.obdario.view.adapter.FriendListAdapter;
import com.milenex.manager.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handlers, listeners and request callbacks are built in the constructor and take this activity,
 * so they exist before onCreate wires them to views.
 */
public class FriendFansActivity extends BaseActivity
{
    BounceListView friendListView;
    @SuppressLint("NewApi")
    Handler refreshHandler;
    FriendListAdapter friendAdapter;
    View friendSearchView;
    AutoCompleteTextView friendSearchInput;
    Button friendSearchCancelButton;
    BounceListView fansListView;
    @SuppressLint("NewApi")
    Handler mainHandler;
    FansListAdapter fansAdapter;
    View fansSearchView;
    Button fansSearchCancelButton;
    AutoCompleteTextView fansSearchInput;
    RelativeLayout fansMusicLayout;
    RelativeLayout friendMusicLayout;
    boolean fansSearchActive;
    UserEntity currentItem;
    ImageView loadedIcon;
    ImageView friendLoadingImage;
    ImageView fansLoadingImage;
    AnimationDrawable loadingAnimation;
    RotateAnimation rotateAnimation;
    /**
     * Static so that FansReceiver can reach it without an activity instance. onCreate and onResume
     * reassign it, so it points at the view of whichever instance ran one of them last.
     */
    static TextView fansCountText;
    ImageView fansProgressImage;
    ImageView refreshImage;
    ImageView friendCancelImage;
    ImageView fansCancelImage;
    ArrayList<UserEntity> fansList;
    ArrayList<UserEntity> friendList;
    ArrayList<UserEntity> contactList;
    RelativeLayout contactTab;
    RelativeLayout friendTab;
    TextView contactTabText;
    
    /**
     * Set to 2 by requestContacts and onCreate. currentTabType is a separate field that
     * requestSearch sets to 1 and requestFans sets to 2.
     */
    int currentTab;
    TextView friendTabText;
    LetterSortHelper sortHelper;
    int friendState;
    int fansState;
    RelativeLayout noFansLayout;
    TextView noFansText;
    TextView noFansTipText;
    DialogListener dialogListener;
    FriendFansDataLoader dataLoader;
    RefreshLoadProcessBar friendRefreshBar;
    RefreshLoadProcessBar fansRefreshBar;
    ScollLetterView letterSelector;
    /**
     * Starts true and is only cleared by showFansTab.
     */
    boolean needsLoad;
    /**
     * loadFriends checks this between avatar downloads and returns as soon as it is false.
     */
    boolean isActive;
    Boolean lastFlag;
    Object lastValue;
    String lastQuery;
    private SessionManager progressDialog;
    String searchKeyword;
    int currentTabType;
    String pendingQuery;
    int pendingPosition;
    boolean searchActive;
    View headerView;
    View emptyView;
    /**
     * onNewIntent reads this once: it switches to the fans tab and then clears the flag.
     */
    public static boolean refreshOnNewIntent;
    ActionListener dataCallback;
    View.OnClickListener clickListener;
    RequestCallback contactRequestCallback;
    RequestCallback fansRequestCallback;
    RequestCallback searchRequestCallback;

    static {
        refreshOnNewIntent = false;
    }

    public FriendFansActivity()
    {
        needsLoad = true;
        isActive = true;
        lastFlag = Boolean.valueOf(false);
        lastValue = Boolean.valueOf(false);
        pendingQuery = "";
        // Starts at 2, the same value that requestFans sets.
        currentTabType = 2;
        progressDialog = new SessionManager();
        lastQuery = "";
        searchKeyword = "";
        fansSearchActive = false;
        searchActive = false;
        dataCallback = new FriendFansDataCallback(this);
        mainHandler = new FriendFansMainHandler(this);
        refreshHandler = new FriendFansRefreshHandler(this);
        clickListener = new FriendFansClickListener(this);
        contactRequestCallback = new ContactRequestCallback(this);
        fansRequestCallback = new FansRequestCallback(this);
        searchRequestCallback = new SearchRequestCallback(this);
    }

    /**
     * The integer goes into RequestParams unchanged, and contactRequestCallback receives the
     * reply. resetLoadingState runs as soon as execute returns, so spinners and the progress
     * dialog are cleared without waiting for the reply.
     */
    private void requestContacts(int i)
    {
        currentTab = 2;
        RequestTask requesttask = new RequestTask();
        requesttask.setCallback(contactRequestCallback);
        requesttask.setParams(new RequestParams(Integer.valueOf(i)));
        requesttask.execute();
        resetLoadingState();
    }

    /**
     * Same pattern as requestContacts, but the params carry the keyword and the integer, and
     * searchRequestCallback receives the reply.
     */
    void requestSearch(String keyword, int i)
    {
        currentTabType = 1;
        RequestTask requesttask = new RequestTask();
        requesttask.setCallback(searchRequestCallback);
        requesttask.setParams(new RequestParams(keyword, Integer.valueOf(i)));
        requesttask.execute();
        resetLoadingState();
    }

    /**
     * Does nothing unless load is true and FriendDao returns a list. It blocks the calling thread
     * for 400 ms and for every avatar download, so it has to run off the UI thread.
     */
    void loadFriends(boolean load)
    {
        ArrayList<UserEntity> list = null;
        if(load)
            list = FriendDao.getFriends();
        if(list != null)
        {
            try
            {
                Thread.sleep(400L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            // friendList is non-null once onCreate has run. Before that, the loaded list is
            // dropped and no message is sent.
            if(list != null && friendList != null)
            {
                friendList = list;
                Message message = Message.obtain();
                message.what = 2;
                message.obj = friendList;
                // The first what=2 carries the whole list so the friend tab can be rebuilt before
                // any avatar arrives.
                mainHandler.sendMessage(message);
                for(UserEntity item : list)
                {
                    if(!isActive)
                        return;
                    // Each avatar download that returns 1 posts a what=2 with no obj, one redraw
                    // per downloaded avatar. For example, 3 new avatars out of 10 give 4 redraws,
                    // counting the first one.
                    if(1 == FriendEntryParser.downloadAvatar(item.avatar))
                    {
                        Message message1 = Message.obtain();
                        message1.what = 2;
                        mainHandler.sendMessage(message1);
                    }
                }
                return;
            }
        }
    }

    /**
     * Never returns null: a missing cache file, or a parse that returns null, gives an empty list.
     */
    public static ArrayList<UserEntity> readFansCache()
    {
        ArrayList<UserEntity> list = null;
        String path = MediaManager.getFilePath(MediaManager.MediaModel.Customize, MediaManager.FileType.SoftFile, "friend_fans_xml");
        if(MediaManager.fileExists(path))
            list = FriendEntryParser.parseList(ResourceUtil.readFile(path));
        return list == null ? new ArrayList<UserEntity>() : list;
    }

    void scrollToLetter(String letter)
    {
        if(friendAdapter != null)
        {
            // letter must be non-empty, or charAt(0) throws. Example: a letter at adapter index 5
            // selects list row 7, and only if the adapter has more than 5 items.
            int position = friendAdapter.getLetterPosition(letter.charAt(0));
            // the list has two header views before the first item
            if(position != -1 && friendAdapter.getCount() > position)
            {
                BounceListView listView = friendListView;
                position += 2;
                listView.setSelection(position);
            }
        }
    }
    
    /**
     * Safe to call before onCreate or from any request method, because every view it touches is
     * null-checked. The visibility values are View.GONE (8) and View.VISIBLE (0): spinners are
     * hidden, the animation is stopped, and the static icon and music layout are shown again.
     */
    public final void resetLoadingState() {
        if (currentItem != null) {
            currentItem.isPlaying = false;
        }
        if (refreshImage != null)
            refreshImage.setVisibility(8);
        if (friendLoadingImage != null)
            friendLoadingImage.setVisibility(8);
        if (loadingAnimation != null)
            loadingAnimation.stop();
        if (loadedIcon != null)
            loadedIcon.setVisibility(0);
        if (fansProgressImage != null)
            fansProgressImage.setVisibility(8);
        if (fansMusicLayout != null)
            fansMusicLayout.setVisibility(0);
        hideProgress();
    }

    private void requestFans(int i)
    {
        currentTabType = 2;
        RequestTask requesttask = new RequestTask();
        requesttask.setCallback(fansRequestCallback);
        requesttask.setParams(new RequestParams(Integer.valueOf(i)));
        requesttask.execute();
        resetLoadingState();
    }

    /**
     * Stops the dialog first and then clears the SessionManager active flag. showProgress does the
     * same two steps in reverse order.
     */
    public final void hideProgress()
    {
        progressDialog.stop();
        SessionManager.setActive(false);
    }

    /**
     * The file name comes from the URL. findFilePath with true gives the cached file, and with
     * false gives the path to save a download to. A cached file is sent straight to handler as
     * what=2023 with its path. Otherwise a spinner starts for type 1 (friend) or type 2 (fans),
     * and AudioDownloadTask reports to the same handler. Any other type downloads without a
     * spinner.
     */
    public final void playSignatureVoice(String voiceUrl, Handler handler, int type)
    {
        String fileName;
        String cachedFile;
        String downloadFile;
        fileName = MediaManager.getFileName(voiceUrl);
        // Only a non-null result counts as cached. In that case downloadFile is computed but not
        // used.
        cachedFile = MediaManager.findFilePath(MediaManager.MediaModel.Customize, MediaManager.FileType.Sound, fileName, true);
        downloadFile = MediaManager.findFilePath(MediaManager.MediaModel.Customize, MediaManager.FileType.Sound, fileName, false);
        if(cachedFile != null) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = cachedFile;
            handler.sendMessage(msg);
        } else {
            if(1 == type) {
                friendLoadingImage.startAnimation(rotateAnimation);
                friendLoadingImage.setVisibility(0);
            } else
            if(2 == type) {
                fansLoadingImage.startAnimation(rotateAnimation);
                fansLoadingImage.setVisibility(0);
            }
            AudioDownloadTask audiodownloadtask;
            audiodownloadtask = new AudioDownloadTask(DownloadManager.soundDownloadType, handler);
            audiodownloadtask.setUrl(voiceUrl);
            audiodownloadtask.setSavePath(downloadFile);
            audiodownloadtask.start();
        }
    }

    // thresholds in seconds: one day and 360 days
    public static String formatTime(String s)
    {
    	// s is epoch milliseconds as a decimal string, and both times are cut to whole seconds.
    	// Example: 7200 s ago gives the fixed prefix plus HH:mm, 10 days (864000 s) gives MM-dd
    	// HH:mm, and 400 days gives yyyy-MM-dd HH:mm. A time in the future gives "", and a
    	// non-numeric s throws NumberFormatException.
    	long timeDiff = System.currentTimeMillis() / 1000L - Long.valueOf(s).longValue() / 1000L;
        Date date = new Date(Long.valueOf(s).longValue());
        if(timeDiff > 0L && timeDiff < 0x15180L)
            s = "\u4ECA\u5929  " + new SimpleDateFormat("HH:mm").format(date);
        else
        if(timeDiff > 0x15180L && timeDiff < 31104000L)
            s = new SimpleDateFormat("MM-dd HH:mm").format(date);
        else
        if(timeDiff > 31104000L)
            s = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        else
            s = "";
        return s;
    }

    /**
     * Expects hideProgress to close what this opens.
     */
    public final void showProgress(String message)
    {
        SessionManager.setActive(true);
        progressDialog.start(message);
    }

    /**
     * Switches the screen to the fans tab: the friend list, its search view and the letter
     * selector are hidden, the fans list and its search view are shown, and the tab backgrounds
     * and text colors are swapped. contactTab, friendTab, the tab texts and fansList are used
     * without null checks, so this needs onCreate to have run.
     */
    public final void showFansTab()
    {
        needsLoad = false;
        if(noFansLayout != null)
            noFansLayout.setVisibility(8);
        DeviceInfo.setStyledText(this, "\u8FD8\u6709\u6CA1\u6709\u7C89\u4E1D\uFF0C\u8D76\u7D27\u53BB<ui_truth>\u901F\u914D</ui_truth>\u627E\u4EBA\u5427\u3002", noFansTipText);
        if(friendListView != null)
            friendListView.setVisibility(8);
        if(fansListView != null)
            fansListView.setVisibility(0);
        resetLoadingState();
        contactTab.setBackgroundResource(com.obdario.R.drawable.top_left_tab);
        friendTab.setBackgroundResource(com.obdario.R.drawable.top_right_tab_select);
        contactTabText.setTextColor(Color.parseColor("#f1a142"));
        friendTabText.setTextColor(0xffffffff);
        // An empty fansList triggers a request. Otherwise what=4 redraws from the rows already
        // held, without going to the network.
        if(fansList.size() <= 0)
        {
            requestFans(2);
        } else
        {
            Message message = Message.obtain();
            message.what = 4;
            mainHandler.sendMessage(message);
        }
        if(letterSelector != null)
            letterSelector.setVisibility(8);
        if(friendSearchView != null)
            friendSearchView.setVisibility(8);
        if(fansSearchView != null)
            fansSearchView.setVisibility(0);
    }
    
    /**
     * listPosition is a list position that includes the two headers. listType chooses the source list: 1 for
     * contacts, 2 for fans. Any failure, such as a bad index or a non-numeric userId, just shows
     * no dialog.
     */
    final void showRemoveFansDialog(int listPosition, int listType)
    {
        try
        {
            ArrayList arraylist;
            UserEntity role;
            if(listType == 1)
                role = contactList.get(listPosition - 2);
            else
                role = fansList.get(listPosition - 2);
            // A single item with id 0, so the listener only ever sees that one choice.
            arraylist = new ArrayList(1);
            arraylist.add(new DialogItem(0, "\u79fb\u9664\u7c89\u4e1d"));
            ListDialog listDialog = new ListDialog(this);
            // userId is parsed here, before show, so a non-numeric id ends in the empty catch and
            // no dialog appears.
            listDialog.setData(new int[] {
                listPosition, Integer.valueOf(role.userId).intValue()
            });
            listDialog.setType(listType);
            listDialog.setItems(arraylist, true);
            listDialog.setTitle(com.obdario.R.string.diao_title_string);
            listDialog.setItemListener(new RemoveFansDialogListener(this));
            listDialog.show();
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * The row is removed locally and redrawn first (what=4 for fans, what=7 for contacts), then
     * the server request is sent with userId. If the index is bad, remove throws, and no redraw
     * or request happens.
     */
    final void removeFans(int position, int listType, int userId)
    {
        try
        {
            if(listType == 1)
                contactList.remove(position - 2);
            else
            if(listType == 2)
                fansList.remove(position - 2);
            // A listType other than 1 or 2 removes and redraws nothing, but the server request
            // below is still sent for userId.
            if(listType == 2)
            {
                Message message = Message.obtain();
                message.what = 4;
                mainHandler.sendMessage(message);
            }
            if(listType == 1)
            {
                Message message1 = Message.obtain();
                message1.what = 7;
                mainHandler.sendMessage(message1);
            }
            RequestTask requesttask = new RequestTask();
            requesttask.setCallback(new RemoveFansCallback(this));
            requesttask.setParams(new RequestParams(Integer.valueOf(userId)));
            requesttask.execute();
        }
        catch(Exception exception) { }
    }

    /**
     * Builds a cancelable OK/Cancel alert with no icon. RecordSignatureDialogListener receives
     * whichever button is pressed.
     */
    public final void showRecordSignatureTip()
    {
    	AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setTitle("\u6E29\u99A8\u63D0\u793A");
        alertDialog.setMessage("\u53BB\u5F55\u5236\u4E00\u6BB5\u8BED\u97F3\u7B7E\u540D\u5427\uFF0C\u8BA9\u66F4\u591A\u804A\u53CB\u611F\u53D7\u4F60\u7684\u58F0\u97F3\u9B45\u529B\uFF01");
        alertDialog.setCancelable(true);
        alertDialog.setButtons(SystemEnum.DialogType.ok_cancel, new RecordSignatureDialogListener(this));
        alertDialog.setIcon(SystemEnum.DialogsIco.None);
        alertDialog.show();
    }
    
    /**
     * For listType == 1 the row comes from the adapter's displayList, for listType == 2 from friendList. An
     * index outside either list shows no dialog.
     */
    final void showRemoveFriendDialog(int position, int listType)
    {
        try
        {
        	UserEntity role = null;
            // The index is checked to lie in 0..size-1 before get. Example: position 2 maps to
            // index 0, while position 1 (a header row) maps to -1 and is rejected, so role stays
            // null and no dialog is shown. Unlike showRemoveFansDialog, exceptions here are
            // logged.
            if(listType == 1 && friendAdapter.displayList != null && friendAdapter.displayList.size() > position - 2 && position - 2 >= 0)
                role = friendAdapter.displayList.get(position - 2);
            else
            if(listType == 2 && friendList.size() > position - 2 && position - 2 >= 0)
                role = friendList.get(position - 2);
            if(role != null)
            {
                ArrayList arraylist = new ArrayList(1);
                arraylist.add(new DialogItem(0, "\u79fb\u9664\u597d\u53cb"));
                ListDialog listDialog = new ListDialog(this);
                listDialog.setData(new int[] {
                    position, Integer.valueOf(role.userId).intValue()
                });
                listDialog.setType(listType);
                listDialog.setItems(arraylist, true);
                listDialog.setTitle(com.obdario.R.string.diao_title_string);
                listDialog.setItemListener(new RemoveFriendDialogListener(this));
                listDialog.show();
            }
        }
        catch(Exception exception)
        {
            AppLogs.error(exception);
        }
    }

    /**
     * For listType == 1 the entry is looked up in displayList and removed from friendList by object, and
     * for listType == 2 by index. The RemoveFriendTask thread and the server request run even when no row
     * matched.
     */
    final void removeFriend(int position, int listType, int userId)
    {
        try
        {
            UserEntity role = null;
            if(listType == 1 && friendAdapter.displayList != null && friendAdapter.displayList.size() > position - 2 && position - 2 >= 0)
            {
                role = friendAdapter.displayList.get(position - 2);
                // Removal by object, so the index in displayList never has to match the index in
                // friendList.
                friendList.remove(role);
            } else
            if(listType == 2 && friendList.size() > position - 2 && position - 2 >= 0)
                friendList.remove(position - 2);
            (new Thread(new RemoveFriendTask(this, userId))).start();
            // listType == 2 redraws the whole list (what=2). listType == 1 passes the removed entry with what=6,
            // only when one was found.
            if(listType == 2)
            {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = friendList;
                mainHandler.sendMessage(message);
            }
            if(listType == 1 && role != null)
            {
                Message message1 = Message.obtain();
                message1.what = 6;
                message1.obj = role;
                mainHandler.sendMessage(message1);
            }
            RequestTask requesttask = new RequestTask();
            requesttask.setCallback(new RemoveFriendCallback(this));
            requesttask.setParams(new RequestParams(Integer.valueOf(userId)));
            requesttask.execute();
        }
        catch(Exception exception) { }
    }

    /**
     * Order matters: the layout is set before any findViewById. Header views are added before
     * setAdapter, which ListView needs before API 19. The adapters are built before the listeners
     * that use them are attached. The first contacts request is sent last.
     */
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.obdario.R.layout.layout_frined);
        (new Thread(new FriendFansInitTask(this))).start();
        // Hands dataCallback to UserInfoActivity through a static field, so that screen can report
        // back to this one.
        UserInfoActivity.sharedRequest = dataCallback;
        isActive = true;
        currentTab = 2;
        lastFlag = Boolean.valueOf(false);
        lastValue = Boolean.valueOf(false);
        fansMusicLayout = (RelativeLayout)findViewById(com.obdario.R.id.view_fans_name_music_rel);
        friendMusicLayout = (RelativeLayout)findViewById(com.obdario.R.id.view_friend_name_music_rel);
        contactTab = (RelativeLayout)findViewById(com.obdario.R.id.center_contactLayout);
        friendTab = (RelativeLayout)findViewById(com.obdario.R.id.center_friendLayout);
        contactTabText = (TextView)findViewById(com.obdario.R.id.center_contactText);
        friendTabText = (TextView)findViewById(com.obdario.R.id.center_friendText);
        friendListView = (BounceListView)findViewById(com.obdario.R.id.friend_listview);
        letterSelector = (ScollLetterView)findViewById(com.obdario.R.id.friend_selectLetter);
        fansCountText = (TextView)findViewById(com.obdario.R.id.fans_text_number_text);
        noFansLayout = (RelativeLayout)findViewById(com.obdario.R.id.friend_fans_no_pro_rel);
        noFansTipText = (TextView)findViewById(com.obdario.R.id.friend_fans_nopro_text);
        noFansText = (TextView)findViewById(com.obdario.R.id.friend_fans_no_text);
        // Rotates around its own center (type 1 is RELATIVE_TO_SELF, with pivot 0.5, 0.5) once per
        // second. A repeat count of -1 is INFINITE, so it spins until stopped.
        rotateAnimation = new RotateAnimation(0.0F, 359F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatCount(-1);
        // The badge is shown only for a positive stored count. Zero or a missing value hides it
        // and clears its text.
        int i = AppPrefs.getInt(AppConfig.fansCountKey);
        if(i > 0)
        {
            fansCountText.setVisibility(0);
            fansCountText.setText((new StringBuilder()).append("").append(i).toString());
        } else
        {
            fansCountText.setVisibility(8);
            fansCountText.setText("");
        }
        letterSelector.setListener(new LetterSelectListener(this));
        friendSearchView = LayoutInflater.from(this).inflate(com.obdario.R.layout.view_chat_search_layout, null);
        friendSearchInput = (AutoCompleteTextView)friendSearchView.findViewById(com.obdario.R.id.autocomplete_chat_friend);
        // Filtering starts after the first character typed.
        friendSearchInput.setThreshold(1);
        friendSearchInput.setDropDownWidth(0);
        friendSearchInput.setHint(ResourceUtil.getAppString(com.obdario.R.string.seach_hint_text));
        friendSearchCancelButton = (Button)friendSearchView.findViewById(com.obdario.R.id.control_search_t9_cancel_btn_friend);
        friendCancelImage = (ImageView)friendSearchView.findViewById(com.obdario.R.id.friend_cancel_text);
        fansSearchView = LayoutInflater.from(this).inflate(com.obdario.R.layout.view_chat_search_fans_layout, null);
        fansSearchCancelButton = (Button)fansSearchView.findViewById(com.obdario.R.id.control_search_t9_cancel_btn_fans);
        fansSearchInput = (AutoCompleteTextView)fansSearchView.findViewById(com.obdario.R.id.autocomplete_chat_fans);
        fansSearchInput.setThreshold(1);
        fansSearchInput.setDropDownWidth(0);
        fansSearchInput.setHint(ResourceUtil.getAppString(com.obdario.R.string.seach_hint_text));
        fansCancelImage = (ImageView)fansSearchView.findViewById(com.obdario.R.id.fans_cancel_text);
        // An existing list object is kept, and the adapter built below shares this same list
        // object.
        if(friendList == null)
            friendList = new ArrayList<UserEntity>();
        friendRefreshBar = new RefreshLoadProcessBar(this);
        friendRefreshBar.reset();
        friendRefreshBar.setProgressVisibility(8);
        friendRefreshBar.setClickable(false);
        friendAdapter = new FriendListAdapter(this, friendList);
        // The refresh bar and then the search view become rows 0 and 1, which is why friend
        // handlers subtract 2.
        friendListView.addHeaderView(friendRefreshBar);
        friendListView.addHeaderView(friendSearchView);
        friendListView.setAdapter(friendAdapter);
        // AutoCompleteTextView.setAdapter takes a ListAdapter that is also Filterable. The friend
        // list and the search box share one adapter.
        friendSearchInput.setAdapter(friendAdapter);
        fansListView = (BounceListView)findViewById(com.obdario.R.id.friend_fans_listview);
        if(fansList == null)
            fansList = new ArrayList<UserEntity>();
        contactList = new ArrayList<UserEntity>();
        fansRefreshBar = new RefreshLoadProcessBar(this);
        fansRefreshBar.reset();
        fansRefreshBar.setProgressVisibility(8);
        fansRefreshBar.setTextVisible(Boolean.valueOf(false));
        fansRefreshBar.setClickable(false);
        // The footer does not shift row indexes. The two headers added next give the fans list the
        // same offset of 2.
        fansListView.addFooterView(fansRefreshBar);
        RefreshLoadProcessBar fansHeaderBar = new RefreshLoadProcessBar(this);
        fansHeaderBar.reset();
        fansHeaderBar.setProgressVisibility(8);
        fansHeaderBar.setClickable(false);
        fansListView.addHeaderView(fansHeaderBar);
        fansListView.addHeaderView(fansSearchView);
        fansAdapter = new FansListAdapter(this, fansList);
        fansListView.setAdapter(fansAdapter);
        contactTab.setOnClickListener(clickListener);
        friendTab.setOnClickListener(clickListener);
        friendSearchCancelButton.setOnClickListener(clickListener);
        fansSearchCancelButton.setOnClickListener(clickListener);
        friendCancelImage.setOnClickListener(clickListener);
        fansCancelImage.setOnClickListener(clickListener);
        setLoadListener(new FriendFansLoadListener(this));
        friendListView.setOnScrollListener(new FriendScrollListener(this));
        friendListView.setOnItemLongClickListener(new FriendLongClickListener(this));
        fansListView.setOnScrollListener(new FansScrollListener(this));
        fansListView.setOnItemLongClickListener(new FansLongClickListener(this));
        fansListView.setOnItemClickListener(new FansItemClickListener(this));
        fansSearchInput.setOnFocusChangeListener(new FansSearchFocusListener(this));
        friendSearchInput.addTextChangedListener(new FriendSearchTextWatcher(this));
        friendSearchInput.setOnFocusChangeListener(new FriendSearchFocusListener(this));
        friendListView.setOnItemClickListener(new FriendItemClickListener(this));
        friendAdapter.itemListener = new FriendAdapterListener(this);
        fansAdapter.itemListener = new FansAdapterListener(this);
        // The first request loads contacts with parameter 1. Its callback is
        // contactRequestCallback.
        requestContacts(1);
    }
    
	/**
	 * Both adapters are released inside one try, so if the fans adapter throws, the friend adapter
	 * is not released. The exception is logged and destruction still completes.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			fansAdapter.release();
			friendAdapter.release();
		} catch (Exception exception) {
			AppLogs.error(exception);
		}
	}

	/**
	 * Key code 4 is BACK. Instead of finishing, it starts the HOME category with
	 * FLAG_ACTIVITY_NEW_TASK (0x10000000) and returns true, so the activity stays alive in the
	 * background.
	 */
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag;
		if (i == 4) {
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.setFlags(0x10000000);
			intent.addCategory("android.intent.category.HOME");
			startActivity(intent);
			flag = true;
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The flag is cleared only after showFansTab returns, so if showFansTab throws, the flag
		// stays set.
		if (refreshOnNewIntent) {
			showFansTab();
			refreshOnNewIntent = false;
		}
	}

	/**
	 * The view is looked up again and the badge redrawn, so a count that FansReceiver stored while
	 * this screen was paused shows up, and the static field points at this instance's view.
	 */
	protected void onResume() {
		super.onResume();
		fansCountText = (TextView) findViewById(com.obdario.R.id.fans_text_number_text);
		int i = AppPrefs.getInt(AppConfig.fansCountKey);
		if (i > 0) {
			fansCountText.setVisibility(0);
			fansCountText.setText((new StringBuilder()).append("").append(i).toString());
		} else {
			fansCountText.setVisibility(8);
			fansCountText.setText("");
		}
	}
    
	/**
	 * Only event_tag 1 is handled: the count extra (0 if absent) is added to the stored total.
	 * Example: stored 3 plus count 2 stores 5 and shows "5". The badge is only touched when a view
	 * exists and the total is positive. Otherwise only AppPrefs changes, and onResume picks it up
	 * later.
	 */
	public static class FansReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if ("com.obdario.FANS_NOFINCE.nofince".equals(intent.getAction())) {
				int i = intent.getIntExtra("event_tag", -1);
				switch (i) {
				case 1:
					int fansCount = intent.getIntExtra("count", 0)
							+ AppPrefs.getInt(AppConfig.fansCountKey);
					AppPrefs.putInt(AppConfig.fansCountKey, fansCount);
					if (fansCountText != null && fansCount > 0) {
						fansCountText.setVisibility(0);
						fansCountText.setText((new StringBuilder()).append("")
								.append(fansCount).toString());
					}
					break;
				}
			}
		}
	}
}

/*
 * Runs a screen where the user switches a matching "online" state on and off. The state is stored
 * under the SharedPreferences key "online", and an elapsed-time counter runs while it is on.
 * onClick shows a loading dialog and starts a start or stop task. onTaskResult closes the dialog,
 * updates the flag, the timer and a row of avatars, then redraws through refreshOnlineState. A
 * Timer thread counts elapsedSeconds and posts to timerHandler, which formats the count on the
 * main thread. The static fields elapsedTimeText and onlineStartTime carry the shown time and the
 * pause moment across pauses, so onResume can add the seconds spent away.
 */
package com.obdario.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.image.DefaultImageDisplayer;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.match.task.MatchingUsersTask;
import com.obdario.match.task.StartOnlineTask;
import com.obdario.match.task.StopOnlineTask;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.more.view.CallChargeSetActivity;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GirlOnlineAcitivity extends BaseActivity implements View.OnClickListener, TaskResultListener {

   private Button    onlineButton;     // 接单按钮
   private LinearLayout     chargeSetLayout;      // 设置收费按钮
   private TextView  timerText;        // 计时文字
   private TextView  statusText;       // 正在速配有缘人，等待来电中...文字
   private LinearLayout    matchingUsersBox;     // 正在接单的人的容器

   private List<CallChargeSet> chargeSets = new ArrayList<CallChargeSet>();
   private DisplayImageOptions avatarOptions = null;
   private Timer timer = null; // 计时器
   private TimerTask timerTask = null;
   /**
    * Incremented on the Timer thread and read by timerHandler and onPause; onTaskResult does not
    * reset it when going online, so counting continues from its current value.
    */
   private Long elapsedSeconds = 0L; // 耗时秒

   /**
    * Static, so the one-minute throttle on avatar and start requests in onResume holds across
    * activity instances.
    */
   public static long lastRequestTime = 0; // 上一次获取正在在线用户头像的时间
   /**
    * Zero means there is no pause moment to add; when non-zero, onResume adds the whole seconds
    * between this moment and now.
    */
   public static long onlineStartTime = 0; // 速配中离开页面时的时间，用于返回后补算耗时
   public static String elapsedTimeText = "00:00:00"; // 本次接单计时文本

   private CustomizecLoadingProgress waitDialog;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      prepareWindow();
      setContentView(R.layout.girl_online_layout);

      avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header_square)
            .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
            .cacheOnDisc(true).displayer(new DefaultImageDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.appContext, 7f)))
            .build();

      onlineButton = (Button) this.findViewById(R.id.btn_online);
      chargeSetLayout = (LinearLayout) this.findViewById(R.id.btn_charge_set);
      timerText = (TextView) this.findViewById(R.id.txt_online1);
      statusText = (TextView) this.findViewById(R.id.txt_online2);
      matchingUsersBox = (LinearLayout) this.findViewById(R.id.matching_users_box);
      refreshOnlineState();
   }

   /**
    * 刷新接单状态
    */
   private void refreshOnlineState() {
      boolean state = SharePreferenceHelp.getInstance(this).getBooleanValue("online", false);
      if (state) {
         onlineButton.setText("停止速配");
         onlineButton.setBackgroundResource(R.drawable.match_button2);
         // Shows the text saved by onPause, so the counter does not read blank until the next
         // tick.
         timerText.setText(GirlOnlineAcitivity.elapsedTimeText);
         statusText.setVisibility(View.VISIBLE);
         statusText.setText("正在速配有缘人，等待来电中...");
      } else {
         onlineButton.setText("开始速配");
         onlineButton.setBackgroundResource(R.drawable.match_button1);
         timerText.setText("用声音打动他");
         statusText.setVisibility(View.GONE);
      }
   }

   @Override
   protected void onResume() {
      // 若处在速配状态
      if (SharePreferenceHelp.getInstance(this).getBooleanValue("online", false)) {

         // Only the online state restarts the timer; when offline, onResume just passes through.
         refreshOnlineState();
         // 第一次计算时间
         if (onlineStartTime == 0) {
            // With no pause moment saved, counting starts over from 0 and any running timer is
            // replaced, so two tasks never tick at once.
            elapsedSeconds = 0L;
            if (timer == null) {
               startTimer();
            } else {
               timer.cancel();
               timer = null;
               timerTask.cancel();
               timerTask = null;
               startTimer();
            }
         } else {
            if (System.currentTimeMillis() - onlineStartTime >= 0) {
               // Example: paused at 30 seconds and resumed 90,500 ms later gives 30 + 90 = 120,
               // shown as 00:02:00 after the next tick; the leftover 500 ms is dropped by integer
               // division.
               elapsedSeconds = elapsedSeconds + (System.currentTimeMillis() - onlineStartTime)
                     / 1000;
               if (timer == null) {
                  startTimer();
               } else {
                  timer.cancel();
                  timer = null;
                  timerTask.cancel();
                  timerTask = null;
                  startTimer();
               }
            }
         }

         // 若距离上一次获取在接单用户头像已经超过1分钟
         if(System.currentTimeMillis() - lastRequestTime > 60 * 1000) {
            new MatchingUsersTask(this).execute();
            lastRequestTime = System.currentTimeMillis();
            if (NetState.CheckNetConnection()) {
               new StartOnlineTask(this).executeTask(new String[] { String.valueOf(2), String.valueOf(1) });
            } else {
               ToastHelper.reset();
               ToastHelper.show(this, "网络异常，请检查网络");
            }
         }
      }

      super.onResume();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.btn_charge_set:
            Intent intent = new Intent(this, CallChargeSetActivity.class);
            openActivity(intent);
            break;
         case R.id.btn_online:
            // The network is checked before any dialog is created, so a failed check leaves no
            // dialog to dismiss.
            if (!NetState.CheckNetConnection()) {
               com.obdario.control.util.ToastUtil.showToast(this, "网络异常，请检查网络", 1);
               return;
            }
            // The stored flag, not the button text, decides whether a stop or a start task is
            // sent.
            boolean state = SharePreferenceHelp.getInstance(this).getBooleanValue("online", false);
            if (state) {
               // The dialog is kept in waitDialog so that onTaskResult can dismiss it when any
               // task reports back.
               waitDialog = new CustomizecLoadingProgress(this);
               waitDialog.prepareStop();
               waitDialog.showDialog();
               new StopOnlineTask(this).execute();
            } else {
               waitDialog = new CustomizecLoadingProgress(this);
               waitDialog.prepareStart();
               waitDialog.showDialog();
               new StartOnlineTask(this).executeTask(new String[] { String.valueOf(2), String.valueOf(1) });
            }
            break;
      }
   }


   @Override
   public final void onTaskResult(int taskID, Map<String, Object> result) {

      // Dismissed for every task ID, including the avatar refresh that onResume starts without a
      // dialog.
      if (null != waitDialog) {
         waitDialog.dismiss();
         waitDialog = null;
      }

      // A true Boolean under "result" marks the state as online and restarts the timer; any other
      // value only shows a toast.
      if (taskID == 14) {
         boolean status = (Boolean) result.get("result");
         if (status) { // 成功
            SharePreferenceHelp.getInstance(this).setBooleanValue("online", true);
            // Any old timer is cancelled before a new one starts, so only one task ever increments
            // elapsedSeconds.
            if (timer == null) {
               startTimer();
            } else {
               timer.cancel();
               timer = null;
               timerTask.cancel();
               timerTask = null;

               startTimer();
            }
            refreshOnlineState();
         } else {
            com.obdario.control.util.ToastUtil.showToast(this, "网络连接失败", 1);
         }
      } else if (taskID == 2) {
         // Only 0 clears the counter, the static carry-over fields and the flag; other values
         // leave the page unchanged.
         int status = (Integer) result.get("result");
         if (status == 0) {
            elapsedSeconds = 0L;
            if (null != timer) {
               timer.cancel();
               timer = null;
            }
            if (null != timerTask) {
               timerTask.cancel();
               timerTask = null;
            }
            GirlOnlineAcitivity.elapsedTimeText = "00:00:00";
            GirlOnlineAcitivity.onlineStartTime = 0;
            SharePreferenceHelp.getInstance(this).setBooleanValue("online", false);
            refreshOnlineState();
         }
      } else if (taskID == 1) {
         @SuppressWarnings("unchecked")
         List<UserInfo> userList = (List<UserInfo>)result.get("users");
         // The row is rebuilt from scratch on each result, so old avatars never pile up.
         matchingUsersBox.removeAllViews();
         if (userList.size() > 0) {
            for (UserInfo ui : userList) {
               ImageView iv = new ImageView(this);
               iv.setScaleType(ImageView.ScaleType.FIT_XY);
               matchingUsersBox.addView(iv);
               // Layout params are read after addView because adding the view without params gives
               // it default LinearLayout params; before that, getLayoutParams would be null.
               LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
               lp.rightMargin = DensityUtils.dpToPx(this, 4);
               lp.width = DensityUtils.dpToPx(this, 68);
               lp.height = DensityUtils.dpToPx(this, 68);
               ImageLoader.getInstance().displayImage(ui.getAvatar(), iv, avatarOptions);
            }
         }
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {

      // Back opens the home screen and returns true, so the activity is not finished and
      // onDestroy's reset does not run; onPause still saves the counter.
      if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击全局返回键

         final Intent intent = new Intent(Intent.ACTION_MAIN);

         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         intent.addCategory(Intent.CATEGORY_HOME);

         startActivity(intent);

         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   /**
    *  开始计时
    */
   private void startTimer() {
      timer = new Timer();
      // run executes on the Timer thread, so the UI update is sent to timerHandler as what = 1
      // instead of touching the views here.
      timerTask = new TimerTask() {

         @Override
         public void run() {
            try {
               elapsedSeconds++;

               Message message = new Message();
               message.what = 1;
               timerHandler.sendMessage(message);
            } catch (Exception e) {
               // If a tick throws, the timer cancels itself; later lifecycle methods still cancel
               // whatever fields remain non-null.
               try {
                  if (null != timer) {
                     timer.cancel();
                     timerTask.cancel();
                     timer = null;
                  }
               } catch (Exception e1) {

               }
            }
         }
      };

      // The first tick comes one second after the start, so the display steps from the saved value
      // to one more.
      timer.schedule(timerTask, 1000, 1000); // 延时1秒，每隔1秒执行一次
   }

   @Override
   protected void onPause() {
      if (null != timer) {
         timer.cancel();
         timer = null;
      }
      if (null != timerTask) {
         timerTask.cancel();
         timerTask = null;
      }

      // Saved before the activity leaves, so refreshOnlineState can show it on return.
      GirlOnlineAcitivity.elapsedTimeText = formatDuration(elapsedSeconds);

      boolean state = SharePreferenceHelp.getInstance(this).getBooleanValue("online", false);
      if (state) {
         // The time is recorded only while online; when offline it is zeroed, and the next online
         // onResume then starts from 0.
         GirlOnlineAcitivity.onlineStartTime = System.currentTimeMillis();
      } else {
         GirlOnlineAcitivity.onlineStartTime = 0;
      }

      super.onPause();
   }

   /**
    * Created on the main thread as an activity field, so handleMessage runs there and may set
    * timerText.
    */
   Handler timerHandler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 1:
               if (elapsedSeconds < 0) {
                  timer.cancel();
               } else {
                  String sTime = formatDuration(elapsedSeconds);
                  timerText.setText(sTime);
               }
               break;
         }
      }
   };

   /**
    * 格式化输出时间
    */
   public static String formatDuration(long elapseSecond) {
      // Example: 3725 gives 1 hour, 125 % 3600 / 60 = 2 minutes, 5 seconds, so "01:02:05"; hours
      // of 100 or more print with three digits.
      long hours = elapseSecond / 3600;
      long minutes = (elapseSecond % 3600) / 60;
      long seconds = (elapseSecond % 3600) % 60;

      String sHours = ((hours < 10) ? "0" + (hours) : String.valueOf(hours));
      String sMinutes = ((minutes < 10) ? "0" + minutes : String.valueOf(minutes));
      String sSeconds = ((seconds < 10) ? "0" + seconds : String.valueOf(seconds));

      return sHours + ":" + sMinutes + ":" + sSeconds; // 时，分，秒
   }

   @Override
   protected void onDestroy() {
      // The counter and the static carry-over values are reset so the next instance starts at
      // 00:00:00 and does not add any time from this one.
      elapsedSeconds = 0L;
      if (null != timer) {
         timer.cancel();
         timer = null;
      }
      if (null != timerTask) {
         timerTask.cancel();
         timerTask = null;
      }
      GirlOnlineAcitivity.elapsedTimeText = "00:00:00";
      GirlOnlineAcitivity.onlineStartTime = 0;
      super.onDestroy();
   }

   /** The page has no title bar; called before setContentView. */
   private void prepareWindow() {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
   }
}

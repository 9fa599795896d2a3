/*
 * Screen with sex selector images, up to five friend avatars, and fee and charge dialogs. onResume
 * reads the user's sex from the local user store to choose between the boy and girl selector
 * layouts. It then sends a refresh request when the network is connected and at least two whole
 * minutes have passed since the last attempt. loadFriendImages decodes cached avatars and passes
 * them to the handler as message codes 10 to 14, and runs a request task for any friend whose
 * avatar has no cache path. Request results arrive through taskListener and taskListener2, and UI
 * changes go through sendHandlerMessage.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.listener.ActionListener;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.task.RequestParams;
import com.obdario.control.task.RequestTask;
import com.obdario.control.dialog.AlertDialog;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.util.SystemEnum;
import com.obdario.model.bean.FriendInfo;
import com.obdario.model.data.UserInfoDao;
import com.obdario.model.entity.MyUsersInfo;
import com.obdario.model.entity.TruthInitEntity;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;

public class TruthActivity extends BaseActivity{

	private LinearLayout boyLinearLayout;
	private LinearLayout girlLinearLayout;
	ImageView boyFemaleImage;
	ImageView boyMaleImage;
	/**
	 * Defaults to 1 until onResume reads a stored value; onResume keeps otherSex as the opposite
	 * of sex.
	 */
	private int sex=1;
	int otherSex = 2;
	ImageView girlMaleImage;
	ImageView girlFemaleImage;
	LinearLayout overLayinLinearLayout;
	/**
	 * Starting at zero means the first onResume always sees a large elapsed time and sends the
	 * refresh request.
	 */
	long lastAutoRequestTime = 0L;
	
	ImageView friendImage1;
	ImageView friendImage2;
	ImageView friendImage3;
	ImageView friendImage4;
	ImageView friendImage5;
	TruthInitEntity ntbaInitInfo;
	
	AlertDialog mAlertDialog;
	
	View.OnClickListener natureListener = new TruthSexClickListener(this);
	View.OnClickListener mSubClickListener = new TruthOverlayClickListener(this);

	ActionListener actionListener = new TruthActionListener(this);
	
	RequestCallback taskListener = new TruthTaskListener(this);


	private View contentView ;
	TextView feeY;
	Button okBtn;
	CheckBox cancelCheckBox;

	/**
	 * Runs a request with parameter 2 whose result goes to taskListener, the same callback used by
	 * the onResume refresh.
	 */
	public final void requestTask(){
		RequestTask thisTask=new RequestTask();
		RequestParams params = new RequestParams(Integer.valueOf(2));  
		thisTask.setParams(params); 
		thisTask.setCallback(this.taskListener);
		thisTask.execute();
	}

	private Handler handler = new TruthHandler(this);
	
	/**
	 * Queues a code and payload on handler; loadFriendImages uses codes 10 to 14 for the five
	 * friend slots.
	 */
	public final void sendHandlerMessage(int what,Object obj){
		Message msg=new Message();
		msg.what=what;
		msg.obj=obj;
		this.handler.sendMessage(msg);
	}

	RequestCallback taskListener2 = new TruthTaskCallback(this);

	View.OnClickListener okClickListener = new TruthOkClickListener(this);

	/**
	 * Replaces mAlertDialog with a new two-button (ok_cancel) dialog showing the given message;
	 * TruthChargeDialogListener handles the button choice.
	 */
	public final void showChargeDialog(String message){
		mAlertDialog=new AlertDialog(TruthActivity.this);
		mAlertDialog.setMessageText(message);
		mAlertDialog.setTitle("聊吧温馨提示");
        mAlertDialog.setDialogType(SystemEnum.DialogType.ok_cancel, new TruthChargeDialogListener(this));
		mAlertDialog.setButtonTexts("充值", "取消", "");
		mAlertDialog.show();	
	}
	/**
	 * Avatar i goes to message code 10 + i, so the third friend (i = 2) posts code 12; friends at
	 * index 5 or later are decoded but never posted. A null list throws NullPointerException, and
	 * an empty list does nothing.
	 */
	public final void loadFriendImages(ArrayList<FriendInfo> friendInfos) {
		
		if(friendInfos.size()>0){
			for(int i=0;i<friendInfos.size();i++){
				FriendInfo friendInfo = friendInfos.get(i);
				String uri=MediaManager.getCacheName(friendInfo.avatarUrl);
				String encodeStr = MediaManager.getCachePath(uri, false);
				if(encodeStr != null){
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// inSampleSize 1 decodes the image at full resolution.
					opt.inSampleSize = 1;
					Bitmap temp_bitmap = BitmapFactory.decodeFile(encodeStr, opt);
					// A cached file that fails to decode is deleted from the cache; this pass does
					// not request it again.
					if(temp_bitmap !=null&&!temp_bitmap.isRecycled()){
						switch (i) {
						case 0:
							sendHandlerMessage(10, temp_bitmap);
							break;
						case 1:
							sendHandlerMessage(11, temp_bitmap);
							break;
						case 2:
							sendHandlerMessage(12, temp_bitmap);
							break;
						case 3:
							sendHandlerMessage(13, temp_bitmap);
							break;
						case 4:
							sendHandlerMessage(14, temp_bitmap);
							break;
						default:
							break;
						}
					}else{
						MediaManager.deleteCache(uri);
					}
				}else{
					// With no cache path, a request task carrying the friend and its index i runs,
					// with taskListener2 registered as both callbacks.
					RequestTask thisTask=new RequestTask();
					thisTask.setCallbacks(this.taskListener2,this.taskListener2);
					RequestParams  params =new RequestParams(friendInfo, Integer.valueOf(i));
					thisTask.setParams(params);
					thisTask.execute();
				}
			}
		}
	
	}
	/**
	 * Precondition: ntbaInitInfo must be set, or getFee throws NullPointerException. Each call
	 * inflates a fresh content view and rebinds feeY, okBtn and cancelCheckBox to it.
	 */
	public final void showFeeDialog(){
        mAlertDialog = new AlertDialog(TruthActivity.this);
		contentView = ApplicationBase.inflater.inflate(R.layout.custon_fee_dialog, null);  
		feeY = (TextView)contentView.findViewById(R.id.control_customize_dialog_special_color_text);
		cancelCheckBox = (CheckBox)contentView.findViewById(R.id.control_customize_dialog_button_cancel);
		okBtn = (Button)contentView.findViewById(R.id.control_customize_dialog_button_ok);
		okBtn.setOnClickListener(okClickListener);
		feeY.setText(ntbaInitInfo.getFee());
		mAlertDialog.setContentView(contentView);
		mAlertDialog.setCancelable(true);
		// The dialog type is None with a null listener; the ok button inside the custom layout
		// carries okClickListener instead.
		mAlertDialog.setDialogType(SystemEnum.DialogType.None, null);
		mAlertDialog.applyLayout();
		mAlertDialog.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truth_layout);

		boyLinearLayout = (LinearLayout)findViewById(R.id.radioGroup_sex_for_boy);
		girlLinearLayout = (LinearLayout)findViewById(R.id.radioGroup_sex_for_girl);
		boyFemaleImage = (ImageView) findViewById(R.id.radioButton_sex_for_boy_female);
		boyMaleImage = (ImageView) findViewById(R.id.radioButton_sex_for_boy_male);
		girlMaleImage = (ImageView) findViewById(R.id.radioButton_sex_for_girl_male);
		girlFemaleImage = (ImageView) findViewById(R.id.radioButton_sex_for_girl_female);
		friendImage1 = (ImageView)findViewById(R.id.truth_friend1);
		friendImage2 = (ImageView)findViewById(R.id.truth_friend2);
		friendImage3 = (ImageView)findViewById(R.id.truth_friend3);
		friendImage4 = (ImageView)findViewById(R.id.truth_friend4);
		friendImage5 = (ImageView)findViewById(R.id.truth_friend5);
		overLayinLinearLayout = (LinearLayout)findViewById(R.id.call_down_control_overlayout);
		// All four sex images share natureListener, which receives the tapped view.
		overLayinLinearLayout.setOnClickListener(mSubClickListener);
		boyFemaleImage.setOnClickListener(natureListener);
		boyMaleImage.setOnClickListener(natureListener);
		girlMaleImage.setOnClickListener(natureListener);
		girlFemaleImage.setOnClickListener(natureListener);
	}
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the home screen instead of finishing, leaving this activity in its task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN); 
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.addCategory(Intent.CATEGORY_HOME); 
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Looks up the current user by AppConfig.userId; an absent user or empty sex keeps the
		// previous value, and a non-numeric one makes parseInt throw NumberFormatException.
		MyUsersInfo dbUser = UserInfoDao.getUser(String.valueOf(AppConfig.userId), false);
		if(dbUser != null && !StringUtils.isEmpty(dbUser.getSex())) {
			sex = Integer.parseInt(dbUser.getSex());
		}
		// 1 is male, 2 is female
		if(sex == 1){
			otherSex = 2;
			boyLinearLayout.setVisibility(View.VISIBLE);
			girlLinearLayout.setVisibility(View.GONE);
			boyFemaleImage.setBackgroundResource(R.drawable.truth_sex_girl_sel);
			boyMaleImage.setBackgroundResource(R.drawable.truth_sex_boy);
		}else{
			otherSex = 1;
			boyLinearLayout.setVisibility(View.GONE);
			girlLinearLayout.setVisibility(View.VISIBLE);
			girlMaleImage.setBackgroundResource(R.drawable.truth_sex_boy_sel);
			girlFemaleImage.setBackgroundResource(R.drawable.truth_sex_girl);
		}
		// Whole minutes since the last attempt, by integer division: 90 s gives 1 and skips the
		// refresh, while 120 s gives 2 and refreshes.
		int minute=(int) ((System.currentTimeMillis()-lastAutoRequestTime)/(1000*60));
		if(minute>1){
			if(NetworkUtils.isConnected()){
				RequestTask thisTask=new RequestTask();
				RequestParams params = new RequestParams(Integer.valueOf(1));  
				thisTask.setParams(params); 
				thisTask.setCallback(this.taskListener);
				thisTask.execute();
			}
			// The timestamp advances even when offline, so a resume without network still
			// postpones the next attempt by two minutes.
			lastAutoRequestTime=System.currentTimeMillis();
		}
		// The overlay is re-enabled on every resume, whatever state it was left in.
		overLayinLinearLayout.setEnabled(true);
	} 

}

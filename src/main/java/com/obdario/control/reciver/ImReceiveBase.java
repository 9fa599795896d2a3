package com.obdario.control.reciver;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class ImReceiveBase {
	boolean IsCallHandler= false;
	
	Handler MessageHander=null; 
	
	protected HandlerThread handlerThread  = null;	
	
	/**
	 * Quit errors are ignored, and the thread reference is always cleared. initImBase must be
	 * called again before reuse.
	 */
	public void Destory(){
		if(handlerThread!=null){
			try{
				handlerThread.getLooper().quit();
			}catch (Exception e) {
			}
		}
		handlerThread=null;
	}
	
	protected void initImBase(String name){
		handlerThread  = new HandlerThread(name);
		handlerThread.start();
	}
	
	protected void SetHander(Handler handle,boolean IsCall){
		MessageHander=handle;
	}
	
	
	
	/**
	 * SetHander must have been called first; every send and remove goes through MessageHander.
	 */
	public  Message  CreateMessage(){
		return MessageHander.obtainMessage(); 			 
	}
	
	
	public boolean SendMessage(ImReceiveType TalkType){
		return SendMessage( TalkType,null);
	}
	
	
	public boolean SendMessage(Message msg){
		return MessageHander.sendMessage(msg);
	} 
	  
	public void RemoveMessage(ImReceiveType TalkType){
		RemoveMessage( TalkType,null);
	} 
	
	/**
	 * With null MsgData, every message with this code is removed. Otherwise, only messages whose
	 * obj is that same object are removed.
	 */
	public void RemoveMessage(ImReceiveType TalkType,Object  MsgData){
		if(MsgData==null){
			MessageHander.removeMessages(TalkType.getCode());
		}else{
			MessageHander.removeMessages(TalkType.getCode(),MsgData);
		} 
	}
	
	public boolean SendMessage(ImReceiveType TalkType,Object  MsgData){
		
		boolean r=false;
		// With no data an empty message is sent, so the receiver sees obj as null.
		if(MsgData==null){
			r= MessageHander.sendEmptyMessage(TalkType.getCode());
		}else{
			Message msg=CreateMessage();
			msg.what=TalkType.getCode();
			msg.obj=MsgData;
			r= MessageHander.sendMessage(msg);
		}
		return r;
	}
	

}

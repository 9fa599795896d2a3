/*
 * Runs listener callbacks either on the caller's thread, on a new worker thread, or on the thread
 * whose Looper backs a lazily made Handler. Two listener and argument-stack pairs exist: pl with
 * pe for handler delivery, and ThreadPl with ThreadPE for the worker thread.
 * executeEvent_Logic_Thread creates the Handler on the calling thread, then starts a worker that
 * pops ThreadPE and calls ThreadPl. If ThreadPl is unset, the default ThreadCallBack pushes the
 * arguments onto pe and routes them through executeEvent to the Handler, whose handleMessage pops
 * pe and calls pl. setArgs, setCallback and execute are a separate path that uses neither stack
 * nor Handler.
 */
package com.obdario.control.CallBack;

import android.os.Handler;
import android.os.Message;

import com.obdario.control.event.EventArgs;
import com.obdario.control.event.EventCallback;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;

import java.util.Stack;

public class DelegateAgent {
	
	protected CallBackListener pl;
	
	/**
	 * Stacks, so the most recently set arguments are popped first.
	 */
	protected Stack<EventArges> pe=null;
	
	protected Stack<EventArges> ThreadPE=null;
	
	/**
	 * Message code for the Handler; hashCode in async mode, left at 0 when synchronous.
	 */
	protected int GUIUPDATEIDENTIFIER=0;
	
	boolean Synchronism=false;
	
	/**
	 * When true, the next executeEvent_UI_Thread posts nothing; that call then resets it.
	 */
	volatile boolean UserMonalCancelLoicThread=false;
	
	Thread RunThread=null;
	
	/**
	 * NORM_PRIORITY is 5, so the default is 9, inside the allowed range 1 to 10.
	 */
	int ThreadPriority=Thread.NORM_PRIORITY+4;
	
	/**
	 * Set by ThreadCallBack so that the following executeEvent posts to the Handler instead of
	 * starting another thread.
	 */
	public   boolean DeleteateCallback=false;
	
	Handler myHandler=null;

	private CallBackListener ThreadPl;
	
	private String m_threadName=null;
	
	/**
	 * The Boolean is unboxed, so null throws a NullPointerException.
	 */
	public DelegateAgent(Boolean synchronism)
	{
		Synchronism=synchronism;
		if(!Synchronism)
		{
			GUIUPDATEIDENTIFIER=hashCode();
		}
	}
	public DelegateAgent()
	{
		this(false);
	}
	
	public DelegateAgent(String name)
	{
		this(false);
		m_threadName=name;
	}
	
	public void SetSynchronism(boolean synchronism) {
		Synchronism=synchronism;
	}

	/**
	 * 添加EventArges，不删除已添加的EventArges
	 * */
	public void SetUI_EventArges(EventArges e)
	{
		SetUI_EventArges(e,false);
	}
	/**
	 * 如果aClearBeforeEventArges==true 则会删除所有已经添加的EventArges 否则不删除
	 * */
	public void SetUI_EventArges(EventArges e,boolean aClearBeforeEventArges)
	{
		if(aClearBeforeEventArges)
		{
			if(pe!=null)
				pe.clear();
		}
		if(e!=null)
		{
			if(pe==null)
			{
				pe=new Stack<EventArges>();
			}
			if(!aClearBeforeEventArges)
			{
				// Stack.remove uses equals, so a repeated argument moves to the top: with [a, b],
				// setting a gives [b, a] and the next pop returns a.
				if(pe.contains(e))
				{
					pe.remove(e);
				}
			}
			pe.push(e);
		}
		
	}
	public boolean RemoveUI_EventArges(EventArges e)
	{
		if(pe!=null)
			return	pe.remove(e);
		else
			return false;
	}
	/**
	 * 添加EventArges，不删除已添加的EventArges
	 * */
	public void SetLogic_EventArges(EventArges e)
	{
		SetLogic_EventArges(e,false);
	}
	/**
	 * 如果aClearBeforeEventArges==true 则会删除所有已经添加的EventArges 否则不删除
	 * */
	public void SetLogic_EventArges(EventArges e,boolean aClearBeforeEventArges)
	{
		if(aClearBeforeEventArges)
		{
			if(ThreadPE!=null)
				ThreadPE.clear();
		}
		if(e!=null)
		{
			if(ThreadPE==null)
			{
				ThreadPE=new Stack<EventArges>();
			}
			if(!aClearBeforeEventArges)
			{
				if(ThreadPE.contains(e))
				{
					ThreadPE.remove(e);
				}
			}
			ThreadPE.push(e);
		}
		
	}
	
	public void setThreadName(String name)
	{
		this.m_threadName=name;
	}
	
	public void SetListener_UI_Thread(CallBackListener targetListener)
	{
		SetListener_UI_Thread(targetListener,null);
	}
	
	public void SetListener_Logic_Thread(CallBackListener targetListener)
	{
		SetListener_Logic_Thread(targetListener,null);
	}
	
	public void SetThreadListener(CallBackListener UI_Listener,CallBackListener Logic_Listener)
	{
		SetListener_UI_Thread(UI_Listener,null);
		SetListener_Logic_Thread(Logic_Listener,null);
	}
	
	public void SetListener_UI_Thread(CallBackListener targetListener,EventArges e)
	{
		this.pl=targetListener;
		SetUI_EventArges(e);
	}
	
	public void SetListener_Logic_Thread(CallBackListener targetListener,EventArges e)
	{
		this.ThreadPl=targetListener;
		SetLogic_EventArges(e);
	}
	
	public void SetCallBackHandel()
	{
		if(myHandler==null)
		{
			InitHandleMessage();
		}
	}
	
	public void setThreadPriority(int theadPriority)
	{
		this.ThreadPriority=theadPriority;
	}
	
	/**
	 * The worker thread is not interrupted; only the flag and the reference change.
	 */
	public void stopThread()
	{
		try 
		{
			UserMonalCancelLoicThread=true;
			RunThread=null;
		} 
		catch (Exception e) 
		{
		}
	}
	/**
	 * 
	 * 从队列获取EventArges 如果队列为空返回null
	 */
	private EventArges GetUI_EventArges()
	{
		
		if(pe == null || pe.isEmpty())
			return null;
		else
			
		return pe.pop();
	}
	
	/**
	 * 
	 * 从队列获取EventArges 如果队列为空返回null
	 */
	private EventArges GetLogic_EventArges()
	{
		
		if(ThreadPE == null || ThreadPE.isEmpty())
			return null;
		else
			
		return ThreadPE.pop();
	}
	
	public void executeEvent()
	{
		if(Synchronism)
		{
			if(pl!=null)
			{
				// Passes the popped value as is, which is null when pe is empty, unlike the
				// threaded paths, which substitute a new EventArges.
				pl.EventActivated(GetUI_EventArges());
			}
			DeleteateCallback=false;
		}
		else
		{
			if(DeleteateCallback)
			{
				 executeEvent_UI_Thread();
			}
			else
			{
				SetCallBackHandel();
				if(RunThread!=null)
				{
					// Only the reference is dropped; the earlier thread keeps running to its end.
					if(RunThread.getState()==Thread.State.RUNNABLE)
					{
						RunThread=null;
					}
				}
				
				RunThread=new Thread()
				{
					@Override
					public void run() {
						if(pl!=null)
						{
							EventArges TempPe= GetUI_EventArges();
							if(TempPe==null)
							{
								TempPe=new EventArges();
							}
							TempPe.IsUiDelegateCallBack=false;
							TempPe.setUIDelegate(DelegateAgent.this);
							pl.EventActivated(TempPe);
						}
					}
				};
				
				if(!StringUtil.StringEmpty(m_threadName))
				{
					RunThread.setName(m_threadName);
				}
				
				RunThread.setPriority(ThreadPriority);
				RunThread.start();
			}
		}
	}
	
	public void executeEvent_UI_Thread()
	{
		
		if(!UserMonalCancelLoicThread)
		{			
			SetCallBackHandel();			
			
			if(myHandler!=null)
			{				
				// Pending posts collapse into one, but each handled message pops only one entry,
				// so extra arguments stay on pe.
				myHandler.removeMessages(GUIUPDATEIDENTIFIER);			
				
				Message message=new Message();				
				
				message.what=GUIUPDATEIDENTIFIER;						
				
				myHandler.sendMessage(message);				
				
			}			
			
		}
		
		UserMonalCancelLoicThread=false;
		DeleteateCallback=false;
	}
	
	public void executeEvent_Logic_Thread()
	{
		
		UserMonalCancelLoicThread=false;
		
		// The Handler is made here on the caller's thread before the worker starts, so later posts
		// arrive on that caller's Looper.
		SetCallBackHandel();
		
		if(ThreadPl==null)
		{
			ThreadPl=ThreadCallBack;
		}
		
		if(RunThread!=null)
		{
			if(RunThread.getState()==Thread.State.RUNNABLE)
			{
				RunThread=null;
			}
			
		}
		
		RunThread=new Thread()
		{
			@Override
			public void run() {
				if(ThreadPl!=null)
				{
					EventArges TempPe= GetLogic_EventArges();
					if(TempPe==null)
					{
						TempPe=new EventArges();
					}
					TempPe.IsUiDelegateCallBack=false;
					TempPe.setUIDelegate(DelegateAgent.this);
					ThreadPl.EventActivated(TempPe);
				}
			}
		};
		
		if(!StringUtil.StringEmpty(m_threadName))
		{
			RunThread.setName(m_threadName);
		}
		
		RunThread.setPriority(ThreadPriority);
		RunThread.start();
	}
	
	CallBackListener ThreadCallBack =new CallBackListener() {
		
		@Override
		public void EventActivated(EventArges pe) {
			DeleteateCallback=true;
			SetUI_EventArges(pe);
			executeEvent();
		}
	};
	
	private void InitHandleMessage()
	{
		try
		{
			// The no-argument Handler binds to the current thread's Looper; without one it throws,
			// the error is logged, myHandler stays null and no posts happen.
			myHandler=new Handler() {

				@Override
				public void handleMessage(
						Message msg) {
					if(msg.what==GUIUPDATEIDENTIFIER)
					{
						if(pl!=null)
						{
							EventArges TempPe= GetUI_EventArges();
							if(TempPe==null)
							{
								TempPe=new EventArges();
							}
							// Marks delivery through the Handler, as opposed to false from worker
							// threads.
							TempPe.IsUiDelegateCallBack=true;
							TempPe.setUIDelegate(DelegateAgent.this);
							pl.EventActivated(TempPe);
						}
					}
				}
			};
		}
		catch (Exception e) {
			AppLogs.PrintException(e);
		}
	}

	private EventArgs eventArgs=null;

	private EventCallback eventCallback=null;

	/**
	 * The values handed to the EventCallback by execute().
	 */
	public void setArgs(EventArgs args)
	{
		eventArgs=args;
	}

	public void setCallback(EventCallback callback)
	{
		eventCallback=callback;
	}

	/**
	 * Hands the EventArgs to the EventCallback: on the caller's thread for a synchronous agent,
	 * otherwise on a new worker thread (so the callback may do blocking requests and report back
	 * through a Handler).
	 */
	public void execute()
	{
		final EventCallback callback=eventCallback;
		// A new EventArgs is supplied when none was set, but a missing callback still ends the
		// call.
		final EventArgs args=eventArgs!=null?eventArgs:new EventArgs();
		if(callback==null)
		{
			return;
		}
		if(Synchronism)
		{
			callback.onEvent(args);
			return;
		}
		RunThread=new Thread()
		{
			@Override
			public void run() {
				callback.onEvent(args);
			}
		};
		if(!StringUtil.StringEmpty(m_threadName))
		{
			RunThread.setName(m_threadName);
		}
		RunThread.setPriority(ThreadPriority);
		RunThread.start();
	}
	
}

/*
 * Carries one event's data to a listener: a sender, a main and an extra argument object, an int
 * id, and the DelegateAgent that delivered it. DelegateAgent fills in the agent and the
 * IsUiDelegateCallBack flag before each call to a listener.
 */
package com.obdario.control.CallBack;

public class EventArges<S, A> {
	
	
	private Object Sender;

	private Object eventArges;
	
	private Object eventOtherArges;
	/**
	 * Stays 0 unless a constructor with an id or setEventAgesId sets it.
	 */
	private int  CustomEventId = 0;
	
	private Object UiDelegateAgent=null;
	
	/**
	 * Set by DelegateAgent: true when the call came through its Handler, false when it came from a
	 * worker thread.
	 */
	public boolean IsUiDelegateCallBack=false;

	
	public EventArges()
	{
		this(null,null);
	}
	
	public EventArges(Object Sender,Object Arges)
	{
		this(0,Sender,Arges, null);
	}
	
	public EventArges(Object Sender,Object Arges,Object Other)
	{
		this(0,Sender,Arges,Other);
	}
	
	public EventArges(int aCustomEventId,Object Sender,Object Arges)
	{
		this(aCustomEventId,Sender,Arges, null);
	}
	
	public EventArges(Object aSender)
	{
		this(0,aSender,null,null);
	}
	
	public EventArges(int aCustomEventId,Object aSender,Object Arges,Object Other)
	{
		this.CustomEventId=aCustomEventId;
		this.Sender=aSender;
		this.eventOtherArges=Other;
		this.eventArges=Arges;
		
	}
	
	
	public Object getSender() {
		return Sender;
	}

	

	public Object getEventAges() {
		return eventArges;
	}
	
	public Object getOtherEventAges() {
		return eventOtherArges;
	}
	
	public int getCustomEventId() {
		return CustomEventId;
	}



	public void setEventAges(Object eventAges) {
		this.eventArges = eventAges;
	}

	public void setSender(Object sender) {
		Sender = sender;
	}

	public void setOtherEventAges(Object OtherArges) {
		this.eventOtherArges = OtherArges;
	}
	
	public void setEventParameter(Object sender,Object eventAges)
	{
		setEventAges(eventAges);
		setSender(sender);
	}

	public void setEventAgesId(int EventId)
	{
		this.CustomEventId=EventId;
	}
	
	/**
	 * 设置Delegate参数
	 * */
	public void setUIDelegate()
	{
		// The new agent is in async mode and has no listeners or arguments.
		setUIDelegate(new DelegateAgent());
	}
	
	/**
	 * 设置Delegate参数
	 * */
	public void setUIDelegate(Object Agent)
	{
		UiDelegateAgent=Agent;
	}
	
	/**
	 * 获取Delegate参数
	 * */
	public DelegateAgent getUI_DelegateAgent()
	{
		// Compares exact class names, so an agent of a DelegateAgent subclass, or none at all,
		// gives null.
		if((UiDelegateAgent!=null) && (DelegateAgent.class.getName().equals(UiDelegateAgent.getClass().getName())))
		{
			return (DelegateAgent)UiDelegateAgent;
		}
		
		return null;
	}
	
	
}

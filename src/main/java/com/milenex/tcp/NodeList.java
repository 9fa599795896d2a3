/*
 * Holds Node buffers in a doubly linked list used as a first-in-first-out queue: the constructor
 * preallocates bufCount nodes of bufSize bytes, Push links a node at the head and Pop unlinks from
 * the tail.
 */
package com.milenex.tcp;

class NodeList {
	private int count = 0;
	private Node head = null;
	private Node tail = null;
	private int m_bufSize;
	
	NodeList(int bufCount, int bufSize)
	{
		m_bufSize = bufSize;
		if(bufCount>0)
		{
			for(int i=0;i<bufCount;i++)
			{
				Node s = new Node(bufSize,0);
				if (head != null) {
					// 新节点插入到链表头部
					if(head==tail)
					{
						tail.previous=s;
					}
				    head.previous=s;
				    s.next=head;
				    s.previous = null;
				    head = s;
				} else {
					tail = s;
					head = s;
					s.next=null;
					s.previous = null;
				}
			}
		}
		else //链表为空
		{
			head = null;
			tail=null;
		}
		count = bufCount;
	}
	
	public void Push(Node frame) // push at head
	{
		// An empty list is detected by count rather than by head, so count must stay in step with
		// the links.
		if(count == 0)
		{
			tail = frame;
			head = frame;
			frame.previous = null;
			frame.next = null;
		}
		else 
		{
			if(head==tail)
			{
		    	tail.previous=frame; 
			}
		    head.previous=frame;
		    frame.previous = null;
		    frame.next = head;
		    head = frame;		    
		}
		count ++;
	}

	public int Count()
	{
		return count;
	}
	
	/**
	 * Returns null when empty; after Push(A) then Push(B) on an empty list, Pop returns A first.
	 */
	public Node Pop() //出尾部的节点
	{
		Node bufNode = null;
		
		if ((count > 0)&&(tail != null)) 
		{
			bufNode = tail;
			if(tail.previous != null)//尾部节点之前还有节点
			{				
				tail = tail.previous;
				tail.next=null;
			}
			else 
			{
				head = null;
				tail = null;
			}
			count --;
		}
		return bufNode;
	}
}

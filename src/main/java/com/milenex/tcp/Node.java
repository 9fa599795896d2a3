package com.milenex.tcp;

/**
 * Node and NodeList are package-private; only com.milenex.tcp classes use them.
 */
class Node {		
	public byte[] data;
	private int dataLen;
	public int userData;
	
	public Node next = null;
	public Node previous = null;

	Node(int nSize, int nExtra)
	{
		data = new byte[nSize];	
		dataLen = nSize;
		userData = nExtra;
	}
	
	public void setNodeData(byte[] buff, int nExtra)
	{
		// A null or short buffer leaves data untouched; userData is still replaced.
		if((buff != null) && (buff.length >= dataLen))
		{
			System.arraycopy(buff, 0, data, 0, dataLen);
		}
		userData = nExtra;
	}
}

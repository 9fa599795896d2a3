/*
 * Packs and unpacks primitive values in byte arrays, and reads and writes them at caller-given
 * offsets in a shared buffer. The Write methods copy big-endian bytes from GetIntToBytes,
 * GetLongToBytes and convertCharToBytes. Each returns the next free offset, or 0 when it could not
 * write, so callers chain writes by passing each result into the next call. The Read methods
 * decode big-endian values through ToChar, ToInt32 and ToLong, and fall back to -1 or null at bad
 * positions. The single-array ToInt16, ToInt32 and ToIntByteShort decode little-endian instead.
 */
package com.obdario.control.util;

import java.io.UnsupportedEncodingException;

public class DataConverter
{
	
	
	/**
	 * Copies length bytes starting at off into a new array; a range running past the end of b
	 * throws.
	 */
	public static byte[] getSubBytes(byte[] b, int off, int length) {
		byte[] b1 = new byte[length];  
		System.arraycopy(b, off, b1, 0, length); 
		return b1; 
	}
	/**
	 * Little-endian: byte 0 is the low byte, so {0x34, 0x12} gives 0x1234. Any length other than 2
	 * returns 0.
	 */
	public static short ToIntByteShort(byte[] byteValue)
	{
		
		if (byteValue.length == 2)
		{
			int intValue  = 0;
			
			try
			{
				intValue = toInt(byteValue[0]);
				intValue |= toInt(byteValue[1]) << 8;
			}
			catch (Exception exp)
			{

			}
			return (short) intValue;
		}
		else
		{
			return 0;
		}
	}

	
	
	/**
	 * Big-endian read of the four bytes at position, so {0x00, 0x00, 0x01, 0x02} gives 258. Throws
	 * when fewer than four bytes remain.
	 */
	public static final int ToInt32(byte[] content, int position)
	{

		int index = position;

		int MT = ((content[index++] & 0x000000ff)<<24) |  
		((content[index++] & 0x000000ff)<<16) |  
		((content[index++] & 0x000000ff)<<8)  |  
		 (content[index++] & 0x000000ff); 

		return MT;

	}
	@SuppressWarnings("cast")
	private static int toInt(byte b) {
		 int i=b;  
		  if(i<0){  
		   i=i+256;  
		  }  
		  return i;
	}
	
	/**
	 * Little-endian, unlike the positional overload: {0x02, 0x01, 0, 0} gives 258. Arrays not
	 * exactly four bytes long return 0.
	 */
	public static int ToInt32(byte[] byteValue)
	{
		if (byteValue.length == 4)
		{
			int intValue = 0;
			
			try
			{
				intValue =toInt(byteValue[0]);
				 intValue |= toInt(byteValue[1]) << 8;
				intValue |= toInt(byteValue[2]) << 16;
				intValue |=  toInt(byteValue[3]) << 24;
			}
			catch (Exception exp)
			{

			}
			return intValue;
		}
		else
		{
			return 0;
		}
	}
	
	
	public static final char ToChar(byte[] content,int position) {
		int index=position;
		// Unsigned big-endian pair, so {0x01, 0x02} gives char 0x0102.
		char value=(char) (((content[index++] & 0xff) << 8)| (content[index++]&0xff));
		return value;
	}

	public static byte[] convertCharToBytes(char s) {
		byte[] b = new byte[2];
		// High byte first, the order ToChar reads back.
		b[0] = (byte) ((s & 0xFF00) >>> 8);
		b[1] = (byte) (s & 0x00FF);
		return b;
	}

	/**
	 * 将字节转换为长整数
	 * 
	 * @param in
	 *            : 字节数组
	 */
	public static long ToLong(byte[] in, int offset, int len) {
		// Reads at most eight bytes big-endian, because a long holds only eight; with len 2,
		// {0x01, 0x00} gives 256.
		long ret = 0;
		int end = 0;
		if (len > 8)
			end = offset + 8;
		else
			end = offset + len;

		for (int i = offset; i < end; i++) {
			ret <<= 8;
			ret |= (in[i] & 0xFF);
		}

		ret = (ret & 0xFFFFFFFF00000000L) | (ret & 0x00000000FFFFFFFFL);
		return ret;
	}
	/**
	 * Returns a new array holding pByteA followed by pByteB.
	 */
	public static byte[] getMergeBytes(byte[] pByteA, byte[] pByteB)
	{
		int aCount = pByteA.length; 
		int bCount = pByteB.length;
		byte[] b = new byte[aCount + bCount];
		for (int i = 0; i < aCount; i++)
		{
			b[i] = pByteA[i];
		}
		for (int i = 0; i < bCount; i++)
		{
			b[aCount + i] = pByteB[i];
		}
		return b;
	}
	public static String UnicodeToUTF8(byte[] Unicode_DATA)
	{
		String Data="";
		try
		{
			StringBuffer UTF8_Index = new StringBuffer("");
			for(int i=0;i<Unicode_DATA.length;)
			{
				// Each pair of bytes is one little-endian UTF-16 unit, so {0x41, 0x00} yields "A".
				// On an odd-length array the second read runs out of bounds. The exception is
				// swallowed before Data is assigned, so the result is "" even if some chars were
				// already decoded.
				char N = (char)((Unicode_DATA[i++]& 0xFF)|((Unicode_DATA[i++]<<8)&0xFF00)); 
				UTF8_Index.append(N); 
			}
			Data= UTF8_Index.toString(); 
		}
		catch(Exception err){};
		return Data;
	}

	public static short ToInt16(byte[] content,int position)
	{
		// Big-endian, so {0x12, 0x34} gives 0x1234. Too short an array, or fewer than two bytes
		// after position, gives 0.
		if(content.length<2)
		{
			return 0;
		}

		int index = position;

		int MT=0;
		try
		{
		MT = ((content[index++] & 0x000000FF)<< 8)| (content[index++] & 0x000000ff);
		}
		catch (Exception ex)
		{
			MT=0;
		}
		return (short) MT;
	}
	
	
	
	public static short ToInt16(byte[] byteValue)
	{
		// Little-endian like ToIntByteShort; lengths other than 2 return 0.
		if (byteValue.length == 2)
		{
			int intValue = 0;
			try
			{
			intValue = toInt(byteValue[0]);
			 intValue |= toInt(byteValue[1]) << 8;
			}
			catch (Exception exp)
			{

			}
			return (short) intValue;
		}
		else
		{
			return 0;
		}
	}
	

	
	public static byte[] GetIntToBytes(int i){
		// Big-endian: 258 becomes {0, 0, 1, 2}, the layout the positional ToInt32 reads back.
		byte[] result = new byte[4];   
        result[0] = (byte)((i >>24) & 0xFF);   
        result[1] = (byte)((i >> 16)& 0xFF);   
        result[2] = (byte)((i >> 8) & 0xFF);   
        result[3] = (byte)(i & 0xFF);   
        return result;
	  }

	  public static byte[] GetLongToBytes(long num) {
	    byte[] b = new byte[8];
	    for (int i = 0; i < 8; i++) {
	      // Most significant byte first; ReadLong reads this layout back through ToLong.
	      b[i] = (byte) (num >>> (56 - (i * 8)));
	    }
	    return b;
	  }
	
	public static int WriteUShort(byte[] Content, int Position,char data)
	{
		// Writes two big-endian bytes and returns Position + 2, or 0 when fewer than two bytes
		// remain.
		if(Content.length<Position+2)
		{
			return 0;
		}
		int Len=0;
		try{
		byte[] bb=convertCharToBytes(data);
		System.arraycopy(bb, 0, Content,Position, bb.length);
		Len=bb.length;
		Len=Len+Position;
		}
		catch(Exception err)
		{}
		return Len;
		
	}
	public static int WritByte(byte[] Content, int Position, byte data)
	{
		// Returns the offset after the written byte, or 0 when Position is past the end.
		if(Content.length<Position+1)
		{
			return 0;
		}
		else
		{
			Content[Position++]= data;
			return Position;
		}
	}

	public static int WriteInt(byte[] Content, int Position, int data)
	{
		if(Content.length<Position+1)
		{
			return 0;
		}
		int Len=0;
		// If the four-byte copy goes out of bounds, the exception is swallowed and 0 is returned;
		// otherwise the result is Position + 4.
		try{
			byte[] bb=GetIntToBytes(data);
			System.arraycopy(bb, 0, Content,Position, bb.length);
			Len=bb.length;
			Len=Len+Position;
			}
			catch(Exception err)
			{}
			return Len;
	}

	public static int WriteLong(byte[] Content, int Position, long data)
	{
		if(Content.length<Position+1)
		{
			return 0;
		}
		int Len=0;
		// Eight bytes, so the result is Position + 8, or 0 when the copy fails.
		try{
			byte[] bb=GetLongToBytes(data);
			System.arraycopy(bb, 0, Content,Position, bb.length);
			Len=bb.length;
			Len=Len+Position;
			}
			catch(Exception err)
			{}
			return Len;
	}

	public static int WriteBytes(byte[] Content, int Position, byte[] data)
	{
		// A null data array, or too little room, writes nothing and returns 0.
		if (data == null || Content.length < (data.length + Position))
		{
			return 0;
		}

		System.arraycopy(data, 0, Content, Position, data.length);
		Position += data.length;
		return Position;
	}

	public static int WriteString(byte[] Content, int Position, byte[] data)
	{
		// Fills the rest of the buffer from Position, so data must hold at least that many bytes
		// or the copy fails and 0 is returned.
		return WriteString(Content, Position, Content.length - Position, data);
	}

	public static int WriteString(byte[] Content, int Position, int Length, byte[] data)
	{
		if (Content.length < Position + Length)
		{
			return 0;
		}

		try
		{
			// Copies exactly Length bytes; 0 is returned both for too little room and for data
			// shorter than Length.
			System.arraycopy(data, 0, Content, Position, Length);
			Position += Length;
		}
		catch (Exception err)
		{
			Position = 0;
		}
		return Position;
	}

	public static int ReadUShort(byte[] Content, int Position)
	{
		int value=-1;
		try{
		// ToChar yields 0..65535, so -1 here only means fewer than two bytes were available.
		value= ToChar(Content, Position);
		}
		catch(Exception err)
		{}
		return value;
	}

	public static byte ReadByte(byte[] Content, int Position)
	{
		// Past the end returns 0, which looks the same as a stored zero byte.
		if (Position >= Content.length)
		{
			return (byte) 0;
		}
		return Content[Position++];
	}

	public static int ReadInt(byte[] Content, int Position)
	{
		int value=-1;
		try{
		// Gives -1 when fewer than four bytes remain, but a stored 0xFFFFFFFF decodes to -1 as
		// well.
		value= ToInt32(Content, Position);
		}
		catch(Exception err)
		{}
		return value;
		
	}

	public static long ReadLong(byte[] Content, int Position)
	{
		long value=-1;
		try{
			value= ToLong(Content, Position,8);
			}
			catch(Exception err)
			{}
			return value;
	}

	/**
	 * Returns at most count bytes, trimmed to what remains after Position; returns null when
	 * nothing would be copied, e.g. count 0 or Position at the end.
	 */
	public static byte[] ReadBytes(byte[] Content, int count, int Position)
	{
		int Len = Content.length - Position;
		if (Len > count)
		{
			Len = count;
		}

		if (Len <= 0)
		{
			return null;
		}

		byte[] buffer = new byte[Len];

		System.arraycopy(Content, Position, buffer, 0,Len);

		return buffer;
	}


	public static String ReadString(byte[] Content, int Position)
	{
		return ReadString(Content, Position, Content.length - Position); 
	}

	public static String ReadString(byte[] Content, int Position, int Length)
	{
		// Returns null when the range passes the end; the platform-charset branch runs only if
		// UTF-8 is reported unsupported.
		if (Content.length < Position+Length)
		{
			return null;
		}

		String rs = null;
		try
		{
			rs = new String(Content, Position, Length,"UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			rs = new String(Content, Position, Length);
		}
		return rs;
	}
	public static byte[] ReadStringByte(String Data)
	{
		byte[] bs=null;
		try
		{
			// UTF-8 encoding, matching what ReadString decodes.
			bs=Data.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return bs;
	}

}

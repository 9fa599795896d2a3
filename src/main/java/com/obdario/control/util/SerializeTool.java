/*
 * Turns an object graph into a String with Java serialization and back again, storing each byte as
 * one ISO-8859-1 character. classToString gives "" when writing fails, and getClassFromString
 * gives null for null input or any read failure.
 */
package com.obdario.control.util;

import com.obdario.control.tools.AppLogs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class SerializeTool {
	
	public static String classToString(Object obj)
    {
		String objBody = null;
		
		ByteArrayOutputStream baops = null;
		ObjectOutputStream oos = null;
		
		try
		{
			baops = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baops);
			oos.writeObject(obj);
			
			byte[] byteArray = baops.toByteArray();
			// ISO-8859-1 maps each byte 0–255 to exactly one char, so getBytes with the same
			// charset restores the exact bytes.
			objBody = new String(byteArray, "ISO-8859-1");
			
		}
		catch(IOException ex)
		{
			AppLogs.PrintException(ex);
		}
		finally
		{
			try
			{
				if(oos!=null)oos.close();
				if(baops!=null)baops.close();
			}
			catch (IOException e)
			{
				AppLogs.PrintException(e);
			}
		}
		
		if(objBody==null) objBody ="";
        return objBody;
	}
	
	public static <T extends Serializable> T getClassFromString(String objBody,Class<T> clazz)
    {
		T obj = null;
		
		if(objBody==null) return obj;

		byte[] byteArray;
		ObjectInputStream ois = null;
		ByteArrayInputStream aios = null;
		
		try
		{
			byteArray = objBody.getBytes("ISO-8859-1");
			
			aios = new ByteArrayInputStream(byteArray);
			ois = new ObjectInputStream(aios);
			// clazz only fixes T, and the cast is unchecked, so a stored object of another type
			// fails only where the caller uses the result.
			obj = (T)ois.readObject();
			
		}
		catch (UnsupportedEncodingException e)
		{
			
		}
		catch (IOException e1)
		{
			AppLogs.PrintException(e1);
		}
		catch (ClassNotFoundException e3)
		{
			AppLogs.PrintException(e3);
		}
		finally
		{
			try
			{
				if(ois!=null)ois.close();
			}
			catch (IOException e)
			{
				AppLogs.PrintException(e);
			}
		}
		
        return obj;
	}

}

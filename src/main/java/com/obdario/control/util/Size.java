/*
 * Mutable width and height pair with public fields; toString gives "640,480" for 640 by 480.
 */
package com.obdario.control.util;

public class Size
{
	public int Width = 0;
	public int Height = 0;
	
	public Size() {}
	
	public Size(int width,int height)
	{
		Width = width;
		Height = height;
	}
	
	public Size(Size size)
	{
		Width = size.Width;
		Height = size.Height;
	}
	
	public void SetSize(int width,int height)
	{
		Width = width;
		Height = height;
	}
	
	public String toString()
	{
		return Width+","+Height;
	}
}

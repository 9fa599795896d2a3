/*
 * A 10-byte ping payload: bytes 0 to 7 hold a big-endian timestamp, byte 8 the sequence number and
 * byte 9 the index number. The class methods never touch m_reveverTimer and packetState.
 */
package com.obdario.model.net;

public class PingPacket {
	public long m_reveverTimer = 0;
	public boolean  packetState = false;
	
	/**
	 * The array is sized from this once in the constructor, and the accessors use fixed offsets up
	 * to 10.
	 */
	public int packet_length = 10;
	
	byte[] packet = null;
	
	public PingPacket() {
		packet = new byte[packet_length];
	}
	
	
	public long getTimestamp() {
		return getLong(packet, 0, 8);
	}
	
	public void setTimestamp(long value) {
		setLong(value, packet, 0, 8);
	}
	
	public int getSequenceNumber() {
		// One byte wide, so it reads 0 to 255 and a setter keeps only the low 8 bits; for example
		// 300 reads back as 44.
		return getInt(packet, 8, 9);
	}
	
	public void setSequenceNumber(int value) {
		setInt(value, packet, 8, 9);
	}
	
	public int getIndexNumber() {
		return getInt(packet, 9, 10);
	}
	
	public void setIndexNumber(int value) {
		setInt(value, packet, 9, 10);
	}
	
	
	
	
	
	private static void setLong(long value, byte[] buffer, int begin, int end) {
		 // Fills from end-1 backward with the low byte first, so the value is stored big-endian;
		 // bits above the range are dropped.
		 for (int i = end-1; i >= begin; i--) {
			buffer[i] = (byte)(value%256);
			value >>= 8;
		}
	}

	private static void setInt(int value, byte[] buffer, int begin, int end) {
		setLong((long) value, buffer, begin, end);
	}

	private static int getInt(byte[] buffer, int begin, int end) {
		return (int)getLong(buffer, begin, end);
	}	
	
	private static long getLong(byte[] buffer, int begin, int end) {
		long value = 0;

		 // Reads from begin to end-1, most significant byte first, masking each byte to 0 to 255
		 // so none is sign-extended.
		 for (int i = begin; i < end; i++) {
			value <<= 8;
			value += (long)(buffer[i] & 0xFF);
		}

		return value;
	}
}

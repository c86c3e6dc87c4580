/*
 * Runs the identify handshake over a BG5ConnectedThread. Identification writes a six-byte
 * challenge, then takes the four-byte reply from the thread's queue under one deadline; stop
 * closes the socket.
 */
package brivaza.androidBg.Bluetooth;

import java.io.IOException;
import java.util.Random;

import brivaza.androidBg.Comm.CrcCheck;

/** 控制一台已连接的BG5 */

public class BG5Control
{
	private static final long IDENTIFY_TIMEOUT = 3000;
	private final BG5ConnectedThread mConnectedThread;
	private final Random random = new Random();

	public BG5Control(BG5ConnectedThread connectedThread)
	{
		mConnectedThread = connectedThread;
	}

	/**
	 * 认证：发送 0xB0 0x01 c0 c1 c2 c3（四个随机挑战字节），BG5须在3秒内回答 0xA0 0x01 hi lo，
	 * hi lo 为挑战字节 CrcCheck 值的高低字节。
	 */
	public boolean Identification()
	{
		byte[] frame = new byte[6];
		// nextBytes fills all six bytes, and the frame header then overwrites bytes 0 and 1,
		// leaving four random challenge bytes.
		random.nextBytes(frame);
		frame[0] = (byte) 0xB0;
		frame[1] = 0x01;
		int crc = new CrcCheck(new int[] {frame[2] & 0xff, frame[3] & 0xff, frame[4] & 0xff, frame[5] & 0xff}).getCRCValue();
		// The reply holds the CRC's high byte, then its low byte. For challenge 1 2 3 4 the CRC is
		// 0x05FB, so the expected reply is A0 01 05 FB.
		byte[] answer = {(byte) 0xA0, 0x01, (byte) (crc >> 8), (byte) crc};

		try
		{
			mConnectedThread.write(frame);
			// One deadline covers all four bytes, so 3 s is the total wait. Once it has passed,
			// the timeout is zero or negative and poll returns at once.
			long end = System.currentTimeMillis() + IDENTIFY_TIMEOUT;
			for (int i = 0; i < answer.length; i++)
			{
				Byte b = mConnectedThread.read(end - System.currentTimeMillis());
				if (b == null || b != answer[i])
					return false;
			}
		}
		catch (IOException e)
		{
			return false;
		}
		catch (InterruptedException e)
		{
			return false;
		}
		return true;
	}

	public void stop()
	{
		mConnectedThread.cancel();
	}
}

/*
 * Owns one Bluetooth socket. run copies incoming bytes one at a time into a queue until the stream
 * ends or a read fails, then sends the remote MAC without colons to the disconnect observers on
 * this thread. Callers take bytes with read under a timeout, send with write and close the socket
 * with cancel.
 */
package brivaza.androidBg.Bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import brivaza.androidBg.Observer_BG5.Subject_Disconnect;

/** 与一台BG5的蓝牙连接：读线程收下BG5发来的字节，交给BG5Control */

public class BG5ConnectedThread extends Thread
{
	private final BluetoothSocket mmSocket;
	/**
	 * Unbounded, so the reader thread never waits on a slow consumer. Bytes stay here in arrival
	 * order until read takes them.
	 */
	private final LinkedBlockingQueue<Byte> received = new LinkedBlockingQueue<Byte>();
	public Subject_Disconnect disconnectSubject = new Subject_Disconnect();

	public BG5ConnectedThread(BluetoothSocket socket)
	{
		mmSocket = socket;
	}

	@Override
	public void run()
	{
		try
		{
			InputStream in = mmSocket.getInputStream();
			int b;
			// read gives -1 at end of stream and otherwise a value from 0 to 255, which the cast
			// stores as a signed byte.
			while ((b = in.read()) != -1)
				received.add((byte) b);
		}
		catch (IOException e)
		{
			// 读失败：连接已断开
		}
		// Reached after both end of stream and a read failure, so each run ends with one
		// disconnect notice, including when cancel closed the socket.
		disconnectSubject.notifyObserverDisconnect(mmSocket.getRemoteDevice().getAddress().replace(":", ""));
	}

	/** The next byte the meter sent, waiting at most timeout ms; null when none came. */
	public Byte read(long timeout) throws InterruptedException
	{
		return received.poll(timeout, TimeUnit.MILLISECONDS);
	}

	public void write(byte[] buffer) throws IOException
	{
		mmSocket.getOutputStream().write(buffer);
		mmSocket.getOutputStream().flush();
	}

	public void cancel()
	{
		try
		{
			mmSocket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}

/*
 * Replaces BluetoothDevice under Robolectric: each socket it makes is backed by pipes and a daemon
 * meter thread that answers identify frames until switchOff.
 */
package brivaza.androidBg.stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import brivaza.androidBg.Comm.CrcCheck;

/**
 * Stand-in for a BG5 meter and its Bluetooth RFCOMM link, for tests and the example under
 * Robolectric (register it with @Config(shadows = ShadowBG5Meter.class)). Each socket that a
 * device makes is its own, with that device as its remote device, and a thread of the meter's
 * answers each identify frame 0xB0 0x01 c0..c3 with 0xA0 0x01 and the CrcCheck value of c0..c3.
 */
@Implements(BluetoothDevice.class)
public class ShadowBG5Meter extends ShadowBluetoothDevice
{
	@RealObject
	private BluetoothDevice realDevice;
	private boolean answers = true;
	private BluetoothSocket socket;
	private PipedOutputStream feeder;
	private Thread meter;
	private final CountDownLatch off = new CountDownLatch(1);

	/** A bonded device of the given name, on with a meter that answers. */
	public static BluetoothDevice newMeter(String name, String address)
	{
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		ShadowBG5Meter shadow = Shadow.extract(device);
		shadow.setName(name);
		shadow.setBondState(BluetoothDevice.BOND_BONDED);
		return device;
	}

	/** false: the device reads what is sent and never answers. */
	public void setAnswers(boolean answers)
	{
		this.answers = answers;
	}

	/** The socket made last. */
	public BluetoothSocket getSocket()
	{
		return socket;
	}

	@Implementation
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException
	{
		// The uuid is ignored in this stub, unlike Android, where it names the service record to
		// connect to.
		socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ReflectionHelpers.setField(socket, "mDevice", realDevice);
		ShadowBluetoothSocket link = Shadow.extract(socket);
		feeder = link.getInputStreamFeeder();
		DataInputStream sink = new DataInputStream(link.getOutputStreamSink());
		meter = new Thread(() -> play(sink, feeder), "BG5 meter " + realDevice.getAddress());
		meter.setDaemon(true);
		meter.start();
		return socket;
	}

	private void play(DataInputStream sink, PipedOutputStream out)
	{
		byte[] frame = new byte[6];
		try
		{
			while (true)
			{
				sink.readFully(frame);
				if (answers && frame[0] == (byte) 0xB0 && frame[1] == 0x01)
				{
					int crc = new CrcCheck(new int[] {frame[2] & 0xff, frame[3] & 0xff, frame[4] & 0xff, frame[5] & 0xff}).getCRCValue();
					out.write(new byte[] {(byte) 0xA0, 0x01, (byte) (crc >> 8), (byte) crc});
					out.flush();
				}
			}
		}
		catch (IOException e)
		{
			// The SDK's writing thread has ended. The meter stays on: a piped read fails once
			// the thread that wrote into it is gone, so this thread lives until switchOff.
		}
		try
		{
			off.await();
		}
		catch (InterruptedException e)
		{
			// switched off
		}
	}

	/** The meter goes off: the SDK's reader sees the end of the stream. */
	public void switchOff() throws IOException
	{
		off.countDown();
		feeder.close();
		meter.interrupt();
	}
}

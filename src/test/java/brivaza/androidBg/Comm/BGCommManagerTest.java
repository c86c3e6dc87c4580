/*
 * Drives BGCommManager under Robolectric with ShadowBG5Meter devices and records every observer
 * message, including those that arrive from other threads. It covers the headset broadcast and the
 * music volume, the scan of bonded devices, connects started by ACTION_FOUND, two connects racing,
 * refusal of silent or already linked meters, a meter switching off, and stop. The control map is
 * reached statically, so entries can outlast one test, and each test uses its own MAC addresses.
 */
package brivaza.androidBg.Comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import brivaza.androidBg.Observer.Interface_Observer_CommMsg;
import brivaza.androidBg.stubs.ShadowBG5Meter;

/**
 * The shadow makes every BluetoothDevice in these tests a ShadowBG5Meter, so sockets talk to a
 * meter thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBG5Meter.class)
public class BGCommManagerTest
{
	private Application app;
	private BGCommManager manager;
	/**
	 * Copy-on-write, because connect and reader threads add messages while the test thread reads
	 * and compares the list.
	 */
	private final List<String> messages = new CopyOnWriteArrayList<String>();

	@Before
	public void start()
	{
		app = RuntimeEnvironment.getApplication();
		// Starts the music stream at 3, so the headset test can see the volume rise to the maximum
		// and return to 3.
		app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		manager = new BGCommManager(app);
		manager.msgSubject.attach(new Interface_Observer_CommMsg()
		{
			public void msgDeviceConnect(String mac)
			{
				messages.add("connect " + mac);
			}

			public void msgDeviceDisconnect(String mac)
			{
				messages.add("disconnect " + mac);
			}

			public void msgHeadsetPlugIn()
			{
				messages.add("plug in");
			}

			public void msgHeadsetPullOut()
			{
				messages.add("pull out");
			}
		});
	}

	private void headset(int state)
	{
		// State 1 means plug in and 0 means pull out. The receiver runs on the main looper, so
		// idle() delivers the broadcast before this method returns.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(String mac) throws InterruptedException
	{
		// Polls every 100 ms for up to 100 tries, about 10 s. It returns quietly on timeout, and
		// the asserts after it report the failure.
		for (int i = 0; i < 100 && !BGCommManager.getBluetoothControlMap().containsKey(mac); i++)
			Thread.sleep(100);
	}

	@Test
	public void headsetPlugRaisesTheMusicVolumeAndPullOutRestoresIt()
	{
		AudioManager audio = app.getSystemService(AudioManager.class);
		// Plugging in sets STREAM_MUSIC to its maximum, and pulling out brings back the 3 set in
		// start.
		headset(1);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		headset(0);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(Arrays.asList("plug in", "pull out"), messages);
	}

	@Test
	public void timerConnectsBondedMetersOnly() throws Exception
	{
		// Bonded like the meters but named Headset. A null socket for it at the end shows the
		// timer never tried to connect it.
		BluetoothDevice other = ShadowBG5Meter.newMeter("Headset", "00:11:22:33:44:09");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(
				ShadowBG5Meter.newMeter("BG5 one", "00:11:22:33:44:01"), ShadowBG5Meter.newMeter("BG5 two", "00:11:22:33:44:02"), other)));
		manager.startBluetoothTimer();
		waitFor("001122334401");
		waitFor("001122334402");
		manager.stopTimer();

		assertNotNull(BGCommManager.getBG5Control("001122334401"));
		assertNotNull(BGCommManager.getBG5Control("001122334402"));
		assertTrue(messages.containsAll(Arrays.asList("connect 001122334401", "connect 001122334402")));
		// getSocket stays null unless createRfcommSocketToServiceRecord ran on this device.
		assertNull(((ShadowBG5Meter) Shadow.extract(other)).getSocket());
	}

	private void found(BluetoothDevice device)
	{
		// Broadcasts a discovery result that carries the device, then runs the main looper so the
		// receiver handles it.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFoundBondedMeterConnectsOffTheMainThread() throws Exception
	{
		// No timer runs in this test, so only the ACTION_FOUND broadcast can lead to this connect.
		found(ShadowBG5Meter.newMeter("BG5", "00:11:22:33:44:11"));
		waitFor("001122334411");
		assertTrue(manager.isInMap("001122334411"));

		BluetoothDevice silent = ShadowBG5Meter.newMeter("BG5", "00:11:22:33:44:12");
		ShadowBG5Meter shadow = Shadow.extract(silent);
		// A silent meter makes Identification wait its full 3 s.
		shadow.setAnswers(false);
		long start = System.currentTimeMillis();
		found(silent);
		// Identification waits 3 s for a silent device; the broadcast must not.
		assertTrue(System.currentTimeMillis() - start < 2000);
		// Waits up to 5 s until the silent meter's socket exists and is no longer connected, so
		// its failed link is closed before the next test.
		for (int i = 0; i < 50 && (shadow.getSocket() == null || shadow.getSocket().isConnected()); i++)
			Thread.sleep(100);
	}

	@Test
	public void metersConnectingAtOnceKeepTheirOwnLinks() throws Exception
	{
		// The timer and a discovery broadcast may connect at once; three pairs make an overlap likely.
		// Either way the first meter's link must outlive the second connect.
		for (int pair = 0; pair < 3; pair++)
		{
			// Fresh addresses for each pair: 00:11:22:33:46:01 and :02, then :11 and :12, then :21
			// and :22.
			final BluetoothDevice first = ShadowBG5Meter.newMeter("BG5", "00:11:22:33:46:" + pair + "1");
			// A one-element array lets the lambda hand its result back to the test thread.
			final boolean[] connected = new boolean[1];
			Thread other = new Thread(() -> connected[0] = manager.ConnectBluetoothDevice(first));
			other.start();
			assertTrue(manager.ConnectBluetoothDevice(ShadowBG5Meter.newMeter("BG5", "00:11:22:33:46:" + pair + "2")));
			// join makes the other thread's write to connected[0] visible before the assert reads
			// it.
			other.join();
			assertTrue(connected[0]);
			// The first meter's socket must still be open after the second connect, so one connect
			// must not close or replace another meter's link.
			assertTrue(((ShadowBG5Meter) Shadow.extract(first)).getSocket().isConnected());
		}
		// Three pairs of two connects give six connect messages and no disconnect.
		assertEquals(6, messages.size());
	}

	@Test
	public void aSilentDeviceOrAConnectedMeterIsRefused()
	{
		BluetoothDevice silent = ShadowBG5Meter.newMeter("BG5", "00:11:22:33:44:21");
		((ShadowBG5Meter) Shadow.extract(silent)).setAnswers(false);
		// A device that never answers fails Identification and is not kept in the map.
		assertFalse(manager.ConnectBluetoothDevice(silent));
		assertFalse(manager.isInMap("001122334421"));

		BluetoothDevice meter = ShadowBG5Meter.newMeter("BG5", "00:11:22:33:44:22");
		assertTrue(manager.ConnectBluetoothDevice(meter));
		// A second connect of a meter already in the map returns false.
		assertFalse(manager.ConnectBluetoothDevice(meter));
	}

	@Test
	public void aMeterSwitchedOffLeavesTheMapOnce() throws Exception
	{
		BluetoothDevice meter = ShadowBG5Meter.newMeter("BG5", "00:11:22:33:44:31");
		assertTrue(manager.ConnectBluetoothDevice(meter));
		((ShadowBG5Meter) Shadow.extract(meter)).switchOff();
		// switchOff above ends the socket's input stream, so BG5ConnectedThread's read gets -1 and
		// the manager drops the meter. This waits up to 5 s for that.
		for (int i = 0; i < 50 && manager.isInMap("001122334431"); i++)
			Thread.sleep(100);
		// The extra 200 ms gives a second disconnect message time to appear before the exact list
		// is compared.
		Thread.sleep(200);
		assertFalse(manager.isInMap("001122334431"));
		assertEquals(Arrays.asList("connect 001122334431", "disconnect 001122334431"), messages);
	}

	@Test
	public void stopClosesTheLinksAndUnregisters()
	{
		BluetoothDevice meter = ShadowBG5Meter.newMeter("BG5", "00:11:22:33:44:41");
		assertTrue(manager.ConnectBluetoothDevice(meter));
		// stop must close each link's socket and unregister the headset receiver, so a later plug
		// broadcast gives no message.
		manager.stop();
		assertFalse(((ShadowBG5Meter) Shadow.extract(meter)).getSocket().isConnected());
		messages.clear();
		headset(1);
		assertTrue(messages.isEmpty());
	}
}

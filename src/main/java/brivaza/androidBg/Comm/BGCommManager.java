package brivaza.androidBg.Comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import brivaza.androidBg.Bluetooth.BG5ConnectedThread;
import brivaza.androidBg.Bluetooth.BG5Control;
import brivaza.androidBg.Observer.Subject_CommMsg;
import brivaza.androidBg.Observer_BG5.Interface_Observer_Disconnect;

/** 通信管理 */

public class BGCommManager implements Interface_Observer_Disconnect
{
	private String TAG = "BGCommManager";
	private boolean isDebug = false;
	// 蓝牙
	private final BluetoothAdapter mAdapter;
	/**
	 * Standard Bluetooth Serial Port Profile UUID, used to open an RFCOMM socket to the meter's
	 * serial service.
	 */
	private UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static ArrayList<BluetoothDevice> bluetoothList = new ArrayList<BluetoothDevice>();
	private BluetoothSocket bg5Socket = null;
	private BG5Control myControl;
	private BG5ConnectedThread mConnectedThread;

	/**
	 * Keyed by MAC address with the colons removed. An entry is added only after Identification
	 * succeeds and is removed in msgDisconnect, on the reader thread. It is static, so all instances
	 * share it.
	 */
	private static Map<String, BG5Control> mapConnectedBG5 = new ConcurrentHashMap<String, BG5Control>();

	private Context context;
	public Subject_CommMsg msgSubject;

	// 耳机
	AudioManager myAudio;
	/**
	 * Static and read once in the constructor. Unplugging the headset restores this level.
	 */
	private static int volumIndex = 0;
	private static boolean bg1Plugged = false;

	public BGCommManager(Context context)
	{
		this.context = context;

		mAdapter = BluetoothAdapter.getDefaultAdapter();

		initReceiver();
		msgSubject = new Subject_CommMsg();

		// 获得当前音量
		myAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volumIndex = myAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private Timer timer = new Timer();
	private TimerTask btTask;

	private volatile boolean isConnectEnd = true; // 未连接完成，不能进行新连接

	/**
	 * Call only after startBluetoothTimer, since btTask is null until then. A cancelled Timer
	 * cannot be reused: a later schedule throws IllegalStateException, which is swallowed below.
	 */
	public void stopTimer()
	{
		btTask.cancel();
		timer.cancel();
	}

	public void startBluetoothTimer()
	{
		// Runs after 1 s and then every 12 s on the Timer thread. connect() and Identification
		// block that thread, so later runs wait.
		btTask = new TimerTask()
		{
			public void run()
			{
				Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
				if (pairedDevices.size() > 0) // 存在已经配对过的蓝牙设备
				{
					for (BluetoothDevice device : pairedDevices)
					{
						// Colons are stripped so the address matches the map keys.
						if (device.getName().startsWith("BG5") && !isInMap(device.getAddress().replace(":", "")))
						{
							Log.i("", "已绑定蓝牙设备名字: " + device.getName());
							Log.i("", "已绑定蓝牙设备MAC地址: " + device.getAddress());

							ConnectBluetoothDevice(device);
						}
					}
				}
			}
		};
		try
		{
			timer.schedule(btTask, 1 * 1000, 12 * 1000);
		}
		catch (IllegalStateException e)
		{
			if (isDebug)
				e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			if (isDebug)
				e.printStackTrace();
		}
	}

	public void initReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(myReceiver, intentFilter); // 注册广播
	}

	BroadcastReceiver myReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			// 耳机
			if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state"))
			{
				// A state of 0 means unplugged and 1 means plugged in. Other values match neither
				// branch.
				if (intent.getIntExtra("state", 0) == 0)
				{
					if (isDebug)
						Log.e(TAG, "耳机拔出");

					// Restore the level only if a plug-in raised it to the maximum.
					if (bg1Plugged)
						myAudio.setStreamVolume(AudioManager.STREAM_MUSIC, volumIndex, AudioManager.FLAG_SHOW_UI);

					bg1Plugged = false;
					msgSubject.notifyObserverHeadsetPullOut();
				}
				if (intent.getIntExtra("state", 0) == 1)
				{
					if (isDebug)
						Log.e(TAG, "耳机插入");
					bg1Plugged = true;

					int maxVolum = myAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获得最大音量
					// Every plug-in forces the music stream to full volume.
					myAudio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolum, AudioManager.FLAG_SHOW_UI);

					msgSubject.notifyObserverHeadsetPlugIn();
				}
			}

			// 蓝牙
			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) // 开始查找设备
			{
				if (isDebug)
					Log.i(TAG, "扫描开始");
			}

			if (BluetoothDevice.ACTION_FOUND.equals(action)) // 发现设备
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (isDebug)
					Log.i(TAG, "found device: name:" + device.getName() + " --- " + "mac: " + device.getAddress());

				if (device.getBondState() == BluetoothDevice.BOND_BONDED && device.getName().startsWith("BG5"))
				{
					if (isDebug)
						Log.e(TAG, "此BG5已经绑定了--开始连接");

					if (isConnectEnd)
					// 上次连接已完成
					{
						// The flag is cleared here and restored by the thread that connects, so a
						// repeat broadcast is skipped only while that connect is running.
						isConnectEnd = false;

						new Thread()
						{
							public void run()
							{
								if (!isInMap(device.getAddress().replace(":", "")))
									ConnectBluetoothDevice(device);

								isConnectEnd = true;
							}
						}.start();
					}
				}

			}

			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) // 查找设备完成
			{
				if (isDebug)
					Log.i(TAG, "扫描结束");
			}

		}
	};

	/**
	 * Returns true only if the socket connects and the device passes Identification. It returns
	 * false when the device is already in the map or the connect fails. The timer and discovery
	 * threads connect one at a time, since they share the socket, thread and control fields.
	 */
	public synchronized boolean ConnectBluetoothDevice(BluetoothDevice device)
	{
		// 已在连接列表中
		if (isInMap(device.getAddress().replace(":", "")))
		{
			return false;
		}

		// Get a BluetoothSocket and connect with the given BluetoothDevice
		try
		{
			// Only one socket field exists, so a socket left from an earlier failed attempt is
			// closed before a new one is made. An identified meter's socket is not left here.
			if (bg5Socket != null)
			{
				bg5Socket.close();
				bg5Socket = null;
			}

			bg5Socket = device.createRfcommSocketToServiceRecord(uuid);
			bg5Socket.connect();
		}
		catch (ConcurrentModificationException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}

		if (bg5Socket == null)
			return false;

		return setBG5Control();
	}

	private boolean setBG5Control()
	{
		// The reader thread starts and the disconnect observer attaches before Identification,
		// which talks through that thread.
		mConnectedThread = new BG5ConnectedThread(bg5Socket);
		// 注册断开连接的观察者
		mConnectedThread.disconnectSubject.attach(this);
		mConnectedThread.start();

		myControl = new BG5Control(mConnectedThread);

		if (isDebug)
			Log.i(TAG, "开始认证～～");

		if (myControl.Identification())
		{
			if (isDebug)
				Log.i(TAG, "bg5认证成功");

			// The key uses the same colon-free form that isInMap and msgDisconnect use.
			mapConnectedBG5.put(bg5Socket.getRemoteDevice().getAddress().replace(":", ""), myControl);
			msgSubject.notifyObserverDeviceConnect(bg5Socket.getRemoteDevice().getAddress().replace(":", ""));
			bg5Socket = null;

			return true;
		}

		if (isDebug)
			Log.i(TAG, "bg5认证失败");

		myControl.stop();
		return false;

	}

	/**
	 * 判断mac为device的设备是否在连接列表中
	 * */
	public boolean isInMap(String device)
	{
		Set<Map.Entry<String, BG5Control>> set = mapConnectedBG5.entrySet();
		for (Iterator<Map.Entry<String, BG5Control>> it = set.iterator(); it.hasNext();)
		{
			Map.Entry<String, BG5Control> entry = it.next();
			if (entry.getKey().equals(device))
			{
				if (isDebug)
					Log.i(TAG, "设备在连接列表中");
				return true;
			}
		}

		return false;
	}

	public static Map<String, BG5Control> getBluetoothControlMap()
	{
		// Returns the live shared map, not a copy.
		return mapConnectedBG5;
	}

	public static BG5Control getBG5Control(String mac)
	{
		Set<Map.Entry<String, BG5Control>> set = mapConnectedBG5.entrySet();
		for (Iterator<Map.Entry<String, BG5Control>> it = set.iterator(); it.hasNext();)
		{
			Map.Entry<String, BG5Control> entry = it.next();
			if (entry.getKey().equals(mac))
			{
				return entry.getValue();
			}
		}

		return null;
	}

	/******** 停止服务 ********/
	public synchronized void stop()
	{
		// 停止所有BG5扫描列表中的线程
		Set<Map.Entry<String, BG5Control>> set = mapConnectedBG5.entrySet();
		for (Iterator<Map.Entry<String, BG5Control>> it = set.iterator(); it.hasNext();)
		{
			Map.Entry<String, BG5Control> entry = it.next();
			entry.getValue().stop();
		}

		// Unregistering a receiver twice throws IllegalArgumentException, so stop must run at most
		// once per instance. The map is not cleared here.
		context.unregisterReceiver(myReceiver); // 取消注册广播
	}

	@Override
	public void msgDisconnect(String device)
	{
		Log.i(TAG, device + "设备断开了");
		// Observers are notified only when the device is still present, so repeated disconnects
		// for one device notify once.
		if (isInMap(device))
		{
			mapConnectedBG5.remove(device);
			msgSubject.notifyObserverDeviceDisconnect(device);
		}

	}

}

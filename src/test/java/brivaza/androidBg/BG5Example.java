/*
 * Runs the SDK end to end under Robolectric with ShadowBG5Meter devices. It attaches a printing
 * observer, bonds one meter, starts the Bluetooth timer and waits for the control map to fill. It
 * then decodes a three-record dump with CommMethod, turns the strings into Data_TB_BGResult rows,
 * stores them with sdk_DB and prints them back. Last, it stops the timer and the manager.
 */
package brivaza.androidBg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import brivaza.androidBg.CloudBGData.Data_TB_BGResult;
import brivaza.androidBg.Comm.BGCommManager;
import brivaza.androidBg.Comm.CommMethod;
import brivaza.androidBg.DB.sdk_DB;
import brivaza.androidBg.Observer.Interface_Observer_CommMsg;
import brivaza.androidBg.stubs.ShadowBG5Meter;

/** Plays the app that uses the SDK, with the stand-in meter: mvn -B -q test -Dtest=BG5Example */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBG5Meter.class)
public class BG5Example
{
	@Test
	public void run() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		BGCommManager manager = new BGCommManager(app);
		manager.msgSubject.attach(new Interface_Observer_CommMsg()
		{
			public void msgDeviceConnect(String mac)
			{
				System.out.println("observer: meter connected " + mac);
			}

			public void msgDeviceDisconnect(String mac)
			{
				System.out.println("observer: meter disconnected " + mac);
			}

			public void msgHeadsetPlugIn()
			{
				System.out.println("observer: headset plugged in");
			}

			public void msgHeadsetPullOut()
			{
				System.out.println("observer: headset pulled out");
			}
		});

		// The timer finds meters among the adapter's bonded devices, so the meter is registered
		// here before startBluetoothTimer runs.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(ShadowBG5Meter.newMeter("BG5 kitchen", "8C:DE:52:10:20:30")));
		manager.startBluetoothTimer();
		// Connecting happens off this thread. The loop polls the static control map every 100 ms
		// for up to 50 tries, about 5 s, and carries on even if nothing has connected.
		for (int i = 0; i < 50 && BGCommManager.getBluetoothControlMap().isEmpty(); i++)
			Thread.sleep(100);
		System.out.println("connected meters: " + BGCommManager.getBluetoothControlMap().keySet());

		// The third byte matches the record count, 3. Each eight-byte record starts with year,
		// month, day, hour and minute and holds the value as a big-endian pair: the first record
		// is 2016-01-04 07:30 with 0x005F = 95, and the last is 2016-01-05 19:05 with 0x010E =
		// 270.
		byte[] dump = {0x00, 0x00, 3,
				16, 1, 4, 7, 30, 0x00, 0x5F, 0x00,
				16, 1, 4, 12, 45, 0x00, (byte) 0x8C, 0x00,
				16, 1, 5, 19, 5, 0x01, 0x0E, 0x00};
		String[] readings = CommMethod.getBGDataString(dump);
		System.out.println("readings as JSON: " + CommMethod.changeStringArrayToJson("BGData", readings));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ArrayList<Data_TB_BGResult> rows = new ArrayList<Data_TB_BGResult>();
		// readings alternates date and value, so record i sits at 2*i and 2*i+1. Three records
		// give six strings.
		for (int i = 0; i < readings.length / 2; i++)
		{
			Data_TB_BGResult row = new Data_TB_BGResult();
			row.setPhoneDataID("8CDE52102030-" + i);
			// parse reads the date in the JVM's default time zone, and getTime turns it into epoch
			// milliseconds.
			row.setMeasureTime(format.parse(readings[2 * i]).getTime());
			row.setBGValue(Integer.parseInt(readings[2 * i + 1]));
			row.setMechineType("BG5");
			row.setMechineDeviceID("8CDE52102030");
			rows.add(row);
		}
		sdk_DB db = new sdk_DB(app);
		System.out.println("stored: " + db.addHugeData(sdk_DB.TABLE_TB_BGRESULT, rows));
		// A null condition selects every row. The order of the column array sets the cursor
		// indexes 0 to 2 read below.
		Cursor cursor = db.selectData(sdk_DB.TABLE_TB_BGRESULT, new String[] {sdk_DB.BGRESULT_PHONEDATAID, sdk_DB.BGRESULT_BGVALUE, sdk_DB.BGRESULT_MECHINETYPE}, null);
		while (cursor.moveToNext())
			System.out.println("row: " + cursor.getString(0) + " " + cursor.getFloat(1) + " " + cursor.getString(2));
		cursor.close();
		db.close();

		// stopTimer ends the periodic scan, and stop closes the open links and unregisters the
		// receivers, as BGCommManagerTest checks.
		manager.stopTimer();
		manager.stop();
		System.out.println("stopped");
	}
}

/*
 * Checks that CommMethod decodes a memory dump into alternating date and value strings, that those
 * strings go through JSON into BG5Data and back, and that a bottle JSON object becomes an array.
 */
package brivaza.androidBg.Comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import brivaza.androidBg.Bluetooth.BG5Data;

public class CommMethodTest
{
	@Test
	public void getBGDataStringDecodesEachRecord()
	{
		// The third byte matches the count, 2. Each record is year, month, day, hour and minute,
		// then the value as a big-endian pair: 0x00 0x78 = 120 and 0x01 0x2C = 300.
		byte[] dump = {0x00, 0x00, 2,
				14, 3, 7, 9, 5, 0x00, 0x78, 0x00,	// 2014-03-07 09:05, 120
				15, 12, 25, 23, 59, 0x01, 0x2C, 0x00};	// 2015-12-25 23:59, 300
		String[] decoded = CommMethod.getBGDataString(dump);
		assertArrayEquals(new String[] {"2014-03-07 09:05:00", "120", "2015-12-25 23:59:01", "300"}, decoded);
	}

	@Test
	public void readingsJsonReadsBack()
	{
		String json = CommMethod.changeStringArrayToJson("BGData", new String[] {"2014-03-07 09:05:00", "120", "2015-12-25 23:59:01", "300"});
		ArrayList<BG5Data> list = CommMethod.changeJsonToArray("BGData", json);
		assertEquals(2, list.size());
		assertEquals("2015-12-25 23:59:01", list.get(1).getBGData_Date());
		assertEquals(300, list.get(1).getBGData_Value());
	}

	@Test(expected = NumberFormatException.class)
	public void aBadValueThrows()
	{
		// Values must parse as integers: "high" makes the call throw NumberFormatException instead
		// of skipping the reading.
		CommMethod.changeStringArrayToJson("BGData", new String[] {"2014-03-07 09:05:00", "high"});
	}

	@Test
	public void changeJsonToStringReadsTheBottle()
	{
		String json = "{\"bottle\":[{\"bottleId\":\"8462\",\"overDate\":\"2016-05-01\",\"stripNum\":\"25\"}]}";
		// The array keeps the order bottleId, overDate, stripNum of the object in the named array.
		assertArrayEquals(new String[] {"8462", "2016-05-01", "25"}, CommMethod.changeJsonToString("bottle", json));
	}
}

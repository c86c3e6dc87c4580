/*
 * Converts blood-glucose records between three forms: the raw byte frame read from the meter, a
 * flat String array of alternating date and value, and JSON of the form
 * {objName:[{"date":...,"value":...}]}. getBGDataString decodes a frame into the flat array. The
 * build and add methods turn that array into JSON, and the changeJson methods read it back. All
 * methods are static and keep no state.
 */
package brivaza.androidBg.Comm;

import java.util.ArrayList;

import brivaza.androidBg.Bluetooth.BG5Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 通信协助方法 */

public class CommMethod
{
	/**
	 * 化解 离线数据
	 * 
	 * @param data
	 * @return
	 */
	public static String[] getBGDataString(byte[] data)
	{
		// Byte 2 holds the record count. Records start at byte 3 and take 8 bytes each, so the
		// frame must hold at least 3 + 8 * len bytes or the loop below throws
		// ArrayIndexOutOfBoundsException.
		int len = data[2] & 0xff; // 总共条数

		byte[] alltemp = new byte[data.length - 3];
		for (int i = 3; i < data.length; i++)
		{
			alltemp[i - 3] = data[i];
		}

		// The output holds two slots per record: the date string at even indexes and the value
		// string at the odd index after it.
		String[] dataOffLine = new String[len * 2];

		int j = 0;
		for (int i = 0; i < len; i++)
		{
			// Record bytes 0 to 4 are the year offset from 2000, month, day, hour and minute, each
			// read unsigned and padded to two digits.
			String year = String.valueOf((alltemp[0 + j] & 0xff) + 2000); // 2000+年
			String month = null;
			if ((alltemp[1 + j] & 0xff) < 10)
				month = "0" + String.valueOf(alltemp[1 + j] & 0xff);
			else
				month = String.valueOf(alltemp[1 + j] & 0xff);
			String day = null;
			if ((alltemp[2 + j] & 0xff) < 10)
				day = "0" + String.valueOf(alltemp[2 + j] & 0xff);
			else
				day = String.valueOf(alltemp[2 + j] & 0xff);
			String hour = null;
			if ((alltemp[3 + j] & 0xff) < 10)
				hour = "0" + String.valueOf(alltemp[3 + j] & 0xff);
			else
				hour = String.valueOf(alltemp[3 + j] & 0xff);
			String min = null;
			if ((alltemp[4 + j] & 0xff) < 10)
				min = "0" + String.valueOf(alltemp[4 + j] & 0xff);
			else
				min = String.valueOf(alltemp[4 + j] & 0xff);
			String str;
			// The seconds field is the record's index, not a time read from the meter, padded to
			// two digits. For example, record 3 with bytes 14,5,9,8,30 gives "2014-05-09
			// 08:30:03".
			if (i < 10)
				str = "0" + i;
			else
				str = i + "";
			String date = year + "-" + month + "-" + day + " " + hour + ":"
					+ min + ":" + str; // 时间
			// The value is bytes 5 and 6, high byte first, so 0x01,0x2C gives 300.
			int value = (alltemp[5 + j] & 0xff) * 256 + (alltemp[6 + j] & 0xff);

			dataOffLine[2 * i] = date;
			dataOffLine[2 * i + 1] = value + "";

			// Byte 7 of each record is never read.
			j += 8;
		}

		return dataOffLine;
	}

	/**
	 * string集合转化为json
	 * 
	 * @param objName
	 * @param arr
	 * @return
	 */
	public static String changeStringArrayToJson(String objName,
			String[] arr)
	{
		ArrayList<BG5Data> list = new ArrayList<BG5Data>();
		// Pairs are read as date then value, and a trailing odd element is ignored. A value that
		// is not an integer throws NumberFormatException, which the JSONException catch below does
		// not handle.
		for (int i = 0; i < arr.length / 2; i++)
		{
			BG5Data data = new BG5Data();
			data.setBGData_Date(arr[2 * i]);
			data.setBGData_Value(Integer.parseInt(arr[2 * i+1]));
			list.add(data);
		}
		String jsonresult = null;
		try
		{
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();
			int length = list.size();
			for (int i = 0; i < length; i++)
			{
				BG5Data data = list.get(i);
				String date = data.getBGData_Date();
				String value = data.getBGData_Value() + "";
				JSONObject itemObject = new JSONObject();
				itemObject.put("date", date);
				itemObject.put("value", value);
				array.put(itemObject);
			}
			// Values are stored as strings. On JSONException the method returns null rather than
			// partial JSON.
			object.put(objName, array);
			jsonresult = object.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonresult;
	}

	public static String changeStringToJson(String objName,
			String[] arr, String[] arrName)
	{
		String jsonresult = null;
		try
		{

			JSONObject object = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject bottleObject = new JSONObject();
			// Builds a single object whose keys come from arrName and values from arr, then wraps
			// it in a one-element array. arrName must be at least as long as arr.
			for (int i = 0; i < arr.length; i++)
			{
				bottleObject.put(arrName[i], arr[i]);
			}

			array.put(bottleObject);
			object.put(objName, array);
			jsonresult = object.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonresult;
	}

	/**
	 * json转化为对象集合
	 * 
	 * @param objName
	 * @param Json
	 * @return
	 */
	public static ArrayList<BG5Data> changeJsonToArray(String objName,
			String Json)
	{
		ArrayList<BG5Data> dataList = new ArrayList<BG5Data>();
		try
		{
			JSONObject jsonObject = new JSONObject(Json);
			// A missing or null key leaves the list empty. Any exception later stops parsing but
			// keeps the items already added.
			if (!jsonObject.isNull(objName))
			{
				String aString = jsonObject.getString(objName);
				JSONArray aJsonArray = new JSONArray(aString);
				int length = aJsonArray.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject itemJson = aJsonArray.getJSONObject(i);
					String date = itemJson.getString("date");
					String value = itemJson.getString("value");
					BG5Data data = new BG5Data();
					data.setBGData_Date(date);
					// The value is trimmed before parsing, so padded strings such as " 120" still
					// parse.
					data.setBGData_Value(Integer.parseInt(value.trim()));
					dataList.add(data);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 收集数据为json
	 * 
	 * @param objName
	 * @param array
	 * @return
	 */

	public static JSONObject arrayToJson(String objName,
			JSONArray array)
	{
		JSONObject object = new JSONObject();
		try
		{
			object.put(objName, array);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return object;

	}

	/**
	 * 数据json集合表
	 * 
	 * @param arr
	 * @return
	 */

	public static JSONArray createStringArrayToJson(String[] arr)
	{
		ArrayList<BG5Data> list = new ArrayList<BG5Data>();
		for (int i = 0; i < arr.length / 2; i++)
		{
			BG5Data data = new BG5Data();
			data.setBGData_Date(arr[2 * i]);
			data.setBGData_Value(Integer.parseInt(arr[2 * i+1]));
			list.add(data);
		}
		// Same pairing as changeStringArrayToJson, but the array is returned bare so callers can
		// wrap it with arrayToJson or extend it with addStringArrayToJson.
		JSONArray array = null;
		try
		{
			array = new JSONArray();
			int length = list.size();
			for (int i = 0; i < length; i++)
			{
				BG5Data data = list.get(i);
				String date = data.getBGData_Date();
				String value = data.getBGData_Value() + "";
				JSONObject itemObject = new JSONObject();
				itemObject.put("date", date);
				itemObject.put("value", value);
				array.put(itemObject);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		return array;
	}

	/**
	 * 添加数据至json集合表
	 * 
	 * @param dataJson
	 * @param arr
	 * @return
	 */

	public static JSONArray addStringArrayToJson(JSONArray dataJson,
			String[] arr)
	{
		ArrayList<BG5Data> list = new ArrayList<BG5Data>();
		for (int i = 0; i < arr.length / 2; i++)
		{
			BG5Data data = new BG5Data();
			data.setBGData_Date(arr[2 * i]);
			data.setBGData_Value(Integer.parseInt(arr[2 * i+1]));
			list.add(data);
		}
		try
		{
			
			// Appends to the caller's array in place and returns that same array. If a
			// JSONException returns null, the items appended before it stay in dataJson.
			int length = list.size();
			for (int i = 0; i < length; i++)
			{
				BG5Data data = list.get(i);
				String date = data.getBGData_Date();
				String value = data.getBGData_Value() + "";
				JSONObject itemObject = new JSONObject();
				itemObject.put("date", date);
				itemObject.put("value", value);
				dataJson.put(itemObject);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		return dataJson;
	}

	/**
	 * json转化为string集合
	 * 
	 * @param objName
	 * @param Json
	 * @return
	 */

	public static String[] changeJsonToStringArray(String objName,
			String Json)
	{
		// Each loop pass overwrites both slots, so only the last item's date and value are
		// returned. With no items, or a missing key, both slots stay null.
		String[] result = new String[2];
		try
		{
			JSONObject jsonObject = new JSONObject(Json);
			if (!jsonObject.isNull(objName))
			{
				String aString = jsonObject.getString(objName);
				JSONArray aJsonArray = new JSONArray(aString);
				int length = aJsonArray.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject itemJson = aJsonArray.getJSONObject(i);
					String date = itemJson.getString("date");
					String value = itemJson.getString("value");
					result[0] = date;
					result[1] = value;

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}





	/**
	 * json转化为string集合
	 * 
	 * @param objName
	 * @param Json
	 * @return
	 */

	public static String[] changeJsonToString(String objName,
			String Json)
	{
		// As in changeJsonToStringArray, only the last item survives; slots are bottleId, overDate
		// and stripNum in that order.
		String[] result = new String[3];
		try
		{
			JSONObject jsonObject = new JSONObject(Json);
			if (!jsonObject.isNull(objName))
			{
				String aString = jsonObject.getString(objName);
				JSONArray aJsonArray = new JSONArray(aString);
				int length = aJsonArray.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject itemJson = aJsonArray.getJSONObject(i);
					String bottleId = itemJson.getString("bottleId");
					String date = itemJson.getString("overDate");
					String value = itemJson.getString("stripNum");
					result[0] = bottleId;
					result[1] = date;
					result[2] = value;

				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}


}

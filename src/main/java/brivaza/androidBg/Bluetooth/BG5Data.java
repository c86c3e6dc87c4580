/*
 * Holds one reading as a date string and an integer value. CommMethod.changeJsonToArray fills a
 * list of these from the readings JSON.
 */
package brivaza.androidBg.Bluetooth;

/** 一条血糖数据：时间和血糖值 */

public class BG5Data
{
	private String BGData_Date;
	private int BGData_Value;

	public String getBGData_Date()
	{
		return BGData_Date;
	}

	public void setBGData_Date(String BGData_Date)
	{
		this.BGData_Date = BGData_Date;
	}

	public int getBGData_Value()
	{
		return BGData_Value;
	}

	public void setBGData_Value(int BGData_Value)
	{
		this.BGData_Value = BGData_Value;
	}
}

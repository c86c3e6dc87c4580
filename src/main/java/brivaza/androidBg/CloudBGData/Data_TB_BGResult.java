/*
 * A plain bean for one stored measurement: every field has a getter and a setter and no checks,
 * and sdk_DB takes rows of it through addData and addHugeData. String fields start as empty
 * strings and numbers start at zero, so an unset String getter returns "" rather than null.
 */
package brivaza.androidBg.CloudBGData;

/** 血糖仪测量历史结果表 TB_BGResult 的一行，字段与 sdk_DB 的 BGRESULT_* 列一一对应 */

public class Data_TB_BGResult
{
	/**
	 * sdk_DBTest stores 0, 1 and 2 here. A display query from sdk_DB.selectData leaves out the row
	 * with 2 and keeps the rows with 0 and 1.
	 */
	private int ChangeType;
	private long LastChangeTime;
	/**
	 * BG5Example builds this as the meter MAC without colons, a dash and the reading's index, for
	 * example 8CDE52102030-0. The tests select rows by this value.
	 */
	private String PhoneDataID = "";
	private long PhoneCreateTime;
	/**
	 * sdk_DBTest stores 31.2 here and reads the same double back from the BGRESULT_LAT column.
	 */
	private double Lat;
	private double Lon;
	private float TimeZone;
	/**
	 * A float, although the meter's decoded reading is an integer string. BG5Example parses "95"
	 * and widens it here, and sdk_DBTest also stores a fraction such as 98.5.
	 */
	private float BGValue;
	private int Medication;
	private int MTimeType;
	private int MeasureType;
	/**
	 * Milliseconds since the epoch. BG5Example fills it from SimpleDateFormat.parse(...).getTime()
	 * on a yyyy-MM-dd HH:mm:ss reading date, read in the default time zone; sdk_DBTest stores
	 * 1420070400000.
	 */
	private long MeasureTime;
	/**
	 * Free text. sdk_DBTest stores a note with an apostrophe and reads it back unchanged.
	 */
	private String Note = "";
	private String MechineType = "";
	/**
	 * BG5Example puts the meter MAC without colons here, the same key the observers and the
	 * control map use.
	 */
	private String MechineDeviceID = "";
	private String BottleId = "";
	private int Sports;
	private int Snacks;
	private int Effective;
	private String iHealthID = "";

	public int getChangeType()
	{
		return ChangeType;
	}

	public void setChangeType(int ChangeType)
	{
		this.ChangeType = ChangeType;
	}

	public long getLastChangeTime()
	{
		return LastChangeTime;
	}

	public void setLastChangeTime(long LastChangeTime)
	{
		this.LastChangeTime = LastChangeTime;
	}

	public String getPhoneDataID()
	{
		return PhoneDataID;
	}

	public void setPhoneDataID(String PhoneDataID)
	{
		this.PhoneDataID = PhoneDataID;
	}

	public long getPhoneCreateTime()
	{
		return PhoneCreateTime;
	}

	public void setPhoneCreateTime(long PhoneCreateTime)
	{
		this.PhoneCreateTime = PhoneCreateTime;
	}

	public double getLat()
	{
		return Lat;
	}

	public void setLat(double Lat)
	{
		this.Lat = Lat;
	}

	public double getLon()
	{
		return Lon;
	}

	public void setLon(double Lon)
	{
		this.Lon = Lon;
	}

	public float getTimeZone()
	{
		return TimeZone;
	}

	public void setTimeZone(float TimeZone)
	{
		this.TimeZone = TimeZone;
	}

	public float getBGValue()
	{
		return BGValue;
	}

	public void setBGValue(float BGValue)
	{
		this.BGValue = BGValue;
	}

	public int getMedication()
	{
		return Medication;
	}

	public void setMedication(int Medication)
	{
		this.Medication = Medication;
	}

	public int getMTimeType()
	{
		return MTimeType;
	}

	public void setMTimeType(int MTimeType)
	{
		this.MTimeType = MTimeType;
	}

	public int getMeasureType()
	{
		return MeasureType;
	}

	public void setMeasureType(int MeasureType)
	{
		this.MeasureType = MeasureType;
	}

	public long getMeasureTime()
	{
		return MeasureTime;
	}

	public void setMeasureTime(long MeasureTime)
	{
		this.MeasureTime = MeasureTime;
	}

	public String getNote()
	{
		return Note;
	}

	public void setNote(String Note)
	{
		this.Note = Note;
	}

	public String getMechineType()
	{
		return MechineType;
	}

	public void setMechineType(String MechineType)
	{
		this.MechineType = MechineType;
	}

	public String getMechineDeviceID()
	{
		return MechineDeviceID;
	}

	public void setMechineDeviceID(String MechineDeviceID)
	{
		this.MechineDeviceID = MechineDeviceID;
	}

	public String getBottleId()
	{
		return BottleId;
	}

	public void setBottleId(String BottleId)
	{
		this.BottleId = BottleId;
	}

	public int getSports()
	{
		return Sports;
	}

	public void setSports(int Sports)
	{
		this.Sports = Sports;
	}

	public int getSnacks()
	{
		return Snacks;
	}

	public void setSnacks(int Snacks)
	{
		this.Snacks = Snacks;
	}

	public int getEffective()
	{
		return Effective;
	}

	public void setEffective(int Effective)
	{
		this.Effective = Effective;
	}

	public String getiHealthID()
	{
		return iHealthID;
	}

	public void setiHealthID(String iHealthID)
	{
		this.iHealthID = iHealthID;
	}
}

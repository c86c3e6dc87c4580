/*
 * Keeps measurement records in one SQLite table, TB_BGResult, through Android's SQLiteOpenHelper.
 * The constructor opens a writable database at once, which runs onCreate and so tableCreat on
 * first use. Each operation then fetches the database again into myDataBase before it runs SQL.
 * Inserts are written as SQL text from Data_TB_BGResult getters: text fields are quoted through
 * escapeSql and numbers are added as they are. Failures come back as false or a null Cursor
 * instead of exceptions, and addHugeData commits a batch of inserts as one transaction.
 */
package brivaza.androidBg.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import brivaza.androidBg.CloudBGData.Data_TB_BGResult;

public class sdk_DB extends SQLiteOpenHelper
{
	/**
	 * Gates every debug Log call; with false nothing is logged.
	 */
	private boolean isDebug=false;
	private static final String TAG = "BG_SDK"; 
	Context context;
	public SQLiteDatabase myDataBase;
	
	public static final String DATABASE_NAME = "androidBG." + "sdkDB";//数据库名称
	public static final String PACKAGE_NAME = "androidBG."+"sdkDB";//包名
	/**
	 * Raising this makes onUpgrade drop the table and every stored row with it.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_PATH = "";
	
	public static final String TABLE_TB_BGRESULT = "TB_BGResult";//血糖仪测量历史结果表
	public static final String BGRESULT_CHANGETYPE = "ChangeType";//Int(1):0-不改变，1-更新数据，2-删除数据
	public static final String BGRESULT_LASTCHANGETIME = "LastChangeTime";//Long(8):手机端本条测量结果最后修改时间（时间戳毫秒）
	public static final String BGRESULT_PHONEDATAID = "PhoneDataID";//String(128):手机端本条测量结果唯一编码
	public static final String BGRESULT_PHONECREATETIME = "PhoneCreateTime";//Long(8):手机端本条测量结果生成时间（时间戳毫秒）
	public static final String BGRESULT_LAT = "Lat";//Double(8):地理位置纬度
	public static final String BGRESULT_LON = "Lon";//Double(8):地理位置经度
	public static final String BGRESULT_TIMEZONE = "TimeZone";//Float(4):所在时区（小时）
	public static final String BGRESULT_BGVALUE = "BGValue";//Float(4):血糖值
	public static final String BGRESULT_MEDICATION = "Medication";
	public static final String BGRESULT_MTIMETYPE = "MTimeType";
	public static final String BGRESULT_MEASURETYPE = "MeasureType";//Int(4):血糖测量类型，0：毛细血管，1：动脉血，2：静脉血，3：静脉血浆，4：其它
	public static final String BGRESULT_MEASURETIME = "MeasureTime";//测量时间（时间戳）
	public static final String BGRESULT_NOTE = "Note";//varchar(128)
	public static final String BGRESULT_MECHINETYPE = "MechineType";//String:最大长度128,测量设备型号，例如：‘BG1B’，‘BG5’
	public static final String BGRESULT_MECHINEDEVICEID = "MechineDeviceID";//String:最大长度128,测量设备编码（如测量设备有编码）
	public static final String BGRESULT_BOTTLEID = "BottleId";//String:最大长度128,试纸瓶号（如测量设备上传时有该信息）
	public static final String BGRESULT_SPORTS = "Sports";//Int(4):运动标签，0 - 未选择，1 - 未运动，2 - 运动过
	public static final String BGRESULT_SNACKS = "Snacks";//Int(4):加餐标签，0 - 未选择，1 - 未加餐，2 - 加过餐
	public static final String BGRESULT_EFFECTIVE = "Effective";//Int(4):血糖有效标签，0: 未选择， 1: 血糖有效，2: 血糖低值
	public static final String BGRESULT_IHEALTHID = "iHealthID";//String(128):方便根据iHealth返回测量值更改本条血糖值，iHealthID需要保存
	
	public sdk_DB(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context =context;
		// Opening here creates the database file and table before any other method runs.
		this.myDataBase = this.getWritableDatabase();
		if(this.myDataBase==null)
		{
			if(isDebug){Log.i(TAG,"this.myDataBase == null");}
			return;
		}
		else 
		{
			if(isDebug){Log.i(TAG,"this.myDataBase = "+this.myDataBase);}
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		if(isDebug){Log.i(TAG,"sdk_Db-onCreate");}
		tableCreat(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// DROP TABLE has no IF EXISTS, so a missing table only makes dropTable return false and
		// creation still goes ahead.
		dropTable(db);
		tableCreat(db);
	}
	public void tableCreat(SQLiteDatabase db)
	{
		// SQLite picks column affinity from these type names: int gives INTEGER, varchar gives
		// TEXT, double and float give REAL, and long gives NUMERIC. No key or unique constraint
		// exists, so rows with the same PhoneDataID are all kept. Defaults apply only to inserts
		// that leave a column out.
		String sql =
				"CREATE TABLE IF NOT EXISTS "
				+ TABLE_TB_BGRESULT
				+ " ("
				+ BGRESULT_CHANGETYPE  + " int(4,0) default 1,"
				+ BGRESULT_LASTCHANGETIME  + " long(25,0),"
				+ BGRESULT_PHONEDATAID  + " varchar(128,0),"
				+ BGRESULT_PHONECREATETIME  + " long(25,0),"
				+ BGRESULT_LAT  + " double(64,0) default 0.0,"
				+ BGRESULT_LON  + " double(64,0) default 0.0,"
				+ BGRESULT_TIMEZONE  + " float(8,0),"
				+ BGRESULT_BGVALUE  + " float(16,0) default 60.0,"
				+ BGRESULT_MEDICATION  + " int(4,0) default 0,"
				+ BGRESULT_MTIMETYPE  + " int(4,0) default 1,"
				+ BGRESULT_MEASURETYPE  + " int(4,0) default 0,"
				+ BGRESULT_MEASURETIME  + " long(25,0),"
				+ BGRESULT_NOTE  + " " + " varchar(128,0),"
				+ BGRESULT_MECHINETYPE  + " " + " varchar(128,0),"
				+ BGRESULT_MECHINEDEVICEID  + " " + " varchar(128,0),"
				+ BGRESULT_BOTTLEID  + " " + " varchar(128,0),"
				+ BGRESULT_SPORTS  + " " + " int(4,0) default 1,"
				+ BGRESULT_SNACKS  + " " + " int(4,0) default 1,"
				+ BGRESULT_EFFECTIVE  + " " + " int(4,0) default 1,"
				+ BGRESULT_IHEALTHID  + " " + " varchar(128,0)"
				+ ");"
				;
		try
		{
			db.execSQL(sql);
			if(isDebug){Log.i(TAG,"血糖结果表创建成功");}
		}
		catch(SQLException e)
		{
			// A failed create is only printed, so the constructor still succeeds and later queries
			// on the table fail.
			e.printStackTrace();
		}
		if(isDebug){Log.i(TAG,"tableCreat()  execSql:"+TABLE_TB_BGRESULT);}
	}
	public Boolean dropTable(SQLiteDatabase db) 
	{
		Boolean iResult = false;
		String sql1 ="DROP TABLE " + TABLE_TB_BGRESULT + " ; ";

		try 
		{
			db.execSQL(sql1);
			iResult = true;
		} 
		catch (SQLException e) 
		{
			iResult = false;
		}
		return iResult;
	}
	
	public void dbCreate(String dbName, String dbVersion, String dbPath)
	{
		// Only opens a readable database into myDataBase.
		this.myDataBase = this.getReadableDatabase();
	}

	/**
	 * Runs the given text unchanged and reports success as true and any SQLException as false.
	 */
	public Boolean execSQL(String sql) 
	{
		Boolean result = false;
		this.myDataBase = this.getWritableDatabase();
		try 
		{
			myDataBase.execSQL(sql);
			result = true;
		} 
		catch (SQLException e) 
		{
			result = false;
		}
		return result;
	}

	public Boolean deleteData(String tableName,String conditionStr)
	{
		Boolean fResult=false;
		String sql="";
		// An empty condition deletes every row, and a null condition throws at length(). The
		// condition is pasted in as written, so "PhoneDataID = 'x'" gives DELETE FROM  TB_BGResult
		// where PhoneDataID = 'x'.
		if(conditionStr.length()>0)
		{
			sql="DELETE FROM  " + tableName + " where "+ conditionStr;
		}
		else
		{
			sql="DELETE FROM  " + tableName;
		}
			
		this.myDataBase = this.getWritableDatabase();
		
		try 
		{
			myDataBase.execSQL(sql);
			fResult=true;
		} 
		catch (SQLException e) 
		{
			fResult=false;
		}
		
		return fResult;
	}
	
	/**
	 * Same as deleteData with an empty condition: every row of the table goes.
	 */
	public Boolean deleteData(String tableName) 
	{
		Boolean iResult = false;
		this.myDataBase = this.getWritableDatabase();
		String sql = "DELETE FROM  " + tableName;

		try {
			myDataBase.execSQL(sql);
			iResult = true;
		} catch (SQLException e) {
			iResult = false;
		}
		return iResult;
	}

	public Cursor selectData(String tableName,String[] columns,String conditionStr)
	{
		Cursor cur=null;
		this.myDataBase = this.getReadableDatabase();

		try 
		{
			// A null conditionStr selects every row; on SQLException the method returns null, and
			// the caller must close any returned Cursor.
			cur = this.myDataBase.query(tableName, columns, conditionStr, null, null, null, null);
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return cur;
	}

	public Cursor selectData(String tableName,String[] columns,String conditionStr,Boolean isDisplay)
	{
		// Any other table name returns null.
		if(TABLE_TB_BGRESULT.equals(tableName))
		{
			Cursor cur=null;
			//ChangeType<>2
			if(isDisplay&&TABLE_TB_BGRESULT.equals(tableName)){conditionStr="ChangeType <> 2 "+(conditionStr==null||conditionStr.isEmpty()?"":" and ("+conditionStr+")");}
			this.myDataBase = this.getReadableDatabase();

			try 
			{
				cur = this.myDataBase.query(tableName, columns, conditionStr, null, null, null, null);
			
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
			return cur;
		}
		else
		{
			return null;
		}
	}

	// doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(Object value)
	{
		// String.valueOf turns a null field into the text null, which is then stored as that
		// four-letter string; "it's" becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Any other table name returns false without touching the database.
	 */
	public Boolean addData(String tableName, Object obj) 
	{

		Boolean iResult = false;
		String sql = "";
		if (tableName.equals(TABLE_TB_BGRESULT)) 
		{
			try
			{
				// The column list and the VALUES list must stay in the same order, since values
				// are matched by position. Numeric getters go in unquoted and string getters are
				// escaped inside quotes.
				sql = "insert into "
						+ TABLE_TB_BGRESULT
						+ " ("
						+ BGRESULT_CHANGETYPE
						+ ","
						+ BGRESULT_LASTCHANGETIME
						+ ","
						+ BGRESULT_PHONEDATAID
						+ ","
						+ BGRESULT_PHONECREATETIME
 						+ ","
						+ BGRESULT_LAT
						+ ","
						+ BGRESULT_LON
 						+ ","
						+ BGRESULT_TIMEZONE		
						+ ","
						+ BGRESULT_BGVALUE
						+ ","
						+ BGRESULT_MEDICATION
						+ ","
						+ BGRESULT_MTIMETYPE
						+ ","
						+ BGRESULT_MEASURETYPE
						+ ","
						+ BGRESULT_MEASURETIME
						+ ","
						+ BGRESULT_NOTE
						+ ","
						+ BGRESULT_MECHINETYPE
						+ ","
						+ BGRESULT_MECHINEDEVICEID
						+ ","
						+ BGRESULT_BOTTLEID
 						+ ","
 						+ BGRESULT_SPORTS
 						+ ","
 						+ BGRESULT_SNACKS
 						+ ","
 						+ BGRESULT_EFFECTIVE
 						+ ","
 						+ BGRESULT_IHEALTHID
						+ ")" + "VALUES("
						+ ((Data_TB_BGResult) obj).getChangeType() 
						+ ", "
						+ ((Data_TB_BGResult) obj).getLastChangeTime() 
						+ ", '"
						+ escapeSql(((Data_TB_BGResult) obj).getPhoneDataID())
						+ "', "
						+ ((Data_TB_BGResult) obj).getPhoneCreateTime() 
 						+ ", "
						+ ((Data_TB_BGResult) obj).getLat() 
 						+ ", "
						+ ((Data_TB_BGResult) obj).getLon()
 						+ ", "       
						+ ((Data_TB_BGResult) obj).getTimeZone() 
						+ ", "
						+ ((Data_TB_BGResult) obj).getBGValue() 
						+ ", "
						+ ((Data_TB_BGResult) obj).getMedication() 
						+ ", "
						+ ((Data_TB_BGResult) obj).getMTimeType()
						+ ", "
						+ ((Data_TB_BGResult) obj).getMeasureType()
						+ ", "
						+ ((Data_TB_BGResult) obj).getMeasureTime()
						+ ", '"
						+ escapeSql(((Data_TB_BGResult) obj).getNote())
						+ "', '"
						+ escapeSql(((Data_TB_BGResult) obj).getMechineType())
						+ "', '"
						+ escapeSql(((Data_TB_BGResult) obj).getMechineDeviceID())
						+ "', '"
						+ escapeSql(((Data_TB_BGResult) obj).getBottleId())
 						+ "', "
 						+ ((Data_TB_BGResult) obj).getSports()
						+ ", "
						+ ((Data_TB_BGResult) obj).getSnacks()
 						+ ", "
 						+ ((Data_TB_BGResult) obj).getEffective()
 						+ ", '"
						+ escapeSql(((Data_TB_BGResult) obj).getiHealthID())
						+ "');";
			}
			catch (Exception e)
			{
				// A ClassCastException from an obj that isn't a Data_TB_BGResult ends here, so it
				// returns false before the database is touched.
				e.printStackTrace();
				iResult = false;
				return iResult;
			}
			this.myDataBase = this.getWritableDatabase();
			try 
			{
				myDataBase.execSQL(sql);
				if(isDebug){Log.i(TAG, "insert sql = "+sql);}
				// True only once the insert has actually run.
				iResult = true;
			} 
			catch (SQLException e) 
			{
				iResult = false;
			}
		}
		return iResult;
	}

	public Boolean addHugeData(String tableName, ArrayList<Data_TB_BGResult> objArr) 
	{

		Boolean iResult = false;
		// A null objArr throws here, before the table name is even checked.
		String sql[] = new String[objArr.size()];
		if (tableName.equals(TABLE_TB_BGRESULT))
		{
			try
			{
				// All statements are built before the database is opened, so an error in any
				// record returns false with nothing written.
				for(int i=0;i<objArr.size();i++)
				{
					sql[i] = "insert into "
							+ TABLE_TB_BGRESULT
							+ " ("
							+ BGRESULT_CHANGETYPE
							+ ","
							+ BGRESULT_LASTCHANGETIME
							+ ","
							+ BGRESULT_PHONEDATAID
							+ ","
							+ BGRESULT_PHONECREATETIME
	 						+ ","
							+ BGRESULT_LAT
							+ ","
							+ BGRESULT_LON
	 						+ ","
							+ BGRESULT_TIMEZONE		
							+ ","
							+ BGRESULT_BGVALUE
							+ ","
							+ BGRESULT_MEDICATION
							+ ","
							+ BGRESULT_MTIMETYPE
							+ ","
							+ BGRESULT_MEASURETYPE
							+ ","
							+ BGRESULT_MEASURETIME
							+ ","
							+ BGRESULT_NOTE
							+ ","
							+ BGRESULT_MECHINETYPE
							+ ","
							+ BGRESULT_MECHINEDEVICEID
							+ ","
							+ BGRESULT_BOTTLEID
	 						+ ","
	 						+ BGRESULT_SPORTS
	 						+ ","
	 						+ BGRESULT_SNACKS
	 						+ ","
	 						+ BGRESULT_EFFECTIVE
	 						+ ","
	 						+ BGRESULT_IHEALTHID
							+ ")" + "VALUES("
							+ objArr.get(i).getChangeType() 
							+ ", "
							+ objArr.get(i).getLastChangeTime() 
							+ ", '"
							+ escapeSql(objArr.get(i).getPhoneDataID())
							+ "', "
							+ objArr.get(i).getPhoneCreateTime() 
	 						+ ", "
							+ objArr.get(i).getLat() 
	 						+ ", "
							+ objArr.get(i).getLon()
	 						+ ", "       
							+ objArr.get(i).getTimeZone() 
							+ ", "
							+ objArr.get(i).getBGValue() 
							+ ", "
							+ objArr.get(i).getMedication() 
							+ ", "
							+ objArr.get(i).getMTimeType()
							+ ", "
							+ objArr.get(i).getMeasureType()
							+ ", "
							+ objArr.get(i).getMeasureTime()
							+ ", '"
							+ escapeSql(objArr.get(i).getNote())
							+ "', '"
							+ escapeSql(objArr.get(i).getMechineType())
							+ "', '"
							+ escapeSql(objArr.get(i).getMechineDeviceID())
							+ "', '"
							+ escapeSql(objArr.get(i).getBottleId())
	 						+ "', "
	 						+ objArr.get(i).getSports()
							+ ", "
							+ objArr.get(i).getSnacks()
	 						+ ", "
	 						+ objArr.get(i).getEffective()
	 						+ ", '"
							+ escapeSql(objArr.get(i).getiHealthID())
							+ "');";
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				iResult = false;
				return iResult;
			}
			this.myDataBase = this.getWritableDatabase();
			try
			{
				// Inserts either all commit or all roll back: a failing statement skips
				// setTransactionSuccessful, so endTransaction discards the earlier ones too.
				this.myDataBase.beginTransaction();
				for(int i=0;i<objArr.size();i++)
				{
					myDataBase.execSQL(sql[i]);
				}
				this.myDataBase.setTransactionSuccessful();
				// An empty list commits an empty transaction and still returns true.
				iResult = true;
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				iResult = false;
			}
			finally
			{
				// In finally so the transaction is always closed, whether it is committed or
				// rolled back.
				this.myDataBase.endTransaction();
			}
		}
		return iResult;
	}
}

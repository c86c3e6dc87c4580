/*
 * Runs sdk_DB on Robolectric's SQLite, opening a new sdk_DB before each test and closing it after,
 * with rows built by one helper. It checks that single and batch inserts read back with float,
 * text, long and double columns intact. It also checks that the display flag of selectData hides
 * rows by ChangeType, that deleteData removes rows by a condition, and that an unknown table is
 * refused.
 */
package brivaza.androidBg.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brivaza.androidBg.CloudBGData.Data_TB_BGResult;

@RunWith(RobolectricTestRunner.class)
public class sdk_DBTest
{
	private sdk_DB db;

	@Before
	public void open()
	{
		db = new sdk_DB(RuntimeEnvironment.getApplication());
	}

	@After
	public void close()
	{
		db.close();
	}

	private static Data_TB_BGResult row(String id, int changeType, float value)
	{
		Data_TB_BGResult row = new Data_TB_BGResult();
		row.setPhoneDataID(id);
		row.setChangeType(changeType);
		row.setBGValue(value);
		// 1420070400000 is beyond the int range, so reading it back shows the long column keeps
		// every bit.
		row.setMeasureTime(1420070400000L);
		row.setLat(31.2);
		// The apostrophe checks that text containing a quote is stored and read back unchanged.
		row.setNote("after lunch's walk");
		row.setMechineType("BG5");
		return row;
	}

	private String ids(Cursor cursor)
	{
		StringBuilder ids = new StringBuilder();
		// Joins column 0 of every row, in cursor order, with spaces and closes the cursor, so the
		// result compares to a string such as "a b c".
		while (cursor.moveToNext())
			ids.append(cursor.getString(0)).append(' ');
		cursor.close();
		return ids.toString().trim();
	}

	@Test
	public void addedRowsReadBack()
	{
		assertTrue(db.addData(sdk_DB.TABLE_TB_BGRESULT, row("a", 0, 120f)));
		ArrayList<Data_TB_BGResult> rows = new ArrayList<Data_TB_BGResult>();
		rows.add(row("b", 1, 300f));
		rows.add(row("c", 0, 98.5f));
		assertTrue(db.addHugeData(sdk_DB.TABLE_TB_BGRESULT, rows));

		Cursor cursor = db.selectData(sdk_DB.TABLE_TB_BGRESULT, new String[] {sdk_DB.BGRESULT_PHONEDATAID, sdk_DB.BGRESULT_BGVALUE,
				sdk_DB.BGRESULT_NOTE, sdk_DB.BGRESULT_MEASURETIME, sdk_DB.BGRESULT_LAT}, sdk_DB.BGRESULT_PHONEDATAID + " = 'b'");
		assertTrue(cursor.moveToFirst());
		assertEquals(300f, cursor.getFloat(1), 0f);
		assertEquals("after lunch's walk", cursor.getString(2));
		assertEquals(1420070400000L, cursor.getLong(3));
		assertEquals(31.2, cursor.getDouble(4), 0);
		cursor.close();
		// The assertion expects insert order: the single row first, then the batch.
		assertEquals("a b c", ids(db.selectData(sdk_DB.TABLE_TB_BGRESULT, new String[] {sdk_DB.BGRESULT_PHONEDATAID}, null)));
	}

	@Test
	public void displayHidesDeletedRowsAndDeleteTakesACondition()
	{
		db.addData(sdk_DB.TABLE_TB_BGRESULT, row("a", 0, 120f));
		// Row b has ChangeType 2, the value a display query leaves out.
		db.addData(sdk_DB.TABLE_TB_BGRESULT, row("b", 2, 130f));
		db.addData(sdk_DB.TABLE_TB_BGRESULT, row("c", 1, 140f));
		String[] id = {sdk_DB.BGRESULT_PHONEDATAID};

		// With the fourth argument true, b is hidden under any condition, including null. With
		// false, all three rows show.
		assertEquals("a c", ids(db.selectData(sdk_DB.TABLE_TB_BGRESULT, id, "BGValue > 0", true)));
		assertEquals("a b c", ids(db.selectData(sdk_DB.TABLE_TB_BGRESULT, id, "BGValue > 0", false)));
		// An or in the caller's condition must not let b through the display filter.
		assertEquals("a c", ids(db.selectData(sdk_DB.TABLE_TB_BGRESULT, id, "BGValue < 0 or BGValue > 0", true)));
		assertEquals("a c", ids(db.selectData(sdk_DB.TABLE_TB_BGRESULT, id, null, true)));

		// Rows b at 130 and c at 140 match and are deleted, leaving only a at 120.
		assertTrue(db.deleteData(sdk_DB.TABLE_TB_BGRESULT, "BGValue > 125"));
		assertEquals("a", ids(db.selectData(sdk_DB.TABLE_TB_BGRESULT, id, null)));
	}

	@Test
	public void otherTablesAreRefused()
	{
		// A table name that sdk_DB does not handle makes addData return false.
		assertFalse(db.addData("TB_Other", row("a", 0, 120f)));
	}
}

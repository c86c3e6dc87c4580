/*
 * Pins the integer codes that CommLogic's decision helpers return for chosen inputs; it checks the
 * mapping, not what the codes mean.
 */
package brivaza.androidBg.Comm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommLogicTest
{
	@Test
	public void memoryDataManageReturnsEachCode()
	{
		// 0 as first argument gives 0, 0 as second gives 1, and both nonzero, 7 and 5, give 2.
		assertEquals(0, CommLogic.memoryDataManage(0, 5));
		assertEquals(1, CommLogic.memoryDataManage(7, 0));
		assertEquals(2, CommLogic.memoryDataManage(7, 5));
	}

	@Test
	public void bottleIDManageReturnsEachCode()
	{
		// Equal first and second arguments give 1, and a first argument of 0 gives 0. With 4 and 3
		// the fourth argument picks the code: -1 gives 2, 2 gives 3 and 0 gives 4.
		assertEquals(0, CommLogic.bottleIDManage(0, 3, 1, 1));
		assertEquals(1, CommLogic.bottleIDManage(3, 3, 1, 1));
		assertEquals(2, CommLogic.bottleIDManage(4, 3, 1, -1));
		assertEquals(4, CommLogic.bottleIDManage(4, 3, 1, 0));
		assertEquals(3, CommLogic.bottleIDManage(4, 3, 1, 2));
	}

	@Test
	public void bottleIdsAndCloudResultsMapToTheirCodes()
	{
		assertEquals(0, CommLogic.bottleIdIsEmpty(0));
		assertEquals(1, CommLogic.bottleIdIsEmpty(-3));

		assertEquals(1, CommLogic.manageBottleId(5, 5));
		assertEquals(0, CommLogic.manageBottleId(5, 6));
		assertEquals(0, CommLogic.manageBottleId(0, 0));

		// manageCloudMsg passes 1 and 0 through and maps 2 to -1.
		assertEquals(1, CommLogic.manageCloudMsg(1));
		assertEquals(0, CommLogic.manageCloudMsg(0));
		assertEquals(-1, CommLogic.manageCloudMsg(2));
	}
}

package brivaza.androidBg.Comm;

/** 通信方法 */

public class CommLogic
{

	/**
	 * 审核BG5内存数据
	 * 
	 * @param bottleID
	 *            (BG5中瓶号)
	 * @param numMemoryData
	 *            (BG5中血糖数量)
	 * @return (0 error | 1没有血糖 |2正常 )
	 */
	public static int memoryDataManage(int bottleID, int numMemoryData)
	{
		/** BG5无瓶号 */
		if (bottleID == 0)
			return 0;
		/** 无血糖数据 */
		if (numMemoryData == 0)
			return 1;
		/** 正常 */
		return 2;
	}

	/**
	 * BG5瓶号管理
	 * 
	 * @param bottleIDBG
	 *            (BG5中瓶号)
	 * @param bottleIDUser
	 *            (用户瓶号)
	 * @param codeBG
	 *            (BG5当前校正码)
	 * @param codeUser
	 *            (用户保存校正码)
	 * @return (0 error | 1重复 | 2第一次 | 3重新校码 | 4未校码)
	 */
	public static int bottleIDManage(int bottleIDBG, int bottleIDUser,
			int codeBG, int codeUser)
	{
		/** BG5无瓶号 */
		if (bottleIDBG == 0)
			return 0;
		/** 瓶号重复 */
		if (bottleIDBG == bottleIDUser)
			return 1;
		/** 第一次使用 */
		if (-1 == codeUser)
			return 2;
		/** 未校码 */
		if (codeUser == 0)
			return 4;
		/** 重新校码 */
		return 3;
	}

	/**
	 * BG5瓶号状态
	 * 
	 * @param bottleIdBG
	 *            (BG5内瓶号)
	 * @return (0 为空 | 1 存在)
	 */
	public static int bottleIdIsEmpty(int bottleIdBG)
	{
		// Zero means the BG5 holds no bottle ID. Any other value, including a negative one, counts
		// as present.
		if (bottleIdBG == 0)
			return 0;
		else
			return 1;
	}

	/**
	 * 1：相等 0：不相等
	 * 
	 * @param bottleIdBG
	 * @param bottleIdUser
	 * @return
	 */
	public static int manageBottleId(int bottleIdBG, int bottleIdUser)
	{
		// Zero on either side counts as no bottle, so two zero IDs are still reported unequal.
		if (bottleIdBG == 0 || bottleIdUser == 0 || bottleIdBG != bottleIdUser)
		{
			return 0;
		}
		else
		{
			return 1;
		}

	}

	/**
	 * 管理服务器返回信息 return 1:成功 0：没有数据 -1：失败
	 * 
	 * @param result
	 * @return
	 */
	public static int manageCloudMsg(int result)
	{
		if (1 == result)
		{
			return 1;
		}
		else if (0 == result)
		{
			return 0;
		}
		else
		{
			// Only 1 and 0 pass through. Every other server result, including a negative one, maps
			// to -1.
			return -1;
		}

	}

}

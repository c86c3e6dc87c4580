/*
 * Converts between hex text, bytes and integers, and computes checksums over byte arrays: CRC32
 * through java.util.zip, and several 16-bit CRCs built on the 0x1021 polynomial or a lookup table.
 * Every method is static and stands alone; they share only the digits table. CRC16CCITT, CRC16 and
 * getCrc16 just print their result, while getCRClong and GenerateChecksumCRC16 return it.
 */
package brivaza.androidBg.Comm;

import android.content.Context;

import java.util.zip.CRC32;

public class ZxingMethod {
	private Context context;
	public ZxingMethod(Context context) 
	{
		this.context = context;
	}
	/**
	 * Parses pairs of uppercase hex digits into bytes, high nibble first; len rounds down, so an
	 * odd trailing character is dropped. Example: "1AFF" gives {0x1A, (byte)0xFF}.
	 */
	public static byte[] hexStringToByte(String hex) 
	{
		int len = (hex.length() / 2);
		
		byte[] result = new byte[len];     
		char[] achar = hex.toCharArray();
		for ( int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));     
		}     
		return result;
	}
	/**
	 * A digit's value is its position in the uppercase digit string, so lowercase or non-hex
	 * characters give -1.
	 */
	public static byte toByte(char c) 
	{
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Cuts the first 60 characters into 30 two-character pieces; shorter input makes substring
	 * throw.
	 */
	public static String[] sectionString(String origion)
	{
		int num_uid_section=30;//切割的总长度
		String sections[]= new String[num_uid_section];
		for (int i = 0; i < num_uid_section; i++) 
		{
			sections[i]= origion.substring(i*2, i*2+2);
		}		
		return sections;
	}
	
	
	/**
	 * Stores the least significant byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
	 */
	public static byte[] intToByte(int number) 
	{
		int temp = number;
		byte[] b = new byte[4];
		for (int i = 0; i < b.length; i++) 
		{
			b[i] = (byte) (temp & 0xff);// 将最低位保存在最低位
			temp = temp >> 8; // 向右移8位
		}
		return b;
	}
	public static long getCRClong(byte[] buffer) 
	{
		CRC32 crc32=new CRC32();
		crc32.update(buffer);
		return crc32.getValue();
	}
	/**
	 * & 0xFF stops negative bytes sign-extending and short results are padded, so (byte)-1 gives
	 * "FF" and 10 gives "0A"; len must not exceed b.length.
	 */
	public static String Bytes2HexString(byte[] b, int len) 
	{
		String ret="";
		for (int i = 0; i < len; i++) 
		{
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) 
			{
				hex = '0' + hex;
			}
			ret +=hex.toUpperCase();
		}
		return ret;
	}
	final static char[] digits = 
   {
       '0' , '1' , '2' , '3' , '4' , '5' ,
       '6' , '7' , '8' , '9' , 'A' , 'B' ,
       'C' , 'D' , 'E' , 'F'
   };
	
	/**
	 * Fills two slots from the right and leaves '0' in any unfilled slot, so the input must be 0
	 * to 255: 171 gives "AB" and 10 gives "0A".
	 */
	public static String decimalismToHexadecimal(int Num) 
	{
		char[] result = {'0','0'};
		int charPos = 2;
		String numString="";
		do 
		{
			result[--charPos] = digits[Num & 0xf];
			Num >>>= 4;
		}
		while (Num != 0);
		for (int i = 0; i < result.length; i++) 
		{
			numString+=result[i];
		}
		return numString;
	}
	
	// 编码CRC-16   CCITT设定的国际标准
	public static void CRC16CCITT(byte[] flag) 
	{
		// Data bits go in most significant first; when the bit leaving position 15 differs from
		// the data bit, 0x1021 is XORed in.
		int crc = 0xFFFF;          // initial value
		int polynomial = 0x1021;   // poly value   
		for (byte b : flag) 
		{
			for (int i = 0; i < 8; i++) 
			{
				boolean bit = ((b >> (7 - i) & 1) == 1);
				boolean c15 = ((crc >> 15 & 1) == 1);
				crc <<= 1;
				if (c15 ^ bit) 
				{
					crc ^= polynomial;
				}
			}
		}
		// Bits above 15 never feed back into the register, so one mask at the end is enough.
		crc &= 0xffff;
		System.out.println("CRC16-CCITT = " + crc);
		System.out.println("CRC16-CCITT = " + Integer.toHexString(crc)); // 16进制
	}

	// table-driven CRC16, result is printed
	public static void CRC16(byte[] flag)
	{
		// 256-entry table indexed by one byte; the register starts at 0 and shifts right.
		int[] CrCtable = new int[]{
			    0, 49345, 49537, 320, 49921, 960, 640, 49729, 50689, 1728, 1920,
			    51009, 1280, 50625, 50305, 1088, 52225, 3264, 3456, 52545, 3840,
			    53185, 52865, 3648, 2560, 51905, 52097, 2880, 51457, 2496, 2176,
			    51265, 55297, 6336, 6528, 55617, 6912, 56257, 55937, 6720, 7680,
			    57025, 57217, 8000, 56577, 7616, 7296, 56385, 5120, 54465, 54657,
			    5440, 55041, 6080, 5760, 54849, 53761, 4800, 4992, 54081, 4352,
			    53697, 53377, 4160, 61441, 12480, 12672, 61761, 13056, 62401,
			    62081, 12864, 13824, 63169, 63361, 14144, 62721, 13760, 13440,
			    62529, 15360, 64705, 64897, 15680, 65281, 16320, 16000, 65089,
			    64001, 15040, 15232, 64321, 14592, 63937, 63617, 14400, 10240,
			    59585, 59777, 10560, 60161, 11200, 10880, 59969, 60929, 11968,
			    12160, 61249, 11520, 60865, 60545, 11328, 58369, 9408, 9600,
			    58689, 9984, 59329, 59009, 9792, 8704, 58049, 58241, 9024, 57601,
			    8640, 8320, 57409, 40961, 24768, 24960, 41281, 25344, 41921,
			    41601, 25152, 26112, 42689, 42881, 26432, 42241, 26048, 25728,
			    42049, 27648, 44225, 44417, 27968, 44801, 28608, 28288, 44609,
			    43521, 27328, 27520, 43841, 26880, 43457, 43137, 26688, 30720,
			    47297, 47489, 31040, 47873, 31680, 31360, 47681, 48641, 32448,
			    32640, 48961, 32000, 48577, 48257, 31808, 46081, 29888, 30080,
			    46401, 30464, 47041, 46721, 30272, 29184, 45761, 45953, 29504,
			    45313, 29120, 28800, 45121, 20480, 37057, 37249, 20800, 37633,
			    21440, 21120, 37441, 38401, 22208, 22400, 38721, 21760, 38337,
			    38017, 21568, 39937, 23744, 23936, 40257, 24320, 40897, 40577,
			    24128, 23040, 39617, 39809, 23360, 39169, 22976, 22656, 38977,
			    34817, 18624, 18816, 35137, 19200, 35777, 35457, 19008, 19968,
			    36545, 36737, 20288, 36097, 19904, 19584, 35905, 17408, 33985,
			    34177, 17728, 34561, 18368, 18048, 34369, 33281, 17088, 17280,
			    33601, 16640, 33217, 32897, 16448
		};
		    int crc=0;
		    for (byte b : flag)
		    {
		        // & 0xFF turns a negative byte into an index from 0 to 255 before the lookup.
		        crc = (crc >>> 8) ^ CrCtable[(crc ^ b) & 0xFF];
		    }
		    System.out.println("CRC16 = " + Integer.toHexString(crc)); // 16进制
	}
	  /**
	   * Starts from -1 and prints that start value first. The (short) casts keep crc as a
	   * sign-extended 16-bit value, so a result with bit 15 set prints as eight hex digits.
	   */
	  public static void getCrc16(byte[] buffer)
	  {
        int crc = -1;
        
        System.out.println("getCrc16 = " + crc);
        for (int i = 0; i < buffer.length; i++)
        {  
            short crcH = (short) (crc & 0xFF00);
            byte crcL = (byte) crc;
            crcL ^= buffer[i];
            crc = (short) (crcH | (crcL & 0xFF));
            for (int j = 0; j < 8; j++)
            {  
                if ((crc & 0x0001) == 1)
                {  
                    crc = (short) ((crc >> 1) ^ 0x1021);  
                }  
                else  
                {  
                    crc >>= 1;  
                }  
            }  
        }
        System.out.println("getCrc16 = " + Integer.toHexString(crc)); // 16进制
    }  
	
	/**
	 * Same steps as CRC16CCITT, but it masks to 16 bits at every step and returns the value; an
	 * empty buffer returns 0xFFFF.
	 */
	public static int GenerateChecksumCRC16(byte[] buffer) 
	{
	    int crc = 0xFFFF;
	    int temp;
	    int crc_byte;

	    for (int byte_index = 0; byte_index < buffer.length; byte_index++)
	    {
	        crc_byte = buffer[byte_index] & 0xFF;

	        for (int bit_index = 0; bit_index < 8; bit_index++)
	        {
	            // Both terms are 0 or 1 because crc and crc_byte stay masked, so temp is 1 exactly
	            // when the top crc bit and the data bit differ.
	            temp = (crc >> 15) ^ (crc_byte >> 7);

	            crc = crc << 1;
	            crc = crc & 0x0000FFFF;
	            if (temp > 0)
	            {
	                crc = crc ^ 0x1021;
	                crc = crc & 0x0000FFFF;
	            }
	            crc_byte = crc_byte << 1;
	            crc_byte = crc_byte & 0x000000FF;
	        }
	    }
	    return crc;
	}
}

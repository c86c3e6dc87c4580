/*
 * Pins CrcCheck and the ZxingMethod helpers to known values: CrcCheck's start value and a few
 * checksums, CRC-16/CCITT-FALSE from GenerateChecksumCRC16, the printed result of getCrc16, hex
 * and byte conversions, and cutting a digit string into two-character sections.
 */
package brivaza.androidBg.Comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CrcAndHexTest
{
	@Test
	public void crcCheckStartsAtFFFFAndShiftsRight()
	{
		// No input leaves the start value 0xFFFF.
		assertEquals(0xFFFF, new CrcCheck(new int[0]).getCRCValue());
		// 0xFFFF ^ 0x00, then eight right shifts, xor 0x1021 after each 1 shifted out
		assertEquals(0x127B, new CrcCheck(new int[] {0x00}).getCRCValue());
		// Four bytes, the same shape as BG5Control's identify challenge, give 0x05FB.
		assertEquals(0x05FB, new CrcCheck(new int[] {1, 2, 3, 4}).getCRCValue());
	}

	@Test
	public void generateChecksumCRC16IsCcittFalse()
	{
		// "123456789" gives 0x29B1, the standard check value of that CRC.
		assertEquals(0x29B1, ZxingMethod.GenerateChecksumCRC16("123456789".getBytes(StandardCharsets.US_ASCII)));
		// a byte of 0x80 and above after a CRC with bit 15 clear
		assertEquals(0x052E, ZxingMethod.GenerateChecksumCRC16(new byte[] {0x08, (byte) 0x80}));
	}

	@Test
	public void getCrc16JoinsTheLowByteUnsigned()
	{
		// getCrc16 only prints its result, so System.out is swapped for a buffer and restored in
		// finally, even if the call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			// 0xFF ^ 0x7F gives a low byte of 0x80, which joins the high byte as 0xFF80
			ZxingMethod.getCrc16(new byte[] {0x7F});
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().endsWith("getCrc16 = ffffefde" + System.lineSeparator()));
	}

	@Test
	public void hexConversionsRoundTrip()
	{
		// Two hex digits make one byte. Bytes2HexString writes uppercase, and its 3 equals the
		// array length here.
		byte[] bytes = ZxingMethod.hexStringToByte("0AFF3F");
		assertArrayEquals(new byte[] {0x0A, (byte) 0xFF, 0x3F}, bytes);
		assertEquals("0AFF3F", ZxingMethod.Bytes2HexString(bytes, 3));
		// intToByte is little-endian: 0x12345678 comes out as 78 56 34 12.
		assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12}, ZxingMethod.intToByte(0x12345678));
		// The result is always two uppercase digits, so 10 gives 0A and 0 gives 00.
		assertEquals("0A", ZxingMethod.decimalismToHexadecimal(10));
		assertEquals("FF", ZxingMethod.decimalismToHexadecimal(255));
		assertEquals("00", ZxingMethod.decimalismToHexadecimal(0));
	}

	@Test
	public void sectionStringCutsThirtyPairs()
	{
		// Puts in 31 pairs, 00 to 30. Only 30 sections come out, so the last pair, 30, is dropped
		// and sections[29] is "29".
		StringBuilder uid = new StringBuilder();
		for (int i = 0; i < 31; i++)
			uid.append(String.format("%02d", i));
		String[] sections = ZxingMethod.sectionString(uid.toString());
		assertEquals(30, sections.length);
		assertEquals("00", sections[0]);
		assertEquals("29", sections[29]);
	}
}

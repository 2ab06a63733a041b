/*
 * Tests CYiDate's solar terms, Julian day round trips, day pillar and lunar-to-solar conversion
 * against known values, then MCalLiuRi's month table built on them. jd wraps Cal2Julian for a
 * five-part date and needs all five arguments: year, month, day, hour, minute. Solar-term instants
 * are compared as Julian days.
 */
package My.MelteNex.BaZi;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * 历法: 节气, 儒略日与日柱, 农历转公历, 以及流日表经由 CYiDate 得出.
 */
public class CYiDateTest {
	private final CYiDate c = new CYiDate();

	private double jd(int... d) {
		return c.Cal2Julian(new short[] {(short) d[0], (short) d[1], (short) d[2], (short) d[3], (short) d[4]});
	}

	@Test
	public void jieQi() {
		short[] d = new short[5];
		assertEquals(2, c.GetJieQiDate((short) 2024, (short) 2, true, d)); //立春
		// 2/1440 of a day is a two-minute tolerance.
		assertEquals(jd(2024, 2, 4, 16, 27), c.Cal2Julian(d), 2 / 1440.);
		assertEquals(12, c.GetJieQiDate((short) 2000, (short) 12, false, d)); //冬至
		assertEquals(jd(2000, 12, 21, 21, 37), c.Cal2Julian(d), 2 / 1440.);
		// 儒略历1582年9月里的节是寒露(公历10月8日前后), 返回其月序10; 反推与流日靠它跳过10月
		assertEquals(10, c.GetJieQiDate((short) 1582, (short) 9, true, d));
		assertArrayEquals(new short[] {1582, 9, 29}, new short[] {d[0], d[1], d[2]});
	}

	@Test
	public void julian() {
		assertEquals(2451545.0, jd(2000, 1, 1, 12, 0), 1e-9);
		// 4 and 15 October 1582 are one day apart, so dates before the gap are read in the Julian
		// calendar.
		assertEquals(1, jd(1582, 10, 15, 0, 0) - jd(1582, 10, 4, 0, 0), 1e-9);
		short[] d = new short[5];
		c.Julian2Cal(jd(-850, 3, 1, 6, 30), d); //公元前851年
		// The round trip holds to the minute even for a negative year.
		assertArrayEquals(new short[] {-850, 3, 1, 6, 30}, d);
		// 反推与流日共用的日柱公式: 2000-01-01 为戊午
		int gz = (int) ((Math.floor(jd(2000, 1, 1, 12, 0) - 1410960.5) + 51) % 60);
		assertEquals(55, gz);
		// EncGanZhi gives the same number, tying this formula to the stem/branch encoding.
		assertEquals(gz, c.EncGanZhi(5, 7));
	}

	@Test
	public void nongLi() {
		short[] d = new short[5];
		assertTrue(c.NongToGong((short) 2024, (short) 1, (short) 1, false, d));
		assertArrayEquals(new short[] {2024, 2, 10}, new short[] {d[0], d[1], d[2]});
		assertTrue(c.NongToGong((short) 2023, (short) 2, (short) 1, true, d)); //闰二月
		assertArrayEquals(new short[] {2023, 3, 22}, new short[] {d[0], d[1], d[2]});
		assertTrue(c.NongToGong((short) 2023, (short) 12, (short) 1, false, d)); //下一冬至周期
		assertArrayEquals(new short[] {2024, 1, 11}, new short[] {d[0], d[1], d[2]});
		// False is returned both for a leap month the year lacks and for day 30 of a 29-day month.
		assertFalse(c.NongToGong((short) 2024, (short) 2, (short) 1, true, d)); //2024无闰二月
		assertFalse(c.NongToGong((short) 2024, (short) 1, (short) 30, false, d)); //正月小
	}

	@Test
	public void liuRi() {
		TLiuRiInput in = new TLiuRiInput();
		in.Gda = new short[] {2000, 1, 1};
		in.wsYong[0] = new short[] {3, 4, 2, 1, 0}; //用土 喜金 忌火 仇木 闲水
		MCalLiuRi liu = new MCalLiuRi();
		liu.Create(in);
		// A month before the birth date yields no table.
		assertFalse(liu.GetOutText(1999, 12)); //出生前
		assertTrue(liu.GetOutText(2024, 2));
		// February 2024 has 29 days, one 流日= entry each.
		assertEquals(29, liu.m_strLink.split("流日=").length - 1);
		// 4日戊戌在立春(16:27)前仍为乙丑月, 5日己亥入丙寅月
		assertTrue(liu.m_strLink.matches("(?s).*04日[^\n]*流日=84\n05日[^\n]*流日=42\n.*"));
	}
}

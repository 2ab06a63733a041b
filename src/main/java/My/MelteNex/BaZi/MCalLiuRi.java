/*
 * Builds a text table for one month that lists, for each day, three sine curves counted in days
 * from the input birth date, plus a score from Cal. Create must run first to set m_input.
 * GetOutText then sets m_mCount, which Cal's per-day loop over GetGz1 and Gan_5Shen depends on,
 * and it leaves the text in m_strLink. All date work goes through one CYiDate instance, which
 * supplies Julian values for comparisons and solar-term dates for the year and month boundaries.
 */
package My.MelteNex.BaZi;

public class MCalLiuRi
{
	private TLiuRiInput m_input;
	private CYiDate m_yicon = new CYiDate();

	private int m_mCount;

	public String m_strLink;

	public void Create(TLiuRiInput in)
	{
		m_input = new TLiuRiInput(in);
	}

	/**
	 * Compares the day's noon Julian value with the term date GetJieQiDate gives for month 2; it
	 * tries month 3, then month 1, when the call does not return 2. A day before that date counts
	 * toward the previous year. (t1 + 897) % 60 gives the year's cycle index, and its last digit
	 * gives the year value.
	 */
	private int GetGz1(int year, int month, int day)
	{
		short[] nTemp = new short[5];
		nTemp[0] = (short) year;
		nTemp[1] = (short) month;
		nTemp[2] = (short) day;
		nTemp[3] = 12;
		nTemp[4] = 0;
		double dtmpsat = m_yicon.Cal2Julian(nTemp);
		int t1 = year;
		double dtmp1;
		if (m_yicon.GetJieQiDate((short) year, (short) 2, true, nTemp) != 2)
		{
			if (m_yicon.GetJieQiDate((short) year, (short) 3, true, nTemp) != 2)
				m_yicon.GetJieQiDate((short) year, (short) 1, true, nTemp);
		}
		dtmp1 = m_yicon.Cal2Julian(nTemp);
		if (dtmpsat < dtmp1)
			t1--;
		short Gz0 = (short) ((t1 + 897) % 60); //甲子年
		t1 = Gz0 % 10; //年干
		int t2 = month;
		if ((year == 1582) && (t2 == 10))
			t2 = 9;
		// The month's own term date moves earlier days to the previous month number, and the
		// numbers 0 and 1 wrap to 12 and 13. Example: year value 0 and month number 2 give (0 + 1
		// + 0) % 10 = 1 and (2 + 1) % 12 = 3.
		t2 = m_yicon.GetJieQiDate((short) year, (short) t2, true, nTemp);
		dtmp1 = m_yicon.Cal2Julian(nTemp);
		if (dtmpsat < dtmp1)
			t2--;
		if (t2 <= 1)
			t2 += 12;
		t1 = (t1 * 2 + 1 + t2 - 2) % 10; //干
		t2 = (t2 + 1) % 12; //支
		return m_yicon.EncGanZhi(t1, t2);
	}

	/**
	 * Halves the Global.Tianganwx entry for agan, then returns the index of the first
	 * m_input.wsYong[0] slot holding that value. If no slot matches it returns 0, which Cal
	 * weights the same as slot 0.
	 */
	private int Gan_5Shen(int agan)
	{
		int i;
		int j = 0;
		i = Global.Tianganwx[agan] / 2;
		for (j = 0; j < 5; j++)
		{
			if (m_input.wsYong[0][j] == i)
			{
				return j;
			}
		}
		return 0;
	}

	/**
	 * Fills score[0 .. m_mCount - 1]. Each day averages a month part from GetGz1 and a day part
	 * from Gz2, a counter that starts from the 1st's Julian value and steps by one per day. Each
	 * part weights the first value's slot weight by 0.35 and the Dibengan slot weight by 0.65,
	 * multiplies by 50 and adds 50. So slot 0 for both gives 97, and slot 2 for both gives 3.
	 */
	private void Cal(int year, int month, byte[] score)
	{
		byte[] mScore = new byte[31];
		byte[] dScore = new byte[31];

		float ft1 = .35f;
		float ft2 = .65f;

		float[] fnum = new float[5];
		fnum[0] = 0.95f;
		fnum[1] = 0.5f;
		fnum[2] = -0.95f;
		fnum[3] = -0.5f;
		fnum[4] = 0.0f;

		int i;
		int t1, t2;
		int Gz1, Gz2;

		short[] nTemp = new short[5];
		nTemp[0] = (short) year;
		nTemp[1] = (short) month;
		nTemp[2] = 1;
		nTemp[3] = 12;
		nTemp[4] = 0;

		t1 = (int) Math.floor(m_yicon.Cal2Julian(nTemp) - 1410960.5);
		Gz2 = (t1 + 51) % 60;
		for (i = 1; i <= m_mCount; i++)
		{
			Gz1 = GetGz1(year, month, i);

			float ft3;
			t1 = Gan_5Shen(Gz1 % 10);
			t2 = Gan_5Shen(Global.Dibengan[Gz1 % 12]);
			ft3 = (fnum[t1] * ft1 + fnum[t2] * ft2) * 50.0f;
			mScore[i - 1] = (byte) ((int) ft3 + 50);

			t1 = Gan_5Shen(Gz2 % 10);
			t2 = Gan_5Shen(Global.Dibengan[Gz2 % 12]);
			ft3 = (fnum[t1] * ft1 + fnum[t2] * ft2) * 50.0f;
			dScore[i - 1] = (byte) ((int) ft3 + 50);
			score[i - 1] = (byte) ((mScore[i - 1] + dScore[i - 1]) / 2);
			// The modulo keeps the counter within 0 to 59.
			Gz2++;
			Gz2 %= 60;
		}
	}

	/**
	 * Returns false, leaving m_strLink unchanged, for October 1582 and for any month whose 1st
	 * falls before the birth date or more than 54790 days after it.
	 */
	boolean GetOutText(int year, int month)
	{
		byte[] score = new byte[31];
		byte[] ti = new byte[31]; //体力
		byte[] qing = new byte[31]; //情绪
		byte[] zhi = new byte[31]; //智力
		short[] nTemp = new short[5];
		double dtmp1, dtmp2;
		if ((year == 1582) && (month == 10))
			return false;

		nTemp[0] = m_input.Gda[0];
		nTemp[1] = m_input.Gda[1];
		nTemp[2] = m_input.Gda[2];
		nTemp[3] = 12;
		nTemp[4] = 0;
		dtmp1 = m_yicon.Cal2Julian(nTemp);
		nTemp[0] = (short) year;
		nTemp[1] = (short) month;
		nTemp[2] = 1;
		nTemp[3] = 12;
		nTemp[4] = 0;
		dtmp2 = m_yicon.Cal2Julian(nTemp);
		int t1 = (int) (dtmp2 - dtmp1);
		if ((t1 < 0) || (t1 > 54790))
			return false; //未启用日期
		m_mCount = Month_Day(year, month); //多少天

		// t1 starts as the 1st's day offset from birth and grows by one per day. The periods of
		// 23, 28 and 33 days keep each value within 0 to 100; for example, offset 0 gives 50 on
		// all three.
		for (int i = 1; i <= m_mCount; i++)
		{ //摆动
			ti[i - 1] = (byte) (50.0 + Math.sin(t1 / 23.0 * 2 * Math.PI) * 50.0); //生理曲线
			qing[i - 1] = (byte) (50.0 + Math.sin(t1 / 28.0 * 2 * Math.PI) * 50.0); //变化于0~100			
			zhi[i - 1] = (byte) (50.0 + Math.sin(t1 / 33.0 * 2 * Math.PI) * 50.0); //智力曲线
			t1++;
		}
		Cal(year, month, score);

		// Years up to 0 are shown one lower, so year 0 prints as -1. The age counts the birth year
		// as 1.
		t1 = year;
		if (t1 <= 0)
			t1--;
		m_strLink = String.format("%d年%d月(%d岁)每日曲线(100为满分) \n\n ", t1, month, year - m_input.Gda[0] + 1);

		for (int i = 1; i <= m_mCount; i++)
		{
			String stmp = String.format("%02d日：体力=%02d  情绪=%02d  智力=%02d  流日=%02d\n", i, ti[i - 1], qing[i - 1], zhi[i - 1],
					score[i - 1]);
			m_strLink += stmp;
		}
		return true;
	}

	/**
	 * Years up to 1582 make every fourth year a leap year; later years use the 400/100/4 rule. So
	 * February has 29 days in 1500, 28 in 1900 and 29 in 2000.
	 */
	private int Month_Day(int year, int month)
	{
		int ret;
		switch (month)
		{
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			ret = 31;
			break;
		case 2:
			if (year <= 1582)
			{
				if (year % 4 == 0)
					ret = 29;
				else
					ret = 28;
				break;
			}
			if (((year % 400) == 0) || ((year % 4 == 0) && (year % 100) != 0))
				ret = 29;
			else
				ret = 28;
			break;
		default:
			ret = 30;
			break;
		}
		return ret;
	}

}

/*
 * Checks the chart engine two ways: through main's UI with MainDriver, and directly on one CBaZiEx
 * through Pan, which fills a TMlInfo, runs BzRun and returns the four pillars as text. The getters
 * for counts, day-master state, use gods, luck periods and day-scoring input all read the chart
 * that Pan computed last. So within a test each Pan call must come before the checks that depend
 * on it.
 */
package My.MelteNex.BaZi;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CBaZiExTest {

	/**
	 * JUnit builds a fresh test instance for each test method, so each test gets its own engine
	 * and charts do not carry over between tests.
	 */
	private CBaZiEx m_bz = new CBaZiEx(RuntimeEnvironment.getApplication());

	private static String Gz(short[] gz) {
		// Each cycle number becomes stem (mod 10) plus branch (mod 12), joined by spaces; an empty
		// array gives an empty string.
		String s = "";
		for (short g : gz)
			s += " " + Global.Tiangan[g % 10] + Global.Dizhi[g % 12];
		return s.trim();
	}

	//直接排一盘, 返回四柱
	private String Pan(boolean male, float jing, int... d) {
		// Only date, sex and longitude are set; nlorgl keeps its default false, so the date is
		// read as solar.
		TMlInfo in = new TMlInfo();
		for (int i = 0; i < 5; i++)
			in.date[i] = (short) d[i];
		in.sex = male;
		in.jingdu = jing;
		// Failing here stops the test from comparing pillars left over from an earlier chart.
		assertTrue(m_bz.BzRun(in));
		short[] gz = new short[4];
		m_bz.LetGanZhi(gz);
		return Gz(gz);
	}

	@Test
	public void chartFromMainAndPages() {
		main act = MainDriver.start();
		BaZiPicture pic = MainDriver.picture(act);
		// The blank view before any chart, used below to prove that every page draws something.
		Bitmap empty = MainDriver.draw(pic);
		//未注册: 年份改为1999, 即1999-06-15 10:30
		MainDriver.chart(act, "张三", true, 1985, 6, 15, 10, 30);
		// m_panFlag and m_baZi are static on main, so the chart made through the dialog can be
		// read here.
		assertTrue(main.m_panFlag);
		short[] gz = new short[4];
		main.m_baZi.LetGanZhi(gz);
		assertEquals("己卯 庚午 戊戌 丁巳", Gz(gz));
		String txt = ((TextView) main.layoutMain.findViewById(R.id.TxtShowDecText)).getText().toString();
		assertTrue(txt, txt.contains("张三") && txt.contains("四柱：己卯 庚午 戊戌 丁巳") && txt.contains("用神："));
		//按翻页按钮右半翻过四页
		Bitmap[] bmp = new Bitmap[4];
		// Drawing comes before tapping, so bmp[0] is the page shown before any tap and bmp[3] the
		// fourth page.
		for (int i = 0; i < 4; i++) {
			bmp[i] = MainDriver.draw(pic);
			MainDriver.touch(pic, pic.getWidth() - 4, Global.MyMenuHei + 8);
		}
		for (int i = 0; i < 4; i++) {
			assertFalse(bmp[i].sameAs(empty));
			for (int j = 0; j < i; j++)
				assertFalse(i + "=" + j, bmp[i].sameAs(bmp[j]));
		}
		// After four taps the pages wrap back to the first one.
		assertTrue(MainDriver.draw(pic).sameAs(bmp[0]));
		//按左半翻回上一页: 从右端找到按钮左边
		int x = pic.getWidth() - 8, y = Global.MyMenuHei + 4;
		// Walks left along one row until the colour changes, finding the button's left border
		// without knowing its width.
		while (bmp[0].getPixel(x - 1, y) == bmp[0].getPixel(x, y))
			x--;
		// A tap just inside the left half goes back one page; from the first page that wraps to
		// the fourth, bmp[3].
		MainDriver.touch(pic, x + 2, Global.MyMenuHei + 8);
		assertTrue(MainDriver.draw(pic).sameAs(bmp[3]));
	}

	@Test
	public void badDateAndLunarFromMain() {
		main act = MainDriver.start();
		MainDriver.chart(act, "李四", true, 1999, 2, 30, 8, 0);
		assertFalse(main.m_panFlag);
		assertEquals("公历1999年2月没有30日，请重新输入！", ShadowToast.getTextOfLatestToast());
		//农历1999年正月初一即公历1999-02-16
		act.m_mlin.nlorgl = true;
		MainDriver.chart(act, "李四", false, 1999, 1, 1, 8, 0);
		assertTrue(main.m_panFlag);
		TLiuRiInput p = new TLiuRiInput();
		main.m_baZi.GetLiuRiParam(p);
		// The solar birth date returned here shows the lunar-to-solar conversion.
		assertArrayEquals(new short[] {1999, 2, 16}, p.Gda);
		//没有的闰月
		TMlInfo in = new TMlInfo();
		in.date = new short[] {1999, 5, 1, 8, 0};
		in.nlorgl = in.nlrun = true;
		assertFalse(m_bz.BzRun(in));
		assertTrue(m_bz.m_errMsg.contains("闰5月"));
	}

	@Test
	public void pillars() {
		assertEquals("己卯 丙子 戊午 戊午", Pan(true, 120, 2000, 1, 1, 12, 0));
		//23时起为次日子时
		assertEquals("己卯 丙子 己未 甲子", Pan(true, 120, 2000, 1, 1, 23, 30));
		//经度105: 13:30 为真太阳时 12:30, 未时变午时
		assertEquals("己卯 丙子 戊午 己未", Pan(true, 120, 2000, 1, 1, 13, 30));
		// 15 degrees of longitude at 4 minutes each is 60 minutes, so 13:30 becomes 12:30.
		assertEquals("己卯 丙子 戊午 戊午", Pan(true, 105, 2000, 1, 1, 13, 30));
		//2000年立春在2月4日晚
		assertTrue(Pan(true, 120, 2000, 2, 4, 12, 0).startsWith("己卯 丁丑"));
		// Year and month pillars change at 立春, not on 1 January, so one day moves both.
		assertTrue(Pan(true, 120, 2000, 2, 5, 12, 0).startsWith("庚辰 戊寅"));
	}

	@Test
	public void countsRiYuanAndYong() {
		Pan(true, 120, 2000, 1, 1, 12, 0); //己卯 丙子 戊午 戊午, 日干戊土
		TBaZiInfo info = m_bz.GetBaZiInfo();
		// Counts are in Global.WuxingJ order and cover the eight stems and branches: 1+1+3+3+0 =
		// 8.
		assertArrayEquals(new int[] {1, 1, 3, 3, 0}, info.wuXingJ);
		// The ten-god groups also total 8 (3+0+1+1+3), counted against the day stem 戊.
		assertArrayEquals(new int[] {3, 0, 1, 1, 3}, info.shiShenJ);
		assertArrayEquals(new int[] {2, 6}, info.yyScore);
		assertEquals("身强", m_bz.GetRiYuanState());
		// GetShiShen takes a stem index; a branch goes through Global.Dibengan to its stem first.
		assertEquals("劫财偏印正财", m_bz.GetShiShen(6) + m_bz.GetShiShen(3) + m_bz.GetShiShen(Global.Dibengan[1]));
		//身强取官杀木: 用木 喜水 忌金 仇土 闲火
		TCustomBaZiInfo cus = new TCustomBaZiInfo();
		m_bz.GetYong(cus);
		assertArrayEquals(new short[] {1, 0, 4, 3, 2}, cus.wsYong);
		//第一运乙亥: 干用 支喜
		TYunQiInfo yun = m_bz.GetYunQiInfo();
		// The first period scores 82 because its stem is the use god and its branch the favourable
		// god.
		assertEquals(82, yun.yunScore[0]);
		assertEquals("吉", yun.yunWord[0]);
		//改为用火 喜木 忌水 仇金 闲土
		cus.wsYong = new short[] {2, 1, 0, 4, 3};
		// SetYong replaces the gods, and the later getters recompute from them: the same period
		// now scores 28 and reads 凶.
		m_bz.SetYong(cus);
		assertEquals(28, m_bz.GetYunQiInfo().yunScore[0]);
		assertEquals("凶", m_bz.GetYunQiInfo().yunWord[0]);
		TLiuRiInput p = new TLiuRiInput();
		m_bz.GetLiuRiParam(p);
		// The new gods also reach the day-scoring input and the analysis text.
		assertArrayEquals(cus.wsYong, p.wsYong[0]);
		assertTrue(m_bz.m_decStr.contains("用神：火"));
		//身弱取印枭, 中和同身强取官杀
		assertEquals("己卯 丁丑 甲子 庚午", Pan(true, 120, 2000, 1, 7, 12, 0));
		assertEquals("身弱", m_bz.GetRiYuanState());
		m_bz.GetYong(cus);
		assertArrayEquals(new short[] {0, 4, 3, 2, 1}, cus.wsYong);
		// Changing only the hour moves the balance to 中和, which takes the same 官杀 rule as 身强; for
		// day stem 甲 that is index 4.
		Pan(true, 120, 2000, 1, 7, 4, 0); //丙寅时
		assertEquals("中和", m_bz.GetRiYuanState());
		m_bz.GetYong(cus);
		assertEquals(4, cus.wsYong[0]);
	}

	@Test
	public void startAgeDirection() {
		//庚辰年壬午月: 阳年男顺排, 女逆排
		Pan(true, 120, 2000, 6, 15, 12, 0);
		TYunQiInfo yun = m_bz.GetYunQiInfo();
		assertEquals("癸未", Gz(new short[] {yun.yunGz[0]}));
		// From 6/15 12:00 to 7/7 03:00 is 21.625 days, and 21.625 / 3 = 7.21 years.
		assertEquals(7.21f, yun.startAge, 0.05f); //至小暑7月7日3时
		// The first period begins at 2000 + 7 = 2007.
		assertEquals(2007, yun.yunYear[0]);
		Pan(false, 120, 2000, 6, 15, 12, 0);
		yun = m_bz.GetYunQiInfo();
		assertEquals("辛巳", Gz(new short[] {yun.yunGz[0]}));
		// Counting back to 6/5 17:00 is 9.79 days, and 9.79 / 3 = 3.26 years; the first period is
		// the month pillar 壬午 stepped back one, 辛巳.
		assertEquals(3.26f, yun.startAge, 0.05f); //至芒种6月5日17时
	}
}

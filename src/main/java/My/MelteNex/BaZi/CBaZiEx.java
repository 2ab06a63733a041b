/*
 * Turns a birth record into a BaZi chart and draws it. BzRun checks the date, converting lunar to
 * solar first, then computes true solar time, the four pillars, the element, ten-god and yin-yang
 * counts, the useful-god ordering and eight luck periods. CalYun then scores the periods and
 * rebuilds m_decStr. SetYong replaces the ordering and reruns CalYun, so scores and text follow
 * m_yong. The Draw methods read this stored state, so they need a successful BzRun first; each one
 * starts with Begin, which clears the page and sets m_fh for all later layout.
 */
package My.MelteNex.BaZi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 八字排盘: 由命例输入排出四柱, 五行十神个数, 日元强弱, 用神, 大运, 解说文字和四页盘式.
 */
public class CBaZiEx {
	public String m_errMsg = ""; //出错信息
	public String m_decStr = ""; //解说文字

	private Context m_con;
	private CYiDate m_yi = new CYiDate(); //历法
	private TMlInfo m_in = new TMlInfo(); //命例输入
	/**
	 * Holds year, month, day, hour and minute of the solar birth time after any lunar conversion;
	 * it is overwritten only when BzRun accepts the date.
	 */
	private short[] m_gda = new short[5]; //公历出生时间(北京时间)
	/**
	 * Uses the same five-field layout; its date can differ from m_gda by one day when the
	 * longitude shift crosses midnight.
	 */
	private short[] m_zty = new short[5]; //真太阳时
	private TBaZiInfo m_info = new TBaZiInfo(); //四柱及统计
	private TYunQiInfo m_yun = new TYunQiInfo(); //大运
	/**
	 * Each entry is an element index 0..4 in WxCol order (water, wood, fire, earth, metal), so it
	 * also indexes Global.WuxingJ.
	 */
	private short[] m_yong = new short[5]; //用,喜,忌,仇,闲
	private boolean m_shun; //大运顺排
	/**
	 * Pixel height of one glyph at the user's font size; Begin sets it and every later layout step
	 * uses it.
	 */
	private int m_fh; //字高

	//五行颜色: 水木火土金
	private static final int[] WxCol = {Color.BLACK, Color.rgb(0, 150, 0), Color.RED,
			Color.rgb(150, 100, 0), Color.rgb(220, 150, 0)};
	private static final String[] ZhuName = {"年柱", "月柱", "日柱", "时柱"};
	private static final String[] YongName = {"用神", "喜神", "忌神", "仇神", "闲神"};

	public CBaZiEx(Context context) {
		m_con = context;
	}

	/**
	 * 排盘. 日期不存在时返回 false, m_errMsg 说明原因.
	 */
	public boolean BzRun(TMlInfo in) {
		// Works on the copies d and t, so the caller's date array stays untouched. Every false
		// return comes before any chart field is changed, so a failed run keeps the previous
		// chart.
		short[] d = new short[5];
		short[] t = new short[5];
		System.arraycopy(in.date, 0, d, 0, 5);
		//农历转公历
		if (in.nlorgl && !m_yi.NongToGong(d[0], d[1], d[2], in.nlrun, d)) {
			// Reached when the lunar year lacks that month or day, for example a leap month that
			// year does not have.
			m_errMsg = String.format("农历%d年没有%s%d月%d日，请重新输入！", in.date[0], in.nlrun ? "闰" : "", in.date[1], in.date[2]);
			return false;
		}
		//公历日期是否存在: 取中午换算回来比较
		System.arraycopy(d, 0, t, 0, 3);
		t[3] = 12;
		t[4] = 0;
		// Converting noon to a Julian day and back normalizes an impossible date, so February 30
		// returns as a March date and the comparison below fails.
		double jdNoon = m_yi.Cal2Julian(t);
		m_yi.Julian2Cal(jdNoon, t);
		if (t[0] != d[0] || t[1] != d[1] || t[2] != d[2]) {
			m_errMsg = String.format("公历%d年%d月没有%d日，请重新输入！", d[0], d[1], d[2]);
			return false;
		}
		m_in = in;
		System.arraycopy(d, 0, m_gda, 0, 5);
		// jd keeps the exact hour and minute for comparison with the jie instants, while jdNoon is
		// used for day counting.
		double jd = m_yi.Cal2Julian(d);

		//真太阳时: 经度每差1度差4分钟
		int fen = d[3] * 60 + d[4] + Math.round((in.jingdu - 120) * 4);
		// floorDiv splits the shifted minutes into whole days and minutes of the day, keeping fen
		// in 0..1439. At 100E, 0:10 gives 10-80=-70, so ri=-1 and fen=1370, which is 22:50 the day
		// before. At 116.4E, 8:00 gives 480-14=466, which is 7:46 the same day.
		int ri = Math.floorDiv(fen, 1440);
		fen -= ri * 1440;
		m_yi.Julian2Cal(jdNoon + ri, m_zty);
		m_zty[3] = (short) (fen / 60);
		m_zty[4] = (short) (fen % 60);

		// A new object, so the counts that Count adds up start from zero on each run.
		m_info = new TBaZiInfo();
		short[] gz = m_info.Gz;
		//年柱: 立春换年
		int y = d[0];
		// A birth before the February jie instant belongs to the previous pillar year, so
		// 2024-01-20 uses y=2023.
		if (jd < JieJd(y, 2))
			y--;
		gz[0] = (short) ((y + 897) % 60);
		//月柱: 交节换月, 2为寅月...12为子月,13为丑月
		int m = d[1];
		// Compares the birth with the jie of its calendar month; before that jie, the birth falls
		// in the previous solar month.
		double jj = JieJd(d[0], m);
		boolean bQian = jd < jj;
		// jPrev and jNext are the jie instants on either side of the birth; they are used only for
		// the start age of the luck periods.
		double jPrev = bQian ? JieJd(d[0], m - 1) : jj;
		double jNext = bQian ? jj : JieJd(d[0], m + 1);
		if (bQian)
			m--;
		// Wraps into the 2..13 numbering. January after its jie gives 13. January before its jie
		// gives 0, then 12. February before its jie gives 1, then 13.
		if (m <= 1)
			m += 12;
		// Example: year stem 0 with m=2 gives stem (0+2-1)%10=1 and branch (2+1)%12=3.
		gz[1] = (short) m_yi.EncGanZhi((gz[0] % 10 * 2 + m - 1) % 10, (m + 1) % 12);
		//日柱: 23时起算下一日子时
		int n = (int) Math.floor(jdNoon + ri - 1410960.5) + (fen >= 23 * 60 ? 1 : 0);
		// n counts days from jdNoon shifted by ri and adds one from 23:00 true solar time, so a
		// 23:30 birth takes the next day's pillar.
		gz[2] = (short) ((n + 51) % 60);
		//时柱: 甲己日起甲子
		int h = (fen / 60 + 1) / 2 % 12;
		// h maps the true solar hour to a two-hour index: 23 and 0 give 0, 1 and 2 give 1, and 22
		// gives 11. The stem comes from the day stem in the same doubling pattern the month stem
		// uses with the year stem.
		gz[3] = (short) m_yi.EncGanZhi((gz[2] % 10 * 2 + 9 + h) % 10, (h + 1) % 12);

		//五行,十神,阴阳个数
		int riWx = Global.TianganwxJ[gz[2] % 10];
		// Counts the stem and branch of all four pillars, the day stem included, so wuXingJ,
		// shiShenJ and yyScore each sum to 8.
		for (int i = 0; i < 4; i++) {
			Count(Global.TianganwxJ[gz[i] % 10], Global.Tianganwx[gz[i] % 10], riWx);
			Count(Global.DiZhiwxJ[gz[i] % 12], Global.DiZhiwx[gz[i] % 12], riWx);
		}

		//用神: 身强中和取官杀, 身弱取印枭; 生用为喜, 克用为忌, 生忌为仇, 余为闲
		int u = (riWx + (GetRiYuanState().equals("身弱") ? 4 : 3)) % 5;
		// Orders use, like, avoid, enemy and idle as u, u-1, u-2, u-3 and u-4 mod 5. With riWx=2
		// and no 身弱, u=0, so m_yong becomes 0,4,3,2,1.
		for (int i = 0; i < 5; i++)
			m_yong[i] = (short) ((u + 5 - i) % 5);

		//大运: 阳年男,阴年女顺排; 三天折一岁
		m_shun = (Global.Tianganwx[gz[0] % 10] % 2 == 1) == in.sex;
		// True when the year stem's Tianganwx is odd and sex is true, or when it is even and sex
		// is false.
		m_yun = new TYunQiInfo();
		// Days from birth to the next jie when going forward, or since the previous jie when going
		// backward, divided by 3; 15 days give 5.0.
		m_yun.startAge = (float) ((m_shun ? jNext - jd : jd - jPrev) / 3);
		for (int i = 0; i < 8; i++) {
			// Periods step from the month pillar. Going forward adds i+1; going backward adds
			// 59-i, which is one step back per period modulo 60.
			m_yun.yunGz[i] = (short) ((gz[1] + (m_shun ? i + 1 : 59 - i)) % 60);
			// The start year is the calendar year reached startAge+10i tropical years after the
			// birth instant.
			m_yi.Julian2Cal(jd + (m_yun.startAge + 10 * i) * 365.2422, t);
			m_yun.yunYear[i] = t[0];
		}
		// Must run after both m_yong and m_yun are filled, because it scores the periods and
		// writes m_decStr.
		CalYun();
		return true;
	}

	//某年某月之节的儒略日, 月可为0或13
	private double JieJd(int y, int m) {
		short[] t = new short[5];
		// Month 0 becomes December of the year before and month 13 becomes January of the year
		// after, which BzRun's neighbouring-month lookups need.
		if (m < 1) {
			y--;
			m += 12;
		} else if (m > 12) {
			y++;
			m -= 12;
		}
		m_yi.GetJieQiDate((short) y, (short) m, true, t);
		return m_yi.Cal2Julian(t);
	}

	//计一个字: 五行, 阴阳(奇数为阳), 对日干的十神
	private void Count(int wx, int yy, int riWx) {
		// The ten-god slot is the element's distance from the day element modulo 5, so slot 0 is
		// the day's own element; with riWx=2, element 0 goes to slot (0-2+5)%5=3.
		m_info.wuXingJ[wx]++;
		m_info.shiShenJ[(wx - riWx + 5) % 5]++;
		m_info.yyScore[yy % 2]++;
	}

	//按用神给大运打分(同 MCalLiuRi 的打分), 并重写解说
	private void CalYun() {
		for (int i = 0; i < 8; i++) {
			int gz = m_yun.yunGz[i];
			// The stem weighs 35% and the branch's main stem 65%, scaled so scores run from 3 to
			// 97. Example: a liked stem (.5) over an avoided branch (-.95) gives
			// -.4425*50=-22.125, cast to -22, so the score is 28 and the word is 凶.
			int s = (int) ((Fen(gz % 10) * .35f + Fen(Global.Dibengan[gz % 12]) * .65f) * 50.0f) + 50;
			m_yun.yunScore[i] = s;
			m_yun.yunWord[i] = s >= 60 ? "吉" : (s <= 40 ? "凶" : "平");
		}
		MakeDec();
	}

	//天干五行在用喜忌仇闲中的分值
	private float Fen(int gan) {
		// Weights follow m_yong order: use .95, like .5, avoid -.95, enemy -.5, idle 0.
		float[] f = {.95f, .5f, -.95f, -.5f, 0f};
		for (int j = 0; j < 5; j++) {
			if (m_yong[j] == Global.TianganwxJ[gan])
				return f[j];
		}
		return f[0];
	}

	//解说文字
	private void MakeDec() {
		// Joins the input, pillars, counts, strength, useful-god list and eight periods into one
		// text; CalYun calls it, so a SetYong change shows up here.
		short[] gz = m_info.Gz;
		int[] s = m_info.shiShenJ;
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("姓名：%s  %s\n公历：%s\n", Str(m_in.name), m_in.sex ? "男（乾造）" : "女（坤造）", DateStr(m_gda)));
		if (m_in.nlorgl)
			sb.append(String.format("农历：%d年%s%d月%d日\n", m_in.date[0], m_in.nlrun ? "闰" : "", m_in.date[1], m_in.date[2]));
		sb.append(String.format("出生地：%s（东经%.2f 北纬%.2f）\n真太阳时：%s\n四柱：", Str(m_in.diname), m_in.jingdu, m_in.weidu, DateStr(m_zty)));
		for (int i = 0; i < 4; i++)
			sb.append(GzStr(gz[i]) + " ");
		sb.append("\n天干十神：");
		for (int i = 0; i < 4; i++)
			sb.append((i == 2 ? "日元" : GetShiShen(gz[i] % 10)) + " ");
		sb.append("\n五行：");
		for (int i = 0; i < 5; i++)
			sb.append(Global.WuxingJ[i] + m_info.wuXingJ[i] + " ");
		// 生助 adds slots 0 and 4 of shiShenJ and 克泄 adds slots 1 to 3, the same split
		// GetRiYuanState compares.
		sb.append(String.format("\n日元：%s（生助%d 克泄%d）\n", GetRiYuanState(), s[0] + s[4], s[1] + s[2] + s[3]));
		for (int i = 0; i < 5; i++)
			sb.append(YongName[i] + "：" + Global.WuxingJ[m_yong[i]] + "  ");
		sb.append(String.format("\n起运：%.1f岁（大运%s排）\n大运：\n", m_yun.startAge, m_shun ? "顺" : "逆"));
		for (int i = 0; i < 8; i++)
			sb.append(String.format("%s  %d年起  %d岁  %s\n", GzStr(m_yun.yunGz[i]), m_yun.yunYear[i], Age(i), m_yun.yunWord[i]));
		m_decStr = sb.toString();
	}

	private String Str(char[] c) {
		// trim also strips NUL padding at either end of the fixed-length char arrays.
		return String.valueOf(c).trim();
	}

	private String GzStr(int gz) {
		return Global.Tiangan[gz % 10] + Global.Dizhi[gz % 12];
	}

	private String DateStr(short[] d) {
		return String.format("%d年%d月%d日%d时%d分", d[0], d[1], d[2], d[3], d[4]);
	}

	//第i步大运起始岁数
	private int Age(int i) {
		// Rounds startAge once and adds ten per step, so 4.6 gives 5, 15, 25 and so on.
		return Math.round(m_yun.startAge) + 10 * i;
	}

	public void LetGanZhi(short[] gz) {
		// The caller's array needs room for the four pillar codes.
		System.arraycopy(m_info.Gz, 0, gz, 0, 4);
	}

	public void GetYong(TCustomBaZiInfo info) {
		System.arraycopy(m_yong, 0, info.wsYong, 0, 5);
	}

	/**
	 * 换用神, 大运分数和解说随之重算.
	 */
	public void SetYong(TCustomBaZiInfo info) {
		// Expects element indices 0..4, as SetYongDlg stores them; CalYun then rescores all eight
		// periods and rebuilds m_decStr.
		System.arraycopy(info.wsYong, 0, m_yong, 0, 5);
		CalYun();
	}

	public TYunQiInfo GetYunQiInfo() {
		return m_yun;
	}

	public TBaZiInfo GetBaZiInfo() {
		return m_info;
	}

	public TMlInfo GetMingLi() {
		return m_in;
	}

	/**
	 * 生助(比劫,印枭)多于克泄(食伤,财星,官杀)为身强, 少为身弱, 相等为中和.
	 */
	public String GetRiYuanState() {
		int[] s = m_info.shiShenJ;
		// Each side counts from the eight characters, so 5 against 3 is 身强 and 4 against 4 is 中和.
		int t = s[0] + s[4] - s[1] - s[2] - s[3];
		return t > 0 ? "身强" : (t < 0 ? "身弱" : "中和");
	}

	public void GetLiuRiParam(TLiuRiInput p) {
		// Copies only year, month and day, not the birth time; the ordering goes into the first
		// row of wsYong.
		System.arraycopy(m_gda, 0, p.Gda, 0, 3);
		System.arraycopy(m_yong, 0, p.wsYong[0], 0, 5);
	}

	/**
	 * 天干(0..9)对日干的十神; 地支取 Global.Dibengan 的本气.
	 */
	public String GetShiShen(int gan) {
		int ri = m_info.Gz[2] % 10;
		// r is the element relation to the day stem, and the added 0 or 1 picks same or opposite
		// polarity. Relation 1 with matching polarity reads Shisheng2[2]; with opposite polarity
		// it reads Shisheng2[3].
		int r = (Global.TianganwxJ[gan] - Global.TianganwxJ[ri] + 5) % 5;
		return Global.Shisheng2[2 * r + (Global.Tianganwx[gan] % 2 == Global.Tianganwx[ri] % 2 ? 0 : 1)];
	}

	//页首: 清空翻页按钮下方, 取设置的字号, 返回起始高度
	private int Begin(Canvas can, Paint p, int wid, int hei) {
		Rect rc = new Rect();
		//翻页按钮高度同 BaZiPicture 的菜单字
		int f = 1;
		// Raises the size one step at a time while the sample fits a fifth of the width and its
		// height plus 6 stays under the menu bar. The loop exits at the first size that fails, so
		// f-1 is the last size that fitted.
		do {
			p.setTextSize(++f);
			p.getTextBounds("中国家", 0, 3, rc);
		} while (rc.width() < wid / 5 && rc.height() + 6 < Global.MyMenuHei);
		p.setTextSize(f - 1);
		p.getTextBounds("菜单", 0, 2, rc);
		// Drawing starts at y, below the page buttons; from there down the page is painted white
		// over earlier drawing.
		int y = Global.MyMenuHei + rc.height() + 12;
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		can.drawRect(0, y, wid, hei, p);
		SharedPreferences set = m_con.getSharedPreferences(Global.PreName, Context.MODE_PRIVATE);
		// The chart font comes from the fontsize setting, not from the button size found above.
		p.setTextSize(set.getInt("fontsize", Global.DefFontSize));
		p.getTextBounds("字", 0, 1, rc);
		m_fh = rc.height();
		p.setTextAlign(Paint.Align.LEFT);
		p.setStrokeWidth(2);
		return y;
	}

	private void Txt(Canvas can, Paint p, String s, float x, float y, int col) {
		p.setColor(col);
		can.drawText(s, x, y, p);
	}

	//一柱: 干在上, 支在下, 按五行着色
	private void GzLie(Canvas can, Paint p, int gz, float x, float y, float L) {
		// Colours each character by its own element, with the branch one step L below the stem.
		Txt(can, p, Global.Tiangan[gz % 10], x, y, WxCol[Global.TianganwxJ[gz % 10]]);
		Txt(can, p, Global.Dizhi[gz % 12], x, y + L, WxCol[Global.DiZhiwxJ[gz % 12]]);
	}

	//大运八列: 干支及起运岁数
	private void YunLie(Canvas can, Paint p, int wid, int y, int L) {
		p.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 8; i++) {
			// Centres of eight equal columns; for wid=800 they are 50, 150, and so on up to 750.
			int x = wid * (2 * i + 1) / 16;
			GzLie(can, p, m_yun.yunGz[i], x, y, L);
			Txt(can, p, String.valueOf(Age(i)), x, y + 2 * L, Color.GRAY);
		}
		p.setTextAlign(Paint.Align.LEFT);
	}

	//姓名行
	private void MingHang(Canvas can, Paint p, int y) {
		Txt(can, p, Str(m_in.name) + (m_in.sex ? "  乾造  " : "  坤造  ") + Str(m_in.className), 4, y, Color.BLUE);
	}

	/**
	 * 第一页: 全盘.
	 */
	public void DrawBaZi(Canvas can, Paint p, int wid, int hei) {
		int y = Begin(can, p, wid, hei);
		// The line pitch is one and a half glyph heights, shared by every row on this page.
		int L = m_fh * 3 / 2;
		MingHang(can, p, y += L);
		// Each y += L inside a call moves down one line before drawing, so the lunar line takes
		// space only when it is shown.
		Txt(can, p, "公历 " + DateStr(m_gda), 4, y += L, Color.BLACK);
		if (m_in.nlorgl)
			Txt(can, p, String.format("农历 %d年%s%d月%d日", m_in.date[0], m_in.nlrun ? "闰" : "", m_in.date[1], m_in.date[2]), 4, y += L, Color.BLACK);
		Txt(can, p, Str(m_in.diname) + String.format(" 真太阳时%d时%d分", m_zty[3], m_zty[4]), 4, y += L, Color.BLACK);
		//四柱: 柱名, 干十神, 干, 支, 支本气及十神
		p.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 4; i++) {
			// Four columns are centred at wid/8, 3wid/8, 5wid/8 and 7wid/8; c is the branch's main
			// stem.
			int x = wid * (2 * i + 1) / 8, g = m_info.Gz[i] % 10, c = Global.Dibengan[m_info.Gz[i] % 12];
			Txt(can, p, ZhuName[i], x, y + L, Color.GRAY);
			Txt(can, p, i == 2 ? "日元" : GetShiShen(g), x, y + 2 * L, Color.BLACK);
			GzLie(can, p, m_info.Gz[i], x, y + 3 * L, L);
			Txt(can, p, Global.Tiangan[c] + GetShiShen(c), x, y + 5 * L, Color.DKGRAY);
		}
		p.setTextAlign(Paint.Align.LEFT);
		// The pillar block used rows y+L to y+5L, so the period heading goes on the next row.
		y += 6 * L;
		Txt(can, p, String.format("大运(%.1f岁起运)", m_yun.startAge), 4, y, Color.BLUE);
		YunLie(can, p, wid, y + L, L);
	}

	/**
	 * 第二页: 大字四柱, 日元强弱和用神.
	 */
	public void DrawBaZiJian(Canvas can, Paint p, int wid, int hei) {
		int y = Begin(can, p, wid, hei);
		// B is the row spacing for the enlarged stem and branch.
		int L = m_fh * 3 / 2, B = m_fh * 3;
		MingHang(can, p, y += L);
		p.setTextAlign(Paint.Align.CENTER);
		float sz = p.getTextSize();
		for (int i = 0; i < 4; i++) {
			int x = wid * (2 * i + 1) / 8;
			Txt(can, p, ZhuName[i], x, y + L, Color.GRAY);
			Txt(can, p, i == 2 ? "日元" : GetShiShen(m_info.Gz[i] % 10), x, y + 2 * L, Color.BLACK);
			// Enlarged only for the two characters, then restored so the labels keep the normal
			// size.
			p.setTextSize(sz * 2.5f);
			GzLie(can, p, m_info.Gz[i], x, y + 2 * L + B, B);
			p.setTextSize(sz);
		}
		p.setTextAlign(Paint.Align.LEFT);
		y += 3 * L + 2 * B;
		int[] s = m_info.shiShenJ;
		Txt(can, p, String.format("日元%s  生助%d 克泄%d", GetRiYuanState(), s[0] + s[4], s[1] + s[2] + s[3]), 4, y, Color.RED);
		// Use and like go on the first row and the other three on the second, each in a third of
		// the width and coloured by its element.
		for (int i = 0; i < 5; i++)
			Txt(can, p, YongName[i] + " " + Global.WuxingJ[m_yong[i]], 4 + wid / 3 * (i < 2 ? i : i - 2), y + (i < 2 ? L : 2 * L), WxCol[m_yong[i]]);
	}

	/**
	 * 第三页: 五行和十神的柱状图.
	 */
	public void DrawBaZiTu(Canvas can, Paint p, int wid, int hei) {
		int y = Begin(can, p, wid, hei);
		int L = m_fh * 3 / 2;
		int riWx = Global.TianganwxJ[m_info.Gz[2] % 10];
		Txt(can, p, "日元" + Global.Tiangan[m_info.Gz[2] % 10] + Global.WuxingJ[riWx] + "  " + GetRiYuanState(), 4, y += L, Color.RED);
		int[] col = new int[5];
		// Colours ten-god bar r by the element r steps from the day element, matching Count's slot
		// numbering.
		for (int r = 0; r < 5; r++)
			col[r] = WxCol[(riWx + r) % 5];
		// Each chart gets half of the height below the heading.
		int h = (hei - y) / 2;
		Bars(can, p, "五行分布", Global.WuxingJ, m_info.wuXingJ, WxCol, y, wid, h);
		Bars(can, p, "十神分布", Global.ShishengJ, m_info.shiShenJ, col, y + h, wid, h);
	}

	//柱状图: 标题, 五项名称, 个数及百分比
	private void Bars(Canvas can, Paint p, String tit, String[] nam, int[] val, int[] col, int y, int wid, int h) {
		// max starts at 1, so an all-zero array draws flat bars instead of dividing by zero for
		// the heights.
		int tol = 0, max = 1;
		for (int v : val) {
			tol += v;
			max = Math.max(max, v);
		}
		Txt(can, p, tit, 4, y + m_fh + 6, Color.BLUE);
		int bot = y + h - m_fh - 8, top = y + m_fh * 3 + 6, bw = wid / 5;
		p.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 5; i++) {
			// Bar height scales to the largest value: values 4 and 2 with 200 px available give
			// 200 and 100.
			int x = bw * i, bh = (bot - top) * val[i] / max;
			p.setColor(col[i]);
			can.drawRect(x + 6, bot - bh, x + bw - 6, bot, p);
			Txt(can, p, String.format("%.1f%%", 100f * val[i] / tol), x + bw / 2, bot - bh - 4, Color.BLACK);
			Txt(can, p, nam[i], x + bw / 2, bot + m_fh + 4, Color.BLACK);
		}
		p.setTextAlign(Paint.Align.LEFT);
		can.drawLine(0, bot, wid, bot, p);
	}

	/**
	 * 第四页: 八步大运分数曲线.
	 */
	public void DrawYunShi(Canvas can, Paint p, int wid, int hei) {
		int y = Begin(can, p, wid, hei);
		int L = m_fh * 3 / 2;
		Txt(can, p, String.format("大运走势  %s排  %.1f岁起运", m_shun ? "顺" : "逆", m_yun.startAge), 4, y += L, Color.BLUE);
		int bot = hei - 3 * L - 4, top = y + L + m_fh;
		//50分为平线
		p.setColor(Color.LTGRAY);
		can.drawLine(0, (top + bot) / 2, wid, (top + bot) / 2, p);
		can.drawLine(0, bot, wid, bot, p);
		p.setTextAlign(Paint.Align.CENTER);
		float px = 0, py = 0;
		for (int i = 0; i < 8; i++) {
			// Score 0 maps to bot and 100 to top, so 50 falls on the middle line drawn above and
			// 97 sits near the top.
			float x = wid * (2 * i + 1) / 16f, yy = bot - (bot - top) * m_yun.yunScore[i] / 100f;
			p.setColor(Color.RED);
			// Joins each point to the one before; the first point has nothing to join.
			if (i > 0)
				can.drawLine(px, py, x, yy, p);
			can.drawCircle(x, yy, 4, p);
			Txt(can, p, String.valueOf(m_yun.yunScore[i]), x, yy - 8, Color.BLACK);
			px = x;
			py = yy;
		}
		YunLie(can, p, wid, bot + L, L);
	}
}

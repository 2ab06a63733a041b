/*
 * Shows the current chart's statistics as four bar-chart panels in a full-screen view, with one
 * menu item that closes the Activity. DrawBaZi copies the chart info, input record and day-master
 * text from main.m_baZi when it is built, so that object must already hold a chart. onDraw splits
 * the view into half-width by half-height quadrants under a red title line: element shares top
 * left, 六亲 top right, 生克 bottom left and 阴阳 bottom right.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class BaZiTuDlg extends Activity {

	private DrawBaZi m_draw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_draw = new DrawBaZi(this);

		setContentView(m_draw);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "返回");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for any item, so every selection counts as handled.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		// 返回
		case 1:
			finish();
			break;
		}

		return true;
	}

	public class DrawBaZi extends View {

		private TBaZiInfo m_info;
		private TMlInfo m_input;

		private String m_riYuan;
		
		private int m_fontSize;
		private int m_hei, m_wid;

		public DrawBaZi(Context context) {
			super(context);

			m_info = main.m_baZi.GetBaZiInfo();
			m_input = main.m_baZi.GetMingLi();
			m_riYuan = main.m_baZi.GetRiYuanState();
			
			SharedPreferences settings = BaZiTuDlg.this.getSharedPreferences(Global.PreName, MODE_PRIVATE);

			// Text size comes from the "xa_bazi" preferences and defaults to Global.DefFontSize.
			m_fontSize = settings.getInt("fontsize", Global.DefFontSize);

			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(Canvas can) {

			Paint paint = new Paint();

			int wuColor[] = new int[5];
			wuColor[0] = Color.BLACK;
			wuColor[1] = Color.GREEN;
			wuColor[2] = Color.RED;
			wuColor[3] = Color.YELLOW;
			wuColor[4] = Color.WHITE;

			Rect rc = new Rect();
			String stmp;

			// 画背景
			m_wid = getWidth();
			m_hei = getHeight();

			int bkCol = Color.rgb(198, 207, 214);
			paint.setColor(bkCol);
			paint.setStyle(Paint.Style.FILL);
			can.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

			Typeface font = Typeface.create("宋体", Typeface.BOLD);
			paint.setTypeface(font);
			paint.setTextSize(m_fontSize);

			// The height of one sample character (wHei) sets all line spacing below.
			stmp = "字";
			paint.getTextBounds(stmp, 0, stmp.length(), rc);

			int wWid = rc.width();
			int wHei = rc.height();
			int pWid, pHei;
			int geWid, geHei;
			int sWid, sHei;

			pWid = m_wid;
			pHei = m_hei;

			geWid = pWid / 2;
			geHei = pHei / 2;

			int i;

			sWid = 1;
			sHei = 2;

			String text;

			// The title starts with 乾造 when m_input.sex is true and 坤造 otherwise. Each Gz value
			// then gives a stem index Gz%10 and a branch index Gz%12, e.g. 13 gives Tiangan[3] and
			// Dizhi[1].
			if (m_input.sex) {
				text = "乾造:";
			} else {
				text = "坤造:";
			}

			stmp = String.format("%s%s %s%s",
					Global.Tiangan[m_info.Gz[0] % 10], Global.Dizhi[m_info.Gz[0] % 12],
					Global.Tiangan[m_info.Gz[1] % 10], Global.Dizhi[m_info.Gz[1] % 12]);

			text += stmp;

			stmp = String.format(" %s%s %s%s",
					Global.Tiangan[m_info.Gz[2] % 10], Global.Dizhi[m_info.Gz[2] % 12],
					Global.Tiangan[m_info.Gz[3] % 10], Global.Dizhi[m_info.Gz[3] % 12]);

			text += stmp;

			stmp = String.format(" ※%s", m_riYuan);
			text += stmp;

			paint.setColor(Color.RED);

			can.drawText(text, sWid, sHei + wHei, paint);
			sHei = sHei + 6 + wHei;
		
			
			// 五行图
			paint.setColor(Color.BLUE);
			can.drawText("五行分配图", sWid, sHei + wHei, paint);

			int total, maxWuXing;

			// The sum gives the percentages and the maximum scales the bars. If every value is 0,
			// both divisions are 0/0: bars cast to height 0 and labels print NaN.
			total = 0;
			maxWuXing = m_info.wuXingJ[0];
			for (i = 0; i < 5; i++) {
				total += m_info.wuXingJ[i];
				if (m_info.wuXingJ[i] > maxWuXing)
					maxWuXing = m_info.wuXingJ[i];
			}

			int xpos, ypos;
			int barStep, barHeight;
			int barX, barY, barWidth;
			double ratio;

			xpos = sWid;
			// The axis sits two text lines above the vertical middle, and the 六亲 panel reuses it.
			ypos = sHei + geHei - wHei * 2;

			paint.setColor(Color.BLACK);
			can.drawLine(xpos, ypos, (float) (xpos + geWid * 0.8), ypos,
					paint);

			// The five bars share 98% of half the width less margins, with 2 px gaps, e.g. width
			// 480: (235.2-1-4)/5 = 46.
			barStep = (int) ((geWid * 0.98 - sWid - 4) / 5);
			for (i = 0; i < 5; ++i) {
				// The largest value fills 0.6 of half the height, e.g. value 2, max 4, geHei 400:
				// 0.5*400*0.6 = 120 px.
				barHeight = (int) ((m_info.wuXingJ[i] * 1.0 / maxWuXing)
						* geHei * 0.6);
				ratio = m_info.wuXingJ[i] * 1.0 / total;

				stmp = String.format("%2.1f", 100.0 * ratio);

				paint.setColor(Color.BLACK);
				// The percentage baseline sits 2 px above the bar top.
				can.drawText(stmp, xpos, ypos - barHeight - 2, paint);

				stmp = Global.WuxingJ[i];
				paint.setColor(wuColor[i]);
				can.drawText(stmp, xpos + 3, ypos + 2 + wHei, paint);

				can.drawRect(xpos, ypos - barHeight, xpos + barStep, ypos,
						paint);
				xpos = xpos + barStep + 2;
			}

			// 六亲图
			sWid += geWid;
			paint.setColor(Color.BLUE);
			can.drawText("六亲形势图", sWid, sHei + wHei, paint);

			barX = sWid;
			barY = ypos;

			// This axis is still in the blue heading colour, since black is set only after it.
			can.drawLine(barX, barY, barX + geWid * 2, barY, paint);

			// Here barStep holds the largest of the five values, not a width.
			barStep = m_info.shiShenJ[0];
			total = barStep;
			for (i = 1; i < 5; ++i) {
				if (m_info.shiShenJ[i] > barStep)
					barStep = m_info.shiShenJ[i];

				total += m_info.shiShenJ[i];
			}

			paint.setColor(Color.BLACK);
			// Stroke style makes these bars and their text outlined until FILL is restored for the
			// lower panels.
			paint.setStyle(Paint.Style.STROKE);

			barWidth = (int) ((geWid * 0.98 - 8) / 5);
			for (i = 0; i < 5; ++i) {
				stmp = Global.ShishengJ[i];

				barHeight = (int) ((m_info.shiShenJ[i] * 1.0 / barStep)
						* geHei * 0.6);
				ratio = m_info.shiShenJ[i] * 1.0 / total;

				can.drawText(stmp, barX - 2, barY + 2 + wHei, paint);
				can.drawRect(barX, barY - barHeight, barX + barWidth, barY,
						paint);

				stmp = String.format("%2.1f", 100.0 * ratio);
				can.drawText(stmp, barX, barY - barHeight, paint);

				barX = barX + barWidth + 2;
			}

			// 生克
			paint.setStyle(Paint.Style.FILL);
			// The lower panels restart at the left edge, two text lines below the middle.
			sWid = 1;
			sHei = geHei + wHei * 2;

			paint.setColor(Color.BLUE);
			can.drawText("生克分配图", sWid, sHei + wHei, paint);

			int shengZhu, keXie;
			int loc = 0;

			// 生助
			shengZhu = m_info.shiShenJ[loc] + m_info.shiShenJ[4]; // 生
			loc++;

			// 克泄
			keXie = m_info.shiShenJ[loc] + m_info.shiShenJ[loc + 1]
					+ m_info.shiShenJ[loc + 2];

			total = shengZhu + keXie;

			barX = sWid + wHei;
			barY = sHei + wHei * 2;

			paint.setColor(Color.rgb(255, 86, 210));
			int wid = (int) (geWid * 0.8);

			barWidth = (int) (shengZhu * 1.0 / total * wid);

			can.drawRect(barX, barY, barX + barWidth, barY + wHei * 3, paint);

			barX += barWidth;
			barWidth = (int) (keXie * 1.0 / total * wid);
			paint.setColor(Color.rgb(153, 0, 0));

			can.drawRect(barX, barY, barX + barWidth, barY + wHei * 3, paint);

			paint.setColor(Color.rgb(255, 86, 210));
			ratio = shengZhu * 1.0 / total;
			stmp = String.format("生助%2.1f％", 100.0 * ratio);

			barX = 3;
			barY += wHei * 3 + 6;
			can.drawText(stmp, barX, barY + wHei, paint);

			ratio = keXie * 1.0 / total;
			stmp = String.format("克泄%2.1f％", 100.0 * ratio);

			barY += wHei + 3;
			paint.setColor(Color.rgb(153, 0, 0));
			can.drawText(stmp, barX, barY + wHei, paint);

			// 阴阳
			sWid += geWid;
			paint.setColor(Color.BLUE);
			can.drawText("阴阳分配图", sWid, sHei + wHei, paint);

			int yin, yang;

			// Yin is the black segment and yang the white one, laid out like the 生克 bar.
			yin = m_info.yyScore[0]; // 阴
			yang = m_info.yyScore[1]; // 阳
			total = yin + yang;

			barX = sWid + wHei;
			barY = sHei + wHei * 2;

			paint.setColor(Color.BLACK);
			int wid1 = (int) (geWid * 0.8);

			barWidth = (int) (yin * 1.0 / total * wid1);

			can.drawRect(barX, barY, barX + barWidth, barY + wHei * 3, paint);

			barX += barWidth;
			barWidth = (int) (yang * 1.0 / total * wid1);
			paint.setColor(Color.WHITE);

			can.drawRect(barX, barY, barX + barWidth, barY + wHei * 3, paint);

			paint.setColor(Color.BLACK);
			ratio = yin * 1.0 / total;

			stmp = String.format("阴气%2.1f％", 100.0 * ratio);
			barX = sWid;
			barY += wHei * 3 + 6;
			can.drawText(stmp, barX, barY + wHei, paint);

			ratio = yang * 1.0 / total;
			stmp = String.format("阳气%2.1f％", 100.0 * ratio);

			barY += wHei + 3;
			paint.setColor(Color.WHITE);
			can.drawText(stmp, barX, barY + wHei, paint);
		}

	}
}

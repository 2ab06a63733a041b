/*
 * Draws the main screen as one custom view: a five-cell menu bar across the top, a small page-turn
 * image under its right end, a splash picture with a slogan, and, once a chart exists, one of four
 * chart pages drawn by m_baZi. Touches on the page-turn image change m_iPic. Touches on the menu
 * bar set m_menuId and start the matching activity or action, so the view must be built with an
 * Activity context. Font sizes are measured on the first draw and reused.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class BaZiPicture extends View {

	public CBaZiEx m_baZi = null;

	private static final String[] MyMenuName = new String[] { "新建", "分析", "评语",
			"命例", "菜单" };

	public TMlInfo m_mlin;

	public int m_menuId = -1; //选中菜单项

	private Context m_content;

	private Rect m_bkRect = new Rect();
	private Rect m_rect = new Rect();
	private int m_wid, m_hei;

	private int m_iFont; // 字体的大小

	private boolean m_bFont;

	private Bitmap m_bmp;

	/**
	 * Selects which of the four m_baZi draw calls onDraw makes; onTouchEvent keeps it in 0..3.
	 */
	private int m_iPic = 0;

	private Rect m_picRect = new Rect();

	// 首页图片
	private Bitmap m_bkBmp; // 背景

	/**
	 * While true, onDraw paints the splash picture and slogan; cleared after the first chart page
	 * is drawn.
	 */
	private boolean m_bBack;

	private int m_iFontBk; // 字体的大小

	public BaZiPicture(Context context) {
		super(context);
		m_content = context;
		m_bFont = false;
		m_iFont = 18;

		Resources res = context.getResources();
		BitmapDrawable bmpDraw = (BitmapDrawable) res
				.getDrawable(R.drawable.selpic);
		m_bmp = bmpDraw.getBitmap();

		// Source rectangles start at 1, so the first pixel row and column of each bitmap are not
		// drawn.
		m_picRect.left = 1;
		m_picRect.right = m_bmp.getWidth();
		m_picRect.top = 1;
		m_picRect.bottom = m_bmp.getHeight();

		bmpDraw = (BitmapDrawable) res.getDrawable(R.drawable.yi);
		m_bkBmp = bmpDraw.getBitmap();

		m_bkRect.left = 1;
		m_bkRect.right = m_bkBmp.getWidth();
		m_bkRect.top = 1;
		m_bkRect.bottom = m_bkBmp.getHeight();

		m_bBack = true;

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	// 获取菜单的字体
	private void GetMyMenuFont(Canvas canvas, Paint paint) {
		int wid;
		Rect rc = new Rect();

		String stmp = "中国家";
		wid = m_wid / 5;

		// Grows the size one step at a time until the sample fills one menu cell's width or, with
		// a 6 px margin, the bar's height, then steps back one; with a width of 0 the first test
		// passes at once and the size ends at 0.
		m_iFont = 1;
		while (true) {
			paint.setTextSize(m_iFont);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if (rc.width() >= wid)
				break;
			if (rc.height() + 6 >= Global.MyMenuHei)
				break;
			m_iFont++;
		}
		m_iFont--;

		stmp = "国家探索人生命运　弘扬易学文化国家";
		wid = m_wid;

		// The slogan size is the first one whose wider sample reaches the full view width, with no
		// height limit and no step back.
		m_iFontBk = 1;
		while (true) {
			paint.setTextSize(m_iFontBk);
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			if (rc.width() >= wid)
				break;
			m_iFontBk++;
		}

		m_bFont = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		Rect rc = new Rect();

		m_wid = getWidth();
		m_hei = getHeight();

		paint.setAntiAlias(true);

		// 画背景
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

		// 画菜单栏
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(176, 79, 40));
		canvas.drawRect(0, 0, m_wid, Global.MyMenuHei, paint);

		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		paint.setTypeface(font);

		// 画菜单的字体
		if (!m_bFont) {
			GetMyMenuFont(canvas, paint);
		}
		paint.setTextSize(m_iFont);

		// Cells are m_wid/5 wide, and labels are centred in them, e.g. width 500, a 60 px label in
		// cell 2 starts at (100-60)/2+200 = 220.
		for (int i = 0; i < 5; i++) {
			canvas.drawLine(m_wid / 5 * i, 0, m_wid / 5 * i, Global.MyMenuHei,
					paint);

			String stmp = MyMenuName[i];
			paint.getTextBounds(stmp, 0, stmp.length(), rc);
			int wid = (m_wid / 5 - rc.width()) / 2 + m_wid / 5 * i;
			int hei = (Global.MyMenuHei - rc.height()) / 2 + rc.height();
			canvas.drawText(MyMenuName[i], wid, hei, paint);
		}

		// The page-turn button sits 3 px under the bar at the right edge, sized from the last
		// label measured (菜单) plus 20 px width and 6 px height.
		m_rect.top = Global.MyMenuHei + 3;
		m_rect.bottom = m_rect.top + rc.height() + 6;
		m_rect.right = m_wid - 1;
		m_rect.left = m_rect.right - rc.width() - 20;

		canvas.drawRect(m_rect, paint);
		canvas.drawBitmap(m_bmp, m_picRect, m_rect, paint);

		// 画首页图片
		if (m_bBack) {
			Rect rcTmp = new Rect();
			paint.setTextSize(m_iFontBk);
			paint.setColor(Color.RED);
			font = Typeface.create("宋体", Typeface.BOLD);
			paint.setTypeface(font);

			String stmp = "探索人生命运　弘扬易学文化";
			paint.getTextBounds(stmp, 0, stmp.length(), rc);

			// The splash picture is a square a quarter of the view width, centred, with the slogan
			// centred 10 px below it.
			int t1 = m_wid / 4;

			rcTmp.left = (m_wid - t1) / 2;
			rcTmp.right = rcTmp.left + t1;
			rcTmp.top = (m_hei - t1) / 2;
			rcTmp.bottom = rcTmp.top + t1;

			canvas.drawBitmap(m_bkBmp, m_bkRect, rcTmp, paint);

			int x1 = (m_wid - rc.width()) / 2;
			int y1 = rcTmp.bottom + 10;
			canvas.drawText(stmp, x1, rc.height() + y1, paint);
		}

		// 画八字
		if (m_baZi != null && main.m_panFlag) {
			switch (m_iPic) {
			case 0:
				m_baZi.DrawBaZi(canvas, paint, m_wid, m_hei);
				break;

			case 1:
				m_baZi.DrawBaZiJian(canvas, paint, m_wid, m_hei);
				break;

			case 2:
				m_baZi.DrawBaZiTu(canvas, paint, m_wid, m_hei);
				break;

			case 3:
				m_baZi.DrawYunShi(canvas, paint, m_wid, m_hei);
				break;
			}

			m_bBack = false;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// 判断是否上下翻页
		if (x > m_rect.left && x < m_rect.right && y > m_rect.top
				&& y < m_rect.bottom) {
			if (x >= m_rect.left + m_rect.width() / 2)
				m_iPic = (m_iPic + 1) % 4;
			else
				m_iPic = (m_iPic - 1 + 4) % 4;
		}

		// Width 500 and x 230 give column 2; touches below the bar, the page-turn button included,
		// give -1, and x equal to the width gives 5, which no case handles.
		if (y < 0 || y > Global.MyMenuHei)
			m_menuId = -1;
		else
			m_menuId = (int) (x / ((double) m_wid / 5));
		invalidate();

		switch (m_menuId) {
		// 新建
		case 0:

			// InputDlg receives the current m_mlin and main.m_iClass; its result returns to the
			// Activity under main.Ret_Pai.
			Intent iet0 = new Intent(m_content, InputDlg.class);

			Bundle bud = new Bundle();
			bud.putSerializable("TMlInfo", m_mlin);
			bud.putInt("className", main.m_iClass);
			iet0.putExtras(bud);
			((Activity) m_content).startActivityForResult(iet0, main.Ret_Pai);

			break;

		// 分析
		case 1:
			((Activity) m_content).setContentView(main.layoutMain);
			break;

		// 评语
		case 2:
			// Comments need a cast chart; otherwise a toast asks for one.
			if (main.m_panFlag) {
				Intent iet1 = new Intent(m_content, PingYu.class);
				iet1.putExtra("mingId", main.m_selMingId);
				m_content.startActivity(iet1);
			} else {
				Toast.makeText(m_content, "请先排一个正确的八字盘！",
						Toast.LENGTH_SHORT).show();
			}
			break;

		// 命例
		case 3:
			Intent iet = new Intent(m_content, DataRecordDlg.class);
			((Activity) m_content).startActivityForResult(iet, main.Ret_PaiData);

			break;

		// 菜单
		case 4:
			((Activity) m_content).openOptionsMenu();
			break;
		}

		return super.onTouchEvent(event);
	}
}

package My.MelteNex.BaZi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives main as a user does: taps its menu cells, opens the dialogs it starts and hands their
 * results back.
 */
public class MainDriver {

	/** Starts main as a new process does: its static state fresh. */
	public static main start() {
		main.m_panFlag = false;
		main.m_selMingId = -1;
		main.m_decSel = 0x200;
		main.m_openData = new MDataBase();
		return Robolectric.buildActivity(main.class).setup().get();
	}

	/** The chart view that main shows. */
	public static BaZiPicture picture(main act) {
		View v = act.getWindow().getDecorView().findViewById(android.R.id.content);
		return (BaZiPicture) ((android.view.ViewGroup) v).getChildAt(0);
	}

	/** Draws the view as the screen does and returns the pixels. */
	public static Bitmap draw(View v) {
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	/** Touches the view at (x, y) as a finger does. */
	public static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps menu cell 0..4 (新建 分析 评语 命例 菜单). */
	public static void tapCell(main act, int cell) {
		BaZiPicture pic = picture(act);
		draw(pic);
		touch(pic, pic.getWidth() / 5f * cell + pic.getWidth() / 10f, Global.MyMenuHei / 2f);
	}

	/** Opens the activity that act started last, with its intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Activity act) {
		Intent iet = shadowOf(act).getNextStartedActivity();
		try {
			Class<T> cls = (Class<T>) Class.forName(iet.getComponent().getClassName());
			return Robolectric.buildActivity(cls, iet).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Hands the finished child's result back to the activity that started it. */
	public static void answer(Activity parent, Activity child) {
		ShadowActivity sc = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 新建 → InputDlg → 排盘 with a solar date (year, month, day, hour, minute). */
	public static InputDlg chart(main act, String name, boolean male, int... date) {
		tapCell(act, 0);
		InputDlg dlg = open(act);
		((EditText) dlg.findViewById(R.id.EdtName)).setText(name);
		int[] spn = {R.id.SpnY, R.id.SpnM, R.id.SpnD, R.id.SpnH, R.id.SpnMinute};
		int[] base = {1800, 1, 1, 0, 0};
		for (int i = 0; i < 5; i++)
			((Spinner) dlg.findViewById(spn[i])).setSelection(date[i] - base[i]);
		dlg.findViewById(male ? R.id.RdoNan : R.id.RdoNv).performClick();
		dlg.findViewById(R.id.BtoPai).performClick();
		answer(act, dlg);
		return dlg;
	}
}

/*
 * Checks the 更多分析 dialog, help and registration as a user reaches them from main. The analysis
 * dialog reads main's static chart and selection, and main stores the spinner choices when the
 * dialog's result comes back. So the test hands the result back with MainDriver.answer before it
 * reopens the dialog. Registration is tried with a fixed device id, first with an empty number and
 * then with a filled one.
 */
package My.MelteNex.BaZi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/** 更多分析, 帮助 and 注册, driven from main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MingDecDlgTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Spinner spn(android.app.Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	private static MingDecDlg openDec(main act) {
		// The button is in main.layoutMain, a static view, so the click reaches the current main.
		main.layoutMain.findViewById(R.id.BtoOtherExplain).performClick();
		return MainDriver.open(act);
	}

	@Test
	public void moreAnalysis() {
		main act = MainDriver.start();
		MainDriver.chart(act, "张三", true, 1990, 5, 17, 10, 30);
		MingDecDlg dlg = openDec(act);
		// main's 0x200: first period, 八字图表
		assertEquals(0, spn(dlg, R.id.SpnCeYunQi).getSelectedItemPosition());
		assertEquals(0, spn(dlg, R.id.SpnYuCe).getSelectedItemPosition());
		TYunQiInfo yq = main.m_baZi.GetYunQiInfo();
		String t0 = text(dlg, R.id.TxtYunQi);
		assertTrue(t0, t0.contains(Global.Tiangan[yq.yunGz[0] % 10] + Global.Dizhi[yq.yunGz[0] % 12]));
		assertTrue(t0, t0.contains(yq.yunYear[0] + "年"));
		spn(dlg, R.id.SpnCeYunQi).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		String t3 = text(dlg, R.id.TxtYunQi);
		int gz = yq.yunGz[3];
		// Period 3 begins 30 years after the first (startAge + 3 × 10). Its text shows the ten-god
		// names of its stem and of its branch's main stem, then its score and word.
		assertTrue(t3, t3.contains(yq.yunYear[3] + "年") && t3.contains(String.format("%.1f岁", yq.startAge + 30))
				&& t3.contains(main.m_baZi.GetShiShen(gz % 10) + " " + main.m_baZi.GetShiShen(Global.Dibengan[gz % 12]))
				&& t3.contains(yq.yunScore[3] + "分 " + yq.yunWord[3]));

		// 八字图表 draws this chart (its title and 火 bar in red)
		dlg.findViewById(R.id.BtoViewCe).performClick();
		// BaZiTuDlg is started by the analysis dialog, so open reads that dialog's next intent.
		BaZiTuDlg tu = MainDriver.open(dlg);
		Bitmap bmp = MainDriver.draw(tu.getWindow().getDecorView());
		int red = 0;
		for (int x = 0; x < bmp.getWidth(); x++)
			for (int y = 0; y < bmp.getHeight(); y++)
				if (bmp.getPixel(x, y) == Color.RED) red++;
		// More than 100 pure red pixels shows the chart was drawn with data.
		assertTrue(red > 100);

		// 流日运势 from the birth year (1999 unregistered)
		spn(dlg, R.id.SpnYuCe).setSelection(1);
		dlg.findViewById(R.id.BtoViewCe).performClick();
		RiYunDlg ri = MainDriver.open(dlg);
		// The year list starts at the birth year, which is 1999 for an unregistered chart.
		assertEquals("1999", spn(ri, R.id.SpnRiYear).getItemAtPosition(0));
		ri.findViewById(R.id.BtoMonthYun).performClick();
		assertFalse(text(ri, R.id.TxtRiOut).isEmpty());

		// the selections come back at the next opening; main's fallback 2 is period 3
		dlg.findViewById(R.id.BtoDecClose).performClick();
		MainDriver.answer(act, dlg);
		dlg = openDec(act);
		assertEquals(3, spn(dlg, R.id.SpnCeYunQi).getSelectedItemPosition());
		assertEquals(1, spn(dlg, R.id.SpnYuCe).getSelectedItemPosition());
		assertEquals(t3, text(dlg, R.id.TxtYunQi));
		// A Ret_AutoDec result with an empty intent makes main fall back to period index 2 and the
		// first view.
		shadowOf(act).receiveResult(dlg.getIntent(), main.Ret_AutoDec, new Intent());
		dlg = openDec(act);
		assertEquals(2, spn(dlg, R.id.SpnCeYunQi).getSelectedItemPosition());
		assertEquals(0, spn(dlg, R.id.SpnYuCe).getSelectedItemPosition());
	}

	@Test
	public void help() {
		main act = MainDriver.start();
		act.onOptionsItemSelected(new RoboMenuItem(7));
		SoftHelpDlg dlg = MainDriver.open(act);
		assertTrue(text(dlg, R.id.TxtHelp).contains("“翻页”按钮翻看：点它的右半边看下一种，左半边看上一种"));
		dlg.findViewById(R.id.BtoHelpOk).performClick();
		assertTrue(dlg.isFinishing());
	}

	@Test
	public void register() throws Exception {
		// A fixed ANDROID_ID makes the serial-number field known in advance.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9a8b7c6d");
		main act = MainDriver.start();
		String title = act.getTitle().toString();
		act.onOptionsItemSelected(new RoboMenuItem(6));
		SoftRegDlg dlg = MainDriver.open(act);
		assertEquals("9a8b7c6d", text(dlg, R.id.EdtSerNum));
		assertTrue(text(dlg, R.id.TxtSoftReg).contains("系列号"));
		// an empty number is refused and the dialog stays
		dlg.findViewById(R.id.BtoRegOk).performClick();
		assertEquals("请输入注册号！", ShadowToast.getTextOfLatestToast());
		assertFalse(dlg.isFinishing());
		((EditText) dlg.findViewById(R.id.EdtRegNum)).setText("1234-5678");
		dlg.findViewById(R.id.BtoRegOk).performClick();
		// The entered number is written unchanged to reg.dat in the files dir, and the result
		// still carries reg false for it.
		assertEquals("1234-5678", new String(Files.readAllBytes(act.getFilesDir().toPath().resolve("reg.dat"))));
		assertFalse(shadowOf(dlg).getResultIntent().getBooleanExtra("reg", true));
		MainDriver.answer(act, dlg);
		// main keeps m_regFlag false and its title unchanged.
		assertFalse(main.m_regFlag);
		assertEquals(title, act.getTitle().toString());
		// Item 5 needs registration, so it only shows a toast and starts nothing.
		act.onOptionsItemSelected(new RoboMenuItem(5));
		assertEquals("请先注册！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());

		// registered: no number row, 关闭 keeps the flag
		dlg = Robolectric.buildActivity(SoftRegDlg.class, new Intent().putExtra("reg", true)).setup().get();
		assertEquals(View.GONE, dlg.findViewById(R.id.LinearLayoutZhuCeHao).getVisibility());
		dlg.findViewById(R.id.BtoRegClose).performClick();
		assertTrue(shadowOf(dlg).getResultIntent().getBooleanExtra("reg", false));
	}
}

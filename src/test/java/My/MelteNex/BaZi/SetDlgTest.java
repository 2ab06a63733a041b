/*
 * Tests the settings dialog, the password prompt at start and the use-god dialog, all reached from
 * main's options menu by item id (2 settings, 3 save case, 4 use gods). SetDlg saves the settings
 * and a fresh main reads them, so checks compare what a new start shows. Static values such as
 * Global.MyMenuHei are reset by hand where a check must come from the reload. Charts and day
 * tables are compared as bitmaps or text before and after a change.
 */
package My.MelteNex.BaZi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetDlgTest {

	/** main's menu item id, then the dialog it opened. */
	static <T extends Activity> T menu(main act, int id) {
		// Selecting an item by id makes main start a dialog, which open builds from that intent.
		act.onOptionsItemSelected(new RoboMenuItem(id));
		return MainDriver.open(act);
	}

	static Spinner spn(Activity dlg, int id) {
		return (Spinner) dlg.findViewById(id);
	}

	static String show(Activity dlg) {
		// Joins font size, UI font size, store, password flag, password and menu height into one
		// string.
		return spn(dlg, R.id.SpnFontSize).getSelectedItem() + " " + spn(dlg, R.id.SpnUiFontSize).getSelectedItem()
				+ " " + spn(dlg, R.id.SpnStore).getSelectedItem() + " " + ((CheckBox) dlg.findViewById(R.id.ChkPassWord)).isChecked()
				+ " " + ((EditText) dlg.findViewById(R.id.EdtPassWord)).getText() + " " + ((EditText) dlg.findViewById(R.id.EdtMenuHei)).getText();
	}

	static main startWith(String pass) {
		main act = MainDriver.start();
		// With a password set, main starts InputPassDlg first: a wrong password finishes main and
		// the right one lets it go on.
		InputPassDlg dlg = MainDriver.open(act);
		// The 24 px button text shows that the saved UI font size already applies to this prompt.
		assertEquals(24f, ((TextView) dlg.findViewById(R.id.BtoOkPass)).getTextSize(), 0.01f);
		((EditText) dlg.findViewById(R.id.EdtPassIn)).setText(pass);
		dlg.findViewById(R.id.BtoOkPass).performClick();
		MainDriver.answer(act, dlg);
		return act;
	}

	@Test
	public void settingsStayAndApply() {
		main act = MainDriver.start();
		SetDlg dlg = menu(act, 2);
		// Defaults: font 20, UI 默认, store 存储卡, no password, password text 12, menu height 80.
		assertEquals("20 默认 存储卡 false 12 80", show(dlg));
		// Index 20 gives font 30 and index 15 gives UI size 24, as the reloaded string shows.
		spn(dlg, R.id.SpnFontSize).setSelection(20);
		spn(dlg, R.id.SpnUiFontSize).setSelection(15);
		spn(dlg, R.id.SpnStore).setSelection(1);
		((CheckBox) dlg.findViewById(R.id.ChkPassWord)).setChecked(true);
		((EditText) dlg.findViewById(R.id.EdtPassWord)).setText("34");
		((EditText) dlg.findViewById(R.id.EdtMenuHei)).setText("60");
		dlg.findViewById(R.id.BtoSet).performClick();
		assertTrue(dlg.isFinishing());
		// BtoSet applies the menu height at once.
		assertEquals(60, Global.MyMenuHei);

		// 重启：密码错则关闭，对则继续，设置都还在
		Global.MyMenuHei = 80;
		assertTrue(startWith("12").isFinishing());
		act = startWith("34");
		assertFalse(act.isFinishing());
		assertEquals(60, Global.MyMenuHei);
		// The UI size 24 reaches main's analysis text.
		assertEquals(24f, ((TextView) main.layoutMain.findViewById(R.id.TxtShowDecText)).getTextSize(), 0.01f);
		assertEquals("30 24 本机 true 34 60", show(menu(act, 2)));
	}

	static Bitmap tu() {
		return MainDriver.draw(Robolectric.buildActivity(BaZiTuDlg.class).setup().get().getWindow().getDecorView());
	}

	@Test
	public void storeAndChartFont() {
		main act = MainDriver.start();
		SetDlg dlg = menu(act, 2);
		spn(dlg, R.id.SpnStore).setSelection(1);
		dlg.findViewById(R.id.BtoSet).performClick();
		// 存储卡在也用本机
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		act = MainDriver.start();
		MainDriver.chart(act, "甲", true, 1990, 5, 6, 7, 8);
		act.onOptionsItemSelected(new RoboMenuItem(3));
		assertTrue(new File(act.getFilesDir(), "mingli.dat").length() > 0);

		Bitmap pan = MainDriver.draw(MainDriver.picture(act)), tu = tu();
		dlg = menu(act, 2);
		spn(dlg, R.id.SpnFontSize).setSelection(20);
		dlg.findViewById(R.id.BtoSet).performClick();
		// The new chart font changes both main's picture and a freshly built BaZiTuDlg.
		assertFalse(pan.sameAs(MainDriver.draw(MainDriver.picture(act))));
		assertFalse(tu.sameAs(tu()));
	}

	static String riYun() {
		// A day-luck dialog built without an intent still draws its table from the current chart's
		// use gods.
		RiYunDlg dlg = Robolectric.buildActivity(RiYunDlg.class).setup().get();
		dlg.findViewById(R.id.BtoMonthYun).performClick();
		return ((TextView) dlg.findViewById(R.id.TxtRiOut)).getText().toString();
	}

	@Test
	public void yongReachesChart() {
		main act = MainDriver.start();
		MainDriver.chart(act, "甲", true, 1990, 5, 6, 7, 8);
		TCustomBaZiInfo info = new TCustomBaZiInfo(), now = new TCustomBaZiInfo();
		main.m_baZi.GetYong(info);
		int[] score = main.m_baZi.GetYunQiInfo().yunScore.clone();
		String ri = riYun();

		// 用神与忌神对调，取消则不变
		for (int id : new int[] {R.id.BtoSetCancel, R.id.BtoSetYong}) {
			SetYongDlg dlg = menu(act, 4);
			// Each opening shows the current use god, so the second pass proves cancel changed
			// nothing.
			assertEquals(Global.WuxingJ[info.wsYong[0]], spn(dlg, R.id.SpnYong).getSelectedItem());
			spn(dlg, R.id.SpnYong).setSelection(info.wsYong[2]);
			spn(dlg, R.id.SpnJi).setSelection(info.wsYong[0]);
			dlg.findViewById(id).performClick();
			MainDriver.answer(act, dlg);
		}
		main.m_baZi.GetYong(now);
		assertEquals(info.wsYong[2], now.wsYong[0]);
		assertEquals(info.wsYong[0], now.wsYong[2]);
		// 分析页的解说换成新用神
		String dec = ((TextView) main.layoutMain.findViewById(R.id.TxtShowDecText)).getText().toString();
		assertTrue(dec.contains("用神：" + Global.WuxingJ[info.wsYong[2]] + " "));
		// The new gods change the luck scores and the day table.
		assertFalse(Arrays.equals(score, main.m_baZi.GetYunQiInfo().yunScore));
		assertNotEquals(ri, riYun());
	}
}

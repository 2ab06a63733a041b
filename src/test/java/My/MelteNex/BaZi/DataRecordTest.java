/*
 * Walks case records through main's UI: saving a chart, listing, opening, editing the comment,
 * deleting one or all, and reading records back after a fresh start. The helpers tap menu cells,
 * open the dialog main started and hand its result back; opening a case needs press and then
 * answer, in that order. MainDriver.start replaces main.m_openData, so what a restart shows comes
 * only from the saved file.
 */
package My.MelteNex.BaZi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** 命例: 保存命例, 命例列表, 打开, 评语, 删除, 重启后还在. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataRecordTest {

	private static DataRecordDlg records(main act) {
		// Cell 3 starts DataRecordDlg, and open builds it from the intent main used.
		MainDriver.tapCell(act, 3);
		return MainDriver.open(act);
	}

	private static EditText ping(main act) {
		// Cell 2 opens PingYu, whose EditText holds the current case's comment.
		MainDriver.tapCell(act, 2);
		PingYu py = MainDriver.open(act);
		return py.findViewById(R.id.EdtPingYu);
	}

	private static void savePing(main act, String text) {
		EditText edt = ping(act);
		edt.setText(text);
		((Activity) edt.getContext()).findViewById(R.id.BtoSave).performClick();
	}

	/** 新排一个盘并保存命例 */
	private static void saveCase(main act, String name, int... date) {
		MainDriver.chart(act, name, true, date);
		// Menu item id 3 saves the current chart as a case.
		act.onOptionsItemSelected(new RoboMenuItem(3));
	}

	private static String row(DataRecordDlg dlg, int i, int id) {
		ListView list = dlg.findViewById(R.id.list);
		// Row i is built straight from the adapter, so rows that were never laid out can still be
		// read.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	private static int count(DataRecordDlg dlg) {
		return ((ListView) dlg.findViewById(R.id.list)).getCount();
	}

	/** 选中第i行(i<0不选)再按按钮 */
	private static void press(DataRecordDlg dlg, int i, int bto) {
		ListView list = dlg.findViewById(R.id.list);
		// A negative index skips the item click, leaving nothing selected.
		if (i >= 0) list.performItemClick(list.getChildAt(i), i, i);
		dlg.findViewById(bto).performClick();
	}

	/** 打开第i个命例排盘 */
	private static void openCase(main act, int i) {
		DataRecordDlg dlg = records(act);
		press(dlg, i, R.id.BtoPaiData);
		MainDriver.answer(act, dlg);
	}

	@Test
	public void saveOpenAndRestart() {
		main act = MainDriver.start();
		MainDriver.chart(act, "张三", true, 1980, 5, 6, 7, 8);
		assertEquals("写上你的评语：", ping(act).getText().toString());
		String text = "身强喜财，行财运好".repeat(60); //540字, 1620字节
		savePing(act, text);
		// The comment is saved before the case, so it is stored with 张三.
		act.onOptionsItemSelected(new RoboMenuItem(3));
		saveCase(act, "李四", 1990, 1, 2, 3, 4);

		DataRecordDlg dlg = records(act);
		assertEquals(2, count(dlg));
		assertEquals("张三", row(dlg, 0, R.id.ItemTitle));
		// The listed row shows year 1999 and unknown places for this unregistered chart.
		assertEquals("公历1999年5月6日7时8分 男 家人 未知地-未知地", row(dlg, 0, R.id.ItemText));
		press(dlg, 0, R.id.BtoPaiData);
		MainDriver.answer(act, dlg);
		assertEquals("张三", String.valueOf(act.m_mlin.name).trim());
		assertArrayEquals(new short[] {1999, 5, 6, 7, 8}, act.m_mlin.date);
		assertEquals(text, ping(act).getText().toString());
		// 打开后改的评语留在命例里
		savePing(act, "身强");
		openCase(act, 1);
		// Opening a case with no comment shows the default prompt again.
		assertEquals("写上你的评语：", ping(act).getText().toString());

		// 重启: 命例只在文件里 (start 换新的 m_openData)
		act = MainDriver.start();
		dlg = records(act);
		assertEquals(2, count(dlg));
		assertEquals("李四", row(dlg, 1, R.id.ItemTitle));
		openCase(act, 0);
		assertEquals("身强", ping(act).getText().toString());
	}

	@Test
	public void deleteCases() {
		main act = MainDriver.start();
		saveCase(act, "甲", 1980, 1, 1, 1, 1);
		saveCase(act, "乙", 1981, 2, 2, 2, 2);
		saveCase(act, "丙", 1982, 3, 3, 3, 3);
		DataRecordDlg dlg = records(act);
		// Both buttons refuse without a selection, and the dialog stays open with all three cases.
		press(dlg, -1, R.id.BtoPaiData);
		assertEquals("请先选中一个命例！", ShadowToast.getTextOfLatestToast());
		// Resetting the toast record lets the second check see only the delete's message.
		ShadowToast.reset();
		press(dlg, -1, R.id.BtoDel);
		assertEquals("请先选中一个命例！", ShadowToast.getTextOfLatestToast());
		assertFalse(dlg.isFinishing());
		assertEquals(3, count(dlg));

		// 打开丙,删去甲,丙的评语仍写到丙
		openCase(act, 2);
		dlg = records(act);
		// Deleting the first row moves 丙 from index 2 to 1; the comment saved next must still land
		// on 丙.
		press(dlg, 0, R.id.BtoDel);
		assertEquals(2, count(dlg));
		assertEquals("乙", row(dlg, 0, R.id.ItemTitle));
		savePing(act, "丙评");
		press(dlg, 1, R.id.BtoPaiData);
		MainDriver.answer(act, dlg);
		assertEquals("丙", String.valueOf(act.m_mlin.name).trim());
		assertEquals("丙评", ping(act).getText().toString());
		assertEquals(2, count(records(act)));

		// 全删: 主窗口关闭, 重启后没有命例
		dlg = records(act);
		press(dlg, -1, R.id.BtoDelAll);
		// The dialog's result, handed to main, makes main finish.
		MainDriver.answer(act, dlg);
		assertTrue(act.isFinishing());
		// A fresh start lists nothing, so the records file was emptied as well.
		assertEquals(0, count(records(MainDriver.start())));
	}
}

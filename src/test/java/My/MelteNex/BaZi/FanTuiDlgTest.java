/*
 * Drives FanTuiDlg directly with an intent carrying four pillar numbers and the sex, and checks
 * its start-year check, its search output and the result it returns.
 */
package My.MelteNex.BaZi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 反推: 起始年不是整数时提示范围; 己卯 丙子 戊午 戊午 从1950年起推得 2000年1月1日12时, 排盘以 103 交回此日期.
 */
@RunWith(RobolectricTestRunner.class)
public class FanTuiDlgTest {
	@Test
	public void fanTui() {
		Intent iet = new Intent(RuntimeEnvironment.getApplication(), FanTuiDlg.class);
		// Pillar numbers in year, month, day, hour order, as in TBaZiInfo.Gz.
		iet.putExtra("ganzhi", new short[] {16, 13, 55, 55});
		iet.putExtra("sex", true);
		FanTuiDlg dlg = Robolectric.buildActivity(FanTuiDlg.class, iet).setup().get();
		//只有负号的起始年: 提示年份范围, 不崩溃
		EditText start = (EditText) dlg.findViewById(R.id.EdtStartYear);
		// A lone minus sign is not an integer; the dialog shows the year range instead of failing.
		start.setText("-");
		dlg.findViewById(R.id.BtoFanTui).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("起始年必须在-850到2100年之间"));
		start.setText("1950");
		dlg.findViewById(R.id.BtoFanTui).performClick();
		assertTrue(((TextView) dlg.findViewById(R.id.TextViewOut)).getText().toString().contains("2000年1月1日12时"));
		dlg.findViewById(R.id.BtoFanPai).performClick();
		assertEquals(103, shadowOf(dlg).getResultCode());
		short[] da = shadowOf(dlg).getResultIntent().getShortArrayExtra("date");
		// The found date comes back under "date"; only year, month, day and hour are compared.
		assertArrayEquals(new short[] {2000, 1, 1, 12}, new short[] {da[0], da[1], da[2], da[3]});
	}
}

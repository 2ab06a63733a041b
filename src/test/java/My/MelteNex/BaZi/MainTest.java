/*
 * Checks main's first screen, with its title, start toast, page button and picture, and InputDlg's
 * province and city pickers, both reached through MainDriver.
 */
package My.MelteNex.BaZi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

	@Test
	public void startsUnregisteredWithMenuBarAndPicture() {
		main act = MainDriver.start();
		assertEquals("玄奥八字7.0未注册！", act.getTitle().toString());
		assertEquals(act.getString(R.string.Id_StartInfo), ShadowToast.getTextOfLatestToast());
		BaZiPicture pic = MainDriver.picture(act);
		Bitmap bmp = MainDriver.draw(pic);
		int w = bmp.getWidth(), h = bmp.getHeight();
		// 翻页按钮在菜单栏右端下方, 首页图片在中央
		assertEquals(Color.rgb(30, 90, 200), bmp.getPixel(w - 8, Global.MyMenuHei + 8) | 0xff000000);
		assertEquals(Color.rgb(200, 30, 30), bmp.getPixel(w / 2, h / 2) | 0xff000000);
	}

	@Test
	public void everyProvinceFillsItsCitiesAndACitySetsThePlace() {
		main act = MainDriver.start();
		//选项菜单的“新建命例”打开输入框
		RoboMenu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		act.onOptionsItemSelected(menu.findMenuItem("新建命例"));
		InputDlg dlg = MainDriver.open(act);
		Spinner sheng = (Spinner) dlg.findViewById(R.id.SpnSheng);
		Spinner shi = (Spinner) dlg.findViewById(R.id.SpnShi);
		assertEquals(35, sheng.getCount());
		// Every province from index 1 to 34 must fill the city spinner with at least three
		// entries; idling the looper first lets the selection listener run.
		for (int i = 1; i < 35; i++) {
			sheng.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(Global.DiName[i], shi.getCount() >= 3);
		}
		// 北京市 海淀区 = 116:18*39:58
		sheng.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		shi.setSelection(2);
		((android.widget.EditText) dlg.findViewById(R.id.EdtName)).setText("李四");
		dlg.findViewById(R.id.BtoPai).performClick();
		TMlInfo in = (TMlInfo) shadowOf(dlg).getResultIntent().getSerializableExtra("TMlInfo");
		// Result code 100 carries the serialized TMlInfo.
		assertEquals(100, shadowOf(dlg).getResultCode());
		assertEquals(116 + 18 / 60.0, in.jingdu, 1e-4);
		assertEquals(39 + 58 / 60.0, in.weidu, 1e-4);
		assertEquals("北京市-海淀区", String.valueOf(in.diname).trim());
	}
}

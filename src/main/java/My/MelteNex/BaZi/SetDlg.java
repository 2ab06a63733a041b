/*
 * Loads the stored settings into the form; BtoSet writes them back to the Global.PreName
 * preferences and closes. Spinner positions and stored numbers are converted both ways: the chart
 * font is position + 10, and the UI size stores 5 for the default entry and position + 9
 * otherwise. The menu height also goes into Global.MyMenuHei at once, so CBaZiEx.Begin uses it on
 * the next draw.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 系统设置: shows the "xa_bazi" settings and BtoSet stores them.
 */
public class SetDlg extends Activity implements View.OnClickListener
{
	private Spinner SpnFontSize;
	private Spinner SpnUiFontSize;
	private Spinner SpnStore;
	private CheckBox ChkPassWord;
	private EditText EdtPassWord;
	private EditText EdtMenuHei;
	private Button BtoSet;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		SpnFontSize = (Spinner) findViewById(R.id.SpnFontSize);
		SpnUiFontSize = (Spinner) findViewById(R.id.SpnUiFontSize);
		SpnStore = (Spinner) findViewById(R.id.SpnStore);
		ChkPassWord = (CheckBox) findViewById(R.id.ChkPassWord);
		EdtPassWord = (EditText) findViewById(R.id.EdtPassWord);
		EdtMenuHei = (EditText) findViewById(R.id.EdtMenuHei);
		BtoSet = (Button) findViewById(R.id.BtoSet);
		BtoSet.setOnClickListener(this);

		//字号：盘面10..40，界面“默认”(5)与10..30
		String[] sFont = new String[31];
		// sFont holds 10 to 40; sUi puts the default entry at 0, then copies the first 21 values,
		// 10 to 30.
		String[] sUi = new String[22];
		for (int i = 0; i < 31; i++) sFont[i] = String.valueOf(10 + i);
		System.arraycopy(sFont, 0, sUi, 1, 21);
		sUi[0] = "默认";

		//显示当前设置
		SharedPreferences set = getSharedPreferences(Global.PreName, MODE_PRIVATE);
		// A stored 24 selects position 14.
		SetList(SpnFontSize, sFont, set.getInt("fontsize", Global.DefFontSize) - 10);
		int size = set.getInt("uisize", 5);
		// A stored 12 selects position 3, and 5 selects the default entry.
		SetList(SpnUiFontSize, sUi, size == 5 ? 0 : size - 9);
		SetList(SpnStore, new String[] {"存储卡", "本机"}, set.getInt("istore", 0));
		ChkPassWord.setChecked(set.getBoolean("bpass", false));
		EdtPassWord.setText(set.getString("chpass", "12"));
		EdtMenuHei.setText(String.valueOf(set.getInt("menuHei", 80)));
		UiSetTextSize();
	}

	private void SetList(Spinner spn, String[] items, int iSel)
	{
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn.setAdapter(ad);
		spn.setSelection(iSel);
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoSet)
		{ //保存设置
			int t1 = SpnUiFontSize.getSelectedItemPosition();
			// Global.MyMenuHei is updated before the editor opens, so the saved menuHei equals the
			// value now in use; blank text keeps the old height.
			String stmp = EdtMenuHei.getText().toString().trim();
			//高度为空则不变，菜单栏高度立即生效
			if (stmp.length() > 0) Global.MyMenuHei = Integer.parseInt(stmp);
			SharedPreferences.Editor editor = getSharedPreferences(Global.PreName, MODE_PRIVATE).edit();
			editor.putInt("fontsize", SpnFontSize.getSelectedItemPosition() + 10);
			// Position 0 stores 5 and position 3 stores 12, the reverse of the load mapping.
			editor.putInt("uisize", t1 == 0 ? 5 : t1 + 9);
			editor.putInt("istore", SpnStore.getSelectedItemPosition());
			editor.putBoolean("bpass", ChkPassWord.isChecked());
			editor.putString("chpass", EdtPassWord.getText().toString().trim());
			editor.putInt("menuHei", Global.MyMenuHei);
			// commit writes the values synchronously before the screen closes.
			editor.commit();
			finish();
		}
	}

	private void UiSetTextSize()
	{
		SharedPreferences set = getSharedPreferences(Global.PreName, MODE_PRIVATE);
		// Reads the saved value, so a changed UI size shows the next time this screen opens.
		int size = set.getInt("uisize", 5);
		//5为默认，保持布局的字号
		if (size != 5)
		{
			int[] ids = {R.id.TextViewPanFont, R.id.TextViewUiFont, R.id.TextViewSave, R.id.TextViewMenuHei,
					R.id.ChkPassWord, R.id.EdtPassWord, R.id.EdtMenuHei, R.id.BtoSet};
			// Each id is cast to TextView, which covers the check box, edit fields and button as
			// subclasses; the size is in sp.
			for (int id : ids) ((TextView) findViewById(id)).setTextSize(size);
		}
	}
}

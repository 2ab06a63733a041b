/*
 * Shows one spinner of the five elements for each role, each preselected from the wsYong values of
 * the passed TCustomBaZiInfo. On confirm it writes the chosen positions back into that object
 * before returning it. Positions and wsYong values are the same element indices 0..4 in
 * Global.WuxingJ order, so no conversion is needed.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 设置用神: edits the TCustomBaZiInfo passed in under "TCustomBaZiInfo" and returns it under the
 * same key as result main.Ret_SetYong. Cancel returns nothing.
 */
public class SetYongDlg extends Activity implements View.OnClickListener
{
	private Spinner[] SpnShen = new Spinner[5]; //用,喜,忌,仇,闲
	private Button BtoSetYong;
	private Button BtoSetCancel;

	private TCustomBaZiInfo m_info;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setyong);
		m_info = (TCustomBaZiInfo) getIntent().getSerializableExtra("TCustomBaZiInfo");
		BtoSetYong = (Button) findViewById(R.id.BtoSetYong);
		BtoSetCancel = (Button) findViewById(R.id.BtoSetCancel);
		BtoSetYong.setOnClickListener(this);
		BtoSetCancel.setOnClickListener(this);

		//每项都列出 水 木 火 土 金
		int[] ids = {R.id.SpnYong, R.id.SpnXi, R.id.SpnJi, R.id.SpnChou, R.id.SpnXian};
		for (int i = 0; i < 5; i++)
		{
			ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Global.WuxingJ);
			ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			SpnShen[i] = (Spinner) findViewById(ids[i]);
			SpnShen[i].setAdapter(ad);
			// wsYong values must lie in 0..4 because they are used directly as spinner positions.
			SpnShen[i].setSelection(m_info.wsYong[i]);
		}
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoSetCancel)
		{
			finish();
		}

		if (v == BtoSetYong)
		{ //用神确定
			for (int i = 0; i < 5; i++) m_info.wsYong[i] = (short) SpnShen[i].getSelectedItemPosition();
			Bundle bud = new Bundle();
			bud.putSerializable("TCustomBaZiInfo", m_info);
			// Reuses the incoming intent, so its other extras go back to the caller too.
			setResult(main.Ret_SetYong, getIntent().putExtras(bud));
			finish();
		}
	}

	private void UiSetTextSize()
	{
		SharedPreferences set = getSharedPreferences(Global.PreName, MODE_PRIVATE);
		// As in SetDlg, 5 keeps the layout sizes; any other value is applied in sp to each listed
		// view.
		int size = set.getInt("uisize", 5);
		//5为默认，保持布局的字号
		if (size != 5)
		{
			int[] ids = {R.id.TextViewYongShen, R.id.TextViewXiShen, R.id.TextViewJiShen, R.id.TextViewChouShen,
					R.id.TextViewXianShen, R.id.BtoSetYong, R.id.BtoSetCancel};
			for (int id : ids) ((TextView) findViewById(id)).setTextSize(size);
		}
	}
}

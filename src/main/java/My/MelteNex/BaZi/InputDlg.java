/*
 * Activity that loads the TMlInfo and class index from its intent into a form, lets the user edit
 * them, and writes the form back into the same object when confirmed. onCreate builds the spinner
 * items and selects the stored values, then hooks the province spinner. Its selection handler,
 * ShengToShi, rebuilds the city list and two per-city coordinate tables, m_jing and m_wei, from a
 * string resource. GetInputData reads the widgets back and takes the coordinates from those tables
 * at the selected city position, so it depends on ShengToShi having run for the current province.
 * Text sizes follow the shared "uisize" preference.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Edits one TMlInfo passed in under "TMlInfo" and returns it, with the chosen class index, as
 * result main.Ret_Pai. Cancel returns RESULT_CANCELED.
 */
public class InputDlg extends Activity implements View.OnClickListener
{

	private Button BtoPai;
	private Button BtoCancel;
	private Spinner SpnD;
	private Spinner SpnH;
	private Spinner SpnM;
	private Spinner SpnY;
	private Spinner SpnMinute;
	private Spinner SpnClassName;
	private Spinner SpnSheng;
	private Spinner SpnShi;

	private RadioButton RdoNan;
	private RadioButton RdoNv;
	private RadioButton RdoGong;
	private RadioButton RdoNong;
	private CheckBox ChkRun;
	private EditText EdtName;

	/**
	 * Edited in place by GetInputData and returned whole in the result intent.
	 */
	public TMlInfo m_mlin;

	/**
	 * Counts province selection callbacks. ShengToShi restores the saved city only while this is
	 * at most 1, meaning the first callback after the listener is set; after that it selects the
	 * first city.
	 */
	private int m_selCount = 0;
	private int m_iClass = 0;
	/**
	 * Per-city values filled by ShengToShi and indexed by position in the city spinner. Only the
	 * entries for the current province's cities are meaningful.
	 */
	private float[] m_jing = new float[155];
	private float[] m_wei = new float[155];

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		int i;
		String stmp;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);
		m_mlin = (TMlInfo) getIntent().getSerializableExtra("TMlInfo");
		// Index into the class list built below; it is sent back, possibly changed, under the same
		// key.
		m_iClass = getIntent().getExtras().getInt("className");

		BtoPai = (Button) findViewById(R.id.BtoPai);
		BtoPai.setOnClickListener(this);

		BtoCancel = (Button) findViewById(R.id.BtoCancel);
		BtoCancel.setOnClickListener(this);

		SpnY = (Spinner) findViewById(R.id.SpnY);
		SpnM = (Spinner) findViewById(R.id.SpnM);
		SpnD = (Spinner) findViewById(R.id.SpnD);
		SpnH = (Spinner) findViewById(R.id.SpnH);
		SpnMinute = (Spinner) findViewById(R.id.SpnMinute);
		SpnClassName = (Spinner) findViewById(R.id.SpnClassName);
		SpnSheng = (Spinner) findViewById(R.id.SpnSheng);
		SpnShi = (Spinner) findViewById(R.id.SpnShi);
		RdoGong = (RadioButton) findViewById(R.id.RdoGong);
		RdoNong = (RadioButton) findViewById(R.id.RdoNong);
		RdoNan = (RadioButton) findViewById(R.id.RdoNan);
		RdoNv = (RadioButton) findViewById(R.id.RdoNv);
		ChkRun = (CheckBox) findViewById(R.id.ChkRun);
		EdtName = (EditText) findViewById(R.id.EdtName);

		ArrayAdapter<String> adapterY = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item);
		adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterM = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterD = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterH = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item);
		adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterMinute = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item);
		adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapterSheng = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item);
		adapterSheng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// One loop fills every adapter, and each list stops at its own bound. The year list has
		// 301 items, so position p is year 1800 + p.
		for (i = 1; i <= 301; i++)
		{
			stmp = String.valueOf(i + 1799); // 1800~2100
			adapterY.add(stmp);
			if (i <= 12)
			{
				stmp = String.format("%d月", i); //月
				adapterM.add(stmp);
			}
			if (i <= 31)
			{
				stmp = String.format("%d日", i);
				adapterD.add(stmp);
			}
			if (i <= 24)
			{ // 时
				stmp = String.format("%d时", i - 1);
				// Each hour item 0 to 23 gets a suffix from Global.Dizhi. An odd hour rounds up to
				// the next even hour (23 wraps to 0), then index = (hour / 2 + 1) % 12. So hours
				// 23 and 0 give 1, hours 1 and 2 give 2, and hours 21 and 22 give 0.
				int t1 = i - 1;
				if (t1 % 2 == 1)
					t1 = (t1 + 1) % 24;
				t1 = ((t1 / 2 + 1) % 12);
				stmp += (Global.Dizhi[t1]);
				adapterH.add(stmp);
			}
			if (i <= 60)
			{ // 分
				stmp = String.format("%d分", i - 1);
				adapterMinute.add(stmp);
			}
			// The province list takes the first 35 Global.DiName entries; ShengToShi and
			// GetInputData treat position 0 separately.
			if (i <= 35)
			{ // 省

				stmp = Global.DiName[i - 1];
				adapterSheng.add(stmp);
			}
		}
		SpnY.setAdapter(adapterY);
		SpnM.setAdapter(adapterM);
		SpnD.setAdapter(adapterD);
		SpnH.setAdapter(adapterH);
		SpnMinute.setAdapter(adapterMinute);
		SpnSheng.setAdapter(adapterSheng);

		ArrayAdapter<String> adClass = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item);
		adClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adClass.add("家人");
		adClass.add("亲戚");
		adClass.add("朋友");
		adClass.add("同事");
		adClass.add("网友");
		adClass.add("历史名人");
		adClass.add("社会名人");
		adClass.add("命理学者");
		adClass.add("科学家");
		adClass.add("影视明星");
		adClass.add("军事家");
		adClass.add("富商巨贾");
		adClass.add("高官显贵");
		adClass.add("特殊人才");
		adClass.add("临时保存");
		SpnClassName.setAdapter(adClass);
		// The order of these items defines the class index stored in m_iClass.
		SpnClassName.setSelection(m_iClass);

		// Each selection reverses the offset GetInputData applies: the year minus 1800, month and
		// day minus 1, and hour and minute used as they are.
		SpnY.setSelection(m_mlin.date[0] - 1800);
		SpnM.setSelection(m_mlin.date[1] - 1);
		SpnD.setSelection(m_mlin.date[2] - 1);
		SpnH.setSelection(m_mlin.date[3]);
		SpnMinute.setSelection(m_mlin.date[4]);

		// GetInputData reads this choice back from RdoNong alone.
		if (m_mlin.nlorgl)
			RdoNong.setChecked(true);
		else
			RdoGong.setChecked(true);
		ChkRun.setChecked(m_mlin.nlrun);
		if (m_mlin.sex)
			RdoNan.setChecked(true);
		else
			RdoNv.setChecked(true);
		// Trimming removes the zero chars that GetInputData leaves after a shorter name.
		EdtName.setText(String.valueOf(m_mlin.name).trim());

		// Only ShengToShi fills the city spinner, when the listener below fires for this
		// selection.
		SpnSheng.setSelection(m_mlin.sheng);
		UiSetTextSize();

		SpnSheng.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				m_selCount++;
				ShengToShi(position);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	/**
	 * Rebuilds the city spinner and m_jing/m_wei for the province currently selected in SpnSheng,
	 * reading the position from the spinner rather than from sel.
	 */
	private void ShengToShi(int sel)
	{
		int i, t1, tol = -1;
		int id = 0;
		String str1, stmp;
		int t3;
		String buf;
		t1 = SpnSheng.getSelectedItemPosition();
		ArrayAdapter<String> adapterShi = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item);
		adapterShi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Position 0 gets a single city with the fixed coordinates 120 and 30, the same values
		// GetInputData stores for that province.
		if (t1 == 0)
		{
			adapterShi.add(Global.DiName[0]);
			SpnShi.setAdapter(adapterShi);
			SpnShi.setSelection(0);
			m_jing[0] = 120.0f;
			m_wei[0] = 30.0f;
			return;
		}
		// Positions 1 to 34 load the string resources id1 to id34.
		switch (t1)
		{
		case 1:
			id = R.string.id1;
			break;
		case 2:
			id = R.string.id2;
			break;
		case 3:
			id = R.string.id3;
			break;
		case 4:
			id = R.string.id4;
			break;
		case 5:
			id = R.string.id5;
			break;
		case 6:
			id = R.string.id6;
			break;
		case 7:
			id = R.string.id7;
			break;
		case 8:
			id = R.string.id8;
			break;
		case 9:
			id = R.string.id9;
			break;
		case 10:
			id = R.string.id10;
			break;
		case 11:
			id = R.string.id11;
			break;
		case 12:
			id = R.string.id12;
			break;
		case 13:
			id = R.string.id13;
			break;
		case 14:
			id = R.string.id14;
			break;
		case 15:
			id = R.string.id15;
			break;
		case 16:
			id = R.string.id16;
			break;
		case 17:
			id = R.string.id17;
			break;
		case 18:
			id = R.string.id18;
			break;
		case 19:
			id = R.string.id19;
			break;
		case 20:
			id = R.string.id20;
			break;
		case 21:
			id = R.string.id21;
			break;
		case 22:
			id = R.string.id22;
			break;
		case 23:
			id = R.string.id23;
			break;
		case 24:
			id = R.string.id24;
			break;
		case 25:
			id = R.string.id25;
			break;
		case 26:
			id = R.string.id26;
			break;
		case 27:
			id = R.string.id27;
			break;
		case 28:
			id = R.string.id28;
			break;
		case 29:
			id = R.string.id29;
			break;
		case 30:
			id = R.string.id30;
			break;
		case 31:
			id = R.string.id31;
			break;
		case 32:
			id = R.string.id32;
			break;
		case 33:
			id = R.string.id33;
			break;
		case 34:
			id = R.string.id34;
			break;
		}

		// entries look like "name=deg:min*deg:min-", longitude first, then latitude
		str1 = getResources().getString(id);
		int t2 = 0;
		// Each '-' ends one entry, so text after the last '-' is not parsed. Entries with no '='
		// after their first character are skipped. tol counts only the cities added, which keeps
		// array slots aligned with spinner positions.
		for (i = 0; i < str1.length(); i++)
		{
			if (str1.charAt(i) == '-')
			{
				stmp = str1.substring(t2, i);
				t2 = i + 1;
				t1 = stmp.indexOf("=");
				if (t1 > 0)
				{
					adapterShi.add(stmp.substring(0, t1));
					tol++;

					stmp = stmp.substring(t1 + 1);
					t1 = stmp.indexOf(":");
					t3 = stmp.indexOf("*");
					buf = stmp.substring(0, t1);
					// Each value is degrees plus minutes over 60: "120:30" gives 120.5, and
					// "30:15" after the '*' gives 30.25.
					m_jing[tol] = Integer.parseInt(buf);
					t1++;
					buf = stmp.substring(t1, t3);
					m_jing[tol] += Integer.parseInt(buf) / 60.0;
					stmp = stmp.substring(t3 + 1);

					t1 = stmp.indexOf(":");
					t3 = stmp.length();
					buf = stmp.substring(0, t1);
					m_wei[tol] = Integer.parseInt(buf);
					t1++;

					buf = stmp.substring(t1, t3);
					m_wei[tol] += Integer.parseInt(buf) / 60.0;
				}
			}
		}

		SpnShi.setAdapter(adapterShi);
		// The saved index applies only on the first callback. A later province change starts at
		// the first city, because the saved index belongs to a different list.
		if (m_selCount > 1)
			SpnShi.setSelection(0);
		else
			SpnShi.setSelection(m_mlin.shi);
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoCancel)
		{
			// Returns the launch intent as received, with no edited data attached.
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		if (v == BtoPai)
		{
			// If the name is empty, GetInputData shows a message and the dialog stays open.
			if (!GetInputData())
				return;
			// The edited object and class index go back on the launch intent under the keys
			// onCreate read.
			Intent iet = getIntent();
			Bundle bud = new Bundle();
			bud.putSerializable("TMlInfo", m_mlin);
			bud.putInt("className", m_iClass);
			iet.putExtras(bud);
			setResult(main.Ret_Pai, iet);
			finish();
		}
	}

	private boolean GetInputData()
	{
		String stmp, stmp1, stmp2;
		int i;
		stmp = EdtName.getText().toString().trim();
		if (stmp.length() == 0)
		{
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		// Clears the fixed char arrays first so shorter new text leaves none of the old characters
		// behind. The bounds are 21 for diname, 6 for name and 7 for className.
		for (i = 0; i < 21; i++)
		{
			m_mlin.diname[i] = 0;
			if (i < 6)
				m_mlin.name[i] = 0;
			if (i < 7)
				m_mlin.className[i] = 0;
		}
		stmp.getChars(0, stmp.length(), m_mlin.name, 0);
		m_mlin.date[0] = (short) (SpnY.getSelectedItemPosition() + 1800);
		m_mlin.date[1] = (short) (SpnM.getSelectedItemPosition() + 1);
		m_mlin.date[2] = (short) (SpnD.getSelectedItemPosition() + 1);
		m_mlin.date[3] = (short) SpnH.getSelectedItemPosition();
		m_mlin.date[4] = (short) SpnMinute.getSelectedItemPosition();

		m_mlin.sex = RdoNan.isChecked();
		m_mlin.nlorgl = RdoNong.isChecked();
		m_mlin.nlrun = ChkRun.isChecked();

		m_mlin.sheng = (short) SpnSheng.getSelectedItemPosition();
		m_mlin.shi = (short) SpnShi.getSelectedItemPosition();

		i = m_mlin.shi;
		// Province 0 always stores the fixed coordinates. Other provinces take the selected city's
		// entries from the tables ShengToShi filled.
		if (m_mlin.sheng == 0)
		{
			m_mlin.jingdu = 120.0f;
			m_mlin.weidu = 30.0f;
		}
		else
		{
			m_mlin.jingdu = m_jing[i];
			m_mlin.weidu = m_wei[i];
		}
		// The stored place text is the province name, a '-', then the city name.
		stmp1 = (String) SpnSheng.getItemAtPosition(SpnSheng.getSelectedItemPosition());
		stmp1 += "-";
		stmp2 = (String) SpnShi.getItemAtPosition(SpnShi.getSelectedItemPosition());
		stmp1 += stmp2;
		stmp1 = stmp1.trim();
		stmp1.getChars(0, stmp1.length(), m_mlin.diname, 0);

		// The class is saved twice: as an index, which goes back with the result, and as its
		// display text in className.
		m_iClass = SpnClassName.getSelectedItemPosition();
		stmp2 = (String) SpnClassName.getItemAtPosition(SpnClassName.getSelectedItemPosition());
		stmp2.getChars(0, stmp2.length(), m_mlin.className, 0);
		return true;
	}

	private void UiSetTextSize()
	{
		int size;
		SharedPreferences set = getSharedPreferences(Global.PreName, MODE_PRIVATE);
		TextView tName = (TextView) findViewById(R.id.TextViewName);
		TextView tClass = (TextView) findViewById(R.id.TextViewClass);

		// 5 is the default level and leaves the layout's sizes unchanged. Any other stored value
		// becomes the text size of the listed widgets.
		size = set.getInt("uisize", 5);
		if (size != 5)
		{

			tName.setTextSize(size);
			tClass.setTextSize(size);
			EdtName.setTextSize(size);
			RdoNan.setTextSize(size);
			RdoNv.setTextSize(size);
			RdoGong.setTextSize(size);
			RdoNong.setTextSize(size);
			ChkRun.setTextSize(size);
			BtoPai.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}

}

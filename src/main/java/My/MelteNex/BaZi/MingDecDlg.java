/*
 * Reads the eight luck periods from main.m_baZi, which must already hold a chart. One spinner
 * lists the periods and a second lists the two views. onCreate restores the packed decSel choice
 * and shows the details of the chosen period. The view button opens the selected activity and
 * leaves this screen open; the close button returns the current choices packed again with
 * Ret_AutoDec.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 更多分析: the chart's eight luck periods, and the choice of the chart page or the daily table.
 * "decSel" packs the period in bits 0..3 and the choice in bits 4..7 (main's 0x200 gives 0, 0).
 */
public class MingDecDlg extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	private Spinner SpnCeYunQi, SpnYuCe;
	private TextView TxtYunQi;
	private Button BtoViewCe, BtoDecClose;
	
	private TYunQiInfo m_yunQi; //大运
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mingdec);
		
		SpnCeYunQi = (Spinner)findViewById(R.id.SpnCeYunQi);
		SpnYuCe = (Spinner)findViewById(R.id.SpnYuCe);
		TxtYunQi = (TextView)findViewById(R.id.TxtYunQi);
		BtoViewCe = (Button)findViewById(R.id.BtoViewCe);
		BtoDecClose = (Button)findViewById(R.id.BtoDecClose);
		BtoViewCe.setOnClickListener(this);
		BtoDecClose.setOnClickListener(this);
		
		//八个大运
		m_yunQi = main.m_baZi.GetYunQiInfo();
		ArrayAdapter<String> adY = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for(int i=0; i<8; i++) {
			adY.add(String.format("%d年 %s运", m_yunQi.yunYear[i], GanZhi(m_yunQi.yunGz[i])));
		}
		SpnCeYunQi.setAdapter(adY);
		
		//预测项目
		ArrayAdapter<String> adC = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adC.add("八字图表");
		adC.add("流日运势");
		SpnYuCe.setAdapter(adC);
		
		//恢复上次的选择
		int sel = getIntent().getIntExtra("decSel", 0);
		// The low four bits pick the period and the next four the view, so 19 restores period 3
		// and view 1.
		SpnCeYunQi.setSelection(sel & 0xF);
		SpnYuCe.setSelection((sel>>4) & 0xF);
		// Called directly so the text matches the restored period before any selection event.
		ShowYunQi(sel & 0xF);
		SpnCeYunQi.setOnItemSelectedListener(this);
	}
	
	private String GanZhi(int gz) {
		return Global.Tiangan[gz%10]+Global.Dizhi[gz%12];
	}
	
	//显示第i个大运
	private void ShowYunQi(int i) {
		int gz = m_yunQi.yunGz[i];
		// Shows the start age unrounded as startAge+10i, unlike CBaZiEx.Age, so 4.6 gives 14.6 for
		// the second period; the ten gods come from the stem and the branch's main stem.
		TxtYunQi.setText(String.format("大运：%s\n起运：%d年 %.1f岁\n十神：%s %s\n评分：%d分 %s",
				GanZhi(gz), m_yunQi.yunYear[i], m_yunQi.startAge+10*i,
				main.m_baZi.GetShiShen(gz%10), main.m_baZi.GetShiShen(Global.Dibengan[gz%12]),
				m_yunQi.yunScore[i], m_yunQi.yunWord[i]));
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		ShowYunQi(pos);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onClick(View v) {
		if (v == BtoViewCe) {
			// Position 0 opens the chart pictures and position 1 the daily table.
			Intent iet = new Intent(this, SpnYuCe.getSelectedItemPosition()==0 ? BaZiTuDlg.class : RiYunDlg.class);
			startActivity(iet);
		}
		if (v == BtoDecClose) {
			Intent iet = new Intent();
			// Packs the choices in the same layout: period 3 and view 1 give 3 | 16 = 19.
			iet.putExtra("decSel", SpnCeYunQi.getSelectedItemPosition() | (SpnYuCe.getSelectedItemPosition()<<4));
			setResult(main.Ret_AutoDec, iet);
			finish();
		}
	}
}

/*
 * Lets the user pick a year and month and shows the daily-fortune text that m_cal computes for it.
 * onCreate loads the shared chart's parameters into m_liuRi and gives them to m_cal before the
 * year list, which is based on Gda[0], is built. The calculate button turns the spinner positions
 * back into a year and month.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class RiYunDlg extends Activity implements View.OnClickListener
{
	private Spinner SpnYear, SpnMonth;
	private Button BtoCal, BtoClose;
	private TextView TxtOut;
	
	private TLiuRiInput m_liuRi = new TLiuRiInput();  //流日输入时间
	private MCalLiuRi m_cal = new MCalLiuRi();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.riyun);

		//取得指定组件的对象
		SpnYear = (Spinner) findViewById(R.id.SpnRiYear);
		SpnMonth = (Spinner) findViewById(R.id.SpnRiMonth);
		BtoCal = (Button) findViewById(R.id.BtoMonthYun);
		BtoClose = (Button) findViewById(R.id.BtoRiClose);
		TxtOut = (TextView) findViewById(R.id.TxtRiOut);		
		
		//为按钮对象设置Click事件监听器
		BtoCal.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		
		main.m_baZi.GetLiuRiParam(m_liuRi);
		m_cal.Create(m_liuRi);
		Date date=new Date(); 
		
		//月份
		//创建一个ArrayAdapter对象
		ArrayAdapter<String> adM = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		//为Adapter指定可选的列表样式
		adM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for(int i=1; i<=12; i++) {
			String  stmp=String.format("%d月", i);
			adM.add(stmp);
		}
		//设置Adapter
		SpnMonth.setAdapter(adM);
		
		//年份，从出生年起
		//创建一个ArrayAdapter对象
		ArrayAdapter<String> adY = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		//为Adapter指定可选的列表样式
		adY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for(int i=0; i<100; i++) {
			String  stmp=String.format("%d", m_liuRi.Gda[0]+i);
			adY.add(stmp);
		}
		//设置Adapter
		SpnYear.setAdapter(adY);

		// getYear counts from 1900, so the current year minus Gda[0] is its list index; for
		// example, 2024 minus 1990 gives position 34. getMonth is zero-based and matches the month
		// positions directly.
		SpnYear.setSelection(date.getYear()+1900-m_liuRi.Gda[0]);
		SpnMonth.setSelection(date.getMonth());
		
		TxtOut.setText("");
	}
	
	@Override
	public void onClick(View v)
	{
		if(v==BtoClose) {
			finish();
		}else if(v==BtoCal) {
			// This is the inverse of the list fill, so position 34 plus 1990 gives 2024.
			int y=SpnYear.getSelectedItemPosition()+m_liuRi.Gda[0];
			int m=SpnMonth.getSelectedItemPosition()+1;
			
			//提示消息
			if(!m_cal.GetOutText(y,m)) {
				Toast.makeText(RiYunDlg.this, "流日时间应当在出生日之后，并且岁数在150岁以内。", Toast.LENGTH_SHORT)
				.show();
				// On failure the earlier output stays in TxtOut.
				return;
			}
			
			TxtOut.setText(m_cal.m_strLink);
		}
	}
}

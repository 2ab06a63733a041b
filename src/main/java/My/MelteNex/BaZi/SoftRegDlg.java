/*
 * Shows the serial from main.m_chkSoft and the registration note, and hides the number entry when
 * the passed reg flag is already true. On OK the number is saved first, and the flag becomes true
 * only if all three checks pass. Both buttons then end the screen with Ret_RegOk and the current
 * flag, except that OK with an empty number only shows a prompt and stays open.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 注册: shows the serial number, stores the number entered through main.m_chkSoft and returns
 * Ret_RegOk with "reg", the checks' answer.
 */
public class SoftRegDlg extends Activity implements View.OnClickListener {
	
	private EditText EdtSerNum, EdtRegNum;
	private Button BtoRegOk, BtoRegClose;
	private boolean m_reg; //是否注册
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softreg);
		
		EdtSerNum = (EditText)findViewById(R.id.EdtSerNum);
		EdtRegNum = (EditText)findViewById(R.id.EdtRegNum);
		BtoRegOk = (Button)findViewById(R.id.BtoRegOk);
		BtoRegClose = (Button)findViewById(R.id.BtoRegClose);
		BtoRegOk.setOnClickListener(this);
		BtoRegClose.setOnClickListener(this);
		
		// Starts from the caller's state, so closing without a new number returns it unchanged.
		m_reg = getIntent().getBooleanExtra("reg", false);
		EdtSerNum.setText(main.m_chkSoft.Fsoftsn);
		((TextView)findViewById(R.id.TxtSoftReg)).setText(SoftHelpDlg.ReadRaw(this, R.raw.softreg));
		//已注册就不用再输注册号
		if (m_reg) findViewById(R.id.LinearLayoutZhuCeHao).setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if (v == BtoRegOk) {
			String num = EdtRegNum.getText().toString().trim();
			if (num.length() == 0) {
				Toast.makeText(this, "请输入注册号！", Toast.LENGTH_SHORT).show();
				return;
			}
			main.m_chkSoft.SaveRegNum(num);
			// The checks run after SaveRegNum and stop at the first one that returns false.
			m_reg = main.m_chkSoft.ChkNumA() && main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC();
			Toast.makeText(this, m_reg ? "注册成功！" : "注册号不对，软件仍未注册！", Toast.LENGTH_LONG).show();
		}
		// Reached by both buttons: a failed check returns false, and a plain close returns the
		// starting flag.
		Intent iet = new Intent();
		iet.putExtra("reg", m_reg);
		setResult(main.Ret_RegOk, iet);
		finish();
	}
}

/*
 * Activity with one password field. OK compares the trimmed entry with the "chpass" preference,
 * which falls back to "12" when nothing is stored. Both buttons finish the activity, so the caller
 * acts only on the result code. Text size follows the shared "uisize" preference.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Start-up password check. It returns main.Ret_PassWord_Ok on a match and
 * main.Ret_PassWord_Error on cancel or mismatch.
 */
public class InputPassDlg extends Activity implements View.OnClickListener
{
	private Button BtoOk;
	private Button BtoCancel;

	private EditText EdtPass;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputpass);
		EdtPass = (EditText) findViewById(R.id.EdtPassIn);
		BtoOk = (Button) findViewById(R.id.BtoOkPass);
		BtoCancel = (Button) findViewById(R.id.BtoCancelPass);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		// The field starts empty each time the activity is created.
		EdtPass.setText("");
		UiSetTextSize();
	}

	@Override
	public void onClick(View v)
	{

		if (v == BtoCancel)
		{
			setResult(main.Ret_PassWord_Error, getIntent());
			finish();
		}

		if (v == BtoOk)
		{ //密码确定
			SharedPreferences set = getSharedPreferences(Global.PreName, MODE_PRIVATE);
			String strIn = EdtPass.getText().toString().trim();
			// An exact match is needed after trimming the input; the stored value itself is not
			// trimmed.
			String stmp = set.getString("chpass", "12");
			if (stmp.equals(strIn))
			{
				setResult(main.Ret_PassWord_Ok, getIntent());
			}
			else
			{
				Toast.makeText(this, "启动密码错误！", Toast.LENGTH_SHORT).show();
				setResult(main.Ret_PassWord_Error, getIntent());
			}

			finish();

		}
	}

	private void UiSetTextSize()
	{
		int size;
		SharedPreferences set = getSharedPreferences(Global.PreName, MODE_PRIVATE);
		size = set.getInt("uisize", 5);
		// Level 5 keeps the layout's own sizes.
		if (size != 5)
		{
			TextView tPass = (TextView) findViewById(R.id.TextViewPassWord);

			tPass.setTextSize(size);
			BtoOk.setTextSize(size);
			EdtPass.setTextSize(size);
			BtoCancel.setTextSize(size);
		}
	}
}

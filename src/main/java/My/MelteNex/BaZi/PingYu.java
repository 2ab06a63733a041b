/*
 * Edits a comment text kept in the app's private file Global.PingPath. When mingId names a stored
 * record, saving also copies the text into that record's tagText. onCreate loads the file into the
 * editor; the one button saves, writes back the record if there is one, confirms and closes.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;

//评语: 编辑PingYu.txt,打开的命例也写回命例库
public class PingYu extends Activity implements View.OnClickListener {
	private EditText EdtPingYu;
	private Button BtoSave;
	private int m_mingId; //命例ID,-1为新排的盘
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingyu);
		EdtPingYu = (EditText)findViewById(R.id.EdtPingYu);
		BtoSave = (Button)findViewById(R.id.BtoSave);
		BtoSave.setOnClickListener(this);
		m_mingId = getIntent().getIntExtra("mingId", -1);
		try {
			//读评语
			FileInputStream fis = openFileInput(Global.PingPath);
			// Reads the whole file in one read sized by available(); any exception, such as no
			// file yet, leaves the editor empty.
			byte[] buf = new byte[fis.available()];
			fis.read(buf);
			fis.close();
			EdtPingYu.setText(new String(buf));
		} catch (Exception e1) {}
	}
	
	@Override
	public void onClick(View v) {
		String stmp = EdtPingYu.getText().toString();
		try {
			// MODE_PRIVATE replaces the old content; the bytes use the platform charset, the same
			// one the load decodes with.
			FileOutputStream fos = openFileOutput(Global.PingPath, MODE_PRIVATE);
			fos.write(stmp.getBytes());
			fos.close();
		} catch (Exception e1) {}
		// -1 means the chart is not a stored record, so only the file is saved.
		if (m_mingId >= 0) {
			//写回命例的评语
			TDataStruct data = new TDataStruct();
			main.m_openData.ReadData(m_mingId, data);
			// A fresh 1510-char array keeps the record at its fixed size, and chars past the text
			// stay NUL.
			data.tagText = new char[1510];
			stmp.getChars(0, stmp.length(), data.tagText, 0);
			main.m_openData.WriteData(m_mingId, data);
		}
		Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
		finish();
	}
}

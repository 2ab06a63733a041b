/*
 * Puts the help text from a raw resource into a TextView and closes on its button; SoftRegDlg also
 * uses ReadRaw.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;

/**
 * 帮助: shows res/raw/help.
 */
public class SoftHelpDlg extends Activity implements View.OnClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softhelp);
		((TextView)findViewById(R.id.TxtHelp)).setText(ReadRaw(this, R.raw.help));
		findViewById(R.id.BtoHelpOk).setOnClickListener(this);
	}
	
	//读出raw里的文本
	public static String ReadRaw(Context con, int id) {
		try {
			// Reads the whole resource in one read sized by available(), decodes it as UTF-8, and
			// returns an empty string on any exception.
			InputStream is = con.getResources().openRawResource(id);
			byte[] buf = new byte[is.available()];
			is.read(buf);
			is.close();
			return new String(buf, "UTF-8");
		} catch (Exception e1) {
			return "";
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only BtoHelpOk has this listener, so any click closes.
		finish();
	}
}

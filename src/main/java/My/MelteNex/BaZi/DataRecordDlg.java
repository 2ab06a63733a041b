package My.MelteNex.BaZi;

import android.app.Activity;

public class DataRecordDlg extends Activity {
}

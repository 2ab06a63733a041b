package My.MelteNex.BaZi;

import android.app.Activity;

public class SetYongDlg extends Activity {
}

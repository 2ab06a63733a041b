package My.MelteNex.BaZi;

import android.app.Activity;

public class SetDlg extends Activity {
}

package My.MelteNex.BaZi;

import android.app.Activity;

public class SoftRegDlg extends Activity {
}

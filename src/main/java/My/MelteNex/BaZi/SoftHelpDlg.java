package My.MelteNex.BaZi;

import android.app.Activity;

public class SoftHelpDlg extends Activity {
}

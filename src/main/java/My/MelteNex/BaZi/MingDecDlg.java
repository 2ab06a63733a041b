package My.MelteNex.BaZi;

import android.app.Activity;

public class MingDecDlg extends Activity {
}

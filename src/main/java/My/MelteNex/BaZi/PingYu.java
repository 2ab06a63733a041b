package My.MelteNex.BaZi;

import android.app.Activity;

public class PingYu extends Activity {
}

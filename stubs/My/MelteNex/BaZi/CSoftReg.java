package My.MelteNex.BaZi;

import android.content.Context;

public class CSoftReg {
	public String Fsoftsn = "";
	public CSoftReg(Context context) { }
	public void Create(String file) { }
	public boolean ChkNumA() { return false; }
	public boolean ChkNumB() { return false; }
	public boolean ChkNumC() { return false; }
}

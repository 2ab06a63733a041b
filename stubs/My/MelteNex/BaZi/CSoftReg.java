package My.MelteNex.BaZi;

import android.content.Context;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * A stand-in for the maker's registration check, which can't be had. It keeps the device's serial
 * number and the registration number stored in the file, and always refuses: the app stays
 * unregistered.
 */
public class CSoftReg {
	public String Fsoftsn = ""; //软件系列号
	private String Fregnum = ""; //注册号
	private String Ffile; //注册号文件
	
	public CSoftReg(Context context) {
		String sn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (sn != null) Fsoftsn = sn;
	}
	
	//读出保存的注册号
	public void Create(String file) {
		Ffile = file;
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] buf = new byte[fis.available()];
			fis.read(buf);
			fis.close();
			Fregnum = new String(buf).trim();
		} catch (Exception e1) {}
	}
	
	//保存新的注册号
	public boolean SaveRegNum(String num) {
		Fregnum = num;
		try {
			FileOutputStream fos = new FileOutputStream(Ffile);
			fos.write(num.getBytes());
			fos.close();
		} catch (Exception e1) {
			return false;
		}
		return true;
	}
	
	public boolean ChkNumA() { return false; }
	public boolean ChkNumB() { return false; }
	public boolean ChkNumC() { return false; }
}

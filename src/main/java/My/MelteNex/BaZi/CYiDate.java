package My.MelteNex.BaZi;

public class CYiDate {
	public double Cal2Julian(short[] d) { return 0; }
	public void Julian2Cal(double jd, short[] d) { }
	public int GetJieQiDate(short year, short month, boolean bJie, short[] d) { return month; }
	public int EncGanZhi(int gan, int zhi) { return 0; }
	public boolean NongToGong(short year, short month, short day, boolean bRun, short[] d) { return false; }
}

package My.MelteNex.BaZi;

/**
 * 八字信息: the four pillars as 60-cycle numbers and the counts that BaZiTuDlg draws.
 */
public class TBaZiInfo {
	public short[] Gz = new short[4]; //年,月,日,时柱
	public int[] wuXingJ = new int[5]; //五行个数, Global.WuxingJ 序
	public int[] shiShenJ = new int[5]; //比劫,食伤,财星,官杀,印枭 个数
	public int[] yyScore = new int[2]; //阴,阳
}

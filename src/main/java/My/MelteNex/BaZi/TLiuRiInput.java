package My.MelteNex.BaZi;

/**
 * 流日输入: the birth solar date and the use gods that MCalLiuRi scores the days by.
 */
public class TLiuRiInput {
	public short[] Gda = new short[3]; //出生公历年,月,日
	public short[][] wsYong = new short[1][5]; //wsYong[0]: 用,喜,忌,仇,闲 的五行

	public TLiuRiInput() {
	}

	public TLiuRiInput(TLiuRiInput in) {
		System.arraycopy(in.Gda, 0, Gda, 0, 3);
		System.arraycopy(in.wsYong[0], 0, wsYong[0], 0, 5);
	}
}

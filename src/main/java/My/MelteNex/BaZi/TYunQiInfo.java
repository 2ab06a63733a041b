package My.MelteNex.BaZi;

/**
 * 大运: start age and the eight ten-year periods with their pillars, first years, scores and
 * words.
 */
public class TYunQiInfo {
	public float startAge; //起运岁数
	public short[] yunGz = new short[8]; //各运干支
	public short[] yunYear = new short[8]; //各运起始年
	public int[] yunScore = new int[8]; //各运分数 0..100
	public String[] yunWord = new String[8]; //吉,平,凶
}

package My.MelteNex.BaZi;

/**
 * 命例记录: one saved case of MDataBase, the input fields of TMlInfo and its comment.
 */
public class TDataStruct {
	public short[] date = new short[5]; //年,月,日,时,分
	public char[] name = new char[6]; //姓名
	public char[] diname = new char[21]; //出生地
	public char[] className = new char[7]; //类别
	public boolean nlorgl; //true=农历
	public boolean nlrun; //闰月
	public boolean sex; //true=男
	public short sheng; //省序号
	public short shi; //市序号
	public float jingdu; //经度
	public float weidu; //纬度
	public char[] tagText = new char[1510]; //评语
}

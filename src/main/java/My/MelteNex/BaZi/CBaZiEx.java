package My.MelteNex.BaZi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CBaZiEx {
	public String m_errMsg = "";
	public String m_decStr = "";
	public CBaZiEx(Context context) { }
	public boolean BzRun(TMlInfo in) { m_errMsg = "未完成"; return false; }
	public void LetGanZhi(short[] gz) { }
	public void GetYong(TCustomBaZiInfo info) { }
	public void SetYong(TCustomBaZiInfo info) { }
	public void DrawBaZi(Canvas can, Paint paint, int wid, int hei) { }
	public void DrawBaZiJian(Canvas can, Paint paint, int wid, int hei) { }
	public void DrawBaZiTu(Canvas can, Paint paint, int wid, int hei) { }
	public void DrawYunShi(Canvas can, Paint paint, int wid, int hei) { }
	public TYunQiInfo GetYunQiInfo() { return new TYunQiInfo(); }
	public TBaZiInfo GetBaZiInfo() { return new TBaZiInfo(); }
	public TMlInfo GetMingLi() { return new TMlInfo(); }
	public String GetRiYuanState() { return ""; }
	public void GetLiuRiParam(TLiuRiInput p) { }
	public String GetShiShen(int gan) { return ""; }
}

package My.MelteNex.BaZi;

public class MDataBase {
	public boolean Create(String dir, byte type) { return true; }
	public boolean AddData(TDataStruct data) { return true; }
	public boolean ReadData(int id, TDataStruct data) { return false; }
}

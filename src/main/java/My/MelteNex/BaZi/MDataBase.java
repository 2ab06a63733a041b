/*
 * Stores records as fixed-size binary blocks in one file, so id times RecLen is a record's byte
 * offset and file length divided by RecLen is the count. WriteData and ReadData encode the fields
 * in the same order with DataOutputStream and DataInputStream. DelData closes the gap by moving
 * every later record down one slot. Methods that can fail return false instead of throwing.
 */
package My.MelteNex.BaZi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

//命例库: 命例存在一个文件里,每条RecLen字节,按保存顺序排列,id就是位置
public class MDataBase {
	//日期5个short,姓名6,地名21,类别7,评语1510个char,3个boolean,2个short,2个float
	private static final int RecLen = 10 + 2 * (6 + 21 + 7 + 1510) + 3 + 4 + 8;
	/**
	 * Create sets this path, and every other method needs it.
	 */
	private String m_fileName; //命例文件
	
	public boolean Create(String dir, byte type) {
		m_fileName = dir + "mingli.dat";
		return true;
	}
	
	//命例个数
	public int GetCount() {
		// A missing file has length 0, so the count is 0; RecLen is 3113 bytes (10 + 2*1544 + 15).
		return (int)(new File(m_fileName).length() / RecLen);
	}
	
	public boolean AddData(TDataStruct data) {
		// Writing at an id equal to the count grows the file by one record.
		return WriteData(GetCount(), data);
	}
	
	//写回第id条命例
	public boolean WriteData(int id, TDataStruct data) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(RecLen);
			DataOutputStream dos = new DataOutputStream(bos);
			// Fields go out in the order ReadData expects. writeChars takes two bytes per char, so
			// the four arrays must hold exactly 6, 21, 7 and 1510 chars to fill RecLen.
			for(int i=0; i<5; i++) dos.writeShort(data.date[i]);
			dos.writeChars(String.valueOf(data.name));
			dos.writeChars(String.valueOf(data.diname));
			dos.writeChars(String.valueOf(data.className));
			dos.writeChars(String.valueOf(data.tagText));
			dos.writeBoolean(data.nlorgl);
			dos.writeBoolean(data.nlrun);
			dos.writeBoolean(data.sex);
			dos.writeShort(data.sheng);
			dos.writeShort(data.shi);
			dos.writeFloat(data.jingdu);
			dos.writeFloat(data.weidu);
			// Mode rw creates the file if it does not exist yet.
			RandomAccessFile raf = new RandomAccessFile(m_fileName, "rw");
			raf.seek(id * RecLen);
			raf.write(bos.toByteArray());
			raf.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean ReadData(int id, TDataStruct data) {
		try {
			byte[] buf = new byte[RecLen];
			RandomAccessFile raf = new RandomAccessFile(m_fileName, "r");
			raf.seek(id * RecLen);
			// readFully throws at end of file, so an id at or past the count returns false.
			raf.readFully(buf);
			raf.close();
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buf));
			for(int i=0; i<5; i++) data.date[i] = dis.readShort();
			ReadChars(dis, data.name);
			ReadChars(dis, data.diname);
			ReadChars(dis, data.className);
			ReadChars(dis, data.tagText);
			data.nlorgl = dis.readBoolean();
			data.nlrun  = dis.readBoolean();
			data.sex    = dis.readBoolean();
			data.sheng = dis.readShort();
			data.shi   = dis.readShort();
			data.jingdu = dis.readFloat();
			data.weidu  = dis.readFloat();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private void ReadChars(DataInputStream dis, char[] buf) throws Exception {
		// Fills the whole target array, so each array's length sets how many chars are read.
		for(int i=0; i<buf.length; i++) buf[i] = dis.readChar();
	}
	
	//删除第id条,后面的命例前移
	public boolean DelData(int id) {
		try {
			RandomAccessFile raf = new RandomAccessFile(m_fileName, "rw");
			long len = raf.length();
			// The tail after the record: with 3 records and id 0 it is 2*RecLen bytes, moved to
			// offset 0, and the file is then cut to 2*RecLen.
			byte[] buf = new byte[(int)(len - (id + 1) * RecLen)];
			raf.seek((id + 1) * RecLen);
			raf.readFully(buf);
			raf.seek(id * RecLen);
			raf.write(buf);
			raf.setLength(len - RecLen);
			raf.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	//删除全部命例
	public boolean DelAll() {
		// File.delete returns false when there is no file, so clearing an empty store reports
		// false.
		return new File(m_fileName).delete();
	}
}

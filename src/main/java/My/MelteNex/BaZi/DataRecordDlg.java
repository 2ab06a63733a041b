/*
 * Lists every record in main.m_openData and acts on the row the user has checked. Return and
 * delete-all need no row. Delete-all empties the store and finishes with Ret_ClearFile. Choosing a
 * row finishes with Ret_PaiData and the position under selId. Deleting one record removes it,
 * shifts main.m_selMingId and refreshes the list while the screen stays open.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

//命例列表: 选中一条后排盘或删除
public class DataRecordDlg extends Activity implements View.OnClickListener {
	private ListView m_list;
	private Button BtoPaiData, BtoDel, BtoDelAll, BtoRet;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		m_list = (ListView)findViewById(R.id.list);
		BtoPaiData = (Button)findViewById(R.id.BtoPaiData);
		BtoDel = (Button)findViewById(R.id.BtoDel);
		BtoDelAll = (Button)findViewById(R.id.BtoDelAll);
		BtoRet = (Button)findViewById(R.id.BtoRet);
		BtoPaiData.setOnClickListener(this);
		BtoDel.setOnClickListener(this);
		BtoDelAll.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		ShowList();
	}
	
	//列出全部命例
	private void ShowList() {
		// Rebuilt from the file on every call, so each row position equals its record id.
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		TDataStruct data = new TDataStruct();
		for(int i=0; i<main.m_openData.GetCount(); i++) {
			main.m_openData.ReadData(i, data);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", String.valueOf(data.name).trim());
			map.put("text", String.format("%s%d年%s%d月%d日%d时%d分 %s %s %s",
					data.nlorgl ? "农历" : "公历", data.date[0], data.nlrun ? "闰" : "",
					data.date[1], data.date[2], data.date[3], data.date[4], data.sex ? "男" : "女",
					String.valueOf(data.className).trim(), String.valueOf(data.diname).trim()));
			items.add(map);
		}
		m_list.setAdapter(new SimpleAdapter(this, items, R.layout.list_item,
				new String[] {"title", "text"}, new int[] {R.id.ItemTitle, R.id.ItemText}));
	}
	
	@Override
	public void onClick(View v) {
		// -1 when no row is checked; the first two branches below do not use it.
		int sel = m_list.getCheckedItemPosition();
		if (v == BtoRet) {
			finish();
		} else if (v == BtoDelAll) {
			main.m_openData.DelAll();
			setResult(main.Ret_ClearFile, getIntent());
			finish();
		} else if (sel < 0) {
			Toast.makeText(this, "请先选中一个命例！", Toast.LENGTH_SHORT).show();
		} else if (v == BtoPaiData) {
			Intent iet = getIntent();
			iet.putExtra("selId", sel);
			setResult(main.Ret_PaiData, iet);
			finish();
		} else {
			main.m_openData.DelData(sel);
			//打开的命例前移了,评语要跟着它
			if (main.m_selMingId == sel) main.m_selMingId = -1;
			// Example: with record 5 open, deleting record 2 makes it 4; deleting the open record
			// itself sets -1 first, which this check leaves alone.
			if (main.m_selMingId > sel) main.m_selMingId--;
			ShowList();
		}
	}
}

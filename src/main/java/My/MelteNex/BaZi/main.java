/*
 * Main screen of a BaZi charting app: it gathers birth data, runs the chart engine, draws the
 * chart, shows its text and stores records. onCreate builds the views, then MyInit loads
 * preferences, picks the record directory, seeds a default record from the current time and checks
 * registration. Menu items open dialogs with startActivityForResult, and onActivityResult
 * dispatches on the result code each dialog returns. The new-chart path and the load-record path
 * both fill m_mlin, write the comment file and call BzRun. A successful run sets m_panFlag, which
 * gates saving, SetYong and further analysis.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class main extends Activity implements View.OnClickListener {
	
	/**
	 * These serve both as request codes and as the result codes matched in onActivityResult, so a
	 * dialog must return one of them as its resultCode to be handled.
	 */
	public static final int Ret_Pai = 100; //排盘
	public static final int Ret_PaiData = 101; //按命例数据排盘
	public static final int Ret_SetYong = 102; //设置用神
	public static final int Ret_FanTui = 103; //反推
	public static final int Ret_RegOk = 104; //注册结束
	public static final int Ret_AutoDec = 105; //自动分析
	
	private BaZiPicture m_view; //盘式显示
	/**
	 * InputDlg hands back its own copy, which replaces this object, so m_view.m_mlin has to be
	 * reassigned after each return.
	 */
	public TMlInfo m_mlin = new TMlInfo(); //当前命例参数
	private TCustomBaZiInfo m_cusInfo = new TCustomBaZiInfo(); //用神
	
	public  static View layoutMain; //主窗口
	private TextView m_txtShow; //解说显示窗
	private Button m_btoPan; //盘显示
	private Button m_btoExplain; //解说
	public  static boolean m_panFlag = false; //排过盘标志.
	
	public  static CBaZiEx m_baZi; //八字解释
	
	public  static boolean m_regFlag; //是否注册
	public  static CSoftReg m_chkSoft; //系统注册类
	
	//命例数据库
	public  static MDataBase m_openData = new MDataBase(); //原当前文件里的命例
	public  static int m_iClass = 0; //流派类型
	public  static int m_selMingId = -1; //当前选中的ID
	
	/**
	 * Four pillar values copied out of the engine after each successful run and sent to the
	 * reverse-lookup dialog; all zero before any run.
	 */
	private short[] m_ganZhi = new short[4]; //柱值
	
	/**
	 * isText 0 marks a chart built through the input dialog, which may be saved; PaiData sets 1
	 * for a record loaded from the database.
	 */
	private TTextEdit m_text = new TTextEdit(); //评语
	private TDataStruct m_data = new TDataStruct(); //打开命列
	
	//评语密码,进入密码
	public  static final int Ret_PassWord_Ok = 801;
	public  static final int Ret_PassWord_Error = 802;
	public  static final int Ret_ClearFile = 810;
	
	/**
	 * Analysis selection sent to MingDecDlg and replaced by the value it returns.
	 */
	public  static int m_decSel = 0x200;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//得到主窗口
		super.onCreate(savedInstanceState);
		// The buttons and text view are looked up while this layout is the content view, and the
		// references stay usable after the picture view replaces it below.
		layoutMain = getLayoutInflater().inflate(R.layout.main, null);
		setContentView(layoutMain); //设置主窗口
		
		//设置按钮：盘，分析.
		m_btoPan = (Button)findViewById(R.id.BtoRetTu);
		m_btoPan.setText("盘式 ");
		m_btoPan.setOnClickListener(this);
		m_btoExplain = (Button)findViewById(R.id.BtoOtherExplain);
		m_btoExplain.setText("更多分析 ");
		m_btoExplain.setOnClickListener(this);
		
		//显示框
		m_txtShow = (TextView)findViewById(R.id.TxtShowDecText);
		m_txtShow.setText("");
		
		// Must follow the lookups above, since it resizes those views.
		UiSetTextSize();
		
		m_view = new BaZiPicture(this);
		setContentView(m_view);
		
		// Runs after m_view exists because it gives the view the engine and the record.
		MyInit();
	}
	
	private void MyInit() {
		Date d = new Date();
		//系统参数初始化
		SharedPreferences set = getSharedPreferences(Global.PreName,MODE_PRIVATE);
		
		Global.MyMenuHei = set.getInt("menuHei",80);
		
		boolean bPassWord = set.getBoolean("bpass",false);
		// A wrong password comes back as Ret_PassWord_Error, which closes this activity.
		if (bPassWord) {
			Intent iet = new Intent(this,InputPassDlg.class);
			startActivityForResult(iet,Ret_PassWord_Ok);
		}
		
		m_baZi = new CBaZiEx(this);
		m_view.m_baZi = m_baZi;
		m_view.m_mlin = m_mlin;
		
		//初始化柱值
		for(int i=0; i<4; i++) m_ganZhi[i] = 0;
		
		//评语初始化
		m_text.isText = 0;
		
		//命例库初始化
		int iStore = set.getInt("istore", 0);
		String curFile = "";
		boolean bSdcardExist = false;
		// External storage is used only when the stored choice is 0 and the card is mounted; if
		// the folder cannot be created, the internal files directory is used instead.
		if (iStore==0 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			curFile = "/sdcard/xasoft"; 
			File destDir = new File(curFile);
			if (!destDir.exists()) {
				boolean ret = destDir.mkdirs();
				if (ret) bSdcardExist = true;
			} else {
				bSdcardExist = true;
			}
		}
		
		// Both branches end the path with a slash, so Create receives a directory prefix.
		if (!bSdcardExist) {
			curFile = this.getFilesDir().getAbsolutePath();
			curFile += "/";
		} else {
			curFile+="/";
		}
		
		m_openData.Create(curFile,(byte)0);
		
		// Date counts years from 1900 and months from 0, hence the offsets.
		m_mlin.date[0] = (short)(1900+d.getYear());
		m_mlin.date[1] = (short)(1+d.getMonth());
		m_mlin.date[2] = (short)d.getDate();
		m_mlin.date[3] = (short)d.getHours();
		m_mlin.date[4] = (short)d.getMinutes();
		
		m_mlin.nlorgl = false; //当前阳历
		m_mlin.nlrun  = false; //非闰月
		m_mlin.sex    = true;  //男命
		// These come back from the values onDestroy saved last time; longitude and latitude start
		// at fixed defaults.
		m_mlin.sheng = (short)set.getInt("sheng", 0);
		m_mlin.shi   = (short)set.getInt("shi", 0); 
		m_mlin.jingdu = 120.0f;
		m_mlin.weidu  = 30.0f;
		
		String name = "某人";
		name.getChars(0, name.length(), m_mlin.name, 0);
		name = "未知地";
		name.getChars(0, name.length(), m_mlin.diname, 0);
		
		//注册初始化
		m_regFlag = false;
		m_chkSoft = new CSoftReg(this);
		curFile = this.getFilesDir().getAbsolutePath();
		curFile += "/";
		curFile += "reg.dat";
		
		m_chkSoft.Create(curFile);
		if (m_chkSoft.Fsoftsn.length() == 0) {
			Toast.makeText(this, "无法取得软件系列号,软件无法使用!", Toast.LENGTH_LONG).show();
		}
		// All three checks must pass for the registered title; the same triple test is repeated
		// before reverse lookup and before each chart run.
		if (m_chkSoft.ChkNumA() && 
		    m_chkSoft.ChkNumB() && 
		    m_chkSoft.ChkNumC()) {
			setTitle("玄奥八字7.0");
			m_regFlag = true;
		} else {
			setTitle("玄奥八字7.0未注册！");
			Toast.makeText(this, getResources().getString(R.string.Id_StartInfo), Toast.LENGTH_LONG).show();
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 to 7 are the cases handled in onOptionsItemSelected.
		menu.add(0, 0, 0, "新建命例");
		menu.add(0, 1, 1, "退出");
		menu.add(0, 2, 2, "设置");
		menu.add(0, 3, 3, "保存命例");
		menu.add(0, 4, 4, "设置用神");
		menu.add(0, 5, 5, "反推八字");
		menu.add(0, 6, 6, "注册");
		menu.add(0, 7, 7, "帮助");
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0: {
				//新建八字命例
				Intent iet = new Intent(this, InputDlg.class);
				Bundle bud = new Bundle();
				bud.putSerializable("TMlInfo", m_mlin);
				bud.putInt("className", m_iClass);
				iet.putExtras(bud);
				startActivityForResult(iet, Ret_Pai);
				break;
			}
		case 1:
			//退出
			this.finish();
			break;
		case 2: {
				//系统设置
				Intent iet = new Intent(this, SetDlg.class);
				startActivity(iet);
				m_view.invalidate();
				break;
			}
		case 3: {
				if (!m_panFlag) {
					Toast.makeText(this,"请先点“新建命例”排一个正确的八字盘才能保存！",Toast.LENGTH_LONG).show();
				} else {
					// A record loaded from the database has isText 1 and is refused here.
					if (m_text.isText==0) {
						m_data.nlorgl = m_mlin.nlorgl;
						m_data.nlrun  = m_mlin.nlrun;
						m_data.sex    = m_mlin.sex;
						// The copy lengths match the array sizes used in PaiData.
						System.arraycopy(m_mlin.date,0,m_data.date,0,5);
						System.arraycopy(m_mlin.name,0,m_data.name,0,6);
						System.arraycopy(m_mlin.className,0,m_data.className,0,7);
						System.arraycopy(m_mlin.diname,0,m_data.diname,0,21);
						try {
							//读评语
							FileInputStream fis = openFileInput(Global.PingPath);
							// The whole file is read: 1510 characters may take more than 1510 bytes.
							// trim() also strips leading and trailing blanks.
							byte[] buf= new byte[fis.available()];
							fis.read(buf);
							fis.close();
							String stmp = new String(buf).trim();
							// A fresh array keeps an earlier record's text out of the tail; if the
							// comment exceeds 1510 chars, getChars throws, the catch swallows it,
							// and the record is saved with this blank array.
							m_data.tagText = new char[1510]; //清掉上一个命例的评语
							stmp.getChars(0, stmp.length(), m_data.tagText, 0);
						} catch (Exception e1) {e1.printStackTrace();}
						m_data.sheng = m_mlin.sheng;
						m_data.shi   = m_mlin.shi;
						m_data.jingdu = m_mlin.jingdu;
						m_data.weidu  = m_mlin.weidu;
						m_openData.AddData(m_data);
						Toast.makeText(this,"保存成功！",Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this,"请先点“新建命例”排一个正确的八字盘才能保存！",Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		case 4: {
			//设置用神
			if (!m_panFlag) {
				Toast.makeText(this,"请先排一个正确的八字盘才能设置用神！",Toast.LENGTH_LONG).show();
				break;
			}
            // Fills m_cusInfo from the current chart, so the dialog starts from the engine's
            // values.
            m_baZi.GetYong(m_cusInfo);
			Intent ietYong = new Intent(this,SetYongDlg.class);
			Bundle bud = new Bundle();
			bud.putSerializable("TCustomBaZiInfo", m_cusInfo);
			ietYong.putExtras(bud);
			startActivityForResult(ietYong, Ret_SetYong);
			break;
		}
		case 5: {
				if (!m_chkSoft.ChkNumA() || 
				    !m_chkSoft.ChkNumB() || 
				    !m_chkSoft.ChkNumC()) {
					Toast.makeText(this, "请先注册！", Toast.LENGTH_SHORT).show();
				} else {
					Intent iet = new Intent(this, FanTuiDlg.class);
					// Pillars from the last successful run; the dialog's dates return as
					// Ret_FanTui.
					iet.putExtra("ganzhi", m_ganZhi);
					iet.putExtra("sex",    m_mlin.sex);
					startActivityForResult(iet, Ret_FanTui);
				}
				break;
			}
		case 6: {
				Intent iet = new Intent(this, SoftRegDlg.class);
				iet.putExtra("reg", m_regFlag);
				startActivityForResult(iet, Ret_RegOk);
				break;
			}
		case 7:
			//帮助
			Intent iet = new Intent(this,SoftHelpDlg.class);
			startActivity(iet);
			break;
		default:
			break;
		}
		return true;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode only; requestCode is not read.
		switch(resultCode) {
		case Ret_PaiData: {
				int val = data.getIntExtra("selId",0);
				m_openData.ReadData(val, m_data);
				m_selMingId = val;
				PaiData(m_data);
			}
			break;
		case Ret_PassWord_Error:
		case Ret_ClearFile:
			this.finish();
			break;
		case Ret_Pai: {
			m_mlin = (TMlInfo)data.getSerializableExtra("TMlInfo");
			m_iClass = data.getExtras().getInt("className");
			m_view.m_mlin = m_mlin;
			if (!m_chkSoft.ChkNumA() || 
				!m_chkSoft.ChkNumB() || 
				!m_chkSoft.ChkNumC()) {
				// Without registration, the year is forced to 1999 before charting.
				m_mlin.date[0] = 1999;
			}
			// Cleared first, so a failed run leaves saving and analysis blocked.
			m_panFlag = false;
			if (!m_baZi.BzRun(m_mlin)) {
				Toast.makeText(this,m_baZi.m_errMsg, Toast.LENGTH_LONG).show();
			} else {
				m_txtShow.setText(m_baZi.m_decStr);
				m_panFlag = true;
				m_baZi.LetGanZhi(m_ganZhi);
				m_view.invalidate();
				m_text.isText = 0;
				// A new chart is tied to no database record, and its comment file is reset to the
				// prompt that the save menu later reads.
				m_selMingId = -1;
				try {
					FileOutputStream fos = openFileOutput(Global.PingPath, MODE_PRIVATE);
					String stmp = "写上你的评语：";
					fos.write(stmp.getBytes());
					fos.flush();
					fos.close();
				} catch (Exception e1) {}
			}
			break; }
		case Ret_SetYong:
			m_cusInfo = (TCustomBaZiInfo)data.getSerializableExtra("TCustomBaZiInfo");
			m_baZi.SetYong(m_cusInfo);
			m_txtShow.setText(m_baZi.m_decStr);
			break;
		case Ret_FanTui: {
			short[] da = data.getShortArrayExtra("date");
			m_mlin.sex = data.getBooleanExtra("sex", true);
			// Only the five date fields come back; the rest is reset to solar, non-leap and the
			// default place, and the input dialog is reopened so its answer follows the Ret_Pai
			// path.
			for(int i=0; i<5; i++) m_mlin.date[i] = da[i];
			m_mlin.nlorgl = false;
			m_mlin.nlrun  = false;
			m_mlin.sheng = 0;
			m_mlin.shi   = 0; 
			m_mlin.jingdu = 120.0f;
			m_mlin.weidu  = 30.0f;
			Intent iet = new Intent(this, InputDlg.class);
			Bundle bud = new Bundle();
			bud.putSerializable("TMlInfo", m_mlin);
			bud.putInt("className", m_iClass);
			iet.putExtras(bud);
			startActivityForResult(iet, Ret_Pai);
			break; }
		case Ret_RegOk:
			m_regFlag = data.getBooleanExtra("reg", false);
			if (m_regFlag) setTitle("玄奥八字7.0");
			break;
		case Ret_AutoDec:
			// Falls back to 2 when the dialog sends no value.
			m_decSel = data.getIntExtra("decSel", 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies a stored record into m_mlin and the comment file, then charts it the same way as the
	 * Ret_Pai case.
	 */
	private void PaiData(TDataStruct data) {
		//基本数据读出来
		m_mlin.nlorgl = data.nlorgl;
		m_mlin.nlrun  = data.nlrun;
		
		// One loop covers four arrays: place name 21, class 7, name 6, date 5.
		for(int i=0; i<21; i++) {
			m_mlin.diname[i] = data.diname[i];
			if (i<7) m_mlin.className[i] = data.className[i];
			if (i<6) m_mlin.name[i] = data.name[i];
			if (i<5) m_mlin.date[i] = data.date[i];
		}
		
		m_mlin.sex   = data.sex;
		m_mlin.sheng = data.sheng;
		m_mlin.shi   = data.shi;
		m_mlin.jingdu = data.jingdu;
		m_mlin.weidu  = data.weidu;
		
		//评语也读出来
		String stmp = String.valueOf(data.tagText);
		stmp = stmp.trim();
		m_text.isText = 1;
		try {
			FileOutputStream fos = openFileOutput(Global.PingPath, MODE_PRIVATE);
			fos.write(stmp.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e1) {}
		if (!m_chkSoft.ChkNumA() || 
			!m_chkSoft.ChkNumB() || 
			!m_chkSoft.ChkNumC()) {
			m_mlin.date[0] = 1999;
		}
		
		m_panFlag = false;
		if (!m_baZi.BzRun(m_mlin)) {
			Toast.makeText(this, m_baZi.m_errMsg, Toast.LENGTH_LONG).show();
		} else {
			m_txtShow.setText(m_baZi.m_decStr);
			m_panFlag = true;
			m_baZi.LetGanZhi(m_ganZhi);
			m_view.invalidate();
		}
	}
	
	/**
	 * A stored size of 5 means keep the layout's sizes; any other value is applied to both buttons
	 * and the text view.
	 */
	private void UiSetTextSize() {
		SharedPreferences set = getSharedPreferences(Global.PreName,MODE_PRIVATE);
		//全部要用可变的.(手机与开发环境)
		int size = set.getInt("uisize", 5);
		if (size != 5) {
			m_btoPan.setTextSize(size);
			m_btoExplain.setTextSize(size);
			m_txtShow.setTextSize(size);
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// The flag is static, so it is reset here; otherwise it would outlive this activity.
		m_panFlag = false;
		
		//保存点东西到系统属性
		SharedPreferences set = getSharedPreferences(Global.PreName,MODE_PRIVATE);
		SharedPreferences.Editor editor = set.edit();
		// MyInit reads these back as the next start's defaults.
		editor.putInt("sheng", m_mlin.sheng);
		editor.putInt("shi", m_mlin.shi);
		editor.commit(); 
	}
	
	@Override
	public void onClick(View v) {
		if (v == m_btoPan) {
			// Switches the screen back to the chart drawing.
			setContentView(m_view);
		}
		if (v == m_btoExplain) {
			if (m_panFlag) {
				Intent iet = new Intent(this,MingDecDlg.class);
				iet.putExtra("decSel", m_decSel);
				startActivityForResult(iet,Ret_AutoDec);
			} else {
				Toast.makeText(this, "请先排一个正确的八字盘！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}

/*
 * Searches for a calendar date whose year, month, day and hour stem-branch pillars match four
 * pairs picked by the user, and hands that date back to the launching activity. onCreate
 * preselects the spinners from the "ganzhi" extra and the gender radio buttons from "sex". The
 * search button's checks turn each pillar into a 0..59 cycle number in gznum. fantui then scans
 * solar-term months in 60-year steps from the start year and stores a hit in m_date. The return
 * button is enabled only after a hit, so m_date is sent back only once a search has filled it.
 */
package My.MelteNex.BaZi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class FanTuiDlg extends Activity implements View.OnClickListener {

    private Button BtoFanTui, BtoPai, BtoClose;
    private Spinner SpnTian0, SpnDi0, SpnTian1, SpnDi1, SpnTian2, SpnDi2,
            SpnTian3, SpnDi3;
    private EditText EdtStart;
    private RadioButton RdoNan, RdoNv;
    private TextView TxtOut;

    /**
     * Only used to preselect a radio button; the value returned to the caller comes from the radio
     * state.
     */
    private boolean sex;

    /**
     * Cycle numbers from the "ganzhi" extra, year to hour; read only in onCreate, which needs at
     * least four entries.
     */
    private short[] aganzhi;
    /**
     * Cycle numbers 0..59 for year, month, day and hour, filled in index order by the search
     * button's checks and read by fantui.
     */
    private int[] gznum = new int[4];
    /**
     * Date found by fantui and filled by Julian2Cal; slots 0..3 are shown as year, month, day and
     * hour.
     */
    private short[] m_date = new short[5];

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fantui);

        Intent iet = getIntent();
        aganzhi = iet.getShortArrayExtra("ganzhi");
        sex = iet.getBooleanExtra("sex", true);

        BtoFanTui = (Button) findViewById(R.id.BtoFanTui);
        BtoPai = (Button) findViewById(R.id.BtoFanPai);
        BtoClose = (Button) findViewById(R.id.BtoRetFanTui);

        BtoFanTui.setOnClickListener(this);
        BtoPai.setOnClickListener(this);
        BtoClose.setOnClickListener(this);

        SpnTian0 = (Spinner) findViewById(R.id.SpnTian0);
        SpnDi0 = (Spinner) findViewById(R.id.SpnDi0);

        SpnTian1 = (Spinner) findViewById(R.id.SpnTian1);
        SpnDi1 = (Spinner) findViewById(R.id.SpnDi1);

        SpnTian2 = (Spinner) findViewById(R.id.SpnTian2);
        SpnDi2 = (Spinner) findViewById(R.id.SpnDi2);

        SpnTian3 = (Spinner) findViewById(R.id.SpnTian3);
        SpnDi3 = (Spinner) findViewById(R.id.SpnDi3);

        EdtStart = (EditText) findViewById(R.id.EdtStartYear);
        RdoNan = (RadioButton) findViewById(R.id.RdoNanFan);
        RdoNv = (RadioButton) findViewById(R.id.RdoNvFan);

        TxtOut = (TextView) findViewById(R.id.TextViewOut);

        ArrayAdapter<String> adTian = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adTian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adDi = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adDi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String str1;
        int i;
        // Spinner position p holds Tiangan[(p+1)%10] and Dizhi[(p+1)%12], so index 0 of each table
        // sits last; the i < 11 guard stops the stem list at ten entries.
        for (i = 1; i <= 12; i++) {
            if (i < 11) {
                str1 = Global.Tiangan[i % 10];
                adTian.add(str1);
            }
            str1 = Global.Dizhi[i % 12];
            adDi.add(str1);
        }
        SpnTian0.setAdapter(adTian);
        SpnTian1.setAdapter(adTian);
        SpnTian2.setAdapter(adTian);
        SpnTian3.setAdapter(adTian);
        SpnDi0.setAdapter(adDi);
        SpnDi1.setAdapter(adDi);
        SpnDi2.setAdapter(adDi);
        SpnDi3.setAdapter(adDi);

        EdtStart.setText("1950");
        BtoPai.setEnabled(false);

        int t1, t2;
        for (i = 0; i < 4; i++) {

            // Inverse of the adapter order: cycle number v selects position v%10-1, and v%10 == 0
            // goes to position 9; e.g. 11 selects stem position 0 and branch position 10.
            t1 = aganzhi[i] % 10 - 1;
            if (t1 < 0)
                t1 = 9;

            t2 = aganzhi[i] % 12 - 1;
            if (t2 < 0)
                t2 = 11;

            switch (i) {
                case 0:
                    SpnTian0.setSelection(t1);
                    SpnDi0.setSelection(t2);
                    break;
                case 1:
                    SpnTian1.setSelection(t1);
                    SpnDi1.setSelection(t2);
                    break;
                case 2:
                    SpnTian2.setSelection(t1);
                    SpnDi2.setSelection(t2);
                    break;
                case 3:
                    SpnTian3.setSelection(t1);
                    SpnDi3.setSelection(t2);
                    break;
            }
        }

        if (sex)
            RdoNan.setChecked(true);
        else
            RdoNv.setChecked(true);

        UiSetTextSize();
    }

    /**
     * Combines a stem index 0..9 and a branch index 0..11 of equal parity into the cycle number
     * 0..59 whose remainders by 10 and 12 give them back. t1 is (tian - di) mod 12, which is even
     * here, and each step of 2 adds 10; e.g. tian 1 and di 11 give t1 2 and a result of 11.
     */
    private int gzxushu(short tian, short di) {
        short t1;
        t1 = (short) (tian - di);
        if (t1 < 0)
            t1 += 12;

        return 10 * (t1 / 2) + tian;
    }

    public void onClick(View v) {
        String zhuName[] = {"年", "月", "日", "时"};

        if (v == BtoClose) {
            setResult(RESULT_CANCELED);
            finish();
        }

        if (v == BtoPai) {
            // Result goes back on the launching intent with code main.Ret_FanTui.
            Intent iet = getIntent();
            iet.putExtra("date", m_date);
            iet.putExtra("sex", RdoNan.isChecked());
            setResult(main.Ret_FanTui, iet);
            finish();
        }

        if (v == BtoFanTui) {
            int t1;
            String strVal;
            strVal = EdtStart.getText().toString().trim();
            if (strVal.length() == 0)
                t1 = -1;
            else
                try {
                    t1 = Integer.parseInt(strVal);
                } catch (NumberFormatException e) {
                    t1 = 0; // 不是整数: 同公元0年一样提示
                }

            // An empty field became -1 and passes here, and -999..-851 pass too; fantui re-reads
            // the text (empty becomes -1000) and applies a lower bound of -850.
            if (t1 <= -1000 || t1 > 2100 || t1 == 0) {
                Toast.makeText(
                        this,
                        "起始年必须在-850到2100年之间，并且没有公元0年\n注意：公元前用负数，比如公元前120年，就输入-120",
                        Toast.LENGTH_LONG).show();
                return;
            }

            // Disabled before the pillar checks, so an invalid pillar or a search without a hit
            // leaves the return button off.
            BtoPai.setEnabled(false);

            int itian = 0;
            int idi = 0;
            for (int i = 0; i < 4; i++) {
                switch (i) {
                    case 0:
                        // Undoes the adapter order, turning spinner positions back into stem and
                        // branch indices.
                        itian = (SpnTian0.getSelectedItemPosition() + 1) % 10;
                        idi = (SpnDi0.getSelectedItemPosition() + 1) % 12;
                        break;
                    case 1:
                        itian = (SpnTian1.getSelectedItemPosition() + 1) % 10;
                        idi = (SpnDi1.getSelectedItemPosition() + 1) % 12;
                        break;
                    case 2:
                        itian = (SpnTian2.getSelectedItemPosition() + 1) % 10;
                        idi = (SpnDi2.getSelectedItemPosition() + 1) % 12;
                        break;
                    case 3:
                        itian = (SpnTian3.getSelectedItemPosition() + 1) % 10;
                        idi = (SpnDi3.getSelectedItemPosition() + 1) % 12;
                        break;
                }

                // A stem and branch of different parity never form a cycle number, and gzxushu
                // relies on equal parity.
                if (itian % 2 != idi % 2) {
                    String str1 = String.format("不存在这个%s柱！", zhuName[i]);
                    Toast.makeText(this, str1, Toast.LENGTH_LONG).show();
                    return;
                }
                // Index order matters: the month check reads gznum[0] and the hour check reads
                // gznum[2], both set in earlier passes.
                gznum[i] = gzxushu((short) itian, (short) idi);

                boolean flag = false;
                if (i == 1) {
                    // 月干由年干推出
                    t1 = gznum[1] % 12 - 3;
                    if (t1 < 0)
                        t1 += 12;

                    // t2 maps the year stem onto 6..10 (stems 1..5 move up by 5, stem 0 becomes
                    // 10), then onto the stem of the branch-3 month. e.g. year stem 1 gives 6,
                    // then 3, so with month branch 4 (t1 = 1) the month stem must be 4.
                    int t2 = gznum[0] % 10;
                    if (t2 < 6)
                        t2 += 5;
                    if (t2 == 5)
                        t2 = 10;
                    t2 = ((t2 - 6) * 2 + 3) % 10;

                    if (gznum[1] % 10 != (t2 + t1) % 10) {
                        flag = true;
                    }

                } else if (i == 3) {
                    // 时干由日干推出
                    t1 = gznum[3] % 12 - 1;
                    if (t1 < 0)
                        t1 += 12;

                    // Same rule for the hour, counted from branch 1 and based on the day stem;
                    // e.g. day stem 1 gives t2 1, so branch 1 needs stem 1.
                    int t2 = gznum[2] % 10;
                    if (t2 < 6)
                        t2 += 5;
                    if (t2 == 5)
                        t2 = 10;
                    t2 = ((t2 - 6) * 2 + 1) % 10;

                    if (gznum[3] % 10 != (t2 + t1) % 10) {
                        flag = true;
                    }
                }

                if (flag) {
                    String str1 = String.format("不存在这个%s柱！", zhuName[i]);
                    Toast.makeText(this, str1, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            fantui();
        }

    }

    private void fantui() {
        short nTemp[] = new short[5];
        CYiDate yicon = new CYiDate();
        // Reached only after onClick's checks, so the text is empty or already parsed as an
        // integer there.
        String stmp = EdtStart.getText().toString().trim();
        long ySta;
        if (stmp.length() == 0)
            ySta = -1000;
        else
            ySta = Integer.parseInt(stmp);

        if (ySta < -850 || ySta > 2100 || ySta == 0) {
            Toast.makeText(
                    this,
                    "起始年必须在-850到2100年之间，并且没有公元0年\n注意：公元前用负数，比如公元前120年，就输入-120",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Shifts years before 1 up by one, so the count has no gap at the missing year 0; only the
        // displayed year is shifted back later.
        if (ySta < 0)
            ySta++;

        short t1, t2;
        // Cycle number of year ySta, where the 60*15 term keeps the sum non-negative down to -849.
        // e.g. 1984 gives 2881 % 60 = 1, which is gzxushu's number for stem 1 and branch 1. t1
        // then becomes the years to the first year numbered gznum[0]; from 1950 (27) to 1 that is
        // 34, giving 1984.
        t1 = (short) ((ySta + 60 * 15 - 3) % 60);
        t1 = (short) (gznum[0] - t1);
        if (t1 < 0)
            t1 += 60;

        ySta += t1;
        stmp = "";
        BtoPai.setEnabled(false);
        short y1, m1, iCount;
        do {
            short yy;
            yy = (short) ySta;
            short mm;
            // Calendar month of the month branch: branch 3 gives 2, branch 1 gives 12 and branch 0
            // gives 11; branch 2 gives 1, which lies in the next calendar year, hence yy++.
            mm = (short) (gznum[1] % 12 - 1);
            if (mm <= 0)
                mm += 12;

            if (mm == 1)
                yy++;

            y1 = yy;
            m1 = mm;
            iCount = 0;
            // Steps m1 one month toward the target until GetJieQiDate reports month mm of year yy;
            // t1 is the signed month distance from the reported year nTemp[0] and month t2. After
            // 36 tries it stops once m1 equals t2, and after 60 it stops regardless, so the loop
            // ends.
            do {
                if (y1 == 1582 && m1 == 10)// 跳过儒略历
                    m1 = 9;

                t2 = (short) yicon.GetJieQiDate(y1, m1, true, nTemp);
                t1 = (short) ((yy - nTemp[0]) * 12 + mm - t2);

                iCount++;

                if (iCount > 36) {
                    if (m1 == t2 || (iCount > 60))
                        break;
                }

                if (t1 > 0)
                    m1++;
                else
                    m1--;

                if (m1 > 12) {
                    m1 -= 12;
                    y1++;
                }

                if (m1 < 1) {
                    m1 = 12;
                    y1--;
                }

            } while (t1 != 0);

            // dSta is the month's start moment; zeroing slots 3 and 4 gives dSta2, the whole-day
            // base of that day.
            double dSta = yicon.Cal2Julian(nTemp);

            nTemp[4] = 0;
            nTemp[3] = 0;
            double dSta2 = yicon.Cal2Julian(nTemp);

            y1 = nTemp[0];
            // The following month's start gives the span's end, dEnd, and its whole-day base
            // dEnd2.
            m1 = (short) (nTemp[1] + 1);
            if (m1 > 12) {
                m1 -= 12;
                y1++;
            }

            if (y1 == 1582 && m1 == 10)// 跳过儒略历
                m1 = 11;

            yicon.GetJieQiDate(y1, m1, true, nTemp);
            double dEnd = yicon.Cal2Julian(nTemp);

            nTemp[4] = 0;
            nTemp[3] = 0;
            double dEnd2 = yicon.Cal2Julian(nTemp);

            long gz;
            // gz is the day-cycle number of dSta's day and is compared directly with gznum[2].
            gz = (int) Math.floor(dSta - 1410960.5);
            gz = (gz + 60 - 9) % 60;

            // t1 counts whole days from the first to the last day of the span, with 0.01 absorbing
            // floating error before floor; t2 is how many days after the first day the wanted day
            // pillar falls.
            t1 = (short) Math.floor(dEnd2 - dSta2 + 0.01);
            t2 = (short) (gznum[2] - gz);
            if (t2 < 0)
                t2 += 60;
            if (t2 >= 0 && t2 <= t1) {
                // Hour at which the hour branch starts: branch 1 gives 0, branch 2 gives 2, and
                // branch 0 wraps to 22.
                t1 = (short) ((gznum[3] % 12 - 1) * 2);
                if (t1 < 0)
                    t1 += 24;

                yicon.Julian2Cal(dSta, nTemp);
                nTemp[4] = 0;
                nTemp[3] = 0;
                // Candidate moment: the found day at 0:00, plus the hour and 1/288 day (five
                // minutes). It must lie in [dSta, dEnd); otherwise, for example for an hour before
                // the start moment on the first day, the scan moves on 60 years.
                double dtmp1 = yicon.Cal2Julian(nTemp) + t2 + (double) t1 / 24 + 1. / 288;

                if (dtmp1 >= dSta && dtmp1 < dEnd) {
                    yicon.Julian2Cal(dtmp1, m_date);
                    // Only the displayed year goes back to the negative-for-BC form, so 0 shows as
                    // -1; m_date keeps the shifted value.
                    t1 = m_date[0];
                    if (t1 <= 0)
                        t1--;
                    stmp = String.format("%d年%d月%d日%d时", t1, m_date[1],
                            m_date[2], m_date[3]);
                    break;
                }
            }
            // Next year with the same year pillar; the scan stops before 2100.
            ySta += 60;

        } while (ySta < 2100);

        if (stmp.length() == 0)
            stmp = "没有符合的八字，改变起始年反推，或许可以找到";
        else {
            stmp = "符合命例\n" + stmp + "\n";
            BtoPai.setEnabled(true);
        }
        TxtOut.setText(stmp);
    }

    /**
     * 设置对话框文字大小
     */
    private void UiSetTextSize() {
        SharedPreferences app_preferences = getSharedPreferences(
                Global.PreName, MODE_PRIVATE);
        // Size 5, the default, leaves the layout's own text sizes in place.
        int size = app_preferences.getInt("uisize", 5);

        if (size != 5) {
            TextView tY = (TextView) findViewById(R.id.TextViewY);
            TextView tM = (TextView) findViewById(R.id.TextViewM);
            TextView tD = (TextView) findViewById(R.id.TextViewD);
            TextView tH = (TextView) findViewById(R.id.TextViewH);
            TextView tYear = (TextView) findViewById(R.id.TextViewStartYear);

            tY.setTextSize(size);
            tM.setTextSize(size);
            tD.setTextSize(size);
            tH.setTextSize(size);
            tYear.setTextSize(size);

            BtoFanTui.setTextSize(size);
            BtoPai.setTextSize(size);
            BtoClose.setTextSize(size);

            EdtStart.setTextSize(size);
            RdoNan.setTextSize(size);
            RdoNv.setTextSize(size);

            TxtOut.setTextSize(size);
        }
    }
}

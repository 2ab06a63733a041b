/*
 * Constant tables shared by the app, chiefly stem and branch names indexed so that a 0..59 cycle
 * number n maps to Tiangan[n % 10] and Dizhi[n % 12], as FanTuiDlg uses them. It also holds the
 * preference file name and label tables for weekdays, regions, solar terms and the 64 hexagrams.
 */
package My.MelteNex.BaZi;

public class Global {
    static public final String G_Key = "YOUR_G_KEY";
    static public final int DefFontSize = 20;
    /**
     * The one non-final field here, so any class can change it at run time.
     */
    static public int MyMenuHei = 80;
    /**
     * Name of the SharedPreferences file from which FanTuiDlg reads "uisize".
     */
    static public final String PreName = "xa_bazi";
    static public final String PingPath = "PingYu.txt";

    static public final byte DiZhiwx[] = {0, 1, 6, 3, 2, 7, 4, 5, 6, 9, 8, 7};
    static public final byte DiZhiwxJ[] = {0, 0, 3, 1, 1, 3, 2, 2, 3, 4, 4, 3};// 地支五行简
    static public final byte Tianganwx[] = {0, 3, 2, 5, 4, 7, 6, 9, 8, 1};// 天干五行
    static public final byte TianganwxJ[] = {0, 1, 1, 2, 2, 3, 3, 4, 4, 0};// 天干五行

    static public final byte Dibengan[] = {9, 0, 6, 1, 2, 5, 3, 4, 6, 7, 8, 5};

    static public final String Myweek[] = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Index 0 is the stem for cycle numbers divisible by 10, so FanTuiDlg lists it last in its
     * spinners.
     */
    static public final String Tiangan[] = {"癸", "甲", "乙", "丙", "丁", "戊", "己",
            "庚", "辛", "壬"};
    /**
     * Index 0 is the branch for cycle numbers divisible by 12, listed last in FanTuiDlg's
     * spinners.
     */
    static public final String Dizhi[] = {"亥", "子", "丑", "寅", "卯", "辰", "巳",
            "午", "未", "申", "酉", "戌"};

    static public final String DiName[] = {"未知地", "福建省", "河北省", "北京市",
            "上海市", "天津市", "山西省", "内蒙古", "辽宁省", "吉林省", "黑龙江省", "山东省",
            "江苏省", "安徽省", "浙江省", "江西省", "台湾省", "河南省", "湖北省", "湖南省",
            "广东省", "香港", "澳门", "海南省", "广西", "陕西省", "宁夏", "甘肃省", "新疆",
            "四川省", "重庆市", "贵州省", "云南省", "西藏", "青海省"};
    static public final String WuxingJ[] = {"水", "木", "火", "土", "金"};
    static public final String Shisheng2[] = {"比肩", "劫财", "食神", "伤官", "偏财",
            "正财", "七杀", "正官", "偏印", "正印"};// 十神2
    static public final String ShishengJ[] = {"比劫", "食伤", "财星", "官杀", "印枭"};// 五行十神

    /**
     * 24 entries, one per solar term.
     */
    static public final String JieQiName[] = {"小寒", "大寒", "立春", "雨水", "惊蛰",
            "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋",
            "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};// 节气名

    /**
     * 64 entries.
     */
    static public final String Gua64[] = {"乾为天", "天风姤", "天山遁", "天地否", "风地观",
            "山地剥", "火地晋", "火天大有", "兑为泽", "泽水困", "泽地萃", "泽山咸", "水山蹇",
            "地山谦", "雷山小过", "雷泽归妹", "离为火", "火山旅", "火风鼎", "火水未济",
            "山水蒙", "风水涣", "天水讼", "天火同人", "震为雷", "雷地豫", "雷水解", "雷风恒",
            "地风升", "水风井", "泽风大过", "泽雷随", "巽为风", "风天小畜", "风火家人",
            "风雷益", "天雷无妄", "火雷噬嗑", "山雷颐", "山风蛊", "坎为水", "水泽节", "水雷屯",
            "水火既济", "泽火革", "雷火丰", "地火明夷", "地水师", "艮为山", "山火贲",
            "山天大畜", "山泽损", "火泽睽", "天泽履", "风泽中孚", "风山渐", "坤为地",
            "地雷复", "地泽临", "地天泰", "雷天大壮", "泽天夬", "水天需", "水地比"};
}

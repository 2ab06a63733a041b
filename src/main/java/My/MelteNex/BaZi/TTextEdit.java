package My.MelteNex.BaZi;

/**
 * 评语状态: isText 0 for a newly computed chart, 1 for a case opened from the records.
 */
public class TTextEdit {
	public int isText;
}

package My.MelteNex.BaZi;

import java.io.Serializable;

/**
 * 用神设置: the element (0..4 in Global.WuxingJ order) of 用神, 喜神, 忌神, 仇神 and 闲神,
 * in that order.
 */
public class TCustomBaZiInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public short[] wsYong = new short[5]; //用,喜,忌,仇,闲
}

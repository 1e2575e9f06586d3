package cn.briletia.common.util;

public class StringUtils {
	
	/**
	 * 判断字符串是否为空
	 * 
	 * @param src
	 * @return 若src为null或src.trim().length()为0，返回true；否则，返回false。
	 */
	public static boolean isEmpty(String src) {
		return !isNotEmpty(src);
	}

	/**
	 * 判断字符串是否不为空
	 * 
	 * @param src
	 * @return 若src.trim().length()大于0，返回true；否则，返回false。
	 */
	public static boolean isNotEmpty(String src) {
		// Whitespace-only strings count as empty: "  " returns false here.
		return src != null && src.trim().length() > 0;
	}

}

package cn.ralravex.joke.util;

import cn.briletia.common.util.StringUtils;

/**
 * 
 * 字符串操作工具类
 *  
 */
public class AppStringUtils extends StringUtils {

}

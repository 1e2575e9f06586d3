package cn.ralravex.joke.model;

import cn.briletia.common.json.JSONBean;

/** The server's answer code (10000 is success) and message, part of every response. */
public class RespMsg implements JSONBean {

	private static final long serialVersionUID = 4387702391722358226L;

	/**
	 * Other values, such as 10003 in the tests, arrive in the failure callback.
	 */
	public int code;
	public String msg;
}

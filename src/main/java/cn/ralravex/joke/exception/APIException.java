/*
 * Wraps a RespMsg in an exception, passing its code and message up to CustomException and keeping
 * the whole object for getError.
 */
package cn.ralravex.joke.exception;

import cn.briletia.common.exception.CustomException;
import cn.ralravex.joke.model.RespMsg;

public class APIException extends CustomException {

	private static final long serialVersionUID = 6614398731749019651L;
	private RespMsg mError;
	
	public APIException(RespMsg error) {
		super(error.code, error.msg);
		mError = error;
	}
	
	public RespMsg getError(){
		return mError;
	}
}

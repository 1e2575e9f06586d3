package cn.briletia.common.exception;

public class JSONParseException extends CustomException {

	private static final long serialVersionUID = -3551436893407431474L;

	public JSONParseException(String message) {
		super(-2, message);
	}
}

package cn.briletia.common.exception;

public class CustomException extends Exception {

	private static final long serialVersionUID = 2383409711379155216L;
	private int code;

	public CustomException(int code) {
		this(code, null);
	}

	public CustomException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

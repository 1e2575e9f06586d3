package cn.briletia.share;

public enum ShareController$ShareResult {
	SUCCESS, FAILED, CANCELED, OVERTIME;

}

package cn.briletia.common.concurrent;

public interface LoadListener {
	public abstract void onStart(LoadRequest task, Object object) ;

	public abstract void onFinish(LoadRequest task, Object object)  ;
}

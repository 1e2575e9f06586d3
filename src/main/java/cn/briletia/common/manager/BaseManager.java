package cn.briletia.common.manager;

/** Base of the app's managers (singletons over a part of the app's state). */
public abstract class BaseManager {
}

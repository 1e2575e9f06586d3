package cn.briletia.common.cache;

import java.io.Serializable;

/** An item kept in a cache. */
public class BaseItem implements Serializable {
	private static final long serialVersionUID = 1L;
}

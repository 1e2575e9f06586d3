package cn.briletia.share;

import java.io.Serializable;

/**
 * a part of a ShareEntity that can be customized per channel
 * 
 */
public interface ShareEntity$ShareEntityElement extends Serializable {
}

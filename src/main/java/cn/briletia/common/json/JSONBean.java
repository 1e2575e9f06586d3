package cn.briletia.common.json;

import java.io.Serializable;

public interface JSONBean extends Serializable {
}

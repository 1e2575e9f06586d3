/*
 * Declares a single reload method for components whose data can be fetched again.
 */
package cn.ralravex.joke.activity.interfaces;

/**
 * 需要重新加载数据
 */
public interface Reloadable {
    void reload();
}

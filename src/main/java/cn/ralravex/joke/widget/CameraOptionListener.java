/*
 * Receives the view id of whichever CameraDialog option was tapped.
 */
package cn.ralravex.joke.widget;

/**
 * 摄像头弹窗里 的按钮点击事件
 */
public interface CameraOptionListener {
    void onOptionSelected(int id);
}

/*
 * Callbacks NumLockerView fires on a matching four-digit entry or a back tap.
 */
package cn.ralravex.joke.widget;

//验证密码
public interface VerifyPasswordCallBack {

    void onPasswordCorrect();
    //返回按钮的点击事件。
    void onBackClicked();
}

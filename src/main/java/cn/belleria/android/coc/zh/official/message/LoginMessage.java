/*
 * Integer result codes for login: zero is success, one is failure, two is cancelled.
 */
package cn.belleria.android.coc.zh.official.message;

public class LoginMessage {
	public static final int error_code_sussess = 0;                 //登录成功
	public static final int error_code_fail = 1;                    //登录失败
	public static final int error_code_cancel = 2;                  //取消登录
}

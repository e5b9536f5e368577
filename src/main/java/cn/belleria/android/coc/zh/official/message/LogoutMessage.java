/*
 * Integer result codes for logout; here cancel is one and failure is two, the reverse of login.
 */
package cn.belleria.android.coc.zh.official.message;

public class LogoutMessage {
	public static final int error_code_success = 0;                 //登出成功
	public static final int error_code_cancel = 1;                  //取消登出
	public static final int error_code_fail = 2;                    //登出失败
}

/*
 * Result codes for initialisation, with zero meaning success.
 */
package cn.belleria.android.coc.zh.official.message;

public class InitMessage {
	public static final int error_code_success = 0;					//成功
	public static final int error_code_init_google_fail = 1;        //初始化google失败
}

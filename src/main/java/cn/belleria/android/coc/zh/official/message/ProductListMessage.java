/*
 * Result codes for product list requests; the not-initialised code is ten, not two.
 */
package cn.belleria.android.coc.zh.official.message;

public class ProductListMessage {
	public static final int error_code_success = 0;                //取商品列表成功
	public static final int error_code_fail = 1;                   //取商品列表失败
	public static final int error_code_not_inited = 10;            //中台没有初始化
}

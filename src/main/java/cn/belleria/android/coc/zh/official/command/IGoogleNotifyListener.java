/*
 * Callback receiving an error code, order ID and the finished notify command.
 */
package cn.belleria.android.coc.zh.official.command;

	public interface IGoogleNotifyListener
	{
		void GoogleNotifyFinish(int nErrorCode, String strOrderID, WsPayNotifyGoogleCommand resultCmd);
	}

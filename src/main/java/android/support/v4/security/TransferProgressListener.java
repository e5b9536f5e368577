package android.support.v4.security;

import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

public class TransferProgressListener
  implements CopyStreamListener
{
  public final UpdateTask worker;
  public int lastPercent;

  public TransferProgressListener(UpdateTask worker)
  {
    this.worker = worker;
    this.lastPercent = 0;
  }

  public void bytesTransferred(CopyStreamEvent event)
  {
  }

  public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize)
  {
    byte[] percentBytes = new byte[4];
    int percent = (int)(100L * totalBytesTransferred / streamSize);
    if (this.lastPercent != percent)
    {
      ByteUtils.writeInt(percent, percentBytes);
      worker.listener.conditionCallback(0, 8, percentBytes);
      lastPercent = percent;
    }
  }
}

/*
 * Streams an asset into a private app file in 4096-byte chunks. Each byte is XORed with the key
 * byte at its absolute offset in the asset, so the key keeps cycling across chunk boundaries. With
 * no key set, the bytes are copied unchanged.
 */
package android.support.v4.security;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies an asset into the app's files, undoing the XOR key it was stored with.
 */
public class AssetExtractor
{
    private final Context context;
    /**
     * Stays empty until setKey is called, and while it is empty extract is a plain copy.
     */
    private byte[] key = new byte[0];

    public AssetExtractor(Context context)
    {
        this.context = context;
    }

    public void setKey(byte[] xorKey)
    {
        key = xorKey;
    }

    public void extract(String asset, String outFile) throws IOException
    {
        InputStream in = context.getAssets().open(asset);
        // Mode 0 is private mode, so an existing file of that name is overwritten, not appended
        // to.
        FileOutputStream out = context.openFileOutput(outFile, 0);
        try
        {
            byte[] buf = new byte[4096];
            long position = 0;
            int len;
            while ((len = in.read(buf)) > 0)
            {
                for (int i = 0; i < len && key.length > 0; i++)
                {
                    // position carries the offset across reads. With a 3-byte key, the first byte
                    // of the second chunk (position 4096, i 0) uses key[4096 % 3] = key[1].
                    buf[i] ^= key[(int) ((position + i) % key.length)];
                }
                out.write(buf, 0, len);
                position += len;
            }
        }
        finally
        {
            in.close();
            out.close();
        }
    }
}

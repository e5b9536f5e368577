package android.support.v4.security;

import android.annotation.SuppressLint;
import android.content.Context;

import com.callebex.security.Interface.BaseEventInvoker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.net.io.CopyStreamException;
import org.apache.commons.net.io.CopyStreamListener;

public class UpdateTask extends UpdateChecker
{
    public static final int BUFFER_SIZE = 1024;

    public void reset()
    {
    }

    public static Context getContext(UpdateTask task)
    {
        return task.context2;
    }

    private boolean deleteRecursive(File f)
    {
        boolean result = false;
        if (f.exists())
        {
            File[] children = f.listFiles();
            for (File child : children)
            {
                if (child.isDirectory())
                {
                    deleteRecursive(child);
                }
                else
                {
                    child.delete();
                }
            }
            result = f.delete();
        }
        return result;
    }

    private byte[] makeSeed()
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte subNodes[] = new byte[8];
        long item1 = ~0L & ~4L & ~0x400L & ~0x800L & ~0x200L;
        ByteUtils.writeLong(item1, subNodes);
        buffer.write(subNodes, 0, subNodes.length);
        return buffer.toByteArray();
    }

    private static boolean isWithin(String baseDir, String name)
    {
        try
        {
            String base = new File(baseDir.length() == 0 ? "." : baseDir).getCanonicalPath();
            String path = new File(baseDir + name).getCanonicalPath();
            if (!base.endsWith(File.separator))
            {
                base += File.separator;
            }
            return path.startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private boolean copyFile(UpdateEntry entry, String sourceDir)
    {
        int index = entry.tag.indexOf(ByteUtils.decodeString(""));
        String name;
        if (-1 != index)
        {
            name = entry.tag.substring(0, index);
        }
        else
        {
            name = entry.tag;
        }
        if (!isWithin(sourceDir, name) || !isWithin(dataDir, name))
        {
            return false;
        }
        File sourceFile = new File(sourceDir + name);
        File destFile = new File(dataDir + name);
        FileInputStream inStream2 = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        boolean result = false;
        try
        {
            if (!destFile.exists())
            {
                destFile.createNewFile();
            }
            inStream2 = new FileInputStream(sourceFile);
            outStream = new FileOutputStream(destFile);
            inChannel = inStream2.getChannel();
            outChannel = outStream.getChannel();
            long size = inChannel.size();
            long position = 0L;
            while (position < size)
            {
                position += inChannel.transferTo(position, size, outChannel);
            }
            result = true;
        }
        catch (IOException e)
        {
            result = false;
        }
        finally
        {
            // a failed close makes the whole copy count as failed
            try
            {
                if (inChannel != null)
                {
                    inChannel.close();
                }
                if (outChannel != null)
                {
                    outChannel.close();
                }
                if (outStream != null)
                {
                    outStream.close();
                }
                if (inStream2 != null)
                {
                    inStream2.close();
                }
            }
            catch (IOException e)
            {
                return false;
            }
        }
        return result;
    }

    private boolean copyEntry(Transport connection, UpdateEntry entry, String name, String remoteDir)
    {
        boolean result = false;
        long totalBytes = newUpdate.getTotalBytes();
        if (null == entry)
        {
            result = false;
        }
        else
        {
            String dstName = null;
            int index = entry.tag.indexOf(ByteUtils.decodeString(""));
            if (-1 != index)
            {
                dstName = entry.tag.substring(0, index);
            }
            else
            {
                dstName = entry.tag;
            }
            if (!isWithin(remoteDir, dstName))
            {
                return false;
            }
            FileOutputStream destStream = null;
            TransferProgressListener eventListener = new TransferProgressListener(this);
            InputStream inStream = connection.openStream(name, entry.tag);
            if (null == inStream)
            {
                result = false;
            }
            else
            {
                try
                {
                    destStream = new FileOutputStream(remoteDir + dstName);
                    copyStream(inStream, destStream, BUFFER_SIZE, totalBytes, eventListener, true);
                    destStream.flush();
                    result = true;
                }
                catch (FileNotFoundException e)
                {
                    result = false;
                }
                catch (CopyStreamException e)
                {
                    result = false;
                }
                catch (IOException e)
                {
                    result = false;
                }
                finally
                {
                    try
                    {
                        inStream.close();
                        if (destStream != null)
                        {
                            destStream.close();
                        }
                    }
                    catch (IOException e)
                    {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    public static final long copyStream(InputStream source, OutputStream dest, int bufferSize,
                                        long streamSize, CopyStreamListener listener, boolean flush)
            throws CopyStreamException
    {
        long total = 0L;
        try
        {
            if (bufferSize < 0)
            {
                bufferSize = 1024;
            }
            byte[] buffer = new byte[bufferSize];
            while (true)
            {
                int bytes = source.read(buffer);
                if (-1 != bytes && !Thread.currentThread().isInterrupted())
                {
                    if (0 != bytes)
                    {
                        dest.write(buffer, 0, bytes);
                        if (flush)
                        {
                            dest.flush();
                        }
                        total += bytes;
                        if (null != listener)
                        {
                            listener.bytesTransferred(total, bytes, streamSize);
                        }
                        continue;
                    }
                    // nothing was read into the buffer, so fall back to a single byte read
                    int readByte = source.read();
                    if (readByte < 0)
                    {
                        break;
                    }
                    dest.write(readByte);
                    if (flush)
                    {
                        dest.flush();
                    }
                    ++total;
                    if (null != listener)
                    {
                        listener.bytesTransferred(total, 1, streamSize);

                    }
                    continue;
                }
                break;
            }
        }
        catch (IOException e)
        {
            throw new CopyStreamException(ByteUtils.decodeString(""), total, e);
        }
        return total;
    }


    @Override
    public void run()
    {
        result2 = doUpdate();
    }

    @Override
    public int getResult()
    {
        return result2;
    }

    public UpdateTask(Context context, BaseEventInvoker instance, int port, String host, int majorVersion, int minorVersion, HostType mode, HostType mode2)
    {
        super(context, instance, port, host, mode, mode2);
        this.context2 = context;
        firstKey = null;
        secondKey = null;
        keyStore = null;
        listener = instance;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        keyStore = new SecureStateStore(this.context, listener);
        secondKey = makeSeed();
    }

    @SuppressLint({"DefaultLocale"})
    private int doUpdate()
    {
        int result2 = 1;
        boolean result = true;
        this.listener.conditionCallback(0, 5, null);
        if (!isNetworkConnected())
        {
            if (null != this.listener)
            {
                this.listener.conditionCallback(1, 6, null);
            }
            result2 = -1;
        }
        String config = fetchInfo();
        boolean result3 = true;
        if (config.equals(""))
        {
            if (null != this.listener)
            {
                this.listener.conditionCallback(1, 4, null);
            }
            result2 = -1;
        }
        if (-1 == result2)
        {
            if (keyStore.loadState())
            {
                firstKey = keyStore.getPayload();
                secondKey = keyStore.getTrailer();
            }
        }
        else
        {
            ConfigParser parser = new ConfigParser(config);
            result2 = 0;
            result = false;
            if (keyStore.captureState(parser, false))
            {
                keyStore.persist(parser);
                firstKey = keyStore.getPayload();
                secondKey = keyStore.getTrailer();
                ArrayList connectionInfos = parser.getEntries();
                Iterator infoIterator = connectionInfos.iterator();

                while (infoIterator.hasNext())
                {
                    UpdateServerInfo connectionInfo = (UpdateServerInfo) infoIterator.next();
                    Transport connection = ConnectionFactory.createConnection(connectionInfo, channel);
                    if (!connection.connect())
                    {
                        result3 = false;
                        if (null != this.listener)
                        {
                            this.listener.conditionCallback(1, 1, null);
                        }
                    }
                    else
                    {
                        result2 = compareUpdates(connection, connectionInfo);

                        if (1 == result2)
                        {
                            result3 = true;
                            result = false;
                            connection.disconnect();
                            break;
                        }

                        if (result2 < 0)
                        {
                            result3 = false;
                            connection.disconnect();
                            continue;
                        }

                        if (result2 == 0)
                        {
                            String srcDir = String.format(ByteUtils.decodeString(""), majorVersion, minorVersion, File.separator, newUpdate.getDataLength(), newUpdate.getFormatVersion());
                            ArrayList entries = newUpdate.getEntries();
                            byte[] b = new byte[4];
                            if (0 == entries.size())
                            {
                                connection.disconnect();
                                continue;
                            }

                            int count = entries.size();
                            if (isLocalValid())
                            {
                                File archive = new File(dataDir + "update.dat");
                                ArchiveIndex archiveIndex = new ArchiveIndex(archive);

                                if (archiveIndex.verifyIndex())
                                {
                                    for (Iterator idx = entries.iterator(); idx.hasNext(); )
                                    {
                                        UpdateEntry entry = (UpdateEntry) idx.next();
                                        if (newUpdate.verifyEntry(entry, dataDir))
                                        {
                                            --count;
                                            entry.setEnabled(false);
                                        }
                                    }
                                }
                            }

                            if (0 == count)
                            {
                                result3 = true;
                                result = true;
                                connection.disconnect();
                                break;
                            }

                            ByteUtils.writeInt(count, b);
                            this.listener.conditionCallback(0, 7, b);

                            File archiveIndex2 = new File(dataDir + Long.toHexString(newUpdate.getDataLength()));
                            if (!archiveIndex2.exists())
                            {
                                if (!archiveIndex2.mkdir())
                                {
                                    result = false;
                                    result3 = false;
                                    connection.disconnect();
                                    break;
                                }
                            }

                            entries.iterator();
                            result3 = true;

                            // stops at the first entry that fails to download, verify or install
                            for (Iterator idx = entries.iterator(); idx.hasNext(); )
                            {
                                UpdateEntry entry = (UpdateEntry) idx.next();
                                if (entry.isEnabled())
                                {
                                    if (!copyEntry(connection, entry, srcDir + File.separator, archiveIndex2.getPath() + File.separator))
                                    {
                                        result3 = false;
                                        break;
                                    }
                                    else if (!newUpdate.verifyEntry(entry, archiveIndex2.getPath() + File.separator))
                                    {
                                        result3 = false;
                                        break;
                                    }
                                    else if (!copyFile(entry, archiveIndex2.getPath() + File.separator))
                                    {
                                        result3 = false;
                                        break;
                                    }
                                }
                            }

                            connection.disconnect();
                            deleteRecursive(new File(archiveIndex2.getPath() + File.separator));
                            if (result3)
                            {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
            else
            {
                result3 = false;
            }

            if (result3)
            {
                this.listener.conditionCallback(0, 6, null);
            }
            else
            {
                this.listener.conditionCallback(0, 10, null);
                result2 = -1;
            }

            if (result)
            {
                File rand = new File(dataDir, "update.dat");
                if (rand.exists())
                {
                    rand.delete();
                }

                File renameOf = new File(dataDir, "update.dat.new");
                renameOf.renameTo(rand);
            }

            if (0 != keyStore.getStatus())
            {
                ToastThread connection = new ToastThread(this);
                connection.start();
                result2 = 5;
            }
        }

        return result2;
    }

    public byte[] getFirstKey()
    {
        return firstKey;
    }

    public byte[] getSecondKey()
    {
        return secondKey;
    }

    private Context context2;
    private int result2;
    private byte[] firstKey;
    private byte[] secondKey;
    private SecureStateStore keyStore;
}

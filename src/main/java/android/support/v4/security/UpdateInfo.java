/*
 * Parses an update index in the constructor and closes the stream whatever happens. Any parse
 * error is turned into an IOException, so callers only catch that one type. verifyEntry checks a
 * local file against one entry's CRC-32.
 */
package android.support.v4.security;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * An update index: a first line "formatVersion dataLength totalBytes", then one line
 * "name crc32-hex" a file.
 */
public class UpdateInfo
{
    private final int formatVersion;
    private final long dataLength;
    private final long totalBytes;
    private final ArrayList<UpdateEntry> entries = new ArrayList<UpdateEntry>();

    public UpdateInfo(InputStream in) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try
        {
            // An empty stream makes readLine return null, and the trim then throws
            // NullPointerException, which becomes an IOException. A header with fewer than three
            // fields fails the same way through an index error.
            String[] head = reader.readLine().trim().split("\\s+");
            formatVersion = Integer.parseInt(head[0]);
            dataLength = Long.parseLong(head[1]);
            totalBytes = Long.parseLong(head[2]);
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Lines that don't split into exactly two fields, blank lines included, are
                // skipped without error.
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 2)
                {
                    // The CRC is read as hex, so "a.bin 1f" gives crc 31. A non-hex value throws
                    // NumberFormatException, which becomes an IOException.
                    entries.add(new UpdateEntry(parts[0], Long.parseLong(parts[1], 16)));
                }
            }
        }
        catch (RuntimeException e)
        {
            // Catching RuntimeException covers number-format, index and null errors alike, and the
            // cause is kept.
            throw new IOException("bad update index", e);
        }
        finally
        {
            reader.close();
        }
    }

    public int getFormatVersion()
    {
        return formatVersion;
    }

    public long getDataLength()
    {
        return dataLength;
    }

    public long getTotalBytes()
    {
        return totalBytes;
    }

    public ArrayList<UpdateEntry> getEntries()
    {
        return entries;
    }

    public boolean verifyEntry(UpdateEntry entry, String dir)
    {
        // dir has to end with a separator because the tag is appended directly.
        File file = new File(dir + entry.tag);
        if (!file.isFile())
        {
            return false;
        }
        CRC32 crc = new CRC32();
        try
        {
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int len;
            // Accumulates CRC-32 over the whole file, reading 4096 bytes at a time.
            while ((len = in.read(buf)) > 0)
            {
                crc.update(buf, 0, len);
            }
            in.close();
        }
        catch (IOException e)
        {
            // A file that cannot be read counts as a mismatch.
            return false;
        }
        // CRC32.getValue is unsigned within a long, so it matches hex parsed as a long: "ffffffff"
        // gives 4294967295 on both sides.
        return crc.getValue() == entry.crc;
    }
}

package android.support.v4.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The local update index file, valid when it reads as an update index.
 */
public class ArchiveIndex
{
    private final File file;

    public ArchiveIndex(File file)
    {
        this.file = file;
    }

    public boolean verifyIndex()
    {
        try
        {
            new UpdateInfo(new FileInputStream(file));
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }
}

package android.support.v4.security;

public class Constants
{
    public static final int codeFortyNine = 49;
    public static final int codeFive = 5;
}

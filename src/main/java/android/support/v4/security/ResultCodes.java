package android.support.v4.security;

public class ResultCodes
{
    public static final int codeTwelve = 12;
    public static final int codeEleven = 11;
    public static final int codeThirteen = 13;
    public static final int codeFive = 5;
}

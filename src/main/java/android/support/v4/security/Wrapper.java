package android.support.v4.security;

public class Wrapper
{
  public final HttpFormRequest source;

  public Wrapper(HttpFormRequest request)
  {
    this.source = request;
  }

  public String toString()
  {
    return "";
  }
}

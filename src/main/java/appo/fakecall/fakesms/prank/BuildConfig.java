package appo.fakecall.fakesms.prank;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

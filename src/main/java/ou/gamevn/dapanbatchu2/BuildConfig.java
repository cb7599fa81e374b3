package ou.gamevn.dapanbatchu2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

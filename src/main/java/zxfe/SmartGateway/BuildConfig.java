package zxfe.SmartGateway;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

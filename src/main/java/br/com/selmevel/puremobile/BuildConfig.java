package br.com.selmevel.puremobile;

public final class BuildConfig {
    public static final String APPLICATION_ID = "br.com.selmevel.purem";
    public static final String BASE_URL = "https://portal.breeders.example/v2/index.php/webservices";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DOMAIN = "breeders.example";
    public static final String ENV = "PRODUCTION";
    public static final int VERSION_CODE = 152;
    public static final String VERSION_NAME = "1.5.2";
}

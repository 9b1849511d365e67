package com.lanvelix.cbframework;

/**
 * The framework's addresses and directories. The bank's base address is the SDK's placeholder
 * host, or, when the system property palau.server (the root of the stand-in server) is set, that
 * root plus "bank/".
 */
public class CBConstant {

    /**
     * Fixed once when the class loads, so palau.server must be set before CBConstant is first
     * used; the URLs below are built from it.
     */
    public static final String URL_BASE = baseUrl();

    public static final String URL_HANDSHAKE = URL_BASE + "handshake.do";

    public static final String URL_LOGIN = URL_BASE + "login.do";

    public static final String URL_LOGOUT = URL_BASE + "logout.do";

    /** Unpacked resources (menus, business manifest, templates); set by CBFramework.initialization. */
    public static String PATH_RELEASE;

    /** The previous resources, kept while a newer manifest is taken. */
    public static String PATH_BACKUP;

    private static String baseUrl() {
        String server = System.getProperty("palau.server");
        // An empty property counts as unset. The root should end in "/", because "bank/" is
        // appended directly.
        return server != null && server.length() > 0 ? server + "bank/" : "https://bank.example/cyberpay/";
    }
}

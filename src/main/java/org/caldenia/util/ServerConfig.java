package org.caldenia.util;

public final class ServerConfig {
    //Sets the base URL globally
    public static String baseUrl = "https://www.walletservice.example";
}

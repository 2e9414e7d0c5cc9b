package com.lanvezo.smacksdk.xmpp.data;

/**
 * Where the XMPP server is beside its host: the XMPP domain, the client port, the connect timeout
 * (ms), and which end this client is ("phone" or "stb").
 */
public class ServerConfig {
    public String serviceName;
    public int port = 5222;
    public int connectTimeout = 10000;
    public String clientType = "phone";

    public ServerConfig(String serviceName, int port) {
        this.serviceName = serviceName;
        this.port = port;
    }
}

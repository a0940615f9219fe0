// Stand-in for Bukkit's Bukkit.
package org.bukkit;

public class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    /**
     * Replaces any earlier server, where Bukkit refuses a second setServer.
     */
    public static void setServer(Server s) { server = s; }
}

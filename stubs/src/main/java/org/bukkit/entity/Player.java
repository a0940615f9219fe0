// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Player {
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();

    /**
     * Returns a world name, where Bukkit returns a World object.
     */
    public String getWorld() { return "world"; }

    public boolean hasPermission(String node) { return permissions.contains(node); }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message);
    }
}

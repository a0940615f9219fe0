// Stand-in for WorldGuard's ProtectedRegion.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.bukkit.selections.Selection;

public class ProtectedRegion {
    public final String id;
    public final Selection size;

    public ProtectedRegion(String id, Selection size) {
        this.id = id;
        this.size = size;
    }
}

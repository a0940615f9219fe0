// Stand-in for WorldGuard: the regions of the server's one world.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class WorldGuardPlugin {
    private final RegionManager regions = new RegionManager();

    public RegionManager getRegionManager(String world) { return regions; }
}

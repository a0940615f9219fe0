// Stand-in for WorldGuard's RegionManager: names match in any case.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.HashMap;
import java.util.Map;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new HashMap<>();

    public ProtectedRegion getRegion(String id) { return regions.get(id.toLowerCase()); }

    public void addRegion(ProtectedRegion region) { regions.put(region.id.toLowerCase(), region); }
}

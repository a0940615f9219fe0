// Stand-in for WorldGuard's region claim command.
package com.sk89q.worldguard.bukkit.commands.region;

import com.sk89q.minecraft.util.commands.CommandContext;
import com.sk89q.minecraft.util.commands.CommandException;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RegionCommands {
    private final WorldGuardPlugin plugin;

    public RegionCommands(WorldGuardPlugin plugin) { this.plugin = plugin; }

    public void claim(CommandContext args, Player player) throws CommandException {
        String id = args.getString(0);
        // Unlike WorldGuard's claim, this makes no permission, region count, size or overlap
        // check.
        if (!id.matches("[A-Za-z0-9_,'\\-+/]+")) throw new CommandException("Invalid region name: " + id);
        Selection s = ((WorldEditPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldEdit")).getSelection(player);
        if (s == null) throw new CommandException("Select a region with WorldEdit first.");
        plugin.getRegionManager(player.getWorld()).addRegion(new ProtectedRegion(id, s));
        player.sendMessage("Region " + id + " claimed: " + s.getWidth() + "x" + s.getHeight() + "x" + s.getLength());
    }
}

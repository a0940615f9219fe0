/*
 * Charges players through a Vault economy for claiming WorldGuard regions. It intercepts typed
 * "/region claim" and "/rg claim" commands before they run. It checks balance, WorldEdit selection
 * size and name uniqueness, then runs WorldGuard's claim command itself and withdraws the cost
 * only after the claim succeeds. Limits, cost and chat message templates come from the plugin
 * config, read once at enable time into fields and a map that the command handler reads.
 */
package me.WelveLia.CosmoLandClaim;

import com.sk89q.minecraft.util.commands.CommandContext;
import com.sk89q.minecraft.util.commands.CommandException;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.bukkit.commands.region.RegionCommands;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class CosmoLandClaim extends JavaPlugin implements Listener
{
    /**
     * Shared server logger, used for the enable failure so the message is logged even while the
     * plugin disables itself.
     */
    private static final Logger log = Logger.getLogger("Minecraft");
    /**
     * Set by setupEconomy; it stays null if no provider was found, in which case onEnable disables
     * the plugin.
     */
    public static Economy econ = null;
    private double regionCost = 0;
    private boolean autoExpand = false;
    private int maxRegionWidth = 150;
    /**
     * Both plugin handles are looked up when this class is constructed, not in onEnable.
     */
    WorldEditPlugin worldEdit = (WorldEditPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
    WorldGuardPlugin worldGuard = (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");

    /**
     * The listener is registered before the economy check. loadConfiguration runs only when an
     * economy was found.
     */
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        if (!this.setupEconomy()) {
            CosmoLandClaim.log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", this.getDescription().getName()));
            this.getServer().getPluginManager().disablePlugin(this);
            return;
        }
        loadConfiguration();
        this.getLogger().info("CosmoLandClaim Enabled.");

    }

    public void onDisable() {
        this.getLogger().info("CosmoLandClaim Disabled.");
    }

    /**
     * Chat message templates keyed 1 to 5: not enough money, width limit, claim success, name
     * taken, no selection.
     */
    private HashMap<Integer, String> msg_data = new HashMap<>();

    /**
     * Each missing key gets a default and the config is saved. The file is then reloaded, and the
     * fields and message map are filled from it.
     */
    public void loadConfiguration(){
        File pluginFolder = getDataFolder();
        if(!pluginFolder.exists()){
            pluginFolder.mkdir();
        }
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        if(this.getConfig().get("region_auto_expand_vert") == null){
            this.getConfig().addDefault("region_auto_expand_vert", false);
            this.saveConfig();
        }
        if(this.getConfig().get("max_width_region") == null){
            this.getConfig().addDefault("max_width_region", 150);
            this.saveConfig();
        }
        if(this.getConfig().get("regions_cost") == null){
            this.getConfig().addDefault("regions_cost", 2500.0D);
            this.saveConfig();
        }
        if(this.getConfig().get("not_enough_money") == null){
            this.getConfig().addDefault("not_enough_money", "&7You need &e$%cost &7to claim this region");
            this.saveConfig();
        }
        if(this.getConfig().get("max_width") == null){
            this.getConfig().addDefault("max_width", "&7Regions are limited to &c%max&7. Decrease the width/length of your selection.");
            this.saveConfig();
        }
        if(this.getConfig().get("claim_success") == null){
            this.getConfig().addDefault("claim_success", "&7Region saved successfully as &a%region &7and you have been charged &c$%cost");
            this.saveConfig();
        }
        if(this.getConfig().get("region_already_exist") == null){
            this.getConfig().addDefault("region_already_exist", "&cA region by that name already exists! Pick a different name.");
            this.saveConfig();
        }
        if(this.getConfig().get("select_region") == null){
            this.getConfig().addDefault("select_region", "&cYou need to select points first!");
            this.saveConfig();
        }

        this.reloadConfig();

        FileConfiguration config = this.getConfig();

        // Template values are stored raw; '&' colour codes and %placeholders are replaced when
        // each message is sent.
        msg_data.put(1, config.get("not_enough_money").toString());
        msg_data.put(2, config.get("max_width").toString());
        msg_data.put(3, config.get("claim_success").toString());
        msg_data.put(4, config.get("region_already_exist").toString());
        msg_data.put(5, config.get("select_region").toString());

        Object expand = config.get("region_auto_expand_vert");
        if(expand != null){
            // The stored value must be a boolean or the cast throws.
            autoExpand = (boolean) expand;
        }

        Object maxRgWidth = config.get("max_width_region");
        if(maxRgWidth != null){
            // The stored value must be an integer, such as 150; a decimal value makes this cast
            // throw.
            maxRegionWidth = (int) maxRgWidth;
        }

        Object costRg = config.get("regions_cost");
        if(costRg != null){
            // Going through Number accepts both integer and decimal values, so a cost of 2500
            // becomes 2500.0.
            regionCost = ((Number) costRg).doubleValue();
        }

    }

    /**
     * Returns false if the Vault plugin is absent or no Economy service is registered.
     */
    public boolean setupEconomy() {
        if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = this.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        CosmoLandClaim.econ = rsp.getProvider();
        return CosmoLandClaim.econ != null;
    }

    @EventHandler(priority= EventPriority.MONITOR)
    public void onCommandPreprocess(PlayerCommandPreprocessEvent event){
        Player player = event.getPlayer();
        String msg = event.getMessage();
        if (!(player instanceof Player)) {
            player.sendMessage("You can't do that.");
            return;
        }

        // The "worldguard:" namespace prefix is folded away, so "/WorldGuard:RG claim x" matches
        // too. The lowercased copy is used only for matching.
        String cmd = msg.toLowerCase().replaceFirst("^/worldguard:", "/");
        if(cmd.startsWith("/region claim ") || cmd.startsWith("/rg claim ")) {

            // Without the claim node the event is left uncancelled and the command runs as typed.
            if(!player.hasPermission("worldguard.region.claim")) return;
            // Players with the bypass node are left to WorldGuard's own, free claim handling
            if(player.hasPermission("wglandclaim.bypass.claim")) return;

            // Cancelling stops the typed command from running normally, so the claim below happens
            // once and only through this handler.
            event.setCancelled(true);

            double balance = econ.getBalance(player);
            // With the default cost, a balance of 2000 is refused with "$2500.0" in the message.
            if(balance < regionCost){
                player.sendMessage(msg_data.get(1).replaceAll("&", "§").replaceAll("%cost", String.valueOf(regionCost)));
                return;
            }

            // The third space-separated word of the original, non-lowercased message is the region
            // name, so "/rg claim Home" gives "Home".
            String rgname = msg.split(" ", -1)[2];

            // Region manager of the player's world
            RegionManager regionManager = worldGuard.getRegionManager(player.getWorld());

            // Get the player selection
            Selection selection = worldEdit.getSelection(player);
            if (selection != null) {
                // Width and length are each compared to the one limit. A 151x20 selection is
                // refused when the limit is 150.
                if(selection.getWidth() > maxRegionWidth || selection.getLength() > maxRegionWidth){
                    // With a limit of 150, dimens is "150x150".
                    String dimens = maxRegionWidth + "x" + maxRegionWidth;
                    player.sendMessage(msg_data.get(2).replaceAll("&", "§").replaceAll("%max", dimens));
                    return;
                }
                ProtectedRegion existingRg = regionManager.getRegion(rgname);
                if(existingRg == null){
                    if(autoExpand){
                        // Vertical expansion is dispatched as the player before the claim, so the
                        // claimed region uses the expanded selection.
                        Bukkit.getServer().dispatchCommand(player, "/expand vert");
                    }
                    //Now code to add the region
                    RegionCommands regionCommands = new RegionCommands(worldGuard);
                    try {
                        // Builds the same arguments a player would give to the region command,
                        // with the name as the second argument.
                        CommandContext args = new CommandContext(new String[]{"claim", rgname});
                        regionCommands.claim(args, player);
                    } catch (CommandException e) {
                        if(e.getMessage() != null) {
                            player.sendMessage("§c" + e.getMessage());
                        }
                        // A failed claim returns before the withdrawal, so the player is not
                        // charged.
                        return;
                    }

                    // The money is taken only after WorldGuard has created the region.
                    EconomyResponse withdrawal = econ.withdrawPlayer(player, regionCost);
                    if (withdrawal.transactionSuccess()) {
                        player.sendMessage(msg_data.get(3).replaceAll("&", "§")
                                .replaceAll("%cost", String.valueOf(regionCost))
                                .replaceAll("%region", rgname));
                    } else {
                        player.sendMessage(ChatColor.RED + "An internal error occured. Try again.");
                    }

                } else{
                    // The name already exists in this world's region manager, so nothing is
                    // claimed or charged.
                    player.sendMessage(msg_data.get(4).replaceAll("&", "§"));
                }
            }
            else{
                // No WorldEdit selection exists, so the width check and the claim are both
                // skipped.
                player.sendMessage(msg_data.get(5).replaceAll("&", "§"));
            }

        }


    }

}

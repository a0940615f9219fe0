/*
 * Runs the plugin named in plugin.yml inside the stub Server and checks how it handles /rg claim.
 * A test writes config.yml if it needs one. It then builds the Server, whose constructor enables
 * the plugin, so settings must be on disk first. Next it funds the player, sets a WorldEdit
 * selection and chats the command. It checks whether the plugin cancelled the chat, the last
 * message the player got, the stored region and the balance left.
 */
package me.WelveLia.CosmoLandClaim;

import static org.junit.Assert.*;

import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.io.File;
import java.nio.file.Files;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class CosmoLandClaimTest {
    private final File config = new File("plugins/CosmoLandClaim/config.yml");
    private Server server;

    @Before
    public void noConfig() {
        config.getParentFile().mkdirs();
        config.delete();
    }

    /**
     * With null settings the config stays deleted by noConfig, so the plugin runs on its defaults.
     */
    private void start(String settings, double money) throws Exception {
        if (settings != null) Files.write(config.toPath(), settings.getBytes());
        server = new Server(true);
        server.economy.depositPlayer(server.player, money);
    }

    private void select(int width, int length) { server.worldEdit.setSelection(server.player, new Selection(width, 5, length)); }

    /**
     * The plugin must cancel the chat, so the server never dispatches it, and only the newest
     * message is matched.
     */
    private void claim(String name, String told) throws Exception {
        assertTrue(server.chat("/rg claim " + name).isCancelled());
        String last = server.player.messages.get(server.player.messages.size() - 1);
        assertTrue(last, last.contains(told));
    }

    private ProtectedRegion region(String name) { return server.worldGuard.getRegionManager("world").getRegion(name); }

    private double balance() { return server.economy.getBalance(server.player); }

    @Test
    public void startWritesDefaultsThenReadsEditedSettings() throws Exception {
        // Also removes the folder, which is empty after noConfig, so the plugin has to recreate
        // it.
        config.getParentFile().delete();
        server = new Server(true);
        String written = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        assertEquals(8, written.split("\n").length);
        assertTrue(written.contains("max_width_region: 150\nregions_cost: 2500.0\n"));
        // With cost 10 and width limit 5, no selection gives the custom select_region text, 6 by 5
        // is refused at 5x5, and 5 by 5 takes the whole $10.
        start("regions_cost: 10\nmax_width_region: 5\nselect_region: pick\n", 10);
        claim("a", "pick");
        select(6, 5);
        claim("a", "5x5");
        select(5, 5);
        claim("a", "charged §c$10.0");
        assertEquals(0, balance(), 0);
    }

    @Test
    public void withoutVaultThePluginDisablesItself() throws Exception {
        server = new Server(false);
        assertFalse(server.chat("/rg claim x").isCancelled());
        assertFalse(config.exists());
    }

    @Test
    public void paidClaimAtTheSizeLimit() throws Exception {
        start(null, 3000);
        select(150, 150);
        claim("home", "§7Region saved successfully as §ahome §7and you have been charged §c$2500.0");
        assertNotNull(region("home"));
        assertEquals(500, balance(), 0);
    }

    @Test
    public void refusalsMakeNoRegionAndTakeNoMoney() throws Exception {
        start(null, 2499);
        claim("a", "You need §e$2500.0");
        server.economy.depositPlayer(server.player, 1);
        claim("a", "select points first");
        select(151, 10);
        claim("a", "limited to §c150x150");
        select(10, 151);
        claim("a", "limited to §c150x150");
        select(10, 10);
        server.worldGuard.getRegionManager("world").addRegion(new ProtectedRegion("home", null));
        // The stub RegionManager lowercases ids, so HOME collides with home.
        claim("HOME", "already exists");
        claim("bad!name", "§cInvalid region name");
        assertNull(region("a"));
        assertEquals(2500, balance(), 0);
    }

    @Test
    public void autoExpandClaimsFullHeight() throws Exception {
        start("region_auto_expand_vert: true\n", 2500);
        select(10, 10);
        server.chat("/WorldGuard:RG Claim tower");
        // Height 256 only comes from the stub's expandVert, which is reached when the plugin
        // dispatches /expand vert.
        assertEquals(256, region("tower").size.getHeight());
        assertEquals(0, balance(), 0);
    }

    @Test
    public void bypassOrNoClaimPermissionIsLeftToWorldGuard() throws Exception {
        start(null, 0);
        server.player.permissions.add("wglandclaim.bypass.claim");
        assertFalse(server.chat("/rg claim x").isCancelled());
        // Clearing also drops the worldguard.region.claim node that the Server granted.
        server.player.permissions.clear();
        assertFalse(server.chat("/rg claim x").isCancelled());
    }
}

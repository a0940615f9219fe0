// Stand-in for a Bukkit server, its own plugin and services manager; main is the start.
package org.bukkit;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Object> plugins = new HashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new HashMap<>();
    public final Player player = new Player();
    public final WorldEditPlugin worldEdit = new WorldEditPlugin();
    public final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
    public final Economy economy;
    public final JavaPlugin plugin;

    public Server(boolean withVault) throws Exception {
        Bukkit.setServer(this);
        new File("plugins").mkdir();
        economy = withVault ? new Economy() : null;
        plugins.put("Vault", economy);
        plugins.put("WorldEdit", worldEdit);
        plugins.put("WorldGuard", worldGuard);
        player.permissions.add("worldguard.region.claim");
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.setName((String) description.get("name"));
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    public Server getPluginManager() { return this; }

    public Server getServicesManager() { return this; }

    public Object getPlugin(String name) { return plugins.get(name); }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }

    public void disablePlugin(JavaPlugin plugin) {
        // Bukkit's getPlugin still finds a disabled plugin, but the stub removes it, so a second
        // call returns early.
        if (plugins.remove(plugin.getName()) == null) return;
        listeners.values().removeIf(plugin::equals);
        plugin.onDisable();
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service.isInstance(economy) ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
    }

    public void dispatchCommand(Player sender, String command) {
        // Only //expand vert, which arrives here as "/expand vert", acts; any other command is
        // only printed, where Bukkit would run it.
        if (command.equals("/expand vert")) worldEdit.expandVert(sender);
        else System.out.println("The server runs /" + command);
    }

    public PlayerCommandPreprocessEvent chat(String message) throws Exception {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
        for (Listener listener : listeners.keySet()) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in map and method order, ignoring the priority Bukkit sorts by.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
        if (!event.isCancelled()) dispatchCommand(player, message.substring(1));
        return event;
    }

    /**
     * Bukkit has no such entry point: console lines starting with / are chatted, and money, select
     * and perm lines fund, select or grant.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.split(" ");
            if (line.startsWith("/")) {
                server.chat(line);
            } else if (w[0].equals("money")) {
                server.economy.depositPlayer(server.player, Double.parseDouble(w[1]));
                System.out.println("Balance: " + server.economy.getBalance(server.player));
            } else if (w[0].equals("select")) {
                server.worldEdit.setSelection(server.player, new Selection(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
            } else if (w[0].equals("perm")) {
                server.player.permissions.add(w[1]);
            }
        }
        server.disablePlugin(server.plugin);
    }
}

// Stand-in for WorldEdit: each player's selection, and //expand vert.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.bukkit.selections.Selection;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;

public class WorldEditPlugin {
    private final Map<Player, Selection> selections = new HashMap<>();

    public Selection getSelection(Player player) { return selections.get(player); }

    public void setSelection(Player player, Selection selection) { selections.put(player, selection); }

    public void expandVert(Player player) {
        Selection s = selections.get(player);
        // Height is fixed at 256, not taken from world limits.
        if (s != null) setSelection(player, new Selection(s.getWidth(), 256, s.getLength()));
    }
}

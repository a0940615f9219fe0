// Stand-in for WorldEdit's CommandContext.
package com.sk89q.minecraft.util.commands;

public class CommandContext {
    private final String[] words;

    /**
     * Unlike WorldEdit, no flag or quote parsing.
     */
    public CommandContext(String[] words) { this.words = words; }

    public String getString(int index) { return words[index + 1]; }
}

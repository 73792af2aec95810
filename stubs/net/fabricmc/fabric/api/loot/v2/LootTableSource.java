// Stand-in for Fabric API's LootTableSource (net.fabricmc.fabric.api.loot.v2.LootTableSource), enough for this mod to run.
package net.fabricmc.fabric.api.loot.v2;

public enum LootTableSource { MOD }

// Stand-in for Minecraft's BuiltinModelItemRenderer (net.minecraft.client.render.item.BuiltinModelItemRenderer), enough for this mod to run.
package net.minecraft;

public class class_756 {
}

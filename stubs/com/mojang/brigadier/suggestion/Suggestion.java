// Stand-in for Brigadier's Suggestion (com.mojang.brigadier.suggestion.Suggestion): one completion text.
package com.mojang.brigadier.suggestion;

public record Suggestion(String getText) {
}

// Stand-in for Brigadier's Suggestions (com.mojang.brigadier.suggestion.Suggestions): completions, distinct and sorted.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    private Suggestions(List<Suggestion> list) {
        this.list = list;
    }

    public List<Suggestion> getList() {
        return list;
    }

    /**
     * Brigadier's create also takes the command text and keeps ranges; here only texts are kept.
     */
    public static Suggestions create(Collection<Suggestion> suggestions) {
        return new Suggestions(suggestions.stream().distinct()
                .sorted(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)).toList());
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }
}

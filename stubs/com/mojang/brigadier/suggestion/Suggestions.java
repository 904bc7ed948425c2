// Stand-in for Mojang's Brigadier: the completions offered for a partial command.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> list) {
    public List<Suggestion> getList() {
        return list;
    }
}

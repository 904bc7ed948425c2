// Stand-in for Mojang's Brigadier: one suggested completion.
package com.mojang.brigadier.suggestion;

public record Suggestion(String text) {
    public String getText() {
        return text;
    }
}

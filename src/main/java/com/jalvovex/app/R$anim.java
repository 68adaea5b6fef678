package com.jalvovex.app;

/**
 * Animation resource ids. Each int is a lookup key, for example for AnimationUtils.loadAnimation,
 * not the animation itself.
 */
public final class R$anim {
    /**
     * Blocks instantiation. The class only carries static ids.
     */
    private R$anim() {
    }

    /**
     * Static but not final, so readers fetch the current value at run time instead of folding it
     * in as a constant. Because of this it cannot serve as a switch case label.
     */
    public static int shake = 2130772012;
}

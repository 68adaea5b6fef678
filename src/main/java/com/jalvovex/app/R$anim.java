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
    // Was 2130772012 (type 0x01). Debian's old aapt reserves type 0x01 for attr, so the anim takes
    // type 0x02, which build/resources.py declares public at this number.
    public static int shake = 2130837548;
}

package com.jalvovex.app;

/**
 * The app's R over the top-level R$ classes, so that both R.id.x and R$id.x read the same field:
 * R.id.x compiles to a read of the static R$id.x through a typed null.
 */
public final class R {
    private R() {
    }

    public static final R$anim anim = null;
    public static final R$color color = null;
    public static final R$dimen dimen = null;
    public static final R$drawable drawable = null;
    public static final R$id id = null;
    public static final R$layout layout = null;
    public static final R$mipmap mipmap = null;
    public static final R$string string = null;
    public static final R$style style = null;
    public static final R$xml xml = null;
}

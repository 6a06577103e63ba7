package com.galmebex.lib.hybridad.ericlib;

/**
 * A mutable width and height.
 */
public class Size2D {
    public int width;
    public int height;
}

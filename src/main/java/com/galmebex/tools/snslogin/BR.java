package com.galmebex.tools.snslogin;

/**
 * Ids of the variables the module's binding layouts declare (as the data binding compiler numbers
 * them); _all stands for every property at once.
 */
public class BR {
    public static final int _all = 0;
    public static final int presenter = 1;
    public static final int vm = 2;
}

/*
 * Carries three nullable strings and one nullable f_2 value in public, mutable fields. The
 * constructor stores its four arguments in order into a, b, c and d.
 */
package com.bytedance.ads.convert.flat.i;

import org.jetbrains.annotations.Nullable;

public final class c {
    @Nullable
    public String a;
    @Nullable
    public String b;
    @Nullable
    public String c;
    @Nullable
    public f_2 d;

    public c(@Nullable String er, @Nullable String eValue, @Nullable String ex, @Nullable f_2 payload) {
        super();
        this.a = er;
        this.b = eValue;
        this.c = ex;
        this.d = payload;
    }
}

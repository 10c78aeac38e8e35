// Stand-in: the second spelling of the obfuscated request class `b` (a decompiler rename).
package com.google.android.gms.ads;

public class b_2 extends b {
}

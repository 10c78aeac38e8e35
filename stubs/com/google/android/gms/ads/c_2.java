// Stand-in: the second spelling of the obfuscated request builder `c` (a decompiler rename).
package com.google.android.gms.ads;

public class c_2 extends c {
}

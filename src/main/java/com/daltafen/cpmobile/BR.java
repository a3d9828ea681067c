/*
 * Holds binding resource ids; only the catch-all id, zero, is defined.
 */
package com.daltafen.cpmobile;

public class BR {
  public static final int _all = 0;
}

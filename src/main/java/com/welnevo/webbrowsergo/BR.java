/*
 * Declares one data-binding variable id constant, _all, set to zero.
 */
package com.welnevo.webbrowsergo;

public class BR {
  public static final int _all = 0;
}

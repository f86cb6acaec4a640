/*
 * Declares an empty class with no fields or methods.
 */
package com.welnevo.webbrowsergo;

public class DataBindingInfo {
}

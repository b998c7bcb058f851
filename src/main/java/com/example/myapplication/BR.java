/*
 * Integer ids for bindable properties; dictionaryViewModel is id 1.
 */
package com.example.myapplication;

public class BR {
  public static final int _all = 0;

  public static final int dictionaryViewModel = 1;
}

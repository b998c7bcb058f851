/*
 * Declares one method that takes the MainApplication instance to inject.
 */
package com.example.myapplication;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}

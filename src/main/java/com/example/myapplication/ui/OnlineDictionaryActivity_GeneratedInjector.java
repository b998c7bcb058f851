/*
 * Declares one method that injects dependencies into an OnlineDictionaryActivity instance.
 */
package com.example.myapplication.ui;

public interface OnlineDictionaryActivity_GeneratedInjector {
  void injectOnlineDictionaryActivity(OnlineDictionaryActivity onlineDictionaryActivity);
}

/*
 * Supplies a String for Dagger from AppModule.INSTANCE.provideTestString(), rejecting a null
 * result through Preconditions.checkNotNullFromProvides. get() and the static method share this
 * path, and create() returns one instance created lazily by the holder class.
 */
package com.example.myapplication.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("nullness")
public final class AppModule_ProvideTestStringFactory implements Factory<String> {
  @Override
  public String get() {
    return provideTestString();
  }

  public static AppModule_ProvideTestStringFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideTestString() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTestString());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideTestStringFactory INSTANCE = new AppModule_ProvideTestStringFactory();
  }
}

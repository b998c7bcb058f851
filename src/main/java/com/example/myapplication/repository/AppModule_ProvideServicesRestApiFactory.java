/*
 * Supplies a WebApiMethods instance for Dagger by calling
 * AppModule.INSTANCE.provideServicesRestApi(), and fails through
 * Preconditions.checkNotNullFromProvides if that returns null. get() and the static method share
 * this path, and create() returns one instance that the nested holder class creates lazily.
 */
package com.example.myapplication.repository;

import com.example.pathways.repository.WebApiMethods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("nullness")
public final class AppModule_ProvideServicesRestApiFactory implements Factory<WebApiMethods> {
  @Override
  public WebApiMethods get() {
    return provideServicesRestApi();
  }

  public static AppModule_ProvideServicesRestApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebApiMethods provideServicesRestApi() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideServicesRestApi());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideServicesRestApiFactory INSTANCE = new AppModule_ProvideServicesRestApiFactory();
  }
}

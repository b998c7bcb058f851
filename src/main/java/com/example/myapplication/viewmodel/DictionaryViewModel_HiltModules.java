/*
 * Registers DictionaryViewModel with Hilt's view model support in two halves joined only by the
 * same class name string. One half, in the view model component, maps that name to an injected
 * instance. The other, in the activity-retained component, adds the name to the key set the
 * factory checks first.
 */
package com.example.myapplication.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * BindsModule puts DictionaryViewModel into the Hilt view model map; KeyModule adds its key to the
 * set of view models the activity factory may create.
 */
public final class DictionaryViewModel_HiltModules {
  private DictionaryViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.example.myapplication.viewmodel.DictionaryViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DictionaryViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey in BindsModule. If the two differ, the name in the key set has no
      // entry in the view model map.
      return "com.example.myapplication.viewmodel.DictionaryViewModel";
    }
  }
}

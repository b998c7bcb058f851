/*
 * Connects OnlineDictionaryActivity to Hilt on top of the banner ad base class. The constructor
 * registers a listener so inject runs as soon as the activity has a context. inject gets the
 * activity component's injector and fills the subclass's fields once. The component manager is
 * created on first use. getDefaultViewModelProviderFactory wraps the default factory so view
 * models can come from Hilt.
 */
package com.example.myapplication.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.example.myapplication.ads.AdmobBannerActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of OnlineDictionaryActivity: injects it once a context is available and hands its
 * view models the Hilt factory.
 */
public abstract class Hilt_OnlineDictionaryActivity extends AdmobBannerActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_OnlineDictionaryActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes repeated calls do nothing. The cast assumes this object is an
    // OnlineDictionaryActivity.
    if (!injected) {
      injected = true;
      ((OnlineDictionaryActivity_GeneratedInjector) this.generatedComponent()).injectOnlineDictionaryActivity(UnsafeCasts.<OnlineDictionaryActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework's own factory is passed in as the fallback for view models that Hilt does not
    // provide.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

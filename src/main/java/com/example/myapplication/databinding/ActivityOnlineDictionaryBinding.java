/*
 * Declares the views of the online dictionary screen and the DictionaryViewModel variable that the
 * binding exposes. The constructor receives each view already found and stores it in a final
 * field, so callers reach views as binding.etSearchWord and so on without findViewById. Setting
 * the view model is left to the subclass, while the getter reads the shared protected field.
 */
package com.example.myapplication.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.viewmodel.DictionaryViewModel;

public abstract class ActivityOnlineDictionaryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayoutAd;

  @NonNull
  public final ConstraintLayout constraintLayoutLoading;

  @NonNull
  public final ConstraintLayout constraintLayoutlayoutNoWord;

  @NonNull
  public final ConstraintLayout constraintlayoutDetails;

  @NonNull
  public final ConstraintLayout constraintlayoutOrigin;

  @NonNull
  public final CoordinatorLayout coordinateLayoutRoot;

  @NonNull
  public final EditText etSearchWord;

  @NonNull
  public final TextView lblSearchedWord;

  @NonNull
  public final RecyclerView rvMeaning;

  @NonNull
  public final RecyclerView rvPhonetics;

  @NonNull
  public final TextView tvOrigin;

  /**
   * Protected so the subclass's setter can write it. Null until setDictionaryViewModel is called.
   */
  @Bindable
  protected DictionaryViewModel mDictionaryViewModel;

  /**
   * Each view argument is stored as given. The subclass supplies them by casting slots of the
   * array that mapBindings fills.
   */
  protected ActivityOnlineDictionaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayoutAd,
      ConstraintLayout constraintLayoutLoading, ConstraintLayout constraintLayoutlayoutNoWord,
      ConstraintLayout constraintlayoutDetails, ConstraintLayout constraintlayoutOrigin,
      CoordinatorLayout coordinateLayoutRoot, EditText etSearchWord, TextView lblSearchedWord,
      RecyclerView rvMeaning, RecyclerView rvPhonetics, TextView tvOrigin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutAd = constraintLayoutAd;
    this.constraintLayoutLoading = constraintLayoutLoading;
    this.constraintLayoutlayoutNoWord = constraintLayoutlayoutNoWord;
    this.constraintlayoutDetails = constraintlayoutDetails;
    this.constraintlayoutOrigin = constraintlayoutOrigin;
    this.coordinateLayoutRoot = coordinateLayoutRoot;
    this.etSearchWord = etSearchWord;
    this.lblSearchedWord = lblSearchedWord;
    this.rvMeaning = rvMeaning;
    this.rvPhonetics = rvPhonetics;
    this.tvOrigin = tvOrigin;
  }

  /**
   * Abstract so the concrete binding decides whether setting the variable schedules a rebind.
   */
  public abstract void setDictionaryViewModel(@Nullable DictionaryViewModel dictionaryViewModel);

  @Nullable
  public DictionaryViewModel getDictionaryViewModel() {
    return mDictionaryViewModel;
  }
}

/*
 * Builds the online dictionary binding from an inflated layout. The static id table tells
 * mapBindings which slot of the bindings array each view with an id goes into, with slot 0 holding
 * the root CoordinatorLayout. The private constructor then casts those slots into the base class's
 * fields. Dirty flags record whether a rebind is pending. executeBindings clears them and sets no
 * view properties, and setting the view model only stores it.
 */
package com.example.myapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.BR;
import com.example.myapplication.R;
import com.example.myapplication.viewmodel.DictionaryViewModel;

public class ActivityOnlineDictionaryBindingImpl extends ActivityOnlineDictionaryBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot. For example, R.id.rv_meaning goes to slot 8, which the
    // private constructor casts to RecyclerView and passes as rvMeaning.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.constraintLayout_ad, 1);
    sViewsWithIds.put(R.id.constraintLayout_loading, 2);
    sViewsWithIds.put(R.id.constraintLayoutlayout_no_word, 3);
    sViewsWithIds.put(R.id.constraintlayout_details, 4);
    sViewsWithIds.put(R.id.constraintlayout_origin, 5);
    sViewsWithIds.put(R.id.et_search_word, 6);
    sViewsWithIds.put(R.id.lbl_searched_word, 7);
    sViewsWithIds.put(R.id.rv_meaning, 8);
    sViewsWithIds.put(R.id.rv_phonetics, 9);
    sViewsWithIds.put(R.id.tv_origin, 10);
  }

  /**
   * Starts with every bit set, so the binding counts as pending until invalidateAll or
   * executeBindings replaces the value.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityOnlineDictionaryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 is the size of the bindings array: the root in slot 0 plus the ten ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityOnlineDictionaryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[1],
        (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[3],
        (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[5],
        (CoordinatorLayout) bindings[0], (EditText) bindings[6], (TextView) bindings[7],
        (RecyclerView) bindings[8], (RecyclerView) bindings[9], (TextView) bindings[10]);
    // The root's tag is cleared first so setRootTag can store this binding there, where it can be
    // found again from the view.
    this.coordinateLayoutRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the only flag this binding sets. Any non-zero value makes hasPendingBindings return
      // true.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the dictionaryViewModel variable is accepted. Any other id returns false, telling the
    // caller nothing was set.
    if (BR.dictionaryViewModel == variableId) {
      setDictionaryViewModel((DictionaryViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setDictionaryViewModel(@Nullable DictionaryViewModel dictionaryViewModel) {
    // Stored without marking a flag or requesting a rebind, since executeBindings reads no
    // variable.
    this.mDictionaryViewModel = dictionaryViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change notification never leads to a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}

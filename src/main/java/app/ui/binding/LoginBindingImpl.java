package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.core.click.ClickListener;
import app.location.vm.ProgressListener;
import app.location.vm.TextVM;
import cn.shuxiangmendi.user.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

public class LoginBindingImpl extends LoginBinding implements ClickListener.ClickHandler {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // R.id.agree goes into slot 4, and the constructor passes slot 4 on as logoImage.
    sViewsWithIds.put(R.id.agree, 4);
  }

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatTextView agreeText;

  @Nullable
  public final View.OnClickListener secondClickListener;

  @Nullable
  public final View.OnClickListener firstClickListener;

  /**
   * Bits: 0x1 text changed, 0x2 handler, 0x4 view model, 0x8 full rebind. The constructor replaces
   * this initial -1 through invalidateAll().
   */
  public long dirtyFlags = -1L;

  public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the number of view slots; indices 0 to 4 are read below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 observed field: the view model's text LiveData, local id 0 in onFieldChange.
    super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.frame = (android.widget.FrameLayout) bindings[1];
    this.frame.setTag(null);
    this.agreeText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.agreeText.setTag(null);
    this.hintText.setTag(null);
    setRootTag(root);
    // listeners
    this.secondClickListener = new ClickListener(this, 2);
    this.firstClickListener = new ClickListener(this, 1);
    // This runs after both listeners are assigned, because the 0x8 bit it sets makes
    // executeBindings() attach them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // This replaces any pending bits instead of OR-ing them in. 0x8 alone still passes the 0xd
        // mask, so the text is rebound as well.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 2 and 3 match those passed to notifyPropertyChanged() by the setters. Any other id is rejected with false.
    if (2 == variableId) {
      setHandler((ProgressListener) variable);
    }
    else if (3 == variableId) {
      setViewModel((TextVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHandler(@Nullable ProgressListener handler) {
    this.handler = handler;
    synchronized(this) {
      // No mask in executeBindings() contains 0x2, so a new handler changes no view. It is read only when a
      // click arrives.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable TextVM viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x4 lies inside the 0xd mask, so the next executeBindings() reads the text from the new view model.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelText((MutableLiveData<CharSequence>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelText(MutableLiveData<CharSequence> ViewModelText, int fieldId) {
    // 0 stands for a change of the whole value
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // The flags are copied and cleared under the lock. A change that arrives during this pass then
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    TextVM viewModel = this.viewModel;

    CharSequence viewModelTextGet = null;
    // 0xd = 0x1 text | 0x4 view model | 0x8 full rebind.
    if ((dirtyFlags & 0xdL) != 0) {

        LiveData<CharSequence> viewModelText = null;
        if (viewModel != null) {
          viewModelText = viewModel.getText();
        }
        updateLiveDataRegistration(0, viewModelText);

        if (viewModelText != null) {
          // With no view model or no LiveData, the text stays null and hintText still receives
          // that null below.
          viewModelTextGet = viewModelText.getValue();
        }
    }
    if ((dirtyFlags & 0x8L) != 0) {

        this.frame.setOnClickListener(firstClickListener);
        this.agreeText.setOnClickListener(secondClickListener);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, viewModelTextGet);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId, View callbackArg) {
    // 1 comes from the frame, 2 from agreeText. With no handler set, a click does nothing.
    switch(sourceId) {
      case 1: {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        ProgressListener handler = this.handler;


        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




          handler.onWxLogin();
        }
        return;
      }
      case 2: {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        ProgressListener handler = this.handler;


        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




          handler.onPhoneLogin();
        }
        return;
      }
    }
  }
}

/*
 * Concrete binding for view_select_address that mirrors three LiveData values of a
 * LocationViewModel into the views and forwards root clicks to a LocationPickListener. Setters and
 * LiveData callbacks only OR bits into dirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views the bits touch. The bits
 * are 0x1 displayAddress, 0x2 hasLocation, 0x4 address, 0x8 handler, 0x10 view model and 0x20 full
 * rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.location.edit.base.LocationPickListener;
import app.location.edit.base.LocationViewModel;
import app.core.click.ClickListener;
import app.form.ViewBindingAdapters;
import cn.shuxiangmendi.user.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SelectAddressBindingImpl extends SelectAddressBinding implements ClickListener.ClickHandler {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only right_arrow is found by id; it lands at index 3 of the bindings array, which the
    // constructor casts to arrowImage.
    sViewsWithIds.put(R.id.right_arrow, 3);
  }

  @Nullable
  public final View.OnClickListener arrowClickListener;

  public long dirtyFlags = -1L;

  public SelectAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the size of the bindings array, covering the indices 0 through 3 read by the other
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public SelectAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 observed fields: displayAddress 0, hasLocation 1, address 2, matching the cases in onFieldChange.
    super(bindingComponent, root, 3
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.addressText.setTag(null);
    this.subtitleText.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    this.arrowClickListener = new ClickListener(this, 1);
    // Called after arrowClickListener is assigned, because the 0x20 bit it sets is what makes
    // executeBindings attach that listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x20L;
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
    // Accepts only ids 2 and 3, the same ones the setters announce; any other id leaves state
    // untouched and reports false.
    if (2 == variableId) {
      setHandler((LocationPickListener) variable);
    }
    else if (3 == variableId) {
      setViewModel((LocationViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHandler(@Nullable LocationPickListener handler) {
    this.handler = handler;
    synchronized(this) {
      // No executeBindings mask includes 0x8, so a new handler updates no view; onClick reads the
      // field when a click comes.
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable LocationViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x10 sits in the 0x31, 0x32 and 0x34 masks, so the next pass rereads and re-registers all
      // three LiveData of the new view model.
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local ids 0, 1 and 2 match the ids given to updateLiveDataRegistration in
        // executeBindings; returning true lets the base class schedule a rebind.
        return onChangeViewModelTitle((LiveData<String>) object, fieldId);
      case 1 :
        return onChangeViewModelEnabled((LiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelSubtitle((LiveData<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
    // 0 stands for a change of the whole value
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelEnabled(LiveData<Boolean> ViewModelEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelSubtitle(LiveData<String> ViewModelSubtitle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a change that arrives mid-pass sets
      // fresh bits and requests another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    LocationViewModel viewModel = this.viewModel;

    String viewModelTitleGet = null;
    boolean viewModelEnabledGetValue = false;
    String viewModelSubtitleGet = null;
    // 0x37 covers every bit except the handler's 0x8. For example, if only address changes the
    // flags are 0x4, so just the 0x34 branches run and addressText and visibility stay as they
    // were.
    if ((dirtyFlags & 0x37L) != 0) {


        if ((dirtyFlags & 0x31L) != 0) {

            LiveData<String> viewModelTitle = null;
            if (viewModel != null) {
              viewModelTitle = viewModel.getDisplayAddress();
            }
            // Passing null when there is no view model drops the earlier registration, so an old
            // LiveData stops marking this binding dirty.
            updateLiveDataRegistration(0, viewModelTitle);

              if (viewModelTitle != null) {
                viewModelTitleGet = viewModelTitle.getValue();
              }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            LiveData<Boolean> viewModelEnabled = null;
            if (viewModel != null) {
              viewModelEnabled = viewModel.getHasLocation();
            }
            updateLiveDataRegistration(1, viewModelEnabled);

              viewModelEnabledGetValue = safeUnbox(viewModelEnabled != null ? viewModelEnabled.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            LiveData<String> viewModelSubtitle = null;
            if (viewModel != null) {
              viewModelSubtitle = viewModel.getAddress();
            }
            updateLiveDataRegistration(2, viewModelSubtitle);

              if (viewModelSubtitle != null) {
                viewModelSubtitleGet = viewModelSubtitle.getValue();
              }
        }
    }
    if ((dirtyFlags & 0x31L) != 0) {

        TextViewBindingAdapter.setText(this.addressText, viewModelTitleGet);
    }
    if ((dirtyFlags & 0x34L) != 0) {

        TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleGet);
    }
    if ((dirtyFlags & 0x32L) != 0) {

        // Subtitle visibility follows hasLocation; safeUnbox turns a missing LiveData or a null
        // value into false.
        ViewBindingAdapters.INSTANCE.setVisible(this.subtitleText, viewModelEnabledGetValue);
    }
    if ((dirtyFlags & 0x20L) != 0) {

        // Only a full rebind (0x20) attaches the listener, and it is set on rootLayout, not on the
        // arrow image.
        this.rootLayout.setOnClickListener(arrowClickListener);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId, View callbackArg) {
    // handler != null
    boolean handlerJavaLangObjectNull = false;
    // handler
    LocationPickListener handler = this.handler;


    // sourceId is not checked because arrowClickListener, id 1, is the only listener built here;
    // when no handler is set, the click is ignored.
    handlerJavaLangObjectNull = (handler) != (null);
    if (handlerJavaLangObjectNull) {




      handler.onPick();
    }
  }
}

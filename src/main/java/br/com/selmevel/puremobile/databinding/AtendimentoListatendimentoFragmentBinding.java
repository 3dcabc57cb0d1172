/*
 * Data-binding base for the atendimento_listatendimento_fragment layout: it exposes the layout's
 * recycler view, floating menu and the menu's buttons as final fields, and offers static inflate
 * and bind factories tied to that layout resource. The concrete Impl subclass finds the views and
 * passes them up through the protected constructor. Callers obtain instances only through the
 * factories, which route either to inflateInternal or to bind, with the default component when
 * none is given.
 */
package br.com.selmevel.puremobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Abstract so the view lookup lives in the Impl subclass; the fields are filled once in the
 * constructor and never reassigned.
 */
public abstract class AtendimentoListatendimentoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton atendimentoListatendimentoFabatualizar;

  @NonNull
  public final FloatingActionButton atendimentoListatendimentoFabdebito;

  @NonNull
  public final FloatingActionButton atendimentoListatendimentoFabenviar;

  @NonNull
  public final FloatingActionButton atendimentoListatendimentoFabexcluir;

  @NonNull
  public final FloatingActionButton atendimentoListatendimentoFabliberaratendimento;

  @NonNull
  public final FloatingActionMenu atendimentoListatendimentoFabmenu;

  @NonNull
  public final FloatingActionButton atendimentoListatendimentoFabnovo;

  @NonNull
  public final FloatingActionButton atendimentoListatendimentoFabselecionar;

  @NonNull
  public final RecyclerView atendimentoListatendimentoRecyclerview;

  /**
   * Receives the views already found by the subclass; _localFieldCount tells ViewDataBinding how
   * many observable fields to track, and the Impl passes 0.
   */
  protected AtendimentoListatendimentoFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton atendimentoListatendimentoFabatualizar,
      FloatingActionButton atendimentoListatendimentoFabdebito,
      FloatingActionButton atendimentoListatendimentoFabenviar,
      FloatingActionButton atendimentoListatendimentoFabexcluir,
      FloatingActionButton atendimentoListatendimentoFabliberaratendimento,
      FloatingActionMenu atendimentoListatendimentoFabmenu,
      FloatingActionButton atendimentoListatendimentoFabnovo,
      FloatingActionButton atendimentoListatendimentoFabselecionar,
      RecyclerView atendimentoListatendimentoRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.atendimentoListatendimentoFabatualizar = atendimentoListatendimentoFabatualizar;
    this.atendimentoListatendimentoFabdebito = atendimentoListatendimentoFabdebito;
    this.atendimentoListatendimentoFabenviar = atendimentoListatendimentoFabenviar;
    this.atendimentoListatendimentoFabexcluir = atendimentoListatendimentoFabexcluir;
    this.atendimentoListatendimentoFabliberaratendimento = atendimentoListatendimentoFabliberaratendimento;
    this.atendimentoListatendimentoFabmenu = atendimentoListatendimentoFabmenu;
    this.atendimentoListatendimentoFabnovo = atendimentoListatendimentoFabnovo;
    this.atendimentoListatendimentoFabselecionar = atendimentoListatendimentoFabselecionar;
    this.atendimentoListatendimentoRecyclerview = atendimentoListatendimentoRecyclerview;
  }

  @NonNull
  public static AtendimentoListatendimentoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot true adds the inflated view to root,
    // false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AtendimentoListatendimentoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through data binding and returns the binding built for
    // its root view.
    return ViewDataBinding.<AtendimentoListatendimentoFragmentBinding>inflateInternal(inflater, R.layout.atendimento_listatendimento_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AtendimentoListatendimentoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is inflated detached, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AtendimentoListatendimentoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AtendimentoListatendimentoFragmentBinding>inflateInternal(inflater, R.layout.atendimento_listatendimento_fragment, null, false, component);
  }

  public static AtendimentoListatendimentoFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AtendimentoListatendimentoFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the framework which binding class to build for the view.
    return (AtendimentoListatendimentoFragmentBinding)bind(component, view, R.layout.atendimento_listatendimento_fragment);
  }
}

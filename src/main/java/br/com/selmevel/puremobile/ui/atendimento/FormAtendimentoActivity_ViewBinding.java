/*
 * Connects the activity's views to its fields and click handlers. The constructor looks up each
 * view by id, stores three of them in the target's fields, and gives all four a listener that
 * calls the matching handler. unbind undoes this once, nulling the fields and removing the
 * listeners.
 */
package br.com.selmevel.puremobile.ui.atendimento;

import android.view.View;
import android.widget.Button;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

public class FormAtendimentoActivity_ViewBinding implements Unbinder {
  private FormAtendimentoActivity target;

  /**
   * Views held here so unbind can remove their listeners; the save button has no field on the
   * activity and is kept only here.
   */
  private View view7f090057;

  private View view7f09005a;

  private View view7f090059;

  private View view7f090058;

  public FormAtendimentoActivity_ViewBinding(FormAtendimentoActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FormAtendimentoActivity_ViewBinding(final FormAtendimentoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails at once with the given description instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.atendimento_formatendimento_et_nomecriador, "field 'vEtNomeCriador' and method 'onClickFieldCriador'");
    target.vEtNomeCriador = Utils.castView(view, R.id.atendimento_formatendimento_et_nomecriador, "field 'vEtNomeCriador'", TextInputEditText.class);
    view7f090059 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls the handler
    // once instead of opening the list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFieldCriador(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.atendimento_formatendimento_et_nomefazenda, "field 'vEtNomeFazenda' and method 'onClickFieldFazenda'");
    target.vEtNomeFazenda = Utils.castView(view, R.id.atendimento_formatendimento_et_nomefazenda, "field 'vEtNomeFazenda'", TextInputEditText.class);
    view7f09005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFieldFazenda(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.atendimento_formatendimento_btn_fazenda, "field 'vButtonFazenda' and method 'onClickBtnFazenda'");
    target.vButtonFazenda = Utils.castView(view, R.id.atendimento_formatendimento_btn_fazenda, "field 'vButtonFazenda'", Button.class);
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnFazenda(clicked);
      }
    });
    // The save button is looked up only to attach its click listener; no field is assigned.
    view = Utils.findRequiredView(source, R.id.atendimento_formatendimento_btn_save, "method 'onClickBtnSave'");
    view7f090058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnSave(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FormAtendimentoActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vEtNomeCriador = null;
    target.vEtNomeFazenda = null;
    target.vButtonFazenda = null;

    // Removing the listeners stops the views from holding callbacks into the finished activity.
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f090058.setOnClickListener(null);
    view7f090058 = null;
  }
}

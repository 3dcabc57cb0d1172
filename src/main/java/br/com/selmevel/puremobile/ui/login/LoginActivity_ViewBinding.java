/*
 * Connects LoginActivity's four view fields and sends clicks on the enter button to onClickLogin
 * through a DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind() nulls those
 * fields and detaches the click listener. A second unbind throws.
 */
package br.com.selmevel.puremobile.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;
  /**
   * Kept only so unbind() can remove the click listener from the same button.
   */
  private View view2131297053;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvMainActivityVersaoApp = Utils.findRequiredViewAsType(source, R.id.tv_main_actvity_versaoapp, "field 'tvMainActivityVersaoApp'", TextView.class);
    target.mtvLogin = Utils.findRequiredViewAsType(source, R.id.login_login_loginactivity_tv_login, "field 'mtvLogin'", TextView.class);
    target.mtvPassword = Utils.findRequiredViewAsType(source, R.id.login_login_loginactivity_tv_password, "field 'mtvPassword'", TextView.class);
    target.mcbAtualizarCriadores = Utils.findRequiredViewAsType(source, R.id.login_login_loginactivity_cb_atualizarcriadores, "field 'mcbAtualizarCriadores'", CheckBox.class);
    // Looked up without a type cast because only setOnClickListener is needed.
    view = Utils.findRequiredView(source, R.id.login_login_loginactivity_bt_enter, "method 'onClickLogin'");
    view2131297053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Rejects a second unbind() before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainActivityVersaoApp = null;
    target.mtvLogin = null;
    target.mtvPassword = null;
    target.mcbAtualizarCriadores = null;

    // Detaching the listener stops the button from referencing the activity through the anonymous
    // class.
    view2131297053.setOnClickListener(null);
    view2131297053 = null;
  }
}

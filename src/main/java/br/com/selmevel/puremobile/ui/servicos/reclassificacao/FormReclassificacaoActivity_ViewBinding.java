/*
 * Binds the ten view fields of FormReclassificacaoActivity to widgets found by layout id under a
 * root view, and clears them again. The one-argument constructor uses the activity window's decor
 * view as that root. The two-argument constructor looks up each id under the given root and fails
 * as soon as one is absent or has the wrong type. unbind clears the stored target before nulling
 * the fields, so each binding can be released only once.
 */
package br.com.selmevel.puremobile.ui.servicos.reclassificacao;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;

public class FormReclassificacaoActivity_ViewBinding implements Unbinder {
    private FormReclassificacaoActivity target;

    /**
     * The decor view holds the activity's content only after setContentView, so this constructor
     * must run after the layout is set or the lookups below fail.
     */
    public FormReclassificacaoActivity_ViewBinding(FormReclassificacaoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FormReclassificacaoActivity_ViewBinding(FormReclassificacaoActivity target, View source) {
        // The target is kept so that unbind can later reach the same activity and clear the fields
        // set here.
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, using the quoted field description
        // in its message, when the id is missing under source or the view cannot be cast to the
        // requested class.
        target.rivFormRegistroFoto = Utils.findRequiredViewAsType(source, R.id.iv_servicos_reclassificacao_formregistro_fotoanimal, "field 'rivFormRegistroFoto'", RoundedImageView.class);
        target.ivFormRegistroStatus = Utils.findRequiredViewAsType(source, R.id.iv_servicos_reclassificacao_formregistro_status, "field 'ivFormRegistroStatus'", ImageView.class);
        target.fabFormRegistroCamera = Utils.findRequiredViewAsType(source, R.id.fab_servicos_reclassificacao_formregistro_camera, "field 'fabFormRegistroCamera'", FloatingActionButton.class);
        target.tvFormRegistroCGD = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reclassificacao_formregistro_cgd, "field 'tvFormRegistroCGD'", TextView.class);
        target.tvFormRegistroDataNascimento = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reclassificacao_formregistro_datanascimentoanimal, "field 'tvFormRegistroDataNascimento'", TextView.class);
        target.tvFormRegistroSexo = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reclassificacao_formregistro_sexoanimal, "field 'tvFormRegistroSexo'", TextView.class);
        target.tvFormRegistroComposicaoRacial = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reclassificacao_formregistro_composicaoracial, "field 'tvFormRegistroComposicaoRacial'", TextView.class);
        // This edit field is looked up by the layout's tiet_ composicaoracial id, not by the id of
        // the composicaoracial TextView above.
        target.etFormRegistroGS = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_reclassificacao_formregistro_composicaoracial, "field 'etFormRegistroGS'", EditText.class);
        target.ibFormRegistroGSCancel = Utils.findRequiredViewAsType(source, R.id.ib_servicos_reclassificacao_formregistro_composicaoracial_cancel, "field 'ibFormRegistroGSCancel'", ImageButton.class);
        target.btFormRegistroSalvar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_reclassificacao_formregistro_salvar, "field 'btFormRegistroSalvar'", Button.class);
    }

    @Override
    public void unbind() {
        // Copying the target to a local and then nulling the member makes a second unbind hit the
        // null check and throw, instead of silently clearing fields twice.
        FormReclassificacaoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views, so a released layout is
        // not kept reachable through the activity.
        target.rivFormRegistroFoto = null;
        target.ivFormRegistroStatus = null;
        target.fabFormRegistroCamera = null;
        target.tvFormRegistroCGD = null;
        target.tvFormRegistroDataNascimento = null;
        target.tvFormRegistroSexo = null;
        target.tvFormRegistroComposicaoRacial = null;
        target.etFormRegistroGS = null;
        target.ibFormRegistroGSCancel = null;
        target.btFormRegistroSalvar = null;
    }
}

/*
 * Hosts the navigation drawer and shows one screen at a time in a single fragment container
 * through MainMenuManager, which maps drawer item ids to fragment classes and dispatches them, by
 * item or by class name, into a FragmentTransaction that this activity then commits. onCreate sets
 * everything up in a fixed order: view binding, menu registration, the initial list screen, the
 * drawer toggle, restoring the saved screen, the remote flag for the RGD/GR item, the user header,
 * the drawer listener, the session listener and the logout confirmation. The menu manager's
 * current fragment is what state saving, result forwarding and back navigation all read.
 */
package br.com.selmevel.puremobile.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Usuario;
import br.com.selmevel.puremobile.managers.EventManager;
import br.com.selmevel.puremobile.managers.MainMenuManager;
import br.com.selmevel.puremobile.managers.UsuarioManager;
import br.com.selmevel.puremobile.ui.atendimento.ListAtendimentoFragment;
import br.com.selmevel.puremobile.ui.conclusao.DashboardConclusaoFragment;
import br.com.selmevel.puremobile.ui.dashboard.PainelPrincipalFragment;
import br.com.selmevel.puremobile.ui.login.LoginActivity;
import br.com.selmevel.puremobile.ui.relatorios.AnimalNaoAptoFragment;
import br.com.selmevel.puremobile.ui.relatorios.RelatorioPendenciaPdfFragment;
import br.com.selmevel.puremobile.ui.servicos.reclassificacao.ListaInspecoesServicoReclassificacaoFragment;
import br.com.selmevel.puremobile.ui.servicos.reposicao.ListaInspecoesServicoReposicaoFragment;
import br.com.selmevel.puremobile.ui.servicos.rgdgc.ListaInspecoesServicoRGDGCFragment;
import br.com.selmevel.puremobile.ui.servicos.rgdgd.ListaInspecoesServicoRGDGDFragment;
import br.com.selmevel.puremobile.ui.servicos.rgdgr.ListaInspecoesServicoRGDGRFragment;
import br.com.selmevel.puremobile.ui.servicos.rf.ListaInspecoesServicoRFFragment;
import br.com.selmevel.puremobile.ui.servicos.rgn.ListaInspecoesServicoRGNFragment;
import br.com.selmevel.puremobile.ui.utils.ConfigManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * The drawer, the toolbar, the version label and the fragment container all come from
 * main_main_mainactivity; the four annotated fields below are null until ButterKnife.bind runs in
 * onCreate.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_main)
    protected Toolbar mAppBar;

    @BindView(R.id.navigation_drawer_layout)
    protected DrawerLayout mDrawerLayout;

    @BindView(R.id.nv_main_navigation)
    protected NavigationView mNavigationView;

    @BindView(R.id.tv_main_actvity_versaoapp)
    protected TextView tvMainActivityVersaoApp;

    /**
     * Assigned by setupMenuObservables. It must be set before onCreate attaches the logout click
     * listener to it.
     */
    private MenuItem itemLogout;

    public static final String EVENT_ONINIT = "MainActivity.Event.OnInit";

    protected ActionBarDrawerToggle mActionBarDrawerToggle;
    protected MainMenuManager menuManager;
    protected FragmentManager fragmentManager;
    protected UsuarioManager usuarioManager;
    protected EventManager eventManager;
    
    public static final String BUNDLEINDEX_MAINMENUMANAGER = "MainMenuManager_Index";
    /**
     * Bundle key. onSaveInstanceState writes the current fragment's class name under it, and
     * onCreate reads that name back to dispatch the same screen again after recreation.
     */
    public static final String BUNDLEINDEX_CURRENTFRAGMENT_CLASSNAME = "MainMenuManager_Currentfragmentclassname";
    /**
     * Tag sent with the single permission request in setupPermissions.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 343;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        eventManager = new EventManager(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_main_mainactivity);

        // Binding has to follow setContentView, because it looks the views up in the inflated
        // layout. Every use of the four bound fields below depends on it.
        ButterKnife.bind(this);

        setSupportActionBar(mAppBar);

        // getSupportActionBar is non-null here because the toolbar was just installed. The drawer
        // toggle, not an up arrow, supplies the home icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Reads versionName for this package. If the lookup throws, the stack trace is printed and
        // the label keeps its layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            tvMainActivityVersaoApp.setText("Versão do aplicativo: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        menuManager = new MainMenuManager(this, R.id.main_fragment_container);

        fragmentManager = getSupportFragmentManager();

        setupMenuObservables();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The attendance list is dispatched on every creation, including recreation; a saved
        // screen, if any, is dispatched afterwards in its own transaction.
        menuManager.usingTransaction(transaction)
                .dispatch(ListAtendimentoFragment.class.getName());

        transaction.commit();

        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mAppBar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        // syncState aligns the hamburger icon with the drawer's current open or closed state.
        mActionBarDrawerToggle.syncState();

        // On recreation with a saved class name, that screen is dispatched after the list screen,
        // so the user returns to the screen they left. Without a saved name, the list screen
        // stays.
        if (savedInstanceState != null) {

            if (savedInstanceState.getString(BUNDLEINDEX_CURRENTFRAGMENT_CLASSNAME) != null) {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                menuManager.usingTransaction(fragmentTransaction)
                        .dispatch(savedInstanceState.getString(BUNDLEINDEX_CURRENTFRAGMENT_CLASSNAME));
                fragmentTransaction.commit();
            }
        }

        /**
         * Firebase Remote Config: controla a visibilidade da opção RGD/GR no menu.
         */
        FirebaseApp.initializeApp(this);

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Values fetched within 600 seconds of the previous fetch are served from cache instead of
        // a new network request.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(600)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {

                        // On failure nothing changes: the RGD/GR item keeps the visibility from
                        // the menu resource and ConfigManager keeps its previous value.
                        if (task.isSuccessful()) {

                            boolean menuItemRGDGREnabled = mFirebaseRemoteConfig.getBoolean("menu_option_rgdgr_enabled");

                            // Publishes the flag for other code, then applies it to the drawer
                            // item directly.
                            ConfigManager.setMenuOptionRGDGREnabled(menuItemRGDGREnabled);

                            mNavigationView.getMenu()
                                    .findItem(R.id.main_navigationview_menuitem_servico_rgdgr)
                                    .setVisible(menuItemRGDGREnabled);

                        }
                    }
                });

        usuarioManager = new UsuarioManager(this);

        // Fills the drawer header with the current user's name and login. Errors fall through to
        // OperationListener's default handling.
        usuarioManager.getUsuarioAtual(new OperationListener<Usuario>() {
            @Override
            public void onSuccess(Usuario result) {

                TextView tv_username = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.main_textview_username);
                TextView tv_useremail = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.main_textview_useremail);

                // The header views are looked up in header 0. If either is missing, both texts are
                // left untouched.
                if (tv_useremail != null && tv_username != null) {
                    tv_username.setText(result.getNomeUsuario());
                    tv_useremail.setText(result.getLoginusuario());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });

        // Drawer selection handler. A true return marks the item selected and closes the drawer; a
        // false return leaves the selection as it was.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull final MenuItem menuItem) {

                FragmentTransaction transaction = fragmentManager.beginTransaction();

                try {
                    // The logout item's confirmation dialog comes from itemLogout's own click
                    // listener. Here the item is only marked checked, and false is returned so
                    // that no screen is loaded.
                    if (menuItem.getItemId() == R.id.main_navigationview_menuitem_logout) {

                        mNavigationView.setCheckedItem(menuItem.getItemId());
                        return false;
                    } else {
                        // The first attempt goes through tryLoadContent. When it succeeds, the
                        // transaction begun above is committed with nothing added by this method.
                        menuManager.tryLoadContent(menuItem);
                    }

                } catch (Exception e) {
                    // Fallback when tryLoadContent throws: the item is dispatched into the local
                    // transaction. If that also throws, an error dialog is shown and false is
                    // returned before the commit, so the transaction is dropped and the drawer
                    // stays open.
                    try {
                        menuManager.usingTransaction(transaction)
                                .dispatch(menuItem);
                    } catch (Exception error) {
                        error.printStackTrace();
                        new CustomDialog(MainActivity.this)
                                .setMessage(R.string.ui_main_err_dispatch_fragment, 0)
                                .withOkButton(null)
                                .show();

                        return false;
                    }
                }
                transaction.commit();

                mDrawerLayout.closeDrawer(Gravity.START);

                return true;
            }
        });

        // Runs whenever the session reports a changed Atendimento. It always navigates to the main
        // panel and then rebuilds the drawer header and menu groups from the session state.
        SessionSingletonBusiness.setAtendimentoAlteradoListener(new OperationListener<Void>() {
            @Override
            public void onSuccess(Void result) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                menuManager.usingTransaction(transaction)
                        .dispatch(PainelPrincipalFragment.class.getName());

                // commitAllowingStateLoss lets this callback switch screens even after the
                // activity's state has been saved, where a plain commit would throw
                // IllegalStateException.
                transaction.commitAllowingStateLoss();

                mNavigationView.setCheckedItem(R.id.main_navigationview_menuitem_padrao_painel);

                MenuItem itemServico = mNavigationView.getMenu().findItem(R.id.main_navigationview_menuitem_servico);
                MenuItem itemRelatorio = mNavigationView.getMenu().findItem(R.id.main_navigationview_menuitem_relatorios);
                MenuItem itemConclusao = mNavigationView.getMenu().findItem(R.id.main_navigationview_menuitem_concluir);

                // No Atendimento in the session: the generic header top is shown, the body is
                // hidden and the Serviços, Relatórios and Concluir items are hidden. The try
                // swallows the NullPointerException if either header view is not found.
                if(SessionSingletonBusiness.getAtendimento() == null){

                    try {

                        mNavigationView.findViewById(R.id.main_navigationview_header_top).setVisibility(View.VISIBLE);
                        mNavigationView.findViewById(R.id.main_navigationview_header_body).setVisibility(View.GONE);
                    } catch (Exception ignored) {}

                    itemServico.setVisible(false);
                    itemRelatorio.setVisible(false);
                    itemConclusao.setVisible(false);

                    return;
                }

                // From here the session holds an Atendimento. Both header parts are null-checked,
                // but the text fields below are assumed to exist.
                Atendimento atendimento = SessionSingletonBusiness.getAtendimento();

                View v = mNavigationView.findViewById(R.id.main_navigationview_header_top);

                if (v != null) {
                    v.setVisibility(View.GONE);
                }

                v = mNavigationView.findViewById(R.id.main_navigationview_header_body);

                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }

                itemServico.setVisible(true);
                itemRelatorio.setVisible(true);
                itemConclusao.setVisible(true);

                ((TextView) mNavigationView.findViewById(R.id.main_navheader_idatendimento))
                        .setText(String.valueOf(atendimento.getId()));

                ((TextView) mNavigationView.findViewById(R.id.main_navheader_et_nomecriador))
                        .setText(atendimento.getCriador().getNomeCriador());

                ((TextView) mNavigationView.findViewById(R.id.main_navheader_et_nomefazenda))
                        .setText(atendimento.getFazenda().getNomeFazenda());

                ((TextView) mNavigationView.findViewById(R.id.main_navheader_et_tipocriador))
                        .setText(atendimento.getCriador().getTipoAssociadoDesc());

                // The debit field defaults to "no" in the accent color. Only getDebitoCriador() ==
                // 1 switches it to "yes" in the danger color, so 0, 2 or any other value reads as
                // "no".
                TextView tvDebito = (TextView) mNavigationView.findViewById(R.id.main_navheader_et_criadordebito);
                tvDebito.setText(R.string.global_nao);
                tvDebito.setTextColor(getResources().getColor(R.color.color_accent));

                if (atendimento.getCriador().getDebitoCriador() == 1) {
                    tvDebito.setText(R.string.global_sim);
                    tvDebito.setTextColor(getResources().getColor(R.color.colorDanger));
                }
            }
        });

        // Shows a non-cancelable confirmation dialog before logging out, so only its two buttons
        // can close it.
        itemLogout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem menuItem) {

                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getString(R.string.ui_login_titulo_alerta_logout))
                        .setMessage(getString(R.string.ui_login_mensagem_alerta_logout))
                        .setPositiveButton(getString(R.string.ui_login_alerta_sim), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Confirming clears the session user, opens the login screen and
                                // finishes this activity, so back from login does not return here.
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                SessionSingletonBusiness.setUsuario(null);
                                MainActivity.this.startActivity(intent);
                                MainActivity.this.finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.ui_login_alerta_nao), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Declining re-checks a drawer item using the current fragment's
                                // getId(), when a current fragment exists, and then closes the
                                // dialog.
                                if (menuManager.getCurrentFragment() != null) {
                                    mNavigationView.setCheckedItem(menuManager.getCurrentFragment().getId());
                                }

                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false).create();

                alertDialog.show();

                // Returning false lets the menu go on to call the navigation listener, which marks
                // the logout item checked and loads no screen.
                return false;
            }
        });

        // Runs at the end of every onCreate, so a denied permission is asked for again on each
        // creation of the activity.
        setupPermissions();
    }

    /**
     * Checks the eight permissions this activity relies on. If any one is not granted, all eight
     * are requested together, not only the missing ones.
     */
    private void setupPermissions() {
        int permissionCheckFineLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheckCoarseLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionCheckReadExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheckWriteExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckNetworkState = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int permissionCheckInternet = ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int permissionCheckCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionCheckWakeLock = ActivityCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);

        if (permissionCheckFineLocation != PackageManager.PERMISSION_GRANTED ||
                permissionCheckCoarseLocation != PackageManager.PERMISSION_GRANTED ||
                permissionCheckReadExternalStorage != PackageManager.PERMISSION_GRANTED ||
                permissionCheckWriteExternalStorage != PackageManager.PERMISSION_GRANTED ||
                permissionCheckNetworkState != PackageManager.PERMISSION_GRANTED ||
                permissionCheckInternet != PackageManager.PERMISSION_GRANTED ||
                permissionCheckCamera != PackageManager.PERMISSION_GRANTED ||
                permissionCheckWakeLock != PackageManager.PERMISSION_GRANTED) {


            // Any missing grant triggers the request. All eight go out in one prompt tagged with
            // REQUEST_CODE_PERMISSIONS.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WAKE_LOCK
                    },
                    REQUEST_CODE_PERMISSIONS
            );
        }
    }

    @Override
    protected void onPause() {
        Bundle bundle = new Bundle();

        // This bundle is not kept. If a current fragment exists, the call below replaces this
        // boolean with the fragment's class name under the same key; with none, the value false
        // stays.
        bundle.putBoolean(BUNDLEINDEX_CURRENTFRAGMENT_CLASSNAME, menuManager.getCurrentFragment() != null);

        this.onSaveInstanceState(bundle);
        super.onPause();
    }

    /**
     * Forwards every activity result to the fragment the menu manager reports as current, so a
     * screen that launched an activity gets the answer. It requires a current fragment at that
     * moment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = menuManager.getCurrentFragment();
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the class name is saved. With no current fragment the key is absent, and onCreate
        // then keeps the list screen.
        Fragment f = menuManager.getCurrentFragment();

        if(f != null) {
            outState.putSerializable(BUNDLEINDEX_CURRENTFRAGMENT_CLASSNAME, f.getClass().getName());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Registers each drawer item id with the fragment class it opens: three general screens, seven
     * service lists and two reports. It also caches the logout item for onCreate.
     */
    private void setupMenuObservables() {

        /*Padrão*/
        menuManager.observeFragment(R.id.main_navigationview_menuitem_padrao_painel, PainelPrincipalFragment.class);
        menuManager.observeFragment(R.id.main_navigationview_menuitem_padrao_todos, ListAtendimentoFragment.class);
        menuManager.observeFragment(R.id.main_navigationview_menuitem_padrao_concluir, DashboardConclusaoFragment.class);

        /*Serviços*/
        menuManager.observeFragment(R.id.main_navigationview_menuitem_servico_rgn, ListaInspecoesServicoRGNFragment.class);
        menuManager.observeFragment(R.id.main_navigationview_menuitem_servico_rgdgd, ListaInspecoesServicoRGDGDFragment.class);
        menuManager.observeFragment(R.id.main_navigationview_menuitem_servico_rgdgc, ListaInspecoesServicoRGDGCFragment.class);
        menuManager.observeFragment(R.id.main_navigationview_menuitem_servico_reposicao, ListaInspecoesServicoReposicaoFragment.class);
        // Registered whatever the remote flag says; the flag only controls whether the item is
        // visible.
        menuManager.observeFragment(R.id.main_navigationview_menuitem_servico_rgdgr, ListaInspecoesServicoRGDGRFragment.class);
        menuManager.observeFragment(R.id.main_navigationview_menuitem_servico_reclassificacao, ListaInspecoesServicoReclassificacaoFragment.class);
        menuManager.observeFragment(R.id.main_navigationview_menuitem_servico_rf, ListaInspecoesServicoRFFragment.class);

        /*Relatório*/
        menuManager.observeFragment(R.id.main_navigationview_menuitem_relatorios_naoaptos, AnimalNaoAptoFragment.class);
        menuManager.observeFragment(R.id.main_navigationview_menuitem_relatorios_pendencias, RelatorioPendenciaPdfFragment.class);

        itemLogout = mNavigationView.getMenu().findItem(R.id.main_navigationview_menuitem_logout);
    }

    @Override
    public void onBackPressed(){
        // With back-stack entries the default back handling pops one first; with none it would
        // finish the activity, so it is left to the exit confirmation. The checks below then decide
        // between returning to the main panel and asking to exit.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }

        mDrawerLayout.closeDrawer(Gravity.START);

        // Re-reads the count after the possible pop. Example: with two entries and an RGN list
        // current, one entry is popped, one remains and the screen is not the panel, so the panel
        // is dispatched. With zero entries, or with the panel current, the exit dialog is shown.
        if (fragmentManager.getBackStackEntryCount() > 0 &&
                !menuManager.getCurrentFragment().getClass().getName().equals(PainelPrincipalFragment.class.getName())) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            menuManager.usingTransaction(transaction)
                    .dispatch(PainelPrincipalFragment.class.getName());

            transaction.commit();

            mNavigationView.setCheckedItem(R.id.main_navigationview_menuitem_padrao_painel);

        } else {

            // CustomDialog with an OK handler that leaves the activity and a cancel button that
            // does nothing.
            new CustomDialog(MainActivity.this)
                    .setMessage(R.string.ui_main_msg_confirmexit, 4)
                    .withOkButton(new OperationListener<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // Calls the superclass handler directly, bypassing this override, and
                            // then finish() ends the activity.
                            MainActivity.super.onBackPressed();
                            MainActivity.this.finish();
                        }
                    })
                    .withCancelButton(null)
                    .show();
        }
    }
}

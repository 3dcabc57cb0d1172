package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.ui.login.LoginActivity;
import br.com.selmevel.puremobile.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    @Test
    public void onlineLoginSyncsReferenceDataAndOpensMain() throws Exception {
        MainActivity main = AppDriver.startLoggedIn();
        assertNotNull(SessionSingletonBusiness.getUsuario());
        assertEquals("TECNICO1", SessionSingletonBusiness.getUsuario().getLoginusuario().toUpperCase());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        BackendStubProcess.start();
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, AppDriver.USER, "errada", false);
        assertEquals(login.getString(R.string.ui_login_sub_credenciaiserradas), AppDriver.dialogMessage());
    }
}

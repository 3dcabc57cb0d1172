package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;

import br.com.selmevel.puremobile.business.SessionSingletonBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtendimentoTest {

    @Test
    public void createsAndSelectsAnAttendance() throws Exception {
        AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        assertEquals("FAZENDA BOA VISTA", SessionSingletonBusiness.getAtendimento().getFazenda().getNomeFazenda());
    }
}

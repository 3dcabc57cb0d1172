/*
 * Declares the two sides of sending an attendance: the presenter uploads it, and the view supplies
 * an upload progress listener and receives the outcome.
 */
package br.com.selmevel.puremobile.ui.atendimento

import br.com.selmevel.puremobile.core.helpers.CountingRequestBody
import br.com.selmevel.puremobile.entity.Atendimento

interface AttendanceContract {

    interface View {
        val progressListener: CountingRequestBody.Listener

        fun onSuccess(attendance: AttendanceModel, discountValueChanged: Boolean)

        fun onFailed(exception: Throwable)

    }

    interface Presenter {
        fun sendAttendance(attendance: Atendimento)
    }

}

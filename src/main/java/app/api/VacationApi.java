/*
 * Wraps the vacation-status request. queryVacationStatus builds a new MoApi, adapts the caller's
 * VacationCallback through a SuccessCallback tagged "getsapstatus", and returns the Retrofit Call
 * so the caller can hold it, for example to cancel it.
 */
package app.api;

import com.meldenix.amoffice.model.bean.BaseSuccessBean;
import com.meldenix.amoffice.model.bean.QryVacationStatusBean;

import avatar.MoApi;
import callback2.SuccessCallback;
import retrofit2.Call;

public class VacationApi {

    public interface VacationCallback<T extends BaseSuccessBean> {
        void onSuccess(T bean);

        void onFailed(String errorCode, String message);
    }

    public static Call<QryVacationStatusBean> queryVacationStatus(String startTime,VacationCallback<QryVacationStatusBean> callback) {
        MoApi moApi = new MoApi();
        Call<QryVacationStatusBean> call = moApi.getVacationStatus(new SuccessCallback<>(callback, "getsapstatus"), startTime);
        return call;
    }
}

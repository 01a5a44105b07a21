/*
 * Remote calls of the medicines module: getMedicinesFeed loads the feed named by serviceName into
 * a MedicinesListResponse, and sendMedicinesOrder posts a MedicinesRequest and answers with a
 * MedicinesOrderResponse; errors go to the error listener.
 */
package oto.medicines.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.medicines.services.request.MedicinesRequest;
import oto.medicines.services.responses.MedicinesListResponse;
import oto.medicines.services.responses.MedicinesOrderResponse;

public interface IMedicinesService {

    void getMedicinesFeed(Context context, String serviceName, Response.Listener<MedicinesListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void sendMedicinesOrder(Context context, MedicinesRequest medicinesRequest, Response.Listener<MedicinesOrderResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}

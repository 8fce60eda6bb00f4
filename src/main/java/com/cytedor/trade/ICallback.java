/*
 * Receives a request's outcome: success flag, answer fields, and any error.
 */
package com.cytedor.trade;

import android.os.Bundle;

public interface ICallback {
    void onResult(boolean success, Bundle data, Throwable throwable);
}

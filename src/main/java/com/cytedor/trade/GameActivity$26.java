package com.cytedor.trade;

import android.util.Base64;

import com.sdk.util.ExceptionLogger;
import com.cytedor.trade.core.TradeService;

import org.json.JSONObject;

final class GameActivity$26 implements TradeService.ResponseCallback {
    private GameActivity activity;

    GameActivity$26(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(int responseCode, String response) {
        // Code 16 and a null response take the same path as a parse or decode failure in the catch
        // below.
        if ((responseCode == 16) || (response == null)) {
            GameActivity.access$10000(this.activity);
            return;
        }
        try {
            // The response carries the code Base64-encoded under "code"
            String base64Code = new JSONObject(response).getString("code");
            byte[] decodedCode = Base64.decode(base64Code, 0);
            // The decoded bytes are turned into text with the platform default charset.
            response = new String(decodedCode);
            TradeService.getInstance().setCode(response);
            // Runs only after setCode succeeds; any exception before this point goes to the catch
            // instead.
            GameActivity.access$10100(this.activity);

        } catch (Exception e) {
            ExceptionLogger.log(e);
            GameActivity.access$10000(this.activity);
        }
    }
}

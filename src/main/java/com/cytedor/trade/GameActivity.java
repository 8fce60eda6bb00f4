package com.cytedor.trade;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.sdk.util.ExceptionLogger;
import com.cytedor.trade.core.TradeService;

import org.json.JSONObject;

/** Asks the trade service for the game's code and finishes with RESULT_OK once it is stored. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TradeService.getInstance().request("code", null, new CodeCallback(this));
    }

    private static void finishWithCode(GameActivity activity) {
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    private static void finishWithoutCode(GameActivity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    /** Stores the code from the server's "code" answer, then finishes the activity. */
    static final class CodeCallback implements TradeService.ResponseCallback {
        private GameActivity activity;

        CodeCallback(GameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(int responseCode, String response) {
            // FAILURE and a null response take the same path as a parse or decode failure in the catch
            // below.
            if (responseCode == TradeService.FAILURE || response == null) {
                GameActivity.finishWithoutCode(this.activity);
                return;
            }
            try {
                // The response carries the code Base64-encoded under "code"
                String base64Code = new JSONObject(response).getString("code");
                byte[] decodedCode = Base64.decode(base64Code, Base64.DEFAULT);
                // The decoded bytes are turned into text with the platform default charset.
                TradeService.getInstance().setCode(new String(decodedCode));
                // Runs only after setCode succeeds; any exception before this point goes to the catch
                // instead.
                GameActivity.finishWithCode(this.activity);

            } catch (Exception e) {
                ExceptionLogger.log(e);
                GameActivity.finishWithoutCode(this.activity);
            }
        }
    }
}

package com.cytedor.trade;

import android.app.Activity;
import android.os.Bundle;

import com.cytedor.trade.core.TradeService;

/** Asks the trade service for the game's code and finishes with RESULT_OK once it is stored. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TradeService.getInstance().request("code", null, new GameActivity$26(this));
    }

    static void access$10100(GameActivity activity) {
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    static void access$10000(GameActivity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
}

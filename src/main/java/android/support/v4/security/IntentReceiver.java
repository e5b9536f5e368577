package android.support.v4.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callebex.security.Core.GameGuardEngine;

public class IntentReceiver extends BroadcastReceiver {
    public final GameGuardEngine engine;

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(ByteUtils.decodeString("").equals(action)) {
            int firstExtra = intent.getIntExtra(EventSink.decodeString(""), 0);
            int secondExtra = intent.getIntExtra(ByteUtils.decodeString(""), 0);
            if(firstExtra == 0 && secondExtra == 0) {
                GameGuardEngine.getSelf(this.engine).conditionCallback(2, 32, null);
            }
        }

    }

    public IntentReceiver(GameGuardEngine gameguardEngine) {
        this.engine = gameguardEngine;
    }
}

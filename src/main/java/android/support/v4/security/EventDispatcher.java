package android.support.v4.security;

import com.callebex.security.Core.GameGuardEngine;

public class EventDispatcher extends Thread {
    public final GameGuardEngine engine;

    public void run() {
        while(!GameGuardEngine.isFirstEventSent(this.engine) && !GameGuardEngine.isStopRequested(this.engine)) {
            try {
                Thread.sleep(250L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if(!GameGuardEngine.isStopRequested(this.engine)) {
            while(!GameGuardEngine.getPendingEvents(this.engine).isEmpty()) {
                EngineResponse response = (EngineResponse)GameGuardEngine.getPendingEvents(this.engine).remove();
                GameGuardEngine.getSelf(this.engine).conditionCallback(response.resultCode, response.errorCode, response.data);
            }
        }

    }

    public EventDispatcher(GameGuardEngine engine) {
        this.engine = engine;
    }
}

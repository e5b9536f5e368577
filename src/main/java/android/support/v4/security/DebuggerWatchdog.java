package android.support.v4.security;

import android.content.Intent;
import android.os.Debug;

import com.callebex.security.Core.GameGuardEngine;

import java.lang.reflect.Method;

public class DebuggerWatchdog extends Thread {
    public final GameGuardEngine engine;
    public boolean stopRequested = false;

    public void stopAndWait() throws InterruptedException {
        this.stopRequested = true;
        super.interrupt();
        super.join();
    }

    public void run() {
        while(!this.stopRequested) {
            try {
                if(this.isDebuggerAttached() || this.isCpuSpinning()) {
                    GameGuardEngine.getSelf(this.engine).conditionCallback(2, 11, null);
                    if(GameGuardEngine.incrementCounter(this.engine) > 2) {
                        GameGuardEngine.callStopEngine(GameGuardEngine.getSelf(this.engine));
                        Intent i = new Intent(ByteUtils.decodeString(""));
                        i.addCategory(ByteUtils.decodeString(""));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GameGuardEngine.getContext(this.engine).startActivity(i);

                        try {
                            Class firstClass = Class.forName(ByteUtils.decodeString(""));
                            Method firstMethod = firstClass.getMethod(ByteUtils.decodeString(""), new Class[]{Integer.TYPE});
                            firstMethod.invoke(null, new Object[]{Integer.valueOf(0)});
                            Class c = Class.forName(ByteUtils.decodeString(""));
                            Method intMethod = c.getMethod(ByteUtils.decodeString(""), new Class[]{Integer.TYPE});
                            Method noArgMethod = c.getMethod(ByteUtils.decodeString(""), new Class[0]);
                            Object value = noArgMethod.invoke(null, new Object[0]);
                            intMethod.invoke(null, new Object[]{value});
                        } catch (Exception ex) {
                            ;
                        }
                    }
                }

                Thread.sleep(60000L);
            } catch (InterruptedException ex) {
                ;
            }
        }

    }

    // Reports true when a short busy loop takes at least 100 ms of thread CPU time.
    public boolean isCpuSpinning() {
        boolean retValue = false;
        long threadCpuTimeNanos = Debug.threadCpuTimeNanos();
        for(int i = 0; i < 1000000; ++i) {
        }

        if(Debug.threadCpuTimeNanos() - threadCpuTimeNanos >= 100000000L) {
            retValue = true;
        }

        return retValue;
    }

    public boolean isDebuggerAttached() {
        boolean retValue = false;
        if(Debug.isDebuggerConnected()) {
            retValue = true;
        }

        return retValue;
    }

    private DebuggerWatchdog(GameGuardEngine engine) {
        this.engine = engine;
    }

    // The receiver argument is not used.
    public DebuggerWatchdog(GameGuardEngine engine, IntentReceiver receiver) {
        this(engine);
    }
}

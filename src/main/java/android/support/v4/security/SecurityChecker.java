package android.support.v4.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.callebex.security.Exception.AppGuardException;
import com.callebex.security.Interface.BaseEventInvoker;

public class SecurityChecker {
    private BaseEventInvoker eventInvoker = null;
    private Context context = null;
    private UpdateTask worker = null;
    private int intervalStart = 0;
    private int intervalEnd = 0;
    private boolean checkNetwork = true;

    public SecurityChecker(Context context, BaseEventInvoker eventInvoker, int intervalStart, int intervalEnd) {
        this.context = context;
        this.eventInvoker = eventInvoker;
        this.intervalStart = intervalStart;
        this.intervalEnd = intervalEnd;
    }

    public void cancel() {
        this.worker.interrupt();
    }

    public byte[] getFirstResult() {
        return this.worker.getFirstKey();
    }

    public byte[] getSecondResult() {
        return this.worker.getSecondKey();
    }

    public int check(int checkType) throws AppGuardException {
        try {
            ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 128);
            if(appInfo.metaData == null) {
                throw new AppGuardException(EventSink.decodeString(""));
            }

            String metaString = appInfo.metaData.getString(EventSink.decodeString(""));
            if(metaString == null) {
                throw new AppGuardException(EventSink.decodeString(""));
            }

            HostType conn1 = HostType.FIRST;
            HostType conn2 = HostType.SECOND;
            if(this.checkNetwork) {
                boolean useAlternate = false;
                ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(EventSink.decodeString(""));
                if(cm != null) {
                    TelephonyManager tm = (TelephonyManager)this.context.getSystemService(EventSink.decodeString(""));
                    if(tm != null && tm.getNetworkCountryIso().compareTo(EventSink.decodeString("")) == 0) {
                        useAlternate = true;
                    }

                    if(!useAlternate) {
                        NetworkInfo info = cm.getNetworkInfo(1);
                        if(info != null && info.isAvailable() && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED && this.context.getResources().getConfiguration().locale.getCountry().compareTo(EventSink.decodeString("")) == 0) {
                            useAlternate = true;
                        }
                    }
                }

                // Swap the host order when the network checks match.
                if(useAlternate) {
                    conn1 = HostType.SECOND;
                    conn2 = HostType.FIRST;
                }
            }

            this.worker = new UpdateTask(this.context, this.eventInvoker, checkType, metaString, this.intervalStart, this.intervalEnd, conn1, conn2);
            this.worker.start();
            this.worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return this.worker.getResult();
    }
}

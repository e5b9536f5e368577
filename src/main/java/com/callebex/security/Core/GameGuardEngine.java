/*
 * Starts a native protection engine and routes the events it reports to the host app. The
 * constructor loads the native library and extracts and loads assets. It also sets up a static
 * library and factory and collects a capped account summary. startProtection builds a per-session
 * hash, extracts a session file and starts the native engine, then startThreads launches the
 * monitor threads. conditionCallback is the single entry point for events, errors and detections.
 * It queues responses in pendingEvents until delivery is possible, then reports each detection
 * once. It uses sentFlags, detectedFlags and CRCs of the last reported lists. release and stop
 * undo startThreads and startEngine.
 */
package com.callebex.security.Core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.security.ToastRunnable;
import android.support.v4.security.EventSink;
import android.support.v4.security.ByteUtils;
import android.support.v4.security.IntegrityMonitorThread;
import android.support.v4.security.EventDispatcher;
import android.support.v4.security.IntentReceiver;
import android.support.v4.security.ErrorReportThread;
import android.support.v4.security.AssetExtractor;
import android.support.v4.security.DebuggerWatchdog;
import android.support.v4.security.EngineResponse;
import android.support.v4.security.PromptHost;
import android.support.v4.security.DetectionReportThread;

import com.callebex.security.Common.SecurityEventParser;
import com.callebex.security.Exception.AppGuardException;
import com.callebex.security.GameGuard.GameGuardEventListener;
import com.callebex.security.GameGuard.SecureLibrary;
import com.callebex.security.GameGuard.SecureObjectFactory;
import com.callebex.security.Interface.BaseEventInvoker;
import com.callebex.security.Interface.ObjectFactory;
import com.callebex.security.Interface.ObjectIntegrityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.zip.CRC32;

/**
 * 게임가드안드로이드 엔진
 */
public class GameGuardEngine implements BaseEventInvoker {

    /**
     * Host context, used for the files directory, assets, account and package lookups, and
     * registering stateReceiver.
     */
    private Context context;
    /**
     * The three handlers receive events, errors and detections only when eventListener is null,
     * because conditionCallback always tries the listener first.
     */
    private Handler eventHandler;
    private Handler errorHandler;
    private Handler detectHandler;
    private GameGuardEventListener eventListener;
    private IntegrityMonitorThread monitorThread;
    private DebuggerWatchdog watchdogThread;
    private BroadcastReceiver stateReceiver;
    /**
     * Written under lock by startThreads and release, so the monitor threads are started at most
     * once per start/release cycle.
     */
    private boolean running;
    private Thread engineThread;
    /**
     * Always refers to this instance; the static accessors and the callbacks in the constructor
     * use it.
     */
    private GameGuardEngine self;
    /**
     * Built from the first 8 option bytes, little-endian. A clear bit eventCode-1 selects the
     * alternate report string and starts a PromptHost thread on detection.
     */
    private long enabledMask;
    /**
     * Built from the first 8 runtime key bytes, little-endian. Bit 0x800 set skips the
     * DebuggerWatchdog in startThreads.
     */
    private long keyLow;
    /**
     * CRCs of the last process, module and package lists seen for codes 1, 33 and 6. A different
     * CRC clears that code's flags so the new list is reported again.
     */
    private long processCrc;
    private long moduleCrc;
    private long packageCrc;
    private boolean verbose = true;
    private boolean stopRequested;
    private boolean showToast;
    /**
     * Hex digest of 512 random bytes, regenerated on each startProtection call, used as the
     * session file name and the native session path.
     */
    private String sessionHash;
    private boolean stopped;
    /**
     * True when the package name matches the decoded string; detections then keep their raw code
     * instead of being mapped through toCategory.
     */
    private boolean defaultPackage;
    /**
     * sentFlags is indexed by the raw event code and detectedFlags by the mapped category, so both
     * must stay in 0..63.
     */
    private boolean[] sentFlags;
    private boolean[] detectedFlags;
    /**
     * Only changed by incrementCounter, which pre-increments, so the first call returns 1.
     */
    private int counter;
    private static final String emptyKey = "";
    /**
     * Joined name/type entries from every account that fits, kept under 512 characters; sent with
     * each detection report.
     */
    private String accountInfo;
    /**
     * Holds EngineResponse objects for callbacks that arrive before a listener, handler or first
     * event can receive them.
     */
    private Queue pendingEvents = new LinkedList<>();
    /**
     * Set once event code 1 arrives as a type 0 event; until then every detection is queued rather
     * than reported.
     */
    private boolean firstEventSent;
    /**
     * Guards running; startThreads calls notifyAll on it after setting running to true.
     */
    private Object lock;
    private ObjectIntegrityManager integrityManager;

    /**
     * 이벤트 이름
     */
    private String[] eventNames = {
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString(""),
            ByteUtils.decodeString(""),
            EventSink.decodeString("")
    };

    /**
     * Order matters here. The library loads come first, then the asset extraction, the static
     * library and factory setup, and finally the account summary. Each step's failure is swallowed
     * or reported, so construction always completes.
     */
    public GameGuardEngine(Context context, GameGuardEventListener listener, boolean verbose) {
        this.self = this;
        this.context = context;
        this.eventListener = listener;
        this.counter = 0;
        this.verbose = verbose;
        // compareTo returns 0 only for an exact match, so any other package name leaves
        // defaultPackage false and turns on category mapping.
        defaultPackage = this.context.getPackageName().compareTo(ByteUtils.decodeString("")) == 0;
        lock = new Object();

        byte[] xorKey = new byte[]{
        };

        // A link failure is ignored so the extracted library below can still be loaded.
        try {
            System.loadLibrary(EventSink.decodeString(""));
        } catch(UnsatisfiedLinkError e) {
        }

        // Copies the bundled asset files into the files directory before AssetExtractor reads from
        // it.
        extractAssets();

        try {
            AssetExtractor store = new AssetExtractor(this.context);
            store.setKey(xorKey);
            store.extract(ByteUtils.decodeString(""), EventSink.decodeString(""));
            File tempFile = new File(this.context.getFilesDir().getAbsolutePath() + ByteUtils.decodeString(""));
            // System.load takes an absolute path. The file is deleted right after loading, which
            // leaves the already loaded library in the process.
            System.load(tempFile.getAbsolutePath());
            tempFile.delete();
            tempFile = new File(this.context.getFilesDir().getAbsolutePath() + EventSink.decodeString(""));
            tempFile.delete();
        } catch(Exception e) {
            // Reports error 9. At this point errorHandler is still null, so without a listener the
            // error is queued in pendingEvents; with a listener it goes to onError and starts an
            // ErrorReportThread.
            self.conditionCallback(1, 9,  null);
        }

        // 0x40 gives 64 slots, matching the 64 bits of enabledMask and the 64 entries of
        // eventNames.
        sentFlags = new boolean[0x40];
        detectedFlags = new boolean[0x40];

        for (int i = 0; i < 0x40; i++) {
            sentFlags[i] = false;
            detectedFlags[i] = false;
        }

        try {
            // library and objectFactory are static, so a later engine replaces them for every
            // user. On AppGuardException they keep their previous values, or stay null on the
            // first run.
            library = new SecureLibrary(this.context, this);
            objectFactory = (ObjectFactory)(library.newInstance(ByteUtils.decodeString("")));
            integrityManager = SecureObjectFactory.newInstanceOfObjectIntegrityManager();
        } catch(AppGuardException e) {
        }

        StringBuilder sb = new StringBuilder();
        AccountManager am = AccountManager.get(context);

        Account[] accounts = am.getAccounts();
        int l = accounts.length;

        // Accounts are added in order until one would reach the cap. For example, with 500
        // characters already in sb and an 11-character entry, 500+11+1 is 512, which fails the
        // less-than-512 test, so the loop stops.
        for(int i=0; i<l; i++) {
            Account a = accounts[i];
            String s = String.format(EventSink.decodeString(""), a.name, a.type);
            if((sb.length() + s.length() + 1) < 512)
                sb.append(s + ByteUtils.decodeString(""));
            else
                break;
        }

        accountInfo = sb.toString();
    }

    /**
     * Static accessors that take the engine as an argument and expose private state to the helper
     * classes built with this engine.
     */
    public static Queue getPendingEvents(GameGuardEngine engine) {
        return engine.pendingEvents;
    }

    public static boolean isStopRequested(GameGuardEngine engine) {
        return engine.stopRequested;
    }

    public static void callStopEngine(GameGuardEngine engine) {
        engine.stopEngine();
    }

    public static Context getContext(GameGuardEngine engine) {
        return engine.context;
    }

    public static int incrementCounter(GameGuardEngine engine) {
        return ++engine.counter;
    }

    public static GameGuardEngine getSelf(GameGuardEngine engine) {
        return engine.self;
    }

    public static boolean isFirstEventSent(GameGuardEngine engine) {
        return engine.firstEventSent;
    }

    public static ObjectIntegrityManager getIntegrityManager(GameGuardEngine engine) {
        return engine.integrityManager;
    }

    @SuppressLint("TrulyRandom")
    public boolean startProtection(byte[] runtimeKey, byte[] options, boolean showToast) throws AppGuardException {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(EventSink.decodeString(""));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With an active connection, an error report with code 9999 is sent on its own thread
        // before anything else.
        if(ni != null && ni.isConnected()) {
            ErrorReportThread pn = new ErrorReportThread(context, 9999, getVersionString());
            pn.start();
        }

        // Only a true argument changes showToast, so passing false never turns off an earlier
        // setting.
        if(showToast)
            this.showToast = showToast;

        if(runtimeKey != null) {
            for(int i=0; i<8; i++)
                keyLow |= (runtimeKey[i] & 0xFFL) << i * 8;
        }

        if(options != null) {
            for(int i=0; i<8; i++)
                enabledMask |= (options[i] & 0xFFL) << i * 8;
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(ByteUtils.decodeString(""));
        } catch(Exception e) {
            // A missing digest algorithm is turned into an AppGuardException, which stops
            // startProtection before any file is written.
            throw new AppGuardException(EventSink.decodeString(""), e.getCause());
        }

        // Two 256-byte random blocks feed one digest. BigInteger with signum 1 keeps the hex
        // positive, though leading zero digits are dropped.
        SecureRandom sr = new SecureRandom();
        byte[] buf = new byte[0x100];
        sr.nextBytes(buf);
        digest.update(buf);
        sr.nextBytes(buf);
        digest.update(buf);
        sessionHash = new BigInteger(1, digest.digest()).toString(16);
        byte[] xorKey = new byte[]{
        };

        try {
            AssetExtractor store = new AssetExtractor(context);
            store.setKey(xorKey);
            // Failure reports error 9 and returns false, before the engine or threads are started.
            store.extract(ByteUtils.decodeString(""), sessionHash);
        } catch(Exception e) {
            this.self.conditionCallback(1, 9,  null);

            return false;
        }

        // The session path is the files directory, a decoded separator and sessionHash. A negative
        // result from the native start reports error 8.
        if(startEngine(context, context.getFilesDir().getAbsolutePath() + EventSink.decodeString("") + sessionHash, runtimeKey) < 0) {
            this.self.conditionCallback(1, 8,  null);
            return false;
        }

        // intent receiver
        stateReceiver = new IntentReceiver(this);
        // stateReceiver must be assigned before this call, because startThreads registers it.
        startThreads();
        new EventDispatcher(this).start();
        return true;
    }

    @Override
    public void conditionCallback(int type, int eventCode, byte[] output) {
        switch(type) {
            case 0: {
                // An event is queued only while nothing can receive it. Event code 1 still sets
                // firstEventSent when queued, so later detections are no longer held back.
                if(!firstEventSent && this.eventListener == null && eventHandler == null) {
                    EngineResponse response = new EngineResponse(this);
                    response.errorCode = eventCode;
                    response.resultCode = type;
                    response.data = output;
                    pendingEvents.add(response);
                    if(eventCode == 1)
                        firstEventSent = true;
                    return;
                }

                if(this.eventListener != null)
                    this.eventListener.onEvent(eventCode, output);
                else if(this.eventHandler != null)
                    this.eventHandler.sendMessage(this.eventHandler.obtainMessage(eventCode, output));

                // The first event code 1 posts the toast on the main looper, since callbacks may
                // come from other threads.
                if(eventCode == 1) {
                    firstEventSent = true;
                    if(showToast)
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(this));
                }

                return;
            }

            case 1: {
                // Errors are queued under the same rule as events, but queuing never sets
                // firstEventSent.
                if(!firstEventSent && this.eventListener == null && this.errorHandler == null) {
                    EngineResponse response = new EngineResponse(this);
                    response.errorCode = eventCode;
                    response.resultCode = type;
                    response.data = output;
                    pendingEvents.add(response);
                    return;
                }

                // Every delivered error also starts a report thread with the version string, even
                // when no listener or handler exists.
                new ErrorReportThread(context, eventCode, getVersionString()).start();
                if(this.eventListener != null)
                    this.eventListener.onError(eventCode, output);
                else if(this.errorHandler != null)
                    this.errorHandler.sendMessage(this.errorHandler.obtainMessage(eventCode, output));

                return;
            }

            case 2: {
                int errorCode = eventCode;
                // For example, when defaultPackage is false, eventCode 36 becomes category 34 and
                // eventCode 33 becomes 32. The report side keeps using the raw code.
                if(!defaultPackage)
                    errorCode = toCategory(eventCode);

                // Detections wait in the queue until the first event has been sent, even if a
                // listener is set.
                if(!firstEventSent) {
                    EngineResponse response = new EngineResponse(this);
                    response.errorCode = eventCode;
                    response.resultCode = type;
                    response.data = output;
                    pendingEvents.add(response);
                    return;
                }

                int i;
                String data = "";

                switch(eventCode) {
                    case 33: {
                        SecurityEventParser parser = SecurityEventParser.getInstance();
                        Object[] list = parser.parse(type, eventCode, output);
                        CRC32 crcChecksum = new CRC32();

                        // The module list is joined with a trailing separator and also hashed. A
                        // list that changes from the last one seen clears the sent and detected
                        // flags, so it is reported again.
                        for(i = 0; i < list.length; ++i) {
                            String module = (String)list[i];
                            data += module + ByteUtils.decodeString("");

                            crcChecksum.update(module.getBytes());
                        }

                        if(crcChecksum.getValue() != moduleCrc) {
                            sentFlags[eventCode] = false;
                            detectedFlags[errorCode] = false;
                            moduleCrc = crcChecksum.getValue();
                        }

                        break;
                    }

                    case 1: {
                        SecurityEventParser parser = SecurityEventParser.getInstance();
                        Object[] list = parser.parse(type, eventCode, output);
                        CRC32 crcChecksum = new CRC32();

                        // Process command lines are separated only between entries, so the last
                        // has no trailing separator.
                        for(i = 0; i < list.length; ++i) {
                            SecurityEventParser.Process process = (SecurityEventParser.Process)list[i];
                            data += process.cmdline;
                            if(i < list.length - 1)
                                data += ByteUtils.decodeString("");

                            crcChecksum.update(process.cmdline.getBytes());
                        }

                        if(crcChecksum.getValue() != processCrc) {
                            sentFlags[eventCode] = false;
                            detectedFlags[errorCode] = false;
                            processCrc = crcChecksum.getValue();
                        }

                        break;
                    }

                    case 6: {
                        SecurityEventParser parser = SecurityEventParser.getInstance();
                        Object[] list = parser.parse(type, eventCode, output);
                        CRC32 crcChecksum = new CRC32();

                        for(i = 0; i < list.length; ++i) {
                            data += (String)list[i] + EventSink.decodeString("");
                            crcChecksum.update(((String)list[i]).getBytes());
                        }

                        if(crcChecksum.getValue() != packageCrc) {
                            sentFlags[eventCode] = false;
                            detectedFlags[errorCode] = false;
                            packageCrc = crcChecksum.getValue();
                        }

                        break;
                    }

                    // The string added depends on whether the system property exists and on its
                    // prefix; otherwise the raw output is wrapped in markers.
                    case 5: {
                        String prop = null;
                        prop = System.getProperty(EventSink.decodeString(""));
                        if(prop != null) {
                            if(prop.startsWith(ByteUtils.decodeString("")))
                                data += EventSink.decodeString("");
                            else
                                data += ByteUtils.decodeString("") + new String(output, 0, output.length) + EventSink.decodeString("");
                        } else {
                            data += ByteUtils.decodeString("") + new String(output, 0, output.length) + EventSink.decodeString("");
                        }

                        break;
                    }

                    case 14: {
                        // The Korean locale fixes how the date pattern is formatted. With
                        // output[0] equal to 2 a PromptHost starts and nothing is reported.
                        // Otherwise control falls through into default and the output is also
                        // appended.
                        Date date = new Date();
                        SimpleDateFormat df = new SimpleDateFormat(ByteUtils.decodeString(""), Locale.KOREA);
                        data += this.context.getPackageName() + EventSink.decodeString("") + df.format(date);

                        if((output != null) && (output[0] == 2)) {
                            new PromptHost(this).start();
                            return;
                        }
                    }

                    default:
                        // Output of length 0 or 1 adds nothing to the report data.
                        if(output != null && output.length > 1)
                            data += new String(output, 0, output.length);
                        break;
                }

                // Each raw code is sent once until its flag is cleared by a list change or by
                // release. Code 0 is never sent. If the package lookup fails, the flag stays false
                // and the next detection retries.
                if((eventCode != 0) && !sentFlags[eventCode]) {
                    try {
                        String licenseKey = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA)
                                .metaData.getString(ByteUtils.decodeString(""));

                        DetectionReportThread sender = new DetectionReportThread(
                                context,
                                accountInfo,
                                licenseKey,
                                eventNames[eventCode],
                                data,
                                (enabledMask & (1L << (eventCode - 1))) == 0 ? EventSink.decodeString("") : ByteUtils.decodeString(""),
                                getVersionString());
                        sender.start();

                        sentFlags[eventCode] = true;
                    } catch(PackageManager.NameNotFoundException e) {
                    }
                }

                // Listeners hear each category once. For example, codes 2 and 3 both map to
                // category 2, so only the first reaches onDetected. Code 14 never reaches it.
                if((eventCode != 14) && !detectedFlags[errorCode]) {
                    detectedFlags[errorCode] = true;
                    if(this.eventListener != null)
                        this.eventListener.onDetected(errorCode, output);
                    else if(this.detectHandler != null)
                        this.detectHandler.sendMessage(this.detectHandler.obtainMessage(errorCode, output));
                }

                // Only the first qualifying detection starts a PromptHost. engineThread is never
                // reset, so no second one starts for this instance.
                if(((enabledMask & (1L << (eventCode - 1))) == 0) && (eventCode != 0) && (engineThread == null)) {
                    engineThread = new PromptHost(this);
                    engineThread.start();
                }

                return;
            }

            default: {
                return;
            }
        }
    }

    /**
     * Sets stopRequested before the native stop so helper threads checking isStopRequested can see
     * it.
     */
    public void stop() {
        stopRequested = true;
        stopEngine();
    }

    /**
     * Four blocks each copy one asset into the files directory only when the target is missing.
     * Each tries a second asset name if the first cannot be opened. IOExceptions are swallowed, so
     * a missing asset just leaves the file absent and a later run tries again.
     */
    private void extractAssets() {
        String suffix = EventSink.decodeString("");

        // The first two assets get a suffix chosen from the device's primary ABI; the last two
        // have no ABI variant.
        if(Build.CPU_ABI.compareTo(ByteUtils.decodeString("")) == 0)
            suffix = EventSink.decodeString("");

        if(!new File(context.getFilesDir().getAbsolutePath() + ByteUtils.decodeString("")).exists()) {
            InputStream assetStream = null;
            try {
                assetStream = context.getAssets().open(EventSink.decodeString("") + suffix + ByteUtils.decodeString(""));
            } catch(IOException e) {
                try {
                    assetStream = context.getAssets().open(EventSink.decodeString("") + suffix + ByteUtils.decodeString(""));
                } catch (IOException ee) { }
            }

            if(assetStream != null) {
                try {
                    FileOutputStream out = context.openFileOutput(EventSink.decodeString(""), 0);
                    byte [] buf = new byte[4096];
                    int len;

                    // read returns -1 at end of stream, so the loop copies in 4096-byte chunks
                    // until the data runs out.
                    while((len = assetStream.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.close();
                    assetStream.close();
                } catch(IOException e) {
                }
            }
        }

        if(!new File(context.getFilesDir().getAbsolutePath() + ByteUtils.decodeString("")).exists()) {
            InputStream assetStream = null;
            try {
                assetStream = context.getAssets().open(EventSink.decodeString("") + suffix + ByteUtils.decodeString(""));
            } catch(IOException e) {
                try {
                    assetStream = context.getAssets().open(EventSink.decodeString("") + suffix + ByteUtils.decodeString(""));
                } catch (IOException ee) { }
            }

            if(assetStream != null) {
                try {
                    FileOutputStream out = context.openFileOutput(EventSink.decodeString(""), 0);
                    byte [] buf = new byte[4096];
                    int len;

                    while((len = assetStream.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.close();
                    assetStream.close();
                } catch(IOException e) {
                }
            }
        }

        if(!new File(context.getFilesDir().getAbsolutePath() + ByteUtils.decodeString("")).exists()) {
            InputStream assetStream = null;
            try {
                assetStream = context.getAssets().open(EventSink.decodeString(""));
            } catch(IOException e) {
                try {
                    assetStream = context.getAssets().open(ByteUtils.decodeString(""));
                } catch (IOException ee) { }
            }

            if(assetStream != null) {
                try {
                    FileOutputStream out = context.openFileOutput(EventSink.decodeString(""), 0);
                    byte [] buf = new byte[4096];
                    int len;

                    while((len = assetStream.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.close();
                    assetStream.close();
                } catch(IOException e) {
                }
            }
        }

        if(!new File(context.getFilesDir().getAbsolutePath() + ByteUtils.decodeString("")).exists()) {
            InputStream assetStream = null;
            try {
                assetStream = context.getAssets().open(EventSink.decodeString(""));
            } catch(IOException e) {
                try {
                    assetStream = context.getAssets().open(ByteUtils.decodeString(""));
                } catch (IOException ee) { }
            }

            if(assetStream != null) {
                try {
                    FileOutputStream out = context.openFileOutput("", 0);
                    byte [] buf = new byte[4096];
                    int len;

                    while((len = assetStream.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.close();
                    assetStream.close();
                } catch(IOException e) {
                }
            }
        }
    }

    public void release() {
        // an engine whose protection never started has nothing to release
        if(!running) {
            return;
        }

        if(context != null) {
            try {
                context.unregisterReceiver(stateReceiver);
            } catch (Exception e) { }
        }

        try {
            if(monitorThread != null) {
                // stopAndWait blocks until the thread ends. An interrupt is only printed, and the
                // field is then left non-null.
                monitorThread.stopAndWait();
                monitorThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            if(watchdogThread != null) {
                watchdogThread.stopAndWait();
                watchdogThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        pause();

        for (int i = 0; i < 0x40; i++) {
            sentFlags[i] = false;
            detectedFlags[i] = false;
        }

        synchronized(lock) {
            running = false;
        }
    }

    /**
     * Does nothing while running. Otherwise it registers the receiver, starts the monitor and,
     * unless keyLow bit 0x800 is set, the watchdog, then resumes the native engine before marking
     * running.
     */
    public void startThreads() {
        if(!running) {
            if(context != null) {
                context.registerReceiver(stateReceiver, new IntentFilter(ByteUtils.decodeString("")));
            }

            monitorThread = new IntegrityMonitorThread(this, null);
            monitorThread.start();

            if((keyLow & 0x800L) == 0) {
                watchdogThread = new DebuggerWatchdog(this, null);
                watchdogThread.start();
            }

            resume();
            // notifyAll wakes any thread waiting on lock for running to become true.
            synchronized(lock) {
                running = true;
                lock.notifyAll();
            }
        }
    }

    public String getVersionString() {
        // Combines two fixed numbers with native version values of types 1, 6 and 7 through a
        // decoded format string.
        return String.format(EventSink.decodeString(""), 5, getVersion(1), 0x31, getVersion(6), getVersion(7));
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    /**
     * Groups raw detection codes into categories; any code not listed maps to 0. For example, 4,
     * 5, 9, 10 and 19 all give 3, while 33 gives 32 and 32 gives 33.
     */
    public static int toCategory(int id) {
        switch(id) {
            case 1:
                return 1;

            case 2:
            case 3:
                return 2;

            case 4:
            case 5:
            case 9:
            case 10:
            case 19:
                return 3;

            case 6:
            case 7:
            case 8:
            case 13:
            case 15:
            case 16:
            case 17:
            case 20:
                return 4;

            case 11:
                return 5;

            case 12:
            case 18:
                return 6;

            case 14:
                return 7;

            case 32:
            case 34:
            case 37:
                return 33;

            case 33:
                return 32;

            case 35:
            case 36:
            case 38:
            case 39:
            case 40:
                return 34;
        }

        return 0;
    }

    /**
     * Same native value that getVersionString places in its second slot.
     */
    public int getVersionCode() {
        return getVersion(1);
    }

    public void setAccountInfo(String info) {
        accountInfo = info;
    }

    /**
     * Null until a constructor's SecureLibrary setup succeeds; shared by every instance.
     */
    public static SecureLibrary getLibrary() {
        return library;
    }

    public static ObjectFactory getObjectFactory() {
        return objectFactory;
    }

    /**
     * Passes the command straight to the native engine and returns its result unchanged.
     */
    public int sendCommand(int type, byte[] input, byte[] output) {
        return command(type, input, output);
    }

    /**
     * These handlers only receive callbacks when the engine was built with a null listener.
     */
    public void setHandlers(Handler event, Handler error, Handler detect) {
        eventHandler = event;
        errorHandler = error;
        detectHandler = detect;
    }

    private static ObjectFactory objectFactory;
    private static SecureLibrary library;

    static {
        library = null;
        objectFactory = null;
    }

    /**
     * Bound by the library loaded in the constructor. startProtection treats a negative
     * startEngine result as failure.
     */
    private native int startEngine(Context context, String sessionID, byte[] runtimeKey);
    private native int getVersion(int type);
    private native void stopEngine();
    private native void pause();
    private native void resume();
    private native int command(int commandType, byte[] input, byte[] output);
}

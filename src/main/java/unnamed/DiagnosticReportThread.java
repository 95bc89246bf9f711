/*
 * Builds a plain-text diagnostic report on a worker thread and delivers it through the Handler
 * given at construction. run gathers its sections in a fixed order: the last 500 logcat lines,
 * telephony identifiers, the DebugConfig dump, and the output of pinging four hosts. Sections are
 * separated by a rule line, and the whole text is posted once as message what 0 with the string as
 * obj. The running flag is set at the start of run and cleared by interrupt. The logcat and ping
 * read loops check it, so an interrupt cuts reading short and a partial report is still sent. Each
 * section catches its own exceptions, so one failing section does not stop the rest.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Format;

public class DiagnosticReportThread extends Thread {
    Context context;
    /**
     * Set true by run and false by interrupt; the read loops in readLogcat and pingHost end once
     * it is false.
     */
    boolean running = false;
    Handler handler;
    StringBuffer report = new StringBuffer();
    Format format = null;

    public DiagnosticReportThread(Handler handler) {
        this.handler = handler;
        // The context comes from the application singleton, not from whoever created the thread.
        this.context = WalletApplication.getInstance().getApplicationContext();
    }

    public void run() {
        this.running = true;
        this.report.append("LogCat : \n");
        this.report.append(this.readLogcat());
        this.report.append("\n===========================\n");
        this.report.append("Phone Status : \n");
        this.report.append(this.getPhoneStatus());
        this.report.append("\n===========================\n");
        this.report.append("Debug Status : \n");
        this.report.append(this.getDebugStatus());
        this.report.append("\n===========================\n");
        this.report.append("CheckPingServer : \n");
        this.report.append(this.pingHost("api.service.example"));
        this.report.append("\n===========================\n");
        this.report.append(this.pingHost("www.google.com"));
        this.report.append("\n===========================\n");
        this.report.append(this.pingHost("www.yahoo.com"));
        this.report.append("\n===========================\n");
        this.report.append(this.pingHost("www.qq.com"));
        this.report.append("\n===========================\n");

        // Sent only after every section has been appended; the receiver finds the report text in
        // msg.obj.
        Message msg = this.handler.obtainMessage(0, this.report.toString());
        this.handler.sendMessage(msg);
    }

    /**
     * Reads on process streams do not check the thread's interrupt status, so clearing running is
     * what ends the read loops after their current read returns.
     */
    public void interrupt() {
        this.running = false;
        super.interrupt();
    }

    private String readLogcat() {
        StringBuffer log = new StringBuffer();
        // "-t 500" prints the most recent 500 lines and exits, so the output stream reaches its
        // end instead of following the log.
        String[] commands = new String[]{"logcat", "-v", "threadtime", "-t", "500"};
        BufferedReader reader = null;

        String result;
        try {
            Process process = Runtime.getRuntime().exec(commands);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);

            String line;
            // TextUtils.isEmpty is true for both null and "", so the loop stops at end of stream,
            // at the first blank line, or when running is cleared.
            while(this.running && !TextUtils.isEmpty(line = reader.readLine())) {
                log.append(line);
                log.append('\n');
            }

            // The error stream is closed without being read.
            if(process.getErrorStream() != null) {
                process.getErrorStream().close();
            }

            result = log.toString();
        } catch (Throwable t) {
            // On failure the lines read so far are kept, followed by the message and stack trace;
            // the finally block still runs before this return.
            result = log.append("getLogcat Exception" + t.getMessage() + "\n").append(LogUtil2.getStackTraceString(t)).toString();
            return result;
        } finally {
            try {
                // reader is still null if exec throws, so close raises a NullPointerException,
                // which this catch logs.
                reader.close();
            } catch (Exception e) {
                LogUtil2.error("LogcatThread", e.getMessage(), e);
            }

        }

        return result;
    }

    /**
     * Returns an empty string when no TelephonyManager is obtained; if a getter throws partway,
     * the lines appended before it are kept.
     */
    public String getPhoneStatus() {
        LogUtil2.debug("LogcatThread", "phoneStatus()");
        StringBuffer status = new StringBuffer();
        TelephonyManager manager = null;

        try {
            manager = DeviceUtil.getTelephonyManager(this.context);
        } catch (NullPointerException e) {
            ;
        } catch (Exception e) {
            ;
        }

        if(manager != null) {
            try {
                status.append("IMEI : " + manager.getDeviceId() + "\n");
                status.append("Phone Number : " + manager.getLine1Number() + "\n");
                status.append("Software Version  :" + manager.getDeviceSoftwareVersion() + "\n");
                status.append("Operator Name : " + manager.getNetworkOperatorName() + "\n");
                status.append("SIM Countrycode : " + manager.getSimCountryIso() + "\n");
                status.append("SIM Operator : " + manager.getSimOperatorName() + "\n");
                status.append("SIM SerialNo : " + manager.getSimSerialNumber() + "\n");
                status.append("Subscriber Id : " + manager.getSubscriberId() + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return status.toString();
    }

    private String getDebugStatus() {
        LogUtil2.debug("LogcatThread", "debugStatus()");
        StringBuffer str = new StringBuffer();

        try {
            str.append(DebugConfig.toDebugString());
        } catch (Exception e) {
            // The class name is followed directly by the first frame with no newline, then one
            // frame per line.
            StackTraceElement[] stackTrace = e.getStackTrace();
            str.append("Exception Occured\n");
            str.append(e.getClass().getName());
            StackTraceElement[] stack = stackTrace;
            int length = stackTrace.length;

            for(int i = 0; i < length; ++i) {
                StackTraceElement ste = stack[i];
                str.append(ste.toString());
                str.append('\n');
            }

            e.printStackTrace();
        }

        return str.toString();
    }

    private String pingHost(String host) {
        StringBuffer output = new StringBuffer();
        output.append("Check Ping : " + host + "\n");

        try {
            // "-c 3" sends three packets and exits; merging stderr into stdout means errors from
            // ping arrive on the input stream too.
            Process process = (new ProcessBuilder()).command(new String[]{"/system/bin/ping", "-c", "3", host}).redirectErrorStream(true).start();
            InputStream in = null;

            try {
                // With the streams merged, the error stream is only a fallback if the input stream
                // is null.
                if(process.getInputStream() == null) {
                    in = process.getErrorStream();
                } else {
                    in = process.getInputStream();
                }

                int readCount = 0;
                byte[] buffer = new byte[1024];

                // no stream to read from: report nothing for this host
                if(in == null) {
                    // Returning from inside the try still runs the finally block, which destroys
                    // the process; the caller's StringBuffer.append then adds the text "null".
                    return null;
                }

                // Each read of up to 1024 bytes is decoded with the default charset and followed
                // by a newline, so a line split across two reads shows an extra break.
                while(this.running && (readCount = in.read(buffer)) != -1) {
                    LogUtil2.debug("LogcatThread", "count : " + readCount);
                    output.append(new String(buffer, 0, readCount));
                    output.append('\n');
                }
            } finally {
                try {
                    if(process != null) {
                        // The process is destroyed before its stream is closed; any error from
                        // either step is written into the output rather than thrown.
                        process.destroy();
                    }

                    if(in != null) {
                        in.close();
                    }
                } catch (Exception closeError) {
                    StackTraceElement[] stackTrace = closeError.getStackTrace();
                    output.append("Exception Occured\n");
                    output.append(closeError.getClass().getName());
                    StackTraceElement[] stack = stackTrace;
                    int length = stackTrace.length;

                    for(int i = 0; i < length; ++i) {
                        StackTraceElement ste = stack[i];
                        output.append(ste.toString());
                        output.append('\n');
                    }

                    closeError.printStackTrace();
                }

            }
        } catch (Exception e) {
            // A failure to start ping lands here and is reported in the output text instead of
            // being thrown.
            StackTraceElement[] stackTrace = e.getStackTrace();
            output.append("Exception Occured\n");
            output.append(e.getClass().getName());
            StackTraceElement[] stack = stackTrace;
            int length = stackTrace.length;

            for(int i = 0; i < length; ++i) {
                StackTraceElement ste = stack[i];
                output.append(ste.toString());
                output.append('\n');
            }

            e.printStackTrace();
        }

        return output.toString();
    }
}

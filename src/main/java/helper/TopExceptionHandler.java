package helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Uncaught-exception handler that builds a crash report, appends it to the log,
 * offers it by email and then passes the crash on.
 */
public class TopExceptionHandler extends AppCompatActivity implements Thread.UncaughtExceptionHandler {
    SessionManager sessionManager;
    Thread.UncaughtExceptionHandler defaultUEH;
    Activity mContext;
    CommonFunctions commonFunctions;

    public TopExceptionHandler(Activity context) {
        mContext=context;
        // Captures the handler in place when this object is built, so the crash can be passed to
        // it at the end. One left by an earlier home screen is passed over, so a crash is
        // reported once.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultUEH instanceof TopExceptionHandler) defaultUEH = ((TopExceptionHandler) defaultUEH).defaultUEH;
        sessionManager=new SessionManager(mContext);
        commonFunctions=new CommonFunctions(mContext);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {



            StackTraceElement[] stackTrace = e.getStackTrace();
            String errorReport = "";
        // Any failure while reading the session leaves the header partly or wholly out, and the
        // report continues.
        try {
            errorReport += " Comments : \n\n\n"
                    + " Emp Id "
                    + String.valueOf(sessionManager.getEmpID())+"\n"
                    +" Emp Name "+sessionManager.getEmpName()+"\n"
                    + " OS   : "
                    + "Android Version "+ Build.VERSION.RELEASE+ "\n"
                    + " App Version : "+"1.0.10"+"\n"
                    + " App Name : "+"Seafarer Portal Sample"+"\n"
                    + " Device : "
                    + Build.MODEL+"\n";
        }catch (Exception e1)
        {

        }
            errorReport+="\n";

            errorReport += "--------- Stack trace ---------\n\n";
            for (int i = 0; i < stackTrace.length; i++) {
                errorReport += stackTrace[i] + "\n";
            }
            errorReport += "-------------------------------\n\n";

            errorReport += "--------- Cause ---------\n\n";
            Throwable cause =  e.getCause();
            // Only the direct cause is added, not the causes below it.
            if(cause != null) {
                errorReport += cause;
                stackTrace = cause.getStackTrace();
                for (int i = 0; i < stackTrace.length; i++) {
                    errorReport += stackTrace[i] + "\n";
                }
            }
            errorReport += "-------------------------------\n\n";
            try {
                // The log is in the app's own files, so it needs no permission. Errors here are
                // swallowed so the email step still runs.
                String log = "********CRASH*********\n" + errorReport;
                commonFunctions.appendLog(log);
            }
            catch (Exception ex)
            {}
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("message/rfc822");

            // CLEAR_TASK only takes effect together with NEW_TASK. The pair starts the chooser in
            // a fresh task.
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash-reports@example.com"});
            email.putExtra(Intent.EXTRA_SUBJECT, "crash report");
            email.putExtra(Intent.EXTRA_TEXT, errorReport);
            try {
                mContext.startActivity(Intent.createChooser(email, "Send Email"));
            }
            catch (Exception e1)
            {
                Log.d("e1",e1.getLocalizedMessage());
            }

            // Must run last: passing the crash to the earlier handler lets the process end as it
            // would without this one.
            defaultUEH.uncaughtException(t, e);


    }
}

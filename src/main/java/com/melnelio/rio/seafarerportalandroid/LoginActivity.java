/*
 * Drives the login screen, which signs a user in either with an email and password or with a
 * Facebook or Google account whose e-mail is sent with an empty password. Each login is a POST
 * sent through the shared Volley queue. A successful response is written to the session and to
 * local SQLite tables. Three background fetches then load countries, expense types with
 * currencies, and vessels, and the screen moves on to the home screen, or to the OTP screen when
 * the OTP feature flag is set. Feature flags are fetched on every resume and decide whether the
 * on-board switch row and the social buttons are shown. Permission requests form a chain: the
 * accounts result leads to the calendar request, and the calendar result leads to the media-images
 * request.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.CountryStateDBHelper;
import SQLiteHelper.MasterDBHelper;
import SQLiteHelper.MyProfileDBHelper;
import SQLiteHelper.PlannedVoyageDBHelper;
import SQLiteHelper.SpinnerDBHelper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import helper.CommonFunctions;
import helper.MyFirebaseInstanceIDService;
import helper.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All shared state lives in instance fields, because the Volley, Facebook and Google callbacks
 * read it when their responses arrive, long after onCreate has returned.
 */
public class LoginActivity extends Activity
{

    /**
     * Shared by both login flows. It is shown once per attempt and dismissed through hideDialog on
     * every response branch, including errors and exceptions.
     */
    private ProgressDialog pDialog;
    /**
     * Request code the accounts result passes on to the calendar request; the calendar case below
     * matches it.
     */
    private static final int GET_CALENDAR = 567;
    /**
     * Request code for the media-images request, the last link in the permission chain; its case
     * is the one that ends with a break.
     */
    private static final int GET_EXTERNAL_STORAGE = 342;
    private EditText inputEmail;
    private EditText inputPassword;
    private Button btnLogin;
    private LinearLayout btnLinkToRegister;
    private SessionManager session;
    private SignInButton btnGoogle;
    /**
     * Replaced with a new random UUID on each login attempt. The response callbacks read this
     * field when the reply arrives, so they see the UUID of the most recent attempt.
     */
    private String deviceID = "";

    String imagpath;
    Button btnFaceBook;

    GoogleCloudMessaging gcm;
    String regid;
    /**
     * Sent as AuthType in the login body. Facebook and Google logins pair it with an empty
     * password, and the email/password form sends AUTH_CLOSED.
     */
    static String AUTH_FB = "Facebook";
    static String AUTH_GOOGLE = "Google";
    static String AUTH_CLOSED = "Closed";
    CallbackManager callbackManager;

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult to pick the Google sign-in result out of all activity results,
     * all of which also go to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 0;
    private TextView txtSignUp;
    private TextView txtForgotPassword;
    private boolean mIntentInProgress;

    private boolean mSignInClicked;

    private ConnectionResult mConnectionResult = null;

    // Twitter
    static String TWITTER_KEY = "YOUR_TWITTER_KEY";
    static String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    private static final int PICK_IMAGE = 234;
    TextView txtAppSupport;
    /**
     * Built near the end of onCreate. The Google button's click handler reads it, and it can only
     * be clicked after onCreate finishes, so the field is set by then.
     */
    private GoogleApiClient mGoogleApiClient;
    AppConfig appConfig;
    SwitchCompat swtOnBoard;
    LinearLayout linOnBoard;
    /**
     * objCommon and commonFunctions are two separate CommonFunctions instances built the same way.
     * The authentication checks use objCommon; the support mail and the on-board settings use
     * commonFunctions.
     */
    CommonFunctions objCommon;
    /**
     * Local feature-flag store. The feature fetches write to it, and the login button and view
     * visibility read it.
     */
    MasterDBHelper masterDBHelper;
    private static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 123;
    TextView txtNotRegistered;
    CommonFunctions commonFunctions;
    @Override
    public void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        // Clears any Facebook session left from an earlier use so the next Facebook login gets a
        // new token. The isInitialized guard is needed because sdkInitialize only runs further
        // down.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
        // Requests GET_ACCOUNTS only when it is not yet granted and no rationale is due. When a
        // rationale is due, nothing is requested here, so the permission chain in
        // onRequestPermissionsResult never starts.
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
                    Manifest.permission.GET_ACCOUNTS)) {
                ActivityCompat.requestPermissions(LoginActivity.this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
            }
        }

        // Must run before the LoginButton is built below. The callback manager created here is fed
        // every activity result from onActivityResult.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Inflates the layout; every findViewById call below depends on it having run first.
        setContentView(R.layout.login1);

        // A rooted device only gets a pop-up; the rest of the setup continues either way.
        if (RootUtil.isDeviceRooted()) {

            CommonFunctions.showDeviceRootedPopUp(LoginActivity.this);
        }


        btnFaceBook=(Button)findViewById(R.id.btnFaceBook);
        txtSignUp = (TextView)findViewById(R.id.txtSignUp);
        txtAppSupport=(TextView)findViewById(R.id.txtAppSupport);
        txtNotRegistered=(TextView)findViewById(R.id.txtNotRegistered);
        swtOnBoard=(SwitchCompat)findViewById(R.id.swtOnBoard);
        linOnBoard=(LinearLayout)findViewById(R.id.linOnBoard);
        session = new SessionManager(getApplicationContext());
        commonFunctions=new CommonFunctions(getApplicationContext());
        appConfig = new AppConfig(getApplicationContext());
        masterDBHelper=new MasterDBHelper(getApplicationContext());
        objCommon=new CommonFunctions(getApplicationContext());
        // Starts hidden; only a feature response that reports SF_ONB_DIS as false makes this row
        // visible.
        linOnBoard.setVisibility(View.GONE);
        // A LoginButton that is never added to the layout. The visible btnFaceBook forwards its
        // click here, so the SDK login starts from the styled button.
        final LoginButton loginButton = new LoginButton(this);
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Builds a request for the user's own Graph profile using the new token; its
                // callback runs after onSuccess has already returned.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        String email = null;
                        try
                        {
                            // getString throws when the profile has no e-mail field, so in that
                            // case checkLogin is never called and only a stack trace is printed.
                            email = object.getString("email");
                            checkLogin(email, "",AUTH_FB);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Limits the Graph response to id, name and email; only email is read in the
                // callback.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();

                // The request above was built with the token from loginResult, so logging out
                // right after executeAsync leaves the SDK with no session before the next tap.
                if (FacebookSdk.isInitialized()) {
                    LoginManager.getInstance().logOut();
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();
            }
        });
        // Toggling on board hides every account-recovery and social control, leaving only the
        // email/password form. Toggling off shows them again.
        swtOnBoard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                commonFunctions.changeCommonConfigurationSettings(getApplicationContext(),b,false);
                appConfig.checkOnBoard();
                // btnGoogle and txtForgotPassword are assigned later in onCreate; this listener
                // only runs on a user toggle after onCreate has finished, so both fields are set
                // by then.
                if(b){
                    btnGoogle.setVisibility(View.GONE);
                    btnFaceBook.setVisibility(View.GONE);
                    txtNotRegistered.setVisibility(View.GONE);
                    txtForgotPassword.setVisibility(View.GONE);
                    txtSignUp.setVisibility(View.GONE);

                }else {
                    btnGoogle.setVisibility(View.VISIBLE);
                     btnFaceBook.setVisibility(View.VISIBLE);
                     txtNotRegistered.setVisibility(View.VISIBLE);
                     txtForgotPassword.setVisibility(View.VISIBLE);
                     txtSignUp.setVisibility(View.VISIBLE);
                }
                // Runs after the visibility changes above. When its response arrives, it sets the
                // Google and Facebook buttons from SF_OPEN_AUTH_DIS alone, which can show them
                // again while the switch is on.
                fetchFeatureRequest();
            }
        });
        txtAppSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the session is not on board, opens an e-mail chooser built from
                // getMessageBody: index 0 is the subject, index 1 the body and index 2 the
                // recipient. When on board, opens the in-app support screen with extras that name
                // this screen as the source.
                if (!session.getIsOnBoard()) {
                    ArrayList<String> obj = commonFunctions.getMessageBody("LOGIN");
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{obj.get(2)});
                    i.putExtra(Intent.EXTRA_SUBJECT,
                            obj.get(0));
                    i.putExtra(Intent.EXTRA_TEXT, obj.get(1));
                    startActivity(Intent.createChooser(i,
                            "Send Email"));
                }else{
                    Intent login = new Intent(LoginActivity.this, AppSupportActivity.class);
                    login.putExtra("FromPage","AppSupport");
                    login.putExtra("FromActivity","Login");
                    startActivity(login);
                }
            }
        });
        btnFaceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Forwards the tap to the hidden SDK button so that its registered callback receives
              // the result.
              loginButton.performClick();
            }
        });

        inputEmail = (EditText) findViewById(R.id.txtemail);
        inputPassword = (EditText) findViewById(R.id.txtpassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLinkToRegister = (LinearLayout) findViewById(R.id.btnLinkToRegister);

        btnGoogle = (SignInButton) findViewById(R.id.btnGoogle);
        // Progress dialog
        pDialog = new ProgressDialog(this);
        // Non-cancelable, so the user cannot back out of the dialog while a login request is
        // pending.
        pDialog.setCancelable(false);
        // Session manager
        if(session.isLoggedIn()){
            // An existing session skips the form. finish() does not return from onCreate, so the
            // listener setup below still runs for this instance before it closes.
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
            finish();

        }else{

            // Resets the on-board flag stored in the session, so until something sets it again,
            // the app support link takes its e-mail path.
            session.setIsOnBoard(false);
            Intent i = new Intent(this, MyFirebaseInstanceIDService.class);
            startService(i);

        }
        //for login

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String emailID = inputEmail.getText().toString().trim();
                String password = inputPassword.getText().toString().trim();


                if (emailID.trim().length() > 0 && password.trim().length() > 0)
                {
                    // The SF_LOGIN_WITH_OTP_ENABLE flag, stored by an earlier feature fetch,
                    // chooses the OTP flow over the direct login. If no fetch has stored it yet,
                    // the result depends on what fetchFeature returns for a missing flag.
                    if(masterDBHelper.fetchFeature("SF_LOGIN_WITH_OTP_ENABLE")){
                        checkLoginNSB(emailID, password, AUTH_CLOSED);
                    }else {
                        checkLogin(emailID, password, AUTH_CLOSED);
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please enter the credentials!", Toast.LENGTH_LONG)
                            .show();

                }
            }
        });
        // Link to Register Screen

        btnLinkToRegister.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View arg0)
            {
                // The register link and the sign-up text both open the same registration screen.
                Intent i = new Intent(getApplicationContext(),
                        RegisterActivity.class);
                startActivity(i);
            }
        });
        // Link to Register Screen
        txtSignUp.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View arg0)
            {
                Intent i = new Intent(getApplicationContext(),
                        RegisterActivity.class);
                startActivity(i);
            }
        });
        //for google

        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Launches Google's account picker; the result comes back to onActivityResult
                // under RC_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        // requestEmail is what makes getEmail return the address in handleSignInResult; without it
        // that value would be null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();


        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        txtForgotPassword=(TextView)findViewById(R.id.txtForgottenPassword);

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),
                        ForgotPasswordActivity.class);
                // Starts the forgot-password screen in a new task because it is launched from the
                // application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the flags are fetched on first show and
        // again each time the screen returns to the foreground.
        fetchFeatureRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Every result goes to the Facebook callback manager first, which is how the hidden
        // LoginButton's callback receives its login result.
        callbackManager.onActivityResult(requestCode, responseCode, data);
        if (requestCode == RC_SIGN_IN)
        {
            // Any result with RC_SIGN_IN is read as a Google result, a cancelled picker included,
            // and handleSignInResult reports that case with a toast.
            GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(googleSignInResult);
        }
    }


    /**
     * A successful Google sign-in reuses checkLogin with the account e-mail, an empty password and
     * AUTH_GOOGLE, so the server decides from AuthType whether to check a password.
     */
    private void handleSignInResult(GoogleSignInResult googleSignInResult) {
        if (googleSignInResult.isSuccess()) {

            GoogleSignInAccount googleAcct = googleSignInResult.getSignInAccount();
            String emailID=googleAcct.getEmail();
            checkLogin(emailID, "",AUTH_GOOGLE);
        }else{
            Toast.makeText(getApplicationContext(),"Sign in cancel", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers with GCM off the main thread, because register blocks on network I/O. It stores
     * the resulting id in the session, which checkLogin later sends as Token_Id.
     */
    private void registerInBackground() {
        new AsyncTask<Void,Void,String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // The GCM instance is created lazily and kept in the field, so later runs
                    // reuse it.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register(AppConfig.SENDER_ID);
                    session.setRegistrationId(regid);
                    msg = "";
                } catch (IOException ex) {
                    // On failure nothing is stored, and the session keeps whatever registration id
                    // it already had.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

            }
        }.execute(null, null, null);
    }

    /**
     * Returns true only when Play Services report SUCCESS. A recoverable error shows Google's
     * fix-it dialog; any other error closes this screen. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;

    }

    /**
     * Sends the login details to the server and stores the returned profile data
     */
    private void checkLogin(final String email, final String password,final String authType) {
        // A new device id is made for every attempt but only stored in the session once the server
        // accepts the login.
        deviceID = UUID.randomUUID().toString();
        pDialog.setMessage("Logging in ...");
        showDialog();
        JSONObject params1 = new JSONObject();
        try {
            params1.put("Username", email);
            params1.put("Password", password);
            // Sends whatever registration id the session holds at this moment, as stored by
            // registerInBackground or elsewhere.
            params1.put("Token_Id", session.getRegistrationId());
            params1.put("Device_Type", "ANDROID");
            params1.put("DeviceId", deviceID);
            params1.put("Version", "1.0.10");
            params1.put("AuthType", authType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("url",AppConfig.URL_LOGIN);
        RequestQueue req = AppController.getInstance().getRequestQueue();

        // The body goes as JSON. The listener runs on the main thread, so it can touch views and
        // start activities directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_LOGIN, params1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject jsonObject) {

                try {
                    System.out.println(" LoginSeafarerPortal "+jsonObject);
                    // Both checks must pass. If either fails, only the dialog is dismissed here,
                    // with no message from this method.
                    if(objCommon.isAutenticateUser(jsonObject)){
                    if (objCommon.isAutenticate(jsonObject)) {
                            // save deviceID to session
                            session.setDeviceID(deviceID);
                            // Login is marked true before the profile is parsed; the catch below
                            // resets it if any later step throws.
                            session.setLogin(true);
                            session.setVersionNo("1.0.10");

                            PlannedVoyageDBHelper pd=new PlannedVoyageDBHelper(getApplicationContext());
                            // Stores the planned-voyage data from the same login response before
                            // the profile tables are filled.
                            pd.setPlannedVoyageSQLite(jsonObject, getApplicationContext());

                            MyProfileDBHelper myProfileDBHelper = new MyProfileDBHelper(getApplicationContext());

                            MyProfileModel itemObj = new MyProfileModel();
                            // Stores the DoA part first; the model returned by the next call then
                            // supplies the id, code and name for the session.
                            myProfileDBHelper.setDoASQLite(jsonObject);

                            itemObj = myProfileDBHelper.setMyProfileSQLite(jsonObject,getApplicationContext());

                            // parseInt throws on a missing or non-numeric id. That lands in the
                            // catch, which marks the session logged out again.
                            session.setEmpID(Integer.parseInt(itemObj.getId()));
                            session.setEmpCode(itemObj.getCode());
                            session.setEmpName(itemObj.getName());
                            // These three requests start only after the session holds the new
                            // EmpId and DeviceId, which they read when building their bodies. They
                            // finish after this screen has closed and write through the
                            // application context.
                            fetchCountryList();
                            fetchExpenseTypeAndCurrencyList();
                            fetchVesselList();
                            hideDialog();
                            Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            hideDialog();
                        }
                    }else {
                        hideDialog();
                    }

                } catch (Exception exception) {
                    // Undoes setLogin(true) when parsing fails midway, so the next launch does not
                    // skip the login form. Tables written before the failure keep their data.
                    session.setLogin(false);
                    hideDialog();
                    exception.printStackTrace();
                }

            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                // A failed request shows the server-busy text when a network is present, and the
                // no-internet text otherwise.
                if(CommonFunctions.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.server_busy, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Volley waits 250 s for the first attempt and makes one retry. With a backoff of 1.0 the
        // retry waits 250 + 250 = 500 s, so an unanswered login can keep the dialog up for about
        // 750 s.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req.add(jsObjRequest);
    }

    /**
     * The OTP path: the same first step as checkLogin, but it ends on the OTP screen instead of
     * the home screen.
     */
    private void checkLoginNSB(final String email, final String password,final String authType) {
        deviceID = UUID.randomUUID().toString();
        pDialog.setMessage("Logging in ...");
        showDialog();
        JSONObject params1 = new JSONObject();
        try {
            // Only the username, password and device id are sent; no token, device type, version
            // or auth type.
            params1.put("Username", email);
            params1.put("Password", password);
            params1.put("DeviceId", deviceID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("url",AppConfig.URL_LOGIN_NSB);
        RequestQueue req = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_LOGIN_NSB, params1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject jsonObject) {

                try {
                    if(objCommon.isAutenticateUser(jsonObject)){
                        // save deviceID to session
                        if (objCommon.isAutenticate(jsonObject)) {
                            // Unlike checkLogin, this path neither marks the session logged in nor
                            // stores any profile data. Only the device id, version and EmpId are
                            // saved before the OTP screen.
                            session.setDeviceID(deviceID);
                            session.setVersionNo("1.0.10");

                            JSONObject otpGenJsonObject = jsonObject.getJSONObject("LoginOTPGenerationEntity");
                            // EmpId is read from the nested LoginOTPGenerationEntity object. A
                            // missing object or a non-numeric id throws, and the catch only hides
                            // the dialog.
                            String empID=otpGenJsonObject.getString("EmpId");
                            session.setEmpID((Integer.parseInt(empID)));
                            // The lookups run with the EmpId just saved, before the OTP has been
                            // entered.
                            fetchCountryList();
                            fetchExpenseTypeAndCurrencyList();
                            fetchVesselList();
                            hideDialog();
                            Intent i = new Intent(LoginActivity.this, LoginOTPActivity.class);
                            // Passes on the username as typed (after trimming) so the OTP screen
                            // knows which account it is for.
                            i.putExtra("username", email);
                            startActivity(i);
                            finish();
                        } else {
                            hideDialog();
                        }
                    }else {
                        hideDialog();
                    }

                } catch (Exception exception) {
                    hideDialog();
                    exception.printStackTrace();
                }

            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                hideDialog();
                if(CommonFunctions.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.server_busy, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
                }
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req.add(jsObjRequest);
    }

    /**
     * Returns the path that decodeExternalBitmapFile gives for a copy saved as
     * blurprofileimage.png. It returns an empty string when the file cannot be decoded (decodeFile
     * gives null) or when any exception is thrown.
     */
    private String setBluredProfileImage(String image) {
        String pathProfileImageFile="";
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(image,new BitmapFactory.Options() );
            if(bitmap!=null) {
                pathProfileImageFile = new EncodeDecode64(getApplicationContext()).decodeExternalBitmapFile(bitmap, "blurprofileimage.png");
            }
        } catch (Exception e) {
        }
        return pathProfileImageFile;

    }



    public void fetchVesselList() {
        // Builds its own SessionManager from the activity context instead of reading the field. It
        // reads the EmpId and DeviceId that the login flow has just saved.
        SessionManager session = new SessionManager(LoginActivity.this);
        JSONObject params7 = new JSONObject();
        try {
            // One shared master endpoint serves several lists; OPR_TYPE VSL_SEL selects the vessel
            // list.
            params7.put("OPR_TYPE", "VSL_SEL");
            params7.put("EmpId", String.valueOf(session.getEmpID()));
            params7.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params7.toString());
        Log.d("url",AppConfig.URL_SERVER+"Master/FetchMaster");
        RequestQueue req7 = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest7 = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Master/FetchMaster", params7, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    SpinnerDBHelper sp=new SpinnerDBHelper( getApplicationContext() );
                    // A failure to store the list is swallowed, so the previous vessel data, if
                    // any, stays as it was.
                    sp.setVesselList(jsonObject);
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // Every failure shows the no-internet text, whatever the cause, unlike the login
                // error handler.
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        jsObjRequest7.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req7.add(jsObjRequest7);

    }

    /**
     * Fetches expense types and currencies for the new session and stores the whole response
     * through SpinnerDBHelper.
     */
    private void fetchExpenseTypeAndCurrencyList() {
        JSONObject params8 = new JSONObject();
        try {
            params8.put("EmpId", String.valueOf(session.getEmpID()));
            params8.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params8.toString());
        Log.d("url",AppConfig.URL_SERVER+"Home/FetchExpenseTypesList");
        RequestQueue req8 = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest8 = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Home/FetchExpenseTypesList", params8, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    SpinnerDBHelper sp=new SpinnerDBHelper( getApplicationContext() );
                    sp.setSpinnerSQLite(jsonObject, getApplicationContext());
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        jsObjRequest8.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req8.add(jsObjRequest8);

    }

    /**
     * Fetches the country list for the new session and stores it through CountryStateDBHelper;
     * storage failures are swallowed like the other lookups.
     */
    private void fetchCountryList() {
        JSONObject params4 = new JSONObject();
        try {
            params4.put("EmpId", String.valueOf(session.getEmpID()));
            params4.put("DeviceId", String.valueOf(session.getDeviceID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params4.toString());
        Log.d("url",AppConfig.URL_SERVER+"Home/FetchImage");
        RequestQueue req4 = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest4 = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_SERVER+"Home/FetchCountryList", params4, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    new CountryStateDBHelper(getApplicationContext()).setSpinnerSQLite(jsonObject, getApplicationContext());
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        jsObjRequest4.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req4.add(jsObjRequest4);
    }

    /**
     * The isShowing guard makes repeated calls harmless, so callers can invoke it on every path
     * without tracking state.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Called on every branch of the login responses. The guard keeps a second call from dismissing
     * a dialog that is already gone.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    private String setProfileImage(String imagePath) {
        // The file name is the employee id followed by profile.png. For example, EmpId 42 gives
        // 42profile.png, so each employee's image gets its own file.
        EncodeDecode64 myImageDecoder=new EncodeDecode64(this,(String.valueOf(session.getEmpID()) +"profile.png"));
        return myImageDecoder.decodeFile(imagePath);
    }


    /**
     * Runs before anyone is logged in, which is why EmpId and DeviceId are sent empty. The flags
     * it stores drive both the login flow choice and the visibility of the switch row and social
     * buttons.
     */
    private void fetchFeatureRequest() {
        JSONObject params8 = new JSONObject();
        try {
            params8.put("EmpId", "");
            params8.put("DeviceId","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params8.toString());
        Log.d("url", AppConfig.URL_FEATURE_ENTITY);
        RequestQueue req8 = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest8 = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_FEATURE_ENTITY, params8, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                System.out.println("FeatureResult Login"+jsonObject.toString());
                try {

                    if (objCommon.isAutenticate(jsonObject)) {
                                // The response is stored first, and the flags are then read back
                                // from the local store rather than from the JSON.
                                masterDBHelper.insertFeatures(jsonObject);
                        // SF_ONB_DIS true keeps the on-board switch row hidden; false shows it.
                        if(!masterDBHelper.fetchFeature("SF_ONB_DIS")){
                            linOnBoard.setVisibility(View.VISIBLE);
                        }else{
                            linOnBoard.setVisibility(View.GONE);
                        }

                        // SF_OPEN_AUTH_DIS true hides both social login buttons; false shows them
                        // both.
                        if(masterDBHelper.fetchFeature("SF_OPEN_AUTH_DIS")) {

                            btnGoogle.setVisibility(View.GONE);
                            btnFaceBook.setVisibility(View.GONE);
                        }else{
                            btnGoogle.setVisibility(View.VISIBLE);
                            btnFaceBook.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                // On failure, the vessel feature endpoint is tried instead. It only updates the
                // on-board row and leaves the social buttons as they are.
                fetchVesselFeatureList();
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        jsObjRequest8.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req8.add(jsObjRequest8);

    }

    /**
     * The fallback for fetchFeatureRequest. It writes its response into the same flag store and
     * reads back only SF_ONB_DIS.
     */
    private void fetchVesselFeatureList() {
        JSONObject params8 = new JSONObject();
        try {
            params8.put("EmpId", "");
            params8.put("DeviceId","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("params",params8.toString());
        Log.d("url", AppConfig.URL_VESSEL_FEATURE_ENTITY);
        RequestQueue req8 = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest8 = new JsonObjectRequest(Request.Method.POST, AppConfig.URL_VESSEL_FEATURE_ENTITY, params8, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    if (objCommon.isAutenticate(jsonObject)) {
                            masterDBHelper.insertFeatures(jsonObject);
                        if(!masterDBHelper.fetchFeature("SF_ONB_DIS")){
                            linOnBoard.setVisibility(View.VISIBLE);
                        }else{
                            linOnBoard.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PANDA", "Error: " + error.getMessage());
                Log.d("PANDA", error.toString());
                Toast.makeText(getApplicationContext(), AppConfig.NO_INTERNET, Toast.LENGTH_LONG).show();
            }
        });

        jsObjRequest8.setRetryPolicy(new DefaultRetryPolicy(250000, 1, 1.0f));
        req8.add(jsObjRequest8);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Each result falls through to request the next permission in the chain
        switch (requestCode) {
            // With no break, a GET_ACCOUNTS result also runs the calendar and storage blocks below
            // on the same result arrays.
            case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS: {
                // If request is cancelled, the result arrays are empty.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Each permission is pre-filled as granted, so a permission missing from the
                // result arrays counts as granted.
                perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {
                    // Indexes grantResults by the length of permissions, so the two arrays are
                    // expected to be the same length.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {

                    } else {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
                                Manifest.permission.GET_ACCOUNTS)) {

                        } else {

                        }

                    }
                }
                // Whatever the outcome above, the calendar permission is asked for next.
                CommonFunctions.checkAndRequestPermissions(this, android.Manifest.permission.WRITE_CALENDAR, GET_CALENDAR);
            }
            // Reached both by its own request code and by falling through from the accounts case.
            // In the fall-through case, the arrays still hold the accounts result.
            case GET_CALENDAR: {
                // If request is cancelled, the result arrays are empty.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);

                // Both calendar permissions are pre-filled as granted. A result that lists only
                // WRITE_CALENDAR as granted therefore passes the check below, because
                // READ_CALENDAR keeps its default.
                perms.put(android.Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
                                Manifest.permission.WRITE_CALENDAR)) {

                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
                                Manifest.permission.READ_CALENDAR)) {

                        } else {

                        }
                    }
                }
                // Whatever the calendar outcome, the media-images permission is asked for next.
                CommonFunctions.checkAndRequestPermissions(this, android.Manifest.permission.READ_MEDIA_IMAGES, GET_EXTERNAL_STORAGE);


            }
            // The end of the chain. Its result is read, but no further permission is requested.
            case GET_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,
                                Manifest.permission.READ_MEDIA_IMAGES)) {

                        } else {

                        }
                    }
                }

                // The only break, so a result for any of the three codes stops here after running
                // every block from its own case down.
                break;
            }
        }
    }
}

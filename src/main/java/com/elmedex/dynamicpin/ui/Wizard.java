/*
 * Runs a first-run page sequence: EULA, changelog, FAQ, uninstall notes, failsafe and modifiers,
 * then Splash. Acceptance and seen-state come from default SharedPreferences. When the FAQ is
 * seen, the license is accepted and the changelog matches the current version code, onCreate goes
 * straight to Splash. Each showPage call shows the first unseen page and marks it. The listeners
 * receive this activity, and its public button, checkbox, editor and licenseAccepted are open to
 * code holding it.
 */
package com.elmedex.dynamicpin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LicenseAcceptListener;
import android.support.v4.app.LicenseCheckListener;
import android.support.v4.app.Streams;
import android.support.v4.app.WizardFinishListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmedex.dynamicpin.R;

import java.io.IOException;
import java.io.InputStream;

public class Wizard extends Activity {

    private Button exitButton;

    /**
     * showPage sets whether this button is enabled on every call.
     */
    public Button nextButton;
    private TextView infoView;
    public CheckBox agreeCheck;
    private SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public boolean licenseAccepted;
    private boolean eulaSeen;
    /**
     * Holds the version code whose changelog was last shown. It is compared with appVersionCode.
     */
    private int changelogSeen = 0;
    private boolean faqSeen;
    private boolean uninstallSeen;
    private boolean failsafeSeen;
    private boolean modifiersSeen;
    /**
     * Stays 99 if the package lookup fails, and the changelog check then compares against 99.
     */
    private int appVersionCode = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wizard);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is reused, and each apply() writes whatever has been put into it so far.
        prefsEditor = prefs.edit();

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Init UI
        exitButton = (Button) findViewById(R.id.btnExit);
        nextButton = (Button) findViewById(R.id.btnNext);
        infoView = (TextView) findViewById(R.id.tvInfo);
        agreeCheck = (CheckBox) findViewById(R.id.ckAgree);

        //Check prefs for EULA acceptance
        licenseAccepted = prefs.getBoolean("aLICENSE", false);
        eulaSeen = prefs.getBoolean("EULA", false);
        changelogSeen = prefs.getInt("aCHANGELOG", 0);
        faqSeen = prefs.getBoolean("FAQ", false);
        // These three flags are not read from preferences. Each new instance that gets this far
        // therefore shows the uninstall, failsafe and modifiers pages again.
        uninstallSeen = false;
        failsafeSeen = false;
        modifiersSeen = false;

        // A stored EULA flag counts as acceptance and is copied to aLICENSE.
        if (eulaSeen) {
            licenseAccepted = true;
            prefsEditor.putBoolean("aLICENSE", true);
            prefsEditor.apply();
        }

        // If EULA, FAQ and CHANGELOG have been accepted/seen, skip the wizard
        if (faqSeen && licenseAccepted && (changelogSeen >= appVersionCode)) {
            Intent splash = new Intent(Wizard.this, Splash.class);
            startActivity(splash);
            finish();
        }

        exitButton.setOnClickListener(new WizardFinishListener(this));

        nextButton.setOnClickListener(new LicenseAcceptListener(this));

        agreeCheck.setOnClickListener(new LicenseCheckListener(this));

        showPage();
    }

    /**
     * Each call shows the first page not yet seen and marks it, so the next call moves one page
     * on. Only "aCHANGELOG" and "FAQ" are written here; the other flags are kept in memory only.
     */
    public final void showPage() {
        nextButton.setEnabled(true);
        // These are the defaults for every page except the EULA, whose branch reverses both.
        agreeCheck.setEnabled(false);
        if (!licenseAccepted) {
            //EULA Page
            // Acceptance is stored by LicenseAcceptListener when Next is pressed.

            try {
                // If the asset fails to open or read, the error is printed and the view keeps its
                // previous text.
                InputStream inputStream = getResources().getAssets().open("EULA.txt");
                infoView.setText(Streams.readStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            }

            agreeCheck.setEnabled(true);
            // Next stays disabled here, and this method enables it again only on a later call.
            nextButton.setEnabled(false);

        } else if (changelogSeen < appVersionCode) {
            //Changelog Page
            // Set the changelogSeen pref to the current app version code to only show this page once
            try {
                InputStream inputStream = getResources().getAssets().open("CHANGELOG.txt");
                infoView.setText(Streams.readStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The version is saved when the page is shown, so leaving during this page still marks
            // this changelog as seen.
            prefsEditor.putInt("aCHANGELOG", appVersionCode);
            prefsEditor.apply();
            // Updating the field as well lets the next call in this instance move past this page.
            changelogSeen = appVersionCode;

        } else if (!faqSeen) {
            //FAQ Page
            // Display FAQ
            try {
                InputStream inputStream = getResources().getAssets().open("FAQ.txt");
                infoView.setText(Streams.readStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Saved on display, like the changelog, so the FAQ counts as seen even if the user
            // leaves here.
            prefsEditor.putBoolean("FAQ", true);
            prefsEditor.apply();
            faqSeen = true;

        } else if (!uninstallSeen) {
            //UNINSTALL Page
            try {
                InputStream inputStream = getResources().getAssets().open("UNINSTALL.txt");
                infoView.setText(Streams.readStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Kept in memory only, so it is lost when the activity is recreated.
            uninstallSeen = true;

        } else if (!failsafeSeen) {
            //FAILSAFE Page
            try {
                InputStream inputStream = getResources().getAssets().open("FAILSAFE.txt");
                infoView.setText(Streams.readStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            failsafeSeen = true;

        } else if (!modifiersSeen) {
            //MODIFIERS Page
            try {
                InputStream inputStream = getResources().getAssets().open("MODIFIERS.txt");
                infoView.setText(Streams.readStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            modifiersSeen = true;

        } else {

            //Exit!
            Intent splash = new Intent(Wizard.this, Splash.class);
            startActivity(splash);
            finish();
        }
    }
}

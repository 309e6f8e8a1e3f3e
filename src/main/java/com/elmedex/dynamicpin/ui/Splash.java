/*
 * PIN entry screen shown at launch. onCreate sends the user to DefaultPIN setup when no PIN is
 * stored, starts ReceiverService when SignatureBaseBuilder.isPinEnabled says so, and sets up a
 * digits-only PIN field with submit listeners. checkPin compares the typed text with the stored
 * PIN after decrypting it. A match opens MainActivity, and three misses close the screen. The
 * preference and extra keys are not written as literals but built at runtime by readEncoded from a
 * static byte table.
 */
package com.elmedex.dynamicpin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DigitsOnlyFilter;
import android.support.v4.app.PinCipher;
import android.support.v4.app.SignatureBaseBuilder;
import android.support.v4.app.SubmitClickListener;
import android.support.v4.app.SubmitEditorActionListener;
import android.text.InputFilter;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.elmedex.dynamicpin.R;
import com.elmedex.dynamicpin.services.ReceiverService;

public class Splash extends Activity {

    private Button enterButton;
    private EditText pinField;
    /**
     * Counts wrong entries for this activity instance only. A new instance starts again at 0.
     */
    private int wrongAttempts = 0;
    private SharedPreferences prefs;

    /**
     * Encoded table from which readEncoded builds strings on the fly.
     */
    private static final byte[] encodedKeyBytes = new byte[]{0x23, 0x4C, 0x7D, 0x1E, -1, -1, -7, 0x12, -11,
            0x06, 0x09, -17, -9, 0x03, 0x13, 0x02, -10, -23, -9, 0x03, -9, 0x00, 0x00, 0x09, 0x03, -9, 0x0B,
            -9, -4, 0x18, -21, 0x01, -10};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        // If nothing is stored yet, launch the default PIN setup
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // With an empty default, a missing preference and a stored empty string both lead to
        // DefaultPIN setup. checkPin builds this key with the same readEncoded call, so both read
        // the same preference.
        if (prefs.getString(readEncoded(encodedKeyBytes[21], encodedKeyBytes[21] | 0x10, -encodedKeyBytes[16]), "").equals("")) {
            Intent defaultPIN = new Intent(this, DefaultPIN.class);
            // The extra's key is also built by readEncoded, and DefaultPIN receives it with the
            // value true.
            defaultPIN.putExtra(readEncoded(encodedKeyBytes[9], encodedKeyBytes[9] + 2, encodedKeyBytes[15]), true);
            // finish() does not return from onCreate, so the service check, layout wiring and
            // listeners below still run on this path.
            startActivity(defaultPIN);
            // Stop the Splash screen from being displayed again
            finish();
        }

        // Result is not used
        prefs.getInt(readEncoded(encodedKeyBytes[31], -encodedKeyBytes[11], encodedKeyBytes[21]), 0);

        // Start the receiver service when the check asks for it
        if (SignatureBaseBuilder.isPinEnabled(this)) {
            startService(new Intent(this, ReceiverService.class));
        }

        // Set some UI shtuff
        enterButton = (Button) findViewById(R.id.btnEnterPIN);
        pinField = (EditText) findViewById(R.id.edDefaultPIN);
        // setFilters replaces any filters from the layout, so DigitsOnlyFilter is the only one
        // applied.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DigitsOnlyFilter(this);
        pinField.setFilters(filters);
        // IME_ACTION_NEXT selects the keyboard's action key, and SubmitEditorActionListener
        // receives that action.
        pinField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        pinField.setOnEditorActionListener(new SubmitEditorActionListener(this));

        enterButton.setOnClickListener(new SubmitClickListener(this));

        // Keeps the soft keyboard shown whenever this window has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * Builds the key by taking the bytes of PinCipher.keySeed and passing them to rawKey. It turns
     * the stored hex text into bytes with fromHex and decrypts them with that key. A match opens
     * MainActivity and closes this screen. A miss clears the field and counts one attempt.
     */
    public final void checkPin() {
        String userPIN = pinField.getText().toString();
        String decryptedPIN = null;
        try {
            String generatedKey = PinCipher.keySeed(this);

            String storedValue = prefs.getString(readEncoded(encodedKeyBytes[21], encodedKeyBytes[21] | 0x10, -encodedKeyBytes[16]), "");

            byte[] decrypt = PinCipher.decrypt(PinCipher.rawKey(generatedKey.getBytes()),
                    PinCipher.fromHex(storedValue));

            // The decrypted bytes become text through the platform default charset.
            decryptedPIN = new String(decrypt);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // If any step above throws, decryptedPIN stays null and no input matches, not even an
        // empty one.
        if (userPIN.equals(decryptedPIN)) {
            startActivity(new Intent(Splash.this, MainActivity.class));
            finish();
        }
        else {
            wrongAttempts++;
            pinField.setText("");
            // The test runs after the increment. The first two misses only clear the field, and
            // the third, with a count of 3, closes the activity.
            if (wrongAttempts > 2) {
                finish();
            }
        }
    }

    // Builds a string from a start value plus running offsets taken from the table
    private static String readEncoded(int arrayStart, int safetyOffset, int originalLineLength) {
        byte[] encodedKeyBytes = Splash.encodedKeyBytes;
        int startPos = 0;
        // The first character is 84 minus safetyOffset. Each later character adds the next table
        // byte plus 2 to the previous value.
        int current = 84 - safetyOffset;
        // index is incremented before each read, so the first table byte used is at 24 minus twice
        // originalLineLength.
        int index = 23 - originalLineLength * 2;
        // The result has 11 minus arrayStart characters. A negative size makes new byte[] throw,
        // and a size of zero makes the first store throw.
        int length = 11 - arrayStart;
        byte[] readBuffer = new byte[length];
        if (encodedKeyBytes == null) {
            current = index + current + 2;
        }
        while (true) {
            index++;
            int writePos = startPos;
            startPos++;
            readBuffer[writePos] = (byte) current;
            if (startPos == length) {
                // This String constructor sets the high byte of each char to 0, so each byte maps
                // to one char with no charset involved.
                return new String(readBuffer, 0);
            }
            // The sum is not bounded, and the byte cast on the next store keeps only its low 8
            // bits.
            current = current + encodedKeyBytes[index] + 2;
        }
    }

}

/*
 * Connects the account form's views to AccountProfile values. setup runs once after the layout is
 * set: it adds red asterisks to the email and country hints and wires both dropdowns, with a
 * country pick filling an empty dial-code field. bind writes a profile into the views and read
 * builds a new one from them, turning the dial code into its label and back through
 * CountryCatalog. validate and showValidationError then check what read produced.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.licence;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Loads / reads the account form. */
public final class AccountFormBinder {

    private static final int REQUIRED_ASTERISK_COLOR = Color.parseColor("#C62828");

    private AccountFormBinder() {}

    public static void setup(Activity a) {
        markRequired(a, R.id.layoutEmail, R.string.account_email);
        markRequired(a, R.id.layoutCountry, R.string.account_country);
        AutoCompleteTextView country = a.findViewById(R.id.inputCountry);
        AutoCompleteTextView phoneDial = a.findViewById(R.id.inputPhoneDial);
        if (country != null) {
            // The dropdown offers country names, and validate later accepts only a name that
            // CountryCatalog.findByName recognises.
            country.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_dropdown_item_1line,
                    CountryCatalog.countryNames()));
            // Reopen the dropdown when re-tapped/refocused.
            country.setThreshold(1);
            country.setOnClickListener(v -> country.showDropDown());
            country.setOnFocusChangeListener((v, hasFocus) -> { if (hasFocus) country.showDropDown(); });
            country.setOnItemClickListener((parent, view, position, id) -> {
                Object picked = parent.getItemAtPosition(position);
                // The picked item is a name from the adapter, looked up again to get its dial
                // label; an unknown name gives null and nothing is filled.
                CountryCatalog.Country selected = CountryCatalog.findByName(String.valueOf(picked));
                // Auto-fill the dial code if the user hasn't already set one, to match the country.
                if (selected != null && phoneDial != null && TextUtils.isEmpty(phoneDial.getText())) {
                    // Passing false to setText stops the dial field from filtering and popping
                    // open its own dropdown for the text just set.
                    phoneDial.setText(selected.dialLabel(), false);
                }
            });
        }
        if (phoneDial != null) {
            phoneDial.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_dropdown_item_1line,
                    CountryCatalog.dialLabels()));
            phoneDial.setThreshold(1);
            phoneDial.setOnClickListener(v -> phoneDial.showDropDown());
            phoneDial.setOnFocusChangeListener((v, hasFocus) -> { if (hasFocus) phoneDial.showDropDown(); });
        }
    }

    /** Appends the red asterisk to the layout hint of a required account field. */
    private static void markRequired(Activity a, int layoutId, int labelRes) {
        TextInputLayout layout = a.findViewById(layoutId);
        if (layout == null) return;
        String label = a.getString(labelRes);
        // The span covers only the final character, so just the asterisk turns red; for a label
        // "Email" the hint is "Email *" and the span runs from index 6 to 7.
        SpannableString hint = new SpannableString(label + " *");
        hint.setSpan(new ForegroundColorSpan(REQUIRED_ASTERISK_COLOR),
                hint.length() - 1, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        layout.setHint(hint);
    }

    public static void bind(Activity a, AccountProfile p) {
        set(a, R.id.inputFirstName, p.firstName);
        set(a, R.id.inputLastName, p.lastName);
        set(a, R.id.inputEmail, p.email);
        set(a, R.id.inputPhone, p.phone);
        set(a, R.id.inputFunction, p.jobFunction);
        set(a, R.id.inputStreet, p.street);
        set(a, R.id.inputSuburb, p.suburb);
        set(a, R.id.inputPostCode, p.postCode);
        set(a, R.id.inputRegion, p.region);
        AutoCompleteTextView country = a.findViewById(R.id.inputCountry);
        if (country != null) country.setText(p.country == null ? "" : p.country, false);
        AutoCompleteTextView phoneDial = a.findViewById(R.id.inputPhoneDial);
        // The stored dial code is shown as its dropdown label; read turns the label back into a
        // code with dialCodeFromLabel.
        if (phoneDial != null) phoneDial.setText(CountryCatalog.dialLabelForCode(p.phoneDialCode), false);
        TextInputEditText licence = a.findViewById(R.id.inputLicence);
        if (licence != null) licence.setText(p.licence);
    }

    /**
     * Returns a fresh profile, leaving any profile passed to bind untouched; every field is
     * non-null, with missing views giving "" and the licence keeping its default when its view is
     * absent.
     */
    public static AccountProfile read(Activity a) {
        AccountProfile p = new AccountProfile();
        p.firstName = text(a, R.id.inputFirstName);
        p.lastName = text(a, R.id.inputLastName);
        p.email = text(a, R.id.inputEmail);
        p.phone = text(a, R.id.inputPhone);
        p.jobFunction = text(a, R.id.inputFunction);
        p.street = text(a, R.id.inputStreet);
        p.suburb = text(a, R.id.inputSuburb);
        p.postCode = text(a, R.id.inputPostCode);
        p.region = text(a, R.id.inputRegion);
        AutoCompleteTextView country = a.findViewById(R.id.inputCountry);
        p.country = country == null ? "" : textOf(country);
        AutoCompleteTextView phoneDial = a.findViewById(R.id.inputPhoneDial);
        p.phoneDialCode = phoneDial == null ? "" : CountryCatalog.dialCodeFromLabel(textOf(phoneDial));
        TextInputEditText licence = a.findViewById(R.id.inputLicence);
        if (licence != null) p.licence = textOf(licence);
        return p;
    }

    /** Validates the fields hinted with an asterisk: a plausible e-mail and a selected country. */
    public static int validate(AccountProfile profile) {
        // Returns the string resource id of the first failing check, email before country, or 0
        // when both pass; email and country must be non-null, which read guarantees. A country
        // typed by hand passes only if findByName recognises it.
        if (profile.email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(profile.email).matches()) {
            return R.string.account_email_required_error;
        }
        if (profile.country.isEmpty() || CountryCatalog.findByName(profile.country) == null) {
            return R.string.account_country_required_error;
        }
        return 0;
    }

    /** Shows the first validation error as a toast. @return true when the form must NOT be accepted yet. */
    public static boolean showValidationError(Activity a, AccountProfile profile) {
        // A non-zero result is a message resource id, so it is given straight to Toast.makeText.
        int res = validate(profile);
        if (res != 0) {
            Toast.makeText(a, res, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private static void set(Activity a, int id, String text) {
        TextInputEditText field = a.findViewById(id);
        if (field != null) field.setText(text);
    }

    private static String text(Activity a, int id) {
        TextInputEditText field = a.findViewById(id);
        return field == null ? "" : textOf(field);
    }

    private static String textOf(TextInputEditText field) {
        // getText can return null, so a missing Editable reads as ""; otherwise surrounding
        // whitespace is trimmed.
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    private static String textOf(AutoCompleteTextView field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }
}

/*
 * Holds the account form's values as public string fields that all start as "", so a fresh profile
 * never carries null; copy makes a field-by-field duplicate whose later reassignments don't affect
 * the original.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.licence;

/** Account details entered in the account form. */
public final class AccountProfile {
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String phoneDialCode = "";
    public String phone = "";
    public String jobFunction = "";
    public String street = "";
    public String suburb = "";
    public String postCode = "";
    public String region = "";
    public String country = "";
    /** Activation licence key (blank until provided). */
    public String licence = "";

    /**
     * A new field must be added here too, or copies will silently keep its default "".
     */
    public AccountProfile copy() {
        AccountProfile c = new AccountProfile();
        c.firstName = firstName;
        c.lastName = lastName;
        c.email = email;
        c.phoneDialCode = phoneDialCode;
        c.phone = phone;
        c.jobFunction = jobFunction;
        c.street = street;
        c.suburb = suburb;
        c.postCode = postCode;
        c.region = region;
        c.country = country;
        c.licence = licence;
        return c;
    }
}

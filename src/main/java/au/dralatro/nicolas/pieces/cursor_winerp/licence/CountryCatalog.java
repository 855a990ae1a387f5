/*
 * Builds one alphabetical list of countries from the platform's ISO region codes, pairing each
 * English display name with an international dialling prefix from a built-in table, and serves it
 * plus two derived string lists for pickers. The base list is built lazily on the first call to
 * all(), and every other list and lookup goes through it, so the table and the platform names are
 * read only once per process. A label made by dialLabel() can be turned back into a prefix with
 * dialCodeFromLabel(), and a stored prefix can be turned back into a label with
 * dialLabelForCode().
 */
package au.dralatro.nicolas.pieces.cursor_winerp.licence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Countries from the Android platform (no device permission). */
public final class CountryCatalog {

    /**
     * Immutable row of the catalog. iso is the two-letter region code from the platform, name is
     * its English display name, and dialCode is the table's prefix, or an empty string when the
     * table has no entry for that code.
     */
    public static final class Country {
        public final String iso;
        public final String name;
        public final String dialCode;

        Country(String iso, String name, String dialCode) {
            this.iso = iso;
            this.name = name;
            this.dialCode = dialCode;
        }

        /**
         * Puts two spaces between prefix and name, so a dialCode of +44 gives "+44" followed by
         * two spaces and the name. dialCodeFromLabel() cuts at the first space to recover the
         * prefix, so a prefix must stay free of spaces.
         */
        public String dialLabel() {
            return dialCode + "  " + name;
        }

        /**
         * Returns only the name, so widgets that render items with toString() show names without
         * prefixes.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Each cache is null until its builder first runs, and is then an unmodifiable list that is
     * never replaced. The three fields are read and written only inside synchronized static
     * methods, so they share the class lock.
     */
    private static List<Country> cached;
    private static List<String> cachedNames;
    private static List<String> cachedDialLabels;

    private CountryCatalog() {}

    /**
     * Returns the same cached list instance on every call after the first.
     */
    public static synchronized List<Country> all() {
        if (cached != null) {
            return cached;
        }
        Map<String, String> dials = dialCodesByIso();
        List<Country> list = new ArrayList<>();
        // Codes the table lacks still enter the list with an empty prefix, while codes whose
        // English display name is blank are dropped, so the list can be shorter than the
        // platform's code list.
        for (String iso : Locale.getISOCountries()) {
            String name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
            if (name == null || name.trim().isEmpty()) {
                continue;
            }
            String dial = dials.get(iso);
            if (dial == null || dial.isEmpty()) {
                dial = "";
            }
            list.add(new Country(iso, name, dial));
        }
        // Case-insensitive sorting by name fixes the order that every derived list and every
        // first-match lookup below sees.
        Collections.sort(list,
                Comparator.comparing(c -> c.name, String.CASE_INSENSITIVE_ORDER));
        // Wrapping makes the shared cached list read-only for callers.
        cached = Collections.unmodifiableList(list);
        return cached;
    }

    /**
     * Names come out in the same order as all(). Calling all() from inside is fine because the
     * class lock is reentrant.
     */
    public static synchronized List<String> countryNames() {
        if (cachedNames != null) {
            return cachedNames;
        }
        List<String> out = new ArrayList<>();
        for (Country c : all()) {
            out.add(c.name);
        }
        cachedNames = Collections.unmodifiableList(out);
        return cachedNames;
    }

    /**
     * Skips countries with no prefix, so after the first such country its indices no longer line
     * up with all() or countryNames().
     */
    public static synchronized List<String> dialLabels() {
        if (cachedDialLabels != null) {
            return cachedDialLabels;
        }
        List<String> out = new ArrayList<>();
        for (Country c : all()) {
            if (!c.dialCode.isEmpty()) {
                out.add(c.dialLabel());
            }
        }
        cachedDialLabels = Collections.unmodifiableList(out);
        return cachedDialLabels;
    }

    /**
     * Matches the trimmed input against English names, ignoring case, and returns the first hit.
     * Null, blank or unknown names give null. This method is not synchronized itself and only
     * reads the list that all() returns.
     */
    public static Country findByName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String want = name.trim();
        for (Country c : all()) {
            if (c.name.equalsIgnoreCase(want)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Recovers the prefix from a label by taking the text before the first space after trimming,
     * so "+1", two spaces and a name yield "+1". A label with no space is returned whole only when
     * it starts with +; otherwise the result is an empty string.
     */
    public static String dialCodeFromLabel(String label) {
        if (label == null || label.trim().isEmpty()) {
            return "";
        }
        String t = label.trim();
        int space = t.indexOf(' ');
        if (space > 0) {
            return t.substring(0, space).trim();
        }
        return t.startsWith("+") ? t : "";
    }

    /**
     * Reverse of dialCodeFromLabel: the trimmed code is compared exactly with each prefix. Several
     * countries share a prefix, such as +1 or +44, so the label returned is for whichever of them
     * comes first by name. A code with no match is returned trimmed but unlabelled, and null or
     * blank input gives an empty string.
     */
    public static String dialLabelForCode(String code) {
        if (code == null || code.trim().isEmpty()) {
            return "";
        }
        String want = code.trim();
        for (Country c : all()) {
            if (want.equals(c.dialCode)) {
                return c.dialLabel();
            }
        }
        return want;
    }

    /**
     * Fixed table keyed by the same two-letter codes that Locale.getISOCountries() returns. A new
     * map is built on each call, which all() makes only once before caching.
     */
    private static Map<String, String> dialCodesByIso() {
        Map<String, String> m = new HashMap<>();
        m.put("AF", "+93");
        m.put("AL", "+355");
        m.put("DZ", "+213");
        m.put("AS", "+1");
        m.put("AD", "+376");
        m.put("AO", "+244");
        m.put("AI", "+1");
        m.put("AQ", "+672");
        m.put("AG", "+1");
        m.put("AR", "+54");
        m.put("AM", "+374");
        m.put("AW", "+297");
        m.put("AU", "+61");
        m.put("AT", "+43");
        m.put("AZ", "+994");
        m.put("BS", "+1");
        m.put("BH", "+973");
        m.put("BD", "+880");
        m.put("BB", "+1");
        m.put("BY", "+375");
        m.put("BE", "+32");
        m.put("BZ", "+501");
        m.put("BJ", "+229");
        m.put("BM", "+1");
        m.put("BT", "+975");
        m.put("BO", "+591");
        m.put("BQ", "+599");
        m.put("BA", "+387");
        m.put("BW", "+267");
        m.put("BV", "+47");
        m.put("BR", "+55");
        m.put("IO", "+246");
        m.put("BN", "+673");
        m.put("BG", "+359");
        m.put("BF", "+226");
        m.put("BI", "+257");
        m.put("CV", "+238");
        m.put("KH", "+855");
        m.put("CM", "+237");
        m.put("CA", "+1");
        m.put("KY", "+1");
        m.put("CF", "+236");
        m.put("TD", "+235");
        m.put("CL", "+56");
        m.put("CN", "+86");
        m.put("CX", "+61");
        m.put("CC", "+61");
        m.put("CO", "+57");
        m.put("KM", "+269");
        m.put("CG", "+242");
        m.put("CD", "+243");
        m.put("CK", "+682");
        m.put("CR", "+506");
        m.put("CI", "+225");
        m.put("HR", "+385");
        m.put("CU", "+53");
        m.put("CW", "+599");
        m.put("CY", "+357");
        m.put("CZ", "+420");
        m.put("DK", "+45");
        m.put("DJ", "+253");
        m.put("DM", "+1");
        m.put("DO", "+1");
        m.put("EC", "+593");
        m.put("EG", "+20");
        m.put("SV", "+503");
        m.put("GQ", "+240");
        m.put("ER", "+291");
        m.put("EE", "+372");
        m.put("SZ", "+268");
        m.put("ET", "+251");
        m.put("FK", "+500");
        m.put("FO", "+298");
        m.put("FJ", "+679");
        m.put("FI", "+358");
        m.put("FR", "+33");
        m.put("GF", "+594");
        m.put("PF", "+689");
        m.put("TF", "+262");
        m.put("GA", "+241");
        m.put("GM", "+220");
        m.put("GE", "+995");
        m.put("DE", "+49");
        m.put("GH", "+233");
        m.put("GI", "+350");
        m.put("GR", "+30");
        m.put("GL", "+299");
        m.put("GD", "+1");
        m.put("GP", "+590");
        m.put("GU", "+1");
        m.put("GT", "+502");
        m.put("GG", "+44");
        m.put("GN", "+224");
        m.put("GW", "+245");
        m.put("GY", "+592");
        m.put("HT", "+509");
        m.put("HM", "+672");
        m.put("VA", "+39");
        m.put("HN", "+504");
        m.put("HK", "+852");
        m.put("HU", "+36");
        m.put("IS", "+354");
        m.put("IN", "+91");
        m.put("ID", "+62");
        m.put("IR", "+98");
        m.put("IQ", "+964");
        m.put("IE", "+353");
        m.put("IM", "+44");
        m.put("IL", "+972");
        m.put("IT", "+39");
        m.put("JM", "+1");
        m.put("JP", "+81");
        m.put("JE", "+44");
        m.put("JO", "+962");
        m.put("KZ", "+7");
        m.put("KE", "+254");
        m.put("KI", "+686");
        m.put("KP", "+850");
        m.put("KR", "+82");
        m.put("KW", "+965");
        m.put("KG", "+996");
        m.put("LA", "+856");
        m.put("LV", "+371");
        m.put("LB", "+961");
        m.put("LS", "+266");
        m.put("LR", "+231");
        m.put("LY", "+218");
        m.put("LI", "+423");
        m.put("LT", "+370");
        m.put("LU", "+352");
        m.put("MO", "+853");
        m.put("MG", "+261");
        m.put("MW", "+265");
        m.put("MY", "+60");
        m.put("MV", "+960");
        m.put("ML", "+223");
        m.put("MT", "+356");
        m.put("MH", "+692");
        m.put("MQ", "+596");
        m.put("MR", "+222");
        m.put("MU", "+230");
        m.put("YT", "+262");
        m.put("MX", "+52");
        m.put("FM", "+691");
        m.put("MD", "+373");
        m.put("MC", "+377");
        m.put("MN", "+976");
        m.put("ME", "+382");
        m.put("MS", "+1");
        m.put("MA", "+212");
        m.put("MZ", "+258");
        m.put("MM", "+95");
        m.put("NA", "+264");
        m.put("NR", "+674");
        m.put("NP", "+977");
        m.put("NL", "+31");
        m.put("NC", "+687");
        m.put("NZ", "+64");
        m.put("NI", "+505");
        m.put("NE", "+227");
        m.put("NG", "+234");
        m.put("NU", "+683");
        m.put("NF", "+672");
        m.put("MK", "+389");
        m.put("MP", "+1");
        m.put("NO", "+47");
        m.put("OM", "+968");
        m.put("PK", "+92");
        m.put("PW", "+680");
        m.put("PS", "+970");
        m.put("PA", "+507");
        m.put("PG", "+675");
        m.put("PY", "+595");
        m.put("PE", "+51");
        m.put("PH", "+63");
        m.put("PN", "+64");
        m.put("PL", "+48");
        m.put("PT", "+351");
        m.put("PR", "+1");
        m.put("QA", "+974");
        m.put("RE", "+262");
        m.put("RO", "+40");
        m.put("RU", "+7");
        m.put("RW", "+250");
        m.put("BL", "+590");
        m.put("SH", "+290");
        m.put("KN", "+1");
        m.put("LC", "+1");
        m.put("MF", "+590");
        m.put("PM", "+508");
        m.put("VC", "+1");
        m.put("WS", "+685");
        m.put("SM", "+378");
        m.put("ST", "+239");
        m.put("SA", "+966");
        m.put("SN", "+221");
        m.put("RS", "+381");
        m.put("SC", "+248");
        m.put("SL", "+232");
        m.put("SG", "+65");
        m.put("SX", "+1");
        m.put("SK", "+421");
        m.put("SI", "+386");
        m.put("SB", "+677");
        m.put("SO", "+252");
        m.put("ZA", "+27");
        m.put("GS", "+500");
        m.put("SS", "+211");
        m.put("ES", "+34");
        m.put("LK", "+94");
        m.put("SD", "+249");
        m.put("SR", "+597");
        m.put("SJ", "+47");
        m.put("SE", "+46");
        m.put("CH", "+41");
        m.put("SY", "+963");
        m.put("TW", "+886");
        m.put("TJ", "+992");
        m.put("TZ", "+255");
        m.put("TH", "+66");
        m.put("TL", "+670");
        m.put("TG", "+228");
        m.put("TK", "+690");
        m.put("TO", "+676");
        m.put("TT", "+1");
        m.put("TN", "+216");
        m.put("TR", "+90");
        m.put("TM", "+993");
        m.put("TC", "+1");
        m.put("TV", "+688");
        m.put("UG", "+256");
        m.put("UA", "+380");
        m.put("AE", "+971");
        m.put("GB", "+44");
        m.put("US", "+1");
        m.put("UM", "+1");
        m.put("UY", "+598");
        m.put("UZ", "+998");
        m.put("VU", "+678");
        m.put("VE", "+58");
        m.put("VN", "+84");
        m.put("VG", "+1");
        m.put("VI", "+1");
        m.put("WF", "+681");
        m.put("EH", "+212");
        m.put("YE", "+967");
        m.put("ZM", "+260");
        m.put("ZW", "+263");
        m.put("AX", "+358");
        m.put("XK", "+383");
        return m;
    }
}

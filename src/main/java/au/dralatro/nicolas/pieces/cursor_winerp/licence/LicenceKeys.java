package au.dralatro.nicolas.pieces.cursor_winerp.licence;

/**
 * Embedded signing keys for Cursor WinERP licences.
 */
public final class LicenceKeys {

    /** Ed25519 public key (32 bytes) used to verify licence tokens. */
    public static final byte[] ED25519_PUBLIC_KEY = new byte[]{
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    /**
     * The private constructor stops instantiation; the class only holds the embedded key as a
     * constant.
     */
    private LicenceKeys() {
    }
}

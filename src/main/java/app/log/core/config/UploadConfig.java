package app.log.core.config;

/**
 * Upload settings: the header is encoded (PayloadEncoder) when encryption is on and the mode is 0.
 */
public class UploadConfig {
    public static Boolean encryptEnabled = false;
    public static int encryptMode = 0;
}

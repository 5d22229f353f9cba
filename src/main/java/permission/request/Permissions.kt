package permission.request

@Suppress("MemberVisibilityCanPrivate", "unused")
object Permissions {

    /**
     * These strings must match the platform permission names exactly. A typo makes the request
     * name a different or unknown permission.
     */
    const val READ_CALENDAR = "android.permission.READ_CALENDAR"
    const val WRITE_CALENDAR = "android.permission.WRITE_CALENDAR"

    const val CAMERA = "android.permission.CAMERA"
    const val READ_CONTACTS = "android.permission.READ_CONTACTS"
    const val WRITE_CONTACTS = "android.permission.WRITE_CONTACTS"
    const val GET_ACCOUNTS = "android.permission.GET_ACCOUNTS"
    const val ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
    const val ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION"
    const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"
    const val READ_PHONE_STATE = "android.permission.READ_PHONE_STATE"

    const val CALL_PHONE = "android.permission.CALL_PHONE"

    const val READ_CALL_LOG = "android.permission.READ_CALL_LOG"
    const val WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG"
    /**
     * Its prefix differs from the others because the platform defines it under the voicemail
     * namespace. Keep it as written.
     */
    const val ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL"
    const val USE_SIP = "android.permission.USE_SIP"
    const val PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS"
    const val BODY_SENSORS = "android.permission.BODY_SENSORS"
    const val SEND_SMS = "android.permission.SEND_SMS"
    const val RECEIVE_SMS = "android.permission.RECEIVE_SMS"
    const val READ_SMS = "android.permission.READ_SMS"
    const val RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH"
    const val RECEIVE_MMS = "android.permission.RECEIVE_MMS"

    /**
     * The storage constants are reused by the camera, audio and storage groups, so changing one
     * changes all three.
     */
    const val READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE"

    const val WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"

    /**
     * Each group is a plain array held by a shared object. Arrays are mutable, so assigning to an
     * element changes what every later request asks for.
     */
    object PermissionGroups {
        /**
         * Read and write access to the user's calendar data.
         */
        val calendarPermissions = arrayOf(READ_CALENDAR, WRITE_CALENDAR)

        /**
         * Camera access, together with read and write access to external storage.
         */
        val cameraPermissions = arrayOf(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

        /**
         * Read and write access to the user's contacts, and access to the list of accounts.
         */
        val contactsPermissions = arrayOf(READ_CONTACTS, WRITE_CONTACTS, GET_ACCOUNTS)

        /**
         * Precise and approximate location.
         */
        val locationPermissions = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

        /**
         * Audio recording, together with read and write access to external storage.
         */
        val audioPermissions = arrayOf(RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

        /**
         * Phone state, calls, call log, voicemail, SIP and outgoing call permissions.
         */
        val phonePermissions = arrayOf(READ_PHONE_STATE, CALL_PHONE, READ_CALL_LOG, WRITE_CALL_LOG,
                ADD_VOICEMAIL, USE_SIP, PROCESS_OUTGOING_CALLS)

        /**
         * Access to body sensor data.
         */
        val bodySensorsPermissions = arrayOf(BODY_SENSORS)

        /**
         * Sending, receiving and reading SMS, WAP push and MMS messages.
         */
        val smsPermissions = arrayOf(SEND_SMS, RECEIVE_SMS, READ_SMS, RECEIVE_WAP_PUSH, RECEIVE_MMS)

        /**
         * Read and write access to external storage.
         */
        val storagePermissions = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    }
}

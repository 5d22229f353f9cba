/*
 * Gives short names to Android manifest permission strings and bundles them into named arrays that
 * PermissionRequester spreads into its vararg request methods. Each constant is a compile-time
 * alias for the Manifest value, so callers can mix these names with raw Manifest strings.
 */
package app.permission

import android.Manifest

object Permissions {

    const val readCalendar = Manifest.permission.READ_CALENDAR
    const val writeCalendar = Manifest.permission.WRITE_CALENDAR
    const val camera = Manifest.permission.CAMERA
    const val readContacts = Manifest.permission.READ_CONTACTS
    const val writeContacts = Manifest.permission.WRITE_CONTACTS
    const val getAccounts = Manifest.permission.GET_ACCOUNTS
    const val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION
    const val coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION
    const val recordAudio = Manifest.permission.RECORD_AUDIO
    const val readPhoneState = Manifest.permission.READ_PHONE_STATE
    const val callPhone = Manifest.permission.CALL_PHONE
    const val readCallLog = Manifest.permission.READ_CALL_LOG
    const val writeCallLog = Manifest.permission.WRITE_CALL_LOG
    const val addVoicemail = Manifest.permission.ADD_VOICEMAIL
    const val useSip = Manifest.permission.USE_SIP
    const val processOutgoingCalls = Manifest.permission.PROCESS_OUTGOING_CALLS
    const val bodySensors = Manifest.permission.BODY_SENSORS
    const val sendSms = Manifest.permission.SEND_SMS
    const val receiveSms = Manifest.permission.RECEIVE_SMS
    const val readSms = Manifest.permission.READ_SMS
    const val receiveWapPush = Manifest.permission.RECEIVE_WAP_PUSH
    const val receiveMms = Manifest.permission.RECEIVE_MMS
    const val readExternalStorage = Manifest.permission.READ_EXTERNAL_STORAGE
    const val writeExternalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * Each array is passed whole to one request; through RxPermissions request the Boolean result
     * is true only when all entries are granted, so a larger group is harder to satisfy.
     */
    object PermissionGroups {
        val calendar = arrayOf(readCalendar, writeCalendar)
        /**
         * Both external storage permissions also appear in audioStorage and storage, so these
         * groups overlap.
         */
        val cameraStorage = arrayOf(camera, readExternalStorage, writeExternalStorage)
        val contacts = arrayOf(readContacts, writeContacts, getAccounts)
        val location = arrayOf(fineLocation, coarseLocation)
        val audioStorage = arrayOf(recordAudio, readExternalStorage, writeExternalStorage)
        /**
         * Seven entries, the largest group; requesting it asks for each of them.
         */
        val phone = arrayOf(
                readPhoneState,
                callPhone,
                readCallLog,
                writeCallLog,
                addVoicemail,
                useSip,
                processOutgoingCalls
        )
        /**
         * A single-entry array still goes through the vararg spread like the others.
         */
        val sensors = arrayOf(bodySensors)
        val sms = arrayOf(sendSms, receiveSms, readSms, receiveWapPush, receiveMms)
        val storage = arrayOf(readExternalStorage, writeExternalStorage)
    }
}

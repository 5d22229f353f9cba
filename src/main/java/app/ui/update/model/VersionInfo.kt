/*
 * A serializable version record passed as an intent extra; every field is nullable.
 */
package app.ui.update.model

import java.io.Serializable

class VersionInfo : Serializable {

    val title:String? = ""
    val description:String? = ""
    val status:Int? = 0
    val version:String? = ""
    val url:String? = ""

}

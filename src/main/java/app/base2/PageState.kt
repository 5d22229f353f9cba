/*
 * Open, mutable page data: timestamp defaults to zero, title and content to empty.
 */
package app.base2

open class PageState {

    var timestamp :Long = 0
    
    var title: String = ""
    var content: String =""
}

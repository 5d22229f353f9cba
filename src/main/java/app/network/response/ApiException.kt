/*
 * Carries an API-reported status code and message as a thrown Error.
 */
package app.network.response

class ApiException(val code: Int, message: String) : Error(message)

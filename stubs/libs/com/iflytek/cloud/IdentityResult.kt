// Stand-in for iFlytek's IdentityResult (com.iflytek.cloud): the app names it only as a listener
// parameter type.
package com.iflytek.cloud

class IdentityResult

/*
 * Lists the login-related API operations, each overriding getAction to supply its own action text
 * instead of holding it as a constructor property. getApi resolves a constant from its Kotlin
 * name, falling back to DEFAULT.
 */
package com.privovio.almevia.module.variable.loginlibraryenum

enum class ApiAction : IApi {
    DEFAULT {
        override fun getAction(): String {
            return "default"
        }
    },
    AUTO_LOGIN {
        override fun getAction(): String {
            return ""
        }
    },
    CELLPHONE_LOGIN {
        override fun getAction(): String {
            return "loginbycellphone"
        }
    },
    EMAIL_LOGIN {
        override fun getAction(): String {
            return "GetLoginGuid"
        }
    },
    FACEBOOK_SDK_LOGIN {
        override fun getAction(): String {
            return "FB_SDK_登入"
        }
    },
    FACEBOOK_LOGIN {
        override fun getAction(): String {
            return "FacebookLogin"
        }
    },
    GOOGLE_SDK_LOGIN {
        override fun getAction(): String {
            return "Google_SDK_登入"
        }
    },
    GOOGLE_LOGIN {
        override fun getAction(): String {
            return "GoogleLogin"
        }
    },
    GET_AUTH {
        override fun getAction(): String {
            return "GetAuth"
        }
    },
    GET_ACCOUNT_INFO {
        override fun getAction(): String {
            return "getaccountinfo"
        }
    },
    GET_MEMBER_PROFILE {
        override fun getAction(): String {
            return "GetMemberProfile"
        }
    },
    GUEST_REGISTER {
        override fun getAction(): String {
            return "registerguestaccount"
        }
    },
    FORGOT_PASSWORD_EMAIL {
        override fun getAction(): String {
            return ""
        }
    },
    FORGOT_PASSWORD_CELLPHONE {
        override fun getAction(): String {
            return ""
        }
    };

    companion object {
        /**
         * Matches on the constant's name, such as "EMAIL_LOGIN", not on getAction's text, so
         * getApi("GetLoginGuid") returns DEFAULT. The match is case-sensitive.
         */
        fun getApi(apiName: String): ApiAction {
            // values() builds a fresh array on each call, and the scan is linear over all fourteen
            // constants.
            for (api: ApiAction in values()) {
                if (api.name == apiName) {
                    return api
                }
            }
            // An unknown name returns DEFAULT here, where valueOf would throw
            // IllegalArgumentException.
            return DEFAULT
        }
    }
}

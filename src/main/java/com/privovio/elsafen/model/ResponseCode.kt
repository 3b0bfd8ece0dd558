/*
 * Maps numeric server response codes for each account request (login, Facebook login,
 * registration, password reset) to the app's state enums through StateRepresentation. Each entry
 * pairs its code in value with the state it stands for. Several codes collapse into one state, so
 * callers branch on state rather than on the raw code.
 */
package com.privovio.elsafen.model

class ResponseCode {
    enum class Login(override val value: Int) : StateRepresentation<LoginState> {
        SUCCESS(1) {
            override val state = LoginState.SUCCESS
        },
        INVALID_EMAIL_PASSWORD(2) {
            override val state = LoginState.INVALID_LOGIN
        },
        REGISTRATION_NOT_DONE(3) {
            override val state = LoginState.REGISTRATION_NOT_DONE
        },
        /**
         * Codes 1 and 110 both yield LoginState.SUCCESS, so an expired trial still counts as a
         * successful login.
         */
        TRIAL_EXPIRED(110) {
            override val state = LoginState.SUCCESS
        },
    }

    enum class FBLogin(override val value: Int) : StateRepresentation<LoginState> {
        SUCCESS(1) {
            override val state = LoginState.SUCCESS
        },
        /**
         * In the Facebook flow, 2 means a new account. Invalid credentials arrive as 5 instead.
         */
        NEW_ACCOUNT(2) {
            override val state = LoginState.FB_NEW_ACCOUNT
        },
        INVALID_FB(5) {
            override val state = LoginState.INVALID_LOGIN
        },
        TRIAL_EXPIRED(110) {
            override val state = LoginState.SUCCESS
        },
    }

    enum class Register(override val value: Int) : StateRepresentation<RegisterState> {
        SUCCESS(1) {
            override val state = RegisterState.SUCCESS
        },
        /**
         * Codes 4, 6 and 11 all map to REGISTERED. The names carry the code because enum constant
         * names must be unique.
         */
        ALREADY_REGISTERED_4(4) {
            override val state = RegisterState.REGISTERED
        },
        ALREADY_REGISTERED_6(6) {
            override val state = RegisterState.REGISTERED
        },
        ALREADY_REGISTERED_11(11) {
            override val state = RegisterState.REGISTERED
        },
        BLACK_ACCOUNT(10) {
            override val state = RegisterState.BLACKED
        }
    }

    /**
     * Four codes give only two outcomes: 1 and 3 report the email as sent, and 5 and 6 report an
     * invalid account.
     */
    enum class ForgetPassword(override val value: Int): StateRepresentation<PasswordResetState> {
        NORMAL(1) {
            override val state = PasswordResetState.EMAIL_ALREADY_SEND
        },
        APPLIED(3) {
            override val state = PasswordResetState.EMAIL_ALREADY_SEND
        },
        INVALID_FORMAT(5) {
            override val state = PasswordResetState.INVALID_ACCOUNT
        },
        ACCOUNT_NOT_EXIST(6) {
            override val state = PasswordResetState.INVALID_ACCOUNT
        }
    }

    /**
     * Unlike the other enums, Auth has only a raw value and no state mapping.
     */
    enum class Auth(val value: Int) {
        SUCCESS(1),
        FAIL(2),
    }
}

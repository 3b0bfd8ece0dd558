/*
 * Describes each screen of the login flow: a numeric value, a factory that returns its Fragment,
 * and a tag string. Callers pick a constant and ask it for both the fragment and its tag.
 */
package com.privovio.almevia.module.variable.loginlibraryenum

import androidx.fragment.app.Fragment

import com.privovio.almevia.view.first.FirstUseFragment
import com.privovio.almevia.view.forgotpassword.ForgotPasswordFragment
import com.privovio.almevia.view.login.LoginFragment
import com.privovio.almevia.view.registery.RegistryCellphoneFragment
import com.privovio.almevia.view.registery.RegistryEmailFragment

/**
 * 初始化登入各頁面的設定
 */
enum class FragmentType(val value: Int) : IInformation {
    /**
     * value is independent of ordinal: LOGIN carries value 1 while its ordinal is 0, so code
     * comparing the two must not mix them.
     */
    LOGIN(1) {
        // Delegates to the fragment class's newInstance factory on every call rather than storing
        // a fragment in the enum.
        override fun getFragment(): Fragment {
            return LoginFragment.newInstance()
        }

        override fun getTag(): String {
            return "LoginPage"
        }

    },
    REGISTRY_CELLPHONE(2) {
        override fun getFragment(): Fragment {
            return RegistryCellphoneFragment.newInstance()
        }

        override fun getTag(): String {
            return "RegistryCellphonePage"
        }
    },
    REGISTRY_EMAIL(3) {
        override fun getFragment(): Fragment {
            return RegistryEmailFragment.newInstance()
        }

        override fun getTag(): String {
            return "RegistryEmailPage"
        }
    },
    /**
     * This tag is "ForgotPassword", without the "Page" suffix the other tags carry. Any lookup by
     * tag must use this exact string.
     */
    FORGOTPASSWORD(4) {
        override fun getFragment(): Fragment {
            return ForgotPasswordFragment.newInstance()
        }

        override fun getTag(): String {
            return "ForgotPassword"
        }
    },
    /**
     * Values run 1 to 5 with no gaps or repeats across the constants.
     */
    FIRST_USE(5) {
        override fun getFragment(): Fragment {
            return FirstUseFragment.newInstance()
        }

        override fun getTag(): String {
            return "FirstUsePage"
        }
    },
}

/*
 * Maps numeric login-event codes to enum constants that each turn a caller's AlertDialog.Builder
 * into a ready Dialog for that event. Resolving an Int with getEventCode and then calling
 * setDialog on the result with a builder and two click listeners yields the dialog for that code,
 * and getErrorCode maps the same constant onto the ErrorCode enum. Each constant overrides
 * getEventName to return a string resource id, or 0 when its dialog text is fixed inside setDialog
 * instead. setDialog only configures the builder it is given and calls create, so whatever the
 * builder already held carries into the returned Dialog.
 */
package com.privovio.almevia.module.variable.loginlibraryenum

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater

import com.privovio.almevia.R

/**
 * code is the number matched by getEventCode and is distinct from ordinal: codes run 1 to 42 and
 * then 44 to 59, so from GET_MEMBERPROFILE_FAILED_MOBILE_LOGIN (code 44, ordinal 42) onward
 * ordinal equals code minus 2. Codes must stay unique because getEventCode returns the first match
 * in declaration order. Where a constant's getEventName returns a nonzero id, its setDialog reads
 * that id back through eventName as the title or message.
 */
enum class EventCode(val code: Int) : IShowDialog {
    /**
     * Sets only a fixed title and the positive button; negativeListener is accepted but unused,
     * which is the pattern most constants below follow.
     */
    LOGIN_FAILED(1) {
        // 0 is Resources.ID_NULL, not a usable string id, so setDialog cannot use eventName here
        // and names its title resource directly.
        override fun getEventName(): Int {
            return 0
        }

        // Mutates the passed builder and returns builder.create(). AlertDialog.Builder setters
        // return the same builder, which is why the calls chain. Anything set on the builder
        // before this call, such as a message or negative button, stays in the created dialog.
        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_login_unexception_error_message)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Same shape as LOGIN_FAILED with a different fixed title; tapping the single button runs
     * positiveListener.
     */
    LOGIN_CANCEL(2) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(
                R.string.almevia_login_cancel_title
            )
                .setPositiveButton(
                    R.string.login_library_dialog_confirm,
                    positiveListener
                )
            return builder.create()
        }
    },
    /**
     * First constant whose getEventName returns a real resource id; its setDialog passes that same
     * id to setTitle, so changing the text means changing getEventName only.
     */
    WRONG_ACCOUNT_OR_PASSWORD(3) {
        override fun getEventName(): Int {
            return R.string.almevia_wrong_account_password_input
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // eventName resolves to this constant's getEventName(), so the dialog title and the
            // event name reported elsewhere cannot drift apart.
            builder.setTitle(
                eventName
            )
                .setPositiveButton(
                    R.string.login_library_dialog_confirm,
                    positiveListener
                )
            return builder.create()
        }
    },
    REGISTRATION_UNFINISHED(4) {
        override fun getEventName(): Int {
            return R.string.almevia_registration_has_not_finish
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // Uses setMessage rather than setTitle, so the text appears in the dialog body and the
            // dialog has no title unless the builder already carried one.
            builder.setMessage(
                eventName
            )
                .setPositiveButton(
                    R.string.login_library_dialog_confirm,
                    positiveListener
                )
            return builder.create()
        }
    },
    /**
     * Has its own code and string resource, separate from MEMBER_IS_NOT_EXISTED_MOBILE_LOGIN (42);
     * getEventCode(5) and getEventCode(42) return different constants with different dialogs.
     */
    MEMBER_IS_NOT_EXISTED_MOBILE_FORGOT(5) {
        override fun getEventName(): Int {
            return R.string.almevia_member_not_existed_mobile_forgot
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(
                eventName
            )
                .setPositiveButton(
                    R.string.login_library_dialog_confirm,
                    positiveListener
                )
            return builder.create()
        }
    },
    ALREADY_APPLIED(6) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_already_applied_title)
            // Written as two statements instead of one chain; the effect is identical because each
            // setter mutates builder itself.
            builder.setPositiveButton(
                R.string.login_library_dialog_confirm,
                positiveListener
            )
            return builder.create()
        }
    },
    /**
     * getEventName returns a real resource id, and setDialog shows that same id as the title.
     */
    NETWORK_ERROR(7) {
        override fun getEventName(): Int {
            return R.string.almevia_unknown_host_error
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(
                eventName
            )
                .setPositiveButton(
                    R.string.login_library_dialog_confirm,
                    positiveListener
                )
            return builder.create()
        }
    },
    /**
     * getEventName returns 0 here although setDialog shows almevia_server_error, the same
     * resource that SERVICE_NOT_INIT and ARGUMENTS_WRONG return as their event name; code that
     * reads eventName gets 0 for this constant but the id for those two.
     */
    SERVER_ERROR(8) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_server_error)
                .setPositiveButton(
                    R.string.login_library_dialog_confirm,
                    positiveListener
                )
            return builder.create()
        }
    },
    APPLICATION_CLOSE(9) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // A two-button dialog: confirm runs positiveListener and cancel runs negativeListener,
            // so for this constant the caller's negative listener is actually wired to a button.
            builder.setTitle(R.string.almevia_application_close_title)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
                .setNegativeButton(R.string.login_library_dialog_cancel, negativeListener)
            return builder.create()
        }
    },
    WRONG_FORMAT(10) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_wrong_format_title)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    GET_FORGOTPASSWORD_CELLPHONE_LINK(11) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // Sets a title plus a separate body message; GET_FORGOTPASSWORD_EMAIL_LINK (36) shares
            // this title and differs only in the message resource.
            builder.setTitle(R.string.almevia_get_forgotPassword_link_title)
                .setMessage(R.string.almevia_get_forgotPassword_link_cellphone_msg)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Also the fallback that getEventCode returns for any unmatched number, so this dialog is what
     * appears for codes such as 0, 43 or 60.
     */
    DEFAULT_ERROR(12) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_default_error)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Takes its title from getEventName, whereas ALREADY_REGISTRY_EMAIL (51) returns 0 and
     * hardcodes a different resource in setDialog.
     */
    ALREADY_REGISTRY_MOBILE(13) {
        override fun getEventName(): Int {
            return R.string.almevia_already_registry_mobile
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    GET_VERIFYCODE_FAILED(14) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_registry_get_verifyCode_failed_text)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    SEND_LETTER_FAILED(15) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_send_letter_failed_text)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * A success notice rather than a failure; getErrorCode maps it to ErrorCode.NON_ERROR instead
     * of looking up a same-named ErrorCode.
     */
    REGISTRY_EMAIL_SUCCESS(16) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // Title and message come from two different resources; only the positive button is
            // offered.
            builder.setTitle(R.string.almevia_registry_email_success_title)
                .setMessage(R.string.almevia_registry_email_success_text)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    IS_IN_BLACKLIST(17) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_is_in_blackList_text)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    OPERATION_OVERTIME(18) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // The positive button is labelled for re-sending the verify code and the negative for
            // returning to the previous page. setCancelable(false) blocks back-key and
            // outside-touch dismissal, so the dialog closes only through one of these two buttons
            // and their listeners.
            builder.setTitle(R.string.almevia_operation_is_overTime_text)
                .setMessage(R.string.almevia_operation_is_overtime_message)
                .setPositiveButton(
                    R.string.almevia_reSend_verifyCode_dialog_confirm,
                    positiveListener
                )
                .setNegativeButton(R.string.almevia_back_to_before_page_text, negativeListener)
                .setCancelable(false)
            return builder.create()
        }
    },
    /**
     * Returns the same resource as SERVER_ERROR's fixed title, so SERVER_ERROR, SERVICE_NOT_INIT
     * and ARGUMENTS_WRONG show identical dialogs; only code and name tell them apart.
     */
    SERVICE_NOT_INIT(19) {
        override fun getEventName(): Int {
            return R.string.almevia_server_error
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Identical in behaviour to SERVICE_NOT_INIT; only code 20 and getErrorCode's name lookup
     * distinguish it.
     */
    ARGUMENTS_WRONG(20) {
        override fun getEventName(): Int {
            return R.string.almevia_server_error
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    VERIFY_CODE_WRONG(21) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_verify_code_wrong)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    CANNOT_GET_REGISTER_INFO(22) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_cannot_get_register_info)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    CHECK_REGISTER_FAILED(23) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_check_register_failed)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    CELLPHONE_IS_ALREADY_REGISTRY(24) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_cellphone_is_already_registry)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    REGISTER_FAILED(25) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_register_failed)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    UPDATE_REGISTER_STATUS_FAILED(26) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_update_register_status_failed)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Shares almevia_get_member_data_failed with codes 29, 30, 31, 47 and 48, so all six
     * produce the same one-button dialog.
     */
    GET_AUTH_FAILED(27) {
        override fun getEventName(): Int {
            return R.string.almevia_get_member_data_failed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Distinct from DEFAULT_ERROR: getEventCode never falls back to this constant, returning it
     * only for code 28.
     */
    DEFAULT_EXCEPTION(28) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_default_exception_text)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    GET_MEMBERPROFILE_FAILED(29) {
        override fun getEventName(): Int {
            return R.string.almevia_get_member_data_failed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    INCORRECT_IDENTITY_RECOGNITION(30) {
        override fun getEventName(): Int {
            return R.string.almevia_get_member_data_failed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    GET_LOGIN_ACCOUNT_FAILED(31) {
        override fun getEventName(): Int {
            return R.string.almevia_get_member_data_failed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    CELLPHONE_HAS_REGISTER_NOT_VERIFY(32) {
        override fun getEventName(): Int {
            return R.string.almevia_cellphone_has_register_not_verify_text
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Shares almevia_server_error_mobile_login with GET_FOLLOWUP_CHANNEL_ERROR (34); both
     * show the same dialog.
     */
    APPID_IS_NOT_PRESENCE(33) {
        override fun getEventName(): Int {
            return R.string.almevia_server_error_mobile_login
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    GET_FOLLOWUP_CHANNEL_ERROR(34) {
        override fun getEventName(): Int {
            return R.string.almevia_server_error_mobile_login
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    NOT_ACTION(35) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // Sets nothing, so a fresh builder yields a dialog with no title, message or buttons
            // and both listeners are ignored; any state already on the builder appears unchanged.
            return builder.create()
        }
    },
    GET_FORGOTPASSWORD_EMAIL_LINK(36) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // Same title as code 11 with an email-specific message instead of the cellphone one.
            builder.setTitle(R.string.almevia_get_forgotPassword_link_title)
                .setMessage(R.string.almevia_get_forgotPassword_link_email_msg)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * getErrorCode maps this constant to ErrorCode.NON_ERROR, so it is a prompt rather than a
     * failure.
     */
    READ_SMS_PERMISSION(37) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // Uses continue and not-now labels instead of confirm and cancel; the user's choice
            // comes back only through positiveListener or negativeListener.
            builder.setTitle(R.string.almevia_read_sms_permission_title)
                .setMessage(R.string.almevia_read_sms_permission_message)
                .setPositiveButton(R.string.almevia_dialog_continue, positiveListener)
                .setNegativeButton(R.string.almevia_dialog_now_cancel, negativeListener)
            return builder.create()
        }
    },
    CREATE_MEMBER_FAILED(38) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_create_member_failed_text)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    GIVE_UP_REGISTRY_VERIFY(39) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            // builder.context is the context the builder was created with; it is read as nullable
            // so the inflation below never runs without one.
            val context: Context? = builder.context
            // Without a context the layout cannot be inflated, so this returns a dialog built from
            // the builder as it was passed, without this constant's title, message, view or
            // buttons.
            if (context == null) {
                return builder.create()
            }
            val inflater = LayoutInflater.from(context)
            // Inflates with a null parent and attachToRoot false, so the view is created detached
            // and setView places it in the dialog; with a null parent the root's layout_
            // attributes in the XML are not applied. The resulting dialog shows title, message and
            // the custom view together, with continue-registry and give-up buttons.
            builder.setTitle(R.string.almevia_give_up_registry_title)
                .setMessage(R.string.almevia_give_up_registry_verify_message)
                .setView(
                    inflater.inflate(
                        R.layout.layout_customview_give_up_tip_almevia,
                        null,
                        false
                    )
                )
                .setPositiveButton(R.string.almevia_dialog_continue_registry, positiveListener)
                .setNegativeButton(R.string.almevia_dialog_give_up, negativeListener)
            return builder.create()
        }
    },
    /**
     * Same title and button labels as GIVE_UP_REGISTRY_VERIFY but a different message and no
     * custom view, so it never reads builder.context.
     */
    GIVE_UP_REGISTRY_PASSWORD(40) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_give_up_registry_title)
                .setMessage(R.string.almevia_give_up_registry_password_message)
                .setPositiveButton(R.string.almevia_dialog_continue_registry, positiveListener)
                .setNegativeButton(R.string.almevia_dialog_give_up, negativeListener)
            return builder.create()
        }
    },
    /**
     * Uses a password-only string, unlike WRONG_ACCOUNT_OR_PASSWORD (3), which uses the
     * account-and-password string.
     */
    WRONG_ACCOUNT_PASSWORD_MOBILE(41) {
        override fun getEventName(): Int {
            return R.string.almevia_wrong_password_input
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    MEMBER_IS_NOT_EXISTED_MOBILE_LOGIN(42) {
        override fun getEventName(): Int {
            return R.string.almevia_member_not_existed_mobile_login
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Code 44 follows 42; no constant carries 43, so getEventCode(43) returns DEFAULT_ERROR.
     */
    GET_MEMBERPROFILE_FAILED_MOBILE_LOGIN(44) {
        override fun getEventName(): Int {
            return R.string.almevia_get_member_profile_mobile_login
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    FACEBOOK_EMAIL_NOT_GET(45) {
        override fun getEventName(): Int {
            return R.string.almevia_facebook_email_not_get
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    FACEBOOK_LOGIN_FAILED(46) {
        override fun getEventName(): Int {
            return R.string.almevia_facebook_login_failed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Another constant sharing almevia_get_member_data_failed; its dialog matches
     * GET_AUTH_FAILED's.
     */
    ARGUMENTS_WRONG_ACCOUNT_INFO(47) {
        override fun getEventName(): Int {
            return R.string.almevia_get_member_data_failed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    GET_ACCOUNT_INFO_FAILED(48) {
        override fun getEventName(): Int {
            return R.string.almevia_get_member_data_failed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    ACCOUNT_IS_NOT_EXISTED(49) {
        override fun getEventName(): Int {
            return R.string.almevia_account_is_not_existed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    SMS_SEND_FAILED(50) {
        override fun getEventName(): Int {
            return R.string.almevia_sms_send_failed
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(eventName)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Returns 0 from getEventName and hardcodes its title, unlike the mobile counterpart
     * ALREADY_REGISTRY_MOBILE (13).
     */
    ALREADY_REGISTRY_EMAIL(51) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_already_registry_mail)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Codes 52 through 55 all return 0 from getEventName and hardcode
     * almevia_anonymous_login_fail, so the four show the same dialog.
     */
    FIREBASE_ANONYMOUS_TOKEN_VERIFY_FAILED(52) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_anonymous_login_fail)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    CHECK_CREATED_ACCOUNT_FAILED(53) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_anonymous_login_fail)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    GET_ANONYMOUS_ACCOUNT_PASSWORD_FAILED(54) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_anonymous_login_fail)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    ANONYMOUS_REGISTER_FAILED(55) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_anonymous_login_fail)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    EMAIL_CHECKING_FAILURE(56) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_dialog_wrong_email_please_re_enter)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Two-button confirmation with its own title, message and continue-verify label; the give-up
     * button runs negativeListener, and getErrorCode treats the constant as NON_ERROR.
     */
    GIVE_UP_VERIFY(57) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.almevia_give_up_verify_title)
                .setMessage(R.string.almevia_give_up_verify_message)
                .setPositiveButton(R.string.almevia_dialog_continue_verify, positiveListener)
                .setNegativeButton(R.string.almevia_dialog_give_up, negativeListener)
            return builder.create()
        }
    },
    /**
     * getErrorCode maps this constant to ErrorCode.NON_ERROR even though its dialog reports a
     * failed verification.
     */
    CAPTCHA_VERIFY_FAILED(58) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.login_library_captcha_verify_failed)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    },
    /**
     * Last constant, ended by the semicolon that separates the entries from the enum's own
     * members. A new constant needs a unique code and, unless it is listed in getErrorCode's when,
     * an ErrorCode constant with exactly the same name.
     */
    PRIVACY_NOT_CONFIRM(59) {
        override fun getEventName(): Int {
            return 0
        }

        override fun setDialog(
            builder: AlertDialog.Builder,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener
        ): Dialog {
            builder.setTitle(R.string.login_library_privacy_not_confirm)
                .setPositiveButton(R.string.login_library_dialog_confirm, positiveListener)
            return builder.create()
        }
    };

    /**
     * 取得錯誤代號
     */
    fun getErrorCode(): ErrorCode{
        // Constants named in the branches map to ErrorCode.NON_ERROR; every other constant is
        // looked up in ErrorCode by its exact name, e.g. NETWORK_ERROR becomes
        // ErrorCode.valueOf("NETWORK_ERROR"). valueOf throws IllegalArgumentException when no
        // ErrorCode constant has that name, so renaming an EventCode constant without renaming its
        // ErrorCode twin fails at runtime here.
        return when (this){
            REGISTRY_EMAIL_SUCCESS -> ErrorCode.NON_ERROR
            READ_SMS_PERMISSION -> ErrorCode.NON_ERROR
            // The three give-up confirmations share one branch; the EventCode. prefix on the next
            // two branches resolves to the same constants as the unqualified names.
            GIVE_UP_VERIFY, GIVE_UP_REGISTRY_VERIFY, GIVE_UP_REGISTRY_PASSWORD -> ErrorCode.NON_ERROR
            EventCode.CAPTCHA_VERIFY_FAILED -> ErrorCode.NON_ERROR
            EventCode.PRIVACY_NOT_CONFIRM -> ErrorCode.NON_ERROR
            else -> ErrorCode.valueOf(this.name)
        }
    }

    /**
     * Holds the reverse lookup from a raw Int to a constant, the entry point for numbers arriving
     * from outside the enum.
     */
    companion object {
        fun getEventCode(code: Int): EventCode {
            // Scans values() in declaration order and returns the first constant whose code equals
            // the argument; values() builds a new array on every call. For example,
            // getEventCode(29) returns GET_MEMBERPROFILE_FAILED after 29 comparisons.
            for (c in values()) {
                if (c.code == code) {
                    return c
                }
            }
            // Any unmatched number, including 0, negatives, 43 and anything above 59, falls back
            // to DEFAULT_ERROR (code 12) rather than null, so callers always receive a constant.
            return DEFAULT_ERROR
        }
    }
}

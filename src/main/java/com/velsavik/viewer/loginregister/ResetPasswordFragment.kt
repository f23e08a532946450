/*
 * Runs the screen that sets a new password from a code and user name handed in through arguments,
 * then calls ResetPasswordViewModel to reset it and closes the login activity on success.
 * newInstance and makeArgs build the fragment and its Bundle, and onCreate reads the values back
 * into the code, userName and countryCode fields. onViewCreated wires the listeners, the LiveData
 * observer and the button animation in that order. The two password fields share one set of rules:
 * each keystroke re-evaluates whether the reset button is enabled, and losing focus writes an
 * error message under the field.
 */
package com.velsavik.viewer.loginregister

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.rest.ApiResponse.Status.ERROR
import com.velsavik.core.rest.ApiResponse.Status.LOADING_INITIAL_PAGE
import com.velsavik.core.rest.ApiResponse.Status.SUCCESS
import com.velsavik.sdk.utils.KeyBoardUtils
import com.velsavik.sdk.utils.PasswordCheckUtils
import com.velsavik.viewer.ResetPasswordViewModel

class ResetPasswordFragment : BaseFragment() {

	companion object {

		/**
		 * Shortest accepted password length, used both for the focus-loss error text and for
		 * enabling the reset button.
		 */
		private const val MIN_PASSWORD_COUNT = 8

		@JvmStatic private val CLASS_NAME = "ResetPasswordFragment"

		/**
		 * The keys are prefixed with the class name, so they read like
		 * "ResetPasswordFragment.KEY_CODE" and stay apart from other fragments' argument keys.
		 */
		@JvmStatic private val KEY_CODE = "$CLASS_NAME.KEY_CODE"
		@JvmStatic private val KEY_USERNAME = "$CLASS_NAME.KEY_USERNAME"
		@JvmStatic private val KEY_COUNTRY_CODE = "$CLASS_NAME.KEY_COUNTRY_CODE"

		/**
		 * The Bundle should come from makeArgs, since onCreate reads only the keys that makeArgs
		 * writes.
		 */
		@JvmStatic
		fun newInstance(args: Bundle) = ResetPasswordFragment().apply {
			arguments = args
		}

		/**
		 * Builds the argument Bundle, with the reset code and user name always stored under their
		 * keys.
		 */
		@JvmStatic
		fun makeArgs(
			code: String,
			userName: String,
			countryCode: String? = null
		) = Bundle().apply {
			putString(KEY_CODE, code)
			putString(KEY_USERNAME, userName)
			// A null countryCode is left out of the Bundle entirely, so onCreate later reads it
			// back as null.
			countryCode?.let {
				putString(KEY_COUNTRY_CODE, it)
			}
		}
	}

	/**
	 * Scoped to this fragment, so resetAndLoginLiveData survives configuration changes along with
	 * it.
	 */
	private val viewModel: ResetPasswordViewModel by viewModels()

	/**
	 * These three fields stay null when the matching argument key is absent, and the reset click
	 * then sends no request if code or userName is null.
	 */
	private var code: String? = null
	private var userName: String? = null
	private var countryCode: String? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		code = arguments?.getString(KEY_CODE)
		userName = arguments?.getString(KEY_USERNAME)
		countryCode = arguments?.getString(KEY_COUNTRY_CODE)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The view is inflated with attachToRoot false because the fragment manager adds it to the
		// container itself.
		return LayoutInflater.from(context).inflate(R.layout.fragment_reset_password, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Listeners come first so that the view lookups they make through requireView happen after
		// the view exists.
		initListener()
		initObserver()
		showAnimation()
	}

	private fun initListener() {
		// The toolbar's navigation icon goes back through the hosting activity and does nothing if
		// the fragment is detached.
		requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
		requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).addTextChangedListener(
				object : TextWatcher {

					override fun beforeTextChanged(
						text: CharSequence?,
						start: Int,
						count: Int,
						after: Int
					) {
					}

					override fun onTextChanged(
						text: CharSequence?,
						start: Int,
						before: Int,
						count: Int
					) {
					}

					// The eye toggle is shown only while the field has text, and every edit
					// re-checks whether the reset button can be enabled.
					override fun afterTextChanged(s: Editable?) {
						(requireView().findViewById<ImageView>(R.id.eye1_image_view)).visibility =
								if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
						updateLoginButtonEnable()
					}
				})
		requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).addTextChangedListener(
				object : TextWatcher {

					override fun beforeTextChanged(
						text: CharSequence?,
						start: Int,
						count: Int,
						after: Int
					) {
					}

					override fun onTextChanged(
						text: CharSequence?,
						start: Int,
						before: Int,
						count: Int
					) {
					}

					override fun afterTextChanged(s: Editable?) {
						(requireView().findViewById<ImageView>(R.id.eye2_image_view)).visibility =
								if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
						updateLoginButtonEnable()
					}
				})
		(requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text)).setOnFocusChangeListener { _, hasFocus ->
			if (!hasFocus) {
				// Validation runs only when focus leaves the field, and only the first failing
				// rule is shown.
				val password1String = requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).text.toString()
				// Checks run in a fixed order: length, then illegal characters, then strength, so
				// a seven-character password reports the length error even if it also has illegal
				// characters. If all three pass, the error text is cleared.
				if (password1String.length < MIN_PASSWORD_COUNT) {
					requireView().findViewById<TextView>(R.id.error1_text_view).text = getString(R.string.password_must_contain_at_least_8_char)
				} else if (PasswordCheckUtils.isContainIllegalCharacter(password1String)) {
					requireView().findViewById<TextView>(R.id.error1_text_view).text = getString(R.string.is_contain_contain_illegal_character)
				} else if (!PasswordCheckUtils.checkStrongPassword(password1String)) {
					requireView().findViewById<TextView>(R.id.error1_text_view).text = getString(R.string.password_check_error)
				} else {
					requireView().findViewById<TextView>(R.id.error1_text_view).text = null
				}
			}
		}
		(requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text)).setOnFocusChangeListener { _, hasFocus ->
			if (!hasFocus) {
				// Same rules as the first field, but the result goes to error2_text_view, which
				// the reset click also uses for the mismatch message.
				val password1String = requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).text.toString()
				if (password1String.length < MIN_PASSWORD_COUNT) {
					requireView().findViewById<TextView>(R.id.error2_text_view).text = getString(R.string.password_must_contain_at_least_8_char)
				} else if (PasswordCheckUtils.isContainIllegalCharacter(
						password1String
					)
				) {
					requireView().findViewById<TextView>(R.id.error2_text_view).text = getString(R.string.is_contain_contain_illegal_character)
				} else if (!PasswordCheckUtils.checkStrongPassword(password1String)) {
					requireView().findViewById<TextView>(R.id.error2_text_view).text = getString(R.string.password_check_error)
				} else {
					requireView().findViewById<TextView>(R.id.error2_text_view).text = null
				}
			}
		}

		requireView().findViewById<ImageView>(R.id.eye1_image_view).setOnClickListener {
			// isSelected holds the toggle state. Unselected means the password is currently
			// hidden, so this branch reveals it and shows the invisible icon.
			if (!requireView().findViewById<ImageView>(R.id.eye1_image_view).isSelected) {
				requireView().findViewById<ImageView>(R.id.eye1_image_view).setBackgroundResource(R.drawable.icon_password_invisible)
				requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).inputType = 0x00000091 // 显示密码
				// After the inputType swap, the cursor is placed back at the end of the text, or
				// at 0 when the text is null.
				requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).setSelection(requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).text?.length ?: 0)
			} else {
				requireView().findViewById<ImageView>(R.id.eye1_image_view).setBackgroundResource(R.drawable.icon_password_visible)
				requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).inputType = 0x00000081 // 隐藏密码
				requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).setSelection(requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).text?.length ?: 0)
			}
			// The selected state is flipped only after the branch runs, so the next tap takes the
			// other path.
			requireView().findViewById<ImageView>(R.id.eye1_image_view).isSelected = !requireView().findViewById<ImageView>(R.id.eye1_image_view).isSelected
		}

		requireView().findViewById<ImageView>(R.id.eye2_image_view).setOnClickListener {
			if (!requireView().findViewById<ImageView>(R.id.eye2_image_view).isSelected) {
				requireView().findViewById<ImageView>(R.id.eye2_image_view).setBackgroundResource(R.drawable.icon_password_invisible)
				requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).inputType = 0x00000091 // 显示密码
				requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).setSelection(requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).text?.length ?: 0)
			} else {
				requireView().findViewById<ImageView>(R.id.eye2_image_view).setBackgroundResource(R.drawable.icon_password_visible)
				requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).inputType = 0x00000081 // 隐藏密码
				requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).setSelection(requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).text?.length ?: 0)
			}
			requireView().findViewById<ImageView>(R.id.eye2_image_view).isSelected = !requireView().findViewById<ImageView>(R.id.eye2_image_view).isSelected
		}

		requireView().findViewById<TextView>(R.id.reset_text_view).setOnClickListener {
			// Both keyboards are closed before reading the text, whichever field had focus.
			KeyBoardUtils.closeKeybord(requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text), context)
			KeyBoardUtils.closeKeybord(requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text), context)

			val password1 = requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).text.toString()
			val password2 = requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).text.toString()

			// Only equality is checked here, because the button can be enabled only after
			// updateLoginButtonEnable has passed both fields.
			if (password2 == password1) {
				// If either code or userName is null, the click does nothing and shows no error.
				code?.let {
					userName?.let { it1 ->
						viewModel.resetPassword(it, it1, password1, countryCode)
					}
				}
			} else {
				// On a mismatch, any earlier validation message under the second field is
				// overwritten.
				requireView().findViewById<TextView>(R.id.error2_text_view).text = getString(R.string.the_entered_passwords_are_inconsistent)
			}
		}
	}

	private fun initObserver() {
		// The observer is bound to viewLifecycleOwner, so it stops once the view is destroyed even
		// if the fragment lives on.
		viewModel.resetAndLoginLiveData.observe(viewLifecycleOwner, { apiResponse ->

			when (apiResponse.status) {

				// A progress dialog is shown while the request is loading, and every other status
				// dismisses it.
				LOADING_INITIAL_PAGE -> showProgressDialog(getString(R.string.loading))

				ERROR -> disProgressDialog()

				// On success the host is cast to LoginRegisterActivity and its closeActivity
				// method is called.
				SUCCESS -> {
					disProgressDialog()
					(activity as LoginRegisterActivity).let {
						it.closeActivity()
					}
				}

				else -> disProgressDialog()
			}
		})
	}

	private fun updateLoginButtonEnable() {
		val password1 = requireView().findViewById<UnderLineEditText>(R.id.password1_edit_text).text.toString()
		val password2 = requireView().findViewById<UnderLineEditText>(R.id.password2_edit_text).text.toString()

		// A field counts as valid only when it is at least 8 characters long, has no illegal
		// characters and passes the strength check. For example, a 6-character password fails on
		// length alone.
		val password1Enable = password1.length >= MIN_PASSWORD_COUNT && !PasswordCheckUtils.isContainIllegalCharacter(password1) && PasswordCheckUtils.checkStrongPassword(password1)
		val password2Enable = password2.length >= MIN_PASSWORD_COUNT && !PasswordCheckUtils.isContainIllegalCharacter(password2) && PasswordCheckUtils.checkStrongPassword(password2)

		// The enabled flag and the blue or grey background change together. Matching the two
		// passwords is left to the click handler.
		if (password1Enable && password2Enable) {
			requireView().findViewById<TextView>(R.id.reset_text_view).isEnabled = true
			requireView().findViewById<TextView>(R.id.reset_text_view).setBackgroundResource(R.drawable.bg_radius999_blue)
		} else {
			requireView().findViewById<TextView>(R.id.reset_text_view).isEnabled = false
			requireView().findViewById<TextView>(R.id.reset_text_view).setBackgroundResource(R.drawable.bg_radius999_grey)
		}
	}

	private fun showAnimation() {
		// The button is hidden until the slide animation starts, so it does not appear at its
		// final place before the fade begins.
		requireView().findViewById<TextView>(R.id.reset_text_view).visibility = View.INVISIBLE
		// Fades the button from 0 to full alpha over 1000 ms, starting after a 100 ms delay.
		val alphaObjectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.reset_text_view), View.ALPHA, 0f, 1f)
		alphaObjectAnimator.duration = 1000L
		alphaObjectAnimator.startDelay = 100L
		alphaObjectAnimator.start()

		// Slides the button up from 200 pixels below its laid-out position to rest, with the same
		// timing as the fade.
		val translationObjectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.reset_text_view), View.TRANSLATION_Y, 200f, 0f)
		translationObjectAnimator.duration = 1000L
		translationObjectAnimator.startDelay = 100L
		translationObjectAnimator.start()
		translationObjectAnimator.addListener(object : Animator.AnimatorListener {

			override fun onAnimationRepeat(animation: Animator) {
			}

			override fun onAnimationEnd(animation: Animator) {
			}

			override fun onAnimationCancel(animation: Animator) {
			}

			// The button becomes visible when the translation animator reports its start, and the
			// other callbacks are left empty.
			override fun onAnimationStart(animation: Animator) {
				requireView().findViewById<TextView>(R.id.reset_text_view).visibility = View.VISIBLE
			}
		})
	}
}

/*
 * Shows a contact form with name, email, subject and message fields and sends it to the support
 * service. onActivityCreated binds and styles the views and creates the handler that the email key
 * listener posts validation errors to. A submit click checks the network and validates the fields
 * in a fixed order. It then shows the loading view and starts AsyncContactUs with
 * iResponseCallback, which passes the contact-support response to executeContactUs to read its
 * JSON status and message. The hosting activity is cast to CoreActivity throughout, and the form
 * values are kept in fields shared by the click listener, key listener and removeErrorFocus.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.service.async.AsyncContactUs;
import com.dordetix.givling.view.HomeActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description This class is responsible for contacting the support team.
 *              Enables user to send their issue or query
 */
public class ContactUsFragment extends Fragment implements View.OnKeyListener {

	/**
	 * Set by newInstance and replaced in onAttach once the fragment is attached; almost every
	 * method does nothing while it is null.
	 */
	private Activity mActivity;
	private EditText edtName, edtEmail, edtSubject, edtMessage;
	private Button btnSubmit;

	private View rootView;
	/**
	 * Snapshots of the form text taken on submit or on an email key event; removeErrorFocus reads
	 * them, so they must be set before it runs.
	 */
	private String name, subject, message;
	private String email;
	/**
	 * Created in onActivityCreated; onKey sends it message 2 for an empty email and 3 for an
	 * invalid one.
	 */
	private IncomingHandler incomingHandler;
	private TextView txtContact, txtPlzCompleteTheForm, txtAllFielsRequired;

	public ContactUsFragment() {
		super();
	}

	/**
	 * Stores the activity directly so it is usable before attachment; a fragment recreated by the
	 * system through the empty constructor gets it only from onAttach.
	 */
	public static ContactUsFragment newInstance(Activity activity) {
		ContactUsFragment contactUsFragment = new ContactUsFragment();
		contactUsFragment.mActivity = activity;
		return contactUsFragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_contact_us, container,
				false);
		return rootView;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.content.Context)
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Prefers the activity the fragment is actually attached to over the one passed to
		// newInstance.
		if (getActivity() != null) {
			mActivity = getActivity();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mActivity != null) {
			try {
				// Resizing the window keeps the lower edit fields and the submit button visible
				// above the soft keyboard.
				mActivity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// Views must be looked up before setTypeface, which styles those same fields.
				uiInitialize(rootView);
				setTypeface();
				incomingHandler = new IncomingHandler(this);
				AnalyticsUtil.getInstance(mActivity).startTrackingScreen(
						"Contact Us");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Clears any loading view left from the previous screen or from an earlier submit.
		try {
			((CoreActivity) mActivity).showLoadingView(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * @description Initialization of UI controls of the fragment is done in
	 *              this method
	 * @param view
	 *            {@link View}
	 */
	private void uiInitialize(View view) {
		try {
			txtContact = (TextView) view.findViewById(R.id.txtContact);
			txtPlzCompleteTheForm = (TextView) view
					.findViewById(R.id.txtPlzCompleteTheForm);
			txtAllFielsRequired = (TextView) view
					.findViewById(R.id.txtAllFielsRequired);
			btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

			edtName = (EditText) view.findViewById(R.id.edtName);
			edtEmail = (EditText) view.findViewById(R.id.edtEmail);
			edtSubject = (EditText) view.findViewById(R.id.edtSubject);
			edtMessage = (EditText) view.findViewById(R.id.edtMessage);

			// The key listener is set only on the email field, so onKey sees only that view.
			btnSubmit.setOnClickListener(onClick);
			edtEmail.setOnKeyListener(ContactUsFragment.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description Control's click listener for all the controls on the
	 *              fragment
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mActivity != null) {
				try {
					((CoreActivity) mActivity).closeKeyboard(view);

					// The first failing check stops the chain, in the order name, empty email,
					// invalid email, subject, message. The whitespace-only check uses trim, so "
					// " counts as empty.
					if (view.getId() == R.id.btnSubmit) {
						if (Utility.isNetworkAvailable(mActivity)) {
							name = edtName.getText().toString();
							email = edtEmail.getText().toString();
							subject = edtSubject.getText().toString();
							message = edtMessage.getText().toString();

							// Each failing branch marks its field and then calls removeErrorFocus.
							// Example: name filled and email empty sets the email error, and
							// removeErrorFocus clears any stale name error while keeping the email
							// one, because email has length 0.
							if (name.trim().length() == 0) {
								edtName.requestFocus();
								edtName.setError(getResources().getString(
										R.string.err_fill_out_field));
								removeErrorFocus();
							} else if (email.trim().length() == 0) {
								edtEmail.requestFocus();
								edtEmail.setError(getResources().getString(
										R.string.err_fill_out_field));
								removeErrorFocus();
							} else if (email.trim().length() != 0
									&& !Utility.isValidEmail(email)) {
								edtEmail.requestFocus();
								edtEmail.setError(getResources().getString(
										R.string.err_valid_email_add));
								removeErrorFocus();
							} else if (subject.trim().length() == 0) {
								edtSubject.requestFocus();
								edtSubject.setError(getResources().getString(
										R.string.err_fill_out_field));
								removeErrorFocus();
							} else if (message.trim().length() == 0) {
								edtMessage.requestFocus();
								edtMessage.setError(getResources().getString(
										R.string.err_fill_out_field));
								removeErrorFocus();
							}

							else {
								// Focus moves to the button so no edit field keeps focus while the
								// request runs.
								btnSubmit.requestFocus();
								removeErrorFocus();
								// The network is checked again right before the request; the
								// loading view stays up until iResponseCallback hides it.
								if (Utility.isNetworkAvailable(mActivity)) {
									((CoreActivity) mActivity)
											.showLoadingView(true);
									// The constructor takes message before subject, unlike the
									// order of the form fields.
									new AsyncContactUs(mActivity, name, email,
											message, subject, iResponseCallback)
											.execute();
								} else {
									Utility.alertDialog(mActivity,
											R.string.err_internet, false);
								}
							}

						} else {
							Utility.alertDialog(mActivity,
									R.string.err_internet, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Handler class for handling the email validation
	 */
	private static class IncomingHandler extends Handler {

		/**
		 * Instance of the weak reference object
		 */
		private final WeakReference<ContactUsFragment> yourActivityWeakReference;

		/**
		 * @description Constructor
		 * @param context
		 *            {@link ContactUsFragment}
		 */
		public IncomingHandler(ContactUsFragment context) {
			// The fragment is held weakly so queued messages do not keep a detached fragment
			// alive.
			yourActivityWeakReference = new WeakReference<ContactUsFragment>(
					context);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (yourActivityWeakReference != null) {
					ContactUsFragment contactUsFragment = yourActivityWeakReference
							.get();

					// Both cases clear and then request focus so the error popup is shown on the
					// email field; other message codes are ignored.
					switch (msg.what) {
					case 2:
						contactUsFragment.edtEmail.clearFocus();
						contactUsFragment.edtEmail.requestFocus();
						contactUsFragment.edtEmail
								.setError(contactUsFragment.mActivity
										.getResources().getString(
												R.string.err_fill_out_field));
						break;
					case 3:
						contactUsFragment.edtEmail.clearFocus();
						contactUsFragment.edtEmail.requestFocus();
						contactUsFragment.edtEmail
								.setError(contactUsFragment.mActivity
										.getResources().getString(
												R.string.err_valid_email_add));
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int,
	 * android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		try {
			// Fires for key codes 5, 3 or 6, or an Enter press going down, in each case only
			// without Shift.
			if ((keyCode == 5 || keyCode == 3 || keyCode == 6 || (event
					.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
					&& !event.isShiftPressed()) {
				// When connected the event is consumed even if the email is valid; offline, an
				// alert is shown and false is returned so the key is handled normally.
				if (Utility.isNetworkAvailable(mActivity)) {
					if (view.getId() == R.id.edtEmail) {
						// Posting through the handler shows the error after the current key event
						// has finished, instead of during it.
						email = edtEmail.getText().toString();
						if (email.trim().length() == 0) {
							incomingHandler.sendEmptyMessage(2);
						} else if (!Utility.isValidEmail(email)) {
							incomingHandler.sendEmptyMessage(3);
						}
					}
					return true;
				}
				Utility.alertDialog(mActivity, R.string.err_internet, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @description Setting font types for all of the UI elements used in the
	 *              fragment
	 */
	public void setTypeface() {
		// Headings and the button use the black face, and input fields and the note text use the
		// regular face.
		if (mActivity != null) {
			try {
				CustomFont.overrideFonts(mActivity, txtContact,
						Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtPlzCompleteTheForm,
						Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtAllFielsRequired,
						Constants.BRANDON_REGULAR);
				CustomFont.overrideFonts(mActivity, btnSubmit,
						Constants.BRANDON_BLACK);

				CustomFont.overrideFonts(mActivity, edtName,
						Constants.BRANDON_REGULAR);
				CustomFont.overrideFonts(mActivity, edtEmail,
						Constants.BRANDON_REGULAR);
				CustomFont.overrideFonts(mActivity, edtSubject,
						Constants.BRANDON_REGULAR);
				CustomFont.overrideFonts(mActivity, edtMessage,
						Constants.BRANDON_REGULAR);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @description Removing the focus from the fields w.r.t. specified content
	 *              in the edit field
	 */
	private void removeErrorFocus() {
		try {
			// Clears the error and focus only on filled fields, so the field just flagged by the
			// caller keeps its error. The email field must also pass isValidEmail before its error
			// is cleared.
			if (name.length() != 0) {
				edtName.setError(null);
				edtName.clearFocus();
			}
			if (subject.length() != 0) {
				edtSubject.setError(null);
				edtSubject.clearFocus();
			}
			if (message.length() != 0) {
				edtMessage.setError(null);
				edtMessage.clearFocus();
			}
			if (email.length() != 0 && Utility.isValidEmail(email)) {
				edtEmail.setError(null);
				edtEmail.clearFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description Success and error callback of the web service call
	 */
	private IResponseCallback iResponseCallback = new IResponseCallback() {

		@Override
		public void onResponseSuccess(String url, String tag, Object response) {
			if (mActivity != null) {
				try {
					// A null URL cannot be matched to a request, so it is shown as a generic
					// error.
					if (url != null) {
						/*
						 * Switch is used for handling multiple service calls
						 * using single callback
						 */
						switch (url) {
						// Only the contact-support URL has a handler here; any other URL hides the
						// loading view and shows a generic error.
						case Constants.URL_CONTACT_SUPPORT:
							executeContactUs(response);
							break;
						default:
							((CoreActivity) mActivity).showLoadingView(false);
							((CoreActivity) mActivity)
									.showErrorView(
											getResources().getString(
													R.string.err_error_occurred),
											getString(R.string.err_error_occurred));
							break;
						}
					} else {
						((CoreActivity) mActivity).showLoadingView(false);
						((CoreActivity) mActivity).showErrorView(getResources()
								.getString(R.string.err_error_occurred),
								getString(R.string.err_error_occurred));
					}

				} catch (JSONException e) {
					// A JSONException here comes from executeContactUs when a required key is
					// missing. It shows the server error view and logs the raw response with the
					// URL and tag.
					e.printStackTrace();
					((CoreActivity) mActivity).showLoadingView(false);
					((CoreActivity) mActivity)
							.showErrorView(
									mActivity.getResources()
											.getString(R.string.err_server),
									Constants.JSON_ERROR_SERVER);
					Utility.logJsonException(mActivity, url, tag,
							response.toString(), e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					((CoreActivity) mActivity).showLoadingView(false);
					((CoreActivity) mActivity).showErrorView(mActivity.getResources()
							.getString(R.string.err_error_occurred),
							mActivity.getString(R.string.msg_unknown_error));
				}
			}
		}

		@Override
		public void onResponseError(String url, String tag, Object response) {
			// Network or timeout failures always show the timeout message, whatever the response
			// holds.
			if (mActivity != null) {
				try {
					((CoreActivity) mActivity).showLoadingView(false);
					((CoreActivity) mActivity)
							.showErrorView(
									getResources().getString(
											R.string.err_error_occurred),
									Constants.MESSAGE_TIMEOUT_ERROR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Handles the server response after the issue has been sent to the
	 * support team
	 * 
	 * @param response
	 *            {@link Object}
	 * @throws JSONException
	 */
	private void executeContactUs(Object response) throws JSONException {

		// Any response that is not a JSONObject is treated as an unknown error.
		if (response instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) response;
			// getString throws JSONException if either key is missing; iResponseCallback catches
			// it.
			String status = jsonObject.getString(Constants.JSON_RESPONSE);
			String message = jsonObject.getString(Constants.JSON_MESSAGE);

			((CoreActivity) mActivity).showLoadingView(false);

			// Success needs both values to match, ignoring case. A true status with any message
			// other than OK goes to the generic failure toast.
			if (status.equalsIgnoreCase(Constants.JSON_TRUE)
					&& message.equalsIgnoreCase(Constants.JSON_OK)) {
				Toast.makeText(mActivity, R.string.txt_msg_contact_us,
						Toast.LENGTH_LONG).show();
				resetAllFields();
				// After success, logged-in users go to the start fragment and others to the home
				// fragment with the play-count argument.
				if (Utility.isLoggedIn(mActivity)) {
					((CoreActivity) mActivity).fragmentHelper
							.loadStartFragment(mActivity);
				} else {
					((CoreActivity) mActivity).fragmentHelper
							.loadHomeFragment(mActivity,
									HomeActivity.GIVLING_PLAY_COUNTS);
				}
			} else if (status.equalsIgnoreCase(Constants.JSON_FALSE)
					&& message.equalsIgnoreCase(Constants.JSON_NOT_LOGGED_IN)) {

				((CoreActivity) mActivity)
						.showErrorView(
								getResources()
										.getString(
												R.string.err_user_not_logged_in),
								Constants.JSON_NOT_LOGGED_IN);
			} else {
				// Covers every other status and message pair; the loading view was already hidden
				// above.
				Toast.makeText(mActivity,
						getString(R.string.msg_error_contacting_givling),
						Toast.LENGTH_LONG).show();
			}
		} else {
			((CoreActivity) mActivity).showLoadingView(false);
			((CoreActivity) mActivity).showErrorView(
					getResources().getString(R.string.err_error_occurred),
					getString(R.string.msg_unknown_error));
		}
	}

	/**
	 * This method clears all the editable fields in the fragment
	 */
	private void resetAllFields() {
		if (mActivity != null) {
			try {
				// Clears only the text; error markers are left to removeErrorIndicator.
				edtName.setText(Constants.BLANK_STRING);
				edtEmail.setText(Constants.BLANK_STRING);
				edtMessage.setText(Constants.BLANK_STRING);
				edtSubject.setText(Constants.BLANK_STRING);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @description Clearing the error indicators and focus of all edit fields
	 */
	public void removeErrorIndicator() {
		// Public so callers outside this fragment can clear every field's error and focus, unlike
		// removeErrorFocus, which keeps the flagged field's error.
		if (mActivity != null) {
			try {
				edtName.setError(null);
				edtName.clearFocus();

				edtEmail.setError(null);
				edtEmail.clearFocus();

				edtMessage.setError(null);
				edtMessage.clearFocus();

				edtSubject.setError(null);
				edtSubject.clearFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

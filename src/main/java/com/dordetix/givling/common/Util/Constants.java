/*
 * Holds the app's shared values as static fields of one class. These include server command URLs
 * built by adding a command name to one ajax endpoint, JSON request and response keys, server
 * error codes, preference keys, screen names, display strings, and number codes for notifications,
 * filters and validation messages. There are no methods. All state belongs to the class and is set
 * when the class is first initialized, and each field that reads another (such as URL_USER_LOGIN
 * reading URL_AJAX_COMMAND) is declared after it. Final fields with literal or constant
 * initializers are compile-time constants that the compiler copies into calling classes, so
 * changing one means recompiling its callers. Non-final fields are read at run time, and any code
 * can reassign them.
 */
package com.dordetix.givling.common.Util;

import java.util.Arrays;
import java.util.List;


/**
 * Only static members are declared, so callers read every value as Constants.NAME and never need
 * an instance.
 */
public class Constants {

	/**
	 * These two fields are not final, so a value assigned at run time is what every later reader
	 * sees. The Authentication group further down holds the format pieces that fit a username and
	 * password pair.
	 */
	public static String AUTH_USERNAME = "YOUR_AUTH_USERNAME";
	public static String AUTH_PASSWORD = "YOUR_AUTH_PASSWORD";

	/**
	 * Each command URL below is this prefix followed by a command name. For example,
	 * URL_USER_LOGIN ends in ajax_command=userLogin. The appended name must match the server's
	 * command exactly as it stands, suffix included, or the request reaches no matching command.
	 */
	public static final String URL_AJAX_COMMAND = "https://trivia-host.example/app/ajaxCom.php?ajax_command=";

	/**
	 * This is the base for the relative paths further down. Its trailing slash lets a relative
	 * value such as LEGAL_RULES_PHP be joined without adding a separator.
	 */
	public static final String URL_COMMON = "https://trivia-host.example/app/";
	public static final String URL_INDEX = "https://trivia-host.example/app/index.php";

	/**
	 * The field names say URL, but the commands these three append concern rules (checkRuleUpdate
	 * and the two after it). Search by the command string, not the field name, when tracing an
	 * endpoint.
	 */
	public static final String URL_CHECK_URL_UPDATE = URL_AJAX_COMMAND + "checkRuleUpdate";
	public static final String URL_CHECK_URL_UPDATE_SUMMARY = URL_AJAX_COMMAND + "getRuleUpdateSummary";
	public static final String URL_ACCEPT_OR_REJECT_RULES = URL_AJAX_COMMAND + "acceptOrRejectRuleUpdate";
	public static final String URL_GET_CURRENT_GIVLING_SERIES = URL_AJAX_COMMAND + "getCurrentGivlingSeries";

	/**
	 * This belongs with the ERROR_ fallback values near WEB_VIEW_GENERIC. As a final literal, it
	 * is copied into each class that reads it.
	 */
	public static final boolean ERROR_BOOLEAN = false;
	public static final String URL_USER_LOGIN = URL_AJAX_COMMAND + "userLogin";
	public static final String URL_USER_SIGNUP = URL_AJAX_COMMAND + "userSignUpZip";
	public static final String URL_PASSWORD_RESET = URL_AJAX_COMMAND + "passwordReset";
	public static final String URL_USER_INFO_DUPLICATE_CHANGE = URL_AJAX_COMMAND + "userInfoDuplicateCheck";
	public static final String URL_NEW_GAME = URL_AJAX_COMMAND + "newGameMax_V1_8_3";
	public static final String URL_BUY_COINS_BT = URL_AJAX_COMMAND + "buyCoinsBrainTree";
	public static final String URL_GENERATE_SPINNER_VALUES = URL_AJAX_COMMAND + "generateSpinnerValues";
	public static final String URL_START_CHALLENGE_GAME = URL_AJAX_COMMAND + "startChallengeGameMax";
	public static final String URL_ACCEPT_CHALLENGE = URL_AJAX_COMMAND + "acceptOrRejectChallengeMax";
	public static final String URL_GET_QUESTION_AVAILABILITY = URL_AJAX_COMMAND + "getQuestionAvailability";
	public static final String URL_GET_QUESTION_STATEMENT = URL_AJAX_COMMAND + "getQuestionStatement";
	public static final String URL_ANSWER_QUESTION = URL_AJAX_COMMAND + "answerQuestion";
	public static final String URL_ANSWER_CHALLENGE_QUESTION = URL_AJAX_COMMAND + "answerChallengeQuestion";
	public static final String URL_BAD_TRIVIA = URL_AJAX_COMMAND + "endBadGamePlay";
	public static final String URL_BAD_CHALLENGE = URL_AJAX_COMMAND + "endBadChallengeGame";
	public static final String URL_GAME_OVER = URL_AJAX_COMMAND + "gameOverJackpot";
	public static final String URL_CHALLENGE_GAME_OVER = URL_AJAX_COMMAND + "challengeGameOver";
	public static final String URL_PLAYER_INFO = URL_AJAX_COMMAND + "playerInfo";
	public static final String URL_CHECK_APP_VERSION = URL_AJAX_COMMAND + "getLatestAppVersion";
	public static final String URL_CHECK_USER_CREDIT = URL_AJAX_COMMAND + "checkUserCredit";

	public static final String URL_GET_GIVLING_QUEUE = URL_AJAX_COMMAND + "getGivlingInQueue";
	public static final String URL_GET_MESSAGES = URL_AJAX_COMMAND + "getMessages";
	public static final String URL_GET_PAYOUT_PARAMS = URL_AJAX_COMMAND + "getTimedJackpotProgressPayoutParams_V1_8_8";

	//Notification ID
	public static final int NOTIFICATION_TYPE_CHALLENGE = 1;
	/**
	 * The codes run from 1 to 7 and then 9. An incoming type of 8, or any other unlisted number,
	 * matches none of these fields. Because they are final int literals, they can serve as switch
	 * case labels.
	 */
	public static final int NOTIFICATION_TYPE_CHALLENGE_ACCEPTED = 2;
	public static final int NOTIFICATION_TYPE_CHALLENGE_REJECTED = 3;
	public static final int NOTIFICATION_TYPE_CHALLENGE_WON = 4;
	public static final int NOTIFICATION_TYPE_CHALLENGE_LOSS = 5;
	public static final int NOTIFICATION_TYPE_INVITATION = 6;
	public static final int NOTIFICATION_TYPE_SPONSOR_NOTIFICATION = 7;
	public static final int NOTIFICATION_TYPE_VIDEO_AD_AVAILABLE = 9;

	public static final String URL_VIEWED_IN_HOUSE_ADVERTISEMENT = URL_AJAX_COMMAND + "viewedInHouseAdvertisement";
	public static final String URL_CLICKED_IN_HOUSE_ADVERTISEMENT_OFFER = URL_AJAX_COMMAND + "clickedInHouseAdvertisementOffer";
	public static final String URL_SEND_VIRTUAL_CURRENCY_IN_HOUSE = URL_AJAX_COMMAND + "sendVirtualCurrencyInHouse";
	public static final String URL_INCREASE_AD_COUNT = URL_AJAX_COMMAND + "increaseAdViewCount_V1_8_7";
	public static final String URL_LOG_EVENT_OF_USER = URL_AJAX_COMMAND + "logAdInteraction";

	public static final String URL_INVITE_USER = URL_AJAX_COMMAND + "inviteUser";
	public static final String URL_FACEBOOK_LOGIN = URL_AJAX_COMMAND + "FBLogin";
	public static final String URL_VERIFY_ZIP_CODE = URL_AJAX_COMMAND + "verifyZipCode";
	public static final String URL_GET_BT_CLIENT_TOKEN = URL_AJAX_COMMAND + "getBTClientToken";
	public static final String URL_IS_LIMIT_EXCEEDED = URL_AJAX_COMMAND + "isPurchaseLimitExceeded";
	public static final String URL_SEND_FREE_PLAY_TOKEN = URL_AJAX_COMMAND + "sendFreePlayToken";
	public static final String URL_CONTACT_SUPPORT = URL_AJAX_COMMAND + "contactSupport";
	public static final String URL_GET_LEADER_BOARD = URL_AJAX_COMMAND + "getLeaderBoard";
	public static final String URL_GET_GAME_LEADERBOARD_CURRENT = URL_AJAX_COMMAND + "getGameLeaderboardCurrent";
	public static final String URL_GET_GAME_LEADERBOARD_CURRENT_RANK = URL_AJAX_COMMAND + "getGameLeaderboardCurrentRank";
	public static final String URL_GET_GAME_LEADERBOARD_PREVIOUS = URL_AJAX_COMMAND + "getGameLeaderboardPrevious";
	public static final String URL_GET_QUEUE_LEADERBOARD = URL_AJAX_COMMAND + "getQueueLeaderboard";
	public static final String URL_GET_QUEUE_LEADERBOARD_RANKINGS = URL_AJAX_COMMAND + "getQueueLeaderboardRankingsByUserId";
	public static final String URL_GET_Q_FACTOR_REPORT = URL_AJAX_COMMAND + "getQFReportByUser";
	public static final String URL_GET_IAF_REPORT = URL_AJAX_COMMAND + "IAFreport";
	public static final String URL_GET_SPONSOR_DEAL = URL_AJAX_COMMAND + "getSponsorDeal";
	public static final String URL_GET_USER_CHALLENGE = URL_AJAX_COMMAND + "getUserChallenge";
	public static final String URL_SEND_VIRTUAL_CURRENCY = URL_AJAX_COMMAND + "sendVirtualCurrency_V1_8_3";
	public static final String URL_GET_CHALLENGE_QUESTION_STATEMENT = URL_AJAX_COMMAND + "getChallengeQuestionStatement";
	// asset paths, relative to URL_COMMON
	public static String URL_GIVLING_101_INFOGRAPHIC = "assets/css/images/Givling_101_Infographic.png";
	/**
	 * Like the infographic path above, this is relative to URL_COMMON, so the full address is
	 * URL_COMMON followed by this string. These fields are non-final and can be repointed at run
	 * time.
	 */
	public static String QUEUE_GREEN_INFOGRAPHIC = "assets/css/images/Queue_Green_Infographic.png";
	public static String QUEUE_ORANGE_INFOGRAPHIC = "assets/css/images/Queue_Orange_Infographic.png";
	public static String LEGAL_RULES_PHP = "rulespopup.php";
	public static String PRIVACY_POLICY_PHP = "privacypopup.php";

	/**
	 * Unlike the relative asset paths above, this value is already absolute because URL_COMMON is
	 * prepended during initialization. The field itself stays reassignable.
	 */
	public static String URL_QUEUE_POINT_OFFERS = URL_COMMON + "sponsors/index.html";

	public static final String URL_GET_USER_INVITECODE = URL_AJAX_COMMAND + "getUserInviteCode";
	public static final String URL_GET_USER_CHALLENGE_HISTORY = URL_AJAX_COMMAND + "getUserChallengeHistory";

	public static final String URL_GET_CSRF = URL_AJAX_COMMAND + "getCSRF";
	public static final String URL_SEND_SPINNER_REWARD = URL_AJAX_COMMAND + "claimReward";
	public static final String URL_INDIVIDUAL_PAST_RESULTS = URL_AJAX_COMMAND + "getIndividualPastResults";
	public static final String URL_UPDATE_OWN_PROFILE_INFO = URL_AJAX_COMMAND + "updateOwnProfileInfoZip";
	public static final String URL_GET_TOP_THREE_FUNDERS = URL_AJAX_COMMAND + "getTopThreeFunders";
	public static final String URL_PLAYER_GAME_INFO = URL_AJAX_COMMAND + "playerGameInfo_V1_8_8";
	public static final String URL_GET_IN_HOUSE_ADVERTISEMENT = URL_AJAX_COMMAND + "getInHouseAdvertisement";
	public static final String URL_SPONSOR_DEAL_DETAILS = URL_AJAX_COMMAND + "getSponsorDealDetails";

	public static final String URL_VALIDATE_USER_EMAIL = URL_AJAX_COMMAND + "validateUserEmail";
	public static final String URL_SET_USER_DEVICE = URL_AJAX_COMMAND + "setUserDevice";
	public static final String URL_REMOVE_USER_DEVICE = URL_AJAX_COMMAND + "removeUserDevice";

    // Facebook permissions
	public static String WS_EMAIL = "email";
	/**
	 * Arrays.asList returns a fixed-size list backed by an array. set works, but add or remove
	 * throws UnsupportedOperationException. To change the permission count, assign a new list to
	 * this non-final field. Its first entry has the same string as WS_EMAIL.
	 */
	public static List<String> fbPermissions = Arrays.asList("email" , "public_profile");

	/**
	 * These source markers are 1 to 3. FROM_EMAIL and FROM_MOBILE further down reuse 0 and 1, so
	 * FROM_CAF equals FROM_MOBILE as a number. Values from the two sets cannot be told apart once
	 * mixed.
	 */
	public static final int FROM_CAF = 1;
	public static final int FROM_IAF = 2;
	public static final int FROM_CAF_GAME_OVER = 3;
	public static final String SPACE = " ";
	/**
	 * This takes SPACE's value when the class is initialized. Reassigning SPACE_STRING later
	 * leaves SPACE, which is final, unchanged.
	 */
	public static String SPACE_STRING = SPACE;
	public static String EXCLAMATION_STRING = "!";
	/**
	 * Each font key's string is the same as its field name. Renaming a field does not change the
	 * stored key, and the key is what any lookup matches on.
	 */
	public static String TIMES_NEW_ROMAN = "TIMES_NEW_ROMAN";
	public static String BRANDON_BLACK = "BRANDON_BLACK";
	public static String BRANDON_REGULAR = "BRANDON_REGULAR";
	public static String BITTER_REGULAR = "BITTER_REGULAR";
	public static String BITTER_BOLD = "BITTER_BOLD";
	public static String BITTER_ITALIC = "BITTER_ITALIC";
	public static String BITTER_BOLD_ITALIC = "BITTER_BOLD_ITALIC";
    // file upload
	public static final String PARAM_FILE_BODY = "fileElem";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_USER_ID = "userid";
    /**
     * Width and height are equal, so an image scaled to both gets a square 200 by 200 result,
     * whatever its original aspect.
     */
    public static final int UPLOAD_IMAGE_WIDTH = 200;
    public static final int UPLOAD_IMAGE_HEIGHT = 200;
    /**
     * A permission result can be matched to its request by this number. It only needs to differ
     * from any other request code handled by the same screen.
     */
    public static final int REQUEST_PERMISSION_CODE = 1101;
    /**
     * This URL is written out in full rather than built from URL_AJAX_COMMAND. A change of host or
     * endpoint must also be made here. Its command is updateProfilePicture.
     */
    public static final String FILE_UPLOAD_URL = "https://trivia-host.example/app/ajaxCom.php?ajax_command=updateProfilePicture";
    public static final String ELEMENT_FILE_PATH = "file_path";
    /**
     * The leading dot means this extension can be appended directly to a base name, such as a
     * stamp from the date pattern below.
     */
    public static final String CAMERA_IMAGE_FORMAT = ".jpg";
    /**
     * As a SimpleDateFormat pattern, this gives eight date digits, an underscore and six time
     * digits, 15 characters in all. MM is the month and mm the minute, and HH is a 24-hour clock.
     * The finest unit is one second, so two names made in the same second come out identical.
     */
    public static final String DATE_FORMAT_TO_SAVE_IMAGE = "yyyyMMdd_HHmmss";
    public static final String APP_DIRECTORY_NAME = "Givling";


    // Request parameters
	public static String JSON_CSRF_TOKEN = "csrf_token";
	public static String JSON_FIRSTNAME = "firstName";
	public static String JSON_LASTNAME = "lastName";
	public static String JSON_NICKNAME = "nickname";
	public static String JSON_PHONE = "phone";
	public static String JSON_PASSWORD = "password";
	public static String JSON_RETYPEPASSWORD = "retypePassword";
	public static String JSON_ZIPCODE = "zip";
	public static String JSON_INVITE_CODE = "inviteCode";
	public static String JSON_NEWSLATTER = "newsletter";
	public static String JSON_VALUE = "value";
	public static String JSON_DATA_TYPE = "dataType";
	public static String JSON_LAST_ANSWER = "last_answer";
	public static String JSON_GIVLING_ID = "givling_id";
	/**
	 * JSON_IS_PLAY further down has the same string, isFreePlay, so the two fields name one key.
	 */
	public static String JSON_FREE_PLAY_TOKEN = "isFreePlay";
	public static String JSON_USER_ID = "user_id";
	public static String JSON_FULL_NAME = "fullname";
	public static String JSON_CURRENCY = "currency";
	public static String JSON_AVATAR_URL = "avatarURL";
	public static String JSON_LOG_OUT = "switch_logOut";
	public static String JSON_ADVERTISEMENT_ID = "advertisement_id";
	public static String JSON_ADVERTISEMENT_TRACKING_DETAIL_ID = "advertisement_tracking_detail_id";

	public static String JSON_PAYMENT_METHOD_NONCE = "payment_method_nonce";
	public static String JSON_CHOICE = "choice";

	/**
	 * These are strings, not booleans. Checking a server value means string equality, for example
	 * JSON_TRUE.equals(value), not a boolean test.
	 */
	public static String JSON_TRUE = "true";
	public static String JSON_FALSE = "false";
	public static String JSON_OK = "ok";
	public static String JSON_SUCCESS = "success";

	/**
	 * PREF_USER_RESPONSE and PREF_USER_MESSAGE have the same strings as these keys, so a value can
	 * be copied from a response into preferences under the same name.
	 */
	public static String JSON_RESPONSE = "response";
	public static String JSON_MESSAGE = "message";
	public static String JSON_USER_TOKEN = "user_token";
	public static String JSON_OBJ = "json";
	public static String JSON_GET_CSRF = "csrf_token";
	public static String JSON_CLIENT_TOKEN = "client_token";
	public static String JSON_TOKEN_ADDED = "tokens_added";
	public static String JSON_TOKEN_FAILED = "failed";
	public static String JSON_ERROR_MESSAGE = "error_message";
	/**
	 * Several keys here have the same strings as SERVER_ERROR_ fields at the end: userNotLoggedIn,
	 * illegalGeography and incorrectFreePlayCode. Later JSON_ fields repeat insufficientCredit,
	 * noMoreQuestions and gameAlreadyInProgress. Both copies must stay in step, because the server
	 * sends a single spelling.
	 */
	public static String JSON_NOT_LOGGED_IN = "userNotLoggedIn";
	/**
	 * This value contains a space and is the same string as EVENT_JSON_EXCEPTION.
	 */
	public static String JSON_ERROR_SERVER = "Server Error";
	public static String JSON_PASSWORD_NOT_MATCHED = "passwordDoNotMatch";
	public static String JSON_ILLEGAL_GEOGRAPHY = "illegalGeography";
	public static String JSON_INCORRECT_FREE_PLAY = "incorrectFreePlayCode";
	public static String JSON_FB_ID = "FBId";
	public static String JSON_ACCOUNT_EMAIL_ADDRESS = "accountEmailAddress";
	public static String JSON_ACCOUNT_PASSWORD = "accountPassword";
	public static String JSON_EMAIL_NOT_EXIST = "emailDoesNotExist";
	public static String JSON_FAILED_AT_SENDING_EMAIL = "failedAtSendingEmail";
	public static String JSON_INVALID_EMAIL = "invalidEmailAddress";
	public static String JSON_INVITATION_SENT = "invitationSentSuccessfully";
	public static String JSON_BLANK_EMAIL = "blankEmailField";
	public static String JSON_LOAN_Q_STATUS = "loan_q_status";
	public static String JSON_TOP_TWENTY_FOUR = "toptwentyfour";
	public static String JSON_PARTNERS = "partnersJSON";
	/**
	 * This key is givlingID, which differs from JSON_GIVLING_ID (givling_id) in case and
	 * underscore. Keys are matched exactly, so the two are separate entries.
	 */
	public static String JSON_GIVLINGID = "givlingID";
	public static String JSON_TILT = "tilt";
	public static String JSON_DUPLICATE = "duplicate";
    public static String JSON_ID = "id";
	public static String JSON_NAME = "name";
	public static String JSON_EMAIL = "email";
    /**
     * first_name and last_name are separate keys from the firstName and lastName fields above,
     * since key matching is exact.
     */
    public static String JSON_FIRST_NAME = "first_name";
	public static String JSON_LAST_NAME = "last_name";
    public static String JSON_GAME_DATA = "gameData";
	public static String JSON_STATEMENT = "statement";
    public static String JSON_TOP_THREE = "topThree";
    public static String JSON_AROUND_YOU = "aroundYou";
	public static String JSON_GAME_RECORD_NOT_VALID = "gameRecordNotValid";
	public static String JSON_INVALID = "invalid";
	public static String JSON_VALIDATION_ERROR = "validationError";

	public static String JSON_HTML = "html";
	public static String JSON_GIVLING_PLAY_COUNTS = "givling_play_counts";
    public static String JSON_GIVLING_COMPLETED = "givling_completed";
    /**
     * This key is upper case, unlike most keys here. The exact spelling must be used for lookups.
     */
    public static String JSON_SECONDS_REMAINING = "SECONDS_REMAINING";
    public static String JSON_IS_PLAY = "isFreePlay";
    public static String JSON_GIVLING_STARTED = "givling_started";
    public static String JSON_DATE = "date";
    public static String JSON_TIMEZONE_TYPE = "timezone_type";
    public static String JSON_TIMEZONE = "timezone";
    /**
     * This field, JSON_PARTNERS (partnersJSON) and JSON_PARTNERS_JSON (partners_json) are three
     * distinct keys.
     */
    public static String JSON_PARTNERS_ = "partners";


	/* Contact form */
	public static String JSON_FORM_DATA = "formData";
	/**
	 * These are the contact form's field keys. They are separate from the account email keys above
	 * (cemail versus email and emailAddress).
	 */
	public static String JSON_C_NAME = "cname";
	public static String JSON_C_EMAIL = "cemail";
	public static String JSON_EMAIL_ADDRESS = "emailAddress";
	public static String JSON_C_SUBJECT = "csubject";
	public static String JSON_C_MESSAGE = "cmessage";


    public static String JSON_INFUFFICIENT_CREDIT = "insufficientCredit";
    public static String JSON_NO_MORE_QUESTIONS = "noMoreQuestions";
    public static String JSON_LOW_ON_QUESTIONS = "lowOnQuestions";
    public static String JSON_GAME_ALREADY_IN_PROGRESS = "gameAlreadyInProgress";
    public static String JSON_TWILIO_ERROR = "twilioError";
    public static String JSON_CELL_NUMBER_NOT_SET = "cellNumberNotSet";
    public static String JSON_PAST_RESULT = "past_results";
    public static String JSON_PARTNERS_JSON = "partners_json";
    public static String JSON_EXPIRES = "expires";
    /**
     * The string is userYetToAcceptRuleUpdate whatever the field name suggests. Match on the
     * string.
     */
    public static String JSON_YET_TO_EXPLAIN = "userYetToAcceptRuleUpdate";
    public static String JSON_RULE_UPDATE_SUMMARY = "ruleUpdateSummary";
    public static String JSON_SPONSOR_IMAGE = "img_url";
    public static String JSON_SPONSOR_QUESTION = "is_sponsor_question";
    public static String JSON_SPONSOR_ID = "sponsor_id";
    public static String JSON_FUNDERS = "funders";
    public static String JSON_FUNDED_AMOUNT = "funded_amount";

	//	Messages
	public static String MESSAGE_UNKNOWN_ERROR = "unknownError";
	public static String MESSAGE_TIMEOUT_ERROR = "timeoutError";
	public static String MESSAGE_RELOAD = "Reload";
	public static String MESSAGE_RELOAD_GAME = "ReloadGame";

	// Authentication
	public static String STRING_AUTHORIZATION = "Authorization";
	/**
	 * Under the HTTP Basic scheme, the header value is this prefix followed by the Base64 encoding
	 * of the user:password text. The trailing space separates the scheme word from the
	 * credentials.
	 */
	public static String STRING_BASIC = "Basic ";
	/**
	 * Formatting a username and password through this pattern with String.format joins them around
	 * a colon. For example, "a" and "b" give "a:b". A colon inside the username would make the
	 * pair ambiguous under the Basic scheme.
	 */
	public static String STRING_FORMAT = "%s:%s";
	/**
	 * This is the request header for sending cookies. MESSAGE_SET_COOKIE is the matching response
	 * header, and PREF_COOKIE is the preference key further down.
	 */
	public static String STRING_COOKIE = "Cookie";


    // Message Constant

    public static final int MESSAGE_NICKNAME_FILL = 0;
    public static final int MESSAGE_NICKNAME_TOO_LONG = 1;
    public static final int MESSAGE_EMAIL_FILL = 2;
    public static final int MESSAGE_EMAIL_VALID = 3;
    public static final int MESSAGE_CONFIRM_EMAIL_FILL = 4;
    public static final int MESSAGE_CONFIRM_EMAIL_VALID = 5;
    public static final int MESSAGE_CONFIRM_EMAIL_MATCH = 6;
    public static final int MESSAGE_CELL_NUMBER_FILL = 7;
    public static final int MESSAGE_CELL_NUMBER_VALID = 8;
    public static final int MESSAGE_RETYPE_PASSWORD_FILL = 9;
    public static final int MESSAGE_RETYPE_PASSWORD_NOT_MATCHED = 10;

    public static final String ELEMENT_JSON = "json";


    // Notification View
    public static final String KEY_NOTIFICATION_JSON = "json";
    public static final String KEY_NOTIFICATION_VIDEO_AD_AVAILABLE = "video_ad";
    public static final String KEY_INTENT_UNREAD = "unread_count";
    public static final String KEY_INTENT_PENDING = "pending_count";
    /**
     * Senders and receivers only match when they use this exact action string. KEY_INTENT_UNREAD
     * and KEY_INTENT_PENDING are the extra keys declared beside it.
     */
    public static final String ACTION_UNREAD_NOTIFICATION = "com.dordetix.givling.common.receiver.NotificationReceiver.NOTIFICATION_ACTION";

	public static int REQUEST_TIMEOUT = 48;
    public static String BLANK_STRING = "";
    /**
     * The two maxima pair an amount with a percentage scale. For example, 250000 is half of
     * 500000, which is 50 on the 0 to 100 scale. int arithmetic with these values must multiply
     * before dividing, or the fraction truncates to 0.
     */
    public static final int THERMOMETER_MAX_AMOUNT = 500000;
    public static final int THERMOMETER_MAX_PERCENTAGE = 100;

    // Screen names
    public static final String LEGAL_RULES = "Legal Rules";
	public static final String OFFICIAL_RULES = "Official Rules";
	public static final String PRIVACY_POLICY = "Privacy Policy";
	public static final String HOME = "Home";
    public static final String FREE_PLAY = "FreePlay";
    /**
     * The string is Funded, not Queue. Code matching a screen by its string must use this value.
     */
    public static final String QUEUE = "Funded";
	public static final String PLAY_GAME = "PlayGame";
	public static final String INVITE_USER = "Invite a Friend";
    public static final String CHALLENGES = "Challenges";
	public static final String CHALLENGE_FRIEND = "ChallengeFriend";
	public static final String CHALLENGE_A_FRIEND = "Challenge A Friend";
    public static final String Q_HISTORY = "QHistory";
    public static final String PAST_RESULT = "PastResult";
    public static final String Notifications = "Notifications";
	public static final String TERMS_UPDATE = "TermsUpdate";
    public static final String ADD_FRIEND = "AddFriend";
    public static final String SELECT = "select";
    public static final String  START_GAME = "StartGame";
    public static final String GIVLING_QUEUE = "GivlingQueue";
    /**
     * Game over, with a space, differs from GAME_OVER (GameOver) in spacing and case.
     */
    public static final String  KIIP_MOMENT = "Game over";
    public static final String QUEUE_TOP_THREE_FUNDER = "Top Funders";
    public static final String CHALLENGE_GAME_OVER = "ChallengeGameOver";
    public static final String ERROR_GAME = "ErrorGame";
    public static final String ABOUT = "About";
    public static final String SPINNER = "Spinner";
    public static final String CONTACT = "Contact";
    public static final String APP_VERSION = "1.8.9.0";
    public static final String OSNAME = "Android";
    /**
     * These event keys label an error report by response, request and URL. EVENT_JSON_EXCEPTION
     * has the same string as JSON_ERROR_SERVER.
     */
    public static final int EVENT_OS_CODE = 1;
    public static final String EVENT_JSON_EXCEPTION = "Server Error";
    public static final String EVENT_JSON_EXCEPTION_RESPONSE_KEY = "RESPONSE";
    public static final String EVENT_JSON_EXCEPTION_REQUEST_KEY = "REQUEST";
	public static final String EVENT_JSON_EXCEPTION_API_KEY = "URL";
    public static final String CHALLENGE_PLAY_GAME = "ChallengePlayGame";
    public static final String EDIT_PROFILE = "EditProfile";
	public static final String GAME_LEADERBOARD = "Game Leaderboard";
	public static final String QUEUE_LEADERBOARD = "Queue Leaderboard";
	public static final String PAST_RESULT_MILLIONAIRE = "PastResultMillionaire";
	public static final String CHALLENGE_HISTORY = "ChallengeHistory";
	public static final String CHALLENGE_PENDING_GAME_OVER = "PendingGameOver";
	public static final String FAQ = "FAQ";
    public static final String CURRENT_LOAN = "Current Loan";
	public static final String IAF_REPORT = "IAFREPORT";
	public static final String RULES = "Trivia Game Rules";
	public static final String TERMINOLOGY = "Terminology";
	public static final String QUEUE_POINT_OFFERS = "Queue Point Offers";
    public static final String GIVLING_101_INFOGRAPHIC = "Givling 101";
	public static final String QUEUE_RULES = "Queue Protocol";
	public static final String S_CHALLENGES = "Challenges";
	public static final String S_MY_PAST_RESULT = "My Past Results";
	public static final String S_EDIT_PROFILE = "Edit Profile";
	public static final String S_LOGOUT = "Logout";
	public static final String REGISTRATION_FORM = "RegistrationForm";
	public static final String BUY_COINS_FORM = "BuyCoinsForm";
	public static final String BUY_COINS = "BuyCoins";
    public static final String MY_GIVLING_DEALS = "My Givling Deals";
    public static final String GAME_OVER = "GameOver";
	public static final String FORGOT_PASSWORD = "ForgotPassword";
    public static final String AD_CONSENT = "Advertiser Consent";
    public static final String IN_HOUSE_ADVERTISING = "InHouseAdvertising";
    public static final String DEAL_DETAILS = "Deal detail";
    public static final String TEST_MENU = "Test Menu";
    /**
     * As DecimalFormat patterns, only the last grouping interval counts, so both patterns group by
     * threes. For example, 1234567 becomes 1,234,567 under either one.
     */
    public static final String DECIMAL_FORMAT_GOAL_AMOUNT  ="##,##,###";
    public static final String DECIMAL_FORMAT_US_GOAL_AMOUNT  ="#,###,###";
	/**
	 * STRING_DOLLER further down has the same string.
	 */
	public static final String DOLLAR_SYMBOL ="$";
	public static final String COUNT_COIN ="No of Coins";
	public static final String METHOD_PAYMENT_BUY_COIN ="Payment Method";
	public static final String METHOD_SIGN_UP ="Registration screen";
	public static final String MESSAGE_CARDS = "Messages";
	public static final String HOW_IT_WORKS = "How It Works";
	public static final String CONTACT_US = "Contact Us";
	public static final String ANALYTIC_PROGRESS ="Analytic Progress";
	// Event Constants
	public static final int FROM_EMAIL = 0;
	/**
	 * SELECT_EMAIL and SELECT_PHONE have the same strings as JSON_EMAIL and JSON_PHONE above.
	 * FROM_MOBILE equals FROM_CAF as a number.
	 */
	public static final int FROM_MOBILE = 1;
	public static final String SELECT_EMAIL = "email";
	public static final String SELECT_PHONE = "phone";

	public static final String WEB_VIEW_GENERIC = "Generic Web View";
    /**
     * This field has no initializer, so Java sets it to 0. It is not final, so its value is
     * whatever was last assigned.
     */
    public static int ERROR_NULL;
    /**
     * BLANK_STRING is not final, so this copies its value once, during class initialization. A
     * later assignment to BLANK_STRING does not change ERROR_STRING.
     */
    public static final String ERROR_STRING = BLANK_STRING;
    public static final Object ERROR_OBJECT = null;
    public static final int ERROR_INT = -1;
    /**
     * The cast turns 0.0 into 0L. ERROR_FLOAT is 0.0f. Both are exact zero.
     */
    public static final long ERROR_LONG = (long) 0.0;
    public static final float ERROR_FLOAT = (float) 0.0;



	//Set cookie
    public static String MESSAGE_SET_COOKIE = "Set-Cookie";
    public static String PREF_COOKIE = "cookie";

	// Logout
	public static String STRING_LOGOUT = "Logout";

	//Payout weekly
	public static String JSON_PAYOUT_TODAY = "payout_weekly";

	// Daily latest award
	public static String STRING_DAILY_AWARD = "You're playing for 1/3 of ";

	/**
	 * There are three answer states: 0, 1 and 2. These fields are not final, so they are not
	 * constant expressions. They cannot be switch case labels and must be compared with if
	 * statements.
	 */
	public static int ANSWER_FALSE = 0;
	public static int ANSWER_TRUE = 1;
	public static int ANSWER_NOT_GIVEN = 2;

	// Timer
	public static int START_TIMER = 10;
    /**
     * Like START_TIMER, these are non-final ints, so code that reads them picks up any value
     * reassigned before the read.
     */
    public static int QUESTION_TIMER = 11;
    public static int NEXT_QUESTION_TIMER = 15;



    /**
     * Several preference keys have the same strings as JSON keys: response, message, user_id,
     * avatarURL and nickname. A value can therefore be stored under the name it arrived with.
     */
    public static String PREF_USER_RESPONSE = "response";
	public static String PREF_USER_MESSAGE = "message";
	public static String PREF_USER_ID = "user_id";
	public static String PREF_USER_AVATAR_URL = "avatarURL";
	public static String PREF_USER_CREDIT = "credit";
	public static String PREF_USER_FREE_PLAY_CREDIT = "free_play_credit";
	public static String PREF_USER_EMAIL = "user_email";
	public static String PREF_USER_FULL_NAME = "user_fullname";
	public static String PREF_USER_ZIP_CODE = "zipCode";
	public static String PREF_USER_PHONE = "user_phone";
	public static String PREF_USER_NEWSLETTER = "newsletter";
	public static String PREF_USER_FREE_PLAY_COUNT = "givling_free_play_counts";
	public static String PREF_USER_NICKNAME = "nickname";
	public static String PREF_GIVLING_ID = "givling_id";
	public static String PREF_FUND_AMOUNT = "fund_amount";
	public static String PREF_Q_FACTOR_TOTAL = "q_factor_total";
	public static String PREF_VIRTUAL_STOCK = "virtual_stock";
	public static  String PREF_STAR_QUALITY = "star_quality";
	public static String PREF_PAYOUT_DETAIL = "payout_detail";
	public static String PREF_SIGNIN_USERNAME = "SignIn Username";
	public static String PREF_IS_LOGIN = "isLoggedIn";
	public static String PREF_IS_SOUND_ON = "isSoundOn";
	public static String PREF_BAD_GAME_AVAILABLE = "badGameAvailable";
	public static String PREF_GAME = "game";
	public static String PREF_LAST_FREE_PLAY_COUNT = "last-free-play-count";
	public static String PREF_FREE_PLAY_COUNT = "free-play-count";
	public static String PREF_LAST_APP_OPEN_COUNT = "lastappopencount";
	public static String PREF_APP_OPEN_COUNT = "appopencount";
	public static String PREF_APP_OPEN_COUNT_DIALOG = "isShownAppopencount";
	public static String PREF_APP_OPEN_SIGN_IN_NOW = "isSignedInNow";
	public static String PREF_CHALLENGE_ID = "challenge_id";
	public static String PREF_C_EMAIL_CHALLENGED_USER = "PREF_C_EMAIL_CHALLENGED_USER";
	public static String PREF_C_PHONE_CHALLENGED_USER = "PREF_C_PHONE_CHALLENGED_USER";
	public static String PREF_C_FULL_NAME = "PREF_C_FULL_NAME";
	public static String PREF_C_AVATAR_URL = "PREF_C_AVATAR_URL";
	public static String PREF_C_USRE_ID = "PREF_C_USRE_ID";
	public static String PREF_C_NICKNAME = "PREF_C_NICKNAME";
	public static String PREF_C_FROM = "PREF_C_FROM";
    public static String PREF_UNREAD_NOTIFICATION = "unread_notification";
	public static String PREF_PENDING_NOTIFICATION = "pending_notification";
    public static String PREF_PROMO_CODE = "promocode";
    public static String PREF_IS_DATA_CLEARED = "isDataCleared";
    public static String PREF_COUNTDOWN_TIMER_MILLISECONDS = "countdown_timer_milliseconds";
    public static String CAN_REQUEST_CONTACT_PERMISSION = "permission_contact_can_request";
    public static String PREF_IS_PERMITTED = "permission";
    public static String PREF_IS_SHOWN_INFO = "info_displayed";


    /**
	 * Start/Play Game
	 */



    public static String GAME_TRIVIA = "trivia";
    public static String GAME_CHALLENGE = "challenge";

	/**
	 * This has the same -1 as ERROR_INT, but it is not final and can be reassigned.
	 */
	public static int ERROR_INDICATOR = -1;

	// Fragment Mode
	public static String TXT_HOW_IT_WORKS = "HowItWorks";
	public static String TXT_RULES = "Rules";

	// Error log mail
    public static String EMAIL_ADREESS_FROM = "feedback@mail-sender.example";
    public static String EMAIL_ADDRESS_TO = "developer@log-recipient.example";
    public static String EMAIL_ADREESS_PASSWORD = "YOUR_EMAIL_PASSWORD";
    public static String EMAIL_ADREESS_FILENAME = "ErrorLog.txt";
    public static String EMAIL_ADREESS_SUBJECT = "Givling android log - ";
    public static String EMAIL_SUBJECT_SERVER_EXCEPTION = "Givling Server Error found";
    public static String EMAIL_ADREESS_MESSAGE = "Please find attached log file.";
    public static String LOG_FILE_NAME = "Givling";

	/**
	 * This is GIVLING_PLAY_COUNTS in upper case, distinct from the JSON key givling_play_counts.
	 * Intent extras are matched by exact key.
	 */
	public static String INTENT_GIVLING_PLAY_COUNTS = "GIVLING_PLAY_COUNTS";

	//Spinner
	public static String STRING_ZERO_PERCENT = "0%";
	/**
	 * Several of these strings are built from each other's text. STRING_ONE followed by STRING_ST
	 * spells STRING_1_ST (1st), and STRING_ZERO followed by STRING_PERCENT spells
	 * STRING_ZERO_PERCENT (0%).
	 */
	public static String STRING_ZERO = "0";
	public static String STRING_ONE = "1";
	public static String STRING_PERCENT = "%";
	public static String STRING_TH = "th";
	public static String STRING_ST = "st";
	public static String STRING_ND = "nd";
	public static String STRING_RD = "rd";
	public static String STRING_1_ST = "1st";
	public static String STRING_2_ND = "2nd";
	public static String STRING_3_RD = "3rd";
	public static String STRING_HASH = "#";
	public static String PTS_STRING = "pts";

	//Faq
	public static String TEST_USER = "TestUser";
	public static String STRING_QUEUE = "Queue";
	public static String STRING_LINK = "link";
    public static String STRING_FUNDER = "Funders";
    public static String GRAVATAR_URL ="https://en.gravatar.com";
    /**
     * This is final and has the same one-space string as SPACE and SPACE_STRING.
     */
    public static final String STRING_SPACE =" ";
    public static String STRING_FAQ_THERE_ARE_NO ="There are no";

    //Start Game
    public static String MESSAGE_GIVLING_NO = "Givling No. ";
    public static String MESSAGE_3_STRIKES = "3 Strikes";
    public static String MESSAGE_LEADER_BOARD = " Leader Board";
    public static String MESSAGE_SCORE_LIST = "Score List: ";
    public static String MESSAGE_AVATAR_URL ="AvatarURL ::";
	public static String MESSAGE_WORTH =" Worth $";

	public static String MESSAGE_MULTIPLICATION ="x ";
	public static String MESSAGE_QUESTION ="Question ";
    public static String MESSAGE_EQUALS =" =  ";

    public static String MESSAGE_POINTS =" Points ";
    public static String MESSAGE_TRY_AGAIN = "Try Again";
	public static String MESSAGE_LEAVE_GAME ="Leave Game";


    // Left Panel
    public static String STRING_ACCOUNT_LIST ="AccountList";
    public static String STRING_MENU_LIST ="MenuList";

	//Profile
	public static String STRING_DOLLER = "$";
	public static String STRING_DOT = ".";
	public static String MESSAGE_FULLY_PAID_$ = "Paid in Full";
	public static String MESSAGE_MILITARY_DEFERRAL = "Military Deferral";
	public static String MESSAGE_FUNDED_TO_DATE = "Funded To Date: $";

	//Facebook
	public static String GIVLING_FACEBOOK_URL = "https://graph.facebook.com/";
	public static String GIVLING_FACEBOOK_PICTURE = "/picture?type=large";

	public static String GIVLING_WEBSITE = "http://www.trivia-host.example/app/";
	public static String GIVLING_SUPPORT_EMAIL = "support@trivia-host.example";
	public static String GIVLING_UNSUBSCRIBE_EMAIL = "unsubscribe@trivia-host.example";
	public static String GIVLING_PRIVACY_URL = "https://trivia-host.example/app/privacy";

	// Mail
	public static String TXT_PLAIN_TEXT = "plain/text";
	public static String TXT_SEND_MAIL = "Send mail";
	public static String ERR_NETWORK = "Network Error..!!!";
	public static String STRING_COLON = ":";
	public static String STRING_COMMA = ",";
	/**
	 * This pattern groups digits by threes. For example, 1234567 formatted with it gives
	 * 1,234,567.
	 */
	public static String STRING_DECIMAL_FORMAT = "###,###";
	public static String FONT_FILE_BRANDON_BLACK = "Brandon_blk.otf";
	public static String FONT_FILE_BRANDON_REGULAR = "Brandon_reg.otf";

	/**
	 * This is a long in the millisecond range that Thread.sleep expects, which makes it three
	 * seconds there.
	 */
	public static final long SPLASH_SLEEP_TIME = 3000;
	/**
	 * The filter codes run from 0 to 8 with no gaps, and FILTER_ALL is last. Nine entries cover
	 * every code, so an array of nine can be indexed by them directly.
	 */
	public static final int FILTER_RECEIVED = 0;
	public static final int FILTER_SENT = 1;
	public static final int FILTER_WON = 2;
	public static final int FILTER_LOST = 3;
	public static final int FILTER_PENDING = 4;
	public static final int FILTER_REJECTED = 5;
	public static final int FILTER_TIED = 6;
	public static final int FILTER_CANCELLED = 7;
	public static final int FILTER_ALL = 8;

	public static final int DELAY_MESSAGE_700 = 700;

	/**
	 * The leading slash lets the name be appended directly to a directory path that has no
	 * trailing separator.
	 */
	public static String DB_NAME = "/GivlingDB.sqlite";


    /**
     * These are final literals, so each is a compile-time constant and can be a case label in a
     * switch on a string. The non-final JSON_ copies of some of these codes cannot be used that
     * way.
     */
    public static final String SERVER_ERROR_UNKNOWN_ERROR = "unknownError";
    public static final String SERVER_ERROR_USER_NOT_LOGGED_IN = "userNotLoggedIn";
    public static final String SERVER_ERROR_ILLEGAL_GEOGRAPHY = "illegalGeography";
    public static final String SERVER_ERROR_INCORRECT_FREEPLAY_CODE = "incorrectFreePlayCode";
    public static final String SERVER_ERROR_PHONE_EXISTS = "phoneNumberAlreadyExists";
    public static final String SERVER_ERROR_GIVLING_NOT_OPENED = "givlingNotOpened";
    public static final String SERVER_ERROR_EMAIL_EXISTS = "emailAddressAlreadyExists";
    public static final String SERVER_ERROR_GAME_ALREADY_IN_PROGRESS = "gameAlreadyInProgress";
    public static final String SERVER_ERROR_GIVLING_ENDED = "givlingEnded";
    public static final String SERVER_ERROR_MULTI_LOGIN_NOT_ALLOWED = "multiLoginNotAllowed";
    public static final String SERVER_ERROR_NO_MORE_QUESTION = "noMoreQuestions";
    public static final String SERVER_ERROR_CLOSE_GAME_RECORD = "closeGameRecord";
    public static final String SERVER_CLOSE_CHALLENGE_GAME_RECORD = "closeChallengeGameRecord";
    public static final String SERVER_ERROR_INSUFFICIENT_CREDIT = "insufficientCredit";
	public static final String SERVER_ERROR_UNABLE_TO_CREATE_CHALLENGE = "unableToCreateChallenge";
	public static final String SERVER_ERROR_MISSING_CHALLENGE_ID = "missingChallengeId";
	/**
	 * Unlike the other codes, this one contains spaces and an exclamation mark. It only matches
	 * the full text exactly as written.
	 */
	public static final String SERVER_ERROR_INVALID_DETAILS_PASSED = "invalid details passed!";
	public static final String SERVER_ERROR_INVALID_PHONE = "invalidUserDetails";
}

/*
 * Shows the game-over screen for a challenge the current user has finished while the other side is
 * still pending or has declined. newInstance stores the game-over data both in a field and as Gson
 * JSON in the arguments. When the field is empty, onActivityCreated restores the data from that
 * JSON, then binds the views, fonts, stored game preference, sound and screen tracking. setData
 * chooses the headline from the winner flag and the opponent's nickname, and loads the user's
 * avatar through Picasso. Both onResume and the play-again click cast the host to CoreActivity, so
 * the host must be one; play-again hands control to that host.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.CircularImageView;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.vo.JsonResChallengeGameOverVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Game-over screen shown after the current user has played a challenge whose opponent has not yet
 * finished or has declined. The data object is set through newInstance and also kept in the
 * arguments bundle, from which a recreated instance reads it back.
 */
public class ChallengePendingGameOverFragment extends Fragment {

	/**
	 * Set by newInstance and replaced in onAttach by getActivity(); every UI method here returns
	 * early while it is null.
	 */
	private Activity mActivity;
	private TextView txtUserName,txtGameOver,
	txtTeamScoreTitle,txtTeamScore,
	txtPlayAgain,txtPlayAgainMessage;
	private ImageButton imgBtnPlayAgain;
	private CircularImageView imgGameOverUserYou;
	private JsonResChallengeGameOverVO jsonResChallengeGameOverVO;
	private View rootView;
	private ProgressBar progressBarGameOverYou;	
	private String TAG = ChallengePendingGameOverFragment.class.getSimpleName();
	/**
	 * Set to true in onPause and not cleared anywhere in this class, so once the fragment has
	 * paused, onActivityCreated skips the game-over sound.
	 */
	private boolean isDestroyed=false;
	/**
	 * Bundle key under which the game-over data is kept as a JSON string.
	 */
	private static final String ARG_GAME_OVER = "challenge_game_over";

	public ChallengePendingGameOverFragment() {

	}

	/**
	 * 
	 * this method will bind the values to the fragment
	 */
	public static ChallengePendingGameOverFragment newInstance(Activity mActivity, JsonResChallengeGameOverVO jsonResChallengeGameOverVO) {
		ChallengePendingGameOverFragment fragment = new ChallengePendingGameOverFragment();
		// Assigned directly, and kept in the arguments too so that it survives the fragment being
		// recreated by the system.
		fragment.jsonResChallengeGameOverVO = jsonResChallengeGameOverVO;
		// Assigned here so the fragment has a context before onAttach runs; onAttach overwrites it
		// with the attached activity.
		fragment.mActivity = mActivity;
		Bundle args = new Bundle();
		// Serialized with the shared Gson so that onActivityCreated can rebuild the object with
		// fromJson when the direct field assignment above is lost on recreation.
		args.putString(ARG_GAME_OVER, Utility.getGson().toJson(jsonResChallengeGameOverVO));
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The null check keeps the activity passed to newInstance whenever getActivity() has
		// nothing to return.
		if (getActivity() != null) {
			mActivity = getActivity();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only deserializes when the field is null, which is the case for an instance built
		// through the empty constructor rather than newInstance.
		if(jsonResChallengeGameOverVO == null && getArguments() != null)
			jsonResChallengeGameOverVO = Utility.getGson().fromJson(getArguments().getString(ARG_GAME_OVER), JsonResChallengeGameOverVO.class);
		if (mActivity != null) {
			// ADJUST_RESIZE makes the window resize for the soft keyboard instead of panning.
			mActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			try {
				// rootView is already set here because onCreateView runs before onActivityCreated.
				uiInitialize(rootView);
				setTypeface();
				// Overwrites the PREF_GAME preference with Constants.ERROR_STRING every time this
				// screen is set up.
				SharedData.setSharedPrefString(mActivity, Constants.PREF_GAME, Constants.ERROR_STRING);
				if (!isDestroyed) {
					Utility.playSound(mActivity,R.raw.gameover);
				}
				AnalyticsUtil.getInstance(mActivity).startTrackingScreen("PendingGameOver");
			} catch (Exception e) {			
				e.printStackTrace();
				DebugLog.e(TAG, "Error at onCreateView");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(
				R.layout.fragment_challenge_pending_game_over, container,
				false);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Marks the fragment so that a later onActivityCreated does not replay the game-over
		// sound.
		isDestroyed=true;
		// Passes resource id 0 instead of R.raw.gameover, the same call made in onStop and before
		// play-again.
		Utility.playSound(mActivity,0);
	}
	
	@Override
	public void onResume() {
		// Hides the host's loading view once this screen is visible; the cast throws if the host
		// is not a CoreActivity.
		super.onResume();
        ((CoreActivity)mActivity).showLoadingView(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utility.playSound(mActivity,0);
	}

	/**
	 * Finds every view, fills the name and score, wires play-again, then calls setData, which
	 * reads these view fields and so must come last.
	 */
	private void uiInitialize(View rootView){
		if(mActivity!=null){
			try {
				txtUserName = (TextView)rootView.findViewById(R.id.txtUserName);
				txtGameOver = (TextView)rootView.findViewById(R.id.txtGameOver);
				txtTeamScoreTitle = (TextView)rootView.findViewById(R.id.txtTeamScoreTitle);
				txtTeamScore = (TextView)rootView.findViewById(R.id.txtTeamScore);				
				txtPlayAgain = (TextView)rootView.findViewById(R.id.txtPlayAgain);
				txtPlayAgainMessage = (TextView)rootView.findViewById(R.id.txtPlayAgainMessage);
				imgBtnPlayAgain = (ImageButton)rootView.findViewById(R.id.imgBtnPlayAgain);
				imgGameOverUserYou = (CircularImageView)rootView.findViewById(R.id.imgGameOverUserYou);               
				progressBarGameOverYou = (ProgressBar)rootView.findViewById(R.id.progressBarGameOverYou);
				Utility.setUsername(mActivity,txtUserName);
				// If getCurrentuserInfo() returns null, the exception is caught below and the
				// listener and setData steps are skipped.
				txtTeamScore.setText(Constants.BLANK_STRING+jsonResChallengeGameOverVO.getCurrentuserInfo().getGameScore());
				imgBtnPlayAgain.setOnClickListener(onclick);
				setData();
			} catch (Exception e) {			
				e.printStackTrace();
				DebugLog.e(TAG, "Error at uiInitialize");
			}
		}
	}

	/**
	 * 
	 * this method will set the values to components
	 */

	public void setData() {
		if(mActivity!=null){
			try {
				// The first matching branch sets txtPlayAgain: flag 3 names the decliner, an empty
				// nickname gives the generic waiting text, and a nickname such as X gives
				// "Awaiting X's Play".
				if(jsonResChallengeGameOverVO.getWinnerFlag()==3){//declined
					txtPlayAgain.setText("You did great,but "+jsonResChallengeGameOverVO.getOtheruserInfo().getUserNickname()+" has declined your challenge!");
				}else if(jsonResChallengeGameOverVO.getOtheruserInfo().getUserNickname().equalsIgnoreCase(Constants.BLANK_STRING)){
					txtPlayAgain.setText("Awaiting Challenger's Play");
				}else{
					txtPlayAgain.setText("Awaiting "+jsonResChallengeGameOverVO.getOtheruserInfo().getUserNickname()+"'s Play");
				}

				// fit() scales the image to the view's size, and both callbacks hide the spinner,
				// so it disappears whether the load succeeds or fails.
				if(!jsonResChallengeGameOverVO.getCurrentuserInfo().getAvatarURL().equalsIgnoreCase(Constants.BLANK_STRING)){
					Picasso.with(mActivity).load(jsonResChallengeGameOverVO.getCurrentuserInfo().getAvatarURL()).fit().error(R.drawable.ic_launcher)
					.placeholder(R.drawable.ic_launcher).into(imgGameOverUserYou,new Callback() {			
						@Override
						public void onSuccess() {
							progressBarGameOverYou.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							progressBarGameOverYou.setVisibility(View.GONE);
						}
					});
				}else{
					// With an empty URL, the launcher icon becomes the background; the spinner is
					// hidden afterwards by showUserImages.
					imgGameOverUserYou.setBackground(getResources().getDrawable(R.drawable.ic_launcher));
				}        
				
		        // Sets the same score again, this time with the number first and the blank string
		        // appended.
		        txtTeamScore.setText(jsonResChallengeGameOverVO.getCurrentuserInfo().getGameScore()+Constants.BLANK_STRING);
				// Repeats the avatar load for the same URL and view, and for a null or empty URL
				// also hides the spinner.
				showUserImages(jsonResChallengeGameOverVO.getCurrentuserInfo().getAvatarURL(),imgGameOverUserYou,progressBarGameOverYou);
			} catch (Exception e) {			
				e.printStackTrace();
				DebugLog.e(TAG, "Error at setData()");
			}
		}
	}


	/**
	 * Dispatches on the view id; in this class it is registered only on imgBtnPlayAgain.
	 */
	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if(mActivity!=null){
					switch (v.getId()) {
					case R.id.imgBtnPlayAgain:
						// The sound call with 0 runs before the host's setPlayerGameInfo takes
						// over.
						Utility.playSound(mActivity,0);
						((CoreActivity)mActivity).setPlayerGameInfo();	
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};



	/**
	 * @param url = image url
	 * @param imageView = image view where to set image
	 * @param progressBar
	 */

	private void showUserImages(String url,ImageView imageView,final ProgressBar progressBar) {
		// Loads the url into imageView with the launcher icon as both placeholder and error image,
		// hiding progressBar when Picasso reports either outcome; a null or empty url sets the
		// icon as the background and hides the bar at once.
		try {
			if(mActivity!=null){
				if( url != null && !url.equalsIgnoreCase(Constants.BLANK_STRING))
				{	

					Picasso.with(mActivity).load(url).fit().error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher).into(imageView,new Callback() {

						@Override
						public void onSuccess() {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							progressBar.setVisibility(View.GONE);	
						}
					});
				}
				else
				{
					imageView.setBackground(getResources().getDrawable(R.drawable.ic_launcher));	
					progressBar.setVisibility(View.GONE);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			DebugLog.e(TAG, "error at showUserImages()");
		}

	}

	/**
	 * 
	 * this method will set the typeface to components.
	 */

	private void setTypeface() {
		// Black weight is used for the titles and regular weight for the score and messages; the
		// view fields must already be set by uiInitialize.
		if (mActivity != null) {
			CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);	
			CustomFont.overrideFonts(mActivity, txtGameOver, Constants.BRANDON_BLACK);	
			CustomFont.overrideFonts(mActivity, txtTeamScoreTitle, Constants.BRANDON_BLACK);
			CustomFont.overrideFonts(mActivity, txtTeamScore, Constants.BRANDON_REGULAR);
			CustomFont.overrideFonts(mActivity, txtPlayAgain, Constants.BRANDON_REGULAR);
			CustomFont.overrideFonts(mActivity, txtPlayAgainMessage, Constants.BRANDON_REGULAR);
		}
	}
}

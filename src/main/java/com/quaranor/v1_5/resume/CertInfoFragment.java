/*
 * Shows the resume's certificates as a stack of editable forms, one CertInfoItem per entry. The
 * entries come from the cert list cached on resumeInfo, or from a CertSection loader when nothing
 * is cached yet. Each form sends its save, delete and date taps back through the
 * ResumeRequestCallbacks methods. These either open the shared CertDialogFragment for a date or a
 * delete confirmation, or send add and update requests behind a progress dialog. The dialog
 * answers through the CertActions methods, and the result callbacks keep the forms and the cached
 * list in step. Forms are numbered by position, and the tag on each form's title holds the
 * zero-based index that deletion uses.
 */
package com.quaranor.v1_5.resume;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.tabs.VarargsCallback;
import com.quaranor.v1_5.resume.section.CertSection;
import com.quaranor.view.BaseInflatedView;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm.WorkIdListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CertInfoFragment extends ResumeFragment implements OnClickListener, ResumeRequestCallbacks, CertActions
{
	/**
	 * Created on the first tap of the add button, which runs on the main thread.
	 */
	private Handler handler;
	View loadingView;
	private ViewStub addStub;
	/**
	 * One dialog fragment serves both date picking and delete confirmation; its arguments are
	 * replaced before each show.
	 */
	private CertDialogFragment dialog = null;
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	/**
	 * Callback of the form that last opened the date picker; only one is held, so onDateFieldSet
	 * delivers a pick to that form.
	 */
	private VarargsCallback dateCallback;

	/**
	 * Starts the load only when the base check passes, and always reports false itself.
	 */
	@Override
	public boolean tryFirstLoad()
	{
		if ( super.tryFirstLoad() )
			notifyLoader();
		return false;
	}

	void notifyLoader()
	{
		// The loader is built once and kept for the later add, update and delete calls.
		loader = loader == null ? new CertSection( getActivity() ) : loader;
		ArrayList< HashMap< String, String > > certList = resumeInfo.getCertList();
		// A null list means nothing is cached yet, so it is fetched; an empty cached list still
		// gets one blank form to fill in.
		if ( certList == null )
			loader.load( resumeInfo.getUid(), new CertListCallback( this ) );
		else
		{
			loadingView.setVisibility( View.GONE );
			if ( certList.isEmpty() )
				addCertItem( new HashMap< String, String >() );
			else
			{
				for ( HashMap< String, String > item : certList )
					addCertItem( item );
			}
		}
	}

	/**
	 * Numbers the form by the child count after adding it; with two forms present, the new one
	 * gets title 3 and tag 2.
	 */
	void addCertItem( HashMap< String, String > item )
	{
		CertInfoItem cii = new CertInfoItem( getActivity(), R.layout.person_cer_layout );
		cii.setListener( this );
		contentLayout.addView( cii.getRootView() );
		cii.setIndex( contentLayout.getChildCount() );
		cii.bindData( item );
	}

	/**
	 * Swaps the loading indicators for the error panel and makes the panel a retry button.
	 */
	final void showLoadError()
	{
		final LinearLayout ids = (LinearLayout) loadingView.findViewById( R.id.loading_ids );
		ids.setVisibility( View.INVISIBLE );

		final LinearLayout expression = (LinearLayout) loadingView.findViewById( R.id.loading_expression );
		expression.setVisibility( View.VISIBLE );

		ImageView iv;
		iv = (ImageView) expression.findViewById( R.id.loading_express_img );
		iv.getDrawable().setLevel( 2 );

		TextView tv;
		tv = (TextView) expression.findViewById( R.id.loading_express_msg );
		tv.setText( R.string.net_error_cause2 );

		// Tapping the error panel hides it again and reruns notifyLoader.
		expression.setOnClickListener( new RetryClickListener( this, ids, expression ) );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savededInstanceState )
	{
		View rootView = inflater.inflate( R.layout.resume_common_fragment_layout, container, false );
		loadingView = rootView.findViewById( R.id.dataloading );
		contentLayout = (LinearLayout) rootView.findViewById( R.id.scroll_content );
		scrollView = (ScrollView) rootView.findViewById( R.id.scroll_layout );
		addStub = (ViewStub) rootView.findViewById( R.id.add_resumeitem );
		// The stub is inflated at once so the add button exists and can get this fragment as its
		// click listener.
		View addView = addStub.inflate();
		Button addBtn = (Button) addView.findViewById( R.id.add_btn );
		addBtn.setText( R.string.add_new_cer_info );
		addBtn.setOnClickListener( this );
		return rootView;
	}

	@Override
	public void requestById( int resId, VarargsCallback callback )
	{}

	@Override
	public void requestByNameAndId( String name, int resId, VarargsCallback callback )
	{}

	/**
	 * Opens the date picker (type 0) with the form's stored year and month, and keeps the form's
	 * callback for onDateFieldSet.
	 */
	@Override
    public void requestWithArgs( VarargsCallback callback, String... bundle )
	{
		this.dateCallback = callback;
		if ( dialog == null )
		{
			dialog = new CertDialogFragment();
			dialog.setListener( this );
		}
		Bundle args = new Bundle();
		args.putInt( "type", 0 );
		args.putString( "year", bundle[ 0 ] );
		args.putString( "months", bundle[ 1 ] );
		dialog.setArguments( args );
		FragmentManager fm = getActivity().getSupportFragmentManager();
		dialog.show( fm, "time_edus" );
	}

	/**
	 * Opens a delete confirmation (type 1). delId is "id=<id>" for a saved entry, so id 42 gives
	 * "id=42". It is empty for a form never saved, which onDeleteItem then removes only from the
	 * screen.
	 */
	@Override
	public void requestWithParams( int index, HashMap params )
	{
		if ( dialog == null )
		{
			dialog = new CertDialogFragment();
			dialog.setListener( this );
		}
		Bundle args = new Bundle();
		args.putInt( "type", 1 );
		args.putInt( "delIndex", index );
		if ( params.get( "id" ) == null )
		{
			args.putString( "delId", "" );
		}
		else
		{
			StringBuilder builder = new StringBuilder( "id=" ).append( params.get( "id" ) );

			args.putString( "delId", builder.toString() );
		}
		dialog.setArguments( args );
		FragmentManager fm = getActivity().getSupportFragmentManager();
		dialog.show( fm, "del_edus" );
	}

	/**
	 * A map carrying both id and uid is an update. Any other map is a new entry: it is stamped
	 * with the resume's uid and added. The map is the form's own certData, so after a successful
	 * add IdCallback puts the new id into it, and the next save of that form is an update.
	 */
	@Override
	public void submitWithDialog( HashMap data, WorkIdListener callback )
	{
		final LoadingDialog progressDialog = new LoadingDialog( getActivity() );
		if ( data.containsKey( "id" ) && data.containsKey( "uid" ) )
		{
			progressDialog.setMessage( R.string.work_exp_updating );
			progressDialog.show();
			loader.update( data, new UpdateCallback( this, progressDialog ) );
		}
		else
		{
			progressDialog.setMessage( R.string.work_exp_inserting );
			progressDialog.show();
			data.put( "uid", resumeInfo.getUid() );
			loader.add( data, new SaveCallback( this, progressDialog, callback, data ) );
		}
	}

	/**
	 * One certificate form with name, time and score fields bound to a map. Its save, delete and
	 * time taps go to the listener.
	 */
	class CertInfoItem extends BaseInflatedView implements OnClickListener
	{
		private ResumeRequestCallbacks listener;
		/**
		 * Field initializers run right after the BaseInflatedView constructor and before the
		 * constructor body below.
		 */
		private TextView titleView = (TextView) findViewById( R.id.cer_info_title );

		public void setListener( ResumeRequestCallbacks listener )
		{
			this.listener = listener;
		}

		/**
		 * A null map leaves certData as it was; an empty map becomes certData but fills no field.
		 * The time is shown only when both Years and Months are non-empty, for example "2015-6".
		 */
		public void bindData( HashMap< String, String > data )
		{
			if ( data == null )
				return;
			certData = (HashMap< String, String >) data;
			if ( data.isEmpty() )
				return;
			scoreEdit.setText( data.get( "Scores" ) );
			nameEdit.setText( data.get( "CertName" ) );
			if ( TextUtils.isEmpty( data.get( "Years" ) ) || TextUtils.isEmpty( data.get( "Months" ) ) )
				return;
			timeView.setText( new StringBuilder( data.get( "Years" ) ).append( "-" ).append( data.get( "Months" ) ).toString() );

		}

		/**
		 * The form's working map, which saves, deletes and date picks all read or write. For
		 * loaded entries it is the same object as the cached list entry.
		 */
		HashMap< String, String > certData;
		private EditText nameEdit;
		private EditText scoreEdit;
		/**
		 * Package-visible so that DateSelectCallback can show the picked date.
		 */
		TextView timeView;

		public CertInfoItem( Activity context, int layout )
		{
			super( context, layout );
			RelativeLayout certName = (RelativeLayout) findViewById( R.id.cer_name );
			nameEdit = (EditText) certName.findViewById( R.id.edit_content );
			nameEdit.setHint( R.string.cer_info_namehint );
			TextView textView = (TextView) certName.findViewById( R.id.edit_title );
			textView.setText( R.string.cer_info_name );

			LinearLayout time = (LinearLayout) findViewById( R.id.cer_time );
			time.setOnClickListener( this );
			timeView = (TextView) time.findViewById( R.id.text_content );
			textView = (TextView) time.findViewById( R.id.text_title );
			textView.setText( R.string.cer_info_time );

			RelativeLayout score = (RelativeLayout) findViewById( R.id.cer_score );
			scoreEdit = (EditText) score.findViewById( R.id.edit_content );
			scoreEdit.setHint( R.string.cer_info_scorehint );
			scoreEdit.setInputType( InputType.TYPE_CLASS_NUMBER );
			textView = (TextView) score.findViewById( R.id.edit_title );
			textView.setText( R.string.cer_info_score );

			Button saveBtn = (Button) findViewById( R.id.save );
			saveBtn.setOnClickListener( this );
			Button delBtn = (Button) findViewById( R.id.delete );
			delBtn.setOnClickListener( this );
		}

		/**
		 * The title shows the 1-based number i, and the tag holds i - 1, the position in
		 * contentLayout that deletion uses.
		 */
		public void setIndex( int i )
		{
			titleView.setText( context.getString( R.string.cer_info_titles, i ) );
			titleView.setTag( i - 1 );
		}

		@Override
		public void onClick( View v )
		{
			switch ( v.getId() )
			{
				// The name, the score and a fixed type label are copied into certData only after
				// validation passes.
				case R.id.save:
					if ( !validate() )
						break;
					certData.put( "CertName", nameEdit.getEditableText().toString() );
					certData.put( "Scores", scoreEdit.getEditableText().toString() );
					certData.put( "CerList", context.getString( R.string.cer_info_type ) );
					listener.submitWithDialog( certData, new IdCallback( this ) );
					break;
				case R.id.delete:
					// The tag is the form's current zero-based position, kept up to date by
					// removeCertItem.
					listener.requestWithParams( (Integer) titleView.getTag(), certData );
					break;
				case R.id.cer_time:
					// The stored Years and Months go to the picker request; both are null on a new
					// form.
					String year, months;
					year = certData.get( "Years" );
					months = certData.get( "Months" );
					listener.requestWithArgs( new DateSelectCallback( this ), year, months );
					break;
			}
		}

		/**
		 * Checks the name, then the time, then the score, and stops at the first gap with a toast.
		 * The name and score fields also get an inline error.
		 */
		private boolean validate()
		{
			if ( StringUtil.isBlankEditable( nameEdit.getEditableText() ) )
			{
				ToastUtil.show( CertInfoFragment.this.getActivity(), R.string.cer_name_isnull );
				nameEdit.setError( context.getText( R.string.cer_name_isnull ) );
				return false;
			}
			if ( StringUtil.isBlank( certData.get( "Years" ) ) || StringUtil.isBlank( certData.get( "Months" ) ) )
			{
				ToastUtil.show( CertInfoFragment.this.getActivity(), R.string.cer_time_isnull );
				return false;
			}
			if ( StringUtil.isBlankEditable( scoreEdit.getEditableText() ) )
			{
				ToastUtil.show( CertInfoFragment.this.getActivity(), R.string.cer_score_isnull );
				scoreEdit.setError( context.getText( R.string.cer_score_isnull ) );
				return false;
			}
			if ( certData == null || certData.isEmpty() )
			{
				ToastUtil.show( CertInfoFragment.this.getActivity(), R.string.work_exp_null );
				return false;
			}

			return true;
		}
	}

	@Override
    public void onClick( View v )
	{
		switch ( v.getId() )
		{
			case R.id.add_btn:
				if ( handler == null )
				{
					handler = new Handler();
				}
				// The first offset is taken before the new form is added: content bottom minus the
				// current scroll. A second runnable, posted 100 ms later, gets the scroll view's
				// height.
				handler.post( new ScrollRunnable( contentLayout.getBottom() - scrollView.getScrollY(), scrollView ) );
				addCertItem( new HashMap< String, String >() );
				handler.postDelayed( new ScrollRunnable( scrollView.getHeight(), scrollView ), 100 );
				break;
		}
	}

	/**
	 * Removes the form at the zero-based index and renumbers the rest so titles and tags match
	 * positions. Removing index 1 of three forms leaves titles 1 and 2 with tags 0 and 1.
	 */
	void removeCertItem( int index )
	{
		contentLayout.removeViewAt( index );
		for ( int i = 0; i < contentLayout.getChildCount(); i++ )
		{
			View child = contentLayout.getChildAt( i );
			TextView view = (TextView) child.findViewById( R.id.cer_info_title );
			view.setText( getString( R.string.cer_info_titles, i + 1 ) );
			view.setTag( i );
		}
	}

	@Override
	public void onDateFieldSet( String year )
	{
		// Text that does not parse is ignored, and the form stays unchanged.
		Calendar date = DateUtil.parseCalendar( year );
		if ( date == null )
			return;
		// Calendar months start at 0, hence the + 1: a March date has MONTH 2 and is sent as "3".
		dateCallback.dispatch( String.valueOf( date.get( Calendar.YEAR ) ), String.valueOf( date.get( Calendar.MONTH ) + 1 ) );
	}

	@Override
    public void onDeleteItem( String deleteSql, int index )
	{
		// A blank deleteSql marks a form that was never saved, so it is only removed from the
		// screen; otherwise the server delete runs first.
		if ( !StringUtil.isBlank( deleteSql ) )
		{
			final LoadingDialog progressDialog = new LoadingDialog( getActivity() );
			progressDialog.setMessage( R.string.work_exp_deleting );
			progressDialog.show();
			// Strips the "id=" prefix so the callback gets the bare id for the cache; "id=42"
			// gives "42".
			loader.delete( deleteSql, null, new DeleteCallback( this, progressDialog, index, deleteSql.substring( "id=".length() ) ) );
		}
		else
			removeCertItem( index );
	}
}
